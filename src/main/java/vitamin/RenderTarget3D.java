/*
 * Wraps an EXT framebuffer object that renders into one depth slice of a 3D texture. A depth
 * renderbuffer or a VRenderBuffer supplied by the caller gives the depth storage. The constructor
 * creates the volume texture, attaches slice 0 as color attachment 0, checks completeness and
 * rebinds framebuffer 0. bind() and unbind() save and restore the previous framebuffer binding and
 * viewport around drawing. To draw into another slice, setSlice() picks it and attachTexture()
 * attaches it while the framebuffer is bound, since setSlice() alone changes no GL state.
 */
package vitamin;

import javax.media.opengl.GL;

public class RenderTarget3D {
	
	// ATTRIBUTES
	GL			_gl;
	
	/**
	 * The 3D texture whose slices are drawn into.
	 */
	VTexture 	_tex;
	VTexture 	_depthTex;
	VRenderBuffer		_renderBuffer;
	
	/**
	 * Receives the framebuffer binding seen by bind(); it is made only when a framebuffer is made.
	 */
	int[]		_savedID;
	
	private int[]		_fboID;
	private int[]		_depthStencilBufferID;
	
	int 	   _targetID;
	/**
	 * Z index used by attach calls, kept between 0 and _depth - 1 by setSlice().
	 */
	int			_slice;
	int        _width, _height, _depth;

	boolean		_IsLocked; 

	// CONSTRUCTOR
	
	public RenderTarget3D(GL gl, int width, int height, int depth, int format){
		// Defaults to GL_TEXTURE_3D, a fresh VSamplerState and no VRenderBuffer, so a
		// GL_DEPTH_COMPONENT renderbuffer becomes the depth storage.
		this(gl, GL.GL_TEXTURE_3D, width, height, depth, format, new VSamplerState(),null, true);
		
	}

	public RenderTarget3D(GL gl, int width, int height, int depth, int format, VSamplerState samp){
		this(gl, GL.GL_TEXTURE_3D, width, height, depth, format, samp, null, true);
	}
	
	public RenderTarget3D(GL gl, int width, int height, int depth, int format, VSamplerState samp, VRenderBuffer renderBuffer){
		this(gl, GL.GL_TEXTURE_3D, width, height, depth, format, samp, renderBuffer, true);
	}
	
	public RenderTarget3D(GL gl, int width, int height, int depth, int format, VSamplerState samp, VRenderBuffer renderBuffer, boolean depthAttachment){
		this(gl, GL.GL_TEXTURE_3D, width, height, depth, format, samp, renderBuffer, depthAttachment);
	}
	
	/**
	 * Needs a current GL context and leaves framebuffer 0 bound on return. The only targetID
	 * accepted is GL_TEXTURE_3D.
	 */
	public RenderTarget3D(GL gl, int targetID, int width, int height, int depth, int format, VSamplerState samp, VRenderBuffer renderBuffer, boolean depthAttachment){
		_gl					= gl;
		_width 				= width;
		_height 			= height;
		_depth				= depth;
		// Slice 0 is the one attached at construction.
		_slice				= 0;
		_appViewport		= null;
		_targetID			= targetID;
		
		//--------------------------------------------------------------------------
		// RENDER TEXTURE FRAMEBUFFER

		int[] maxColorAttachments = new int[1];
		_gl.glGetIntegerv(GL.GL_MAX_COLOR_ATTACHMENTS_EXT, maxColorAttachments, 0);
		
		// Create texture for 3D target
		switch (_targetID) {
			case GL.GL_TEXTURE_3D:
				_tex 	= new VTexture(_gl);	// RenderTarget3D is only defined for GL_TEXTURE_3D
				break;
			default:
				System.err.println("(RenderTarget3D)  RenderTarget3D does not support this texture target");
				// Returns before any framebuffer exists, leaving _fboID and _savedID null.
				return;
		}
		
		// Will create the texture according to the specified VSamplerState and SurfaceFormat.
		switch (SurfaceFormat.getValue(format)) {
		case 4:		_tex.createTexture3D(_targetID, _width, _height, _depth, 4, samp);		break;
		case 5:		_tex.createTexture3D(_targetID, _width, _height, _depth, 5, samp);		break;
		case 6:		_tex.createTexture3D(_targetID, _width, _height, _depth, 6, samp);		break;
		case 7:		_tex.createTexture3D(_targetID, _width, _height, _depth, 7, samp);		break;
		case 8:		_tex.createTexture3D(_targetID, _width, _height, _depth, 8, samp);		break;
		case 9:		_tex.createTexture3D(_targetID, _width, _height, _depth, 9, samp);		break;
		case 10:	_tex.createTexture3D(_targetID, _width, _height, _depth, 10, samp);		break;
		case 11:	_tex.createTexture3D(_targetID, _width, _height, _depth, 11, samp);		break;
		case 12:	_tex.createTexture3D(_targetID, _width, _height, _depth, 12, samp);		break;
		case 19:	_tex.createTexture3D(_targetID, _width, _height, _depth, 19, samp);		break;
		case 20:	_tex.createTexture3D(_targetID, _width, _height, _depth, 20, samp);		break;
		case 21:	_tex.createTexture3D(_targetID, _width, _height, _depth, 21, samp);		break;
		case 22:	_tex.createTexture3D(_targetID, _width, _height, _depth, 22, samp);		break;
		case 23:	_tex.createTexture3D(_targetID, _width, _height, _depth, 23, samp);		break;
		default:													System.err.println("Surface Format not yet implemented");
		}
		

		
		
		//--------------------------------------------------------------------------
		// Create and bind the FBO (not for depth surface formats)
		if (
				(SurfaceFormat.getValue(format) != 13) &&
				(SurfaceFormat.getValue(format) != 14) &&
				(SurfaceFormat.getValue(format) != 15) &&
				(SurfaceFormat.getValue(format) != 16)
				){
			
			// Skipped for values 13 to 16, in which case _fboID and _savedID stay null.
			_fboID = new int[1];
			_savedID			= new int[1];
			_savedID[0] 		= 0;

			// Bound first because the attach calls that follow act on the bound framebuffer.
			_gl.glGenFramebuffersEXT(1, _fboID, 0);
			_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, _fboID[0]);
			// Attaches mip level 0 at z slice _slice, which is 0 here.
			_gl.glFramebufferTexture3DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0_EXT, GL.GL_TEXTURE_3D, _tex.getID(), 0, _slice);	// RenderTarget3D is only defined for GL_TEXTURE_3D

		
			// A given VRenderBuffer's process() supplies the depth storage. Otherwise a depth
			// renderbuffer the size of one slice, _width by _height, is made.
			if (renderBuffer != null) {
				renderBuffer.process();
			} else {
				attachRenderBuffer(GL.GL_DEPTH_COMPONENT);
			}
		
		
			// Draw buffer state belongs to the bound framebuffer, so it is set before the rebind
			// to 0.
			setDrawBuffer(0);
		}
		
		// Validate status
		this.validate();
		
		// restore default FBO
		_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
		_IsLocked	=	false;

		
	}
	
	/**
	 * Release this resource
	 */
	public void release()
	{
		// The null checks cover constructor paths that never made a framebuffer or renderbuffer.
		if(_tex != null) _tex.release();
		if(_depthTex != null) _depthTex.release();
		
		if(_fboID != null) 	_gl.glDeleteFramebuffersEXT(1, _fboID, 0);
		if(_depthStencilBufferID != null)	_gl.glDeleteRenderbuffersEXT(1, _depthStencilBufferID, 0);
	}
	
	/**
	 * Saves the viewport and the current binding, then covers one slice with the viewport. A 64 by
	 * 64 by 32 target sets viewport 0, 0, 64, 64, and the framebuffer is bound only if it is not
	 * already current.
	 */
	public void bind(){
		if (_appViewport == null) {
			_appViewport = new int[4];
		}
		_gl.glGetIntegerv(GL.GL_VIEWPORT, _appViewport, 0);
		_gl.glViewport(0, 0, _width, _height);
		
	    _gl.glGetIntegerv(GL.GL_FRAMEBUFFER_BINDING_EXT, _savedID, 0);
	    if (_fboID[0] != _savedID[0])
	    	_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, _fboID[0]);
		
	    _IsLocked	=	true;
	}
	
	/**
	 * Rebinds the saved framebuffer only when it differs from this one. The viewport is restored
	 * once bind() has made _appViewport.
	 */
	public void unbind(){
		// Bind fboID saved in bind()
		if(_fboID[0] != _savedID[0])
			_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, _savedID[0]);
		
		if(_appViewport != null)
			_gl.glViewport(_appViewport[0], _appViewport[1], _appViewport[2], _appViewport[3]);
		
		_IsLocked	=	false;
	}
	
	/**
	 * enable() and disable() simply call bind() and unbind().
	 */
	public void enable(){
		this.bind();
	}
	
	public void disable(){
		this.unbind();
	}
	
	/**
	 * Reattaches slice _slice of the texture at the given point on the bound framebuffer. After
	 * setSlice(5), a call with GL_COLOR_ATTACHMENT0_EXT between bind() and unbind() sends drawing
	 * to slice 5.
	 */
	public void attachTexture(int attachment) {
		_gl.glFramebufferTexture3DEXT(GL.GL_FRAMEBUFFER_EXT, attachment, _targetID, _tex.getID(), 0, _slice);
	}

	// Creates a renderbuffer with the given internal format and attaches it as depth attachment
	public void attachRenderBuffer(int internalFormat) {
		// A new name array per call, so release() deletes only the latest renderbuffer.
		_depthStencilBufferID = new int[1];
		
		_gl.glGenRenderbuffersEXT(1, _depthStencilBufferID, 0);
		_gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, _depthStencilBufferID[0]);
		// Sized to one slice, matching the attached texture layer so the EXT size check passes.
		_gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, internalFormat, _width, _height);
		_gl.glFramebufferRenderbufferEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, GL.GL_RENDERBUFFER_EXT, _depthStencilBufferID[0]);
	}
	
	/**
	 * -1 disables draw and read buffers, 0 to 4 select that color attachment, and any other value
	 * uses attachment 0.
	 */
	public void setDrawBuffer(int idx) {
		switch(idx) {
			case -1: 
				_gl.glDrawBuffer(GL.GL_NONE);
				_gl.glReadBuffer(GL.GL_NONE);
				break;
			case 0: 
				_gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT0_EXT);
				break;
			case 1: 
				_gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT1_EXT);
				break;
			case 2: 
				_gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT2_EXT);
				break;
			case 3: 
				_gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT3_EXT);
				break;
			case 4: 
				_gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT4_EXT);
				break;
			default:
				_gl.glDrawBuffer(GL.GL_COLOR_ATTACHMENT0_EXT);
				break;
		}
	}
	
	/**
	 * GL_BACK applies to a double-buffered default framebuffer.
	 */
	public void restoreDrawBuffer() {
		_gl.glReadBuffer(GL.GL_BACK);
		_gl.glDrawBuffer(GL.GL_BACK);
	}
	
	/**
	 * Reports the status of whichever framebuffer is bound, logging and printing it without
	 * throwing.
	 */
	private void validate() {
		int stat =_gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT);
		switch (stat) {
			case GL.GL_FRAMEBUFFER_COMPLETE_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_COMPLETE_EXT");
		        System.out.println("(RenderTarget3D)  GL_FRAMEBUFFER_COMPLETE_EXT");
		        
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_UNSUPPORTED_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  GL_FRAMEBUFFER_UNSUPPORTED_EXT");
		        System.err.println("(RenderTarget3D)  GL_FRAMEBUFFER_UNSUPPORTED_EXT");
		        break;
		    default:
		        VLogger.getSingleton().logMessage("(RenderTarget3D)  Unknown");
		        System.err.println("(RenderTarget3D)  Unknown");
		        break;
	    }
	}

	/**
	 * Out-of-range values are ignored. With _depth 32, setSlice(31) is kept, while setSlice(32) or
	 * setSlice(-1) keeps the previous slice. Only the field changes; attachTexture() makes it take
	 * effect.
	 */
	public void setSlice(int slice){
		if (slice < 0) return;
		if (slice >= _depth) return;
		_slice	=	slice;
	}
	
	public int getWidth(){
		return _width;
	}
	
	public int getHeight(){
		return _height;
	}
	
	public int getDepth(){
		return _depth;
	}
	
	/**
	 * Needs a framebuffer to have been made, which is not the case for values 13 to 16.
	 */
	public int getID(){
		return _fboID[0];
	}
	
	public VTexture getDepthTexture(){
		return _depthTex;
	}
	
	public int getDepthID(){
		return _depthTex.getID();
	}
	
	public VTexture getTexture(){
		return _tex;
	}
	
	public int getTextureID(){
		return _tex.getID();
	}

	public boolean isLocked(){
		return _IsLocked;
	}
	
	/**
	 * Viewport x, y, width and height read in bind().
	 */
	int[] _appViewport = null;
	
}
