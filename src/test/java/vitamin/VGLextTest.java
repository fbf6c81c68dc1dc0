/*
 * Checks extension lookup on a 4x4 offscreen GL context, both through a VGLext over a VGL and
 * through the static VGL check, with one present and one absent name.
 */
package vitamin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.media.opengl.glu.GLU;

import org.junit.Test;

import vitamin.host.GLHost;

public class VGLextTest {

    /** Extension checks on the current GL, one present and one absent extension. */
    @Test
    public void checksExtensions() {
        VGLext ext = new VGLext(new VGL(GLHost.offscreen(4, 4), new GLU(), 4, 4));
        // The extension string holds each name between spaces, so searching with the spaces
        // matches whole names only.
        assertTrue(ext.getExtensions().contains(" GL_EXT_texture_array "));
        assertTrue(ext.checkExtension("GL_ARB_vertex_buffer_object"));
        assertFalse(ext.checkExtension("GL_VITAMIN_absent"));
        assertTrue(VGL.checkExtension("GL_EXT_texture_array"));
        assertFalse(VGL.checkExtension("GL_VITAMIN_absent"));
    }
}
