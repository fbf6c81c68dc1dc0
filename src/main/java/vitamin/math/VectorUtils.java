package vitamin.math;

public class VectorUtils {
	// Converts a 3ds Max (Z-up) vector to OpenGL (Y-up) coordinates.
	public static   Vector3 MAXVectorToOpenGL(  Vector3 v){

		Vector3 temp = new Vector3();
		temp.x = v.x;
		// For example, (1,2,3) becomes (1,3,-2).
		temp.y = v.z;
		temp.z = -v.y;
	    return temp;

	}

	public static   Vector4 MAXVectorToOpenGL(  Vector4 v){

		Vector4 temp = new Vector4();
		temp.x = v.x;
		temp.y = v.z;
		temp.z = -v.y;
		// w is passed through unchanged.
		temp.w = v.w;
	    return temp;

	}
}
