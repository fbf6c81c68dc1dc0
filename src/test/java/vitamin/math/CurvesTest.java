package vitamin.math;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class CurvesTest {

	@Test
	public void bezierRunsFromFirstToLastControlPoint() {
		Vector3[] pts = { new Vector3(0, 0, 0), new Vector3(1, 2, 0), new Vector3(2, 2, 0), new Vector3(3, 0, 0) };
		List<Vector3> v = new VBezier(pts, 10).getVertices();
		// 10 steps give 11 vertices, both end points included.
		assertEquals(11, v.size());
		Vector3 last = v.get(v.size() - 1);
		assertEquals(3, last.x, 1e-4f);
		assertEquals(0, last.y, 1e-4f);
		// Midway: (P0 + 3 P1 + 3 P2 + P3) / 8.
		assertEquals(1.5f, v.get(5).y, 1e-4f);
	}

	@Test
	public void tcbSplinePassesThroughTheInnerPoints() {
		Vector3[] pts = { new Vector3(0, 0, 0), new Vector3(1, 0, 0), new Vector3(2, 1, 0), new Vector3(3, 1, 0), new Vector3(4, 0, 0) };
		// The first and last points only shape the tangents; the curve runs from the second point
		// to the fourth.
		List<Vector3> v = new VSplineTCB(pts, 0, 0, 0).computeCurve(4);
		// Two segments of four samples, then the end point.
		assertEquals(9, v.size());
		assertEquals(1, v.get(0).x, 1e-5f);
		assertEquals(2, v.get(4).x, 1e-5f);
		assertEquals(1, v.get(4).y, 1e-5f);
		assertEquals(3, v.get(8).x, 1e-5f);

		// Continuity 0.8: the outgoing tangent at (1,0,0) is (1, 0.1, 0) and the incoming one at
		// (2,1,0) is (1, 0.1, 0), so the Hermite point at t = 0.25 has y = 0.165625.
		assertEquals(0.165625f, new VSplineTCB(pts, 0, 0.8f, 0).computeCurve(4).get(1).y, 1e-5f);
	}
}
