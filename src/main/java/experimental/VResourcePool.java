/*
 * Pool of resources addressed by the index of a VResourceHandle, together with a name table keyed
 * by integer.
 */
package experimental;

import java.util.Hashtable;
import java.util.Vector;

public class VResourcePool<E> {

	Vector<E> _ResourceList;
	Hashtable<Integer,VResourceName> _ResourceHash;

	public VResourcePool( int hashSize )
	{
		
	}
	
	E getResource( VResourceHandle<?> handle )
	{
		int index = handle.getIndex();
		// Index 0 is never returned, which matches the handle's null index, and any index at or
		// past the size gives null.
		if( index < this.getSize() && index > 0) {
			return _ResourceList.get(handle.getIndex()); 
		}
		return null;
	}
	
	public int getSize()
	{
		return _ResourceList.size();
	}

	public Vector<E> getObjects() {
		return _ResourceList;
	}	
}
