package vitamin;

import java.nio.IntBuffer;

import javax.media.opengl.GL;

/**
 * <code>VTexture</code> holds one GL texture object: its target, size, surface format and
 * sampler state. The subclasses fix the target; a plain <code>VTexture</code> takes it from its
 * constructor or from <i>create</i>.
 */
public class VTexture
{
    /**
     * Surface formats index the three tables below. Image formats (1, 3, 5, 17, 18) hold VImage
     * pixels, one 0xAARRGGBB int each; 6 holds ints read back from the window the same way;
     * 4-12, 19-23 and 26 are colour-renderable; 13-16 are depth formats, 13 the default.
     */
    public static final int[] GLInternalFormats = {
        GL.GL_ALPHA8,                   //  0
        GL.GL_LUMINANCE8,               //  1 image
        GL.GL_LUMINANCE8_ALPHA8,        //  2
        GL.GL_RGB8,                     //  3 image
        GL.GL_RGB8,                     //  4
        GL.GL_RGBA8,                    //  5 image
        GL.GL_RGBA8,                    //  6 window ints
        GL.GL_RGB16F_ARB,               //  7
        GL.GL_RGBA16F_ARB,              //  8
        GL.GL_RGB32F_ARB,               //  9
        GL.GL_RGBA32F_ARB,              // 10
        GL.GL_RGB16,                    // 11
        GL.GL_RGBA16,                   // 12
        GL.GL_DEPTH_COMPONENT24,        // 13 depth
        GL.GL_DEPTH_COMPONENT16,        // 14 depth
        GL.GL_DEPTH_COMPONENT32,        // 15 depth
        GL.GL_DEPTH_COMPONENT32F_NV,    // 16 depth
        GL.GL_RGB8,                     // 17 image BGR
        GL.GL_RGBA8,                    // 18 image BGRA
        GL.GL_RGB10_A2,                 // 19
        GL.GL_R11F_G11F_B10F_EXT,       // 20
        GL.GL_SRGB8_ALPHA8_EXT,         // 21
        GL.GL_RGBA8UI_EXT,              // 22
        GL.GL_RGBA32UI_EXT,             // 23
        GL.GL_LUMINANCE16,              // 24
        GL.GL_LUMINANCE32F_ARB,         // 25
        GL.GL_RGBA16F_ARB               // 26 half floats
    };

    /**
     * These three tables are indexed in parallel and must keep 27 entries in the same order. BGRA
     * with UNSIGNED_INT_8_8_8_8_REV reads each int as 0xAARRGGBB.
     */
    public static final int[] GLFormats = {
        GL.GL_ALPHA, GL.GL_BGRA, GL.GL_LUMINANCE_ALPHA, GL.GL_BGRA, GL.GL_RGB, GL.GL_BGRA, GL.GL_BGRA,
        GL.GL_RGB, GL.GL_RGBA, GL.GL_RGB, GL.GL_RGBA, GL.GL_RGB, GL.GL_RGBA,
        GL.GL_DEPTH_COMPONENT, GL.GL_DEPTH_COMPONENT, GL.GL_DEPTH_COMPONENT, GL.GL_DEPTH_COMPONENT,
        GL.GL_BGRA, GL.GL_BGRA, GL.GL_RGBA, GL.GL_RGB, GL.GL_RGBA, GL.GL_RGBA_INTEGER_EXT,
        GL.GL_RGBA_INTEGER_EXT, GL.GL_LUMINANCE, GL.GL_LUMINANCE, GL.GL_RGBA
    };

    /**
     * Entry 26 uploads half floats, while 7 to 10 take 32-bit float data even for the 16-bit float
     * formats.
     */
    public static final int[] GLDataTypes = {
        GL.GL_UNSIGNED_BYTE, GL.GL_UNSIGNED_INT_8_8_8_8_REV, GL.GL_UNSIGNED_BYTE,
        GL.GL_UNSIGNED_INT_8_8_8_8_REV, GL.GL_UNSIGNED_BYTE, GL.GL_UNSIGNED_INT_8_8_8_8_REV,
        GL.GL_UNSIGNED_INT_8_8_8_8_REV, GL.GL_FLOAT, GL.GL_FLOAT, GL.GL_FLOAT, GL.GL_FLOAT,
        GL.GL_UNSIGNED_SHORT, GL.GL_UNSIGNED_SHORT, GL.GL_UNSIGNED_INT, GL.GL_UNSIGNED_SHORT,
        GL.GL_UNSIGNED_INT, GL.GL_FLOAT, GL.GL_UNSIGNED_INT_8_8_8_8_REV,
        GL.GL_UNSIGNED_INT_8_8_8_8_REV, GL.GL_UNSIGNED_BYTE, GL.GL_FLOAT, GL.GL_UNSIGNED_BYTE,
        GL.GL_UNSIGNED_BYTE, GL.GL_UNSIGNED_INT, GL.GL_UNSIGNED_SHORT, GL.GL_FLOAT,
        GL.GL_HALF_FLOAT_ARB
    };

    GL              _gl;
    /**
     * GL texture name; 0 until create or load makes one, and again after release.
     */
    int             _id;
    /**
     * 0 until a target is given, which tells VTextureManager there is no GL object.
     */
    int             _targetID;
    int             _width;
    int             _height;
    int             _border;
    int             _surfaceFormat;
    VTextureType    _textureType;
    VSamplerState   _samplerState;
    boolean         _anisotropy;
    public String   _name;
    String          _fileName;

    public VTexture(GL gl)
    {
        _gl = gl;
    }

    public VTexture(GL gl, int target)
    {
        _gl = gl;
        _targetID = target;
    }

    /**
     * Creates an empty texture (level 0 only). A null sampler means linear filtering without
     * mipmaps and clamp-to-edge wrapping.
     */
    public void create(int target, int width, int height, int surfaceFormat, VSamplerState samp)
    {
        _targetID = target;
        _width = width;
        _height = height;
        _surfaceFormat = surfaceFormat;
        _border = 0;

        // The new name is bound before glTexImage, so level 0 is allocated in this texture. The
        // null pixel data only reserves storage.
        bindNew(samp != null ? samp : new VSamplerState());

        // A 1D texture ignores _height.
        if (_targetID == GL.GL_TEXTURE_1D)
            _gl.glTexImage1D(_targetID, 0, GLInternalFormats[surfaceFormat], _width, _border, GLFormats[surfaceFormat], GLDataTypes[surfaceFormat], null);
        else
            _gl.glTexImage2D(_targetID, 0, GLInternalFormats[surfaceFormat], _width, _height, _border, GLFormats[surfaceFormat], GLDataTypes[surfaceFormat], null);

        // Unbinding keeps later texture calls from changing this texture.
        _gl.glBindTexture(_targetID, 0);
    }

    /**
     * depth is passed to GL but not stored; getWidth and getHeight cover only the first two sizes.
     */
    public void createTexture3D(int target, int width, int height, int depth, int surfaceFormat, VSamplerState samp)
    {
        _targetID = target;
        _width = width;
        _height = height;
        _surfaceFormat = surfaceFormat;
        _border = 0;

        bindNew(samp != null ? samp : new VSamplerState());

        _gl.glTexImage3D(_targetID, 0, GLInternalFormats[surfaceFormat], _width, _height, depth, _border, GLFormats[surfaceFormat], GLDataTypes[surfaceFormat], null);

        _gl.glBindTexture(_targetID, 0);
    }

    public boolean loadFromFile(String filename, boolean mipmap)
    {
        return loadFromFile(filename, mipmap, null);
    }

    /**
     * Returns false, and makes no texture, when the image cannot be loaded.
     */
    public boolean loadFromFile(String filename, boolean mipmap, VSamplerState samp)
    {
        // _fileName is kept even when loading fails.
        _fileName = filename;
        VImage img = new VImage();
        if (!img.loadFromFile(filename))
        {
            System.err.println("(VTexture)  Failed to load texture: " + filename);
            return false;
        }
        return loadFromImage(img, mipmap, samp);
    }

    public boolean loadFromImage(VImage img, boolean mipmap)
    {
        return loadFromImage(img, mipmap, null);
    }

    /**
     * Uploads the image's rows in order, row 0 at t = 0. Rectangle textures take no mipmaps; a
     * null sampler means linear filtering (trilinear with mipmaps) and clamp-to-edge wrapping.
     */
    public boolean loadFromImage(VImage img, boolean mipmap, VSamplerState samp)
    {
        _width = img.getWidth();
        _height = img.getHeight();
        _border = 0;

        // map the image format to a surface format
        switch (img.getFormat())
        {
            case VImage.LUMINANCE: _surfaceFormat = 1;  break;
            case VImage.RGB:       _surfaceFormat = 3;  break;
            case VImage.RGBA:
            case VImage.ARGB:      _surfaceFormat = 5;  break;
            // ALPHA shares format 1 with LUMINANCE. Any unlisted image format is taken as BGRA,
            // format 18.
            case VImage.ALPHA:     _surfaceFormat = 1;  break;
            case VImage.BGR:       _surfaceFormat = 17; break;
            default:               _surfaceFormat = 18; break;
        }

        // Rectangle textures have no mipmap levels, so mipmapping is switched off for them.
        mipmap = mipmap && (_targetID != GL.GL_TEXTURE_RECTANGLE_ARB);
        if (samp == null)
        {
            samp = new VSamplerState();
            // A mipmap filter is chosen only when mipmaps will be generated; otherwise the texture
            // would be incomplete.
            if (mipmap)
                samp._minFilter = GL.GL_LINEAR_MIPMAP_LINEAR;
        }
        // bindNew comes before the anisotropy setting and the upload, because both act on the
        // bound texture.
        bindNew(samp);

        // if anistropic filter is supported
        if (_gl.isExtensionAvailable("GL_EXT_texture_filter_anisotropic"))
        {
            float[] maximumAnisotropy = new float[1];
            _gl.glGetFloatv(GL.GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT, maximumAnisotropy, 0);
            // A value above the maximum is reported but still passed to GL.
            if (samp._anisotropy > maximumAnisotropy[0])
                System.err.println("(VTexture)  Anisotropy value is out of bounds");
            // 1 is the GL default, so only larger values are set.
            if (samp._anisotropy > 1.0f)
            {
                _gl.glTexParameterf(_targetID, GL.GL_TEXTURE_MAX_ANISOTROPY_EXT, samp._anisotropy);
                _anisotropy = true;
            }
        }

        // Wraps the image's int array: one 0xAARRGGBB int per pixel, matching the 8_8_8_8_REV type
        // of every image format.
        IntBuffer pixels = IntBuffer.wrap(img.getData());
        if (_targetID == GL.GL_TEXTURE_1D)
            _gl.glTexImage1D(_targetID, 0, GLInternalFormats[_surfaceFormat], _width, _border, GLFormats[_surfaceFormat], GLDataTypes[_surfaceFormat], pixels);
        else
            _gl.glTexImage2D(_targetID, 0, GLInternalFormats[_surfaceFormat], _width, _height, _border, GLFormats[_surfaceFormat], GLDataTypes[_surfaceFormat], pixels);

        // Mipmaps are built from level 0 after it is uploaded, on the bound texture.
        if (mipmap)
            _gl.glGenerateMipmapEXT(_targetID);

        _gl.glBindTexture(_targetID, 0);
        return true;
    }

    /**
     * Makes a new texture name, binds it and sets the sampler's filters and wrap modes on it.
     */
    void bindNew(VSamplerState samp)
    {
        // Storing the sampler here keeps _samplerState equal to the one applied to the GL object.
        setSamplerState(samp);

        int[] id = new int[1];
        _gl.glGenTextures(1, id, 0);
        _id = id[0];

        _gl.glBindTexture(_targetID, _id);
        _gl.glTexParameteri(_targetID, GL.GL_TEXTURE_MIN_FILTER, samp._minFilter);
        _gl.glTexParameteri(_targetID, GL.GL_TEXTURE_MAG_FILTER, samp._magFilter);
        _gl.glTexParameteri(_targetID, GL.GL_TEXTURE_WRAP_S, samp._wrapS);
        _gl.glTexParameteri(_targetID, GL.GL_TEXTURE_WRAP_T, samp._wrapT);
        // WRAP_R is set for every target; 1D and 2D textures do not use it.
        _gl.glTexParameteri(_targetID, GL.GL_TEXTURE_WRAP_R, samp._wrapR);
    }

    /**
     * Only stores the sampler; it is applied when the texture is next created or loaded.
     */
    public void setSamplerState(VSamplerState samp)
    {
        _samplerState = samp;
    }

    public void setSamplerState(int minFilter, int magFilter, int wrapS, int wrapT, int wrapR, float anisotropy)
    {
        _samplerState = new VSamplerState(minFilter, magFilter, wrapS, wrapT);
        _samplerState._wrapR = wrapR;
        _samplerState._anisotropy = anisotropy;
    }

    /**
     * Replaces the lower-left width x height area of level 0 with pixels laid out in the
     * texture's surface format.
     */
    public void update(IntBuffer pixels, int width, int height)
    {
        _gl.glBindTexture(_targetID, _id);
        // With alignment 1, rows of any width are read without padding. This GL state stays set
        // after the call.
        _gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
        // The area starts at (0, 0), so width and height must fit within level 0.
        _gl.glTexSubImage2D(_targetID, 0, 0, 0, width, height, GLFormats[_surfaceFormat], GLDataTypes[_surfaceFormat], pixels);
        _gl.glBindTexture(_targetID, 0);
    }

    /**
     * Binds the texture to texture unit <code>unit</code> and leaves that unit active.
     */
    public void bind(int unit)
    {
        // GL_TEXTURE0 + unit: unit 2 selects GL_TEXTURE2.
        _gl.glActiveTexture(GL.GL_TEXTURE0 + unit);
        _gl.glBindTexture(_targetID, _id);
    }

    public void release()
    {
        int[] id = { _id };
        _gl.glDeleteTextures(1, id, 0);
        // After release, getID returns 0, and bind binds the default texture.
        _id = 0;
    }

    public int getID()
    {
        return _id;
    }

    public int getId()
    {
        return _id;
    }

    public int getTarget()
    {
        return _targetID;
    }

    public int getWidth()
    {
        return _width;
    }

    public int getHeight()
    {
        return _height;
    }
}
