/*
 * Tests render targets: framebuffers over 2D, rectangle and 3D textures, with depth from a
 * texture, from a render buffer or from a depth-only format. Each case binds a target, draws a
 * known scene with draw() and unbinds. It then reads colour and depth texels back through
 * TextureTest.texels or glGetTexImage and checks the viewport that unbind leaves. Error reports
 * are checked in the captured System.err and in the log file, which the @Before method points
 * under target/.
 */
package vitamin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;

import org.junit.Before;
import org.junit.Test;

import vitamin.host.GLHost;
import vitamin.utils.BufferUtils;

public class RenderTargetTest {

    static final GL gl = GLHost.gl();

    @Before
    public void context() {
        // a context per test: on Mesa 22 llvmpipe, drawing into a depth-only framebuffer spoils
        // the colour of later draws into colour framebuffers
        GLHost.offscreen(8, 8);
        // The log goes under target/ so the last case can read back the logged framebuffer error.
        LoggerTest.logToTarget();
    }

    /** Red background, a green rectangle at depth 0.5 over the left half of the viewport. */
    static void draw() {
        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glEnable(GL.GL_DEPTH_TEST);
        gl.glColor3f(0, 1, 0);
        // With identity matrices the rectangle covers NDC x -1..0, the left half; its z of 0 maps
        // to window depth 0.5 under the default depth range, while the cleared depth elsewhere
        // stays 1.
        gl.glRectf(-1, -1, 0, 1);
        gl.glDisable(GL.GL_DEPTH_TEST);
    }

    @Test
    public void rendersIntoColourAndDepthTextures() {
        RenderTarget2D rt = new RenderTarget2D(gl, 4, 2, 5, new VSamplerState(), null, true);
        rt.bind();
        int[] vp = new int[4];
        gl.glGetIntegerv(GL.GL_VIEWPORT, vp, 0);
        // Binding sets the viewport to the target's 4x2 size; unbinding restores the surface's 8x8
        // viewport.
        assertArrayEquals(new int[] { 0, 0, 4, 2 }, vp);
        draw();
        rt.unbind();
        gl.glGetIntegerv(GL.GL_VIEWPORT, vp, 0);
        assertArrayEquals(new int[] { 0, 0, 8, 8 }, vp);
        // unbind restores the viewport of this bind, also after the application changed it
        gl.glViewport(0, 0, 6, 5);
        rt.bind();
        rt.unbind();
        gl.glGetIntegerv(GL.GL_VIEWPORT, vp, 0);
        assertArrayEquals(new int[] { 0, 0, 6, 5 }, vp);
        int g = 0xff00ff00, r = 0xffff0000;
        // Each row of the 4x2 texture reads left to right: two green texels from the rectangle,
        // then two that keep the red clear.
        assertArrayEquals(new int[] { g, g, r, r, g, g, r, r },
                TextureTest.texels(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_2D, rt.getTextureID(), 8));
        FloatBuffer depth = BufferUtils.createFloatBuffer(8);
        gl.glBindTexture(GL.GL_TEXTURE_2D, rt.getDepthID());
        gl.glGetTexImage(GL.GL_TEXTURE_2D, 0, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, depth);
        // Index 0 lies under the rectangle at depth 0.5; index 3, the right end of row 0, keeps
        // the cleared depth of 1.
        assertEquals(0.5f, depth.get(0), 1e-3f);
        assertEquals(1f, depth.get(3), 0f);

        // a VRenderBuffer supplies the depth of a colour target; a depth format makes a depth-only one
        RenderTarget2D rect = new RenderTarget2D(gl, GL.GL_TEXTURE_RECTANGLE_ARB, 4, 2, 6, null, new VRenderBuffer(gl, 4, 2));
        RenderTarget2D shadow = new RenderTarget2D(gl, 4, 2, 14);
        for (RenderTarget2D t : new RenderTarget2D[] { rect, shadow }) {
            t.bind();
            assertEquals(GL.GL_FRAMEBUFFER_COMPLETE_EXT, gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT));
            draw();
            t.unbind();
        }
        assertArrayEquals(new int[] { g, g, r, r, g, g, r, r },
                TextureTest.texels(rect.getTexture().getTarget(), rect.getTexture().getTarget(), rect.getTextureID(), 8));
        gl.glBindTexture(GL.GL_TEXTURE_2D, shadow.getTextureID());
        gl.glGetTexImage(GL.GL_TEXTURE_2D, 0, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, depth);
        // Index 4 starts row 1 under the rectangle; index 7 ends it, outside the rectangle.
        assertEquals(0.5f, depth.get(4), 1e-3f);
        assertEquals(1f, depth.get(7), 0f);
        assertTrue(new RenderTargetManager(gl).getNumOfColorAttachments() >= 4);
        rt.release();
        shadow.release();
        rect.release();
    }

    @Test
    public void rendersIntoSlicesOf3DTexture() {
        // The texture is 2x1 with 3 slices, six texels at two per slice. The first bind and unbind
        // run before the viewport change, so the later unbind must restore 6x5.
        RenderTarget3D rt = new RenderTarget3D(gl, 2, 1, 3, 5);
        rt.bind();
        rt.unbind();
        gl.glViewport(0, 0, 6, 5);
        rt.bind();
        // draw() fills slice 0: green in the left texel and red in the right, read back as t[0]
        // and t[1].
        draw();
        rt.setSlice(2);
        // Slice 3 is past the last of the three slices; the asserts below expect the blue clear
        // after attachTexture in slice 2, texels 4 and 5.
        rt.setSlice(3);
        rt.attachTexture(GL.GL_COLOR_ATTACHMENT0_EXT);
        gl.glClearColor(0, 0, 1, 1);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);
        rt.unbind();
        int[] vp = new int[4];
        gl.glGetIntegerv(GL.GL_VIEWPORT, vp, 0);
        assertArrayEquals(new int[] { 0, 0, 6, 5 }, vp);
        int[] t = TextureTest.texels(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_3D, rt.getTextureID(), 6);
        assertEquals(0xff00ff00, t[0]);
        assertEquals(0xffff0000, t[1]);
        assertEquals(0xff0000ff, t[4]);
        assertEquals(0xff0000ff, t[5]);
        rt.release();
    }

    @Test
    public void feedbackTextureMakesTwoTextures() {
        VFeedbackTexture f = new VFeedbackTexture(gl, VTextureType.TEXTURE_RECT, 4, 2, 6);
        assertNotEquals(f._textures[0].getID(), f._textures[1].getID());
        for (VTexture t : f._textures) {
            // Both textures are rectangle textures, so their width is queried on
            // GL_TEXTURE_RECTANGLE_ARB.
            assertEquals(4, TextureTest.level0(GL.GL_TEXTURE_RECTANGLE_ARB, t.getID(), GL.GL_TEXTURE_WIDTH));
        }
    }

    @Test
    public void reportsIncompleteFramebufferAndUnknownFormat() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is captured for all three bad constructions and restored in finally, even if
        // one of them throws.
        System.setErr(new PrintStream(out, true));
        try {
            // A 0x0 size, the unknown format 99 and a 3D target given to a 2D render target must,
            // between them, report the three messages checked below.
            new RenderTarget2D(gl, 0, 0, 5);
            new RenderTarget2D(gl, 4, 4, 99);
            new RenderTarget2D(gl, GL.GL_TEXTURE_3D, 4, 4, 5);
        } finally {
            System.setErr(err);
        }
        String text = out.toString();
        assertTrue(text, text.contains("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT"));
        assertTrue(text, text.contains("Surface Format not yet implemented"));
        assertTrue(text, text.contains("Can't create a rendertarget"));
        // The incomplete-framebuffer message also goes to the log file set up under target/ before
        // the case.
        assertTrue(LoggerTest.logged().contains("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT"));
    }
}
