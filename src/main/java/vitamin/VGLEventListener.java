/*
 * Base for JOGL rendering classes that also receive key and mouse events. init builds a GLU and a
 * VGL at the constructor size, turns off vsync, swaps once and then calls the subclass's setup.
 * Each display clears to red, sets a 2D projection, draws a fixed quad and a rotated triangle and
 * then calls draw. Escape calls stop and exits the process, and the other input handlers are empty
 * for subclasses to override.
 */
package vitamin;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

abstract public class VGLEventListener implements GLEventListener,
        KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * Fixed by the constructor; init passes them to VGL, and reshape sets the viewport from them
     * rather than from the size it receives.
     */
    int _width, _height;
    public VGL _vgl;
    
    public GL _gl;
    public GLU _glu;

    public abstract void setup();

    public abstract void draw();

    public abstract void stop();

    public VGLEventListener(int width, int height) {
        _width = width;
        _height = height;
    }

    @Override
    public void init(GLAutoDrawable drawable) {
        System.out.println("init()");
        GL gl = GLU.getCurrentGL();
        _gl = gl;
        _glu = new GLU();
        
        _vgl = new VGL(gl, _glu, _width, _height);
        
        gl.setSwapInterval(0); // for no vsync

        drawable.swapBuffers();
        
        setup();
    }

    @Override
    public void display(GLAutoDrawable drawable) {
        // The GL is fetched from the current context on every frame and stored in _gl, so a
        // subclass reading _gl in draw gets the one for this call.
        GL gl = GLContext.getCurrent().getGL();
        _gl = gl;
        gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

        // Let's be kinda sane and have 2D coords
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        // With bottom 600 and top 0, y grows downward, so (0,0) is the top-left corner of the
        // view.
        gl.glOrtho(0, 800, 600, 0, -100, 100); // range 800*600
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();

        // so we know its doing something
        gl.glBegin(GL.GL_QUADS);
        gl.glColor4f(1f, 0.0f, 1f, 1.0f);
        gl.glVertex3f(0, 0, 0);
        gl.glVertex3f(300, 0, 0);
        gl.glVertex3f(300, 300, 0);
        gl.glVertex3f(0, 300, 0);
        gl.glEnd();
        
        // The translate and rotate stay on the modelview matrix, so draw starts with this
        // transform rather than with identity.
        gl.glTranslatef(333, 100, 0);
        gl.glRotatef(45,0,1,0);
        
        gl.glBegin(GL.GL_TRIANGLES); 
        gl.glColor4f(1f, 1f, 1f, 1.0f); 
        gl.glVertex3f(0, 0, 0);
        gl.glVertex3f(300, 300, 0);
        gl.glVertex3f(0, 300, 0);
        gl.glEnd();
        draw();
    }

    @Override
    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
        System.out.println("reshape() " + x + ", " + y + ", " + width + "x" + height);
        GL gl = GLU.getCurrentGL();
        _glu = new GLU();
        
        gl.glViewport(0, 0, _width, _height);

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        double aspect = 0;
        _glu.gluPerspective(45.0, aspect, 0.1f, 1000.0);

        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
                
        drawable.swapBuffers();
    }

    @Override
    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
        System.out.println("displayChanged()");
        // A display change reruns all of init, so a new VGL replaces _vgl and setup runs again.
        init(drawable);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // stop is called first so the subclass's shutdown runs before the process ends.
            stop();
            System.exit(0);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }
    
    /**
     * Returns null until init has run.
     */
    public VGL getRenderer() {
        return _vgl;
    }
}
