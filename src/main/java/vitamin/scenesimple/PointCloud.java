package vitamin.scenesimple;

import java.util.List;

import vitamin.math.Vector3;

/**
 * A list of points and, once computeBounds has run, the box around them.
 */
public class PointCloud {
	List<Vector3> _points;
	BoundingBox _box;

	public PointCloud(List<Vector3> points) {
		// Keeps the caller's list, not a copy; later changes reach the box only when computeBounds
		// runs again.
		_points = points;
	}

	public void computeBounds() {
		// A fresh box on each call, so earlier bounds never widen the new ones.
		_box = new BoundingBox();
		_box.calculate(_points);
	}

	public List<Vector3> getList() {
		return _points;
	}

	/**
	 * Null until computeBounds has run.
	 */
	public BoundingBox getBoundingBox() {
		return _box;
	}
}
