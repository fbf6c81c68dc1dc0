/*
 * Enumerates resource kinds, each holding an int code whose high 16 bits mark its group and whose
 * low bits number the members within it, e.g. textures 0x0002xxxx, shaders 0x0004xxxx, scene
 * 0x0010xxxx. getValue exposes that code, and GetNameString turns four of the constants back into
 * their names.
 */
package experimental;

public enum VResourceType {

	ResourceTypeUnknown( 0 ),
	
	// DATA
	
	ResourceTypeString( 0x00000001 ),
	ResourceTypeInputStream( 0x00000002 ),
	ResourceTypeOutputStream( 0x00000003 ),
	ResourceTypeBuffer( 0x00000004 ),
	ResourceTypeFileSystem( 0x00000005 ),
	
	// TEXTURES
	
	ResourceTypeBitmap( 0x00010000 ),
	ResourceTypeTexture( 0x00020000 ),
	ResourceTypeTexture2D( 0x00020001 ),
	ResourceTypeTexture3D( 0x00020002 ),
	ResourceTypeTextureCube( 0x00020003 ),
	ResourceTypeTextureRECT( 0x00020004 ),
	
	// SHADERS
	
	ResourceTypeVertexShader( 0x00040000 ),
	ResourceTypePixelShader( 0x00040001 ),
	ResourceTypeGeometryShader( 0x00040002 ),
	ResourceTypeProgram( 0x00040003 ),
	ResourceTypeCGFXEffect( 0x00040004 ),
	
	// GEOMETRY
	
	ResourceTypeGeometry( 0x00050000 ),
	
	// TEXT
	
	ResourceTypeBitmapFont( 0x00060000 ),
	ResourceTypeRichText( 0x00060001 ),
	
	// SOUND
	
	ResourceTypeAudioClip( 0x00070000 ),
	ResourceTypeSoundBuffer( 0x00070001 ),
	ResourceTypeAudioStream( 0x00070002 ),
	
	// XML
	
	ResourceTypeXmlDocument( 0x00080000 ),
	ResourceTypeXmlElement( 0x00080001 ),
	
	// SCENE
	
	ResourceTypeScene( 0x00100000 ),
	ResourceTypeSceneNode( 0x00100001 ),
	ResourceTypeSceneController( 0x00100002 ),	
		
	// CUSTOM RESOURCES
	
	ResourceTypeCustom( 0xf0000000 )
	
	;
	
	/**
	 * ResourceTypeCustom stores 0xf0000000, which is negative as a Java int, so signed comparisons
	 * put it below every other code.
	 */
	int _Value;
	
	VResourceType( int value ) {
		_Value = value;
	}
	
	public static String GetNameString( VResourceType s ) {
		
		// Only the Bitmap constant and three texture constants have a case. Every other constant
		// leaves the switch and reaches the final return, and a null argument throws
		// NullPointerException here.
		switch( s ) {
			
			case ResourceTypeBitmap:
				return "ResourceTypeBitmap";
			case ResourceTypeTexture:
				return "ResourceTypeTexture";
			case ResourceTypeTexture2D:
				return "ResourceTypeTexture2D";
			case ResourceTypeTexture3D:
				return "ResourceTypeTexture3D";
			
		}
		
		return "";
		
	}
	
	public int getValue() {
		return _Value;
	}
}
