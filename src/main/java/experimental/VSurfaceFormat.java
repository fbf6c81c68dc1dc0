/*
 * Maps the internal format of the currently bound 2D texture to one of a small set of format
 * constants, each holding a GL format code and a per-pixel component count. getPixelFormat takes
 * no format argument and reads that texture's state instead. It therefore needs a current GL
 * context and a texture bound to GL_TEXTURE_2D before it is called.
 */
package experimental;

import javax.media.opengl.GL;

/**
 * Pairs each OpenGL pixel-format code with its component count, which is its bytes per pixel at
 * one byte a component.
 */
public enum VSurfaceFormat {

	LUMINANCE( GL.GL_LUMINANCE, 1 ),
	LUMINANCE_ALPHA( GL.GL_LUMINANCE_ALPHA, 2 ),
	RED( GL.GL_RED, 1 ),
	GREEN( GL.GL_GREEN, 1 ),
	BLUE( GL.GL_BLUE, 1 ),
	RGB( GL.GL_RGB, 3 ),
	BGR( GL.GL_BGR, 3 ),
	RGBA( GL.GL_RGBA, 4 ),
	ABGR( GL.GL_ABGR_EXT, 4 ),
	BGRA( GL.GL_BGRA, 4 ),
	DEPTH_COMPONENT( GL.GL_DEPTH_COMPONENT, 1 ),
	
	/**
	 * For the compressed entries the count is the number of components, not the storage per pixel,
	 * which block compression makes smaller.
	 */
	COMPRESSED_RGB_S3TC_DXT1_EXT( GL.GL_COMPRESSED_RGB_S3TC_DXT1_EXT, 3 ),
	COMPRESSED_RGBA_S3TC_DXT1_EXT( GL.GL_COMPRESSED_RGBA_S3TC_DXT1_EXT, 4 ),
	COMPRESSED_RGBA_S3TC_DXT3_EXT( GL.GL_COMPRESSED_RGBA_S3TC_DXT3_EXT, 4 ),
	COMPRESSED_RGBA_S3TC_DXT5_EXT( GL.GL_COMPRESSED_RGBA_S3TC_DXT5_EXT, 4 );
		
	/**
	 * The GL code for this format, e.g. GL_RGB for RGB, as passed in a texture call's format
	 * argument.
	 */
	public final int _target;
	public final int _BPP;
	
	VSurfaceFormat( int target, int bytesPerPixel ) {
		_target = target;
		_BPP = bytesPerPixel;
	}
	
	public static VSurfaceFormat getPixelFormat( GL gl ) {
				
		int internalFormat[] = new int[1];
		// Reads mip level 0 of the texture bound to GL_TEXTURE_2D on the active unit, and the
		// array form puts the single result in internalFormat[0].
		gl.glGetTexLevelParameteriv( GL.GL_TEXTURE_2D, 0, GL.GL_TEXTURE_INTERNAL_FORMAT, internalFormat, 0 );
		
		// Sized 8-bit and depth formats give their base format.
		switch( internalFormat[0] ) {
			
			case GL.GL_LUMINANCE:
			case GL.GL_LUMINANCE8:
				return LUMINANCE;
				
			case GL.GL_LUMINANCE_ALPHA:
			case GL.GL_LUMINANCE8_ALPHA8:
				return LUMINANCE_ALPHA;
				
			case GL.GL_RED:
			case 0x8229: // GL_R8
				return RED;
				
			case GL.GL_GREEN:
				return GREEN;
				
			case GL.GL_BLUE:
				return BLUE;
				
			case GL.GL_RGB:
			case GL.GL_RGB8:
				return RGB;
				
			case GL.GL_BGR:
				return BGR;
				
			case GL.GL_RGBA:
			case GL.GL_RGBA8:
				return RGBA;
				
			case GL.GL_ABGR_EXT:
				return ABGR;
				
			case GL.GL_BGRA:
				return BGRA;
				
			case GL.GL_DEPTH_COMPONENT:
			case GL.GL_DEPTH_COMPONENT16:
			case GL.GL_DEPTH_COMPONENT24:
			case GL.GL_DEPTH_COMPONENT32:
				return DEPTH_COMPONENT;
				
			case GL.GL_COMPRESSED_RGB_S3TC_DXT1_EXT:
				return COMPRESSED_RGB_S3TC_DXT1_EXT;
				
			case GL.GL_COMPRESSED_RGBA_S3TC_DXT1_EXT:
				return COMPRESSED_RGBA_S3TC_DXT1_EXT;
				
			case GL.GL_COMPRESSED_RGBA_S3TC_DXT3_EXT:
				return COMPRESSED_RGBA_S3TC_DXT3_EXT;

			case GL.GL_COMPRESSED_RGBA_S3TC_DXT5_EXT:
				return COMPRESSED_RGBA_S3TC_DXT5_EXT;

		}
		
		// Any internal format not listed, such as a float one like RGBA32F, ends up here.
		throw new RuntimeException( "Unavailable Pixel Format:" + internalFormat[0] );

	}
	
}
