package experimental;

import javax.media.opengl.GL;

/**
 * Pairs each OpenGL pixel-format code with a component count. The field name suggests bits, but
 * RGBA holds 4.
 */
public enum VSurfaceFormat {

	LUMINANCE( 0x1909, 1 ),
	LUMINANCE_ALPHA( 0x190A, 2 ),
	RED( 0x1903, 1 ),
	GREEN( 0x1904, 1 ),
	BLUE( 0x1905, 1 ),
	RGB( 0x1907, 3 ),
	BGR( 0x80E0, 3 ),
	RGBA( 0x1908, 4 ),
	ABGR( 0x8000, 4 ),
	BGRA( 0x80E1, 4 ),
	DEPTH_COMPONENT( 0x1902, 1 ),
	
	COMPRESSED_RGB_S3TC_DXT1_EXT( 0x83F0, 3 ),
	COMPRESSED_RGBA_S3TC_DXT1_EXT( 0x83F1, 4 ),
	COMPRESSED_RGBA_S3TC_DXT3_EXT( 0x83F2, 4 ),
	COMPRESSED_RGBA_S3TC_DXT5_EXT( 0x83F3, 4 );
		
	public final int _target;
	public final int _BPP;
	
	VSurfaceFormat( int target, int bitsPerPixel ) {
		_target = target;
		_BPP = bitsPerPixel;
	}
	
	/**
	 * Reads the internal format of mip level 0 of the texture currently bound to GL_TEXTURE_2D.
	 * The caller must have a current context and a bound texture.
	 */
	public static VSurfaceFormat getPixelFormat( GL gl ) {
				
		int tmp[] = new int[1];
		gl.glGetTexLevelParameteriv( GL.GL_TEXTURE_2D, 0, GL.GL_TEXTURE_INTERNAL_FORMAT, tmp, 0 );
		
		// Sized 8-bit and depth formats give their base format.
		switch( tmp[0] ) {
			
			case 0x1909:
			case 0x8040:
				return LUMINANCE;
				
			case 0x190A:
			case 0x8045:
				return LUMINANCE_ALPHA;
				
			case 0x1903:
			case 0x8229:
				return RED;
				
			case 0x1904:
				return GREEN;
				
			case 0x1905:
				return BLUE;
				
			case 0x1907:
			case 0x8051:
				return RGB;
				
			case 0x80E0:
				return BGR;
				
			case 0x1908:
			case 0x8058:
				return RGBA;
				
			case 0x8000:
				return ABGR;
				
			case 0x80E1:
				return BGRA;
				
			case 0x1902:
			case 0x81A5:
			case 0x81A6:
			case 0x81A7:
				return DEPTH_COMPONENT;
				
			case 0x83F0:
				return COMPRESSED_RGB_S3TC_DXT1_EXT;
				
			case 0x83F1:
				return COMPRESSED_RGBA_S3TC_DXT1_EXT;
				
			case 0x83F2:
				return COMPRESSED_RGBA_S3TC_DXT3_EXT;

			case 0x83F3:
				return COMPRESSED_RGBA_S3TC_DXT5_EXT;

		}
		
		// Any internal format not listed, such as a float one like RGBA32F, ends up here.
		throw new RuntimeException( "Unavailable Pixel Format:" + tmp[0] );

	}
	
}
