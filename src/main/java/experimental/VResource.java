/*
 * Generic holder that pairs an object with its type tag, its descriptor and the proxy that
 * supplies it. The constructors only store fields and load nothing, so a subclass or a caller has
 * to set _object. isInitialized and validate both test only whether _object is set, and release
 * clears the object and the proxy once validate has passed.
 */
package experimental;

public class VResource<type,T> {
    
    VResourceProxy _proxy;
    String         _descriptor;
    public T       _object;
    public type    _type;

    public VResource() {
    	_proxy = null;
    	_descriptor = null;
    	_object = null;
    	_type = null;
    	System.out.println("VResource()");
    }
    
    /**
     * Shares the source's proxy and object references instead of copying the objects.
     */
    public VResource( VResource<type,T> r )
    {
    	_proxy = null;
    	_object = null;
    	if( r._proxy != null )
    	{
    		_proxy = r._proxy;
    	}	
    	if( r._object != null )
    	{
    		_object = r._object;
    	}
    	if( r._type != null )
    	{
    		_type = r._type;
    	}
    	_descriptor = r._descriptor;
    	System.out.println( "VResource( VResource<type, T> r )" );
    }
    
    public VResource( String descriptor ) {
    	_proxy = VResourceProxy.getSingleton();
    	_descriptor = descriptor;
    	System.out.println( "VResource( String descriptor )" );
    }
    
    public VResource( T obj )
    {
    	_proxy = VResourceProxy.getSingleton();
    	_object = obj;
    	System.out.println( "VResource( T obj )" );
    }
    
    public VResource( VResourceProxy proxy, String descriptor )
    {
    	_proxy = proxy;
    	_descriptor = descriptor;
    	System.out.println( "VResource( VResourceProxy proxy, String descriptor )" );
    }
    
    public boolean isInitialized()
    {
    	if( _object != null ) {
    		return true;
    	}
    	return false;
    }
    
    public T getObject() {
    	return _object;
    }

    public void setName(String name) {
    	_descriptor = name;
    }

    public String getName() {
    	return _descriptor;   	
    }

    /**
     * Throws if no object is held, so a second release call on the same resource throws.
     */
    public void release() throws Exception {
    	validate();
    	_object = null;
        _proxy = null;
    }
    
    void validate() throws Exception {
    	if( _object == null ) 
    	{
    		throw new Exception( "Accessing uninitialized resource" );
    	}
    }    
}
