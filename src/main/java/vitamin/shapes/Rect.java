/*
 * Float rectangle stored as four edges. It derives its size from those edges, moves or grows in
 * place, and tests whether it sticks out of another rectangle.
 */
package vitamin.shapes;

import vitamin.math.Vector2i;

public class Rect extends RectT<Float> {
	
	public Rect()
	{
		super();
		_left = 0f;
		_top = 0f;
		_right = 0f;
		_bottom = 0f;
	}
	
	public Rect(float left, float top, float right, float bottom)
	{
		super();
		_left = left;
		_top = top;
		_right = right;
		_bottom = bottom;
	}
	
	public Vector2i getPosition() {
		// intValue truncates toward zero, so a left edge of 1.7 gives 1 and one of -1.7 gives -1.
		return new Vector2i(_left.intValue(), _top.intValue());
	}
	public Vector2i getSize() {
		// The float difference is cast after subtracting, so edges 0.4 and 1.6 give a width of 1,
		// not 2 - 0.
		return new Vector2i((int) (_right.floatValue() - _left.floatValue()),
				(int) (_bottom.floatValue() - _top.floatValue()));
	}
	public Float getWidth() {
		return _right.floatValue() - _left.floatValue();
	};
	public Float getHeight() {
		return _bottom.floatValue() - _top.floatValue();
	};
	public Float getArea() {
		return getWidth() * getHeight();
	};
	/**
	 * Each side moves outward by amount, so width and height grow by twice that amount. Expanding
	 * (0,0,10,10) by 2 gives (-2,-2,12,12), a width of 14. A negative amount shrinks the
	 * rectangle.
	 */
	public void Expand(Float amount) {
		_left = _left.floatValue() - amount.floatValue();
		_top = _top.floatValue() - amount.floatValue();
		_bottom = _bottom.floatValue() + amount.floatValue();
		_right = _right.floatValue() + amount.floatValue();
	}
	public void Move(Float x, Float y)
	{
		_left = _left.floatValue() + x.floatValue();
		_top = _top.floatValue() + y.floatValue();
		_bottom = _bottom.floatValue() + y.floatValue();
		_right = _right.floatValue() + x.floatValue();
	}
	/**
	 * True as soon as any edge lies past the matching edge of rect. Edges that are exactly equal
	 * count as inside. Top is outside when it is smaller, so top is the lower y value.
	 */
	public boolean Exceeds(RectT<Float> rect){
		
		if (_left.floatValue() < rect._left.floatValue() ) 
			return true;
		if (_top.floatValue() < rect._top.floatValue()) 
			return true;
		if (_right.floatValue() > rect._right.floatValue()) 
			return true;
		if (_bottom.floatValue() > rect._bottom.floatValue()) 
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
