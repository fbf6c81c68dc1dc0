/*
 * Keeps an ordered list of textures and a separate ordered list of shader parameter names, and
 * pairs them by position when binding. Textures are either loaded from file names as 2D textures
 * with the GL of the current context, or added as ready objects. bindTextures puts the i-th
 * texture on texture unit i, while bindTexturesToEffect hands each texture's ID to the shader
 * parameter at the same position.
 */
package vitamin;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * VMultiTexture - helper class, allows you to load and assign multiple textures to predefined shader parameter
 *
 * example:
 *
 * String[] _modelTextureParams = {"ModelTexture01", "ModelTexture02", "ModelTexture03", "ModelTexture04"};
 * String[] _textures = {VStringUtils.dataPath("earth_surface.jpg"),
 *                       VStringUtils.dataPath("earth_cloudsfog_a.jpg"),
 *                       VStringUtils.dataPath("earth_clouds.jpg"),
 *                       VStringUtils.dataPath("earth_glow.jpg")
 *                       };
 *
 * _earthTextures = new VMultiTexture(_textures, _modelTextureParams);
 * ...
 *
 * before you render your object:
 * _earthTextures.bindTexturesToEffect(_vsh);
 */
public class VMultiTexture {

    int                     _NumOfTextures;
    List<VTexture>          _Textures;

    int                     _NumOfParams;
    List<String>            _ShaderParameters;

    /**
     * Starts with empty lists; textures and parameter names are then added one by one, in the
     * order they should pair up.
     */
    public VMultiTexture(){
        _Textures           = null;
        _NumOfTextures      = 0;
        _NumOfParams        = 0;

        _Textures       = new ArrayList<VTexture>();
        _ShaderParameters   = new ArrayList<String>();
    }

    /**
     * Loads each file as a 2D texture but adds no parameter names, so these textures need
     * addShaderParameter calls or the bindTexturesToEffect overload that takes its own names.
     */
    public VMultiTexture( String[] fileNames ){
        GL gl = GLU.getCurrentGL();
        _Textures      = new ArrayList<VTexture>();
        _ShaderParameters   = new ArrayList<String>();
        _NumOfTextures = 0;
        _NumOfParams   = 0;

        for( int i=0; i<fileNames.length; i++){
            VTexture2D tex = new VTexture2D(gl, fileNames[i]);
            _Textures.add(tex);
            _NumOfTextures++;
        }
    }

    /**
     * Pairs by index, so fileNames[2] will be bound to shaderParams[2]; both arrays are copied in
     * full even if their lengths differ.
     */
    public VMultiTexture(String[] fileNames, String[] shaderParams){
        GL gl = GLU.getCurrentGL();
        _Textures           = new ArrayList<VTexture>();
        _ShaderParameters   = new ArrayList<String>();
        _NumOfTextures = 0;
        _NumOfParams   = 0;

        for( int i=0; i<fileNames.length; i++){
            VTexture2D tex = new VTexture2D(gl, fileNames[i]);
            _Textures.add(tex);
            _NumOfTextures++;
        }

        for( int i=0; i<shaderParams.length; i++){
            _ShaderParameters.add(shaderParams[i]);
            _NumOfParams++;
        }
    }

    public void addShaderParameter(String param){
        _ShaderParameters.add(param);
        _NumOfParams++;
    }

    public void addTexture(VTexture tex){
        _Textures.add(tex);
        _NumOfTextures++;
    }

    public void addTexture(String fileName){
        GL gl = GLU.getCurrentGL();
        VTexture2D tex = new VTexture2D(gl, fileName);
        _Textures.add(tex);
        _NumOfTextures++;
    }

    public int getTextureID(int index){
        // An out-of-range index gives -1 instead of throwing.
        if(index>=0 && index<_Textures.size())
            return _Textures.get(index).getID();
        return -1;
    }

    public VTexture getTexture(int index){
        if(index>=0 && index<_Textures.size())
            return _Textures.get(index);
        return null;
    }

    /**
     * List.remove(int) shifts later textures down one place, which changes their pairing with
     * parameter names and texture units; an invalid index throws IndexOutOfBoundsException.
     */
    public void removeTextureByIdx(int index){
        _Textures.remove(index);
    }

    public void removeTexture(VTexture tex){
        _Textures.remove(tex);
    }

    public void bindTextures(){
        int index = 0;
        // Unit numbers follow list order from 0, so three textures go to units 0, 1 and 2.
        for(VTexture tex : _Textures){
            tex.bind(index);
            index++;
        }
    }

    public void bindTexturesToEffect(Shader effect){
        if(effect==null){
            System.err.println("Effect is null. abort!");
            return;
        }

        int index = 0;
        // index advances only for non-null textures, so a null entry uses up no parameter name:
        // with textures [A, null, B], A gets name 0 and B gets name 1. There must be at least as
        // many names as non-null textures, or get throws IndexOutOfBoundsException.
        for(VTexture tex : _Textures){
            if(tex!=null){
                effect.setTextureParameter(_ShaderParameters.get(index), tex.getID());
                index++;
            }
        }
    }

    public void bindTexturesToEffect(Shader effect, String[] parameters){
        if(effect==null){
            System.err.println("Effect is null. abort!");
            return;
        }

        int index = 0;
        for(VTexture tex : _Textures){
            if(tex!=null){
                // Same pairing rule as above, applied to the caller's array; too few names throws
                // ArrayIndexOutOfBoundsException.
                effect.setTextureParameter(parameters[index], tex.getID());
                index++;
            }
        }
    }

    public void release(){
        // Each texture is released but kept in the list, so the list still holds the released
        // textures afterwards.
        for(VTexture tex : _Textures){
            if(tex!=null){
                tex.release();
            }
        }
    }
}
