/*
 * Control points are cloned on construction and on update. Each update clears and rebuilds the
 * whole vertex list. getVertices returns that same list, so a caller's reference sees the new
 * samples in place.
 */
package vitamin.math;

import java.util.ArrayList;
import java.util.List;

// Cubic Bezier curve defined by four control points, sampled into a list of vertices.
public class VBezier {
	Vector3[] _points;
	float _res;
	ArrayList<Vector3> _vertices;
	float t = 0;

	public VBezier(Vector3[] points, float res) {
		// The stored value is the step, not the count: res 4 gives step 0.25, so computeCurve
		// emits 5 vertices at t = 0, 0.25, 0.5, 0.75 and 1.
		_res = 1.0f / res;
		_points = new Vector3[points.length];
		for (int i = 0; i < points.length; i++) {
			_points[i] = points[i].clone();
		}

		_vertices = new ArrayList<Vector3>();
		computeCurve();
	}
	public VBezier(List<Vector3> points, float res) {
		_res = 1.0f / res;
		_points = new Vector3[points.size()];
		for (int i = 0; i < points.size(); i++) {
			_points[i] = points.get(i).clone();
		}
		_vertices = new ArrayList<Vector3>();
		computeCurve();
	}

	public void computeCurve() {
		float k = _res;
		_vertices.add(_points[0]);
		// Half a step of slack keeps t = 1 despite float rounding, and stops there.
		for (t = k; t <= 1 + k / 2; t += k) {
			Vector3 v = new Vector3();
			// This is the expanded Bernstein form (1-t)³P0 + 3t(1-t)²P1 + 3t²(1-t)P2 + t³P3. Only
			// points 0 to 3 are read, so at least four are required.
			v.x = _points[0].x + t * (-_points[0].x * 3 + t * (3 * _points[0].x - _points[0].x * t)) + t * (3 * _points[1].x + t * (-6 * _points[1].x + _points[1].x * 3 * t)) + t * t * (_points[2].x * 3 - _points[2].x * 3 * t) + _points[3].x * t * t * t;
			v.y = _points[0].y + t * (-_points[0].y * 3 + t * (3 * _points[0].y - _points[0].y * t)) + t * (3 * _points[1].y + t * (-6 * _points[1].y + _points[1].y * 3 * t)) + t * t * (_points[2].y * 3 - _points[2].y * 3 * t) + _points[3].y * t * t * t;
			v.z = _points[0].z + t * (-_points[0].z * 3 + t * (3 * _points[0].z - _points[0].z * t)) + t * (3 * _points[1].z + t * (-6 * _points[1].z + _points[1].z * 3 * t)) + t * t * (_points[2].z * 3 - _points[2].z * 3 * t) + _points[3].z * t * t * t;
			_vertices.add(v);
		}
	}

	public void update(Vector3 v, int pointIdx) {
		_points[pointIdx] = v.clone();
		_vertices.clear();
		computeCurve();
	}

	public ArrayList<Vector3> getVertices() {
		return _vertices;
	} 
}
