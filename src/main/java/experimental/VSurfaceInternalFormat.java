/*
 * Describes texture internal formats. Each constant holds its GL code, a component count, and four
 * offsets giving where the first to fourth logical component sits inside one pixel, with -1 for an
 * absent component. valueOf(int) turns a GL code back into the exactly matching constant and
 * throws for any code not listed. This differs from VSurfaceFormat.getPixelFormat, which folds
 * sized variants into base formats.
 */
package experimental;

import javax.media.opengl.GL;

public enum VSurfaceInternalFormat {

	/**
	 * Single-component formats put that component at position 0 and mark the other three -1.
	 */
	ALPHA( GL.GL_ALPHA, 1, 0, -1, -1, -1 ),
	ALPHA4( GL.GL_ALPHA4, 1, 0, -1, -1, -1 ),
    ALPHA8( GL.GL_ALPHA8, 1, 0, -1, -1, -1 ),
    ALPHA12( GL.GL_ALPHA12, 1, 0, -1, -1, -1 ),
    ALPHA16( GL.GL_ALPHA16, 1, 0, -1, -1, -1 ),
    COMPRESSED_ALPHA( GL.GL_COMPRESSED_ALPHA, 1, 0, -1, -1, -1 ),
    LUMINANCE( GL.GL_LUMINANCE, 1, 0, -1, -1, -1 ),
    LUMINANCE4( GL.GL_LUMINANCE4, 1, 0, -1, -1, -1 ),
    LUMINANCE8( GL.GL_LUMINANCE8, 1, 0, -1, -1, -1 ),
    LUMINANCE12( GL.GL_LUMINANCE12, 1, 0, -1, -1, -1 ),
    LUMINANCE16( GL.GL_LUMINANCE16, 1, 0, -1, -1, -1 ),
    COMPRESSED_LUMINANCE( GL.GL_COMPRESSED_LUMINANCE, 1, 0, -1, -1, -1 ),
    /**
     * Two-component formats put the first component at position 0 and the second at 1, leaving
     * offset3 and offset4 at -1.
     */
    LUMINANCE_ALPHA( GL.GL_LUMINANCE_ALPHA, 2, 0, 1, -1, -1 ),
    LUMINANCE4_ALPHA4( GL.GL_LUMINANCE4_ALPHA4, 2, 0, 1, -1, -1 ),
    LUMINANCE6_ALPHA2( GL.GL_LUMINANCE6_ALPHA2, 2, 0, 1, -1, -1 ),
    LUMINANCE8_ALPHA8( GL.GL_LUMINANCE8_ALPHA8, 2, 0, 1, -1, -1 ),
    LUMINANCE12_ALPHA4( GL.GL_LUMINANCE12_ALPHA4, 2, 0, 1, -1, -1 ),
    LUMINANCE12_ALPHA12( GL.GL_LUMINANCE12_ALPHA12, 2, 0, 1, -1, -1 ),
    LUMINANCE16_ALPHA16( GL.GL_LUMINANCE16_ALPHA16, 2, 0, 1, -1, -1 ),
    COMPRESSED_LUMINANCE_ALPHA( GL.GL_COMPRESSED_LUMINANCE_ALPHA, 2, 0, 1, -1, -1 ),
    INTENSITY( GL.GL_INTENSITY, 1, 0, -1, -1, -1 ),
    INTENSITY4( GL.GL_INTENSITY4, 1, 0, -1, -1, -1 ),
    INTENSITY8( GL.GL_INTENSITY8, 1, 0, -1, -1, -1 ),
    INTENSITY12( GL.GL_INTENSITY12, 1, 0, -1, -1, -1 ),
    INTENSITY16( GL.GL_INTENSITY16, 1, 0, -1, -1, -1 ),
    COMPRESSED_INTENSITY( GL.GL_COMPRESSED_INTENSITY, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT( GL.GL_DEPTH_COMPONENT, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT16( GL.GL_DEPTH_COMPONENT16, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT24( GL.GL_DEPTH_COMPONENT24, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT32( GL.GL_DEPTH_COMPONENT32, 1, 0, -1, -1, -1 ),
    
    RGB( GL.GL_RGB, 3, 0, 1, 2, -1 ),
    RGB4( GL.GL_RGB4, 3, 0, 1, 2, -1 ),
    RGB5( GL.GL_RGB5, 3, 0, 1, 2, -1 ),
    RGB8( GL.GL_RGB8, 3, 0, 1, 2, -1 ),
    RGB10( GL.GL_RGB10, 3, 0, 1, 2, -1 ),
    RGB12( GL.GL_RGB12, 3, 0, 1, 2, -1 ),
    RGB16( GL.GL_RGB16, 3, 0, 1, 2, -1 ),
    R3_G3_B2( GL.GL_R3_G3_B2, 3, 0, 1, 2, -1 ),
    COMPRESSED_RGB( GL.GL_COMPRESSED_RGB, 3, 0, 1, 2, -1 ),
    
    RGBA( GL.GL_RGBA, 4, 0, 1, 2, 3 ),
    RGBA2( GL.GL_RGBA2, 4, 0, 1, 2, 3 ),
    RGBA4( GL.GL_RGBA4, 4, 0, 1, 2, 3 ),
    RGB5_A1( GL.GL_RGB5_A1, 4, 0, 1, 2, 3 ),
    RGBA8( GL.GL_RGBA8, 4, 0, 1, 2, 3 ),
    RGB10_A2( GL.GL_RGB10_A2, 4, 0, 1, 2, 3 ),
    RGBA12( GL.GL_RGBA12, 4, 0, 1, 2, 3 ),
    RGBA16( GL.GL_RGBA16, 4, 0, 1, 2, 3 ),
    /**
     * Float format: numberOfBytes stays 4 even though each of the four components takes four
     * bytes, so a pixel is really 16 bytes.
     */
    RGBA32F( GL.GL_RGBA32F_ARB, 4, 0, 1, 2, 3 ),
    COMPRESSED_RGBA( GL.GL_COMPRESSED_RGBA, 4, 0, 1, 2, 3 ),
    
    SLUMINANCE( GL.GL_SLUMINANCE, 1, 0, -1, -1, -1 ),
    SLUMINANCE8( GL.GL_SLUMINANCE8, 1, 0, -1, -1, -1 ),
    SLUMINANCE_ALPHA( GL.GL_SLUMINANCE_ALPHA, 2, 0, 1, -1, -1 ),
    SLUMINANCE8_ALPHA8( GL.GL_SLUMINANCE8_ALPHA8, 2, 0, 1, -1, -1 ),
    SRGB( GL.GL_SRGB, 3, 0, 1, 2, -1 ),
    SRGB8( GL.GL_SRGB8, 3, 0, 1, 2, -1 ),
    SRGB_ALPHA( GL.GL_SRGB_ALPHA, 4, 0, 1, 2, 3 ),
    SRGB8_ALPHA8( GL.GL_SRGB8_ALPHA8, 4, 0, 1, 2, 3 ),
    
    /**
     * Stored order is reversed here. Offsets 2, 1, 0 put the first logical component (red) at
     * position 2 and the third (blue) at position 0.
     */
    BGR( GL.GL_BGR, 3, 2, 1, 0, -1 ),
    BGRA( GL.GL_BGRA, 4, 2, 1, 0, 3 ),
    RED( GL.GL_RED, 1, 0, -1, -1, -1 ),
    BLUE( GL.GL_BLUE, 1, 0, -1, -1, -1 ),
    GREEN( GL.GL_GREEN, 1, 0, -1, -1, -1 ),
    STENCIL_INDEX( GL.GL_STENCIL_INDEX, 1, 0, -1, -1, -1 ),
    
    /**
     * Fully reversed: red sits at position 3, and alpha, the fourth component, sits at position 0.
     */
    ABGR( GL.GL_ABGR_EXT, 4, 3, 2, 1, 0 ),
    
    /**
     * Compressed entries use the same counts and offsets as RGB and RGBA, though their stored data
     * is in compressed blocks rather than per-pixel components.
     */
    COMPRESSED_RGB_S3TC_DXT1_EXT( GL.GL_COMPRESSED_RGB_S3TC_DXT1_EXT, 3, 0, 1, 2, -1 ),
    COMPRESSED_RGBA_S3TC_DXT1_EXT( GL.GL_COMPRESSED_RGBA_S3TC_DXT1_EXT, 4, 0, 1, 2, 3 ),
	COMPRESSED_RGBA_S3TC_DXT3_EXT( GL.GL_COMPRESSED_RGBA_S3TC_DXT3_EXT, 4, 0, 1, 2, 3 ),
	COMPRESSED_RGBA_S3TC_DXT5_EXT( GL.GL_COMPRESSED_RGBA_S3TC_DXT5_EXT, 4, 0, 1, 2, 3 );
		
	/**
	 * The GL internal-format code, and valueOf(int) switches on these same codes.
	 */
	public final int _ID;
	/**
	 * This equals the component count in every entry, so it is the byte size of a pixel only at
	 * one byte a component. For example, RGB16 gives 3 though its pixel takes 6 bytes.
	 */
	public final int numberOfBytes;
	/**
	 * Position of the first through fourth logical component within a pixel, counted in
	 * components. A value of -1 means the format lacks that component, e.g. RGB has offset4 == -1
	 * because it has no alpha.
	 */
	public final int offset1, offset2, offset3, offset4;
	
	/**
	 * Overloads the enum's built-in valueOf(String) by taking a GL code instead. Each constant's
	 * code has its own case, so GL_RGB8 returns RGB8, not RGB.
	 */
	public static VSurfaceInternalFormat valueOf( int id ) {
				
		switch( id ) {
		
			case GL.GL_ALPHA: return ALPHA; 
			case GL.GL_ALPHA4: return ALPHA4; 
			case GL.GL_ALPHA8: return ALPHA8; 
			case GL.GL_ALPHA12: return ALPHA12; 
			case GL.GL_ALPHA16: return ALPHA16; 
			case GL.GL_COMPRESSED_ALPHA: return COMPRESSED_ALPHA; 
			case GL.GL_LUMINANCE: return LUMINANCE; 
			case GL.GL_LUMINANCE4: return LUMINANCE4; 
			case GL.GL_LUMINANCE8: return LUMINANCE8; 
			case GL.GL_LUMINANCE12: return LUMINANCE12; 
			case GL.GL_LUMINANCE16: return LUMINANCE16; 
			case GL.GL_COMPRESSED_LUMINANCE: return COMPRESSED_LUMINANCE; 
			case GL.GL_LUMINANCE_ALPHA: return LUMINANCE_ALPHA; 
			case GL.GL_LUMINANCE4_ALPHA4: return LUMINANCE4_ALPHA4; 
			case GL.GL_LUMINANCE6_ALPHA2: return LUMINANCE6_ALPHA2; 
			case GL.GL_LUMINANCE8_ALPHA8: return LUMINANCE8_ALPHA8; 
			case GL.GL_LUMINANCE12_ALPHA4: return LUMINANCE12_ALPHA4; 
			case GL.GL_LUMINANCE12_ALPHA12: return LUMINANCE12_ALPHA12; 
			case GL.GL_LUMINANCE16_ALPHA16: return LUMINANCE16_ALPHA16; 
			case GL.GL_COMPRESSED_LUMINANCE_ALPHA: return COMPRESSED_LUMINANCE_ALPHA; 
			case GL.GL_INTENSITY: return INTENSITY; 
			case GL.GL_INTENSITY4: return INTENSITY4; 
			case GL.GL_INTENSITY8: return INTENSITY8; 
			case GL.GL_INTENSITY12: return INTENSITY12; 
			case GL.GL_INTENSITY16: return INTENSITY16; 
			case GL.GL_COMPRESSED_INTENSITY: return COMPRESSED_INTENSITY; 
			case GL.GL_DEPTH_COMPONENT: return DEPTH_COMPONENT; 
			case GL.GL_DEPTH_COMPONENT16: return DEPTH_COMPONENT16; 
			case GL.GL_DEPTH_COMPONENT24: return DEPTH_COMPONENT24; 
			case GL.GL_DEPTH_COMPONENT32: return DEPTH_COMPONENT32; 
			
			case GL.GL_RGB: return RGB; 
			case GL.GL_RGB4: return RGB4; 
			case GL.GL_RGB5: return RGB5; 
			case GL.GL_RGB8: return RGB8; 
			case GL.GL_RGB10: return RGB10; 
			case GL.GL_RGB12: return RGB12; 
			case GL.GL_RGB16: return RGB16; 
			case GL.GL_R3_G3_B2: return R3_G3_B2; 
			case GL.GL_COMPRESSED_RGB: return COMPRESSED_RGB; 
			
			case GL.GL_RGBA: return RGBA; 
			case GL.GL_RGBA2: return RGBA2; 
			case GL.GL_RGBA4: return RGBA4; 
			case GL.GL_RGB5_A1: return RGB5_A1; 
			case GL.GL_RGBA8: return RGBA8; 
			case GL.GL_RGB10_A2: return RGB10_A2; 
			case GL.GL_RGBA12: return RGBA12; 
			case GL.GL_RGBA16: return RGBA16; 
			// The extension code GL_RGBA32F_ARB is the one stored in RGBA32F, so that is the code
			// this case matches.
			case GL.GL_RGBA32F_ARB: return RGBA32F; 
			case GL.GL_COMPRESSED_RGBA: return COMPRESSED_RGBA; 
			
			case GL.GL_SLUMINANCE: return SLUMINANCE; 
			case GL.GL_SLUMINANCE8: return SLUMINANCE8; 
			case GL.GL_SLUMINANCE_ALPHA: return SLUMINANCE_ALPHA; 
			case GL.GL_SLUMINANCE8_ALPHA8: return SLUMINANCE8_ALPHA8; 
			case GL.GL_SRGB: return SRGB; 
			case GL.GL_SRGB8: return SRGB8; 
			case GL.GL_SRGB_ALPHA: return SRGB_ALPHA; 
			case GL.GL_SRGB8_ALPHA8: return SRGB8_ALPHA8; 
			
			case GL.GL_BGR: return BGR; 
			case GL.GL_BGRA: return BGRA; 
			case GL.GL_RED: return RED; 
			case GL.GL_BLUE: return BLUE; 
			case GL.GL_GREEN: return GREEN; 
			case GL.GL_STENCIL_INDEX: return STENCIL_INDEX; 
			case GL.GL_ABGR_EXT: return ABGR; 
			
			case GL.GL_COMPRESSED_RGB_S3TC_DXT1_EXT: return COMPRESSED_RGB_S3TC_DXT1_EXT; 
			case GL.GL_COMPRESSED_RGBA_S3TC_DXT1_EXT: return COMPRESSED_RGBA_S3TC_DXT1_EXT; 
			case GL.GL_COMPRESSED_RGBA_S3TC_DXT3_EXT: return COMPRESSED_RGBA_S3TC_DXT3_EXT; 
			case GL.GL_COMPRESSED_RGBA_S3TC_DXT5_EXT: return COMPRESSED_RGBA_S3TC_DXT5_EXT; 
			
		}
		
		// Any code outside the table, including a format listed only in VSurfaceFormat, ends here
		// with the code in the message.
		throw new RuntimeException( "Unavailable Pixel Format:" + id );
		
	}
	
	/**
	 * Offsets are stored as given, and nothing checks them against the component count.
	 */
	VSurfaceInternalFormat( int id, int theNumberOfBytes, int theOffset1, int theOffset2, int theOffset3, int theOffset4 ) {
		_ID = id;
		numberOfBytes = theNumberOfBytes;
		offset1 = theOffset1;
		offset2 = theOffset2;
		offset3 = theOffset3;
		offset4 = theOffset4;
	}	
	
}
