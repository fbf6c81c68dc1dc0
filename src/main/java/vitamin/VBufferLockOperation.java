package vitamin;

/**
 * Access mode for mapping a buffer object.
 */
public enum VBufferLockOperation
{
    READ_ONLY   (35000),
    WRITE_ONLY  (35001),
    READ_WRITE  (35002);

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
