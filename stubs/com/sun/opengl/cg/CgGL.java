/*
 * Stand-in for JOGL 1's com.sun.opengl.cg.CgGL (test scope only): NVIDIA's Cg runtime and JOGL 1's
 * jogl_cg library cannot be had, and no package does their work. Test classes come before the jar,
 * so this class replaces the jar's CgGL in tests; it has only the methods vitamin calls. There is
 * no Cg compiler: contexts, effects, techniques, passes, programs and parameters are plain handles
 * of the jar's classes; an effect or program from a file that does not exist is null, as Cg gives,
 * and so is anything asked of a null handle; state and parameter calls do nothing. A profile is
 * supported when the current GL has the extension Cg compiles it to.
 */
package com.sun.opengl.cg;

import java.io.File;
import java.nio.ByteBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class CgGL {

    public static final int CG_GL_VERTEX = 8;
    public static final int CG_GL_FRAGMENT = 9;
    public static final int CG_PROFILE_UNKNOWN = 6145;
    public static final int CG_PROFILE_VP20 = 6146;
    public static final int CG_PROFILE_FP20 = 6147;
    public static final int CG_PROFILE_VP30 = 6148;
    public static final int CG_PROFILE_FP30 = 6149;
    public static final int CG_PROFILE_ARBVP1 = 6150;
    public static final int CG_PROFILE_FP40 = 6151;
    public static final int CG_PROFILE_ARBFP1 = 7000;
    public static final int CG_PROFILE_VP40 = 7001;

    // Handles are made with the 64-bit classes' constructors: the jar's create() asks gluegen's
    // CPU class for the word size, and it knows no aarch64. A handle holds no data.
    private static ByteBuffer handle() {
        return ByteBuffer.allocate(0);
    }

    /** The GL extension Cg compiles each profile vitamin names to. */
    private static String extension(int profile) {
        switch (profile) {
        case CG_PROFILE_VP40: return "GL_NV_vertex_program3";
        case CG_PROFILE_VP30: return "GL_NV_vertex_program2";
        case CG_PROFILE_VP20: return "GL_NV_vertex_program1_1";
        case CG_PROFILE_ARBVP1: return "GL_ARB_vertex_program";
        case CG_PROFILE_FP40: return "GL_NV_fragment_program2";
        case CG_PROFILE_FP30: return "GL_NV_fragment_program";
        case CG_PROFILE_FP20: return "GL_NV_texture_shader2";
        case CG_PROFILE_ARBFP1: return "GL_ARB_fragment_program";
        default: return null;
        }
    }

    public static boolean cgGLIsProfileSupported(int profile) {
        String ext = extension(profile);
        String all = GLU.getCurrentGL().glGetString(GL.GL_EXTENSIONS);
        return ext != null && (" " + all + " ").contains(" " + ext + " ");
    }

    public static int cgGLGetLatestProfile(int profileClass) {
        int[] order = profileClass == CG_GL_VERTEX
                ? new int[] { CG_PROFILE_VP40, CG_PROFILE_VP30, CG_PROFILE_VP20, CG_PROFILE_ARBVP1 }
                : new int[] { CG_PROFILE_FP40, CG_PROFILE_FP30, CG_PROFILE_FP20, CG_PROFILE_ARBFP1 };
        for (int p : order) {
            if (cgGLIsProfileSupported(p)) {
                return p;
            }
        }
        return CG_PROFILE_UNKNOWN;
    }

    public static CGcontext cgCreateContext() {
        return new CGcontext64(handle());
    }

    public static void cgDestroyContext(CGcontext context) {
    }

    public static void cgGLRegisterStates(CGcontext context) {
    }

    public static void cgGLSetManageTextureParameters(CGcontext context, boolean flag) {
    }

    public static CGeffect cgCreateEffectFromFile(CGcontext context, String filename, String[] args) {
        return context != null && new File(filename).isFile() ? new CGeffect64(handle()) : null;
    }

    public static void cgDestroyEffect(CGeffect effect) {
    }

    public static CGtechnique cgGetFirstTechnique(CGeffect effect) {
        return effect != null ? new CGtechnique64(handle()) : null;
    }

    /** Without a compiler every technique counts as valid. */
    public static boolean cgValidateTechnique(CGtechnique technique) {
        return technique != null;
    }

    /** Each effect has one technique here. */
    public static CGtechnique cgGetNextTechnique(CGtechnique technique) {
        // The real cgGetNextTechnique gives the technique after this one; this stub always gives
        // null, so only the first technique is ever seen.
        return null;
    }

    public static CGpass cgGetFirstPass(CGtechnique technique) {
        return technique != null ? new CGpass64(handle()) : null;
    }

    public static void cgSetPassState(CGpass pass) {
    }

    public static void cgResetPassState(CGpass pass) {
    }

    public static CGparameter cgGetNamedEffectParameter(CGeffect effect, String name) {
        return effect != null ? new CGparameter64(handle()) : null;
    }

    public static CGparameter cgGetEffectParameterBySemantic(CGeffect effect, String semantic) {
        return effect != null ? new CGparameter64(handle()) : null;
    }

    public static CGprogram cgCreateProgramFromFile(CGcontext context, int type, String filename, int profile,
            String entry, String[] args) {
        return context != null && new File(filename).isFile() ? new CGprogram64(handle()) : null;
    }

    public static void cgGLLoadProgram(CGprogram program) {
    }

    public static void cgGLBindProgram(CGprogram program) {
    }

    public static void cgGLEnableProfile(int profile) {
    }

    public static void cgGLDisableProfile(int profile) {
    }

    public static void cgDestroyProgram(CGprogram program) {
    }

    public static CGparameter cgGetNamedParameter(CGprogram program, String name) {
        return program != null ? new CGparameter64(handle()) : null;
    }

    public static void cgGLSetTextureParameter(CGparameter param, int texobj) {
    }

    public static void cgGLEnableTextureParameter(CGparameter param) {
    }

    public static void cgSetSamplerState(CGparameter param) {
    }

    public static void cgSetParameter1d(CGparameter param, double x) {
    }

    public static void cgSetParameter1f(CGparameter param, float x) {
    }

    public static void cgSetParameter1i(CGparameter param, int x) {
    }

    public static void cgSetParameter2f(CGparameter param, float x, float y) {
    }

    public static void cgSetParameter2i(CGparameter param, int x, int y) {
    }

    public static void cgSetParameter3f(CGparameter param, float x, float y, float z) {
    }

    public static void cgSetParameter3fv(CGparameter param, float[] v, int offset) {
    }

    public static void cgSetParameter4f(CGparameter param, float x, float y, float z, float w) {
    }

    public static void cgSetParameter4fv(CGparameter param, float[] v, int offset) {
    }

    public static void cgSetParameterValuefc(CGparameter param, int n, float[] v, int offset) {
    }

    public static void cgSetMatrixParameterdc(CGparameter param, double[] m, int offset) {
    }

    public static void cgSetMatrixParameterfc(CGparameter param, float[] m, int offset) {
    }

    public static void cgGLSetStateMatrixParameter(CGparameter param, int matrix, int transform) {
    }
}
