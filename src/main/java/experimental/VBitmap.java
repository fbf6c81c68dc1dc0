package experimental;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import vitamin.utils.BufferUtils;

/**
 * Width, height and pixel format plus a buffer holding the pixels; the buffer may be a ByteBuffer
 * or an IntBuffer depending on the constructor.
 */
public class VBitmap {
	
	VPixelFormat _PixelFormat;
	int _BytesPerPixel;
	int _Width;
	int _Height;
	Buffer _Data;
	
	public VBitmap( int width, int height, VPixelFormat pixelFormat )
	{
		_Width = width;
		_Height = height;
		_PixelFormat = pixelFormat;
		_BytesPerPixel = VPixelFormat.getPixelFormatBytesPerPixel(pixelFormat);
		// The allocated size assumes the format has a positive byte count; an unknown format gives
		// -1 and a negative size.
		_Data = BufferUtils.createByteBuffer(_Width*_Height*_BytesPerPixel);
	}
	
	public VBitmap( int width, int height, VPixelFormat pixelFormat, Buffer data )
	{
		_Width = width;
		_Height = height;
		_BytesPerPixel = VPixelFormat.getPixelFormatBytesPerPixel(pixelFormat);
		_PixelFormat = pixelFormat;
		_Data = data;
	}
	
	public VBitmap( int width, int height, VPixelFormat pixelFormat, int[] data )
	{
		_Width = width;
		_Height = height;
		_BytesPerPixel = VPixelFormat.getPixelFormatBytesPerPixel(pixelFormat);
		_PixelFormat = pixelFormat;
		// The IntBuffer wraps the caller's array, so later writes through either one are seen by
		// both.
		_Data = IntBuffer.wrap( data );
	}
	
	/**
	 * The data as bytes: a ByteBuffer as it is, int data (one int a pixel) as a byte copy that
	 * setBytes writes back.
	 */
	private ByteBuffer getBytes()
	{
		if( !(_Data instanceof IntBuffer) ) return (ByteBuffer)_Data;
		ByteBuffer bytes = BufferUtils.createByteBuffer(_Data.capacity()*4);
		bytes.asIntBuffer().put( ((IntBuffer)_Data).rewind() );
		return bytes;
	}

	private void setBytes(ByteBuffer bytes)
	{
		if( _Data instanceof IntBuffer ) ((IntBuffer)_Data).rewind().put( bytes.asIntBuffer() ).rewind();
	}

	/**
	 * Rows are copied from a snapshot so source rows are not overwritten mid-flip.
	 */
	public void flipVertical()
	{
		ByteBuffer bytes = getBytes();
		ByteBuffer temp = BufferUtils.createByteBuffer(_Width*_Height*_BytesPerPixel);
		BufferUtils.copyByteBuffer(bytes, temp);
		
		int pitch = getPitch();
		
		for( int j=0; j<_Height; ++j ) {
			for( int i=0; i<_Width*_BytesPerPixel; ++i ) {
				// Row j takes row Height-1-j; e.g. with height 4, row 0 gets row 3.
				bytes.put(i+j*pitch,temp.get(i+(_Height-1-j)*pitch));
			}
		}
		setBytes(bytes);
	}

	public void flipHorizontal()
	{
		ByteBuffer bytes = getBytes();
		ByteBuffer temp = BufferUtils.createByteBuffer(_Width*_Height*_BytesPerPixel);
		BufferUtils.copyByteBuffer(bytes, temp);
		
		int pitch = getPitch();
		
		for( int j=0; j<_Height; ++j ) {
			for( int i=0; i<_Width*_BytesPerPixel; ++i ) {
				// Pixels are mirrored whole, keeping the byte order inside each pixel.
				bytes.put(i+j*pitch,temp.get((_Width-1-i/_BytesPerPixel)*_BytesPerPixel+i%_BytesPerPixel+j*pitch));
			}
		}
		setBytes(bytes);
	}

	/**
	 * Only 4-byte pixels backed by an IntBuffer are handled, alpha taken from the highest byte; the
	 * loader's ARGB ints qualify whatever format they are labelled with.
	 */
	public void preMultiplyAlpha() {
		_Data.rewind();
		if( _Data instanceof IntBuffer && _BytesPerPixel == 4 )
		{
			int r,g,b,a;
			IntBuffer pixels = (IntBuffer)_Data;
			for( int i=0; i<_Width*_Height; ++i ) {
				int c = pixels.get(i);
				r = (c >> (0*8)) & 0xff;
				g = (c >> (1*8)) & 0xff;
				b = (c >> (2*8)) & 0xff;
				a = (c >> (3*8)) & 0xff;
				// Shifting by 8 divides by 256, not 255, so a full-alpha channel drops slightly;
				// e.g. 255*255>>8 is 254.
				r = (r*a) >> 8;
				g = (g*a) >> 8;
				b = (b*a) >> 8;
				pixels.put( i, ((r & 0xff) << (0*8)) | ((g & 0xff) << (1*8)) | ((b & 0xff) << (2*8)) | ((a&0xff) << (3*8)) );
			}
		}
		else
		{
			System.err.println("VBitmap::preMultiplyAlpha(): Pixel format unsupported.");
		}
	}
	
	public Buffer getData() {
		return _Data;
	}

	public void setData( Buffer data ) {
		_Data = data;
	}
	
	public int getWidth() {
		return _Width;
	}

	public int getHeight() {
		return _Height;
	}

	/**
	 * Rows are tightly packed with no padding; e.g. width 100 at 4 bytes gives 400.
	 */
	public int getPitch() {
		return _Width * _BytesPerPixel;
	}
	
	public int getBytesPerPixel() {
		return _BytesPerPixel;
	}
	
	public void debug() {
		System.out.println(
				"Dimensions: " + _Width + "x" + _Height + "x" + _BytesPerPixel
				);
		
	}
	
}
