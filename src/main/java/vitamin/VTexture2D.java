package vitamin;

import javax.media.opengl.GL;

/**
 * A <code>VTexture2D</code> represents a texture resource in video memory.
 * It can be manipulated as any typical texture.
 */
public class VTexture2D extends VTexture
{
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     */
    public VTexture2D(GL gl)
    {
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param filename
     */
    public VTexture2D(GL gl, String filename)
    {
        // A filename with no flag defaults to mipmaps on; the 1D counterpart defaults to off.
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image from file into texture
        loadFromFile(filename, true);
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param filename
     * @param doMipMap
     */
    public VTexture2D(GL gl, String filename, boolean doMipMap)
    {
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image from file into texture
        loadFromFile(filename, doMipMap);
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param filename
     * @param samp
     */
    public VTexture2D(GL gl, String filename, VSamplerState samp)
    {
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image from file into texture
        loadFromFile(filename, true, samp);
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param filename
     * @param doMipMap
     * @param samp
     */
    public VTexture2D(GL gl, String filename, boolean doMipMap, VSamplerState samp)
    {
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image from file into texture
        loadFromFile(filename, doMipMap, samp);
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param img
     */
    public VTexture2D(GL gl, VImage img)
    {
        // An image with no flag also defaults to mipmaps on, matching the filename constructor.
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image into texture
        loadFromImage(img, true);
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param img
     * @param doMipMap
     */
    public VTexture2D(GL gl, VImage img, boolean doMipMap)
    {
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image into texture
        loadFromImage(img, doMipMap);
    }
    
    /**
     * Creates a new instance of <code>VTexture2D</code>.
     * @param gl
     * @param img
     * @param doMipMap
     * @param samp
     */
    public VTexture2D(GL gl, VImage img, boolean doMipMap, VSamplerState samp)
    {
        super(gl, GL.GL_TEXTURE_2D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_2D;
        
        // load image into texture
        loadFromImage(img, doMipMap, samp);
    }
    
    /**
     * Calls <b><i>create(int target, int width, int height, int surfaceFormat, VSamplerState samp)</i></b>
     * and sets the sampler state to <b><i>LINEAR</i></b> for minifying and magnifying
     * filters to be used, and tiling <b><i>REPEAT</i></b> for texture wrap modes.
     * @param width the texture width.
     * @param height the texture height.
     * @param surfaceFormat the surface format.
     */
    public void create(int width, int height, int surfaceFormat)
    {
        // This overwrites _samplerState on every call, so any sampler set earlier is replaced by
        // LINEAR filtering with REPEAT wrapping. The same field is then handed to create, so the
        // order of these two lines matters.
        setSamplerState(GL.GL_LINEAR, GL.GL_LINEAR, GL.GL_REPEAT, GL.GL_REPEAT, GL.GL_REPEAT, 0);
        create(GL.GL_TEXTURE_2D, width, height, surfaceFormat, _samplerState);
    }
    
    /**
     * Calls <b><i>create(int target, int width, int height, int surfaceFormat, VSamplerState samp)</i></b>.
     * @param width the texture width.
     * @param height the texture height.
     * @param surfaceFormat the surface format.
     * @param samp the sampler state.
     */
    public void create(int width, int height, int surfaceFormat, VSamplerState samp)
    {
        // The caller's sampler goes straight through and _samplerState is left untouched, unlike
        // the three-argument overload.
        create(GL.GL_TEXTURE_2D, width, height, surfaceFormat, samp);
    }
}
