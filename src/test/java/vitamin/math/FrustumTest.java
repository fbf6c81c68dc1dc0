package vitamin.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class FrustumTest {

	@Test
	public void frustumCullsPointsSpheresAndBoxes() {
		Frustum f = new Frustum();
		// Camera at z = 10 looking at the origin, 45 degrees, near 1, far 100.
		f.update(45, 1, 1, 100, new Vector3(0, 0, 10), new Vector3(), new Vector3(0, 1, 0));
		assertTrue(f.isPointVisible(new Vector3()));
		// z = 20 is behind the camera; z = -200 is 210 away, past the far plane at 100.
		assertFalse(f.isPointVisible(0, 0, 20));
		assertFalse(f.isPointVisible(0, 0, -200));
		// At distance 10 the sides are 10 * tan(22.5 degrees), about 4.14, from the axis.
		assertFalse(f.isPointVisible(50, 0, 0));
		// The centre is about 1.7 outside the side plane, within the radius of 3; at x = 20 it is
		// about 14.6 outside.
		assertTrue(f.isSphereVisible(new Vector3(6, 0, 0), 3));
		assertFalse(f.isSphereVisible(new Vector3(20, 0, 0), 3));
		assertTrue(f.isBoxVisible(new Vector3(-1, -1, -1), new Vector3(1, 1, 1)));
		assertFalse(f.isCubeVisible(30, 0, 0, 2));
		// Boxes reaching past the frustum on all sides have every corner outside but stay visible.
		assertTrue(f.isCubeVisible(0, 0, 0, 100));
		assertTrue(f.isBoxVisible(new Vector3(-50, -1, -50), new Vector3(50, 0, 50)));

		// The frustum's up vector is its own: the shared UP constant stays (0, 1, 0).
		f.update(45, 1, 1, 100, 0, 0, 10, 0, 0, 0, 1, 0, 0);
		assertEquals(0, Vector3.UP.x, 0);
		assertEquals(1, Vector3.UP.y, 0);
	}

	@Test
	public void planesAgreeOnSignedDistanceAndRaysWalk() {
		// The same plane y = 2 from a normal and point and from three points.
		Plane a = new Plane(new Vector3(0, 1, 0), new Vector3(5, 2, 5));
		Plane b = new Plane(new Vector3(0, 2, 0), new Vector3(0, 2, 1), new Vector3(1, 2, 0));
		assertEquals(3, a.signedDistance(new Vector3(0, 5, 0)), 1e-5f);
		assertEquals(a.signedDistance(new Vector3(0, 5, 0)), b.signedDistance(new Vector3(0, 5, 0)), 1e-5f);
		assertEquals(-2, a.distance(new Vector3()), 1e-5f);

		Ray r = new Ray(new Vector3(1, 1, 1), new Vector3(0, 2, 0));
		Vector3 p = r.computePosition(1.5f);
		assertEquals(4, p.y, 1e-5f);
		assertEquals(0.5f, r.getOneOverDirection().y, 0);
		assertTrue(Float.isInfinite(r.getOneOverDirection().x));
	}
}
