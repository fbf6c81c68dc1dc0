/*
 * Index-based handle for a pool entry; an index of zero or any negative value counts as null.
 */
package experimental;

public class VResourceHandle<E> {

	int _index = 0;
	
	public VResourceHandle()
	{
		
	}
	
	public void initialize( int index )
	{
		_index = index;
	}
	
	public void nullify()
	{
		_index = 0;
	}

	public int getIndex() {
		return _index;
	}

	public boolean isNull() {
		if( _index <= 0 )
		{
			return true;
		}
		return false;
	}

	/**
	 * This overloads Object.equals instead of overriding it, so collections compare handles by
	 * identity.
	 */
	public boolean equals( VResourceHandle<E> handle ) {
		if( _index == handle.getIndex() ) {
			return true;
		}
		return false;
	}
}
