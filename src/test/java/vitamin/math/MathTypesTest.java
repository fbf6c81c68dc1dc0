package vitamin.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathTypesTest {

	static void assertVec(float x, float y, float z, Vector3 v) {
		assertEquals(x, v.x, 1e-4f);
		assertEquals(y, v.y, 1e-4f);
		assertEquals(z, v.z, 1e-4f);
	}

	@Test
	public void vectorsMatricesAndQuaternionsCompose() {
		assertVec(0, 0, 1, Vector3.cross(new Vector3(1, 0, 0), new Vector3(0, 1, 0)));

		// mul(a, b) applies a first: scale by 2, then translate by (1, 0, 0).
		Matrix scale = new Matrix();
		scale.scale(2, 2, 2);
		Matrix move = new Matrix();
		move.translate(1, 0, 0);
		// 1 * 2 = 2, then + 1 = 3; mulColumnMajor keeps the same order.
		assertVec(3, 0, 0, Vector3.transform(new Vector3(1, 0, 0), Matrix.mul(scale, move)));
		assertVec(3, 0, 0, Vector3.transform(new Vector3(1, 0, 0), scale.mulColumnMajor(move)));

		Matrix inv = new Matrix();
		Matrix m = Matrix.mul(scale, move);
		Matrix.inverse(inv, m);
		// The inverse undoes both steps: (3 - 1) / 2 = 1.
		assertVec(1, 0, 0, Vector3.transform(new Vector3(3, 0, 0), inv));

		// A quarter turn about Z takes X to Y, as a quaternion and as its matrix.
		Quaternion q = new Quaternion();
		q.rotateAxis(new Vector3(0, 0, 1), (float)Math.PI / 2);
		Matrix r = q.toRotationMatrix();
		assertVec(0, 1, 0, Vector3.transform(new Vector3(1, 0, 0), r));
		Quaternion back = r.getOrientation();
		// x and y are 0 for a turn about Z.
		assertEquals(q.z, back.z, 1e-4f);
		assertEquals(q.w, back.w, 1e-4f);

		// Halfway from the identity to the quarter turn is an eighth turn.
		Quaternion half = Quaternion.slerp(new Quaternion(), q, 0.5f);
		// An eighth turn is PI / 4, and the quaternion holds sin(PI / 8) in z.
		assertEquals((float)Math.sin(Math.PI / 8), half.z, 1e-4f);

		// Hamilton product: two quarter turns make a half turn.
		Quaternion twice = Quaternion.mul(q, q);
		// The half turn is (0, 0, +-1, 0); either sign is the same rotation.
		assertEquals(1, Math.abs(twice.z), 1e-4f);
		assertEquals(0, twice.w, 1e-4f);
	}

	@Test
	public void matrix3RowsAndRotationsFollowTheRightHand() {
		Matrix3 m = new Matrix3(new Vector3(1, 2, 3), new Vector3(4, 5, 6), new Vector3(7, 8, 9));
		assertEquals(9, m.m.length);
		// Rows are counted from 0.
		assertVec(4, 5, 6, m.GetRow(1));
		assertArrayEquals(new float[] { 7, 8, 9 }, m.GetRowArray(2), 0);
		m.rotateX((float)Math.PI / 2);
		// A right-handed quarter turn about X takes Y to Z.
		assertVec(0, 0, 1, m.transform(new Vector3(0, 1, 0)));
		m.rotateZ((float)Math.PI / 2);
		assertVec(0, 1, 0, m.transform(new Vector3(1, 0, 0)));
		// An axis-angle turn matches the same turn built in degrees.
		Matrix3 a = new Matrix3(), b = new Matrix3();
		// (1, 2, 2) / 3 has length 1 because 1 + 4 + 4 = 9; the degree form takes the axis as (1,
		// 2, 2).
		a.rotationAxis(new Vector3(1 / 3f, 2 / 3f, 2 / 3f), (float)Math.toRadians(75));
		b.buildRotationMatrix(75, 1, 2, 2);
		for (int i = 0; i < 9; i++)
			assertEquals(b.m[i], a.m[i], 1e-5f);
	}

	@Test
	public void matrixUtilsBuildsViewShadowCubeAndMaxMatrices() {
		// A camera at x = 5 looking at the origin: the origin is 5 ahead, world +z is to its right.
		Matrix view = MatrixUtils.createViewMatrixLH(new Vector3(5, 0, 0), new Vector3(), new Vector3(0, 1, 0));
		// Left-handed view space has the forward direction on +z, so the origin lands at z = 5.
		assertVec(0, 0, 5, Vector3.transform(new Vector3(), view));
		assertVec(1, 0, 5, Vector3.transform(new Vector3(0, 0, 1), view));
		Matrix viewRH = MatrixUtils.createViewMatrixRH(new Vector3(0, 0, 5), new Vector3(), new Vector3(0, 1, 0));
		// In right-handed view space the origin lands at z = -5, in front of the camera.
		assertVec(0, 0, -5, Vector3.transform(new Vector3(), viewRH));
		// An up parallel to the view falls back to another axis instead of a degenerate matrix.
		Matrix up = MatrixUtils.createViewMatrixLH(new Vector3(0, -5, 0), new Vector3(), new Vector3(0, 1, 0));
		assertVec(0, 0, 5, Vector3.transform(new Vector3(), up));
		assertVec(0, 1, 5, Vector3.transform(new Vector3(0, 0, 1), up));

		// A point light above the ground plane y = 0 flattens points onto it.
		Matrix shadow = MatrixUtils.buildShadowMatrix(new Vector4(0, 10, 0, 1), new Plane(0, 1, 0, 0));
		// The ray from the light through (1, 5, 0) reaches y = 0 at twice the drop, 10 / 5, so x =
		// 2.
		float[] p = { 1, 5, 0, 1 };
		float[] s = new float[4];
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++)
				s[r] += shadow.m[c * 4 + r] * p[c];
		assertEquals(0, s[1] / s[3], 1e-4f);
		assertEquals(2, s[0] / s[3], 1e-4f);

		assertVec(0, 0, 1, Vector3.transform(new Vector3(0, 0, 1), MatrixUtils.getCubemapMatrix(4)));
		// Faces are numbered 0 to 5; 6 gives null.
		assertNull(MatrixUtils.getCubemapMatrix(6));

		// 3ds Max is Z-up: its up axis and its translation both become GL's +Y.
		Matrix max = new Matrix();
		max.translate(1, 2, 3);
		Matrix gl = MatrixUtils.MAXMatrixToOpenGL(max);
		// Max (x, y, z) becomes GL (x, z, -y): (1, 2, 3) goes to (1, 3, -2).
		assertVec(1, 3, -2, gl.getTranslation());
		// Max up (0, 0, 1) becomes GL +Y and is added to the translation, giving (1, 4, -2).
		assertVec(1, 4, -2, Vector3.transform(new Vector3(0, 0, 1), gl));
		assertVec(1, 3, -2, VectorUtils.MAXVectorToOpenGL(new Vector3(1, 2, 3)));
	}
}
