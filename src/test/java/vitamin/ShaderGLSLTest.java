/*
 * Tests GLSL shaders, alone and through ShaderManager, on a 4x4 offscreen surface. Sources are
 * written to a temporary folder, then compiled and enabled. draw() fills the surface and reads it
 * back so one pixel can be compared as an RGBA int. Cases cover a uniform colour, the fixed
 * pipeline after disable, reloading an edited source, a float array uniform, a uniform built from
 * the GL matrix stacks, and the logged errors for bad source and missing files.
 */
package vitamin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.media.opengl.GL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vitamin.host.GLHost;

/** GLSL shaders and ShaderManager on the host's offscreen GL. */
public class ShaderGLSLTest {

    /**
     * Passes each vertex through untransformed, so glRectf coordinates are clip coordinates.
     */
    private static final String VS = "void main() { gl_Position = gl_Vertex; }\n";
    /**
     * Byte offset of pixel (2, 2) in the 4x4 RGBA read: (2 * 4 + 2) pixels of 4 bytes each is 40.
     */
    private static final int CENTRE = 4 * (4 * 2 + 2);

    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    private String file(String name, String source) throws IOException {
        File f = new File(_dir.getRoot(), name);
        Files.write(f.toPath(), source.getBytes("US-ASCII"));
        return f.getPath();
    }

    /** Clears the 4x4 target, draws the rectangle x0..x1 by -1..1 and reads the pixels as RGBA. */
    private static ByteBuffer draw(GL gl, float x0, float x1) {
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);
        gl.glRectf(x0, -1, x1, 1);
        // 4x4 pixels at 4 bytes each fill 64 bytes; the buffer's default big-endian order makes
        // getInt return a pixel as 0xRRGGBBAA.
        ByteBuffer px = ByteBuffer.allocateDirect(64);
        gl.glReadPixels(0, 0, 4, 4, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, px);
        return px;
    }

    @Test
    public void managerDrawsWithUniformReloadsAndReleases() throws IOException {
        GL gl = GLHost.offscreen(4, 4);
        String fs = file("c.frag", "uniform vec4 color;\nvoid main() { gl_FragColor = color; }\n");
        ShaderManager sm = new ShaderManager(gl);
        int id = sm.addShader("flat", file("c.vert", VS), fs);
        sm.enable(id);
        sm.setParameter4f("color", 0f, 1f, 0f, 1f);
        // The green uniform gives R 00, G ff, B 00 and A ff, which reads as 0x00ff00ff.
        assertEquals(0x00ff00ff, draw(gl, -1, 1).getInt(CENTRE));

        sm.disable();
        // With the program disabled, the fixed pipeline draws in the current colour, opaque red.
        gl.glColor4f(1f, 0f, 0f, 1f);
        assertEquals(0xff0000ff, draw(gl, -1, 1).getInt(CENTRE));

        ShaderGLSL shd = (ShaderGLSL) sm.getShaderByIdx(id);
        file("c.frag", "void main() { gl_FragColor = vec4(0.0, 0.0, 1.0, 1.0); }\n");
        // The fragment file is rewritten under the same name; reload and compile run before the
        // next enable, so the next draw comes out blue.
        shd.reload();
        shd.compile();
        sm.enable(id);
        assertEquals(0x0000ffff, draw(gl, -1, 1).getInt(CENTRE));

        sm.disable();
        // The program name is taken before release so glIsProgram can confirm it was deleted.
        int program = shd.getProgram();
        sm.release();
        assertFalse(gl.glIsProgram(program));
        assertEquals(0, sm.getNumShaders());
    }

    @Test
    public void setParameter1fvSetsEveryElement() throws IOException {
        GL gl = GLHost.offscreen(4, 4);
        ShaderGLSL shd = new ShaderGLSL(gl, "array");
        shd.load(file("a.vert", VS),
                file("a.frag", "uniform float w[4];\nvoid main() { gl_FragColor = vec4(w[0], w[1], w[2], w[3]); }\n"));
        shd.enable();
        // Each of the four array elements becomes one channel, so 1, 0, 1, 1 reads as 0xff00ffff.
        shd.setParameter1fv("w", new float[] { 1f, 0f, 1f, 1f });
        assertEquals(0xff00ffff, draw(gl, -1, 1).getInt(CENTRE));
    }

    @Test
    public void stateMatrixIsProjectionTimesModelview() throws IOException {
        GL gl = GLHost.offscreen(4, 4);
        ShaderGLSL shd = new ShaderGLSL(gl, "mvp");
        shd.load(file("m.vert", "uniform mat4 mvp;\nvoid main() { gl_Position = mvp * gl_Vertex; }\n"),
                file("m.frag", "void main() { gl_FragColor = vec4(1.0); }\n"));
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glScalef(0.5f, 1f, 1f);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glTranslatef(1f, 0f, 0f);
        // The fixed pipeline translates x by 1 and then halves it, so x 0..1 maps to 0.5..1, the
        // rightmost pixel column; pixel (3, 2) at CENTRE + 4 is white, -1 as an int.
        ByteBuffer fixed = draw(gl, 0, 1);
        assertEquals(-1, fixed.getInt(CENTRE + 4));

        shd.enable();
        // The uniform is built from both stacks, and the shader's draw must match the
        // fixed-pipeline bytes exactly.
        shd.setStateMatrix("mvp", ShaderGLSL.MATRIX_MODELVIEW | ShaderGLSL.MATRIX_PROJECTION, false);
        assertEquals(fixed, draw(gl, 0, 1));
    }

    @Test
    public void syntaxErrorLogsDriverMessageAndMissingFileIsReported() throws IOException {
        GL gl = GLHost.offscreen(4, 4);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            ShaderManager sm = new ShaderManager(gl);
            sm.addShader("bad", file("b.vert", VS), file("b.frag", "void main() { gl_FragColor = vec4(1.0) }\n"));
            // The driver's compile log for the missing semicolon follows the (FRAGMENT) ObjectInfo
            // prefix.
            assertTrue(log.toString(), log.toString().matches("(?s).*\\(FRAGMENT\\) ObjectInfo: : .*error.*"));

            String none = new File(_dir.getRoot(), "none").getPath();
            // A shader whose three files are all missing still takes index 1. The not-found
            // reports come for the vertex, geometry and fragment files in that order, and both
            // failed shaders stay counted.
            assertEquals(1, sm.addShader("missing", none + ".vert", none + ".frag", none + ".geom", GL.GL_TRIANGLES, GL.GL_TRIANGLE_STRIP, 3));
            assertTrue(log.toString().matches("(?s).*none.vert' not found.*none.geom' not found.*none.frag' not found.*"));
            assertEquals(2, sm.getNumShaders());
        } finally {
            System.setErr(err);
        }
    }
}
