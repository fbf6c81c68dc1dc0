/*
 * Tests Cg programs and CgFX effects through ShaderManager. Effects and programs share one index
 * sequence, and a failed effect load still takes an index. Enabling an index makes it either the
 * active effect or the active shader, and parameters and semantic matrices go to whichever is
 * active. System.err is captured to check the load and effect messages, and a subclass of ShaderCG
 * records the matrix argument of each setParameter4x4f call. A second case checks the profile
 * report that VGLext prints to System.out.
 */
package vitamin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.media.opengl.GL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vitamin.host.GLHost;

/** Cg programs and CgFX effects through ShaderManager, on the Cg stand-in. */
public class ShaderCgTest {

    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    /**
     * Writes the source as ASCII into the case's temporary folder and returns its path for the
     * loaders.
     */
    private String file(String name, String source) throws IOException {
        File f = new File(_dir.getRoot(), name);
        Files.write(f.toPath(), source.getBytes("US-ASCII"));
        return f.getPath();
    }

    @Test
    public void effectAndProgramThroughManager() throws IOException {
        GL gl = GLHost.offscreen(4, 4);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            ShaderManager sm = new ShaderManager(gl);
            int fx = sm.addEffect("fx", file("e.cgfx", "float4 color;\ntechnique t { pass p { } }\n"));
            final StringBuilder mats = new StringBuilder();
            // The override replaces the matrix upload and appends each matrix argument to mats, so
            // the test can see which matrix the semantic calls chose.
            ShaderCG cg = new ShaderCG(gl, "cg") {
                @Override
                public void setParameter4x4f(String param, int matrix, int matrixType) {
                    mats.append(matrix).append(' ');
                }
            };
            cg.load(file("v.cg", "float4 main(float4 p : POSITION) : POSITION { return p; }\n"),
                    file("f.cg", "float4 main(uniform sampler2D tex) : COLOR { return tex2D(tex, float2(0, 0)); }\n"));
            assertEquals(1, sm.addShader(cg));
            String none = new File(_dir.getRoot(), "none.cgfx").getPath();
            // The missing file still gets index 2, after the effect at fx and the program at 1,
            // and its load message is the only text on System.err so far.
            assertEquals(2, sm.addEffect("missing", none));
            assertEquals("(ShaderCGFX)  Effect: '" + none + "' could not be loaded!", log.toString().trim());

            sm.enable(fx);
            ShaderCGFX effect = sm.getActiveEffect();
            // The active effect is the same object the manager holds at index fx.
            assertSame(sm.getShaderByIdx(fx), effect);
            sm.setParameter4f("color", 0f, 1f, 0f, 1f);
            sm.setMatrixParameterSemantic("WorldViewProjection", ShaderSemantics.WORLDVIEWPROJECTION_MATRIX,
                    ShaderSemantics.IDENTITY_MATRIX);
            // The pass and technique calls run once on the enabled effect; only the absence of an
            // exception is checked.
            effect.resetPass();
            effect.setFirstTechnique();
            effect.setPass();
            sm.disable();

            sm.enable(1);
            assertSame(cg, sm.getActiveShader());
            // Enabling a plain Cg program leaves no active effect.
            assertNull(sm.getActiveEffect());
            sm.setTextureParameter("tex", 1);
            // the projection matrix is Cg's CG_GL_PROJECTION_MATRIX, 5
            sm.setMatrixParameterSemantic("proj", ShaderSemantics.PROJ_MATRIX, ShaderSemantics.IDENTITY_MATRIX);
            sm.setParameter4x4fBySemantic("proj", ShaderSemantics.PROJ_MATRIX, ShaderSemantics.IDENTITY_MATRIX);
            // Both semantic calls reach setParameter4x4f with matrix 5, once each.
            assertEquals("5 5 ", mats.toString());
            sm.disable();
            sm.release();
            assertEquals(0, sm.getNumShaders());
            // By the end, one of the calls above has put a 'not an cg effect' message on the
            // captured stream.
            assertTrue(log.toString().contains("not an cg effect"));
        } finally {
            System.setErr(err);
        }
    }

    @Test
    public void checkProfilesPrintsTheArbProfiles() {
        GLHost.offscreen(4, 4);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            VGLext.checkProfiles();
        } finally {
            System.setOut(out);
        }
        assertEquals("CG_PROFILE_ARBVP1 supported\nCG_PROFILE_ARBFP1 supported", log.toString().trim());
    }
}
