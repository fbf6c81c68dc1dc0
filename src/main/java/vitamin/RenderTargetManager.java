/*
 * Queries GL_MAX_COLOR_ATTACHMENTS_EXT, the number of color attachments one framebuffer object may
 * hold.
 */
package vitamin;

import javax.media.opengl.GL;

public class RenderTargetManager {
	
	GL _gl;
	
	public RenderTargetManager(GL gl){
		_gl	=	gl;
	}
	
	public int getNumOfColorAttachments(){
		int maxbuffers[] = new int[1];
		_gl.glGetIntegerv(GL.GL_MAX_COLOR_ATTACHMENTS_EXT, maxbuffers, 0);
		return maxbuffers[0];
	}
	

}
