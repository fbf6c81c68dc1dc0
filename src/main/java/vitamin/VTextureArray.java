package vitamin;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.media.opengl.GL;

/**
 * <code>VTextureArray</code> encapsulates a texture <br>
 * collection (array of textures).
 */
public class VTextureArray extends VTexture
{
    /**
     * Defaults to 1 until create or loadImages sets the real layer count.
     */
    int _numOfLayers;

    /**
     * Creates new instance of <code>VTextureArray</code>.
     * @param gl
     */
    public VTextureArray(GL gl)
    {
        // The base constructor here takes no target, so the array target must be assigned
        // afterwards. Both update methods bind _targetID.
        super(gl);
        _targetID = GL.GL_TEXTURE_2D_ARRAY_EXT;
        _numOfLayers = 1;
    }
    
    /**
     * Calls <i><b>create(int width, int height, int numOfLayers, int surfaceFormat, VSamplerState samplerState, boolean hasMipmaps)</b></i> and 
     * automatically sets a <i><b>sampler</b></i> to LINEAR for <i><b>minifying</b></i> and <i><b>magnifying</b></i> filters
     * @param width the width of resulting texture collection
     * @param height the height of resulting texture collection
     * @param numOfLayers the number of layers (textures) in the collection
     * @param surfaceFormat the surface format
     * @param hasMipmaps boolean that specifies whether the collection has mipmaps
     */
    public void create(int width, int height, int numOfLayers, int surfaceFormat, boolean hasMipmaps)
    {
        // A new sampler is built on each call and is not stored on the instance.
        VSamplerState sampler = new VSamplerState(GL.GL_LINEAR, GL.GL_LINEAR, GL.GL_REPEAT, GL.GL_REPEAT);
        create(width, height, numOfLayers, surfaceFormat, sampler, hasMipmaps);
    }

    /**
     * Creates an empty texture array collection.
     * Textures can be added on the fly by calling one of the <i>update</i>
     * methods; in which case, <i>numOfLayers</i>
     * represents the maximum number of textures that can be set.
     * @param width the width of resulting texture collection
     * @param height the height of resulting texture collection
     * @param numOfLayers the number of layers (textures) in the collection
     * @param surfaceFormat the surface format
     * @param samplerState the sampler state
     * @param hasMipmaps boolean that specifies whether the collection has mipmaps
     */
    public void create(int width, int height, int numOfLayers, int surfaceFormat, VSamplerState samplerState, boolean hasMipmaps)
    {
        // The layer count is stored before the extension check. If the check fails, this value
        // changes but no texture is allocated and _id is not assigned.
        _numOfLayers = numOfLayers;

        if (!VGL.checkExtension("GL_EXT_texture_array"))
        {
            System.err.println("(VTextureArray)  GL_EXT_texture_array not supported");
            return;
        }
        _width = width;
        _height = height;
        _surfaceFormat = surfaceFormat;
        _border = 0;

        // surfaceFormat indexes three parallel tables. It must be a valid index into all of them,
        // or an ArrayIndexOutOfBoundsException is thrown before any GL call.
        int srcType = GLDataTypes[surfaceFormat];
        int internalFormat = GLInternalFormats[surfaceFormat];
        int srcFormat = GLFormats[surfaceFormat];

        // The last argument to glTexImage3D is null, so layer storage is allocated without
        // contents. Layers are filled later through update.
        int[] id = new int[1];

        // generate texture id
        _gl.glGenTextures(1, id, 0);

        // set texture id
        _id = id[0];

        // bind texture
        _gl.glBindTexture(GL.GL_TEXTURE_2D_ARRAY_EXT, _id);

        // set texture flags
        _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_MAG_FILTER, samplerState._magFilter);
        _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_MIN_FILTER, samplerState._minFilter);
        _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_WRAP_S, samplerState._wrapS);
        _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_WRAP_T, samplerState._wrapT);

        // check if user wants mipmaps
        if (hasMipmaps)
        {
            // create mipmaps automatically
            _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_GENERATE_MIPMAP, GL.GL_TRUE);
        }

        // create texture collection
        _gl.glTexImage3D(GL.GL_TEXTURE_2D_ARRAY_EXT, 0, internalFormat, _width, _height, numOfLayers, _border, srcFormat, srcType, null);
    }

    /**
     * Loads images from fileNameArray and generates an array for the texture
     * @param vgl the VGL object
     * @param fileNameArray array of filenames to load the textures from
     * @param samplerState the sampler to be set for the array
     * @param hasMipmaps boolean that when set, creates mipmaps for the texture
     */
    public void loadImages(VGL vgl, String[] fileNameArray, VSamplerState samplerState, boolean hasMipmaps)
    {
        // A null or empty array only prints a message. No texture is created and existing state is
        // kept.
        if (fileNameArray != null && fileNameArray.length > 0)
        {
            // This replaces the context passed to the constructor with the one from vgl, and later
            // update calls use it.
            _gl = vgl.gl();
            if (!VGL.checkExtension("GL_EXT_texture_array"))
            {
                System.err.println("GL_EXT_texture_array not supported");
                return;
            }

            // Every file is loaded before any GL object exists, so a load failure leaves no
            // texture half built.
            VImage[] images = new VImage[fileNameArray.length];

            for (int i = 0; i < fileNameArray.length; i++)
            {
                images[i] = new VImage();
                if (!images[i].loadFromFile(fileNameArray[i]))
                    return;
            }

            // Only the first image decides the format and size for every layer. The other images
            // are assumed to share its pixel layout.
            int imageFormat = images[0].getFormat();

            // map the image format of the first image to a surface format
            switch (imageFormat)
            {
                case VImage.LUMINANCE:
                    _surfaceFormat = 1;
                    break;

                case VImage.RGB:
                    _surfaceFormat = 3;
                    break;

                case VImage.RGBA:
                case VImage.ARGB:
                    _surfaceFormat = 5;
                    break;

                case VImage.ALPHA:
                    _surfaceFormat = 1;
                    break;
                case VImage.BGR:
                    _surfaceFormat = 17;
                    break;
                case VImage.BGRA:
                    _surfaceFormat = 18;
                    break;
                default:
                    _surfaceFormat = 18;
                    break;
            }

            _numOfLayers = fileNameArray.length;
            // The array is sized from the first image. A later image that is wider or taller than
            // this makes its sub-image upload fall outside the layer.
            _width = images[0].getWidth();
            _height = images[0].getHeight();
            _border = 0;

            int srcType = GLDataTypes[_surfaceFormat];
            int internalFormat = GLInternalFormats[_surfaceFormat];
            int srcFormat = GLFormats[_surfaceFormat];

            int[] id = new int[1];
            // generate texture id
            _gl.glGenTextures(1, id, 0);

            // set texture id
            _id = id[0];

            // bind texture
            _gl.glBindTexture(GL.GL_TEXTURE_2D_ARRAY_EXT, _id);

            // set texture flags
            _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_MAG_FILTER, samplerState._magFilter);
            _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_MIN_FILTER, samplerState._minFilter);
            _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_WRAP_S, samplerState._wrapS);
            _gl.glTexParameteri(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_WRAP_T, samplerState._wrapT);

            // if anistropic filter is supported
            if (_gl.isExtensionAvailable("GL_EXT_texture_filter_anisotropic"))
            {
                float[] maximumAnisotropy = new float[1];
                _gl.glGetFloatv(GL.GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT, maximumAnisotropy, 0);

                // An out-of-range anisotropy is only reported and is still passed on below when it
                // is greater than 1.
                if (samplerState._anisotropy > maximumAnisotropy[0])
                {
                    System.err.println("(VTexture)  Anisotropy value is out of bounds");
                }

                // A value of 1 or less leaves the GL default and keeps _anisotropy false.
                if (samplerState._anisotropy > 1.0f)
                {
                    _gl.glTexParameterf(GL.GL_TEXTURE_2D_ARRAY_EXT, GL.GL_TEXTURE_MAX_ANISOTROPY_EXT, samplerState._anisotropy);
                    _anisotropy = true;
                }
            }

            // check if user wants mipmaps and the target is not a rectangle texture
            if (hasMipmaps && (_targetID != GL.GL_TEXTURE_RECTANGLE_ARB))
            {
                // create mipmaps automatically
                _gl.glTexParameterf(_targetID, GL.GL_GENERATE_MIPMAP, 1.0f);
            }
            else if (!hasMipmaps && (_targetID != GL.GL_TEXTURE_RECTANGLE_ARB))
            {
                // disable mipmap generation
                _gl.glTexParameterf(_targetID, GL.GL_GENERATE_MIPMAP, 0.0f);
            }

            // create texture collection
            _gl.glTexImage3D(GL.GL_TEXTURE_2D_ARRAY_EXT, 0, internalFormat, _width, _height, fileNameArray.length, _border, srcFormat, srcType, null);


            // Layer i goes to z offset i with a depth of 1, so array order decides the layer
            // index.
            for (int i = 0; i < fileNameArray.length; i++)
            {
                // Each image's own width and height are used, and the data is always wrapped as
                // ints whatever srcType the mapped format selects.
                _gl.glTexSubImage3D(GL.GL_TEXTURE_2D_ARRAY_EXT, 0, 0, 0, i, images[i].getWidth(), images[i].getHeight(), 1, srcFormat, srcType, IntBuffer.wrap(images[i].getData()));
            }

            // build the mipmaps from the loaded layers. The texture's own target is used here, while
            // the calls around it name the array target directly; the constructor makes these the same.
            if (hasMipmaps && (_targetID != GL.GL_TEXTURE_RECTANGLE_ARB))
                _gl.glGenerateMipmapEXT(_targetID);
        }
        else
        {
            System.err.println("image array is null, we need atleast one image");
        }
    }

    /**
     * Updates the texture array with <code>pixels</code> at index <code>layer</code>
     * @param pixels the data to be fed to the texture as a <code>short</code> <code>Array</code>
     * @param layer the layer of array
     */
    public void update(short[] pixels, int layer)
    {
        // Any exception is printed and swallowed. If it is thrown after the bind, the texture
        // stays bound.
        try
        {
            // This uses _surfaceFormat from the last create or loadImages call, so pixels must
            // match that format. Unpack alignment is set to 1 so rows with odd byte widths are
            // read without padding.
            int srcFormat = GLFormats[_surfaceFormat];
            int srcType = GLDataTypes[_surfaceFormat];

            // bind texture
            _gl.glBindTexture(_targetID, _id);

            // set alignment
            _gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);

            // upload pixel data
            _gl.glTexSubImage3D(_targetID, 0, 0, 0, layer, getWidth(), getHeight(), 1, srcFormat, srcType, ShortBuffer.wrap(pixels));

            // unbind texture
            _gl.glBindTexture(_targetID, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Updates the texture array with <code>pixels</code> at index <code>layer</code>
     * @param pixels the data to be fed to the texture as an <code>Integer</code> <code>Array</code>
     * @param layer the layer of array
     */
    public void update(int[] pixels, int layer)
    {
        try
        {
            // This is the same as the short overload, except pixels are wrapped as an IntBuffer.
            int srcFormat = GLFormats[_surfaceFormat];
            int srcType = GLDataTypes[_surfaceFormat];

            // bind texture
            _gl.glBindTexture(_targetID, _id);

            // set alignment
            _gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);

            // upload pixel data
            _gl.glTexSubImage3D(_targetID, 0, 0, 0, layer, getWidth(), getHeight(), 1, srcFormat, srcType, IntBuffer.wrap(pixels));

            // unbind texture
            _gl.glBindTexture(_targetID, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets the number of layers contains in the texture array.
     * @return layer count.
     */
    public int getNumOfLayers()
    {
        // Returns the same value as getLayerCount.
        return _numOfLayers;
    }

    /**
     * Gets the layer count.
     * @return layer count.
     */
    public int getLayerCount()
    {
        // Returns the same value as getNumOfLayers.
        return _numOfLayers;
    }
}
