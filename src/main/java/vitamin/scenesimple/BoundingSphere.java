package vitamin.scenesimple;

import vitamin.math.Vector3;

/**
 * A sphere around _center with radius _radius.
 */
public class BoundingSphere extends BoundingVolume {
	public float _radius;

	/**
	 * Centres the sphere on the middle of the mesh's box and takes the farthest vertex from it as
	 * the radius.
	 */
	public void calculate(Mesh m) {
		BoundingBox box = new BoundingBox();
		box.calculate(m);
		_center = box._center.copy();

		// Starts at 0, so a mesh without vertices gives a zero-radius sphere. The centre is the
		// box's middle, so every vertex lies within the radius.
		_radius = 0.0f;
		for (Vertex v : m.getVertexList()) {
			float d = Vector3.sub(v.getPosition(), _center).length();
			if (d > _radius)
				_radius = d;
		}
	}
}
