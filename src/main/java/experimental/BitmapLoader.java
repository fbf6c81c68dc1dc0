/*
 * Loads an image file from disk through ImageIO and turns it into a VBitmap of packed ARGB ints,
 * serving as the resource service for the bitmap type. Convert ignores the target type and the
 * proxy and passes the descriptor straight to LoadBitmap as a file path. LoadBitmap reads every
 * pixel with getRGB, then uses the stored image type to decide whether to build the bitmap,
 * whether to premultiply its alpha, or whether to return null. Read errors also end in null.
 */
package experimental;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class BitmapLoader implements VResourceService {

	public BitmapLoader()
	{
		
	}
	
	public String GetName() {
		return "Bitmap2D";
	}

	public Object Convert(VResourceType targetType, String sourceDesc,
			VResourceProxy proxy) {
		return LoadBitmap( sourceDesc );
	}

	/**
	 * Only the bitmap type is added, and the caller's list is not cleared first; the proxy checks
	 * this list before it calls Convert.
	 */
	public void GetSupportedTargetTypes(List<VResourceType> types) {
		types.add(VResourceType.ResourceTypeBitmap);
	}

	private VBitmap LoadBitmap( String filename )
	{
		VBitmap bitmap = null;
		BufferedImage img = null;

		try {
			img = ImageIO.read(new File(filename));
			// ImageIO returns null when no reader understands the file
			if( img == null ) {
				System.err.println( "(BitmapLoader)  Couldn't load: " + filename );
				return null;
			}
			int width = img.getWidth();
			int height = img.getHeight();
			// This holds one int per pixel in the default ARGB packing, with rows laid back to
			// back because the scansize equals the width. For example, a 640x480 image gives
			// 307200 ints.
			int data[] = new int[width*height];
			img.getRGB(0,0,width,height,data,0,width);

			// The stored type only selects whether alpha is premultiplied; the int data passed in is
			// the same getRGB output in every case, so each bitmap is labelled ARGB8.
			int type = img.getType();
			switch(type)
			{
			// Custom layouts are labelled ARGB8 as well because their raw bytes are never read, only
			// the getRGB result.
			case BufferedImage.TYPE_CUSTOM:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				break;
			case BufferedImage.TYPE_INT_RGB:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				System.out.println( "(BitmapLoader) Image type: TYPE_INT_RGB" );
				break;
			case BufferedImage.TYPE_INT_ARGB:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				System.out.println( "(BitmapLoader) Image type: TYPE_INT_ARGB" );
				break;
			case BufferedImage.TYPE_INT_ARGB_PRE:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				// getRGB returns non-premultiplied values, so this step rebuilds the premultiplied
				// form that the stored image had. Each colour byte becomes (c*a)>>8.
				bitmap.preMultiplyAlpha();
				System.out.println( "(BitmapLoader) Image type: TYPE_INT_ARGB_PRE" );
				break;
			case BufferedImage.TYPE_INT_BGR:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				System.out.println( "(BitmapLoader) Image type: TYPE_INT_BGR" );
				break;
			case BufferedImage.TYPE_3BYTE_BGR:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				System.out.println( "(BitmapLoader) Image type: TYPE_3BYTE_BGR" );
				break;
			case BufferedImage.TYPE_4BYTE_ABGR:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				System.out.println( "(BitmapLoader) Image type: TYPE_4BYTE_ABGR" );
				break;
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				bitmap = new VBitmap(width,height,VPixelFormat.PixelFormatARGB8,data);
				bitmap.preMultiplyAlpha();
				System.out.println( "(BitmapLoader) Image type: TYPE_4BYTE_ABGR_PRE" );
				break;
			// Every case from here down leaves no bitmap. The 16-bit, grey, indexed and unlisted
			// types all give a null result; the grey case does so by falling through to the final
			// return with bitmap still null.
			case BufferedImage.TYPE_USHORT_565_RGB:
				System.err.println( "(BitmapLoader) Image type: TYPE_USHORT_565_RGB not supported" );
				return null;
			case BufferedImage.TYPE_USHORT_555_RGB:
				System.err.println( "(BitmapLoader) Image type: TYPE_USHORT_555_RGB not supported" );
				return null;
			case BufferedImage.TYPE_USHORT_GRAY:
				System.err.println( "(BitmapLoader) Image type: TYPE_USHORT_GRAY not supported" );
				return null;
			case BufferedImage.TYPE_BYTE_GRAY:
				System.err.println( "(BitmapLoader) Image type: GRAY not supported" );
				break;
			case BufferedImage.TYPE_BYTE_INDEXED:
				System.err.println( "(BitmapLoader) Image type: TYPE_BYTE_INDEXED not supported" );
				return null;
			default:
				System.err.println( "(BitmapLoader) Image type: UNKNOWN   --  " + filename );
				return null;
			}
		} catch (IOException e) {
			System.err.println( "(BitmapLoader)  Couldn't load: " + filename );
		}
		return bitmap;
	}	
}
