package vitamin;

/**
 * Buffer mode enum
 */
public enum VBufferMode
{
    /**
     * NONE holds -1, which is not a GL usage value. getValue repeats every number below, so a new
     * mode needs a matching case there.
     */
    NONE           (-1),
    STATIC_DRAW    (35044),
    STATIC_READ    (35045),
    STATIC_COPY    (35046),
    DYNAMIC_DRAW   (35048),
    DYNAMIC_READ   (35049),
    DYNAMIC_COPY   (35050),
    STREAM_DRAW    (35040),
    STREAM_READ    (35041),
    STREAM_COPY    (35042);
    
    int _Value;

    // Static functions ---------------------------------------------------------------------------
    static public int getValue( VBufferMode id )
    {
        // A null id throws NullPointerException here. The trailing -1 is reached only by a
        // constant that has no case.
        switch (id)
        {
            case NONE:            { return   -1; }
            case STATIC_DRAW:     { return 35044; }    
            case STATIC_READ:     { return 35045; }
            case STATIC_COPY:     { return 35046; }    
            case DYNAMIC_DRAW:    { return 35048; }
            case DYNAMIC_READ:    { return 35049; }      
            case DYNAMIC_COPY:    { return 35050; }
            case STREAM_DRAW:     { return 35040; }
            case STREAM_READ:     { return 35041; }   
            case STREAM_COPY:     { return 35042; }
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
