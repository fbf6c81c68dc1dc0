/*
 * Stand-in for JOGL 1's native GLCanvas, Animator and GL context (test scope only): no registry
 * serves JOGL 1's native libraries, so this runs the JOGL 1 API (javax.media.opengl) on JOGL 2
 * (com.jogamp.opengl) and the system's OpenGL. It makes a JOGL 1 GL at run time whose calls go to
 * the JOGL 2 GL2 of the context current on the calling thread, a JOGL 1 GLContext around a JOGL 2
 * one, a window that runs a JOGL 1 GLEventListener, and an offscreen context for tests.
 */
package vitamin.host;

import static net.bytebuddy.matcher.ElementMatchers.isDeclaredBy;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLDrawable;
import javax.media.opengl.GLEventListener;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.Animator;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;

public final class GLHost {

    private static final Map<Method, Method> _targets = new ConcurrentHashMap<Method, Method>();
    private static GL _gl;
    private static GLOffscreenAutoDrawable _offscreen;

    private GLHost() {
    }

    /** The JOGL 1 GL: each call runs on the JOGL 2 GL2 current on the calling thread. */
    public static synchronized GL gl() {
        if (_gl == null) {
            InvocationHandler handler = (proxy, method, args) -> invoke(method, args);
            try {
                _gl = (GL) new ByteBuddy().subclass(Object.class).implement(GL.class)
                        .method(isDeclaredBy(GL.class))
                        .intercept(InvocationHandlerAdapter.of(handler).withoutMethodCache())
                        .make().load(GL.class.getClassLoader()).getLoaded()
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("(GLHost) cannot make the JOGL 1 GL", e);
            }
        }
        return _gl;
    }

    private static Object invoke(Method method, Object[] args) throws Throwable {
        Method target = _targets.computeIfAbsent(method, GLHost::target);
        Class<?>[] types = target.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == long.class && args[i] instanceof Integer) {
                args[i] = ((Integer) args[i]).longValue();
            }
        }
        GL2 gl2 = com.jogamp.opengl.GLContext.getCurrentGL().getGL2();
        Object result;
        try {
            result = target.invoke(gl2, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (method.getReturnType() == int.class && result instanceof Long) {
            return ((Long) result).intValue();
        }
        return result;
    }

    /** The GL2 method with the same name and parameter types (int may be long), else without ARB/EXT. */
    private static Method target(Method method) {
        String name = method.getName();
        Method m = find(name, method.getParameterTypes());
        if (m == null && name.matches(".*(ARB|EXT)")) {
            m = find(name.substring(0, name.length() - 3), method.getParameterTypes());
        }
        if (m == null) {
            throw new UnsupportedOperationException("(GLHost) no JOGL 2 method for " + method);
        }
        return m;
    }

    private static Method find(String name, Class<?>[] params) {
        try {
            return GL2.class.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            // try widened parameters below
        }
        for (Method m : GL2.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != params.length) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            boolean same = true;
            for (int i = 0; i < params.length && same; i++) {
                same = types[i] == params[i] || (params[i] == int.class && types[i] == long.class);
            }
            if (same) {
                return m;
            }
        }
        return null;
    }

    /** A JOGL 1 GLContext around a JOGL 2 context; current for GLU.getCurrentGL() and GLContext.getCurrent(). */
    public static class Context extends javax.media.opengl.GLContext {
        private final com.jogamp.opengl.GLContext _context;
        private final GLDrawable _drawable;
        private boolean _synchronized;

        public Context(com.jogamp.opengl.GLContext context, GLDrawable drawable) {
            _context = context;
            _drawable = drawable;
        }

        /** Makes this the current JOGL 1 context on this thread (null: none), as JOGL 1 does. */
        public static void setCurrent(javax.media.opengl.GLContext context) {
            javax.media.opengl.GLContext.setCurrent(context);
        }

        @Override
        public GLDrawable getGLDrawable() {
            return _drawable;
        }

        @Override
        public int makeCurrent() {
            int res = _context.makeCurrent();
            setCurrent(this);
            return res;
        }

        @Override
        public void release() {
            setCurrent(null);
            _context.release();
        }

        @Override
        public void copy(javax.media.opengl.GLContext source, int mask) {
            _context.copy(((Context) source)._context, mask);
        }

        @Override
        public void destroy() {
            _context.destroy();
        }

        @Override
        public boolean isSynchronized() {
            return _synchronized;
        }

        @Override
        public void setSynchronized(boolean isSynchronized) {
            _synchronized = isSynchronized;
        }

        @Override
        public GL getGL() {
            return gl();
        }

        @Override
        public void setGL(GL gl) {
            // JOGL 1's setGL replaces the context's GL; here it throws, and getGL always gives the
            // shared GL.
            throw new UnsupportedOperationException("(GLHost) setGL");
        }
    }

    private static GLCapabilities caps() {
        GLCapabilities caps = new GLCapabilities(GLProfile.get(GLProfile.GL2));
        caps.setAlphaBits(8);
        caps.setDepthBits(24);
        caps.setStencilBits(8);
        return caps;
    }

    /**
     * Offscreen mode for tests: a width x height JOGL 2 offscreen drawable whose context is made
     * current on the calling thread (the JOGL 1 context too); returns the JOGL 1 GL. A later call
     * destroys the previous drawable.
     */
    public static synchronized GL offscreen(int width, int height) {
        if (_offscreen != null) {
            Context.setCurrent(null);
            _offscreen.destroy();
        }
        GLCapabilities caps = caps();
        caps.setOnscreen(false);
        _offscreen = GLDrawableFactory.getFactory(caps.getGLProfile())
                .createOffscreenAutoDrawable(null, caps, null, width, height);
        _offscreen.display();
        new Context(_offscreen.getContext(), null).makeCurrent();
        return gl();
    }

    /**
     * Window mode: shows listener in a Frame holding a JOGL 2 AWT GLCanvas driven by an Animator,
     * calling init, reshape and display with the JOGL 1 context current, and adds listener to the
     * canvas as key and mouse listener where it is one. Closing the frame or the returned
     * Closeable stops the animator and disposes the frame.
     */
    public static Closeable window(final GLEventListener listener, String title, int width, int height) {
        final GLCanvas canvas = new GLCanvas(caps());
        final Context[] context = new Context[1];
        final GLAutoDrawable drawable = (GLAutoDrawable) Proxy.newProxyInstance(GLHost.class.getClassLoader(),
                new Class<?>[] { GLAutoDrawable.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getGL":
                        return gl();
                    case "getContext":
                        return context[0];
                    default:
                        try {
                            return canvas.getClass().getMethod(method.getName(), method.getParameterTypes())
                                    .invoke(canvas, args);
                        } catch (NoSuchMethodException e) {
                            throw new UnsupportedOperationException("(GLHost) " + method);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        canvas.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
            public void init(com.jogamp.opengl.GLAutoDrawable d) {
                context[0] = new Context(d.getContext(), drawable);
                Context.setCurrent(context[0]);
                listener.init(drawable);
                Context.setCurrent(null);
            }

            public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x, int y, int w, int h) {
                Context.setCurrent(context[0]);
                listener.reshape(drawable, x, y, w, h);
                Context.setCurrent(null);
            }

            public void display(com.jogamp.opengl.GLAutoDrawable d) {
                Context.setCurrent(context[0]);
                listener.display(drawable);
                Context.setCurrent(null);
            }

            // JOGL 1 listeners have no dispose, so nothing is passed on, and their displayChanged
            // is never called here.
            public void dispose(com.jogamp.opengl.GLAutoDrawable d) {
            }
        });
        if (listener instanceof KeyListener) {
            canvas.addKeyListener((KeyListener) listener);
        }
        if (listener instanceof MouseListener) {
            canvas.addMouseListener((MouseListener) listener);
        }
        if (listener instanceof MouseMotionListener) {
            canvas.addMouseMotionListener((MouseMotionListener) listener);
        }
        if (listener instanceof MouseWheelListener) {
            canvas.addMouseWheelListener((MouseWheelListener) listener);
        }
        canvas.setPreferredSize(new Dimension(width, height));
        final Frame frame = new Frame(title);
        final Animator animator = new Animator(canvas);
        final Runnable close = () -> {
            animator.stop();
            frame.dispose();
        };
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                new Thread(close).start(); // not on the AWT thread, which the animator may wait for
            }
        });
        frame.add(canvas);
        frame.pack();
        frame.setVisible(true);
        canvas.requestFocus();
        animator.start();
        return close::run;
    }
}
