/*
 * Visibility, texture, color and position fields shared by shape subclasses; it declares no
 * methods.
 */
package vitamin.shapes;

import vitamin.math.Color4;
import vitamin.math.Vector3;

public abstract class AbstractShape {
	
	protected boolean  _isVisible;
	protected boolean  _hasTexture;
	protected Color4   _color;
	protected Vector3  _position;

	
}
