package vitamin;

import javax.media.opengl.GL;

/**
 * Filters, wrap modes and anisotropy a texture is created with. The default is linear filtering
 * without mipmaps and clamp-to-edge wrapping, so level 0 alone makes a texture complete.
 */
public class VSamplerState
{
    /**
     * A mipmap min filter needs mipmap levels, and VTexture.create makes level 0 only.
     */
    public int      _minFilter  = GL.GL_LINEAR;
    public int      _magFilter  = GL.GL_LINEAR;
    public int      _wrapS      = GL.GL_CLAMP_TO_EDGE;
    public int      _wrapT      = GL.GL_CLAMP_TO_EDGE;
    public int      _wrapR      = GL.GL_CLAMP_TO_EDGE;
    /**
     * 1 or less leaves the GL default.
     */
    public float    _anisotropy = 1.0f;

    public VSamplerState()
    {
    }

    /**
     * _wrapR stays clamp-to-edge and _anisotropy stays 1.
     */
    public VSamplerState(int minFilter, int magFilter, int wrapS, int wrapT)
    {
        _minFilter = minFilter;
        _magFilter = magFilter;
        _wrapS = wrapS;
        _wrapT = wrapT;
    }
}
