package vitamin;

import javax.media.opengl.GL;

/**
 * Two textures of the same type, size and format, one read while the other is drawn into.
 */
public class VPingPongTexture
{
    GL          _gl;
    VTexture[]  _textures;

    public VPingPongTexture(GL gl, VTextureType textureType, int width, int height, int format)
    {
        this(gl, textureType, width, height, format, null);
    }

    /**
     * A null sampler gives the default VSamplerState.
     */
    public VPingPongTexture(GL gl, VTextureType textureType, int width, int height, int format, VSamplerState samp)
    {
        _gl = gl;
        // Any type other than 1D and rectangle gets TEXTURE_2D.
        int target = GL.GL_TEXTURE_2D;
        if (textureType == VTextureType.TEXTURE_1D)
            target = GL.GL_TEXTURE_1D;
        else if (textureType == VTextureType.TEXTURE_RECT)
            target = GL.GL_TEXTURE_RECTANGLE_ARB;

        _textures = new VTexture[2];
        for (int i = 0; i < 2; i++)
        {
            _textures[i] = new VTexture(gl, target);
            _textures[i]._textureType = textureType;
            // Both textures share the same sampler object. A null samp gives each one its own
            // default sampler.
            _textures[i].create(target, width, height, format, samp);
        }
    }
}
