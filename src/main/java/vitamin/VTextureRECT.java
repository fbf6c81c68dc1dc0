package vitamin;

import javax.media.opengl.GL;

/**
 * Loads and manages a texture TEXTURE_RECT
 */
public class VTextureRECT extends VTexture {
	
	/**
	 * VTextureRECT Constructor
	 * 
	 * @param	gl GL context
	 */
	public VTextureRECT(GL gl) {
		// Rectangle textures take no mipmaps and only clamp-style wrapping, so these classes use
		// nearest filtering with clamp-to-edge.
		super(gl, GL.GL_TEXTURE_RECTANGLE_EXT);
		_textureType = VTextureType.TEXTURE_RECT;
	}
	
	/**
	 * VTextureRECT Constructor
	 * 
	 * @param	gl GL context
	 * @param	filename image file to load
	 */
	public VTextureRECT(GL gl, String filename) {

		super(gl, GL.GL_TEXTURE_RECTANGLE_EXT);
		_textureType = VTextureType.TEXTURE_RECT;

		// The file is loaded with mipmapping off, as rectangle textures require.
		VSamplerState samp = new VSamplerState(GL.GL_NEAREST, GL.GL_NEAREST, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE);
		loadFromFile(filename, false, samp);//Defautl Sampler State 넘김
	}
	
	/**
	 * Creates the texture resources with the specified description and creation flags.
	 * 
	 * @param	width
	 * @param	height
	 * @param	surfaceFormat SurfaceFormat
	 * @see 	SurfaceFormat
	 */
	public void create(int width, int height, int surfaceFormat) {
		// Default sampler for rectangle targets: nearest filtering with edge clamping on S and T.
		VSamplerState samp = new VSamplerState(GL.GL_NEAREST, GL.GL_NEAREST, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE);
		super.create(GL.GL_TEXTURE_RECTANGLE_EXT, width, height, surfaceFormat, samp);
	}
	
	public void create(int width, int height, int surfaceFormat, VSamplerState samp) {
		super.create(GL.GL_TEXTURE_RECTANGLE_EXT, width, height, surfaceFormat, samp);
	}

	
	/**
	 * Loads the texture from the specified file name. A complete directory path should be supplied.
	 * 
	 * @param	filename
	 */
	public void loadFromFile(String filename)
	{
		VSamplerState samp = new VSamplerState(GL.GL_NEAREST, GL.GL_NEAREST, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE);
		loadFromFile(filename, false, samp);//Defautl Sampler State 넘김
	}
}
