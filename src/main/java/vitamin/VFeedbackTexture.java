/*
 * Passes every constructor argument unchanged to VPingPongTexture and adds no state of its own;
 * the overloads differ only by the sampler state.
 */
package vitamin;

import javax.media.opengl.GL;

public class VFeedbackTexture extends VPingPongTexture
{
    public VFeedbackTexture( GL gl, VTextureType textureType, int width, int height, int format )
    {
        super( gl, textureType, width, height, format );
    }
    
    public VFeedbackTexture( GL gl, VTextureType textureType, int width, int height, int format, VSamplerState samp )
    {
        super( gl, textureType, width, height, format, samp );
    }
}
