package vitamin.scenesimple;

/**
 * The axis-aligned bounding box of a mesh (AABB under the name Mesh uses). A new box is empty
 * (reset), so calculate fits exactly the points it is given.
 */
public class BoundingBox extends AABB {
	public BoundingBox() {
		super();
		// Runs after super(), so the empty state wins over whatever the AABB constructor set.
		reset();
	}
}
