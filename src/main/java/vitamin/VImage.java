package vitamin;

import experimental.VSurfaceFormat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import vitamin.utils.BufferUtils;
import vitamin.utils.VStringUtils;

/**
 * A VImage object can be used to represent images loaded from file, useful for
 * creating your own image from scratch or using it as a pixel
 * buffer.
 * VImage objects have their own internal pixel
 * buffer, which can be accessed through the <b>pixels()</b>
 * method. To figure
 * out where a pixel is in the array, just use:
 * <PRE>int index = y*width + x;</PRE>
 * And, to get the color value of a pixel at x/y:
 * <PRE>int c = pixels[y*width + x]</PRE>
 * Similarly, to set a the color of a pixel at x/y:
 * <PRE>pixels[y*width + x] = 0xffcc0022;</PRE>
 * Because the data is packed to an integer array for types RGBA, ARGB, and RGB,
 * the following bitwise operations can be helpful for color
 * manipulation:
 * <UL>
 * <LI>extract the r, g, b, and/or a values from a color
 * <LI>get the blue value of a color by using <b>pixels[i] & 0xff</b>
 * <LI>get the green value of a color by using <b>(pixels[i] >> 8) & 0xff</b>
 * <LI>get the red value of a color by using <b>(pixels[i] >> 16) & 0xff</b>
 * <li>get the alpha value of a color by using <b>(pixels[i] >> 24) & 0xff</b>
 * <p>
 * <LI>create a color from seperate r, g, and b values like so:
 * <LI>convert separate 8- bit values into a packed 32-bit int with <b>b | (g << 8) | (r << 16)</b>
 * <LI>to create a packed color with separate r, g, b and a values, use <b>b | (g << 8) | (r << 16) | (a << 24)</b>
 * <LI>to create a grayscale value, just use <b>gray | (gray << 8) | (gray << 16)</b>
 * </UL>
 */
public class VImage {

    /**
     * Format codes stored in _format; NONE marks an image whose pixel layout could not be used.
     */
    public static final int NONE            = -1;
    public static final int LUMINANCE = 0;
    public static final int RGB             = 1;
    public static final int RGBA            = 2;
    public static final int ARGB            = 3;
    public static final int ALPHA           = 4;
    public static final int BGR             = 5;
    public static final int BGRA            = 6;
    public static final int LUMINANCE_ALPHA = 7;


    /**
     * Width and height are -1 after the no-argument constructor and 0 after release(), so callers
     * can test for an unloaded image.
     */
    int             _width;
    int             _height;
    int             _BPP;
    int             _format;
    VSurfaceFormat _surfaceFormat;
    boolean         _mipmap;
    /**
     * Packed pixels, one int per pixel, row-major: pixel (x, y) sits at index y*width + x.
     */
    int[]           _data;
    /**
     * Only filled by the ImageIO path in loadFromFile; stays null for TGA files and for
     * createImage.
     */
    ByteBuffer      _buffer;

    /**
     * dummy constructor
     */
    public VImage(){
        _data = null;
        _height = -1;
        _width = -1;
        _format = NONE;
    }

    public VImage(String filename){
        loadFromFile(filename);
    }

    public VImage(int w, int h){
        createImage(w, h, RGBA);
    }

    public VImage(int w, int h, int imageFormat){
        createImage(w, h, imageFormat);
    }

    public void release(){
        _width      = 0;
        _height     = 0;
        _format     = NONE;
        if(_buffer != null) _buffer.clear();
        _buffer     = null;
        _data       = null;
    }


    public boolean loadFromFile(String filename){
        // The suffix test is case-sensitive only in these two spellings, so "x.Tga" goes through
        // ImageIO instead.
        if (filename.endsWith("tga") || filename.endsWith("TGA")) {
            try {
                return loadImageTGA(filename);
            } catch (IOException e) {
                System.err.println("(VImage)  Failed to load (TGA) image: " + filename);
                return false;
            }
        }
        BufferedImage img = null;
        try {
            img=ImageIO.read(new File(filename));
            if (img == null) {
                System.err.println("(VImage)  Couldn't load: "+filename);
                return false;
            }
            _width = img.getWidth();
            _height = img.getHeight();
            // ImageIO pixels are always read as 32-bit ARGB, whatever the file's own depth.
            _BPP = 4;
            _data = new int[_width*_height];
            // getRGB converts every source type to ARGB ints, so _data has the same layout here
            // for all supported types.
            img.getRGB(0, 0, _width, _height, _data, 0, _width);

            // Four bytes per pixel, e.g. 640x480 gives 1228800 bytes.
            _buffer = BufferUtils.createByteBuffer(_width*_height*4);

            int index = 0;
            //swap bytes
            for (int j=0; j<_height; j++){
                for (int i=0; i<_width; i++){
                    int pixel       = _data[i+j*_width];
                    // Bytes are written in the order byte 0, 8, 16, 24 of each ARGB int, which is
                    // the reverse of its packing: blue, green, red, alpha.
                    byte alpha      = (byte)((pixel >> 24) & 0xFF);
                    byte red        = (byte)((pixel >> 16) & 0xFF);
                    byte green      = (byte)((pixel >>  8) & 0xFF);
                    byte blue       = (byte)((pixel) & 0xFF);
                    // Absolute puts leave the buffer position at 0, so it is ready to hand to GL
                    // without a flip.
                    _buffer.put(index++, blue);
                    _buffer.put(index++, green);
                    _buffer.put(index++, red);
                    _buffer.put(index++, alpha);
                }
            }

            // _surfaceFormat is left unchanged for TYPE_CUSTOM; only the format code is set there.
            int imageFormat  = LUMINANCE;
            switch(img.getType()){
                case BufferedImage.TYPE_CUSTOM:
                    imageFormat = BGRA;
                    System.out.println("(VImage) Image type: CUSTOM | format: BGRA");
                    break;
                case BufferedImage.TYPE_INT_RGB:
                    _surfaceFormat = VSurfaceFormat.RGB;
                    imageFormat = RGB;
                    System.out.println("(VImage) Image type: RGB | format: RGB");
                    break;
                case BufferedImage.TYPE_INT_ARGB:
                    imageFormat = RGBA;
                    _surfaceFormat = VSurfaceFormat.RGBA;
                    System.out.println("(VImage) Image type: RGBA | format: RGBA");
                    break;
                case BufferedImage.TYPE_INT_ARGB_PRE:
                    imageFormat = RGBA;
                    _surfaceFormat = VSurfaceFormat.RGBA;
                    System.out.println("(VImage) Image type: ARGB_PRE | format: RGBA");
                    break;
                case BufferedImage.TYPE_INT_BGR:
                    _surfaceFormat = VSurfaceFormat.BGR;
                    imageFormat = BGR;
                    System.out.println("(VImage) Image type: BGR | format: RGB");
                    break;
                case BufferedImage.TYPE_3BYTE_BGR:
                    imageFormat = BGR;
                    _surfaceFormat = VSurfaceFormat.BGR;
                    System.out.println("(VImage) Image type: 3BYTE_BGR | format: BGR");
                    break;
                case BufferedImage.TYPE_4BYTE_ABGR:
                    imageFormat = RGBA;
                    _surfaceFormat = VSurfaceFormat.ABGR;
                    System.out.println("(VImage) Image type: 4BYTE_ABGR | format: RGBA");
                    break;
                case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                    _surfaceFormat = VSurfaceFormat.ABGR;
                    imageFormat = RGBA;
                    System.out.println("(VImage) Image type: 4BYTE_ABGR_PRE | format: RGBA");
                    break;
                // Returning here leaves width, height, _data and _buffer filled while _format
                // keeps its old value.
                case BufferedImage.TYPE_USHORT_565_RGB:
                    System.err.println("(VImage) Image type: TYPE_USHORT_565_RGB not supported");
                    imageFormat = NONE;
                    return false;
                case BufferedImage.TYPE_USHORT_555_RGB:
                    System.err.println("(VImage) Image type: TYPE_USHORT_555_RGB not supported");
                    imageFormat = NONE;
                    return false;
                case BufferedImage.TYPE_BYTE_GRAY:
                    _surfaceFormat = VSurfaceFormat.LUMINANCE;
                    imageFormat = LUMINANCE;
                    System.out.println("(VImage) Image type: LUMINANCE | format: LUMINANCE");
                    break;
                case BufferedImage.TYPE_USHORT_GRAY:
                    System.err.println("(VImage) Image type: TYPE_USHORT_GRAY not supported");
                    imageFormat = NONE;
                    return false;
                // Palette images (GIF, indexed PNG): getRGB above has already expanded them to ARGB.
                case BufferedImage.TYPE_BYTE_INDEXED:
                case BufferedImage.TYPE_BYTE_BINARY:
                    imageFormat = RGBA;
                    System.out.println("(VImage) Image type: INDEXED | format: RGBA");
                    break;
                default:
                    System.err.println("(VImage) Image type: UNKNOWN   --  " + filename);
                    imageFormat = NONE;
                    return false;
            }
            _format = imageFormat;
            return true;
        } catch (IOException e) {
            System.err.println("(VImage)  Couldn't load: "+filename);
            return false;
        }
    }

    public void createImage(int w, int h, int imageFormat){
        _width          = w;
        _height         = h;
        _BPP            = 4;
        _data           = new int[w*h];
        _format         = imageFormat;
    }


	/**
	 * Loads an uncompressed or run-length encoded TGA image into the pixel array.
	 */
	protected boolean loadImageTGA(String filename) throws IOException
	{
		InputStream is = createInput(filename);
		if (is == null)
			return false;

		// A TGA header is always 18 bytes; read() may return fewer, so it loops until all are in
		// or the stream ends.
		byte header[] = new byte[18]; // Read in the header fields
		int offset = 0;
		do {
			int count = is.read(header, offset, header.length-offset);
			if (count == -1) { is.close(); return false; }
			offset += count;
		} while (offset < 18);
		int format = 0;

		// Byte 2 is the image type (2/3 raw, 10/11 RLE), byte 16 the bits per pixel, byte 17 the
		// descriptor whose 0x20 bit marks top-to-bottom rows. ALPHA is 8-bit gray, RGB is 24-bit,
		// ARGB is 32-bit.
		if (((header[2] == 3) || (header[2] == 11)) &&
			(header[16] == 8) &&
			((header[17] == 8) || (header[17] == 8+32))) {
			format = ALPHA;
		} else if (((header[2] == 2) || (header[2] == 10)) &&
				   (header[16] == 24) &&
				   ((header[17] == 32) || (header[17] == 0))) {
			format = RGB;
		} else if (((header[2] == 2) || (header[2] == 10)) &&
				   (header[16] == 32) &&
				   ((header[17] == 8) || (header[17] == 8+32))) {
			format = ARGB;
		}

		if (format == 0) {
			System.err.println("Unknown .tga file format for " + filename);
			is.close();
			return false;
		}

		// Width and height are 16-bit little-endian, e.g. bytes 0x80 0x02 give 640.
		int w = ((header[13] & 0xff) << 8) + (header[12] & 0xff);
		int h = ((header[15] & 0xff) << 8) + (header[14] & 0xff);

		createImage(w, h, format);

		// With the bit set, rows run top to bottom; without it, bottom to top.
		boolean reversed = (header[17] & 0x20) != 0;

		// Uncompressed image data
		if ((header[2] == 2) || (header[2] == 3)) {
			if (!reversed) {
				// Rows are written from the last row upward, starting at the start of row h-1.
				int index = (h - 1) * w;
				switch (format) {
				case RGB:
					for (int y = h-1; y >= 0; y--) {
						for (int x = 0; x < w; x++) {
							// Reads blue, green, red into bits 0, 8, 16 and forces alpha to 255.
							// At end of stream read() returns -1, which fills the whole int with
							// ones.
							_data[index + x] =
								is.read() | (is.read() << 8) | (is.read() << 16) |
								0xff000000;
						}
						index -= w;
					}
					break;

				case ARGB:
					for (int y = h-1; y >= 0; y--) {
						for (int x = 0; x < w; x++) {
							_data[index + x] =
								is.read() | (is.read() << 8) | (is.read() << 16) | (is.read() << 24);
						}
						index -= w;
					}
					break;

				case ALPHA: // Gray or Alpha
					for (int y = h-1; y >= 0; y--) {
						for (int x = 0; x < w; x++) {
							_data[index + x] = is.read() * 0x010101 | 0xff000000;
						}
						index -= w;
					}
					break;
				}

			} else {
				// Rows are stored in file order, with no flip.
				int count = w * h;
				switch (format) {
				case RGB:
					for (int i = 0; i < count; i++) {
						_data[i] =
							is.read() | (is.read() << 8) | (is.read() << 16) |
							0xff000000;
					}
					break;

				case ARGB:
					for (int i = 0; i < count; i++) {
						_data[i] =
							is.read() | (is.read() << 8) | (is.read() << 16) |
							(is.read() << 24);
					}
					break;

				case ALPHA: // Gray
					for (int i = 0; i < count; i++) {
						_data[i] = is.read() * 0x010101 | 0xff000000;
					}
					break;
				}
			}

		}
		// Run-length encoded image data
		else
		{
			int index = 0;
			int[] px = _data;
			while (index < px.length) {
				int num = is.read();
				if (num == -1) { is.close(); return false; }
				// The high bit of the packet header marks a run; the low seven bits hold the count
				// minus one, so 0x83 means 4 copies of the next pixel.
				boolean isRLE = (num & 0x80) != 0;
				if (isRLE) {
					num -= 127; // (num & 0x7F) + 1
					int pixel = 0;
					switch (format) {
					case RGB:
						pixel = 0xff000000 | is.read() | (is.read() << 8) | (is.read() << 16);
						break;
					case ARGB:
						pixel = is.read() | (is.read() << 8) | (is.read() << 16) | (is.read() << 24);
						break;
					case ALPHA:
						pixel = is.read() * 0x010101 | 0xff000000;
						break;
					}
					for (int i = 0; i < num; i++) {
						px[index++] = pixel;
						// Stops a run that would go past the last pixel instead of overflowing the
						// array.
						if (index == px.length) break;
					}
				} else { // raw packet: up to 128 pixels as is
					// A raw packet header of n means n+1 literal pixels follow; unlike runs, this
					// is not clipped at the array end.
					num += 1;
					switch (format) {
					case RGB:
						for (int i = 0; i < num; i++) {
							px[index++] = 0xff000000 | is.read() |
								(is.read() << 8) | (is.read() << 16);
						}
						break;
					case ARGB:
						for (int i = 0; i < num; i++) {
							px[index++] = is.read() | (is.read() << 8) |
								(is.read() << 16) | (is.read() << 24);
						}
						break;
					case ALPHA:
						for (int i = 0; i < num; i++) {
							px[index++] = is.read() * 0x010101 | 0xff000000;
						}
						break;
					}
				}
			}

			// The flip runs only for RLE data and swaps row y with row h-1-y; for h odd the middle
			// row stays put.
			if (!reversed) {
				int[] temp = new int[w];
				for (int y = 0; y < h/2; y++) {
					int z = (h-1) - y;
					System.arraycopy(px, y*w, temp, 0, w);
					System.arraycopy(px, z*w, px, y*w, w);
					System.arraycopy(temp, 0, px, z*w, w);
				}
			}
		}

		is.close();
		_format = format;
        return true;
	}

	InputStream createInput(String filename) {
        InputStream input = null;
		try {
			try {
				// try loading from the data folder
				input = new FileInputStream(VStringUtils.dataPath(filename));
                // FileInputStream either returns an open stream or throws, so this test always
                // succeeds.
                if (input != null) return input;
			} catch (IOException e) {
				// not found there, fall through to the plain path
			}

			// try it as a regular file
			try {
				input = new FileInputStream(filename);
				if (input == null) return null;
			} catch (IOException e) {
				return null;
			}

			return input;

		} catch (SecurityException se) {
			// file access not permitted
			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


    public void setData(int[] data){
        // Copies exactly width*height ints; data must be at least that long.
        System.arraycopy(data, 0, _data, 0, _width*_height);
    }

    public int getWidth(){
        return _width;
    }

    public int getHeight(){
        return _height;
    }

    public int getFormat(){
        return _format;
    }

    public int[] getData(){
        return _data;
    }

    public ByteBuffer getByteBuffer(){
        return _buffer;
    }

    //-----------------------------------------------------------------------
    // pixel methods

	/**
	 * Array containing the color of every pixel in the image.
	 */
	public int[] pixels(){
		return _data;
	}

	/**
	 * Return the color of a pixel.
	 */
	public int getPixel(int x, int y){
        // No bounds check: x past the width wraps into the next row.
        return _data[x+y*_width];
	}

    /**
     * Channel 0 is bits 24-31, 3 is bits 0-7; any other channel returns -1.
     */
    public int getPixelChannel(int x, int y, int channel){
        int pixel = _data[x+y*_width];
        int result = -1;
        switch(channel){
            case 0:
                result  = (pixel >> 24) & 0xFF;
                break;
            case 1:
                result  = (pixel >> 16) & 0xFF;
                break;
            case 2:
                result  = (pixel >>  8) & 0xFF;
                break;
            case 3:
                result  = (pixel) & 0xFF;
                break;
            default:
                break;
        }
        return result;
    }
}
