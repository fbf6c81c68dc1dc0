/*
 * Loads two small PNG files into a VMultiTexture and checks that bindTextures puts each texture on
 * its own unit, in order. It then links a tiny GLSL program and checks that bindTexturesToEffect
 * writes each texture's ID into the uniform named at the same position, passing over null
 * textures.
 */
package vitamin;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vitamin.host.GLHost;

/** Job 15: several textures bound to units and their names handed to shader parameters. */
public class VMultiTextureTest {

    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    /**
     * Writes shader source as ASCII into the temporary folder and returns the path that
     * ShaderGLSL.load takes.
     */
    private String file(String name, String source) throws IOException {
        File f = new File(_dir.getRoot(), name);
        Files.write(f.toPath(), source.getBytes("US-ASCII"));
        return f.getPath();
    }

    /**
     * A blank 2x2 ARGB image: only its loading matters, not its pixels.
     */
    private String png(String name) throws IOException {
        File f = new File(_dir.getRoot(), name);
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", f);
        return f.getPath();
    }

    /**
     * Reads an int uniform back from the linked program, finding its location by name first.
     */
    private static int uniform(GL gl, ShaderGLSL shd, String name) {
        int[] v = new int[1];
        gl.glGetUniformiv(shd.getProgram(), gl.glGetUniformLocation(shd.getProgram(), name), v, 0);
        return v[0];
    }

    @Test
    public void bindsTexturesToUnitsAndNamesToParameters() throws IOException {
        GL gl = GLHost.offscreen(4, 4);
        VMultiTexture mt = new VMultiTexture(new String[] { png("a.png"), png("b.png") }, new String[] { "a", "b" });
        mt.bindTextures();
        int[] bound = new int[1];
        // Unit i must hold texture i: each pass makes the unit active and asks which 2D texture is
        // bound there.
        for (int unit = 0; unit < 2; unit++) {
            gl.glActiveTexture(GL.GL_TEXTURE0 + unit);
            gl.glGetIntegerv(GL.GL_TEXTURE_BINDING_2D, bound, 0);
            assertEquals(mt.getTextureID(unit), bound[0]);
        }

        ShaderGLSL shd = new ShaderGLSL(gl, "names");
        shd.load(file("n.vert", "void main() { gl_Position = gl_Vertex; }\n"),
                file("n.frag", "uniform int a, b;\nvoid main() { gl_FragColor = vec4(float(a), float(b), 0.0, 1.0); }\n"));
        shd.enable();
        // The asserts below show that each name receives the texture ID rather than the unit
        // number.
        mt.bindTexturesToEffect(shd);
        assertEquals(mt.getTextureID(0), uniform(gl, shd, "a"));
        assertEquals(mt.getTextureID(1), uniform(gl, shd, "b"));

        // A null texture is skipped without using up a parameter name.
        VMultiTexture one = new VMultiTexture();
        // The cast picks the VTexture overload for the null argument.
        one.addTexture((VTexture) null);
        one.addTexture(mt.getTexture(0));
        // The single name b therefore lands on the one real texture, which is mt's first.
        one.bindTexturesToEffect(shd, new String[] { "b" });
        assertEquals(mt.getTextureID(0), uniform(gl, shd, "b"));
    }
}
