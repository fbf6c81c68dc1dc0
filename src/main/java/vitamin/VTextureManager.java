/*
 * Keeps one process-wide registry of textures held in a static map and a static counter, so every
 * instance shares them. The static factories create 1D, 2D or rectangle textures on the GL context
 * current to the calling thread, then store each under the next integer key from 0. Constructing a
 * manager resets the pool, and the factories create it on demand if no manager exists yet. Lookup
 * and removal are instance methods on that same pool, and removal uses the instance's own GL.
 */
package vitamin;

import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class VTextureManager {

	GL _gl;
	
	private static int _numOfTextures;
	private static Map<Integer, VTexture> _texturePool;

	// constructor; resets the shared texture pool
	VTextureManager(GL gl) 
	{ 
		_numOfTextures = 0;
		_texturePool = new HashMap<Integer, VTexture>();
		_gl = gl; 
	}
	
	public static VTexture newTexture2D(String filename, boolean mipmap)
	{
		GL gl = GLU.getCurrentGL();
		
		if (_texturePool == null)
			_texturePool = new HashMap<Integer, VTexture>();
		
		VTexture2D tex = new VTexture2D(gl);
		
		tex.loadFromFile(filename,mipmap);
			
		// The key is the counter value before the increment: the first texture gets key 0 and the
		// count becomes 1.
		_texturePool.put(_numOfTextures++, tex);
		
		return tex;
	}
	
	public static VTexture newTexture2D(int target, int width, int height, int surfaceFormat, VSamplerState samp)
	{
		GL gl = GLU.getCurrentGL();
		
		if (_texturePool == null)
			_texturePool = new HashMap<Integer, VTexture>();
		
		VTexture2D tex = new VTexture2D(gl);
		
		tex.create(target, width, height, surfaceFormat, samp);
		
		_texturePool.put(_numOfTextures++, tex);
		
		return tex;
	}
	
	public static VTexture newTextureRECT(String filename, boolean mipmap)
	{
		GL gl = GLU.getCurrentGL();
		
		if (_texturePool == null)
			_texturePool = new HashMap<Integer, VTexture>();
		
		VTextureRECT tex = new VTextureRECT(gl);
		
		tex.loadFromFile(filename,mipmap);
			
		_texturePool.put(_numOfTextures++, tex);
		
		return tex;
	}
	
	public static VTexture newTextureRECT(int target, int width, int height, int surfaceFormat, VSamplerState samp)
	{
		GL gl = GLU.getCurrentGL();
		
		if (_texturePool == null)
			_texturePool = new HashMap<Integer, VTexture>();
		
		VTextureRECT tex = new VTextureRECT(gl);
		
		tex.create(target, width, height, surfaceFormat, samp);
		
		_texturePool.put(_numOfTextures++, tex);
		
		return tex;
	}
	
	public static VTexture newTexture(int targetID, String filename)
	{
		GL gl = GLU.getCurrentGL();
		
		if (_texturePool == null)
			_texturePool = new HashMap<Integer, VTexture>();
		
		// For any other target, tex stays null; it is returned but not stored in the pool.
		VTexture tex = null;
		
		switch (targetID)
		{
			case GL.GL_TEXTURE_1D:
				tex = new VTexture1D(gl, filename);
				break;
			case GL.GL_TEXTURE_2D:
				tex = new VTexture2D(gl, filename);
				break;
			case GL.GL_TEXTURE_RECTANGLE_EXT:
				tex = new VTextureRECT(gl, filename);
				break;
			default:
				System.err.println("(VTextureManager)  Can't add that texture type");
		}
				
		try{			
			if (tex != null) _texturePool.put(_numOfTextures++, tex);
		}
		catch(Exception e){ 
				System.err.println("(VGL) Failed to load texture: " + filename); 
		}
	
		return tex;
	}
	
	public void removeTexture(int texIndex)
	{
		// Only the GL object is deleted and _id cleared; the entry keeps its key in the pool. An
		// unknown index yields null and a NullPointerException.
		VTexture  tex = _texturePool.get(texIndex);
		int[] id = new int[1];
		
		// Delete texture or render buffer
		if(tex._targetID != 0) {
		    // A renderbuffer target is freed with the renderbuffer call, and any other non-zero
		    // target with glDeleteTextures; a target of 0 deletes nothing.
		    if(tex._targetID == GL.GL_RENDERBUFFER_EXT) { 
		    	id[0] = tex.getId();
		    	_gl.glDeleteRenderbuffersEXT(1, id, 0);
		  }
		}

		if(tex._targetID != 0 && tex._targetID != GL.GL_RENDERBUFFER_EXT)
		{
		    id[0] = tex.getId();
		    _gl.glDeleteTextures(1, id, 0);
		}
		
		tex._id = 0;
		
		
	}
	
	public int getNumOfTextures() {
		return _numOfTextures;
	}
	
	public VTexture getTexture(int id) {
		
		// Entries are only added, under consecutive keys, so keys run from 0 to size-1 and this
		// range check matches them.
		if(id < 0 || id >= _texturePool.size()) 
			return null;
		return _texturePool.get(id);
	}
	
	public VTexture getTexture(String filename) {
		
		if(filename == null) 
			return null;
		VTexture tex = null;
		
		// Every entry below the count is expected to be non-null.
		for(int i = 0; i < _numOfTextures; i++) {
			tex = _texturePool.get(i);
			// Linear search, so if several textures share a file name, the lowest key wins.
			if(filename.equals(tex._fileName))
				return tex;
		}
		
		return null;
	}
	
	public int getTextureID(int index) 
	{
		if(index < 0 || index >= _texturePool.size()) 
			return 0;
		return _texturePool.get(index).getID();
	}
	
	public int getTextureID(String filename) {
		
		if(filename == null) 
			return 0;
		VTexture tex = null;
		
		for(int i = 0; i < _numOfTextures; i++) {
			tex = _texturePool.get(i);
			if(filename.equals(tex._fileName))
				return tex.getID();
		}
		
		// 0 signals no match, the same value returned for a null name or an out-of-range index.
		return 0;
	}

}
