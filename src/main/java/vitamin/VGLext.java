package vitamin;

import com.sun.opengl.cg.CgGL;

import javax.media.opengl.GL;

/**
 * The VGLext class is a a helper class to find out which extended
 * functionality the current OpenGL implementation supports.
 *
 */
public class VGLext {

    /**
     * An internal string containing any vendor information on supported extensions
     */
    private String _extString;


    /**
     * Queries the list of supported extensions from the given GL wrapper.
     */
    public VGLext(VGL g){
        // Get list of supported OpenGL extensions
        _extString = g.gl().glGetString(GL.GL_EXTENSIONS);
    }

    /**
     * The CheckExtension function tries to find a match in the _extString.
     * @param ext - an extension name to be matched whole in the _extString
     */
    public boolean checkExtension(String ext){
        // Matches whole space-separated names only. Throws NullPointerException if the extension
        // query returned null.
        boolean f = (" " + _extString + " ").indexOf(" " + ext + " ") != -1;
        if(!f){
            System.err.println("(VGLext)  Extension '" + ext + "' is not supported");
        }
        return f;
    }

    /**
     * Raw space-separated list as returned by the driver, unparsed.
     */
    public String getExtensions(){
        return _extString;
    }


    //---------------------------------------------------------------------------------------------------------------

    public static void checkProfiles(){
        // Find out if CG_PROFILE_ARBVP1 is supported
        if (CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_ARBVP1)) {
            // Each profile is checked on its own and only supported ones are printed, so no output
            // means none of the eight was found.
            System.out.println("CG_PROFILE_ARBVP1 supported");
        }
        // Find out if CG_PROFILE_VP20 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_VP20)) {
            System.out.println("CG_PROFILE_VP20 supported");
        }
        // Find out if CG_PROFILE_VP30 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_VP30)) {
            System.out.println("CG_PROFILE_VP30 supported");
        }
        // Find out if CG_PROFILE_VP40 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_VP40)) {
            System.out.println("CG_PROFILE_VP40 supported");
        }
        // Find out if CG_PROFILE_ARBFP1 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_ARBFP1)) {
            System.out.println("CG_PROFILE_ARBFP1 supported");
        }
        // Find out if CG_PROFILE_FP20 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_FP20)) {
            System.out.println("CG_PROFILE_FP20 supported");
        }
        // Find out if CG_PROFILE_FP30 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_FP30)) {
            System.out.println("CG_PROFILE_FP30 supported");
        }
        // Find out if CG_PROFILE_FP40 is supported
        if(CgGL.cgGLIsProfileSupported(CgGL.CG_PROFILE_FP40)) {
            System.out.println("CG_PROFILE_FP40 supported");
        }
    }
}
