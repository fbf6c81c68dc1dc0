/*
 * Pairs each buffer usage hint with its OpenGL usage constant, with NONE carrying -1 to mean no
 * hint. The constructor stores the constant per entry and getGLValue reads it back, while the
 * static getValue gives the same numbers by switching on the entry.
 */
package vitamin;

import javax.media.opengl.GL;

/**
 * Buffer mode enum
 */
public enum VBufferMode
{
    NONE           (-1),
    STATIC_DRAW    (GL.GL_STATIC_DRAW),
    STATIC_READ    (GL.GL_STATIC_READ),
    STATIC_COPY    (GL.GL_STATIC_COPY),
    DYNAMIC_DRAW   (GL.GL_DYNAMIC_DRAW),
    DYNAMIC_READ   (GL.GL_DYNAMIC_READ),
    DYNAMIC_COPY   (GL.GL_DYNAMIC_COPY),
    STREAM_DRAW    (GL.GL_STREAM_DRAW),
    STREAM_READ    (GL.GL_STREAM_READ),
    STREAM_COPY    (GL.GL_STREAM_COPY);
    
    int _Value;

    // Static functions ---------------------------------------------------------------------------
    static public int getValue( VBufferMode id )
    {
        // Switching on a null argument throws NullPointerException; every current entry has its
        // own case, so the trailing -1 is reached only by an entry that lacks one.
        switch (id)
        {
            case NONE:            { return   -1; }
            case STATIC_DRAW:     { return GL.GL_STATIC_DRAW; }    
            case STATIC_READ:     { return GL.GL_STATIC_READ; }
            case STATIC_COPY:     { return GL.GL_STATIC_COPY; }    
            case DYNAMIC_DRAW:    { return GL.GL_DYNAMIC_DRAW; }
            case DYNAMIC_READ:    { return GL.GL_DYNAMIC_READ; }      
            case DYNAMIC_COPY:    { return GL.GL_DYNAMIC_COPY; }
            case STREAM_DRAW:     { return GL.GL_STREAM_DRAW; }
            case STREAM_READ:     { return GL.GL_STREAM_READ; }   
            case STREAM_COPY:     { return GL.GL_STREAM_COPY; }
        }
        
        // Default value  
        return -1;    
    }
    
    /**
     * Base Constructor
     * @param id GL usage value.
     */
    VBufferMode( int id )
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
