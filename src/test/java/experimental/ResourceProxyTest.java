/*
 * Tests the resource proxy and the bitmap and surface-format types around it. The first test loads
 * PNGs through VBitmapResource, checks that the proxy caches them and lists them, and routes a
 * custom type through a registered service. It then traces pixel flips and alpha premultiplication
 * byte by byte and maps GL format codes to the enums, some read back from a texture in an
 * offscreen GL context. The second test covers the failure paths: missing or unreadable files,
 * unknown keys and unknown GL codes.
 */
package experimental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;

import javax.media.opengl.GL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vitamin.VImageTest;
import vitamin.host.GLHost;

public class ResourceProxyTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void proxyLoadsCachesAndListsResources() throws IOException {
        // Writes a 2x1 RGB PNG of the two given pixels into the temporary folder and returns its
        // path.
        String file = VImageTest.write(dir.getRoot(), "b.png", BufferedImage.TYPE_INT_RGB, 2, 1, 0xff102030, 0xff405060);
        VResourceProxy proxy = new VResourceProxy();
        VBitmap bmp = new VBitmapResource(proxy, file).getObject();
        assertEquals(2, bmp.getWidth());
        assertEquals(1, bmp.getHeight());
        // Both pixels come back as the same ints, with opaque alpha in the top byte.
        assertEquals(IntBuffer.wrap(new int[] { 0xff102030, 0xff405060 }), bmp.getData());
        assertSame(VPixelFormat.PixelFormatARGB8, bmp._PixelFormat); // read back as 3-byte BGR, held as ARGB ints
        // Locking the loaded file's path returns the cached bitmap itself rather than a second
        // load.
        assertSame(bmp, proxy.LockObject(VResourceType.ResourceTypeBitmap, file));
        // AddObject stores an arbitrary object and hands back the key it is filed under.
        String key = proxy.AddObject(VResourceType.ResourceTypeTexture2D, "payload");
        assertSame("payload", proxy.LockObject(VResourceType.ResourceTypeTexture2D, key));
        // Rows follow the order in which objects were added. The RefCount column prints each
        // object's hashCode, and ResourceTypeBitmap is listed as Bitmap2D.
        assertEquals("Index\tRefCount\tType\tDescriptor\n0\t" + bmp.hashCode() + "\tBitmap2D\t" + file + "\n1\t"
                + "payload".hashCode() + "\tTexture2D\t" + key + "\n", proxy.GetActiveObjectList());
        // A registered service takes over every target type it reports, so locking a Custom
        // descriptor calls its Convert.
        proxy.AddService(new VResourceService() {
            public Object Convert(VResourceType t, String d, VResourceProxy p) { return "made " + d; }
            public void GetSupportedTargetTypes(List<VResourceType> types) { types.add(VResourceType.ResourceTypeCustom); }
            public String GetName() { return "Custom"; }
        });
        assertEquals("made x", proxy.LockObject(VResourceType.ResourceTypeCustom, "x"));

        // flips move whole pixels; premultiplying scales red, green and blue by alpha / 256
        VBitmap rgb = new VBitmap(2, 2, VPixelFormat.PixelFormatRGB8);
        // Fills the 2x2 RGB bitmap with bytes 0 to 11, so its rows are 0..5 and 6..11.
        ByteBuffer bytes = (ByteBuffer) rgb.getData();
        for (int i = 0; i < 12; i++) {
            bytes.put(i, (byte) i);
        }
        rgb.flipVertical();
        rgb.flipHorizontal();
        // The vertical flip swaps the rows (6..11, 0..5). The horizontal flip then swaps the
        // 3-byte pixels in each row, giving 9,10,11,6,7,8 and 3,4,5,0,1,2.
        assertEquals(ByteBuffer.wrap(new byte[] { 9, 10, 11, 6, 7, 8, 3, 4, 5, 0, 1, 2 }), bytes.rewind());
        VBitmap rgba = new VBitmap(1, 1, VPixelFormat.PixelFormatRGBA8, new int[] { 0x80ff4020 });
        rgba.preMultiplyAlpha();
        // Alpha 0x80 is 128: red 255*128/256 = 127.5, truncated to 0x7f; green 64 becomes 0x20;
        // blue 32 becomes 0x10. Alpha itself is kept.
        assertEquals(0x807f2010, ((IntBuffer) rgba.getData()).get(0));
        VBitmap lum = new VBitmap(2, 1, VPixelFormat.PixelFormatLUMINANCE8, ByteBuffer.wrap(new byte[] { 0, 1 }));
        // LUMINANCE8 has one byte per pixel, so the two bytes simply swap.
        lum.flipHorizontal();
        assertEquals(ByteBuffer.wrap(new byte[] { 1, 0 }), lum.getData());
        VBitmap rgba8 = new VBitmap(2, 1, VPixelFormat.PixelFormatRGBA8, ByteBuffer.wrap(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 }));
        rgba8.flipHorizontal();
        // RGBA8 pixels are 4 bytes, and each moves as a whole.
        assertEquals(ByteBuffer.wrap(new byte[] { 4, 5, 6, 7, 0, 1, 2, 3 }), rgba8.getData());
        // a loaded bitmap with alpha holds ARGB ints: flipped whole, premultiplied like RGBA8
        VBitmap argb = new VBitmapResource(proxy, VImageTest.write(dir.getRoot(), "a.png", BufferedImage.TYPE_INT_ARGB, 2, 2,
                0x80ff4020, 0xff405060, 0x00ffffff, 0x40808080)).getObject();
        assertSame(VPixelFormat.PixelFormatARGB8, argb._PixelFormat); // read back as 4-byte ABGR
        argb.flipVertical();
        argb.flipHorizontal();
        // Pixels p0,p1 / p2,p3 become p2,p3 / p0,p1 after the vertical flip and p3,p2,p1,p0 after
        // the horizontal one.
        assertEquals(IntBuffer.wrap(new int[] { 0x40808080, 0x00ffffff, 0xff405060, 0x80ff4020 }), argb.getData());
        argb.preMultiplyAlpha();
        // Even alpha 0xff scales by 255/256: 0x40, 0x50 and 0x60 drop to 0x3f, 0x4f and 0x5f.
        // Alpha 0 clears the whole pixel, and 0x40 turns 0x80 into 0x20.
        assertEquals(IntBuffer.wrap(new int[] { 0x40202020, 0, 0xff3f4f5f, 0x807f2010 }), argb.getData());

        // surface-format enums and GL codes
        assertEquals(GL.GL_BGRA, VSurfaceFormat.BGRA._target);
        assertEquals(GL.GL_UNSIGNED_INT_8_8_8_8_REV, VSurfaceType.UNSIGNED_INT_8_8_8_8_REV._ID);
        // valueOf(int) looks up a constant by its GL code.
        assertSame(VSurfaceInternalFormat.RGBA32F, VSurfaceInternalFormat.valueOf(GL.GL_RGBA32F_ARB));
        assertEquals(GL.GL_RGB, VTextureDescription.BGR._InternalFormat._ID);
        assertEquals(GL.GL_RGBA, VTextureDescription.RGBA32F.getFormat());
        assertEquals(GL.GL_RGBA32F_ARB, VTextureDescription.RGBA32F.getInternalFormat());
        assertEquals(GL.GL_FLOAT, VTextureDescription.RGBA32F.getType());
        GL gl = GLHost.offscreen(4, 4);
        int[] id = new int[1];
        gl.glGenTextures(1, id, 0);
        gl.glBindTexture(GL.GL_TEXTURE_2D, id[0]);
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_LUMINANCE_ALPHA, 1, 1, 0, GL.GL_LUMINANCE_ALPHA, GL.GL_UNSIGNED_BYTE, ByteBuffer.allocate(4));
        // getPixelFormat reads the format back from the texture bound just above.
        assertSame(VSurfaceFormat.LUMINANCE_ALPHA, VSurfaceFormat.getPixelFormat(gl));
        // sized formats give their base format; red and depth have their own
        int[][] formats = { { GL.GL_RGBA8, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE }, { GL.GL_RED, GL.GL_RED, GL.GL_UNSIGNED_BYTE },
                { GL.GL_DEPTH_COMPONENT24, GL.GL_DEPTH_COMPONENT, GL.GL_UNSIGNED_INT } };
        VSurfaceFormat[] bases = { VSurfaceFormat.RGBA, VSurfaceFormat.RED, VSurfaceFormat.DEPTH_COMPONENT };
        for (int i = 0; i < formats.length; i++) {
            // Four bytes are enough for the single texel of every format here.
            gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, formats[i][0], 1, 1, 0, formats[i][1], formats[i][2], ByteBuffer.allocate(4));
            assertSame(bases[i], VSurfaceFormat.getPixelFormat(gl));
        }
    }

    @Test
    public void missingFilesAndUnknownDescriptorsGiveNothing() throws Exception {
        VResourceProxy proxy = new VResourceProxy();
        String missing = new File(dir.getRoot(), "missing.png").getPath();
        VBitmapResource res = new VBitmapResource(proxy, missing);
        // A missing file leaves the resource uninitialized, but the proxy still lists it with a
        // RefCount of 0.
        assertFalse(res.isInitialized());
        assertEquals("Index\tRefCount\tType\tDescriptor\n0\t0\tBitmap2D\t" + missing + "\n", proxy.GetActiveObjectList());
        try {
            // Releasing an uninitialized resource throws instead of doing nothing.
            res.release();
            fail();
        } catch (Exception e) {
            assertEquals("Accessing uninitialized resource", e.getMessage());
        }
        assertNull(proxy.LockObject(VResourceType.ResourceTypeTexture2D, "unknown"));
        // An empty file with a .png name cannot be decoded, so locking it yields null.
        assertNull(proxy.LockObject(VResourceType.ResourceTypeBitmap, dir.newFile("text.png").getPath()));
        // A one-byte grayscale PNG is not read as a bitmap either.
        assertNull(proxy.LockObject(VResourceType.ResourceTypeBitmap,
                VImageTest.write(dir.getRoot(), "g.png", BufferedImage.TYPE_BYTE_GRAY, 1, 1, 0xff808080)));
        try {
            VSurfaceInternalFormat.valueOf(0x1234);
            fail();
        } catch (RuntimeException e) {
            // 0x1234 is 4660, so the message reports the unknown code in decimal.
            assertTrue(e.getMessage().contains("4660"));
        }
    }
}
