/*
 * Drives a CgFX effect through the Cg runtime. load creates a context, registers the GL states so
 * pass assignments can be applied, creates the effect from the file and then has setFirstTechnique
 * pick a technique. enable applies the first pass's state via setPass and disable undoes it via
 * resetPass, so each disable must follow an enable. Every parameter setter looks its parameter up
 * in the effect on each call, by name or by semantic, and passes the handle to the matching Cg
 * call; release destroys the effect, if one was made, and then the context.
 */
package vitamin;

import com.sun.opengl.cg.CGcontext;
import com.sun.opengl.cg.CGeffect;
import com.sun.opengl.cg.CGparameter;
import com.sun.opengl.cg.CGpass;
import com.sun.opengl.cg.CGtechnique;
import com.sun.opengl.cg.CgGL;

import javax.media.opengl.GL;

/**
 * A CgFX effect: its first valid technique is used, and only that technique's first pass.
 * Parameters are effect parameters, found by name or by semantic.
 */
public class ShaderCGFX extends Shader {

    private CGcontext _context;
    private CGeffect _effect;
    private CGtechnique _technique;
    private CGpass _pass;


    public ShaderCGFX(GL gl, String name)
    {
        _gl = gl;
        _type = 2;
        _name = name;
    }

    /**
     * Creates a Cg context with the GL states registered and texture parameters managed by Cg,
     * then the effect. If the file cannot be loaded the effect stays null and this is reported.
     */
    public void load(String cgfxFile)
    {
        _context = CgGL.cgCreateContext();
        // Registering the GL states lets cgSetPassState apply the state assignments written in
        // each pass; without it those assignments are not understood.
        CgGL.cgGLRegisterStates(_context);
        // With managed texture parameters Cg binds sampler textures itself when a pass is set,
        // which is why setTextureParameter needs no separate enable call.
        CgGL.cgGLSetManageTextureParameters(_context, true);

        System.out.println("(ShaderCGFX)  Loading CgFX effect: " + cgfxFile);
        _effect = CgGL.cgCreateEffectFromFile(_context, cgfxFile, null);
        if (_effect == null) {
            System.err.println("(ShaderCGFX)  Effect: '" + cgfxFile + "' could not be loaded!");
            // Returning here skips setFirstTechnique, so _technique stays null.
            return;
        }

        setFirstTechnique();
    }

    /**
     * Selects the first technique that validates on this GL.
     */
    public void setFirstTechnique()
    {
        // Techniques are tried in the order the effect declares them and each is validated against
        // the current GL; with techniques A and B where only B validates, A is skipped and B is
        // kept.
        _technique = CgGL.cgGetFirstTechnique(_effect);
        while (_technique != null && !CgGL.cgValidateTechnique(_technique)) {
            _technique = CgGL.cgGetNextTechnique(_technique);
        }

        // When none validates the walk ends on null, which is only reported.
        if (_technique == null) {
            System.err.println("(ShaderCGFX)  No valid technique in effect '" + _name + "'");
        }
    }

    /**
     * Sets the GL state of the technique's first pass; resetPass() restores it.
     */
    public void setPass()
    {
        // The pass is fetched anew on each call and kept in _pass so that resetPass undoes exactly
        // the pass that was set.
        _pass = CgGL.cgGetFirstPass(_technique);
        CgGL.cgSetPassState(_pass);
    }

    public void resetPass()
    {
        CgGL.cgResetPassState(_pass);
    }

    @Override
    public void enable()
    {
        setPass();
    }

    @Override
    public void disable()
    {
        resetPass();
    }

    public void release()
    {
        // A failed load leaves _effect null, in which case only the context is destroyed.
        if (_effect != null)
            CgGL.cgDestroyEffect(_effect);

        CgGL.cgDestroyContext(_context);
    }


    /*
     * "name" version of bind parameters.
     */

    /**
     * texId is a GL texture name; the sampler's states are applied with it.
     */
    @Override
    public void setTextureParameter(String param, int texId)
    {
        CGparameter p = CgGL.cgGetNamedEffectParameter(_effect, param);
        CgGL.cgGLSetTextureParameter(p, texId);
        // Applies the sampler state block the effect declares for this sampler, such as filters
        // and wrap modes, to the texture just assigned.
        CgGL.cgSetSamplerState(p);
    }

    @Override
    public void setParameter1d(String param, double x)
    {
        CgGL.cgSetParameter1d(CgGL.cgGetNamedEffectParameter(_effect, param), x);
    }

    @Override
    public void setParameter1f(String param, float x)
    {
        CgGL.cgSetParameter1f(CgGL.cgGetNamedEffectParameter(_effect, param), x);
    }

    @Override
    public void setParameter1i(String param, int x)
    {
        CgGL.cgSetParameter1i(CgGL.cgGetNamedEffectParameter(_effect, param), x);
    }

    /**
     * v holds one value per element of a float array parameter.
     */
    @Override
    public void setParameter1fv(String param, float[] v)
    {
        // The count is v.length and the trailing c means column-major order.
        CgGL.cgSetParameterValuefc(CgGL.cgGetNamedEffectParameter(_effect, param), v.length, v, 0);
    }

    @Override
    public void setParameter2f(String param, float x, float y)
    {
        CgGL.cgSetParameter2f(CgGL.cgGetNamedEffectParameter(_effect, param), x, y);
    }

    @Override
    public void setParameter2i(String param, int x, int y)
    {
        CgGL.cgSetParameter2i(CgGL.cgGetNamedEffectParameter(_effect, param), x, y);
    }

    @Override
    public void setParameter3f(String param, float x, float y, float z)
    {
        CgGL.cgSetParameter3f(CgGL.cgGetNamedEffectParameter(_effect, param), x, y, z);
    }

    @Override
    public void setParameter3fv(String param, float[] v)
    {
        CgGL.cgSetParameter3fv(CgGL.cgGetNamedEffectParameter(_effect, param), v, 0);
    }

    @Override
    public void setParameter4f(String param, float x, float y, float z, float w)
    {
        CgGL.cgSetParameter4f(CgGL.cgGetNamedEffectParameter(_effect, param), x, y, z, w);
    }

    @Override
    public void setParameter4fv(String param, float[] v)
    {
        CgGL.cgSetParameter4fv(CgGL.cgGetNamedEffectParameter(_effect, param), v, 0);
    }

    /**
     * v is column-major, as GL matrix queries return it.
     */
    @Override
    public void setParameter4x4d(String param, double[] v)
    {
        CgGL.cgSetMatrixParameterdc(CgGL.cgGetNamedEffectParameter(_effect, param), v, 0);
    }

    @Override
    public void setParameter4x4f(String param, float[] m)
    {
        CgGL.cgSetMatrixParameterfc(CgGL.cgGetNamedEffectParameter(_effect, param), m, 0);
    }

    @Override
    public void setParameter4x4f(String param, int matrix, int matrixType)
    {
        // Copies the GL matrix current at the time of the call: matrix 4 with type 3 uploads the
        // inverse transpose of the model-view, so set it after the transforms.
        CgGL.cgGLSetStateMatrixParameter(CgGL.cgGetNamedEffectParameter(_effect, param), matrix, matrixType);
    }


    /*
     * "semantic" version of bind parameters.
     */

    @Override
    public void setParameter4x4fBySemantic(String semanticName, int matrix, int matrixType)
    {
        // The parameter is chosen by the semantic it carries in the effect, not by its name, so
        // any effect that tags its matrix with that semantic receives it.
        CgGL.cgGLSetStateMatrixParameter(CgGL.cgGetEffectParameterBySemantic(_effect, semanticName), matrix, matrixType);
    }

    @Override
    public void setMatrixParameterSemantic(String param, int matrix, int matrixType)
    {
        // Same call as setParameter4x4fBySemantic; here param is a semantic, not a parameter name.
        CgGL.cgGLSetStateMatrixParameter(CgGL.cgGetEffectParameterBySemantic(_effect, param), matrix, matrixType);
    }

    @Override
    public void setMatrixParameterSemantic(String param, float[] m)
    {
        // m is read from offset 0 in column-major order.
        CgGL.cgSetMatrixParameterfc(CgGL.cgGetEffectParameterBySemantic(_effect, param), m, 0);
    }

    @Override
    public void setParameterSemantic(String param, float x)
    {
        // These four setters take a semantic in param, unlike the same-named ShaderCG setters,
        // which take a parameter name.
        CgGL.cgSetParameter1f(CgGL.cgGetEffectParameterBySemantic(_effect, param), x);
    }

    @Override
    public void setParameterSemantic(String param, float x, float y)
    {
        CgGL.cgSetParameter2f(CgGL.cgGetEffectParameterBySemantic(_effect, param), x, y);
    }

    @Override
    public void setParameterSemantic(String param, float x, float y, float z)
    {
        CgGL.cgSetParameter3f(CgGL.cgGetEffectParameterBySemantic(_effect, param), x, y, z);
    }

    @Override
    public void setParameterSemantic(String param, float x, float y, float z, float w)
    {
        CgGL.cgSetParameter4f(CgGL.cgGetEffectParameterBySemantic(_effect, param), x, y, z, w);
    }
}
