/*
 * Renders one large image as a grid of tiles. Each tile is drawn into the window with a projection
 * cut down to that tile's share of the full view, then copied into one pixel array that is written
 * to disk at the end. After Init and StartTiling, a caller repeats NextTile, setMatrices or
 * setMatricesWindow, its own drawing and SaveTile until NextTile returns false. NextTile advances
 * the shared tile counter and _currArea, UpdateFrustum reads _currArea to cut the projection, and
 * SaveTile places pixels by _currImageX/_currImageY, which walk the grid in the same row-major
 * order.
 */
package vitamin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

import vitamin.math.Frustum;
import vitamin.math.Matrix;
import vitamin.math.Vector3;
import vitamin.shapes.Rect;
import vitamin.shapes.Recti;
import vitamin.utils.BufferUtils;

public class GLTileRender
{
	GL _gl;
	VGL vgl;
	
	/**
	 * Set by StartTiling and cleared by NextTile once every tile is done; NextTile does nothing
	 * while it is false.
	 */
	boolean _isTiling;
	boolean _isCurrFrustumPersp;
	
	/**
	 * Viewport as x, y, width, height, captured before the first tile and restored after the last.
	 */
	int [] savedViewport;
	
	int _imageWidth, _imageHeight; 
	int _tileWidth,  _tileHeight;
	int _numOfTilesX, _numOfTilesY;
    int _currTile;
	/**
	 * Current tile's pixel rectangle inside the full image, read by both UpdateFrustum and
	 * SaveTile.
	 */
	Rect _currArea;
	/**
	 * Full-view projection extents, kept so UpdateFrustum can cut out each tile's slice.
	 */
	Rect _currFrustumCoords;
	float _currFrustumNear, _currFrustumFar;
	
	VTexture2D [] _tiles;
	
	String _finalImageFileName;
	
	int _currImageX;
	int _currImageY;
	/**
	 * Whole image as one int per pixel, row-major with row 0 at the top, filled tile by tile.
	 */
	int [] _image;
	
	Frustum _frustum;

	
	// Constructors and init functions.
	public GLTileRender(VGL vgl)
	{
		this.vgl = vgl;
		_gl = vgl.gl();
	}

	/**
	 * Tile counts round up, so a last partial column or row of tiles is rendered too.
	 */
	public void Init(String filename, int imageWidth, int imageHeight, int tileWidth, int tileHeight)
	{
		_finalImageFileName = filename;
		_imageWidth  = imageWidth;
		_imageHeight = imageHeight;
		_tileWidth = tileWidth; 
		_tileHeight = tileHeight;
		_numOfTilesX = (int)Math.ceil((double)imageWidth/tileWidth);
		_numOfTilesY = (int)Math.ceil((double)imageHeight/tileHeight);
		_currTile = -1;
		_currArea = new Rect();
		_currFrustumCoords = new Rect();
		_isTiling = false;

		savedViewport = new int[4];
		_currImageX = 0;
		_currImageY = 0;
		_image = new int[_imageWidth*_imageHeight];
		
		_frustum = new Frustum();
	}

	public void setFileName(String filename)
	{
		_finalImageFileName = filename;
	}
	
	public boolean NextTile(int w, int h)
	{
		if (!_isTiling)
		{
			return false;
		}

		// Reached on the call after the last tile was handed out: writes the image, restores the
		// viewport and resets for a new run.
		if(_currTile >= _numOfTilesX*_numOfTilesY)
		{
			SaveImageToFile(_finalImageFileName);
			_gl.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
			_currTile = -1;
			_isTiling = false;
			return false;
		}
		
		// Only on the first call of a run, so the saved viewport is the caller's and not a tile's.
		if (_currTile == -1)
		{
			_gl.glGetIntegerv(GL.GL_VIEWPORT, savedViewport, 0);
			_currTile = 0;
		}

		// Tiles go row-major: with 4 columns, tile 5 is column 1, row 1.
		int tileX = _currTile%_numOfTilesX;
		int tileY = _currTile/_numOfTilesX;
		
		// Only the last column can be narrower: a 1000-wide image with 300-wide tiles gives 4
		// columns, the last 1000%300 = 100 wide; the inequality keeps an exact fit from yielding
		// 0.
		int currentTileWidth  = (tileX == _numOfTilesX-1 && _imageWidth != _tileWidth*_numOfTilesX)  ? _imageWidth%_tileWidth   : (_tileWidth);
		int currentTileHeight = (tileY == _numOfTilesY-1 && _imageHeight != _tileHeight*_numOfTilesY) ? _imageHeight%_tileHeight : (_tileHeight);
		
		_currArea._left   = (float) (tileX * _tileWidth ); 
		_currArea._right  = _currArea._left + currentTileWidth;
		_currArea._top    = (float)(tileY * _tileHeight); 
		_currArea._bottom = _currArea._top + currentTileHeight;

		System.out.println("Tile '" + _currTile + "' Viewport: [" + _currArea.toString() +"]");
		
		// Every tile is drawn into the window's lower-left corner at its own size; the projection
		// picks which part of the scene lands there.
		_gl.glViewport(0, 0, _currArea.getWidth().intValue(), _currArea.getHeight().intValue());
		// Incremented before drawing, so SaveTile addresses this tile as _currTile-1.
		_currTile++;
		_isTiling = true;

		return true;
	}

	public void StartTiling()
	{
		_isTiling = true;
		_currTile = -1;
		_currImageX = 0;
		_currImageY = 0;
	}

	public void SaveTile(int w, int h)
	{
		SaveTile(null, w, h, false);
	}

	public void SaveTile(String filename, int w, int h, boolean updateTileTextures)
	{
		if (filename != null) {
			setFileName(filename);
		}
		// Reads a tile-sized block whose vertical span ends at h, the window height passed in.
		Recti r = new Recti(0, h-_currArea.getHeight().intValue(), _currArea.getWidth().intValue(), h);
		IntBuffer buffer = vgl.copyWindowSurface(r);
		
		// Rows are reversed, so they reach _image in the opposite order from the window buffer.
		buffer = flipImageVertical(r.getWidth(),r.getHeight(),buffer);
		
		if(updateTileTextures) {
			
			// Created once, getNumTiles()+1 textures at full tile size, so narrower edge tiles fit
			// inside one.
			if (_tiles == null) {
				_tiles = new VTexture2D[getNumTiles() + 1];
				for (int i = 0; i < getNumTiles() + 1; i++) {
					_tiles[i] = new VTexture2D(_gl);
					_tiles[i].create(_tileWidth, _tileHeight, 6);
				}
			}
			_tiles[_currTile-1].update(buffer, r.getWidth(), r.getHeight());
		}

		//ToDo - make this much more efficient
		{
			System.out.println((_currTile - 1) + " starts at: " + _currImageX + ", " + _currImageY);
			for (int j = 0; j < _currArea.getHeight(); j++) {
				for (int i = 0; i < _currArea.getWidth(); i++) {
					int idx = (i + j * _currArea.getWidth().intValue());
					int xOff = _currImageX + i;
					// Tile pixel (i, j) goes to image pixel (_currImageX+i, _currImageY+j).
					_image[xOff + (_currImageY + j) *_imageWidth] = buffer.get(idx);
				}
			}

			// Steps by full tile width and wraps to the next row, matching NextTile's order: width
			// 1000 with 300-wide tiles gives x = 0, 300, 600, 900, then 0.
			_currImageX += _tileWidth;
			if (_currImageX >= _imageWidth) {
				_currImageX = 0;
				_currImageY += _tileHeight;
			}
		}
	}
	
	public void setMatricesWindow(int windowWidth, int windowHeight)
	{
		// The window's 2D space, y down, spread over the whole image and narrowed to this tile.
		ortho(0, windowWidth, windowHeight, 0, -100, 100);
		// Leaves MODELVIEW current with identity, so drawing is in window units.
		_gl.glMatrixMode(GL.GL_MODELVIEW);
		_gl.glLoadIdentity();
	}
	
	public void setMatrices( boolean isPersp, float fov, float aspectRatio, float near, float far, Matrix matView, Vector3 camPos, Vector3 camLookAt, Vector3 camUp)
	{	
		// Only the whole-view extents Frustum works out are used; UpdateFrustum cuts them to the
		// tile.
		_frustum.setCameraParams(camPos, camLookAt, camUp);
		_frustum.setProjectionParams(fov, aspectRatio, near, far);
		_frustum.update();

		float left = _frustum._frustumLeft;
		float right = _frustum._frustumRight;
		float top = _frustum._frustumTop;
		float bottom = _frustum._frustumBottom;
		
		if (isPersp) {
			this.frustum(left, right, bottom, top, near, far);
		}
		else {
			this.ortho(left, right, bottom, top, near, far);
		}
		
		// The camera is loaded as a plain matrix, the same for every tile; matrix mode is left at
		// MODELVIEW.
		_gl.glMatrixMode(GL.GL_MODELVIEW);
		_gl.glLoadMatrixf(matView.getFloatBuffer());
	}

	void frustum(float left, float right, float bottom, float top, float nearPlane, float farPlane)
	{
		// Stores the full view instead of loading it, so it can be cut against _currArea; call
		// after NextTile so the current tile is used.
		_currFrustumCoords = new Rect(left, top, right, bottom);
		_currFrustumNear = nearPlane;
		_currFrustumFar = farPlane;
		_isCurrFrustumPersp = true;

		UpdateFrustum();
	}

	void ortho(float left, float right, float bottom, float top, float nearPlane, float farPlane)
	{
		_currFrustumCoords = new Rect(left, top, right, bottom);
		_currFrustumNear = nearPlane;
		_currFrustumFar = farPlane;
		_isCurrFrustumPersp = false;

		UpdateFrustum();
	}

	public void UpdateFrustum()
	{
		// Maps the tile's share of the image onto the full extents: left -1, width 2, image 1000
		// wide and a tile starting at 300 and 300 wide give left -1+0.3*2 = -0.4 and right
		// -0.4+0.6 = 0.2.
		float left   = _currFrustumCoords._left + (_currArea._left / _imageWidth)   * _currFrustumCoords.getWidth();
		float right  = left + (_currArea.getWidth()  / _imageWidth)  * _currFrustumCoords.getWidth();
		float top    = _currFrustumCoords._top + (_currArea._top / _imageHeight)  * _currFrustumCoords.getHeight();
		float bottom = top + (_currArea.getHeight() / _imageHeight) * _currFrustumCoords.getHeight();

		// Replaces the projection rather than multiplying onto it.
		_gl.glMatrixMode(GL.GL_PROJECTION);
		_gl.glLoadIdentity();
		
		if (_isCurrFrustumPersp)
		{
			_gl.glFrustum(left, right, bottom, top, _currFrustumNear, _currFrustumFar);
		}
		else
		{
			_gl.glOrtho(left, right, bottom, top, _currFrustumNear, _currFrustumFar);
		}
	}
	
	public VTexture2D [] getTiles()
	{
		return _tiles;
	}
	
	public VTexture2D getTileByIndex(int index)
	{
		// Out-of-range indices clamp to the first or last texture; the array exists only after
		// SaveTile ran with updateTileTextures.
		if (index < 0) 
		{
			return _tiles[0];
		}
		if (index >= _tiles.length)
		{
			return _tiles[_tiles.length-1];
		}
		
		return _tiles[index];
	}
	
	public int getImageWidth()
    {
    	return _imageWidth;
    }

	public int getImageHeight()
    {
    	return _imageHeight;
    }

	public int getTileWidth()
    {
    	return _tileWidth;
    }

	public int getTileHeight()
    {
    	return _tileHeight;
    }
	
	public boolean isTiling()
	{
		return _isTiling;
	}
	
	public int getNumTiles()
	{
		return  _numOfTilesX * _numOfTilesY;
	}

	//Release its acquired resources; the tile textures exist only after SaveTile updated them.
	public void Release()
	{
		if (_tiles == null) return;
		for(VTexture2D tile : _tiles)
		{
			tile.release();
		}	
	}

	
	public void SaveImageToFile(String filename)
	{
        File f = new File(filename);
        // An existing file is never overwritten: the last four characters are cut off, and a
        // seconds timestamp and .png are appended, until the name is free.
        while (f.exists()) {
            String name = filename.substring(0, filename.length() - 4);
            filename = name+"_"+( (int) (System.currentTimeMillis() / 1000L) ) +".png";
            System.out.println("GLTileRender(): SaveImageToFile: Filename already exists. Changing name to: "+filename);
            f = new File(filename);
        }
        
        boolean success = false;
        String[] saveImageFormats = null;
        
        try {
           if(saveImageFormats == null) {
              // Query the list of image writers available in this JVM
              saveImageFormats = ImageIO.getWriterFormatNames();
           }
                  
           // Writes only if the name ends with a dot and a format this JVM can write, then returns
           // at once; no match, or an IOException, reaches the RuntimeException below.
           if (saveImageFormats != null) {
               for(int i = 0; i < saveImageFormats.length; ++i) {
                     if(filename.endsWith("." + saveImageFormats[i])) {
                        saveImageIO(filename,_imageWidth, _imageHeight,_image);
                        return;
                     }
               }
            }
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        if(!success) {
            throw new RuntimeException("Error while saving image.");
        }
    }
	
    protected void saveImageIO(String path,int width, int height, int[] pixels) throws IOException
    {
       try
       {
          // TYPE_INT_RGB keeps the low 24 bits of each pixel and drops any alpha.
          BufferedImage bimage = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
          bimage.setRGB(0,0,width,height,pixels,0,width);
          File file = new File(path);
          // Text after the last dot is passed as the ImageIO format name.
          String extension = path.substring(path.lastIndexOf('.')+1);
          ImageIO.write(bimage, extension,file);
       
       }
       catch (Exception e)
       {
          e.printStackTrace();
          throw new IOException("image save failed.");
       }
    }

    IntBuffer flipImageVertical(int w, int h, IntBuffer src)
	{
		// Absolute get and put leave both buffers' positions unchanged during the copy.
		IntBuffer dest = BufferUtils.createIntBuffer(w * h);
		
		src.position(0);
		dest.position(0);
		
		for(int j = 0; j < h; j++)
		{
			for(int i = 0; i < w; i++)
			{
				// Destination row j takes source row h-1-j: with h = 3, row 0 comes from row 2.
				dest.put(i + j*w,  src.get(i + (h-1-j)*w) );
			}
		}
		
		return dest;
	}
}
