/*
 * Wraps the Cg runtime for a vertex and fragment program. load creates a Cg context, compiles and
 * loads each given file, and sets a per-stage enabled flag that enable, disable, release and the
 * parameter lookup all check. enable binds each loaded program and turns on its profile, disable
 * turns the profiles off, and release destroys the programs and then the context. Each parameter
 * setter resolves the name through getParameter and hands the handle straight to the Cg set call,
 * so load must run before any of them; the semantic setters reuse the name setters.
 */
package vitamin;

import com.sun.opengl.cg.CGcontext;
import com.sun.opengl.cg.CGparameter;
import com.sun.opengl.cg.CGprogram;
import com.sun.opengl.cg.CgGL;

import javax.media.opengl.GL;

/**
 * A Cg vertex and fragment program pair, each compiled for the latest profile the GL supports.
 * A parameter is looked up in the vertex program first, then in the fragment program.
 */
public class ShaderCG extends Shader {

    private CGcontext _context;
    private CGprogram _vertexProgram;
    private CGprogram _fragmentProgram;
    private int _vertexProfile;
    private int _fragmentProfile;


    public ShaderCG(GL gl, String name)
    {
        _gl = gl;
        _type = 1;
        _name = name;
    }

    /**
     * Stages passed as null are skipped; the entry function of each file is main. A program that
     * cannot be created is reported and its stage stays disabled.
     */
    public void load(String vfile, String ffile)
    {
        // One context owns both programs; release destroys it only after the programs, so it must
        // outlive them.
        _context = CgGL.cgCreateContext();

        if (vfile != null) {
            System.out.println("(ShaderCG)  Loading Cg vertex program: " + vfile);
            // The profile is kept in a field because enable and disable switch it on and off
            // later; it is queried from the driver of the GL current at load time.
            _vertexProfile = CgGL.cgGLGetLatestProfile(CgGL.CG_GL_VERTEX);
            _vertexProgram = CgGL.cgCreateProgramFromFile(_context, CgGL.CG_SOURCE, vfile, _vertexProfile, "main", null);
            if (_vertexProgram == null) {
                System.err.println("(ShaderCG)  Vertex: '" + vfile + "' could not be loaded!");
            } else {
                // Only a program that was created is loaded into GL and flagged; while the flag is
                // false, enable, disable, release and getParameter all skip this stage.
                CgGL.cgGLLoadProgram(_vertexProgram);
                _vertexShaderEnabled = true;
            }
        }

        if (ffile != null) {
            System.out.println("(ShaderCG)  Loading Cg fragment program: " + ffile);
            _fragmentProfile = CgGL.cgGLGetLatestProfile(CgGL.CG_GL_FRAGMENT);
            _fragmentProgram = CgGL.cgCreateProgramFromFile(_context, CgGL.CG_SOURCE, ffile, _fragmentProfile, "main", null);
            if (_fragmentProgram == null) {
                System.err.println("(ShaderCG)  Fragment: '" + ffile + "' could not be loaded!");
            } else {
                CgGL.cgGLLoadProgram(_fragmentProgram);
                _fragmentShaderEnabled = true;
            }
        }
    }

    @Override
    public void enable()
    {
        // Each stage needs both steps: binding selects the program for its profile, and enabling
        // the profile makes GL run it instead of the fixed pipeline. A stage that failed to load
        // is left untouched.
        if (_vertexShaderEnabled) {
            CgGL.cgGLBindProgram(_vertexProgram);
            CgGL.cgGLEnableProfile(_vertexProfile);
        }

        if (_fragmentShaderEnabled) {
            CgGL.cgGLBindProgram(_fragmentProgram);
            CgGL.cgGLEnableProfile(_fragmentProfile);
        }
    }

    @Override
    public void disable()
    {
        // Only the profiles are turned off; the programs stay bound, and the next enable binds
        // them again anyway.
        if (_vertexShaderEnabled)
            CgGL.cgGLDisableProfile(_vertexProfile);

        if (_fragmentShaderEnabled)
            CgGL.cgGLDisableProfile(_fragmentProfile);
    }

    public void release()
    {
        if (_vertexShaderEnabled)
            CgGL.cgDestroyProgram(_vertexProgram);

        if (_fragmentShaderEnabled)
            CgGL.cgDestroyProgram(_fragmentProgram);

        // The context goes last, after the programs created in it.
        CgGL.cgDestroyContext(_context);
    }

    private CGparameter getParameter(String param)
    {
        // Returns null when neither enabled program has a parameter of this name; if both stages
        // declare the same name, the vertex one wins and the fragment one is never set through
        // this lookup.
        CGparameter p = null;
        if (_vertexShaderEnabled)
            p = CgGL.cgGetNamedParameter(_vertexProgram, param);

        if (p == null && _fragmentShaderEnabled)
            p = CgGL.cgGetNamedParameter(_fragmentProgram, param);

        return p;
    }


    /*
     * "name" version of bind parameters.
     */

    /**
     * texId is a GL texture name; it is bound to the sampler's unit while the program runs.
     */
    @Override
    public void setTextureParameter(String param, int texId)
    {
        CGparameter p = getParameter(param);
        // Setting the texture only records the association; the enable call on the next line is
        // what has Cg bind the texture to the sampler's unit whenever the program is bound.
        CgGL.cgGLSetTextureParameter(p, texId);
        CgGL.cgGLEnableTextureParameter(p);
    }

    @Override
    public void setParameter1d(String param, double x)
    {
        CgGL.cgSetParameter1d(getParameter(param), x);
    }

    @Override
    public void setParameter1f(String param, float x)
    {
        CgGL.cgSetParameter1f(getParameter(param), x);
    }

    @Override
    public void setParameter1i(String param, int x)
    {
        CgGL.cgSetParameter1i(getParameter(param), x);
    }

    /**
     * v holds one value per element of a float array parameter.
     */
    @Override
    public void setParameter1fv(String param, float[] v)
    {
        // The element count is v.length, so a 4-element v fills elements 0 to 3; the trailing c
        // means the values are taken in column-major order.
        CgGL.cgSetParameterValuefc(getParameter(param), v.length, v, 0);
    }

    @Override
    public void setParameter2f(String param, float x, float y)
    {
        CgGL.cgSetParameter2f(getParameter(param), x, y);
    }

    @Override
    public void setParameter2i(String param, int x, int y)
    {
        CgGL.cgSetParameter2i(getParameter(param), x, y);
    }

    @Override
    public void setParameter3f(String param, float x, float y, float z)
    {
        CgGL.cgSetParameter3f(getParameter(param), x, y, z);
    }

    @Override
    public void setParameter3fv(String param, float[] v)
    {
        // Three floats are read from v starting at offset 0; extra elements are ignored.
        CgGL.cgSetParameter3fv(getParameter(param), v, 0);
    }

    @Override
    public void setParameter4f(String param, float x, float y, float z, float w)
    {
        CgGL.cgSetParameter4f(getParameter(param), x, y, z, w);
    }

    @Override
    public void setParameter4fv(String param, float[] v)
    {
        CgGL.cgSetParameter4fv(getParameter(param), v, 0);
    }

    /**
     * v is column-major, as GL matrix queries return it.
     */
    @Override
    public void setParameter4x4d(String param, double[] v)
    {
        CgGL.cgSetMatrixParameterdc(getParameter(param), v, 0);
    }

    @Override
    public void setParameter4x4f(String param, float[] m)
    {
        CgGL.cgSetMatrixParameterfc(getParameter(param), m, 0);
    }

    @Override
    public void setParameter4x4f(String param, int matrix, int matrixType)
    {
        // Copies the GL matrix as it is at the moment of the call: matrix 7 with type 0 uploads
        // the current model-view-projection product, so call this after the transforms for the
        // draw are set.
        CgGL.cgGLSetStateMatrixParameter(getParameter(param), matrix, matrixType);
    }


    /*
     * "semantic" version of bind parameters: a Cg program has no lookup by semantic, so these
     * take the parameter's name and go to the setters by name.
     */

    @Override
    public void setParameter4x4fBySemantic(String semanticName, int matrix, int matrixType)
    {
        setParameter4x4f(semanticName, matrix, matrixType);
    }

    @Override
    public void setMatrixParameterSemantic(String param, int matrix, int matrixType)
    {
        setParameter4x4f(param, matrix, matrixType);
    }

    @Override
    public void setMatrixParameterSemantic(String param, float[] m)
    {
        setParameter4x4f(param, m);
    }

    @Override
    public void setParameterSemantic(String param, float x)
    {
        setParameter1f(param, x);
    }

    @Override
    public void setParameterSemantic(String param, float x, float y)
    {
        setParameter2f(param, x, y);
    }

    @Override
    public void setParameterSemantic(String param, float x, float y, float z)
    {
        setParameter3f(param, x, y, z);
    }

    @Override
    public void setParameterSemantic(String param, float x, float y, float z, float w)
    {
        setParameter4f(param, x, y, z, w);
    }
}
