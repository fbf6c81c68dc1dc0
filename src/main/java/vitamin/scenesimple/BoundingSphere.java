package vitamin.scenesimple;

/**
 * A sphere around _center with radius _radius.
 */
public class BoundingSphere extends BoundingVolume {
	public float _radius;
}
