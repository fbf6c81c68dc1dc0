package vitamin.scenesimple;

import vitamin.math.Vector2;
import vitamin.math.Vector3;

/**
 * The side of a cylinder (no caps) along Y, centred on pos, len long, built in the constructor:
 * detail rows along its length and detail segments around, with the seam column repeated.
 */
public class MeshCylinder extends Mesh {

	public MeshCylinder(String name, Vector3 pos, float radius, float len, int detail) {
		super(name);

		for (int i = 0; i <= detail; i++) {
			// y runs from +len/2 at row 0 down to -len/2 at the last row. detail must be at least
			// 1; 0 gives NaN coordinates.
			float y = len * 0.5f - len * i / detail;
			for (int j = 0; j <= detail; j++) {
				float phi = 2.0f * (float) Math.PI * j / detail;
				// Radial side normals with no Y part.
				Vector3 n = new Vector3((float) Math.cos(phi), 0.0f, (float) Math.sin(phi));
				Vector3 p = new Vector3(pos.x + n.x * radius, pos.y + y, pos.z + n.z * radius);
				addVertex(p, n, new Vector2((float) j / detail, (float) i / detail));
			}
		}
		_hasNormals = true;

		// The vertex grid has the sphere's (detail + 1)-square layout, so its triangulation fits.
		MeshSphere.addGridTriangles(this, detail);
	}
}
