package vitamin;

/**
 * Surface formats are indices into VTexture's format tables.
 */
public class SurfaceFormat
{
    /**
     * Returns format when it indexes VTexture's tables, else -1.
     */
    public static int getValue(int format)
    {
        // GLFormats has 27 entries, so 0 to 26 pass and 27 gives -1.
        if (format < 0 || format >= VTexture.GLFormats.length)
            return -1;
        return format;
    }
}
