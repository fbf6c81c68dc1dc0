/*
 * Bundles a source format, an internal format and a data type into named presets, whose getters
 * return the three GL codes a texture upload takes.
 */
package experimental;

public enum VTextureDescription {

	LUMINANCE( 
			VSurfaceFormat.LUMINANCE, 
			VSurfaceInternalFormat.LUMINANCE, 
			VSurfaceType.UNSIGNED_INT ),
			
	RGB(
			VSurfaceFormat.RGB, 
			VSurfaceInternalFormat.RGB, 
			VSurfaceType.UNSIGNED_INT ),
			
	/**
	 * BGR source data goes into an RGB internal format, so GL swaps red and blue while uploading.
	 */
	BGR(
			VSurfaceFormat.BGR, 
			VSurfaceInternalFormat.RGB, 
			VSurfaceType.UNSIGNED_INT ),

	RGBA(
			VSurfaceFormat.RGBA, 
			VSurfaceInternalFormat.RGBA, 
			VSurfaceType.UNSIGNED_INT ),

	RGBA32F(
			VSurfaceFormat.RGBA, 
			VSurfaceInternalFormat.RGBA32F, 
			VSurfaceType.FLOAT );
	
	VSurfaceFormat _Format;
	VSurfaceInternalFormat _InternalFormat;
	VSurfaceType _SurfaceType;
	
	VTextureDescription( VSurfaceFormat format, VSurfaceInternalFormat internalFormat, VSurfaceType surfaceType ) {
		_Format = format;
		_InternalFormat = internalFormat;
		_SurfaceType = surfaceType;
	}
	
	public int getFormat() {
		return _Format._target;
	}
	
	public int getInternalFormat() {
		return _InternalFormat._ID;
	}
	
	public int getType() {
		return _SurfaceType._ID;
	}
	
}
