/*
 * Generic base for rectangles stored as left, top, right and bottom of type T. Java cannot do
 * arithmetic on a type parameter, so each subclass supplies size, move, expand and containment for
 * its own number type. Position and size always come back as integer vectors.
 */
package vitamin.shapes;

import vitamin.math.Vector2i;

public abstract class RectT<T> {
	
	/**
	 * These fields are public and the no-argument constructor leaves them null until a subclass
	 * assigns them.
	 */
	public T _left, _top, _right, _bottom;
	public RectT(){}
	public RectT(T left, T top, T right, T bottom){
		_left = left;
		_top = top;
		_right = right;
		_bottom = bottom;
	}
	public T getLeft(){
		return _left;
	}
	public T getTop(){
		return _top;
	}
	public T getRight(){
		return _right;
	}
	public T getBottom(){
		return _bottom;
	}
	public abstract Vector2i getPosition();
	public abstract Vector2i getSize();
	public abstract T getWidth();
	public abstract T getHeight();
	public abstract T getArea();
	public abstract void Expand(T amount);
	public abstract void Move(T x, T y);
	public abstract boolean Exceeds( RectT<T> rect);
	public abstract void debug();
	public abstract String toString();
}
