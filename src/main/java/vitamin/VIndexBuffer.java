/*
 * Wraps one OpenGL element-array buffer that holds vertex indices. Construction generates the
 * buffer name. setBufferData and setSubBufferData bind it and upload 16-bit or 32-bit indices, and
 * lock/unlock map its store into client memory for direct writes. The GL handle, buffer name and
 * locked flag are shared by all methods, so the GL calls need the context that was current at
 * construction.
 */
package vitamin;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLException;
import javax.media.opengl.glu.GLU;

public class VIndexBuffer {

    GL _gl;
    int[] _ID;
    int _TargetID;
    VBufferMode _Usage;
    VBufferLockOperation _LockOp;
    ByteBuffer _DataBuffer;

    boolean _isLocked;

    public VIndexBuffer(GL gl, VBufferMode mode){
        init(gl, mode);
    }

    /**
     * Uses the GL of the context current on this thread; a generated name of zero or less is
     * reported as a failure.
     */
    private boolean init(GL gl, VBufferMode mode){
        _gl = GLU.getCurrentGL();
        _Usage = mode;
        _ID = new int[1];
        _TargetID = GL.GL_ELEMENT_ARRAY_BUFFER;

        _gl.glGenBuffers(1, _ID, 0);

        if(_ID[0] <= 0){
            System.err.println("(VVBO)  Failed to create VBO.  " + _ID[0]);
            return false;
        }
        return true;
    }

    public void bind(){
        // bind buffer
        _gl.glBindBufferARB(_TargetID, _ID[0]);
    }
    public void unbind(){
        _gl.glBindBuffer(_TargetID, 0);
    }

    public void setBufferData(Buffer data, int offset, int dataSize, VBufferMode mode) throws Exception {
    	try{
            // bind buffer
            bind();

	        // set the data
	        if(offset == 0) {
	        	//first time
	        	if(data instanceof IntBuffer){
	        		// With offset 0 the whole store is reallocated at 4 bytes per int index (2 per
	        		// short below), and the usage comes from the mode argument rather than the one
	        		// given to the constructor.
	        		_gl.glBufferDataARB(	_TargetID,
	        				4 * dataSize,
	        				data,
	        				mode.getGLValue() );
	        	}
	        	else if(data instanceof ShortBuffer){
	        		_gl.glBufferDataARB(	_TargetID,
	    				2 * dataSize,
	    				data,
	    				mode.getGLValue() );
	        	}
	        	else throw new GLException("IndexBuffer only accepts SHORT and INT buffer type");
	        }
	        else{
	        	//we are offsetting
	        	if(data instanceof IntBuffer){
	        		// A nonzero offset counts in indices and is scaled to bytes: a ShortBuffer
	        		// with offset 10 and dataSize 6 overwrites bytes 20 to 31 of the existing
	        		// store, which must already be that large.
	        		_gl.glBufferSubDataARB(	_TargetID,
	        				4 * offset,
	        				4 * dataSize,
	        				data );
	        	}
	        	else if(data instanceof ShortBuffer){
	        		_gl.glBufferSubDataARB(	_TargetID,
	    					2 * offset,
	    					2 * dataSize,
	    					data );
	        	}
	        	else throw new GLException("IndexBuffer only accepts SHORT and INT buffer type");
	        }
    	}
    	catch (GLException ex){
    		System.err.println(ex);
    		throw ex;
    	}
    }

    public void setSubBufferData(Buffer data, int dataSize, int offset ){
        try{
            // bind buffer
            bind();
            // Unlike setBufferData, offset and dataSize are passed straight through as byte
            // counts, and a GLException is printed but not rethrown.
            _gl.glBufferSubData(_TargetID, offset, dataSize, data);
        }
        catch (GLException ex){
            System.err.println(ex);
        }
    }

    public ByteBuffer lock(VBufferLockOperation op) throws Exception {
        // Set once the buffer is mapped and cleared by a successful unlock().
        if(_isLocked) throw new GLException("Buffer is already locked");
        try{
            _LockOp = op;
            // Maps whatever buffer is bound to the element-array target, so bind() has to come
            // first; the locked flag is set only when a mapping comes back.
            _DataBuffer = _gl.glMapBufferARB(_TargetID, op.getGLValue());
            _isLocked = _DataBuffer != null;
        }
        catch (GLException ex){
            System.err.println(ex);
            throw ex;
        }
        return _DataBuffer;
    }

    public boolean unlock(){
        // glUnmapBuffer returns false when the store's contents were lost while mapped; the buffer
        // then stays marked as locked.
        boolean result = _gl.glUnmapBufferARB(_TargetID);
        _isLocked = !result;
        return result;
    }

    public void release(){
        _gl.glDeleteBuffersARB(1, _ID, 0);
    }

    public IntBuffer getIntBuffer(){
        // A view over the last mapped store; while _DataBuffer is null (no lock yet, or the
        // mapping failed) this throws NullPointerException.
        return _DataBuffer.asIntBuffer();
    }

    public ShortBuffer getShortBuffer(){
        return _DataBuffer.asShortBuffer();
    }
}
