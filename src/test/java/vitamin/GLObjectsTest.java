/*
 * Tests the CPU-side buffer wrappers, GL index buffers, display lists and tiled rendering, with
 * GLHost.offscreen(4, 4) called before each case. Each case drives its objects in their normal
 * order: fill; bind, lock, unlock, release; begin, end, render; or init, start, next tile, save.
 * It then checks the result against GL state, read-back pixels, texture contents or a written PNG.
 * Texture contents are read through TextureTest.texels.
 */
package vitamin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.GLException;
import javax.media.opengl.glu.GLU;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vitamin.host.GLHost;
import vitamin.utils.BufferUtils;

public class GLObjectsTest {

    static final GL gl = GLHost.gl();

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void context() {
        GLHost.offscreen(4, 4);
    }

    @Test
    public void buffersHoldTheirData() {
        VByteBuffer bytes = new VByteBuffer(12, ByteOrder.LITTLE_ENDIAN);
        // An int argument is stored as one byte, so 300 wraps to 300 - 256 = 44, which Get(0)
        // checks; bytes 0..3 become 44, 1, 7, 8.
        bytes.AddData(300, 1);
        bytes.AddData((byte) 7, (byte) 8);
        // The int fills bytes 4..7 and the float bytes 8..11, so the int and float views read them
        // back at elements 1 and 2.
        bytes.AddInt(0x01020304);
        bytes.AddFloat(2.5f);
        assertEquals(44, (int) bytes.Get(0));
        assertEquals(8, (int) bytes.Get(3));
        assertEquals(0x01020304, bytes.getIntBuffer().get(1));
        assertEquals(2.5f, bytes.getFloatBuffer().get(2), 0f);

        VFloatBuffer floats = new VFloatBuffer(4);
        floats.AddData(1f, 2f, 3f);
        // SetData overwrites elements 1..3 but leaves the append position at 3, so the next
        // AddData replaces the 7 with 9, giving 1, 5, 6, 9.
        floats.SetData(1, 5f, 6f, 7f);
        floats.AddData(Arrays.asList(9f));
        assertEquals(9f, floats.Get(3), 0f);
        FloatBuffer fb = floats.getFloatBuffer();
        assertEquals(1f, fb.get(), 0f);
        // Rewinding the wrapper also moves fb back to element 0, so the two share one position;
        // without it the four reads would start after the 1 already read.
        floats.rewind();
        assertArrayEquals(new float[] { 1, 5, 6, 9 }, new float[] { fb.get(), fb.get(), fb.get(), fb.get() }, 0f);

        VIntBuffer ints = new VIntBuffer(new int[3]);
        ints.AddData(new Integer[] { 4, 5 });
        ints.AddData(6);
        // IntBuffer.equals compares only the remaining elements, so the buffer must come back at
        // position 0 holding 4, 5, 6.
        assertEquals(IntBuffer.wrap(new int[] { 4, 5, 6 }), ints.getIntBuffer());
    }

    @Test
    public void indexBufferStoresLocksAndReleases() throws Exception {
        VIndexBuffer ib = new VIndexBuffer(gl, VBufferMode.STATIC_DRAW);
        ib.setBufferData(BufferUtils.createIntBuffer(new int[] { 1, 2, 3, 4 }), 0, 4, VBufferMode.DYNAMIC_DRAW);
        // The second write lands at offset 2 and replaces only the 3, so the mapped contents read
        // 1, 2, 9, 4.
        ib.setBufferData(BufferUtils.createIntBuffer(new int[] { 9 }), 2, 1, VBufferMode.DYNAMIC_DRAW);
        ib.bind();
        // The buffer is bound, then mapped read-only; getIntBuffer gives the mapped contents, and
        // unlock reports success.
        ib.lock(VBufferLockOperation.READ_ONLY);
        IntBuffer mapped = ib.getIntBuffer();
        assertEquals(IntBuffer.wrap(new int[] { 1, 2, 9, 4 }), mapped);
        assertTrue(ib.unlock());
        ib.unbind();
        ib.release();
        // After release, the GL name kept in _ID[0] no longer refers to a buffer.
        assertFalse(gl.glIsBuffer(ib._ID[0]));

        // only int and short indices are taken
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is captured so the refusal message can be checked, and the finally block
        // restores it whether or not the call throws.
        System.setErr(new PrintStream(out, true));
        try {
            new VIndexBuffer(gl, VBufferMode.STATIC_DRAW).setBufferData(FloatBuffer.allocate(1), 0, 1, VBufferMode.STATIC_DRAW);
            fail("a float buffer is refused");
        } catch (GLException refused) {
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("IndexBuffer only accepts SHORT and INT buffer type"));
    }

    @Test
    public void displayListReplaysItsCommands() {
        VDisplayList list = new VDisplayList();
        list.begin();
        gl.glClearColor(0, 0, 1, 1);
        // These commands are recorded between begin and end; the red clear that follows is outside
        // the list.
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);
        list.end();
        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);
        list.render();
        IntBuffer px = BufferUtils.createIntBuffer(1);
        // BGRA with 8_8_8_8_REV packs a pixel into one int as 0xAARRGGBB, so 0xff0000ff is opaque
        // blue: the replayed clear covered the red one.
        gl.glReadPixels(1, 1, 1, 1, GL.GL_BGRA, GL.GL_UNSIGNED_INT_8_8_8_8_REV, px);
        assertEquals(0xff0000ff, px.get(0));
        list.release();
    }

    @Test
    public void tilesRenderALargeImage() throws IOException {
        // a 10x6 image from 4x4 tiles: the last column and row of tiles are partial
        VGL vgl = new VGL(gl, new GLU(), 4, 4);
        GLTileRender tiles = new GLTileRender(vgl);
        String file = new File(dir.getRoot(), "tiled.png").getPath();
        // 4x4 tiles over 10x6 give ceil(10/4) = 3 columns and ceil(6/4) = 2 rows, six tiles in
        // all; the last column is 2 pixels wide and the last row 2 pixels high.
        tiles.Init(file, 10, 6, 4, 4);
        tiles.StartTiling();
        int count = 0;
        while (tiles.NextTile(4, 4)) {
            // The whole 10x6 scene is drawn again for every tile, after the window matrices are
            // set for the current tile.
            tiles.setMatricesWindow(10, 6);
            gl.glClear(GL.GL_COLOR_BUFFER_BIT);
            for (int y = 0; y < 6; y++) {
                for (int x = 0; x < 10; x++) {
                    // Each unit cell gets red x*25, green y*40 and blue 200, so every pixel's
                    // expected colour follows from its position.
                    gl.glColor3ub((byte) (x * 25), (byte) (y * 40), (byte) 200);
                    gl.glRecti(x, y, x + 1, y + 1);
                }
            }
            tiles.SaveTile(null, 4, 4, true);
            count++;
        }
        assertEquals(6, count);
        assertFalse(tiles.isTiling());
        // a tile render that made no tile textures has nothing to release
        GLTileRender plain = new GLTileRender(vgl);
        plain.Init(file, 4, 4, 4, 4);
        plain.Release();
        // the last tile's texture holds its 2x2 area, top row first
        int[] last = TextureTest.texels(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_2D, tiles.getTileByIndex(5).getID(), 16);
        // Tile 5 covers x 8..9 and y 4..5. Texel 0 is x=8, y=4: red 200 = 0xc8, green 160 = 0xa0.
        // Texel 5, row 1 column 1 of the 4-wide texture, is x=9, y=5: red 225 = 0xe1, green 200 =
        // 0xc8.
        assertEquals(0xffc8a0c8, last[0]);
        assertEquals(0xffe1c8c8, last[5]);
        BufferedImage img = ImageIO.read(new File(file));
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 10; x++) {
                // The saved PNG must match the drawing pixel for pixel, with image row y holding
                // drawing row y.
                assertEquals("pixel " + x + "," + y, 0xff0000c8 | (x * 25) << 16 | (y * 40) << 8, img.getRGB(x, y));
            }
        }
    }
}
