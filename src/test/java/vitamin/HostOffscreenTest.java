package vitamin;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLContext;
import javax.media.opengl.glu.GLU;

import org.junit.Test;

import vitamin.host.GLHost;

public class HostOffscreenTest {

    @Test
    public void clearReadsBack() {
        GL gl = GLHost.offscreen(8, 8);
        assertEquals(gl, GLU.getCurrentGL());
        assertEquals(gl, GLContext.getCurrent().getGL());
        gl.glClearColor(0f, 1f, 0f, 1f);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);
        ByteBuffer px = ByteBuffer.allocateDirect(8 * 8 * 4);
        gl.glReadPixels(0, 0, 8, 8, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, px);
        assertEquals(0x00ff00ff, px.getInt(4 * 27));
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        new GLU().gluPerspective(90, 1, 1, 3);
        float[] m = new float[16];
        gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, m, 0);
        assertEquals(-2f, m[10], 1e-6f);
        System.out.println(gl.glGetString(GL.GL_VERSION) + " " + gl.glGetString(GL.GL_RENDERER));
        int p = gl.glCreateProgramObjectARB();
        System.out.println("handle " + p);
    }
}
