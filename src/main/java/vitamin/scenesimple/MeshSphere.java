package vitamin.scenesimple;

import vitamin.math.Vector2;
import vitamin.math.Vector3;

/**
 * A UV sphere around pos, built in the constructor: detail rings from pole to pole and detail
 * segments around, with one seam column repeated so the texture coordinates run 0 to 1.
 */
public class MeshSphere extends Mesh {

	public MeshSphere(String name, Vector3 pos, float radius, int detail) {
		super(name);

		for (int i = 0; i <= detail; i++) {
			// theta runs from 0 at +Y to pi at -Y, so each pole row holds one point repeated
			// detail + 1 times.
			float theta = (float) Math.PI * i / detail;
			for (int j = 0; j <= detail; j++) {
				float phi = 2.0f * (float) Math.PI * j / detail;
				// A unit normal, so the position is pos + n * radius.
				Vector3 n = new Vector3((float) (Math.sin(theta) * Math.cos(phi)), (float) Math.cos(theta), (float) (Math.sin(theta) * Math.sin(phi)));
				Vector3 p = Vector3.add(pos, Vector3.mul(n, radius));
				addVertex(p, n, new Vector2((float) j / detail, (float) i / detail));
			}
		}
		_hasNormals = true;

		// detail = 4 gives 25 vertices and 32 triangles.
		addGridTriangles(this, detail);
	}

	/**
	 * Two triangles a cell of a (detail + 1) x (detail + 1) vertex grid, counter-clockwise seen
	 * from outside; MeshCylinder shares it.
	 */
	static void addGridTriangles(Mesh mesh, int detail) {
		// Indices count from 0, so the grid must be the first vertices added to mesh.
		for (int i = 0; i < detail; i++) {
			for (int j = 0; j < detail; j++) {
				// a is grid point (i, j), and b is the same column one row on; the cell's corners
				// are a, a + 1, b and b + 1.
				int a = i * (detail + 1) + j;
				int b = a + detail + 1;
				mesh.addTriangle(a, a + 1, b);
				mesh.addTriangle(a + 1, b + 1, b);
			}
		}
	}
}
