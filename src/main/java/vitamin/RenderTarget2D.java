/*
 * Wraps an EXT framebuffer object whose attachment is a 2D or rectangle texture, so drawing lands
 * in that texture: the texture is color attachment 0, or the depth attachment for depth surface
 * formats. The constructor builds the texture, the framebuffer and its depth storage, then checks
 * completeness with validate() and rebinds framebuffer 0. Drawing is bracketed by bind() and
 * unbind(). bind() saves the current framebuffer binding and viewport and switches to this target
 * at its full size, and unbind() puts both back. A second bind() on the same object before
 * unbind() overwrites what was saved. release() deletes the GL objects the target made.
 */
package vitamin;

import javax.media.opengl.GL;

public class RenderTarget2D {
	
	// ATTRIBUTES
	GL			_gl;
	
	/**
	 * Holds the render texture, attached as the depth attachment for surface values 13 to 16 and
	 * as color attachment 0 for every other value.
	 */
	VTexture 	_tex;
	/**
	 * Set only when depthAttachment is true and the format is not a depth format, and null
	 * otherwise, so getDepthID() needs that case.
	 */
	VTexture 	_depthTex;
	VRenderBuffer		_renderBuffer;
	
	/**
	 * Receives the framebuffer binding found at bind() so that unbind() can restore it.
	 */
	int[]		_savedID;
	
	/**
	 * One framebuffer name from glGenFramebuffersEXT; getID() returns it.
	 */
	private int[]		_fboID;
	/**
	 * Allocated only by attachRenderBuffer(), and release() deletes a renderbuffer only when this
	 * is non-null.
	 */
	private int[]		_depthStencilBufferID;
	
	/**
	 * Either GL_TEXTURE_2D or GL_TEXTURE_RECTANGLE_ARB; any other value makes the constructor
	 * return early.
	 */
	int 	   _targetID;
	int        _width, _height;
	
	/**
	 * True between bind() and unbind(); isLocked() reports it.
	 */
	boolean		_IsLocked;
	
	// CONSTRUCTOR
	public RenderTarget2D(GL gl, int width, int height, int format) {
		// Uses GL_TEXTURE_2D, a fresh VSamplerState, no VRenderBuffer and no depth texture, so a
		// GL_DEPTH_COMPONENT renderbuffer becomes the depth storage.
		this(gl, GL.GL_TEXTURE_2D, width, height, format, new VSamplerState(), null, false);
	}

	public RenderTarget2D(GL gl, int width, int height, int format, VSamplerState samp) {
		this(gl, GL.GL_TEXTURE_2D, width, height, format, samp, null);
	}

	public RenderTarget2D(GL gl, int width, int height, int format, VSamplerState samp, VRenderBuffer renderBuffer) {
		this(gl, GL.GL_TEXTURE_2D, width, height, format, samp, renderBuffer, false);
	}

	public RenderTarget2D(GL gl, int width, int height, int format, VSamplerState samp, VRenderBuffer renderBuffer, boolean depthAttachment) {
		this(gl, GL.GL_TEXTURE_2D, width, height, format, samp, renderBuffer, depthAttachment);
	}

	public RenderTarget2D(GL gl, int targetID, int width, int height, int format) {
		// Passes a null sampler state straight to the texture's create(), unlike the width and
		// height overload, which makes a new VSamplerState.
		this(gl, targetID, width, height, format, null, null);
	}

	public RenderTarget2D(GL gl, int targetID, int width, int height, int format, VSamplerState samp) {
		this(gl, targetID, width, height, format, samp, null);
	}

	public RenderTarget2D(GL gl, int targetID, int width, int height, int format, VSamplerState samp,
			VRenderBuffer renderBuffer) {
		this(gl, targetID, width, height, format, samp, renderBuffer, false);
	}

	/**
	 * Needs a current GL context. Attach calls act on the bound framebuffer, so each branch binds
	 * the new framebuffer before attaching anything. The final rebind leaves framebuffer 0 bound
	 * whatever was bound before.
	 */
	public RenderTarget2D(GL gl, int targetID, int width, int height, int format, VSamplerState samp,
			VRenderBuffer renderBuffer, boolean depthAttachment) {
		_gl					= gl;
		_width 				= width;
		_height 			= height;
		// Made by the first bind(); each bind() saves the application's viewport in it.
		_appViewport		= null;
		_targetID			= targetID;
		
		//--------------------------------------------------------------------------
		// RENDER TEXTURE FRAMEBUFFER

		int[] maxColorAttachments = new int[1];
		_gl.glGetIntegerv(GL.GL_MAX_COLOR_ATTACHMENTS_EXT, maxColorAttachments, 0);
		
		// Create texture for 2D or RECT targets
		switch (_targetID) {
			case GL.GL_TEXTURE_2D:
				_tex 	= new VTexture2D(_gl);
				break;
			case GL.GL_TEXTURE_RECTANGLE_ARB:
				_tex 	= new VTextureRECT(_gl);
				break;
			default:
				System.err.println("Can't create a rendertarget with the specified format");
				// Returns before any framebuffer is made, so _fboID and _savedID stay null.
				return;
		}
		
		// Will create the texture according to the specified VSamplerState and SurfaceFormat.
		switch (SurfaceFormat.getValue(format)) {
		case 4:		_tex.create(_targetID, _width, _height, 4, samp);		break;
		case 5:		_tex.create(_targetID, _width, _height, 5, samp);		break;
		case 6:		_tex.create(_targetID, _width, _height, 6, samp);		break;
		case 7:		_tex.create(_targetID, _width, _height, 7, samp);		break;
		case 8:		_tex.create(_targetID, _width, _height, 8, samp);		break;
		case 9:		_tex.create(_targetID, _width, _height, 9, samp);		break;
		case 10:	_tex.create(_targetID, _width, _height, 10, samp);		break;
		case 11:	_tex.create(_targetID, _width, _height, 11, samp);		break;
		case 12:	_tex.create(_targetID, _width, _height, 12, samp);		break;
		case 13:	_tex.create(_targetID, _width, _height, 13, samp);		break;
		case 14:	_tex.create(_targetID, _width, _height, 14, samp);		break;
		case 15:	_tex.create(_targetID, _width, _height, 15, samp);		break;
		case 16:	_tex.create(_targetID, _width, _height, 16, samp);		break;
		case 19:	_tex.create(_targetID, _width, _height, 19, samp);		break;
		case 20:	_tex.create(_targetID, _width, _height, 20, samp);		break;
		case 21:	_tex.create(_targetID, _width, _height, 21, samp);		break;
		case 22:	_tex.create(_targetID, _width, _height, 22, samp);		break;
		case 23:	_tex.create(_targetID, _width, _height, 23, samp);		break;
		case 26:	_tex.create(_targetID, _width, _height, 26, samp);		break;
		default:													System.err.println("Surface Format not yet implemented");
		}
		
		//--------------------------------------------------------------------------
		// Create and bind the FBO
		_fboID = new int[1];
		
		// Starting at 0 means an unbind() with no earlier bind() rebinds framebuffer 0.
		_savedID			= new int[1];
		_savedID[0] 		= 0;

		// Depth surface formats
		if (
				(SurfaceFormat.getValue(format) == 13) ||
				(SurfaceFormat.getValue(format) == 14) ||
				(SurfaceFormat.getValue(format) == 15) ||
				(SurfaceFormat.getValue(format) == 16)
				){
			
			// Values 13 to 16 are the depth surface formats. Here the texture itself becomes the
			// depth attachment under _targetID, and no color attachment exists.
			_gl.glGenFramebuffersEXT(1, _fboID, 0);
			_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, _fboID[0]);
			_gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, targetID, _tex.getID(), 0);

			// With nothing on any color attachment, draw and read buffers go to GL_NONE. A draw
			// buffer naming an empty attachment would make the completeness check report an
			// incomplete draw buffer.
			setDrawBuffer(-1); // No drawbuffer for depth buffer

		} else {
			
			
			// The depth texture shares the color texture's target and size, and is created with
			// value 13, the first depth format value.
			if (depthAttachment){
				
				// Create texture for the depth
				switch (_targetID) {
					case GL.GL_TEXTURE_2D:
						_depthTex 	= new VTexture2D(_gl);
						break;
					case GL.GL_TEXTURE_RECTANGLE_ARB:
						_depthTex 	= new VTextureRECT(_gl);
						break;
					default:
						System.err.println("Can't create a rendertarget with the specified format");
						return;
				}
				// Creates the texture with a depth format
				_depthTex.create(_targetID, _width, _height, 13, samp);
				
			}
			
			
			// Bound before the attach calls, since glFramebufferTexture2DEXT and the renderbuffer
			// attach act on the bound framebuffer.
			_gl.glGenFramebuffersEXT(1, _fboID, 0);
			_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, _fboID[0]);

			// Attach the texture to the color buffer
			_gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0_EXT, _tex.getTarget(), _tex.getID(), 0);

			// If needed we also attach the depth texture
			if (depthAttachment) {
				// _tex.getTarget() serves both attaches because both textures were built from
				// _targetID.
				_gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, _tex.getTarget(), _depthTex.getID(), 0);
			}
			// When a VRenderBuffer is passed, its process() is expected to add any depth
			// attachment, and no renderbuffer is made here. Otherwise a depth renderbuffer of
			// _width by _height is attached unless a depth texture was attached just above.
			if (renderBuffer != null) {
				renderBuffer.process();
			} else if (!depthAttachment) {
				attachRenderBuffer(GL.GL_DEPTH_COMPONENT);
			}
			
			// Draw buffer state belongs to the bound framebuffer, so it is set while this one is
			// still bound.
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
		// The null checks let release() run after a constructor that returned early or never made
		// a renderbuffer.
		if(_tex != null) _tex.release();
		if(_depthTex != null) _depthTex.release();
		
		if(_fboID != null) 	_gl.glDeleteFramebuffersEXT(1, _fboID, 0);
		if(_depthStencilBufferID != null)	_gl.glDeleteRenderbuffersEXT(1, _depthStencilBufferID, 0);
	}
	
	/**
	 * The viewport set when bind() runs is saved each time, so unbind() restores it even after the
	 * application or an enclosing target changed it.
	 */
	public void bind(){
		// Made once, then reused by every later bind().
		if (_appViewport == null) {
			_appViewport = new int[4];
		}
		// Read before the next step changes it, so unbind() gets back the caller's viewport.
		_gl.glGetIntegerv(GL.GL_VIEWPORT, _appViewport, 0);
		
		// For example, a 256 by 128 target sets viewport 0, 0, 256, 128 whatever the window size
		// is.
		_gl.glViewport(0, 0, _width, _height);
		
	    // Nesting works through this saved binding. If target A is bound and B.bind() runs, B
	    // saves A's name, and B.unbind() rebinds A.
	    _gl.glGetIntegerv(GL.GL_FRAMEBUFFER_BINDING_EXT, _savedID, 0);
	    // Skips the bind call when this framebuffer is already current.
	    if (_fboID[0] != _savedID[0])
	    	_gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, _fboID[0]);
	    
	    _IsLocked	=	true;
	}
	
	/**
	 * Rebinds the saved framebuffer only when it differs from this one. The viewport is restored
	 * only once bind() has made _appViewport.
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
	 * enable() and disable() simply call bind() and unbind() and follow the same pairing.
	 */
	public void enable(){
		this.bind();
	}

	public void disable(){
		this.unbind();
	}
	
	/**
	 * Acts on whichever framebuffer is bound at call time and always uses mip level 0, so call it
	 * between bind() and unbind().
	 */
	public void attachTexture(int attachment, int texTarget, int texId) {
		_gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, attachment, texTarget, texId, 0);
	}

	
	// Creates a renderbuffer with the given internal format and attaches it as depth attachment
	public void attachRenderBuffer(int internalFormat) {
		// Each call makes a new name array, so release() deletes only the renderbuffer from the
		// latest call.
		_depthStencilBufferID = new int[1];
		
		_gl.glGenRenderbuffersEXT(1, _depthStencilBufferID, 0);
		_gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, _depthStencilBufferID[0]);
		// Storage matches the target size, since EXT completeness needs attachments of equal size;
		// a 256 by 128 target gets a 256 by 128 renderbuffer.
		_gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, internalFormat, _width, _height);
		// Attaches to the bound framebuffer and leaves this renderbuffer bound to
		// GL_RENDERBUFFER_EXT.
		_gl.glFramebufferRenderbufferEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT, GL.GL_RENDERBUFFER_EXT, _depthStencilBufferID[0]);
	}
	
	/**
	 * -1 turns off both draw and read buffers, 0 to 4 pick that color attachment for drawing only,
	 * and any other value falls back to attachment 0 (idx 7 draws to attachment 0).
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
	 * Sets read and draw buffers to GL_BACK, which is valid for a double-buffered default
	 * framebuffer.
	 */
	public void restoreDrawBuffer() {
		_gl.glReadBuffer(GL.GL_BACK);
		_gl.glDrawBuffer(GL.GL_BACK);
	}
	
	/**
	 * Checks whichever framebuffer is bound when called, so the constructor calls it before
	 * rebinding framebuffer 0. Every status is logged through VLogger and printed, and none of
	 * them throws or stops construction.
	 */
	private void validate() {
		int stat =_gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT);
		switch (stat) {
			case GL.GL_FRAMEBUFFER_COMPLETE_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_COMPLETE_EXT");
		        System.out.println("(RenderTarget2D)  GL_FRAMEBUFFER_COMPLETE_EXT");
		        
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT");
		        break;
		    case GL.GL_FRAMEBUFFER_UNSUPPORTED_EXT:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  GL_FRAMEBUFFER_UNSUPPORTED_EXT");
		        System.err.println("(RenderTarget2D)  GL_FRAMEBUFFER_UNSUPPORTED_EXT");
		        break;
		    default:
		        VLogger.getSingleton().logMessage("(RenderTarget2D)  Unknown");
		        System.err.println("(RenderTarget2D)  Unknown");
		        break;
	    }
	}

	
	public int getWidth(){
		return _width;
	}
	
	public int getHeight(){
		return _height;
	}
	
	/**
	 * Pixel count: 256 by 128 gives 32768.
	 */
	public int getSize(){
		return _width * _height;
	}
	
	/**
	 * Needs the constructor to have got past the target check, or _fboID is null.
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
	 * Holds x, y, width and height as read from GL_VIEWPORT.
	 */
	int[] _appViewport = null;
	
}
