package vitamin.example;

import javax.media.opengl.GL;

import vitamin.VDisplayList;
import vitamin.VGLEventListener;
import vitamin.host.GLHost;

/**
 * The start of a vitamin application: setup builds a display list of a colour fan, draw spins it
 * over the built-in quad and triangle, stop (on the AWT thread, where no GL is current) reports
 * the frame count. Escape ends it.
 */
public class SpinExample extends VGLEventListener {

    private VDisplayList _fan;
    private int _frames;

    public SpinExample(int width, int height) {
        super(width, height);
    }

    @Override
    public void setup() {
        GL gl = getRenderer().gl();
        _fan = new VDisplayList();
        _fan.begin();
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glColor3f(1f, 1f, 1f);
        gl.glVertex2f(0, 0);
        // Thirteen rim vertices 30 degrees apart; i = 12 repeats angle 0 at 2π, so the fan closes.
        for (int i = 0; i <= 12; i++) {
            double a = i * Math.PI / 6;
            gl.glColor3f((float) (0.5 + 0.5 * Math.cos(a)), (float) (0.5 + 0.5 * Math.sin(a)), 0.5f);
            gl.glVertex2f((float) (120 * Math.cos(a)), (float) (120 * Math.sin(a)));
        }
        gl.glEnd();
        _fan.end();
    }

    @Override
    public void draw() {
        GL gl = getRenderer().gl();
        getRenderer().ortho(0, 0, 800, 600);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
        // ortho makes y grow downward, so this centre lies 600 right of and 420 down from the
        // top-left corner.
        gl.glTranslatef(600, 420, 0);
        // Half a degree per frame makes one full turn every 720 frames; the post-increment also
        // counts the frames that stop() reports.
        gl.glRotatef(_frames++ * 0.5f, 0, 0, 1);
        _fan.render();
    }

    @Override
    public void stop() {
        System.out.println("(SpinExample) stopped after " + _frames + " frames");
    }

    public static void main(String[] args) {
        GLHost.window(new SpinExample(800, 600), "vitamin", 800, 600);
    }
}
