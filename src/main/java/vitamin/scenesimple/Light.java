/*
 * A new light is a white point light at the origin that points nowhere.
 */
package vitamin.scenesimple;

import vitamin.math.Vector4;

/**
 * A light: its type, homogeneous position, direction and colour.
 */
public class Light extends SceneObject {

	public enum LightType { LT_POINT, LT_DIRECTIONAL, LT_SPOTLIGHT }

	public LightType _type;
	public Vector4 _position;
	public Vector4 _direction;
	public Vector4 _diffuse;

	public Light() {
		_type = LightType.LT_POINT;
		// w = 1 makes the default position a point, which fits the LT_POINT default type.
		_position = new Vector4(0.0f, 0.0f, 0.0f, 1.0f);
		_direction = new Vector4();
		_diffuse = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
