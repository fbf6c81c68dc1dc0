/*
 * Integer box given by its top-left corner and its size; the fields are public and can be changed.
 */
package vitamin.sprites;

public class Rectangle {
	public int _Width, _Height, _x, _y;

	public Rectangle(int x, int y, int width, int height)
	{
		_x = x;
		_y = y;
		_Width = width;
		_Height = height;
	}
}
