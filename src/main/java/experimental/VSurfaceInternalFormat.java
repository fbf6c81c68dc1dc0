package experimental;

/**
 * Each row gives the GL code, the component count, and the position of up to four components
 * within a pixel. A value of -1 means the component is absent. For example, BGR (2,1,0) puts the
 * first component last.
 */
public enum VSurfaceInternalFormat {

	ALPHA( 0x1906, 1, 0, -1, -1, -1 ),
	ALPHA4( 0x803B, 1, 0, -1, -1, -1 ),
    ALPHA8( 0x803C, 1, 0, -1, -1, -1 ),
    ALPHA12( 0x803D, 1, 0, -1, -1, -1 ),
    ALPHA16( 0x803E, 1, 0, -1, -1, -1 ),
    COMPRESSED_ALPHA( 0x84E9, 1, 0, -1, -1, -1 ),
    LUMINANCE( 0x1909, 1, 0, -1, -1, -1 ),
    LUMINANCE4( 0x803F, 1, 0, -1, -1, -1 ),
    LUMINANCE8( 0x8040, 1, 0, -1, -1, -1 ),
    LUMINANCE12( 0x8041, 1, 0, -1, -1, -1 ),
    LUMINANCE16( 0x8042, 1, 0, -1, -1, -1 ),
    COMPRESSED_LUMINANCE( 0x84EA, 1, 0, -1, -1, -1 ),
    LUMINANCE_ALPHA( 0x190A, 2, 0, 1, -1, -1 ),
    LUMINANCE4_ALPHA4( 0x8043, 2, 0, 1, -1, -1 ),
    LUMINANCE6_ALPHA2( 0x8044, 2, 0, 1, -1, -1 ),
    LUMINANCE8_ALPHA8( 0x8045, 2, 0, 1, -1, -1 ),
    LUMINANCE12_ALPHA4( 0x8046, 2, 0, 1, -1, -1 ),
    LUMINANCE12_ALPHA12( 0x8047, 2, 0, 1, -1, -1 ),
    LUMINANCE16_ALPHA16( 0x8048, 2, 0, 1, -1, -1 ),
    COMPRESSED_LUMINANCE_ALPHA( 0x84EB, 2, 0, 1, -1, -1 ),
    INTENSITY( 0x8049, 1, 0, -1, -1, -1 ),
    INTENSITY4( 0x804A, 1, 0, -1, -1, -1 ),
    INTENSITY8( 0x804B, 1, 0, -1, -1, -1 ),
    INTENSITY12( 0x804C, 1, 0, -1, -1, -1 ),
    INTENSITY16( 0x804D, 1, 0, -1, -1, -1 ),
    COMPRESSED_INTENSITY( 0x84EC, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT( 0x1902, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT16( 0x81A5, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT24( 0x81A6, 1, 0, -1, -1, -1 ),
    DEPTH_COMPONENT32( 0x81A7, 1, 0, -1, -1, -1 ),
    
    RGB( 0x1907, 3, 0, 1, 2, -1 ),
    RGB4( 0x804F, 3, 0, 1, 2, -1 ),
    RGB5( 0x8050, 3, 0, 1, 2, -1 ),
    RGB8( 0x8051, 3, 0, 1, 2, -1 ),
    RGB10( 0x8052, 3, 0, 1, 2, -1 ),
    RGB12( 0x8053, 3, 0, 1, 2, -1 ),
    RGB16( 0x8054, 3, 0, 1, 2, -1 ),
    R3_G3_B2( 0x2A10, 3, 0, 1, 2, -1 ),
    COMPRESSED_RGB( 0x84ED, 3, 0, 1, 2, -1 ),
    
    RGBA( 0x1908, 4, 0, 1, 2, 3 ),
    RGBA2( 0x8055, 4, 0, 1, 2, 3 ),
    RGBA4( 0x8056, 4, 0, 1, 2, 3 ),
    RGB5_A1( 0x8057, 4, 0, 1, 2, 3 ),
    RGBA8( 0x8058, 4, 0, 1, 2, 3 ),
    RGB10_A2( 0x8059, 4, 0, 1, 2, 3 ),
    RGBA12( 0x805A, 4, 0, 1, 2, 3 ),
    RGBA16( 0x805B, 4, 0, 1, 2, 3 ),
    RGBA32F( 0x8814, 4, 0, 1, 2, 3 ),
    COMPRESSED_RGBA( 0x84EE, 4, 0, 1, 2, 3 ),
    
    SLUMINANCE( 0x8C46, 1, 0, -1, -1, -1 ),
    SLUMINANCE8( 0x8C47, 1, 0, -1, -1, -1 ),
    SLUMINANCE_ALPHA( 0x8C44, 2, 0, 1, -1, -1 ),
    SLUMINANCE8_ALPHA8( 0x8C45, 2, 0, 1, -1, -1 ),
    SRGB( 0x8C40, 3, 0, 1, 2, -1 ),
    SRGB8( 0x8C41, 3, 0, 1, 2, -1 ),
    SRGB_ALPHA( 0x8C42, 4, 0, 1, 2, 3 ),
    SRGB8_ALPHA8( 0x8C43, 4, 0, 1, 2, 3 ),
    
    BGR( 0x80E0, 3, 2, 1, 0, -1 ),
    BGRA( 0x80E1, 4, 2, 1, 0, 3 ),
    RED( 0x1903, 1, 0, -1, -1, -1 ),
    BLUE( 0x1905, 1, 0, -1, -1, -1 ),
    GREEN( 0x1904, 1, 0, -1, -1, -1 ),
    STENCIL_INDEX( 0x1901, 1, 0, -1, -1, -1 ),
    
    /**
     * ABGR reverses all four positions, so the first component sits at index 3.
     */
    ABGR( 0x8000, 4, 3, 2, 1, 0 ),
    
    COMPRESSED_RGB_S3TC_DXT1_EXT( 0x83F0, 3, 0, 1, 2, -1 ),
    COMPRESSED_RGBA_S3TC_DXT1_EXT( 0x83F1, 4, 0, 1, 2, 3 ),
	COMPRESSED_RGBA_S3TC_DXT3_EXT( 0x83F2, 4, 0, 1, 2, 3 ),
	COMPRESSED_RGBA_S3TC_DXT5_EXT( 0x83F3, 4, 0, 1, 2, 3 );
		
	/**
	 * This is the GL enum value that valueOf(int) matches against.
	 */
	public final int _ID;
	public final int numberOfBytes;
	public final int offset1, offset2, offset3, offset4;
	
	/**
	 * This overload takes a GL code. It sits beside the compiler-generated valueOf(String) for
	 * names, and the two differ only by argument type. Every constant has exactly one case, so
	 * codes must stay unique and each new constant needs a matching case.
	 */
	public static VSurfaceInternalFormat valueOf( int id ) {
				
		switch( id ) {
		
			case 0x1906: return ALPHA; 
			case 0x803B: return ALPHA4; 
			case 0x803C: return ALPHA8; 
			case 0x803D: return ALPHA12; 
			case 0x803E: return ALPHA16; 
			case 0x84E9: return COMPRESSED_ALPHA; 
			case 0x1909: return LUMINANCE; 
			case 0x803F: return LUMINANCE4; 
			case 0x8040: return LUMINANCE8; 
			case 0x8041: return LUMINANCE12; 
			case 0x8042: return LUMINANCE16; 
			case 0x84EA: return COMPRESSED_LUMINANCE; 
			case 0x190A: return LUMINANCE_ALPHA; 
			case 0x8043: return LUMINANCE4_ALPHA4; 
			case 0x8044: return LUMINANCE6_ALPHA2; 
			case 0x8045: return LUMINANCE8_ALPHA8; 
			case 0x8046: return LUMINANCE12_ALPHA4; 
			case 0x8047: return LUMINANCE12_ALPHA12; 
			case 0x8048: return LUMINANCE16_ALPHA16; 
			case 0x84EB: return COMPRESSED_LUMINANCE_ALPHA; 
			case 0x8049: return INTENSITY; 
			case 0x804A: return INTENSITY4; 
			case 0x804B: return INTENSITY8; 
			case 0x804C: return INTENSITY12; 
			case 0x804D: return INTENSITY16; 
			case 0x84EC: return COMPRESSED_INTENSITY; 
			case 0x1902: return DEPTH_COMPONENT; 
			case 0x81A5: return DEPTH_COMPONENT16; 
			case 0x81A6: return DEPTH_COMPONENT24; 
			case 0x81A7: return DEPTH_COMPONENT32; 
			
			case 0x1907: return RGB; 
			case 0x804F: return RGB4; 
			case 0x8050: return RGB5; 
			case 0x8051: return RGB8; 
			case 0x8052: return RGB10; 
			case 0x8053: return RGB12; 
			case 0x8054: return RGB16; 
			case 0x2A10: return R3_G3_B2; 
			case 0x84ED: return COMPRESSED_RGB; 
			
			case 0x1908: return RGBA; 
			case 0x8055: return RGBA2; 
			case 0x8056: return RGBA4; 
			case 0x8057: return RGB5_A1; 
			case 0x8058: return RGBA8; 
			case 0x8059: return RGB10_A2; 
			case 0x805A: return RGBA12; 
			case 0x805B: return RGBA16; 
			case 0x8814: return RGBA32F; 
			case 0x84EE: return COMPRESSED_RGBA; 
			
			case 0x8C46: return SLUMINANCE; 
			case 0x8C47: return SLUMINANCE8; 
			case 0x8C44: return SLUMINANCE_ALPHA; 
			case 0x8C45: return SLUMINANCE8_ALPHA8; 
			case 0x8C40: return SRGB; 
			case 0x8C41: return SRGB8; 
			case 0x8C42: return SRGB_ALPHA; 
			case 0x8C43: return SRGB8_ALPHA8; 
			
			case 0x80E0: return BGR; 
			case 0x80E1: return BGRA; 
			case 0x1903: return RED; 
			case 0x1905: return BLUE; 
			case 0x1904: return GREEN; 
			case 0x1901: return STENCIL_INDEX; 
			case 0x8000: return ABGR; 
			
			case 0x83F0: return COMPRESSED_RGB_S3TC_DXT1_EXT; 
			case 0x83F1: return COMPRESSED_RGBA_S3TC_DXT1_EXT; 
			case 0x83F2: return COMPRESSED_RGBA_S3TC_DXT3_EXT; 
			case 0x83F3: return COMPRESSED_RGBA_S3TC_DXT5_EXT; 
			
		}
		
		// Codes with no case throw an unchecked RuntimeException rather than returning null.
		throw new RuntimeException( "Unavailable Pixel Format:" + id );
		
	}
	
	VSurfaceInternalFormat( int id, int theNumberOfBytes, int theOffset1, int theOffset2, int theOffset3, int theOffset4 ) {
		_ID = id;
		numberOfBytes = theNumberOfBytes;
		offset1 = theOffset1;
		offset2 = theOffset2;
		offset3 = theOffset3;
		offset4 = theOffset4;
	}	
	
}
