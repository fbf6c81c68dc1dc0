package vitamin;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class VDisplayList {

    private final int _ID;
    /**
     * The GL is captured at construction. Every later call must run while that same context is
     * current.
     */
    private GL _gl = GLU.getCurrentGL();

    /**
     * Constructor.
     */
    public VDisplayList() {
        // The id is used for all later calls and must stay valid until release().
        _ID = _gl.glGenLists(1);
    }

    /**
     * Default begin drawing.
     */
    public void begin() {
        _gl.glNewList(_ID, GL.GL_COMPILE);
    }

    /**
     * Default stop draw.
     */
    public void end() {
        _gl.glEndList();
    }

    /**
     * Render display list.
     */
    public void render() {
        _gl.glCallList(_ID);
    }

    /**
     * Release display list memory.
     */
    public void release( ) {
        _gl.glDeleteLists(_ID, 1);
       }
}
