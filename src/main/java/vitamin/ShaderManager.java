/*
 * Keeps a registry of ShaderCG, ShaderCGFX and ShaderGLSL objects under sequential ids, tracks one
 * active shader and forwards parameter calls to it. Shaders enter through addShader or addEffect,
 * which load them when given file names and assign the next list index as their id. enable(id)
 * picks that entry by its numeric _type tag and makes it current. Until a shader has been enabled,
 * every setter does nothing. release frees each shader according to its tag and resets the
 * registry, so ids start at 0 again.
 */
package vitamin;

import com.sun.opengl.cg.CgGL;

import java.io.File;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShaderManager 
{
	/**
	 * Registered shaders and effects; an entry's position in the list equals the id handed out
	 * when it was added.
	 */
	Vector<Shader>	_shaders;
	/**
	 * Kept in step with _shaders.size() by every add method and by release; it supplies the next
	 * id.
	 */
	int				_numShaders;
	GL				_gl;
	/**
	 * Index of the enabled shader, or -1 when none is enabled; enable compares against it to skip
	 * repeated calls.
	 */
	int				_activeShaderIdx;
	/**
	 * Target of every parameter setter; null until the first enable and again after release.
	 */
	Shader			_activeShader;

	
	//----------------------------------------------------------------------
	//  'constructor'
	//----------------------------------------------------------------------
	public ShaderManager(GL gl)
	{
		_gl = gl;
		_shaders = new Vector<Shader>();
		_numShaders = 0;
		_activeShader = null;	
		_activeShaderIdx = -1;		
	}

	
	//----------------------------------------------------------------------
	//  enable shader
	//----------------------------------------------------------------------
	public void enable(int idx)
	{
		// Enabling the current index again is rejected, so the shader's enable() is not called
		// twice in a row; after disable the index is -1, and the same shader can be enabled again.
		if (_activeShaderIdx == idx)
		{
			System.err.println("(ShaderManager)  trying to activate same shader. ignore!");
			return;
		}	
		
		_activeShaderIdx = idx;
			
		// The numeric _type tag selects the cast: 1 is ShaderCG, 2 is ShaderCGFX and 3 is
		// ShaderGLSL. idx must lie in 0.._numShaders-1, because Vector.get throws otherwise.
		switch (_shaders.get(idx)._type)
		{
		case 1:
			_activeShader = (ShaderCG) _shaders.get(idx);
			break;
		case 2:
			_activeShader = (ShaderCGFX) _shaders.get(idx);
			break;
		case 3:
			_activeShader = (ShaderGLSL) _shaders.get(idx);
			break;				
		}
		
		_activeShader.enable();			
	}
	
	
	//----------------------------------------------------------------------
	//  disable shader
	//----------------------------------------------------------------------
	public void disable()
	{
		if (_activeShader == null)
		{
			return;
		}	
		
		// Only the index is cleared; _activeShader still refers to the disabled shader, so
		// getActiveShader and the setters keep reaching it until the next enable or release.
		_activeShaderIdx = -1;
		_activeShader.disable();
	}

	
	//----------------------------------------------------------------------
	//  get reference to an active shader
	//----------------------------------------------------------------------
	public Shader getActiveShader()
	{
		if (_activeShader != null)
		{			
			return _activeShader;
		}
		
		return null;
	}
		
	
	//----------------------------------------------------------------------
	//  get reference to an active effect
	//----------------------------------------------------------------------
	public ShaderCGFX getActiveEffect()
	{
		if (_activeShader == null)
		{
			System.err.println("(ShaderManager)  No active effect!");			
			return null;
		}
		
		// Type tag 2 marks a ShaderCGFX; a Cg or GLSL shader yields null and a message.
		if (_activeShader._type == 2)
		{
			return (ShaderCGFX)_activeShader;
		}
		else
		{
			System.err.println("(ShaderManager)  Current active shader is not an cg effect");
			return null;			
		}
	}

	
	//----------------------------------------------------------------------
	//  return a shader by index
	//----------------------------------------------------------------------
	public Shader getShaderByIdx(int idx)
	{
		// Each cast throws if the entry's class does not match its tag, but the result is still
		// typed Shader; an entry whose tag is not 1 to 3 returns null.
		switch (_shaders.get(idx)._type)
		{
		case 1:
			return (ShaderCG) _shaders.get(idx);
		case 2: 
			return (ShaderCGFX) _shaders.get(idx);
		case 3:
			return (ShaderGLSL) _shaders.get(idx);
		default:
			return null;
		}
	}
	
			
	//----------------------------------------------------------------------
	//  read a shader description from XML and print its contents
	//
	// @returns shader id (always -1, nothing is loaded)
	//----------------------------------------------------------------------
	public int loadShaderFromXML(String filename)
	{
		Document	doc;
		Element 	e;
		Node 		node;
		int			id = -1;

		try
		{
	   		File file = new File(filename);
			// When the file is missing, nothing is parsed or printed and -1 is returned.
			if (file.exists())
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db;
				db = dbf.newDocumentBuilder();
				doc = db.parse(file);

	    		// Merges adjacent text nodes throughout the tree before it is walked.
	    		doc.getDocumentElement().normalize();
	    		
	    		// are there uniform variables ?
				NodeList nodeList = doc.getElementsByTagName("uniform");			
				
				// getElementsByTagName searches the whole document at any depth, in document
				// order. Each uniform is printed with all its attributes; for example, <uniform
				// name="t" type="float"/> prints "uniform" followed by two indented lines.
				System.out.println("uniforms: " + nodeList.getLength());
				
				for (int i = 0; i < nodeList.getLength(); i++) 
				{
					node = nodeList.item(i);
					System.out.println(node.getNodeName());					
					NamedNodeMap attr = node.getAttributes();
					for(int k=0; k < attr.getLength(); k++)
					{
						System.out.println("    " + attr.item(k).getNodeName() + ": '" + attr.item(k).getNodeValue() + "'");						
					}
				}				
					
				// check 'vertexshader' tag
		    	nodeList = doc.getElementsByTagName("vertexshader");
								
				System.out.println("vertex_shader: " + nodeList.getLength());
				
				for (int i = 0; i < nodeList.getLength(); i++) 
				{
					node = nodeList.item(i);
					// The cast holds because getElementsByTagName returns only elements; only the
					// count of nested source elements is reported.
					e = (Element) node;

					NodeList elementList = e.getElementsByTagName("source");
					System.out.println("pixel_shader / source: " + elementList.getLength());					
				}											

				// check 'pixelshader' tag
		    	nodeList = doc.getElementsByTagName("pixelshader");
								
				System.out.println("pixel_shader: " + nodeList.getLength());				
			
				for (int i = 0; i < nodeList.getLength(); i++) 
				{
					node = nodeList.item(i);
					e = (Element) node;

					NodeList elementList = e.getElementsByTagName("source");
					System.out.println("pixel_shader / source: " + elementList.getLength());					
				}
			}
		}
		
		catch (Exception ex) 
		{
	      // Parser and I/O failures are printed and swallowed, so the caller receives -1 either
	      // way.
	      ex.printStackTrace();
	    }		
	 
    	return id;    	
    }
   	
		
	//----------------------------------------------------------------------
	//  add a GLSL shader program
	//
	// @returns shader id
	//----------------------------------------------------------------------
	public int addShader(String name, String vfile, String ffile)
	{
		ShaderGLSL shd;
		int id = -1;			
	
		shd = new ShaderGLSL(_gl, name);
				
		// Loading happens before the id is assigned, so if load throws, nothing is registered and
		// the counter is unchanged.
		shd.load(vfile, ffile);
		shd.setId(_numShaders);
				
		// Appending and incrementing together keep id equal to the list index; with two shaders
		// already registered, this one gets id 2 and sits at _shaders.get(2).
		_shaders.add(shd);
		id = _numShaders;	
		_numShaders ++;
		
		return id;
	}

	
	//----------------------------------------------------------------------
	//  add a shader program
	//
	// @returns shader id
	//----------------------------------------------------------------------
	public int addShader(String name, String vfile, String ffile, String gfile, int input, int output)
	{
		ShaderGLSL shd;
		int id = -1;			
	
		shd = new ShaderGLSL(_gl, name);
				
		// Registers the same way as the two-file overload; the geometry file and the input and
		// output values go straight to load.
		shd.load(vfile, ffile, gfile, input, output);
		shd.setId(_numShaders);
				
		_shaders.add(shd);
		id = _numShaders;	
		_numShaders ++;
		
		return id;
	}


	//----------------------------------------------------------------------
	//  add a shader program
	//
	// @returns shader id
	//----------------------------------------------------------------------
	public int addShader(String name, String vfile, String ffile, String gfile, int input, int output, int outputVerts)
	{
		ShaderGLSL shd;
		int id = -1;			
	
		shd = new ShaderGLSL(_gl, name);
				
		// Like the previous overload, with outputVerts also handed to load unchanged.
		shd.load(vfile, ffile, gfile, input, output, outputVerts);
		shd.setId(_numShaders);
				
		_shaders.add(shd);
		id = _numShaders;	
		_numShaders ++;
		
		return id;
	}

	

	//----------------------------------------------------------------------
	//  add a shader program
	//
	// @returns shader id
	//----------------------------------------------------------------------
	public int addShader(Shader shd)
	{
		// The caller builds and loads the shader; it must carry a _type of 1 to 3 for enable and
		// release to handle it.
		shd.setId(_numShaders);
				
		_shaders.add(shd);
		int id = _numShaders;	
		_numShaders ++;
		
		return id;
	}
	
	
	//----------------------------------------------------------------------
	//  add a effect program
	//
	// @returns shader id
	//----------------------------------------------------------------------
	public int addEffect(String name, String file)
	{
		ShaderCGFX shd;
		int id = -1;			
	
		shd = new ShaderCGFX(_gl, name);
				
		// load runs before registration, as in addShader.
		shd.load(file);
		shd.setId(_numShaders);
				
		_shaders.add(shd);
		id = _numShaders;	
		_numShaders ++;
		
		return id;
	}
		
		
	//----------------------------------------------------------------------
	//  add a effect program
	//
	// @returns shader id
	//----------------------------------------------------------------------
	public int addEffect(ShaderCGFX shd)
	{									
		// Effects and shaders share one list and one id sequence.
		shd.setId(_numShaders);
				
		_shaders.add(shd);
		int id = _numShaders;	
		_numShaders ++;
		
		return id;
	}
	
	
	//----------------------------------------------------------------------
	//  Shader parameters
	//----------------------------------------------------------------------	
	public void setTextureParameter(String param, int x)
	{
		// Each setter forwards to the current _activeShader and does nothing when it is null.
		if (_activeShader != null)
		{
			_activeShader.setTextureParameter(param, x);
		}	    
	}


	public void setParameter1f(String param, float x)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameter1f(param, x);
		}	    
	}
	
	
	public void setParameter2f(String param, float x, float y)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameter2f(param, x, y);
		}	    
	}
	

	public void setParameter2i(String param, int x, int y)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameter2i(param, x, y);
		}	    
	}
	

	public void setParameter3f(String param, float x, float y, float z)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameter3f(param, x, y, z);
		}		
	}
	
	
	public void setParameter4f(String param, float x, float y, float z, float w)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameter4f(param, x, y, z, w);
		}	
	}


	public void setParameterSemantic(String param, float x)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameterSemantic(param, x);
		}	    
	}
	
	
	public void setParameterSemantic(String param, float x, float y)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameterSemantic(param, x, y);
		}	    
	}


	public void setParameterSemantic(String param, float x, float y, float z)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameterSemantic(param, x, y, z);
		}	    
	}	
	
	
	public void setParameterSemantic(String param, float x, float y, float z, float w)
	{
		if (_activeShader != null)
		{
			_activeShader.setParameterSemantic(param, x, y, z, w);
		}	    
	}
	

	public void setMatrixParameterSemantic(String param, int matrix, int matrixType)
	{
		if (_activeShader == null)
		{
			return;
		}

		// Maps ShaderSemantics ids onto CgGL tracking constants; WORLD and VIEW both map to the
		// modelview matrix, which OpenGL keeps as one matrix. Ids not listed, such as
		// WORLD_INVERSE_MATRIX (1), leave mat at 0. For example, WORLDVIEWPROJECTION_MATRIX with
		// INVERSE_TRANSPOSE_MATRIX sends CG_GL_MODELVIEW_PROJECTION_MATRIX and
		// CG_GL_MATRIX_INVERSE_TRANSPOSE.
		int mat = 0;
		int type = 0;		
		
		if (matrix == ShaderSemantics.WORLDVIEWPROJECTION_MATRIX)		mat = CgGL.CG_GL_MODELVIEW_PROJECTION_MATRIX;
		if (matrix == ShaderSemantics.WORLD_MATRIX)						mat = CgGL.CG_GL_MODELVIEW_MATRIX;
		if (matrix == ShaderSemantics.VIEW_MATRIX)						mat = CgGL.CG_GL_MODELVIEW_MATRIX;
		if (matrix == ShaderSemantics.PROJ_MATRIX)						mat = CgGL.CG_GL_PROJECTION_MATRIX;
		if (matrix == ShaderSemantics.TEXTURE_MATRIX)					mat = CgGL.CG_GL_TEXTURE_MATRIX;
		
		// matrixType is compared with ==, so modifiers must be passed singly; an OR of two
		// modifiers matches none of them and leaves type at 0.
		if (matrixType == ShaderSemantics.IDENTITY_MATRIX)				type = CgGL.CG_GL_MATRIX_IDENTITY;
		if (matrixType == ShaderSemantics.INVERSE_TRANSPOSE_MATRIX)		type = CgGL.CG_GL_MATRIX_INVERSE_TRANSPOSE;
		if (matrixType == ShaderSemantics.INVERSE_MATRIX)				type = CgGL.CG_GL_MATRIX_INVERSE;
		if (matrixType == ShaderSemantics.TRANSPOSE_MATRIX)				type = CgGL.CG_GL_MATRIX_TRANSPOSE;
				
		// Ends in the same shader call as setParameter4x4fBySemantic below.
		_activeShader.setParameter4x4fBySemantic(param, mat, type);	    
	}

	
	public void setMatrixParameterSemantic(String param, float v[])
	{
		if (_activeShader == null)
		{
			return;
		}

		// The float array is passed to the shader unchanged.
		_activeShader.setMatrixParameterSemantic(param, v);	    
	}	
	
	
	public void setParameter4x4fBySemantic(String param, int matrix, int matrixType)
	{
		if (_activeShader == null)
		{
			return;
		}

		// Holds the same mapping as setMatrixParameterSemantic(String, int, int) above, and both
		// call the same shader method.
		int mat = 0;
		int type = 0;		
		
		if (matrix == ShaderSemantics.WORLDVIEWPROJECTION_MATRIX)		mat = CgGL.CG_GL_MODELVIEW_PROJECTION_MATRIX;
		if (matrix == ShaderSemantics.WORLD_MATRIX)						mat = CgGL.CG_GL_MODELVIEW_MATRIX;
		if (matrix == ShaderSemantics.VIEW_MATRIX)						mat = CgGL.CG_GL_MODELVIEW_MATRIX;
		if (matrix == ShaderSemantics.PROJ_MATRIX)						mat = CgGL.CG_GL_PROJECTION_MATRIX;
		if (matrix == ShaderSemantics.TEXTURE_MATRIX)					mat = CgGL.CG_GL_TEXTURE_MATRIX;
		
		if (matrixType == ShaderSemantics.IDENTITY_MATRIX)				type = CgGL.CG_GL_MATRIX_IDENTITY;
		if (matrixType == ShaderSemantics.INVERSE_TRANSPOSE_MATRIX)		type = CgGL.CG_GL_MATRIX_INVERSE_TRANSPOSE;
		if (matrixType == ShaderSemantics.INVERSE_MATRIX)				type = CgGL.CG_GL_MATRIX_INVERSE;
		if (matrixType == ShaderSemantics.TRANSPOSE_MATRIX)				type = CgGL.CG_GL_MATRIX_TRANSPOSE;
				
		_activeShader.setParameter4x4fBySemantic(param, mat, type);	    
	}


	//----------------------------------------------------------------------
	// sends an 4x4 matrix (given by matrix and type ids) to the shader
	//----------------------------------------------------------------------
	public void setParameter4x4f(String param, int matrix, int matrixType)
	{
		if (_activeShader == null)
		{
			return;
		}

		// Unlike the semantic variants, matrix and matrixType reach the shader unmapped.
		_activeShader.setParameter4x4f(param, matrix, matrixType);	    
	}


	//----------------------------------------------------------------------
	// sends an 4x4 matrix to the shader
	//----------------------------------------------------------------------	
	public void setParameter4x4f(String param, float v[])
	{
		if (_activeShader == null)
		{
			return;
		}

		_activeShader.setParameter4x4f(param, v);	    
	}	
		

	//----------------------------------------------------------------------
	// returns number of loaded/added shaders
	//----------------------------------------------------------------------
	public int getNumShaders()
	{
		return _numShaders;
	}
	

  	//----------------------------------------------------------------------
    //  release all shaders
    //----------------------------------------------------------------------
    public void release()
    {    	
    	// Each shader is released through the cast that matches its tag; entries with a tag other
    	// than 1 to 3 are skipped without a release call.
    	for (Shader s: _shaders)
    	{
    		switch (s._type)
    		{
    		case 1:
    			 ((ShaderCG) s).release();
    			break;

    		case 2:
   				 ((ShaderCGFX) s).release();
    			break;

    		case 3:
    			 ((ShaderGLSL) s).release();
    			break;    			
    		}
    	}
    	    	    	
    	// Resetting the counter makes ids restart at 0. _gl is dropped, so addShader or addEffect
    	// called after release passes a null GL to the new shader's constructor.
    	_numShaders = 0;
		_shaders.clear();
		_activeShaderIdx = -1;
		_activeShader = null;	
    	_gl = null;   	
    }
		
}
