package vitamin;

import javax.media.opengl.GL;

/**
 * Base class of the shader kinds ShaderManager holds: Cg programs (ShaderCG), CgFX effects
 * (ShaderCGFX) and GLSL programs (ShaderGLSL). Parameters are set by name or by semantic.
 */
public abstract class Shader {

    protected GL _gl;
    protected String _name;
    /**
     * 1 Cg, 2 CgFX, 3 GLSL; ShaderManager casts to the concrete class by this code.
     */
    protected int _type;
    /**
     * The index ShaderManager gave this shader.
     */
    protected int _id;

    /**
     * ShaderCG sets these only for stages whose program was created; enable, disable, release and
     * parameter lookup skip the other stages.
     */
    protected boolean _vertexShaderEnabled;
    protected boolean _fragmentShaderEnabled;
    protected boolean _geometryShaderEnabled;


    public void setId(int id)
    {
        _id = id;
    }

    /**
     * Binds the shader for the draws that follow. Each call is matched by disable(), which for
     * CgFX restores the pass state that enable set.
     */
    public abstract void enable();

    public abstract void disable();

    /**
     * GLSL takes a texture unit here, Cg and CgFX a GL texture name.
     */
    public abstract void setTextureParameter(String param, int texUnit);

    public abstract void setParameter1d(String param, double x);

    public abstract void setParameter1f(String param, float x);

    public abstract void setParameter1i(String param, int x);

    public abstract void setParameter1fv(String param, float[] v);

    public abstract void setParameter2f(String param, float x, float y);

    public abstract void setParameter2i(String param, int x, int y);

    public abstract void setParameter3f(String param, float x, float y, float z);

    public abstract void setParameter3fv(String param, float[] v);

    public abstract void setParameter4f(String param, float x, float y, float z, float w);

    public abstract void setParameter4fv(String param, float[] v);

    public abstract void setParameter4x4d(String param, double[] v);

    public abstract void setParameter4x4f(String param, float[] m);

    /**
     * matrix and matrixType are Cg's codes: CG_GL_MODELVIEW_MATRIX 4, CG_GL_PROJECTION_MATRIX 5,
     * CG_GL_TEXTURE_MATRIX 6, CG_GL_MODELVIEW_PROJECTION_MATRIX 7; CG_GL_MATRIX_IDENTITY 0,
     * _TRANSPOSE 1, _INVERSE 2, _INVERSE_TRANSPOSE 3. The GL state matrix is uploaded.
     */
    public abstract void setParameter4x4f(String param, int matrix, int matrixType);

    /**
     * Same codes as setParameter4x4f(String, int, int); the parameter is found by its semantic.
     */
    public abstract void setParameter4x4fBySemantic(String semanticName, int matrix, int matrixType);

    /**
     * The semantic setters look the parameter up by semantic in CgFX. ShaderCG has no such lookup
     * and treats the string as a parameter name.
     */
    public abstract void setMatrixParameterSemantic(String param, int matrix, int matrixType);

    public abstract void setMatrixParameterSemantic(String param, float[] m);

    /**
     * The overload picks the component count, from one to four floats.
     */
    public abstract void setParameterSemantic(String param, float x);

    public abstract void setParameterSemantic(String param, float x, float y);

    public abstract void setParameterSemantic(String param, float x, float y, float z);

    public abstract void setParameterSemantic(String param, float x, float y, float z, float w);
}
