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
	 * Requires a ByteBuffer; a bitmap built from an int array throws ClassCastException here. Rows
	 * are copied from a snapshot so source rows are not overwritten mid-flip.
	 */
	public void flipVertical()
	{
		ByteBuffer _DataRef = (ByteBuffer)_Data;
		ByteBuffer temp = BufferUtils.createByteBuffer(_Width*_Height*_BytesPerPixel);
		BufferUtils.copyByteBuffer(_DataRef, temp);
		
		int pitch = getPitch();
		
		for( int j=0; j<_Height; ++j ) {
			for( int i=0; i<_Width*_BytesPerPixel; ++i ) {
				// Row j takes row Height-1-j; e.g. with height 4, row 0 gets row 3.
				_DataRef.put(i+j*pitch,temp.get(i+(_Height-1-j)*pitch));
			}
		}
	}

	public void flipHorizontal()
	{
		ByteBuffer _DataRef = (ByteBuffer)_Data;
		ByteBuffer temp = BufferUtils.createByteBuffer(_Width*_Height*_BytesPerPixel);
		BufferUtils.copyByteBuffer(_DataRef, temp);
		
		int pitch = getPitch();
		
		for( int j=0; j<_Height; ++j ) {
			for( int i=0; i<_Width*_BytesPerPixel; ++i ) {
				// Reversing bytes across a row also reverses the byte order inside each pixel;
				// e.g. 4-byte BGRA becomes ARGB.
				_DataRef.put(i+j*pitch,temp.get((pitch-1-i)+j*pitch));				
			}
		}
		
		// Swaps bytes 0 and 2 of each pixel in place; it only touches the first three bytes, so at
		// least 3 bytes per pixel are assumed.
		for( int j=0; j<_Height; ++j ) {
			for( int i=0; i<pitch; i+=_BytesPerPixel ) {
				byte b = _DataRef.get(i+0+j*pitch);
				byte g = _DataRef.get(i+1+j*pitch);
				byte r = _DataRef.get(i+2+j*pitch);
				_DataRef.put(i+0+j*pitch,r);
				_DataRef.put(i+1+j*pitch,g);
				_DataRef.put(i+2+j*pitch,b);
			}
		}
	}

	/**
	 * Only RGBA8 backed by an IntBuffer is handled, with red taken from the lowest byte and alpha
	 * from the highest.
	 */
	public void preMultiplyAlpha() {
		_Data.rewind();
		if( _PixelFormat == VPixelFormat.PixelFormatRGBA8 )
		{
			int r,g,b,a;
			IntBuffer _DataRef = (IntBuffer)_Data;
			for( int i=0; i<_Width*_Height; ++i ) {
				int c = _DataRef.get(i);
				r = (c >> (0*8)) & 0xff;
				g = (c >> (1*8)) & 0xff;
				b = (c >> (2*8)) & 0xff;
				a = (c >> (3*8)) & 0xff;
				// Shifting by 8 divides by 256, not 255, so a full-alpha channel drops slightly;
				// e.g. 255*255>>8 is 254.
				r = (r*a) >> 8;
				g = (g*a) >> 8;
				b = (b*a) >> 8;
				_DataRef.put( i, ((r & 0xff) << (0*8)) | ((g & 0xff) << (1*8)) | ((b & 0xff) << (2*8)) | ((a&0xff) << (3*8)) );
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
