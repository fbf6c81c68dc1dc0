package vitamin;

import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import vitamin.shapes.Recti;
import vitamin.utils.BufferUtils;

/**
 * Holds the GL, GLU and window size the listener was started with, and a texture manager.
 */
public class VGL {

    private GL _gl;
    private GLU _glu;
    private int _width, _height;
    private VTextureManager _textureManager;

    public VGL(GL gl, GLU glu, int width, int height) {
        _gl = gl;
        _glu = glu;
        _width = width;
        _height = height;
        _textureManager = new VTextureManager(gl);
    }

    public GL gl() {
        return _gl;
    }

    public VTextureManager textureManager() {
        return _textureManager;
    }

    /**
     * Whole-name match on the extension string of the current GL, as VGLext.checkExtension does.
     */
    public static boolean checkExtension(String ext) {
        String extString = GLU.getCurrentGL().glGetString(GL.GL_EXTENSIONS);
        // Padding both sides with spaces matches whole names only. The GL current on this thread
        // is queried, not _gl.
        boolean f = (" " + extString + " ").indexOf(" " + ext + " ") != -1;
        if (!f) {
            System.err.println("(VGL)  Extension '" + ext + "' is not supported");
        }
        return f;
    }

    /**
     * Reads the window pixels in r (left, top, right, bottom, y down from the window top) as one
     * 0xAARRGGBB int per pixel, rows bottom-up as GL returns them.
     */
    public IntBuffer copyWindowSurface(Recti r) {
        int w = r.getWidth();
        int h = r.getHeight();
        // One int per pixel: w * h ints.
        IntBuffer buffer = BufferUtils.createIntBuffer(w * h);
        // GL rows start at the window bottom. With a 600-high window, r._bottom = 100 gives y =
        // 500, the lowest row of r.
        _gl.glReadPixels(r._left, _height - r._bottom, w, h, GL.GL_BGRA, GL.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
        buffer.rewind();
        return buffer;
    }

    /**
     * Loads a 2D projection with (left, top) at the window's top-left corner and y growing downward.
     */
    public void ortho(int left, int top, int right, int bottom) {
        _gl.glMatrixMode(GL.GL_PROJECTION);
        _gl.glLoadIdentity();
        // bottom and top are passed swapped, which flips y: ortho(0, 0, 800, 600) maps y = 0 to
        // the top edge. Depth runs from -100 to 100.
        _gl.glOrtho(left, right, bottom, top, -100, 100);
    }
}
