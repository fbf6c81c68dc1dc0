/*
 * Wraps one OpenGL GLSL program built from shader files. The load methods read each stage's file
 * into a new shader object and set that stage's enabled flag, then compile() compiles each enabled
 * stage, attaches it to a new program object, links it and validates it. enable() makes the
 * program in _program current and disable() clears it. The uniform setters look up a location by
 * name in that program on every call, so compile() must have run first. reload() only re-reads the
 * sources, so compile() must follow it. Errors and logs are printed rather than thrown.
 */
package vitamin;

import com.sun.opengl.util.BufferUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLException;

import vitamin.math.Matrix;

/**
 * This class provides an interface to facilitate usage of GLSL shaders.
 * Vertex shaders, Geometry shaders and Fragment shaders can be used.
 */
public class ShaderGLSL extends Shader {

    /**
     * Bit flags for the matrixState argument of setStateMatrix; MODELVIEW and PROJECTION are the
     * bits tested there, and they can be combined, so 1 | 2 = 3 selects both matrices.
     */
    public static final int MATRIX_MODELVIEW            =   1;
    public static final int MATRIX_PROJECTION           =   2;
    public static final int MATRIX_IDENTITY             =  16;
    public static final int MATRIX_TRANSPOSE            =  32;
    public static final int MATRIX_INVERSE              =  64;
    public static final int MATRIX_INVERSETRANSPOSE     = 128;

    /**
     * Program handle set by compile(); release() deletes it only when it is positive.
     */
    private int _program;
    /**
     * Shader object handles from glCreateShader, one per stage; compile(), reload() and release()
     * use each one only while the matching enabled flag is set.
     */
    private int _vertexShaderId;
    private int _fragmentShaderId;
    private int _geometryShaderId;

    /**
     * Geometry primitive types passed to glProgramParameteriEXT in compile(); only the load
     * overloads that take a geometry file set them.
     */
    private int _primitiveInputType;
    private int _primitiveOutputType;
    /**
     * Vertex count the geometry stage may emit, either the queried implementation limit or the
     * caller's value.
     */
    private int _outputVertices;

    /**
     * File names kept so reload() can read the same sources again.
     */
    String _vsFileName;
    String _gsFileName;
    String _fsFileName;

    
    /**
     * Only stores the context and names; no GL objects are created until a loader or compile()
     * runs.
     */
    public ShaderGLSL(GL gl, String name)
    {
        _gl = gl;
        _type = 3;
        _name = name;
    }

    public int getProgram() { return _program; }

    /**
     * A null file name skips that stage, and compile() runs at once with whatever stages are
     * enabled.
     */
    public void load(String vfile, String ffile)
    {
        if (vfile != null)
            loadVertexShader(vfile);

        if (ffile != null)
            loadFragmentShader(ffile);

        compile();
    }

    public void load(String vfile, String ffile, String gfile, int inputType, int outputType)
    {
        if (vfile != null)
            loadVertexShader(vfile);

        if (gfile != null)
            loadGeometryShader(gfile);

        if (ffile != null)
            loadFragmentShader(ffile);

        _primitiveInputType = inputType;
        _primitiveOutputType = outputType;
        
        // With no explicit count, asks GL for its GL_MAX_GEOMETRY_OUTPUT_VERTICES_EXT limit so the
        // geometry stage may emit as many vertices as the implementation allows; this must happen
        // before compile(), which passes the value on.
        int[] n = new int[1];
        _gl.glGetIntegerv(GL.GL_MAX_GEOMETRY_OUTPUT_VERTICES_EXT, n, 0);
        _outputVertices = n[0];

        compile();
    }

    /**
     * Same as the overload above, but the caller chooses the output vertex count, for example 3
     * when each input primitive emits one triangle.
     */
    public void load(String vfile, String ffile, String gfile, int inputType, int outputType, int outputVerts)
    {
        if (vfile != null)
            loadVertexShader(vfile);

        if (gfile != null)
            loadGeometryShader(gfile);

        if (ffile != null)
            loadFragmentShader(ffile);

        _primitiveInputType = inputType;
        _primitiveOutputType = outputType;
        _outputVertices = outputVerts;

        compile();
    }

    /**
     * Creates a new shader object and stores the file's source in it; nothing is compiled until
     * compile(). An empty file gives an empty source string; a missing file is reported and
     * this call enables no stage.
     */
    public void loadVertexShader(String filename)
    {
        // The handle is replaced before the file is opened, so the old handle for this stage is no
        // longer held by this object.
        _vertexShaderId = _gl.glCreateShader(GL.GL_VERTEX_SHADER);
        _vsFileName = filename;

        FileReader fr = null;
        try {
            fr = new FileReader(filename);
        } catch(FileNotFoundException e) {
            System.err.println("(ShaderGLSL)  Vertex: '"+ filename + "' not found!" + e);
            return;
        }

        System.out.println("(ShaderGLSL)  Loading GLSL vertex shader: " + filename);

        BufferedReader brv = new BufferedReader(fr);
	// readLine strips line endings, so each line gets "\n" back; this keeps line numbers in
	// compiler logs matching the file and ends preprocessor lines such as #version.
	String source = "";
	String line = null;

	try {
	    line = brv.readLine();
        } catch(IOException e) {
            System.err.println("(ShaderGLSL)  Failed reading fragment shader source!" + e);
        }

        while ( line != null ) {
            source += line + "\n";
            try {
                line = brv.readLine();
            } catch(IOException e) {
                System.err.println("(ShaderGLSL)  Failed reading fragment shader source!" + e);
            }
        }

        try {
            brv.close();
        } catch(IOException e) {}

        // One string with a null length array, so GL reads the whole string up to its terminator.
        _gl.glShaderSource(_vertexShaderId, 1, new String[]{source}, null, 0);

        // This flag is what compile(), reload() and release() test for this stage.
        _vertexShaderEnabled = true;
    }

    public void loadFragmentShader(String filename)
    {

        // Same steps as loadVertexShader, for the fragment stage.
        _fragmentShaderId = _gl.glCreateShader(GL.GL_FRAGMENT_SHADER);
        _fsFileName = filename;

        FileReader fr = null;
        try {
            fr = new FileReader(filename);
        } catch(FileNotFoundException e) {
            System.err.println("(ShaderGLSL)  Fragment: '"+ filename + "' not found!" + e);
            return;
        }
        
        System.out.println("(ShaderGLSL)  Loading GLSL fragment shader: " + filename);

        BufferedReader brv = new BufferedReader(fr);
	String source = "";
	String line = null;

	try {
	    line = brv.readLine();
        } catch(IOException e) {
            System.err.println("(ShaderGLSL)  Failed reading fragment shader source!" + e);
        }

        while ( line != null ) {
            source += line + "\n";
            try {
                line = brv.readLine();
            } catch(IOException e) {
                System.err.println("(ShaderGLSL)  Failed reading fragment shader source!" + e);
            }
        }

        try {
            brv.close();
        } catch(IOException e) {}

        _gl.glShaderSource(_fragmentShaderId, 1, new String[]{source}, null, 0);

        _fragmentShaderEnabled = true;
    }

    public void loadGeometryShader(String filename)
    {
        // Uses the EXT geometry shader token, so the context needs the EXT geometry shader
        // extension.
        _geometryShaderId = _gl.glCreateShader(GL.GL_GEOMETRY_SHADER_EXT);
        _gsFileName = filename;

        FileReader fr = null;
        try {
            fr = new FileReader(filename);
        } catch(FileNotFoundException e) {
            System.err.println("(ShaderGLSL)  GeometryShader: '"+ filename + "' not found!" + e);
            return;
        }

        System.out.println("(ShaderGLSL)  Loading GLSL geometry shader: " + filename);

        BufferedReader brv = new BufferedReader(fr);
	String source = "";
	String line = null;

        try {
	    line = brv.readLine();
        } catch(IOException e) {
            System.err.println("(ShaderGLSL)  Failed reading geometry shader source!" + e);
        }

        while ( line != null ) {
            source += line + "\n";
            try {
                line = brv.readLine();
            } catch(IOException e) {
                System.err.println("(ShaderGLSL)  Failed reading geometry shader source!" + e);
            }
        }

        try {
            brv.close();
        } catch(IOException e) {}

        _gl.glShaderSource(_geometryShaderId, 1, new String[]{source}, null, 0);

        // Marks the geometry stage for compile(), which then also sets the three geometry program
        // parameters.
        _geometryShaderEnabled = true;
    }

    /**
     * Stages are handled in vertex, geometry, fragment order; each is compiled, its status
     * printed, and then attached before the single link at the end.
     */
    public void compile()
    {
        // Each call creates a new program object and stores its handle in _program.
        _program = _gl.glCreateProgramObjectARB();

        if (_vertexShaderEnabled) {
            _gl.glCompileShader(_vertexShaderId);
            checkStatus("(VERTEX) CompileStatus:", GL.GL_OBJECT_COMPILE_STATUS_ARB, _vertexShaderId);
            _gl.glAttachShader(_program, _vertexShaderId);
            // Prints the shader's info log, which holds compiler warnings or errors.
            checkStatus("(VERTEX) ObjectInfo:", GL.GL_OBJECT_INFO_LOG_LENGTH_ARB, _vertexShaderId);
        }
        
        if (_geometryShaderEnabled) {
            _gl.glCompileShader(_geometryShaderId);
            checkStatus("(GEOMETRY) CompileStatus:", GL.GL_OBJECT_COMPILE_STATUS_ARB, _geometryShaderId);
            // The EXT geometry parameters are read when the program is linked, so they must be set
            // before glLinkProgram below.
            _gl.glProgramParameteriEXT(_program, GL.GL_GEOMETRY_INPUT_TYPE_EXT, _primitiveInputType);
            _gl.glProgramParameteriEXT(_program, GL.GL_GEOMETRY_OUTPUT_TYPE_EXT, _primitiveOutputType);
            _gl.glProgramParameteriEXT(_program, GL.GL_GEOMETRY_VERTICES_OUT_EXT, _outputVertices);
            _gl.glAttachShader(_program, _geometryShaderId);
            checkStatus("(GEOMETRY) ObjectInfo:", GL.GL_OBJECT_INFO_LOG_LENGTH_ARB, _geometryShaderId);
        }
        
        if (_fragmentShaderEnabled) {
            _gl.glCompileShader(_fragmentShaderId);
            checkStatus("(FRAGMENT) CompileStatus:", GL.GL_OBJECT_COMPILE_STATUS_ARB, _fragmentShaderId);
            _gl.glAttachShader(_program, _fragmentShaderId);
            checkStatus("(FRAGMENT) ObjectInfo:", GL.GL_OBJECT_INFO_LOG_LENGTH_ARB, _fragmentShaderId);
        }
        
        // Validation checks the program against the current GL state, and the printed log is the
        // program's info log.
        _gl.glLinkProgram(_program);
        _gl.glValidateProgram(_program);
        checkStatus("(GLSL PROGRAM)  ValidationStatus: ", GL.GL_OBJECT_VALIDATE_STATUS_ARB, _program);
    }

    @Override
    public void enable()
    {
        // glUniform calls write to the program in use, so enable() normally comes before the
        // setters.
        _gl.glUseProgram(_program);
    }

    @Override
    public void disable()
    {
        // Program 0 returns rendering to the fixed-function pipeline.
        _gl.glUseProgram(0);
    }

    /*
     * "float" version of bind parameters.
     */

    @Override
    public void setTextureParameter(String param, int texUnit)
    {
        // If the name is not an active uniform the location is -1, and GL ignores a glUniform call
        // at -1. texUnit is the unit index, for example 0 for GL_TEXTURE0, not a texture id.
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform1i(location, texUnit);
    }

    @Override
    public void setParameter1d(String param, double x)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // GLSL float uniforms take single precision, so the double is narrowed.
        _gl.glUniform1f(location, (float)x);
    }

    @Override
    public void setParameter1f(String param, float x)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform1f(location, x);
    }

    @Override
    public void setParameter1i(String param, int x)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform1i(location, x);
    }

    @Override
    public void setParameter1fv(String param, float[] v)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // Sets a float array uniform from the whole Java array; for example, a 4-element array
        // sets name[0] through name[3].
        _gl.glUniform1fv(location, v.length, v, 0);
    }

    @Override
    public void setParameter2f(String param, float x, float y)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform2f(location, x, y);
    }

    @Override
    public void setParameter2i(String param, int x, int y)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform2i(location, x, y);
    }

    @Override
    public void setParameter3f(String param, float x, float y, float z)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform3f(location, x, y, z);
    }

    @Override
    public void setParameter3fv(String param, float[] v)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // a single vec3; arrays of vectors go through setParameter3fArray
        _gl.glUniform3fv(location, 1, v, 0);
    }

    public void setParameter3fArray(String param, float[] v, int count)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // Uploads count vec3 values, so v needs 3 * count floats; count 2 reads v[0..5].
        _gl.glUniform3fv(location, count, v, 0);
    }

    @Override
    public void setParameter4f(String param, float x, float y, float z, float w)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        _gl.glUniform4f(location, x, y, z, w);
    }

    @Override
    public void setParameter4fv(String param, float[] v)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // A single vec4 taken from v[0..3].
        _gl.glUniform4fv(location, 1, v, 0);
    }

    @Override
    public void setParameter4x4d(String param, double[] v)
    {
        // Prints a message only; nothing is sent to GL.
        System.err.println("(ShaderGLSL)  setParameter4x4d: function not implemented. Use float version instead");
    }

    @Override
    public void setParameter4x4f(String param, float[] m)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // Transpose is false, so m is read in column-major order, the order glGetFloatv returns,
        // with translation in m[12..14].
        _gl.glUniformMatrix4fv(location, 1, false, m, 0);
    }

    public void setParameter4x4f(String param, float[] m, boolean isMatrixTransposed)
    {
        int location = _gl.glGetUniformLocation(_program, param);
        // Pass true when m is laid out row by row, so GL transposes it on upload.
        _gl.glUniformMatrix4fv(location, 1, isMatrixTransposed, m, 0);
    }

    @Override
    public void setParameter4x4f(String semanticName, int matrix, int matrixType)
    {
        // Prints a message only; no uniform is set.
        System.err.println("(ShaderGLSL)  This function isn't supported for GLSL shaders.");
    }
    
    @Override
    public void setParameter4x4fBySemantic(String semanticName, int matrix, int matrixType)
    {
        // Prints a message only; no uniform is set.
        System.err.println("(ShaderGLSL)  This function isn't supported for GLSL shaders.");
    }

    @Override
    public void setMatrixParameterSemantic(String param, int matrix, int matrixType)
    {
        //does nothing in GLSL
    }

    @Override
    public void setMatrixParameterSemantic(String param, float[] m)
    {
        //does nothing in GLSL
    }



    /*
     * "semantic" version of bind parameters.
     */

    @Override
    public void setParameterSemantic(String param, float x)
    {
        //does nothing in GLSL
    }

    @Override
    public void setParameterSemantic(String param, float x, float y)
    {
        //does nothing in GLSL
    }

    @Override
    public void setParameterSemantic(String param, float x, float y, float z)
    {
        //does nothing in GLSL
    }

    @Override
    public void setParameterSemantic(String param, float x, float y, float z, float w)
    {
        //does nothing in GLSL
    }

    /**
     * Copies fixed-function matrices into a mat4 uniform. matrixState 1 sends modelview, 2 sends
     * projection, and 3 sends both combined through Matrix.mul. Any value with neither bit set
     * sends nothing. Transposing happens in Java, so GL's transpose flag stays false.
     */
    public void setStateMatrix(String paramName, int matrixState, boolean transposeMatrix)
    {
        if (_program < 0) {
            return;
        }

        int location = _gl.glGetUniformLocationARB(_program, paramName);
        // Location -1 means the name is not an active uniform; this is reported, and no matrix is
        // read from GL.
        if (location < 0) {
            System.err.println("(ShaderGLSL)  setStateMatrix: Failed to get uniform location");
            return;
        }

        Matrix MV = null;
        Matrix P = null;
        Matrix MVP = null;
        
        // Get modelview
        if ((matrixState & MATRIX_MODELVIEW) != 0) {
            MV = new Matrix();
            // glGetFloatv writes the 16 matrix values into the Matrix's m array.
            _gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, MV.m, 0);
        }

        // Get projection
        if ((matrixState & MATRIX_PROJECTION) != 0) {
            P = new Matrix();
            _gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, P.m, 0);
        }

        // both?
        if (MV != null && P != null) {
            // Order matters: projection times modelview, so vertices are transformed by modelview
            // first; Matrix.mul(a, b) applies a first, then b.
            MVP = Matrix.mul(MV, P);
            if (transposeMatrix) {
                MVP.transpose();
            }
            // Any transpose was already applied above, so GL is told not to transpose again.
            _gl.glUniformMatrix4fv(location, 1, false, MVP.getFloatArray(), 0);
        }

        // maybe only MV?
        else if (MV != null) {
            if (transposeMatrix) {
                MV.transpose();
            }
            _gl.glUniformMatrix4fv(location, 1, false, MV.getFloatArray(), 0);
        }

        // or P?
        else if (P != null) {
            if (transposeMatrix) {
                P.transpose();
            }
            _gl.glUniformMatrix4fv(location, 1, false, P.getFloatArray(), 0);
        }

    }

    /**
     * Reads one integer for the given status query into iVal and uses it as the byte count of the
     * info log. A log longer than one character is printed and ends the call. Otherwise the
     * pending GL error is printed, and for compile status queries a success message is printed. A
     * value below 1 prints an error and returns at once.
     */
    protected void checkStatus(String title, int status, int obj)
    {
        IntBuffer iVal = BufferUtil.newIntBuffer(1);
        _gl.glGetObjectParameterivARB(obj, status, iVal);
        int length = iVal.get();
        if( length < 1 ) {
            System.err.println( "(ShaderGLSL)  Error occured with object parameter." );
            return;
        }
        ByteBuffer infoLog = BufferUtil.newByteBuffer(length);
        // get() moved the position to 1, which equals the limit, so flip() resets it to 0 and
        // leaves room for glGetInfoLogARB to write back the returned length.
        iVal.flip();
        _gl.glGetInfoLogARB(obj, length, iVal, infoLog);
        byte[] infoBytes = new byte[length];
        infoLog.get(infoBytes);
        // Decoded with the platform default charset; a log of one character or less is treated as
        // empty by the test below.
        String msg = new String(infoBytes);
        if (msg.length() > 1) {
            System.err.println("(ShaderGLSL)  " + title + " : " + msg);
            return;
        }

        try {
            // glGetError returns the recorded error code and clears it, so this reports at most
            // one error per call.
            int err = _gl.glGetError();
            if (err != 0) {
                System.err.println("(ShaderGLSL) OpenGL Error ID: " + err);
            }
        } catch (GLException e) {
            System.err.println("(ShaderGLSL) GLException: " + e);
        }

        if (status == GL.GL_OBJECT_COMPILE_STATUS_ARB) {
            if (length == 0) {
                System.err.println("(ShaderGLSL)  There was a problem compiling the shader: " + obj);
                return;
            }
            System.out.println("(ShaderGLSL)  [" + title + "] Shader was compiled sucessfully! " + obj);
            return;
        }
    }


    /**
     * For each enabled stage, deletes the shader object and reloads its stored file into a new
     * one. The program is not rebuilt here, so compile() must be called afterwards before the new
     * sources take effect.
     */
    public void reload()
    {
        if (_vertexShaderEnabled)
        {
            _gl.glDeleteShader(_vertexShaderId);
            loadVertexShader(_vsFileName);
        }

        if (_fragmentShaderEnabled)
        {
            _gl.glDeleteShader(_fragmentShaderId);
            loadFragmentShader(_fsFileName);
        }

        if (_geometryShaderEnabled)
        {
            _gl.glDeleteShader(_geometryShaderId);
            loadGeometryShader(_gsFileName);
        }
    }

    /**
     * Deletes every enabled stage's shader object and then the program.
     */
    public void release()
    {
        if (_vertexShaderEnabled)
            _gl.glDeleteShader(_vertexShaderId);

        if (_fragmentShaderEnabled)
            _gl.glDeleteShader(_fragmentShaderId);

        if (_geometryShaderEnabled)
            _gl.glDeleteShader(_geometryShaderId);

        if (_program > 0)
            _gl.glDeleteProgram(_program);
    }

}
