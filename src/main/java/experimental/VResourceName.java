/*
 * Pairs a name with an index that stays at -1 until setIndex is called.
 */
package experimental;

import java.util.Objects;

public class VResourceName {
	
	String _name;
	int _index;
	
	VResourceName()
	{
		_index = -1;
	}
	
	String getName() {
		return _name;
	}
	
	int getIndex() {
		return _index;
	}
	
	void setName( String name ) {
		_name = name;
	}
	
	void setIndex( int index ) {
		_index = index;
	}

	/**
	 * Both the name and the index must match, and Objects.equals treats two null names as equal.
	 * Collections do not use this overload.
	 */
	boolean equals( VResourceName resName )
	{
		if( Objects.equals( _name, resName.getName() ) ) {
		if( _index == resName.getIndex() ) {
			return true;
		}
		}
		return false;
	}
}
