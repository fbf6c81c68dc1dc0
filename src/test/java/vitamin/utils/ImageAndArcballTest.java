package vitamin.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import vitamin.math.Matrix;
import vitamin.math.Vector3;

public class ImageAndArcballTest {

	@Test
	public void heightfieldSlopeTiltsTheNormals() {
		// Height grows along x: normals lean toward -x, flat along y, all unit length.
		float[] h = { 0, 1, 2, 0, 1, 2, 0, 1, 2 };
		Vector3[] n = new Vector3[9];
		for (int i = 0; i < 9; i++)
			n[i] = new Vector3();
		ImageUtils.ComputeHeightfieldNormals(3, 3, h, n);
		assertTrue(n[4].x < 0);
		assertEquals(0, n[4].y, 1e-6f);
		assertEquals(1, n[4].length(), 1e-5f);
		// An edge pixel uses itself as the missing neighbour, so its slope is half as steep.
		assertTrue(n[3].x > n[4].x);
	}

	@Test
	public void arcballDragRotatesAndStaysFiniteOutsideTheBall() {
		// Centre (100,100), radius 50: the drag to 125 below is half a radius.
		VArcball ball = new VArcball(new Vector3(100, 100, 0), 50);
		ball.mousePressed(100, 100);
		ball.run();
		// A press without a drag leaves the identity.
		assertEquals(1, ball.orientation.w, 1e-6f);
		assertEquals(1, ball.matrix.m[0], 1e-6f);

		// Dragging right turns about +y, so the front point (0,0,1) moves toward +x.
		ball.mouseDragged(125, 100);
		Matrix m = ball.run();
		assertTrue(ball.orientation.y > 0);
		assertTrue(Vector3.transform(new Vector3(0, 0, 1), m).x > 0);

		// A drag far outside the ball lands on its rim instead of giving NaN.
		ball.mouseDragged(400, 100);
		ball.run();
		assertFalse(Float.isNaN(ball.orientation.w));
		assertEquals(0, ball.spherePointEnd.z, 0);
		assertEquals(1, ball.spherePointEnd.x, 1e-6f);

		// No movement is no rotation.
		assertEquals(1, ball.getQuat(new Vector3(0, 0, 1), new Vector3(0, 0, 1)).w, 0);
	}
}
