package vitamin;

import javax.media.opengl.GL;

/**
 * <code>VTexture1D</code> defines a 1-Dimensional texture.
 */
public class VTexture1D extends VTexture
{
    /**
     * Creates new instance of <code>VTexture1D</code>.
     * @param gl
     */
    public VTexture1D(GL gl)
    {
        // Binds the 1D target in the base class, and the type tag is set right after so both
        // agree.
        super(gl, GL.GL_TEXTURE_1D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_1D;
    }
    
    /**
     * Creates a new instance of <code>VTexture1D</code>.
     * @param gl
     * @param fileName
     */
    public VTexture1D(GL gl, String fileName)
    {
        // Unlike the 2D filename constructor, this one loads with mipmapping turned off.
        super(gl, GL.GL_TEXTURE_1D);
        
        // set texture type
        _textureType = VTextureType.TEXTURE_1D;
        
        // load image from file into texture
        loadFromFile(fileName, false);
    }

    /**
     * Calls <i><b>create(int target, int width, int height, int surfaceFormat, VSamplerState samp)</b></i>.
     * @param width the texture width.
     * @param height the texture height.
     * @param surfaceFormat the surface format.
     * @param samp the sampler state.
     */
    public void create(int width, int height, int surfaceFormat, VSamplerState samp)
    {
        // The height is forwarded unchanged, because the shared create takes one signature for
        // every target.
        create(GL.GL_TEXTURE_1D, width, height, surfaceFormat, samp);
    }
}
