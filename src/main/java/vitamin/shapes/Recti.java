/*
 * Integer rectangle stored as four edges. It works out size, area, moves, expansion and whether it
 * sticks out of another rectangle by unboxing the edges into int arithmetic.
 */
package vitamin.shapes;

import vitamin.math.Vector2i;

public class Recti extends RectT<Integer> {
	
	public Recti()
	{
		super();
		_left = 0;
		_top = 0;
		_right = 0;
		_bottom = 0;
	}
	
	public Recti(int left, int top, int right, int bottom)
	{
		super();
		_left = left;
		_top = top;
		_right = right;
		_bottom = bottom;
	}
	
	public Vector2i getPosition() {
		return new Vector2i(_left, _top);
	}
	public Vector2i getSize() {
		return new Vector2i(_right - _left,
				_bottom - _top);
	}
	public Integer getWidth() {
		// Plain int subtraction, so inverted edges (right < left) give a negative width. Values
		// that overflow wrap around.
		return _right - _left;
	};
	public Integer getHeight() {
		return _bottom - _top;
	};
	public Integer getArea() {
		return getWidth() * getHeight();
	};
	/**
	 * Grows every side outward by amount. Recti(2,2,8,8) expanded by 1 becomes (1,1,9,9).
	 */
	public void Expand(Integer amount) {
		_left = _left - amount;
		_top = _top - amount;
		_bottom = _bottom + amount;
		_right = _right + amount;
	}
	public void Move(Integer x, Integer y)
	{
		_left = _left + x;
		_top = _top + y;
		_bottom = _bottom + y;
		_right = _right + x;
	}
	/**
	 * The < and > operators unbox the Integers and compare values, not references. Recti(2,2,8,8)
	 * inside (0,0,10,10) gives false. After Move(3,0) its right edge is 11 > 10, so it gives true.
	 */
	public boolean Exceeds(RectT<Integer> rect){
		
		if (_left < rect._left ) 
			return true;
		if (_top < rect._top) 
			return true;
		if (_right > rect._right) 
			return true;
		if (_bottom > rect._bottom) 
			return true;
		return false;
	}
	  
	public void debug(){
		System.out.println("l: "+_left+" t: "+_top+" r: "+_right+" b: "+_bottom);
	}
	@Override
	public String toString(){
		return "l: "+_left+" t: "+_top+" r: "+_right+" b: "+_bottom; 
	}
}
