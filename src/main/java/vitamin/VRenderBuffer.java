package vitamin;

import javax.media.opengl.GL;

/**
 * A depth render buffer that a render target attaches to its framebuffer.
 */
public class VRenderBuffer
{
    GL      _gl;
    int[]   _id;
    int     _width, _height;

    public VRenderBuffer(GL gl, int width, int height)
    {
        _gl = gl;
        _width = width;
        _height = height;
    }

    /**
     * Creates the render buffer and attaches it as depth attachment of the bound framebuffer.
     */
    public void process()
    {
        _id = new int[1];
        _gl.glGenRenderbuffersEXT(1, _id, 0);
        _gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, _id[0]);
        _gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, GL.GL_DEPTH_COMPONENT, _width, _height);
        // This attaches to whatever framebuffer is bound now, so the target's framebuffer must be
        // bound first. The render buffer stays bound afterwards.
        _gl.glFramebufferRenderbufferEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, GL.GL_RENDERBUFFER_EXT, _id[0]);
    }
}
