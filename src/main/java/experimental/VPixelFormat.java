/*
 * Lists pixel layouts along with their byte size per pixel, which VBitmap uses for its pitch and
 * buffer sizes.
 */
package experimental;

public enum VPixelFormat {
	PixelFormatLUMINANCE8 (1),

	PixelFormatRGB8 (3),
	PixelFormatBGR8 (3),

	PixelFormatRGBA8 (4),
	PixelFormatBGRA8 (4),
	PixelFormatARGB8 (4),
	PixelFormatABGR8 (4),
	PixelFormatRGBE8 (4),

	/**
	 * Four 32-bit channels make 16 bytes a pixel.
	 */
	PixelFormatRGBA32 (16),
	;

	int _Value;
	
	/**
	 * Returns the same byte count that each constant stores in _Value. Passing null throws
	 * NullPointerException at the enum switch.
	 */
	public static final int getPixelFormatBytesPerPixel( VPixelFormat pixelFormat )
	{
		switch( pixelFormat ) {
		case PixelFormatLUMINANCE8:
			return 1;
		case PixelFormatRGB8:
			return 3;
		case PixelFormatBGR8:
			return 3;
		case PixelFormatRGBA8:
			return 4;
		case PixelFormatBGRA8:
			return 4;
		case PixelFormatARGB8:
			return 4;
		case PixelFormatABGR8:
			return 4;
		case PixelFormatRGBE8:
			return 4;
		case PixelFormatRGBA32:
			return 16;
		default:
			System.err.println( "Unknown pixel format" );
		return -1;
		}
	}
	
	VPixelFormat( int value ) {
		_Value = value;
	}
	
	public int GetValue() {
		return _Value;
	}
}
