package vitamin.scenesimple;

import vitamin.math.Vector3;

/**
 * Base of the bounding volumes: the centre they are built around.
 */
public class BoundingVolume {
	/**
	 * Null until a subclass's calculate sets it.
	 */
	public Vector3 _center;
}
