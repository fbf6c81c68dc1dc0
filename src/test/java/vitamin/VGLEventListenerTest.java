package vitamin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Closeable;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import vitamin.host.GLHost;
import vitamin.shapes.Recti;

public class VGLEventListenerTest {

    int _setups, _draws;
    IntBuffer _pixels;

    /** Setup once, draw each frame after the built-in quad and triangle, in the host's window. */
    @Test
    public void runsInWindow() throws Exception {
        final CountDownLatch third = new CountDownLatch(1);
        VGLEventListener listener = new VGLEventListener(800, 600) {
            public void setup() {
                _setups++;
            }

            public void draw() {
                // Reading on the third frame shows that setup ran once across several draws.
                if (++_draws == 3) {
                    _pixels = getRenderer().copyWindowSurface(new Recti(0, 0, 800, 600));
                    third.countDown();
                }
            }

            public void stop() {
            }
        };
        Closeable window = GLHost.window(listener, "vitamin", 800, 600);
        // The timeout fails a window that never draws instead of hanging the run.
        assertTrue(third.await(30, TimeUnit.SECONDS));
        window.close();
        assertEquals(1, _setups);
        assertEquals(0xff00ff, pixel(150, 150)); // quad
        assertEquals(0xffffff, pixel(368, 350)); // triangle
        assertEquals(0xff0000, pixel(700, 550)); // clear colour
        assertEquals(0xff0000, pixel(420, 150)); // beside the triangle
    }

    /** The pixel at x, y (y down from the top) of the bottom-up window copy, without alpha. */
    int pixel(int x, int y) {
        // The copy is 800 wide and bottom row first, so top-down y becomes row 599 - y; pixel(150,
        // 150) reads index 150 + 449 * 800.
        return _pixels.get(x + (599 - y) * 800) & 0xffffff;
    }
}
