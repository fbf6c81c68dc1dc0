/*
 * Builds an OpenGL cube-map texture in one of four ways: from six face image files, from one
 * cross-shaped image cut into six faces, from six float arrays, or as empty storage. The image
 * loaders fill _targetImages, indexed by the CUBE_FACE_* constants, and then call process. process
 * picks the surface format from the -X face, applies the sampler state, uploads face i to
 * _targets[i] and builds mipmaps. create and loadFromMemory skip _targetImages and upload straight
 * to GL. Each of these paths generates a new texture name into _id, and each needs a current GL
 * context behind _gl.
 */
package vitamin;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;

/**
 * Loads and manages a texture CUBE
 */
public class VTextureCUBE extends VTexture {
	
	/**
	 * Face indices for _targets and _targetImages, in the order +X, -X, +Y, -Y, +Z, -Z, which is
	 * the order _targets lists the GL face targets.
	 */
	public final static int CUBE_FACE_POSITIVE_X = 0;
	public final static int CUBE_FACE_NEGATIVE_X = 1;
	public final static int CUBE_FACE_POSITIVE_Y = 2;
	public final static int CUBE_FACE_NEGATIVE_Y = 3;
	public final static int CUBE_FACE_POSITIVE_Z = 4;
	public final static int CUBE_FACE_NEGATIVE_Z = 5;
	
	/**
	 * Entry i is the GL target for face index i, and every upload loop pairs _targets[i] with face
	 * data i, so reordering this array moves images to other faces.
	 */
	final int[] _targets = {
			GL.GL_TEXTURE_CUBE_MAP_POSITIVE_X,
			GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_X,
			
			GL.GL_TEXTURE_CUBE_MAP_POSITIVE_Y,
			GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y,
			
			GL.GL_TEXTURE_CUBE_MAP_POSITIVE_Z,
			GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z
		};
	
	public boolean _keepBitmaps = false;
	
	/**
	 * Six decoded face images indexed by the CUBE_FACE_* constants; each image loader replaces the
	 * whole array before process reads it.
	 */
	VImage _targetImages[];
	
	/**
	 * Vitamin CUBE Texture Constructor 
	 */
	public VTextureCUBE(GL gl)
	{
		super(gl);
		// Every later enable, bind and parameter call in this class uses this target, so it must
		// be set before any create or load.
		_targetID = GL.GL_TEXTURE_CUBE_MAP;
	}
	
	/**
	 * Vitamin CUBE Texture Constructor
	 */
	public VTextureCUBE(GL gl, String[] fileNames)
	{
		super(gl);
		_targetID = GL.GL_TEXTURE_CUBE_MAP;
		
		// Loading happens right away, and the returned boolean is not kept. fileNames needs at
		// least six entries, in the order negx, posx, negy, posy, negz, posz.
		loadFromFile(fileNames[0],
				fileNames[1],
				fileNames[2],
				fileNames[3],
				fileNames[4],
				fileNames[5],
				null); //Defautl Sampler State 넘김
	}
	
	/**
	 * Maps a face index from 0 to 5 to its GL face target; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getFace(int idx) {
		return _targets[idx];
	}
	
	/**
     * Creates the texture resources with the specified description and creation flags.
     * @param width   width of the texture
     * @param height   height of the texture
     * @param surfaceFormat   SurfaceFormat
     * @return always true
     */
	public boolean create( int width, int height,
			               int surfaceFormat)
	{
		// Linear filtering without a mipmap mode suits this path, because create allocates only
		// level 0 of each face.
		VSamplerState samp = new VSamplerState();
		samp._minFilter = GL.GL_LINEAR;
		samp._magFilter = GL.GL_LINEAR;
		samp._wrapR = GL.GL_CLAMP_TO_EDGE;
		samp._wrapS = GL.GL_CLAMP_TO_EDGE;
		samp._wrapT = GL.GL_CLAMP_TO_EDGE;
					
		create(width, height, surfaceFormat, samp);
		
		return true;
	}
	
	/**
     * Creates the texture resources with the specified description and creation flags.
     * @param width   width of the texture
     * @param height   height of the texture
     * @param surfaceFormat   SurfaceFormat
     * @param samp   VSamplerState, or null for the default sampler state
     */
	public void create(int width,
					   int height,
			           int surfaceFormat,
			           VSamplerState samp)
	{

		_width = width;
		_height = height;
		_surfaceFormat = surfaceFormat;
		
		// The same surfaceFormat index selects the data type, the internal format and the pixel
		// format from the inherited tables, so it must be a valid index into all three.
		int srcType = GLDataTypes[surfaceFormat];
		int internalFormat = GLInternalFormats[surfaceFormat];
		int srcFormat = GLFormats[surfaceFormat];

		//	Set the texture's stretching properties  
		if(samp != null)
			setSamplerState(samp);
		else
			setSamplerState(	GL.GL_LINEAR, GL.GL_LINEAR, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE, 16);

		// The parameters below are read from _samplerState, so the setSamplerState call above has
		// to come first.
		int[] id = new int[1];
		_gl.glGenTextures(1, id, 0);
		_id = id[0];
		_gl.glBindTexture(_targetID, _id );
		_gl.glTexParameteri(_targetID, GL.GL_TEXTURE_WRAP_S, _samplerState._wrapS);
		_gl.glTexParameteri(_targetID, GL.GL_TEXTURE_WRAP_T, _samplerState._wrapT);
		_gl.glTexParameteri(_targetID, GL.GL_TEXTURE_WRAP_R, _samplerState._wrapR);
		_gl.glTexParameteri(_targetID, GL.GL_TEXTURE_MIN_FILTER, _samplerState._minFilter);
		_gl.glTexParameteri(_targetID, GL.GL_TEXTURE_MAG_FILTER, _samplerState._magFilter);
		
		// A null data pointer makes GL allocate level 0 of each face without uploading pixels, so
		// the contents are undefined until filled later; the texture is left bound.
		for ( int face = 0; face < 6; face++ )
			_gl.glTexImage2D( _targets[face], 0, internalFormat,
							  width, height, 0, srcFormat, srcType, null );
		
	}
	
	/**
     * Creates the cube texture from float data for each of the six faces.
     * @param w   width of each face
     * @param h   height of each face
     * @param surfaceFormat   SurfaceFormat
     * @param cubeData   float[6][] face data
     * @return always true
     */
	public boolean loadFromMemory(int w, int h,	int surfaceFormat, float[][] cubeData) {
		
		_width = w;
		_height = h;
		_surfaceFormat = surfaceFormat;
		int srcType = GLDataTypes[surfaceFormat];
		int internalFormat = GLInternalFormats[surfaceFormat];
		int srcFormat = GLFormats[surfaceFormat];

		// generate a texture
		int[] texId = new int[1];
		_gl.glGenTextures ( 1, texId, 0 );
		_id = texId[0];

		// Nearest filtering is fixed here and no mipmaps are built, so lookups return the stored
		// float texels unblended.
		setSamplerState( GL.GL_NEAREST, GL.GL_NEAREST, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE, 16);
		// The cube-map target is enabled only for the upload and disabled again at the end, but
		// the texture stays bound.
		_gl.glEnable ( _targetID  );
		_gl.glBindTexture (_targetID, _id );

		_gl.glTexParameteri (_targetID,
				  GL.GL_TEXTURE_MAG_FILTER, _samplerState._magFilter );
		_gl.glTexParameteri (_targetID,
				  GL.GL_TEXTURE_MIN_FILTER, _samplerState._minFilter );
		_gl.glTexParameterf (_targetID,
				     GL.GL_TEXTURE_WRAP_S, _samplerState._wrapS );
		_gl.glTexParameterf (_targetID,
			      GL.GL_TEXTURE_WRAP_T, _samplerState._wrapT);
		_gl.glTexParameterf (_targetID,
			      GL.GL_TEXTURE_WRAP_R, _samplerState._wrapR );
			  
		// cubeData[i] goes to _targets[i], so the arrays follow the CUBE_FACE_* order starting
		// with +X. Each array must hold w*h times the format's component count, and
		// FloatBuffer.wrap shares the array rather than copying it.
		for ( int i = 0; i < 6; ++i )
			{
					_gl.glTexImage2D( _targets[i], 0, internalFormat,
									  _width, _height, 0, srcFormat, srcType, FloatBuffer.wrap(cubeData[i]) );		
			}
			
			_gl.glDisable ( _targetID  );		
		    return true;
	}
	
	// negx, posx, negy, posy, negz, posz files with the given extension in the folder
	public boolean loadFromFile(String filepath, String ext, VSamplerState samp)
	{
		// Example: filepath "sky" and ext "png" give "sky/negx.png" through "sky/posz.png".
		return loadFromFile(filepath + "/negx." + ext, 		//[CUBE_FACE_NEGATIVE_X]
							filepath + "/posx." + ext, 		//[CUBE_FACE_POSITIVE_X]
							filepath + "/negy." + ext, 		//[CUBE_FACE_NEGATIVE_Y]
							filepath + "/posy." + ext,		//[CUBE_FACE_POSITIVE_Y]
							filepath + "/negz." + ext, 		//[CUBE_FACE_NEGATIVE_Z]
							filepath + "/posz." + ext, 		//[CUBE_FACE_POSITIVE_Z]
							samp);
		
	}
	
	public boolean loadFromFile(String[] filenames, VSamplerState samp)
	{
		// A shorter array throws ArrayIndexOutOfBoundsException here, before any file is opened,
		// and the try block in the six-name overload does not catch it.
		return loadFromFile		    (filenames[0], 		//[CUBE_FACE_NEGATIVE_X]
							filenames[1], 		//[CUBE_FACE_POSITIVE_X]
							filenames[2], 		//[CUBE_FACE_NEGATIVE_Y]
							filenames[3],		//[CUBE_FACE_POSITIVE_Y]
							filenames[4], 		//[CUBE_FACE_NEGATIVE_Z]
							filenames[5], 		//[CUBE_FACE_POSITIVE_Z]
							samp);
	}
	
	// use 3x4 cross format image
	public boolean loadFromFile(String filename, VSamplerState samp)
	{
		// Returns false only when the source image fails to load; once it has loaded, the result
		// of process is not passed on and true is returned.
		VImage img = new VImage();
		
		if (!img.loadFromFile(filename))
			return false;
		
		_targetImages = new VImage[6];

		// Integer division drops remainder pixels. For example, a 768x1024 image gives 256x256
		// faces.
		// Column 1 holds, top to bottom, -Z, +Y, +Z and -Y; row 2 holds -X and +X beside +Z.
		int faceWidth  = img.getWidth() / 3;
		int faceHeight = img.getHeight() / 4;
		
		_targetImages[CUBE_FACE_NEGATIVE_X] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_POSITIVE_X] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_NEGATIVE_Y] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_POSITIVE_Y] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_NEGATIVE_Z] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_POSITIVE_Z] =  new VImage(faceWidth, faceHeight, img.getFormat());
		
		int offsetX = 0;
		int offsetY = 0;
		int[] bmpArray = null;
		int x = 0; int y = 0;
		
		offsetX = faceWidth;
		offsetY = 0;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		// Each block copies a faceWidth by faceHeight rectangle whose top-left corner is (offsetX,
		// offsetY), row by row. With 256x256 faces, source pixel (300, 10) of this -Z block lands
		// at bmpArray[10*256 + 44] = 2604.
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}	
		_targetImages[CUBE_FACE_NEGATIVE_Z].setData(bmpArray);
		bmpArray = null;
			
		offsetX = faceWidth;
		offsetY = faceHeight;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_POSITIVE_Y].setData(bmpArray);
		bmpArray = null;
				
		offsetX = faceWidth;
		offsetY = faceHeight * 2;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_POSITIVE_Z].setData(bmpArray);
		bmpArray = null;
				
		offsetX = faceWidth;
		offsetY = faceHeight * 3;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_NEGATIVE_Y].setData(bmpArray);
		bmpArray = null;
			
		offsetX = 0;
		offsetY = faceHeight * 2;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_NEGATIVE_X].setData(bmpArray);
		bmpArray = null;
		
		offsetX = faceWidth * 2;
		offsetY = faceHeight * 2;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_POSITIVE_X].setData(bmpArray);
		bmpArray = null;
			
		process(samp);
		return true;
		
	}
	
	// use 3x4 cross format image, vertical cross
	public boolean loadVerticalCrossFromFile(String filename, VSamplerState samp)
	{
		// Cuts faces the same way as the single-file loadFromFile, but with another layout. Column
		// 1 holds +Y, +Z, -Y and -Z from top to bottom, and -X and +X sit in row 1 beside +Z.
		VImage img = new VImage();
		
		if (!img.loadFromFile(filename))
			return false;
		
		_targetImages = new VImage[6];

		int faceWidth  = img.getWidth() / 3;
		int faceHeight = img.getHeight() / 4;
		
		System.out.println("Cube facesize: " + faceWidth + "x" + faceHeight );
		
		_targetImages[CUBE_FACE_NEGATIVE_X] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_POSITIVE_X] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_NEGATIVE_Y] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_POSITIVE_Y] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_NEGATIVE_Z] =  new VImage(faceWidth, faceHeight, img.getFormat());
		_targetImages[CUBE_FACE_POSITIVE_Z] =  new VImage(faceWidth, faceHeight, img.getFormat());
		
		int offsetX = 0;
		int offsetY = 0;
		int[] bmpArray = null;
		int x = 0; int y = 0;
		
		//[CUBE_FACE_POSITIVE_Y]
		offsetX = faceWidth;
		offsetY = 0;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[  y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}	
		_targetImages[CUBE_FACE_POSITIVE_Y].setData(bmpArray);
		bmpArray = null;
			
		//[CUBE_FACE_POSITIVE_Z]
		offsetX = faceWidth;
		offsetY = faceHeight;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[ y * faceWidth + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_POSITIVE_Z].setData(bmpArray);
		bmpArray = null;
		
		//[CUBE_FACE_NEGATIVE_Y]
		offsetX = faceWidth;
		offsetY = faceHeight * 2;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[  y * faceWidth + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_NEGATIVE_Y].setData(bmpArray);
		bmpArray = null;
			
		//[CUBE_FACE_NEGATIVE_Z]  upside down
		offsetX = faceWidth;
		offsetY = faceHeight * 3;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		// Both loops run backwards, which rotates the face by 180 degrees. With 256x256 faces,
		// bmpArray[0] takes source pixel (511, 1023), the bottom-right of this block, and the last
		// entry takes (256, 768).
		for (int j = faceHeight + offsetY - 1; j >= 0 + offsetY; j--)	{
			x = 0;
			for (int i = faceWidth + offsetX - 1; i >= 0 + offsetX; i--) {
				bmpArray[ y * faceWidth  + x ] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_NEGATIVE_Z].setData(bmpArray);
		bmpArray = null;
		
		//[CUBE_FACE_NEGATIVE_X]
		offsetX = 0;
		offsetY = faceHeight ;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[  y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_NEGATIVE_X].setData(bmpArray);
		bmpArray = null;
		
		//[CUBE_FACE_POSITIVE_X]
		offsetX = faceWidth * 2;
		offsetY = faceHeight ;
		bmpArray = new int[faceWidth * faceHeight];
		x = 0; y = 0;
		
		for (int j = 0 + offsetY; j < faceHeight + offsetY; j++)	{
			x = 0;
			for (int i = 0 + offsetX; i < faceWidth + offsetX; i++) {
				bmpArray[  y * faceWidth  + x] = img.getPixel(i ,j);
				x++;
			}
			y++;
		}
		_targetImages[CUBE_FACE_POSITIVE_X].setData(bmpArray);
		bmpArray = null;
			
		process(samp);
		return true;
		
	}
	
	// negx, posx, negy, posy, negz, posz image files
	public boolean loadFromFile(String negXFilename, String posXFilename, String negYFilename, String posYFilename,
			String negZFilename, String posZFilename, VSamplerState samp)
	{
		// The per-face load results are not checked; the outcome comes from process, and any
		// exception thrown on the way is printed and turned into false.
		try{

			_targetImages = new VImage[6];
			// The first argument goes to index CUBE_FACE_NEGATIVE_X, which is 1, so the argument
			// order differs from the face index order while each image still lands on its named
			// face.
			_targetImages[CUBE_FACE_NEGATIVE_X] = new VImage();
			_targetImages[CUBE_FACE_NEGATIVE_X].loadFromFile(negXFilename);
			
			_targetImages[CUBE_FACE_POSITIVE_X] = new VImage();
			_targetImages[CUBE_FACE_POSITIVE_X].loadFromFile(posXFilename);

			_targetImages[CUBE_FACE_NEGATIVE_Y] = new VImage();
			_targetImages[CUBE_FACE_NEGATIVE_Y].loadFromFile(negYFilename);

			_targetImages[CUBE_FACE_POSITIVE_Y] = new VImage();
			_targetImages[CUBE_FACE_POSITIVE_Y].loadFromFile(posYFilename);

			_targetImages[CUBE_FACE_NEGATIVE_Z] = new VImage();
			_targetImages[CUBE_FACE_NEGATIVE_Z].loadFromFile(negZFilename);

			_targetImages[CUBE_FACE_POSITIVE_Z] = new VImage();
			_targetImages[CUBE_FACE_POSITIVE_Z].loadFromFile(posZFilename);

			return process(samp);
		}
		catch(Exception e){System.out.println(e); return false;}

	}
	
	public boolean process(VSamplerState samp)
	{
		try{
			// Width, height and format come from the -X face alone and are used for all six
			// uploads, so every face image must match it.
			_width = _targetImages[CUBE_FACE_NEGATIVE_X].getWidth();
			_height = _targetImages[CUBE_FACE_NEGATIVE_X].getHeight();
			
			int glInternalFormat = 0x0000, glType = 0x0000, glFormat = 0x0000;
			
			// map the image format to a surface format
			switch (_targetImages[CUBE_FACE_NEGATIVE_X].getFormat()){
				// Several image formats share one surface format index: LUMINANCE with ALPHA, and
				// RGBA with ARGB. Any unlisted format is treated like BGRA.
				case VImage.LUMINANCE : _surfaceFormat = 1;  break;
				case VImage.RGB : _surfaceFormat = 3;  break;
				case VImage.RGBA : _surfaceFormat = 5;  break;
				case VImage.ARGB : _surfaceFormat = 5;  break;
				case VImage.ALPHA : _surfaceFormat = 1;  break;		
				case VImage.BGR : _surfaceFormat = 17;  break;
				case VImage.BGRA : _surfaceFormat = 18;  break;
				default  : _surfaceFormat = 18;  break;				
			}

			glInternalFormat = GLInternalFormats[_surfaceFormat];
			glFormat = GLFormats[_surfaceFormat];
			glType = GLDataTypes[_surfaceFormat];
			
			System.out.println("(VTextureCUBE) Texture Face Info: " + _width + ", " + _height + ",  Format: " + _surfaceFormat);
			
			//	Set the texture's stretching properties
			if(samp != null)
				setSamplerState(samp);
			else
				setSamplerState(GL.GL_LINEAR_MIPMAP_LINEAR, GL.GL_LINEAR, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE, GL.GL_CLAMP_TO_EDGE, 16);

			int[] texId = new int[1];
			_gl.glGenTextures ( 1, texId, 0 );
			_id = texId[0];
			
			_gl.glEnable ( _targetID  );
			_gl.glBindTexture (_targetID, _id );
	
			_gl.glTexParameteri (_targetID,
					  GL.GL_TEXTURE_MAG_FILTER, _samplerState._magFilter );
			_gl.glTexParameteri (_targetID,
					  GL.GL_TEXTURE_MIN_FILTER, _samplerState._minFilter );
			_gl.glTexParameteri (_targetID,
					     GL.GL_TEXTURE_WRAP_S, _samplerState._wrapS );
			_gl.glTexParameteri (_targetID,
				      GL.GL_TEXTURE_WRAP_T, _samplerState._wrapT);
			_gl.glTexParameteri (_targetID,
				      GL.GL_TEXTURE_WRAP_R, _samplerState._wrapR );
			
			
			// Generate mipmap
			_gl.glTexParameteri(_targetID, GL.GL_GENERATE_MIPMAP, GL.GL_TRUE);

			// GL_GENERATE_MIPMAP is set before the uploads, and glGenerateMipmapEXT then builds
			// the levels for the whole cube. The default minification filter samples mipmaps, so
			// it needs these levels. Each face's getData is wrapped as an IntBuffer.
			for ( int i = 0; i < 6; ++i )
			{
					_gl.glTexImage2D( _targets[i], 0, glInternalFormat,
									  _width, _height, 0, glFormat, glType, IntBuffer.wrap( _targetImages[i].getData() ) );	
			}
			
			_gl.glGenerateMipmapEXT(_targetID );
				
			_gl.glDisable ( _targetID  );
			// Binding 0 leaves no cube map bound here, whereas create and loadFromMemory leave
			// theirs bound.
			_gl.glBindTexture(_targetID, 0);
		
		    return true;
		}
		catch(Exception e){System.out.println(e); return false;}

	}
	
	
	
	// other methods 
	public void keepBitmap(boolean keep)
	{
		_keepBitmaps = keep;

	}
}
