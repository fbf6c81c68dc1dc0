/*
 * Tests textures made from image files, VImage data, memory and empty allocations: 1D, 2D,
 * rectangle, array and cube-map textures, plus the VTextureManager pool. Every case works on one
 * 8x8 offscreen context made for the whole class. Level 0 is read back with texels, or a level
 * parameter with level0, and compared with the pixels written to a temporary PNG. texels and
 * level0 are also used by GLObjectsTest and RenderTargetTest, and the pixel data and PNG writing
 * come from VImageTest.
 */
package vitamin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vitamin.host.GLHost;
import vitamin.utils.BufferUtils;

public class TextureTest {

    /**
     * Six ARGB pixels shared with VImageTest; written as a 3x2 image, they fill a 3x2 texture.
     */
    static final int[] PIX = VImageTest.PIX;
    static final GL gl = GLHost.gl();

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void context() {
        GLHost.offscreen(8, 8);
    }

    @Before
    public void clearError() {
        // start each case without a GL error left by an earlier test class
        gl.glGetError();
    }

    /** Level 0 of face (a target, or a cube face of target) as 0xAARRGGBB ints. */
    static int[] texels(int target, int face, int id, int n) {
        IntBuffer b = BufferUtils.createIntBuffer(n);
        gl.glBindTexture(target, id);
        // BGRA with 8_8_8_8_REV packs each texel into one int as 0xAARRGGBB; n is the number of
        // texels expected at level 0.
        gl.glGetTexImage(face, 0, GL.GL_BGRA, GL.GL_UNSIGNED_INT_8_8_8_8_REV, b);
        // The target is unbound so that later GL calls in the test do not act on this texture.
        gl.glBindTexture(target, 0);
        int[] a = new int[n];
        b.get(a);
        return a;
    }

    static int level0(int target, int id, int pname) {
        int[] v = new int[1];
        gl.glBindTexture(target, id);
        gl.glGetTexLevelParameteriv(target, 0, pname, v, 0);
        gl.glBindTexture(target, 0);
        return v[0];
    }

    String png(String name, int w, int h, int... argb) throws IOException {
        return VImageTest.write(dir.getRoot(), name, BufferedImage.TYPE_INT_ARGB, w, h, argb);
    }

    @Test
    public void texturesFromFilesImagesAndEmpty() throws IOException {
        String file = png("a.png", 3, 2, PIX);
        VTexture2D t2 = new VTexture2D(gl, file);
        assertArrayEquals(PIX, texels(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_2D, t2.getID(), 6));
        VTextureRECT rect = new VTextureRECT(gl, file);
        assertArrayEquals(PIX, texels(rect.getTarget(), rect.getTarget(), rect.getID(), 6));
        VTexture1D t1 = new VTexture1D(gl, file);
        // A 1D texture made from the 3x2 file holds its first row, PIX[0..2].
        assertArrayEquals(new int[] { PIX[0], PIX[1], PIX[2] }, texels(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_1D, t1.getID(), 3));
        VImage img = new VImage(1, 1, VImage.RGB);
        img.setData(new int[] { 0x00123456 });
        VTexture2D fromImage = new VTexture2D(gl, img, false);
        // The RGB image's zero alpha byte comes back as 0xff, an opaque texel.
        assertArrayEquals(new int[] { 0xff123456 }, texels(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_2D, fromImage.getID(), 1));

        // empty textures: the short create replaces the sampler with LINEAR/REPEAT
        VTexture2D empty = new VTexture2D(gl);
        // The three-argument create with format 8 gives an internal format of GL_RGBA16F_ARB and a
        // LINEAR/REPEAT sampler, checked here through the S wrap.
        empty.create(4, 2, 8);
        assertEquals(GL.GL_RGBA16F_ARB, level0(GL.GL_TEXTURE_2D, empty.getID(), GL.GL_TEXTURE_INTERNAL_FORMAT));
        assertEquals(2, level0(GL.GL_TEXTURE_2D, empty.getID(), GL.GL_TEXTURE_HEIGHT));
        int[] wrap = new int[1];
        gl.glBindTexture(GL.GL_TEXTURE_2D, empty.getID());
        gl.glGetTexParameteriv(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, wrap, 0);
        assertEquals(GL.GL_REPEAT, wrap[0]);
        empty.create(2, 2, 5, null);
        // Format 5 carries the packed ints through update and texels unchanged.
        empty.update(IntBuffer.wrap(new int[] { 1, 2, 3, 4 }), 2, 2);
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, texels(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_2D, empty.getID(), 4));
        VTexture1D empty1 = new VTexture1D(gl);
        empty1.create(16, 1, 4, new VSamplerState());
        assertEquals(16, level0(GL.GL_TEXTURE_1D, empty1.getID(), GL.GL_TEXTURE_WIDTH));
        assertEquals(GL.GL_NO_ERROR, gl.glGetError());
    }

    @Test
    public void managerMakesFindsAndRemovesTextures() throws IOException {
        String file = png("m.png", 3, 2, PIX);
        VTextureManager manager = new VGL(gl, new GLU(), 8, 8).textureManager();
        // The static factories add to the manager of the VGL made above, at indices 0 to 3 in call
        // order: a, b, c, d.
        VTexture a = VTextureManager.newTexture2D(file, true);
        VTexture b = VTextureManager.newTexture(GL.GL_TEXTURE_2D, file);
        VTexture c = VTextureManager.newTextureRECT(file, false);
        VTexture d = VTextureManager.newTexture2D(GL.GL_TEXTURE_2D, 2, 2, 5, null);
        assertEquals(GL.GL_TEXTURE_2D, b.getTarget());
        assertArrayEquals(PIX, texels(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_2D, b.getID(), 6));
        assertEquals(4, manager.getNumOfTextures());
        // The name lookup returns a, the first entry loaded from the file, although b and c were
        // loaded from it too.
        assertSame(a, manager.getTexture(file));
        assertSame(d, manager.getTexture(3));
        assertEquals(c.getID(), manager.getTextureID(2));
        assertEquals(a.getID(), manager.getTextureID(file));
        int id = a.getID();
        // Removing index 0 deletes the GL texture and sets a's ID to 0.
        manager.removeTexture(0);
        assertFalse(gl.glIsTexture(id));
        assertEquals(0, a.getID());
        // out of range
        assertNull(manager.getTexture(4));
        assertNull(manager.getTexture(-1));
        assertEquals(0, manager.getTextureID(9));
        // names not in the pool, looked up past the empty texture d
        assertNull(manager.getTexture("none.png"));
        assertEquals(0, manager.getTextureID("none.png"));
        assertNull(VTextureManager.newTexture(GL.GL_TEXTURE_3D, file));
        // the unsupported target left no entry for the name lookups to stop at
        assertNull(manager.getTexture("none.png"));
        assertEquals(0, manager.getTextureID("none.png"));
    }

    @Test
    public void missingImageMakesNoTexture() {
        String missing = new File(dir.getRoot(), "missing.png").getPath();
        VTexture2D t = new VTexture2D(gl, missing);
        // A file that cannot be read leaves the texture with ID 0.
        assertEquals(0, t.getID());
        VTextureCUBE cube = new VTextureCUBE(gl);
        assertFalse(cube.loadVerticalCrossFromFile(missing, null));
        assertFalse(cube.loadFromFile(missing, null));
        // a folder without the six face files
        assertFalse(cube.loadFromFile(dir.getRoot().getPath(), "png", null));
    }

    @Test
    public void textureArraysFromImagesAndUpdates() throws IOException {
        VGL vgl = new VGL(gl, new GLU(), 8, 8);
        VTextureArray files = new VTextureArray(gl);
        files.loadImages(vgl, new String[] { png("l0.png", 3, 2, PIX), png("l1.png", 3, 2, 0xff00ff00) }, new VSamplerState(), true);
        assertEquals(2, files.getNumOfLayers());
        // Two 3x2 layers give 12 texels: 0..5 from layer 0 and 6..11 from layer 1.
        int[] both = texels(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_2D_ARRAY_EXT, files.getID(), 12);
        assertArrayEquals(PIX, java.util.Arrays.copyOf(both, 6));
        assertArrayEquals(fill(0xff00ff00, 6), java.util.Arrays.copyOfRange(both, 6, 12));

        VTextureArray empty = new VTextureArray(gl);
        // A 2x1 array of three layers; update writes layer 2, which at two texels per layer is
        // texels 4 and 5.
        empty.create(2, 1, 3, 5, false);
        empty.update(new int[] { 7, 8 }, 2);
        assertArrayEquals(new int[] { 7, 8 }, java.util.Arrays.copyOfRange(
                texels(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_2D_ARRAY_EXT, empty.getID(), 6), 4, 6));

        // no file names: nothing is made
        VTextureArray none = new VTextureArray(gl);
        none.loadImages(vgl, new String[0], new VSamplerState(), false);
        assertEquals(0, none.getID());
        // a file that cannot be loaded: nothing is made either
        none.loadImages(vgl, new String[] { new File(dir.getRoot(), "missing.png").getPath() }, new VSamplerState(), false);
        assertEquals(0, none.getID());
    }

    /**
     * One opaque colour per face index 0..5; the file case below loads +X, -X, +Y, -Y, +Z, -Z into
     * those indices in that order.
     */
    static final int[] FACE = { 0xff0000ff, 0xff00ff00, 0xffff0000, 0xff00ffff, 0xffff00ff, 0xffffff00 };

    int[] face(VTextureCUBE cube, int i, int n) {
        // Binds the cube-map target and reads the face that getFace(i) names.
        return texels(GL.GL_TEXTURE_CUBE_MAP, cube.getFace(i), cube.getID(), n);
    }

    static int[] fill(int v, int n) {
        int[] a = new int[n];
        java.util.Arrays.fill(a, v);
        return a;
    }

    @Test
    public void cubeMapsFromFilesCrossesAndMemory() throws IOException {
        // six files in a folder, named negx, posx, negy, posy, negz, posz
        String[] names = { "posx", "negx", "posy", "negy", "posz", "negz" };
        for (int i = 0; i < 6; i++) {
            png("sky/" + names[i] + ".png", 2, 2, FACE[i]);
        }
        VTextureCUBE cube = new VTextureCUBE(gl);
        // The folder and the extension are enough; each face file is found by its name.
        assertTrue(cube.loadFromFile(new File(dir.getRoot(), "sky").getPath(), "png", null));
        for (int i = 0; i < 6; i++) {
            assertArrayEquals(fill(FACE[i], 4), face(cube, i, 4));
        }

        // 3x4 tiles of 2x2: column 1 holds +Y, +Z, -Y, -Z (turned 180 degrees); row 1 -X and +X
        int[] cross = new int[6 * 8];
        // Each entry is column, row and face in the 3x4 grid of 2x2 tiles.
        int[][] tiles = { { 2, 1, 0 }, { 0, 1, 1 }, { 1, 0, 2 }, { 1, 2, 3 }, { 1, 3, 5 }, { 1, 1, 4 } };
        for (int[] t : tiles) {
            for (int p = 0; p < 4; p++) {
                // Pixel p of a tile lies at image row row*2 + p/2 and column col*2 + p%2 in the
                // 6-wide image; for tile {1, 3, 5} and p = 0 that is 6 * 6 + 2 = 38. The -Z tile
                // gets z - p, so its four texels differ and its orientation shows.
                cross[(t[1] * 2 + p / 2) * 6 + t[0] * 2 + p % 2] = FACE[t[2]] - (t[2] == 5 ? p : 0);
            }
        }
        VTextureCUBE vcross = new VTextureCUBE(gl);
        assertTrue(vcross.loadVerticalCrossFromFile(png("v.png", 6, 8, cross), null));
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(fill(FACE[i], 4), face(vcross, i, 4));
        }
        int z = FACE[5];
        // Stored as z, z-1, z-2, z-3 in image order, the -Z face reads back reversed, which is the
        // 180-degree turn.
        assertArrayEquals(new int[] { z - 3, z - 2, z - 1, z }, face(vcross, 5, 4));

        // the other cross: column 1 holds -Z, +Y, +Z, -Y; row 2 -X and +X beside +Z
        int[][] tiles2 = { { 1, 0, 5 }, { 1, 1, 2 }, { 1, 2, 4 }, { 1, 3, 3 }, { 0, 2, 1 }, { 2, 2, 0 } };
        for (int[] t : tiles2) {
            for (int p = 0; p < 4; p++) {
                // Only the six tiles of the second layout are overwritten; the tiles left at (0,
                // 1) and (2, 1) lie outside it. -Z is a plain colour here, so only the placement
                // of the faces is checked.
                cross[(t[1] * 2 + p / 2) * 6 + t[0] * 2 + p % 2] = FACE[t[2]];
            }
        }
        VTextureCUBE cross2 = new VTextureCUBE(gl);
        // The single-file loadFromFile takes the cross image without being told its layout.
        assertTrue(cross2.loadFromFile(png("c.png", 6, 8, cross), null));
        for (int i = 0; i < 6; i++) {
            assertArrayEquals(fill(FACE[i], 4), face(cross2, i, 4));
        }

        // memory: one RGBA float texel per face
        float[][] data = new float[6][];
        for (int i = 0; i < 6; i++) {
            // Face i gets red i / 8; eighths and 0.25 are exact in float, so the reads below use
            // zero tolerance.
            data[i] = new float[] { i / 8f, 0.5f, 1f, 0.25f };
        }
        VTextureCUBE mem = new VTextureCUBE(gl);
        assertTrue(mem.loadFromMemory(1, 1, 10, data));
        FloatBuffer f = BufferUtils.createFloatBuffer(4);
        gl.glBindTexture(GL.GL_TEXTURE_CUBE_MAP, mem.getID());
        gl.glGetTexImage(mem.getFace(3), 0, GL.GL_RGBA, GL.GL_FLOAT, f);
        // Face 3 reads back red 3/8 and alpha 0.25 as floats, the values given for that face.
        assertEquals(3 / 8f, f.get(0), 0f);
        assertEquals(0.25f, f.get(3), 0f);
        assertEquals(GL.GL_NO_ERROR, gl.glGetError());
    }
}
