/*
 * Builds a Kochanek–Bartels (tension, continuity, bias) spline through a point array as cubic
 * Hermite segments. init stores the points and fills both tangent arrays at once through
 * computeTans. computeCurve then reads those tangents to sample each segment. The array
 * constructors keep the caller's array. One List constructor clones each point. The other copies
 * only the references.
 */
package vitamin.math;

import java.util.ArrayList;
import java.util.List;

public class VSplineTCB {

	public BernsteinPolynomial bernstein;
	public Vector3[] points;
	Vector3[] tand;
	Vector3[] tans;
	public ArrayList<Vector3> vertices;
	int _resolution;
	private int _numOfPoints;
	float _tension;
	float _continuity;
	float _bias;

	public VSplineTCB(Vector3[] p) {
		init(p, null, 0, 0, 0);
	}
	public VSplineTCB(Vector3[] p, float t, float c, float b) {
		init(p, null, t, c, b);
	}
	public VSplineTCB(List<Vector3> p) {
		points = new Vector3[p.size()];
		for (int i = 0; i < p.size(); i++) {
			points[i] = p.get(i).clone();
		}
		init(points, null, 0, 0, 0);
	}
	public VSplineTCB(List<Vector3> p, float t, float c, float b) {
		points = new Vector3[p.size()];
		p.toArray(points);
		init(points, null, t, c, b);
	}
	public VSplineTCB(Vector3[] p, BernsteinPolynomial bp, float t, float c, float b) {
		init(p, bp, t, c, b);
	}

	public void init(Vector3[] p, BernsteinPolynomial bp, float t, float c, float b) {
		points = p;
		_numOfPoints = points.length;
		tans = new Vector3[_numOfPoints];
		tand = new Vector3[_numOfPoints];
		_continuity = c;
		_tension = t;
		_bias = b;
		_resolution = 1;
		this.bernstein = bp;
		computeTans(t, b, c);
	}

	/**
	 * Appends to vertices without clearing them first, so each call adds res·(n-3)+1 points: with
	 * 5 points and res 4, that is 9.
	 */
	public List<Vector3> computeCurve(int res) {
		if (this.vertices == null) {
			this.vertices = new ArrayList<Vector3>();
		}
		// Each segment is sampled at k/res for k from 0 to res-1. The end of one segment is the
		// start of the next, so the final point is appended once after the loop. Only interior
		// points have tangents, so the curve runs from the second point to the last but one.
		for (int i = 0; i < _numOfPoints - 3; i++) {
			final Vector3 p0 = points[i + 1];
			final Vector3 p1 = points[i + 2];
			final Vector3 m0 = tand[i + 0];
			final Vector3 m1 = tans[i + 1];

			for (int k = 0; k < res; k++) {
				float t = (float) k / res;
				final float tt = t * t;

				// These are the Hermite basis functions h00, h10, h01, h11 in Horner form. At t =
				// 0 they are 1, 0, 0, 0, so the segment starts exactly at p0.
				final float t0 = (2 * t - 3) * tt + 1;
				final float t1 = (t - 2) * tt + t;
				final float t2 = (3 - 2 * t) * tt;
				final float t3 = (t - 1) * tt;

				final float x = t0 * p0.x + t1 * m0.x + t2 * p1.x + t3 * m1.x;
				final float y = t0 * p0.y + t1 * m0.y + t2 * p1.y + t3 * m1.y;
				final float z = t0 * p0.z + t1 * m0.z + t2 * p1.z + t3 * m1.z;
				this.vertices.add(new Vector3(x, y, z));
			}

		}
		this.vertices.add(points[points.length - 2]);
		return vertices;
	}

	void computeTans(float t, float b, float c) {
		// With t = c = b = 0 every factor is 0.5, so both tangents become (next - prev)/2, the
		// Catmull-Rom tangent. For x values 0, 1, 3, the middle tangent is 1.5.
		final float cona = (1.0f - t) * (1 + b) * (1 - c) * 0.5f;
		final float conb = (1.0f - t) * (1 - b) * (1 + c) * 0.5f;
		final float conc = (1.0f - t) * (1 + b) * (1 + c) * 0.5f;
		final float cond = (1.0f - t) * (1 - b) * (1 - c) * 0.5f;

		for (int i = 1; i < points.length - 1; i++) {
			final Vector3 pa = points[i - 1];
			final Vector3 pb = points[i];
			final Vector3 pc = points[i + 1];

			float x1 = pb.x - pa.x;
			float y1 = pb.y - pa.y;
			float z1 = pb.z - pa.z;

			float x2 = pc.x - pb.x;
			float y2 = pc.y - pb.y;
			float z2 = pc.z - pb.z;

			// Slot i-1 holds point i's tangents. tans is the incoming tangent, used at a segment's
			// end. tand is the outgoing one, used at its start.
			tans[i - 1] = new Vector3(cona * x1 + conb * x2, cona * y1 + conb * y2, cona * z1 + conb * z2);
			tand[i - 1] = new Vector3(conc * x1 + cond * x2, conc * y1 + cond * y2, conc * z1 + cond * z2);
		}
	}

}
