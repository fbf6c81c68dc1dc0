package vitamin.utils;

import vitamin.math.Matrix;
import vitamin.math.Quaternion;
import vitamin.math.Vector3;

/**
 * Arcball rotation: mouse points become unit-sphere points and the drag between them a quaternion.
 */
public class VArcball {
	/**
	 * Cross products shorter than this count as no rotation.
	 */
	static float Epsilon = 1.0e-6f;
	// 2D vector of last mouse click
	Vector3 circlePointStart = new Vector3();
	Vector3 circlePointEnd = new Vector3();
	Vector3 spherePointStart = new Vector3();
	Vector3 spherePointEnd = new Vector3();

	// Cached Quaternion orientation from mouse down
	// Current/Saved Quaternion rotation
	Quaternion clickQuat = new Quaternion();   
	Quaternion dragQuat = new Quaternion();
	Quaternion orientation = new Quaternion();
	
	Matrix matrix = new Matrix();

	// Center and radius of the circle
	Vector3 _sphereCenter;
	float _radius;

// За позицию центра сферы обычно принимают центр экрана устройства
// Радиусом сферы рекомендуется брать минимальный из размеров экрана
// центр сферы используется как центр вращения
	public VArcball(Vector3 sphereCenter, float radius)
    {
         matrix.identity();
         _radius = radius;
         _sphereCenter = sphereCenter;
    }
	
	// Compute and return the actual sphere point coordinates
    public Vector3 getPointSphere(float mx, float my)
    {
    	Vector3 result = new Vector3();
        // Compute the vector from the this point on the circle to the sphere
        // (Note: ignore perspective - just use orthographic view)
        result.x = (mx - _sphereCenter.x) / _radius;
        result.y = (my - _sphereCenter.y) / _radius;
 
        // Compute the length of the vector to the point from the center
        float mag = result.x * result.x + result.y * result.y;
 
        // If the point is mapped outside of the sphere... (length > radius)
        if (mag > 1.0f)
        {
            // Points beyond the radius are pulled back to the sphere's rim at z = 0.
            float isr = 1.0f / (float)Math.sqrt(mag);
            result.x *= isr;
            result.y *= isr;
            result.z = 0;        // Return the "normalized" vector, a point on the sphere
        } else
            // Else it's on the inside
            result.z = (float)Math.sqrt(1.0f - mag);
        // Return a vector to a point mapped inside the sphere sqrt(radius squared - length)
        return result;
    }
    // Compute and return the actual sphere point coordinates
    public Vector3 getPointSphere(Vector3 P)
    {
        // Points with x*x + y*y > 1 are pulled back to the rim at z = 0, as in the other form.
        float len = P.x * P.x + P.y * P.y;
        Vector3 result = new Vector3();
        result.x = P.x;
        result.y = P.y;
        result.z = P.z;
        if (len > 1.0f) {
            result.mul(1.0f / (float)Math.sqrt(len));
            result.z = 0;
            return result;
        }
        result.z = (float)Math.sqrt(1.0f - len); // Project z back onto the unit sphere
        // также хорошо видно, что sqrt() может вычисляться только в том случае, когда точка на сфере
        // то есть длина вектора от (0,0) до нее меньше единицы
        return result;
       
    }
	
 // Create a quaternion from two vectors
    public Quaternion getQuat(Vector3 pStartPoint, Vector3 pEndPoint)
    {
    	Quaternion result = new Quaternion();
    	Vector3 crossResult = Vector3.cross(pStartPoint, pEndPoint);
        float len =crossResult.length();
        if (len > Epsilon)    // If there is a rotation
        {                        // Compute the Quaternion's axis and angle
        	float dotResult = Vector3.dot(pStartPoint, pEndPoint);
            // Cross product plus dot product is the quaternion of twice the angle between the
            // points, for unit vectors.
            result.set(crossResult,  dotResult);
            
        }
        else    // Otherwise return the identity (no rotation)
            result.set(new Vector3(0.0f, 0.0f, 0.0f), 1.0f);
        return result;
    }
  
    //Call when either button is pressed . Save the current state of the position and orientation.
    public void mousePressed(float mouseX,  float mouseY)
    {
        circlePointStart.x = (mouseX - _sphereCenter.x) / _radius;
        // Screen y grows downward, so it is negated for an upward sphere axis.
        circlePointStart.y = -(mouseY - _sphereCenter.y) / _radius;
        spherePointStart = getPointSphere(circlePointStart);
        clickQuat.set(orientation);
        // Until the first drag, run leaves the orientation as it was at the press.
        dragQuat.setIdentity();// Zero rotation quaternion
    }
	
 // Call during drag
    public void mouseDragged(float mouseX,  float mouseY)
    {
        circlePointEnd.x = (mouseX - _sphereCenter.x) / _radius;
        circlePointEnd.y = -(mouseY - _sphereCenter.y) / _radius;
        spherePointEnd = getPointSphere(circlePointEnd);
        dragQuat = getQuat(spherePointStart, spherePointEnd);
    }

    public Matrix run()
    {
        // The drag is applied after the saved orientation; normalizing stops drift over many
        // drags. The rotation matrix is returned for the caller to multiply by.
        orientation  = Quaternion.mul(dragQuat, clickQuat);
        orientation.normalize();
        matrix = orientation.toRotationMatrix();
        return matrix;
    }
}
