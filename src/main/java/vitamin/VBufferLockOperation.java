package vitamin;

import javax.media.opengl.GL;

/**
 * Access mode for mapping a buffer object.
 */
public enum VBufferLockOperation
{
    /**
     * Each constant carries the GL access token used when mapping; getGLValue returns it
     * unchanged.
     */
    READ_ONLY   (GL.GL_READ_ONLY),
    WRITE_ONLY  (GL.GL_WRITE_ONLY),
    READ_WRITE  (GL.GL_READ_WRITE);

    int _Value;

    VBufferLockOperation( int id )
    {
        this._Value = id;
    }

    /**
     * Gets GL value
     * @return GL value
     */
    public int getGLValue()
    {
        return this._Value;
    }
}
