package vitamin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VImageTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    static final int[] PIX = { 0xff102030, 0x80405060, 0xff708090, 0x00a0b0c0, 0xffd0e0f0, 0x7f010203 };

    /** Writes a w x h image of the given type holding argb (one value fills it) through ImageIO. */
    public static String write(File dir, String name, int type, int w, int h, int... argb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, type);
        for (int i = 0; i < w * h; i++) {
            // One value fills every pixel; otherwise argb needs w * h entries, in row order.
            img.setRGB(i % w, i / w, argb[argb.length == 1 ? 0 : i]);
        }
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        // The format name is the file extension; ImageIO returns false when it has no writer for
        // it.
        assertTrue(ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), f));
        return f.getPath();
    }

    /**
     * header6 gives five values in order: type, width, height, bits, descriptor. Only the low size
     * bytes are set, so sizes stay below 256.
     */
    String tga(byte[] header6, int... body) throws IOException {
        // header: type at 2, width/height at 12-15, bits at 16, descriptor at 17
        byte[] b = new byte[18 + body.length];
        b[2] = header6[0];
        b[12] = header6[1];
        b[14] = header6[2];
        b[16] = header6[3];
        b[17] = header6[4];
        for (int i = 0; i < body.length; i++) {
            // The cast lets values up to 255, such as 250 and 0x81, be passed as ints.
            b[18 + i] = (byte) body[i];
        }
        File f = dir.newFile();
        // The reserved name plus ".tga" is a fresh file inside the folder, which the rule deletes
        // afterwards.
        f = new File(f.getPath() + ".tga");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f.getPath();
    }

    /** Open files of this process inside the test folder (Linux /proc). */
    int openInDir() throws IOException {
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The links hold resolved paths, so the root is resolved too before the prefix
                // test.
                n += Files.readSymbolicLink(fd.toPath()).startsWith(dir.getRoot().toPath().toRealPath()) ? 1 : 0;
            } catch (IOException e) {
                // closed while listing
            }
        }
        return n;
    }

    @Test
    public void loadsImageFilesThroughImageIO() throws IOException {
        VImage img = new VImage();
        assertTrue(img.loadFromFile(write(dir.getRoot(), "a.png", BufferedImage.TYPE_INT_ARGB, 3, 2, PIX)));
        assertEquals(3, img.getWidth());
        assertEquals(VImage.RGBA, img.getFormat());
        assertArrayEquals(PIX, img.pixels());
        // Channel 3 of 0x80405060 is its low byte, 0x60.
        assertEquals(0x60, img.getPixelChannel(1, 0, 3));
        // 24-bit BMP comes back as 3BYTE_BGR, GIF as BYTE_BINARY (few colours) or BYTE_INDEXED
        assertTrue(img.loadFromFile(write(dir.getRoot(), "b.bmp", BufferedImage.TYPE_3BYTE_BGR, 2, 1, 0xff336699)));
        assertEquals(VImage.BGR, img.getFormat());
        assertEquals(0xff336699, img.getPixel(1, 0));
        assertTrue(img.loadFromFile(write(dir.getRoot(), "c.gif", BufferedImage.TYPE_INT_RGB, 2, 1, 0xffff0000, 0xff0000ff)));
        assertEquals(0xff0000ff, img.getPixel(1, 0));
        assertTrue(img.loadFromFile(write(dir.getRoot(), "d.gif", BufferedImage.TYPE_INT_RGB, 3, 2, PIX)));
        // GIF keeps no partial alpha: 0x80405060 comes back opaque.
        assertEquals(0xff405060, img.getPixel(1, 0));
    }

    @Test
    public void decodesTga() throws IOException {
        VImage img = new VImage();
        // raw 24-bit, descriptor 0: rows stored bottom row first; BGR bytes
        assertTrue(img.loadFromFile(tga(new byte[] { 2, 2, 2, 24, 0 },
                1, 2, 3, 4, 5, 6, /* top: */ 7, 8, 9, 10, 11, 12)));
        assertEquals(VImage.RGB, img.getFormat());
        // The top row is the last six bytes; bytes 7, 8, 9 are B, G, R, so the first pixel is
        // 0xff090807.
        assertArrayEquals(new int[] { 0xff090807, 0xff0c0b0a, 0xff030201, 0xff060504 }, img.pixels());
        // RLE 32-bit, descriptor 8+32: top row first; a run of 2 then a raw packet of 2
        assertTrue(img.loadFromFile(tga(new byte[] { 10, 2, 2, 32, 40 },
                0x81, 1, 2, 3, 4, 0x01, 5, 6, 7, 8, 9, 10, 11, 12)));
        assertEquals(VImage.ARGB, img.getFormat());
        // Bytes 1, 2, 3, 4 are B, G, R, A, giving 0x04030201. 0x81 has the run bit set and count -
        // 1 = 1.
        assertArrayEquals(new int[] { 0x04030201, 0x04030201, 0x08070605, 0x0c0b0a09 }, img.pixels());
        // the same top-down image stored raw gives the same pixels
        assertTrue(img.loadFromFile(tga(new byte[] { 2, 2, 2, 32, 40 },
                1, 2, 3, 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)));
        assertArrayEquals(new int[] { 0x04030201, 0x04030201, 0x08070605, 0x0c0b0a09 }, img.pixels());
        // 8-bit grey, raw both row orders and RLE: the value in all three colour bytes, opaque
        assertTrue(img.loadFromFile(tga(new byte[] { 3, 2, 1, 8, 8 }, 10, 250)));
        assertArrayEquals(new int[] { 0xff0a0a0a, 0xfffafafa }, img.pixels());
        assertTrue(img.loadFromFile(tga(new byte[] { 3, 2, 1, 8, 40 }, 10, 250)));
        assertArrayEquals(new int[] { 0xff0a0a0a, 0xfffafafa }, img.pixels());
        // Width 3: a run 0x81 repeats 10 twice, then raw packet 0 holds the single 250.
        assertTrue(img.loadFromFile(tga(new byte[] { 11, 3, 1, 8, 40 }, 0x81, 10, 0, 250)));
        assertArrayEquals(new int[] { 0xff0a0a0a, 0xff0a0a0a, 0xfffafafa }, img.pixels());
        // every TGA file read above is closed again
        assertEquals(0, openInDir());
    }

    @Test
    public void rejectsMissingAndUnknownFiles() throws IOException {
        VImage img = new VImage();
        assertFalse(img.loadFromFile(new File(dir.getRoot(), "none.png").getPath()));
        assertFalse(img.loadFromFile(new File(dir.getRoot(), "none.tga").getPath()));
        // 16-bit TGA is not a known format
        assertFalse(img.loadFromFile(tga(new byte[] { 2, 1, 1, 16, 0 }, 0, 0)));
        assertEquals(0, openInDir());
        // a file ImageIO has no reader for
        File txt = dir.newFile("x.png");
        assertFalse(img.loadFromFile(txt.getPath()));
    }
}
