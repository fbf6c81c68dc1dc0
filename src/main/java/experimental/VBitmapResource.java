/*
 * Wraps a VBitmap as a resource tagged with the bitmap type. The descriptor constructors fetch the
 * bitmap through a proxy's LockObject, so a repeated descriptor reuses the cached object. The copy
 * constructor and the object constructor only set the type.
 */
package experimental;

public class VBitmapResource extends VResource<VResourceType,VBitmap> {
	
	public VBitmapResource( VResource<VResourceType,VBitmap> r )
	{
		super(r);
		Init();
		System.out.println( "VBitmapResource( VResource<VResourceType, VBitmap> r )" );
	}
	
	public VBitmapResource( String descriptor )
	{
		super(descriptor);
		_type = VResourceType.ResourceTypeBitmap;
		_proxy = VResourceProxy.getSingleton();
		// This is null when the file could not be loaded, and isInitialized then reports false.
		_object = (VBitmap) _proxy.LockObject(_type, descriptor);
		System.out.println( "VBitmapResource( String descriptor )" );
	}
	
	public VBitmapResource( VResourceProxy proxy, String descriptor )
	{
		super(proxy,descriptor);
		_type = VResourceType.ResourceTypeBitmap;
		_proxy = proxy;
		_object = (VBitmap) _proxy.LockObject(_type, descriptor);
		System.out.println( "VBitmapResource( VResourceProxy proxy, String descriptor )" );
	}

	public VBitmapResource( VBitmap r )
	{
		super(r);
		Init();
		System.out.println( "VBitmapResource( VBitmap r )" );
	}
	
	void Init() {
		_type = VResourceType.ResourceTypeBitmap;		
	}
	
}
