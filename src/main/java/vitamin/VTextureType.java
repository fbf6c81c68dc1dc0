package vitamin;

/**
 * Texture type tag set by the texture classes.
 */
public enum VTextureType
{
    TEXTURE_1D,
    TEXTURE_2D,
    TEXTURE_RECT
}
