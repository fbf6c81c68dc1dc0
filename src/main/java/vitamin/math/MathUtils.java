package vitamin.math;

import java.util.Random;

/**
 * 
 * Collection of mathematical utilities functions
 *
 */
public class MathUtils {
	
    /**
	 * 
	 * @param pointOnTri
	 * @param A
	 * @param B
	 * @param C
	 * @return 
	 */
	Vector2 computeBaryCentricCoords(Vector3 pointOnTri, Vector3 A, Vector3 B, Vector3 C) { 
		// Edges are taken from A: v0 runs toward C and v1 toward B, so u weights C and v weights
		// B. Collinear points make the denominator zero and invDenom infinite.
		Vector3 v0 = Vector3.sub(C, A);
		Vector3 v1 = Vector3.sub(B, A);
		Vector3 v2 = Vector3.sub(pointOnTri, A);

		float dot00 = Vector3.dot(v0, v0);
		float dot01 = Vector3.dot(v0, v1);
		float dot02 = Vector3.dot(v0, v2);
		float dot11 = Vector3.dot(v1, v1);
		float dot12 = Vector3.dot(v1, v2);

		/*Compute barycentric coordinates */
		float invDenom = 1 / (dot00 * dot11 - dot01 * dot01);
		float u = (dot11 * dot02 - dot01 * dot12) * invDenom;
		float v = (dot00 * dot12 - dot01 * dot02) * invDenom;
		return new Vector2(u, v);
	} 
	
	
	
	/**
	 * It checks whether a point is in triangle or not. It by default uses
	 * BaryCentric
	 * @param pointOnTri
	 * @param A
	 * @param B
	 * @param C
	 * @return
	 */
	boolean isPointInTriangle(Vector3 pointOnTri, Vector3 A, Vector3 B, Vector3 C) { 
		Vector3 v0 = Vector3.sub(C, A);
		Vector3 v1 = Vector3.sub(B, A);
		Vector3 v2 = Vector3.sub(pointOnTri, A);

		float dot00 = Vector3.dot(v0, v0);
		float dot01 = Vector3.dot(v0, v1);
		float dot02 = Vector3.dot(v0, v2);
		float dot11 = Vector3.dot(v1, v1);
		float dot12 = Vector3.dot(v1, v2);
		/*Compute barycentric coordinates */
		float invDenom = 1 / (dot00 * dot11 - dot01 * dot01);
		// The comparisons are strict, so points exactly on an edge or vertex return false.
		float u = (dot11 * dot02 - dot01 * dot12) * invDenom;
		float v = (dot00 * dot12 - dot01 * dot02) * invDenom;
		
		// Check if point is in triangle
		if( (u > 0) && (v > 0) && (u + v < 1) ) { 
			return true; 
		} 
		else { 
			return false; 
		} 
	} 
	
	/**
	 * Crude rational approximation used as a cheap power guess.
	 * @param nbase
	 * @param exponent
	 * @return
	 */
	public static float crude_pow_awesome_guess(float nbase, float exponent)
	{
	    float r = 0.0f;

	    // Squares the exponent first, so the result is nbase / (e² - e²·nbase + nbase). For
	    // example, nbase = 0.5 and exponent = 2 give 0.5 / 2.5 = 0.2.
	    exponent *= exponent;
	    r = exponent*nbase;

	    r = exponent - r + nbase;
	    return nbase/r;
	}
	
	public static int fastFloor(float x) { 
		// The cast truncates toward zero, so a negative x with a fraction steps down by one. For
		// example, -1.5 gives -2, and 0 gives 0.
		return (x>=0 || (int)x==x) ? (int)x : (int)x-1; 
	}  
	public static int fastFloor(double x) { 
		return (x>=0 || (int)x==x) ? (int)x : (int)x-1 ; 
	} 
	
	/**
	 * Select function: returns b if a is non-negative, otherwise c
	 * @param a
	 * @param b
	 * @param c
	 * @return
	 */
	public static float fsel(float a, float b, float c) {
		// A NaN in a fails the test and selects c.
		return (a >= 0.0f)? b : c;
	}
	/**
	 * Get only the fractional part of a float
	 * @param v
	 * @return
	 */
	public static float frac(float v) {
		// The cast truncates toward zero, so negative input keeps its sign; for example, -1.25
		// gives -0.25.
		return (v - (int) v);
	}
	/**
	 * Check if we have a value of zero. Useful when checking if
	 * a float is very close to zero i.e. x < epsilon
	 * @param x
	 * @return
	 */
	public static boolean fuzzyZero(float x) {
		// The strict comparison means exactly 1e-6 counts as non-zero.
		if( Math.abs(x) <  MathConstants.FLOAT_EPSILON) return true;
		return false;
	}
	
	/** 
	 * Function to check if x is power of 2
	 * @param i
	 * @return 
	 */
	public static boolean isPowerOfTwo(int i) { 
		// Clearing the lowest set bit leaves zero only for a single set bit. 0 also passes.
		if( ( i & (i-1 )) == 0 ) {
			return true; 
		} 
		return false; 
	}
	
	/**
	 * Function to find nearest power of 2. It works for small
	 * nubmers only
	 * @param value
	 * @return
	 */
	 public static int nearestPower(int value)
	 {
		  // 0 returns -1 as a marker instead of a power.
		  if(value == 0) {
			  return -1;
		  }
		  int i = 1;
		  while(value != 1) {
		    // A remaining 3 rounds up by two doublings. For example, 12 → 6 → 3 gives 16, and 5 →
		    // 2 → 1 gives 4.
		    if(value == 3) {
		    	i *= 4;
		    	break;
		    }
		    value >>= 1;
		    i *= 2;
		  }
		  return i;
	 }
	

	 
	 public static int nextPowerOf2(int value) {
		    // Decrementing first keeps exact powers unchanged: 16 gives 16 and 17 gives 32. The
		    // shifts copy the top set bit into every lower bit. Input 0 gives 0.
		    value--;
		    value |= value >> 1;
		    value |= value >> 2;
		    value |= value >> 4;
		    value |= value >> 8;
		    value |= value >> 16;
		    ++value;
		    return value;
	}
	 
	/** 
	* Fast approximation of atan2(). 
	*/  
	public static float atan2Fast(float y, float x) 
	{ 
	    // Linear in r within each half-plane, with error of roughly 0.07 radians. x = y = 0 gives
	    // 0/0, which is NaN.
	    float coeff_1 = MathConstants.PI / 4.0f; 
	    float coeff_2 = 3.0f * coeff_1; 
	    float abs_y = Math.abs(y); 
	    float angle;

	    if (x >= 0.0f) { 
	        float r = (x - abs_y) / (x + abs_y); 
	        angle = coeff_1 - coeff_1 * r; 
	    } 
	    else { 
	        float r = (x + abs_y) / ( abs_y - x ); 
	        angle = coeff_2 - coeff_1 * r; 
	    } 

	    return (y < 0.0f) ? -angle : angle; 
	}
	
	/**
	 * This function "biases" value b from 0 to 1, the curve goes through the point (0.5, a)
	 * @param value value to bias
	 * @param b value between 0 and 1
	 * @return
	 */
	public static float bias(float value, float b) 
	{
	  // The exponent log(b)/log(0.5) makes an input of 0.5 map exactly to b, since 0.5 raised to
	  // that power is b. b <= 0 returns 0.
	  return (b > 0.0f) ? (float)Math.pow(value, Math.log(b)/Math.log(0.5)) : 0;
	}

	/**
	 * Apply a gain value to value
	 * @param value value to gain
	 * @param g value between 0 and 1
	 * @return 
	 */
	public static float gain(float value, float g) 
	{
	  // Applies bias to each half and mirrors the upper half, so an input of 0.5 always maps to
	  // 0.5.
	  return (float)(0.5*(value<0.5?bias(2*value, 1-g):(2-bias(2-2*value, 1-g))));
	}

	public static float bilerp(float a, float b, float c, float d, float u,float v) 
	{
	 // For u and v in [0,1], the corners are (0,0) → a, (1,0) → b, (0,1) → c and (1,1) → d.
	 return (a * ((1 - u) * (1 - v)) + b * (u * (1 - v)) + c * (v * (1 - u)) + d * (u * v));
	}

	/**
	 * The definition of a sigmoid:
	f(x) = 0<sub>if</sub> x < a
	f(x) = 1<sub>if</sub> x >= b
	in between would be the sigmoid.
	 * @param b
	 */
	public static float smoothstep(float a, float b, float x) 
	{
	  // may be a & b are the same so check for that.
	  if(x < a) 
              return 0.f;
	  // When a equals b, every x has already returned 0 or 1 here, so the division below never
	  // sees zero.
	  if(x >= b) 
              return 1.f;
	  x = (x-a) / (b-a);
	  // Hermite curve 3x² − 2x³. For example, 0.5 maps to 0.5 and 0.25 maps to 0.15625.
	  return (x*x * (3-2*x));
	}
	
	public static float[] sphericalToCartesian(float rho, float phi, float theta ) {
		float x,y,z;
		// Here phi is elevation above the xz-plane with y up, and theta turns within the xz-plane.
		x = rho * (float)Math.cos(phi) * (float)Math.cos(theta);
		y = rho * (float)Math.sin( phi );
		z = rho * (float)Math.cos(phi) * (float)Math.sin(theta);
		return new float[]{x, y, z};
	}

	public static float[] cartesianToSpherical( float x, float y, float z) {
		float r = (float)Math.sqrt(x * x + y * y + z * z);
		// Here phi is measured from the +z axis and theta lies in the xy-plane, so these angles do
		// not follow sphericalToCartesian's conventions. r = 0 gives NaN for phi.
		float phi = (float)Math.acos(z/r);
		float theta = (float)Math.atan2(y,x);
		return new float[] {r, phi, theta};
	}
	
	/**
	 * Convert radians to degrees
	 * @param radians
	 * @return
	 */
    public static float degrees( float radians ){
        return radians * MathConstants.RAD_TO_DEG;
    }

    /**
     * Convert degrees to radians
     * @param degrees
     * @return
     */
    public static float radians( float degrees ){
        return degrees * MathConstants.DEG_TO_RAD;
    }
    
     /**
     * Return a value smoothly interpolated between a minium and maximum value
     * @param theMin Minimum value
     * @param theMax Maximum Value
     * @param theValue Value to inter
     * @return a normalized value
     */
    public static final float smoothStep(float theMin, float theMax, float theValue) {
        if (theValue <= theMin) {
            return (0);
        }
        if (theValue >= theMax) {
            return (1);
        }
       
        // The same 3t² − 2t³ curve as smoothstep, computed in double through Math.pow.
        return (float)(3 * Math.pow((theValue-theMin)/(theMax-theMin),2) - 2 * Math.pow((theValue-theMin)/(theMax-theMin),3));
    }
    
    /**
     * Constrain a value to a minimum and maximum
     * @param theValue Value to constrain
     * @param theMin Minimum value
     * @param theMax Maximum Value
     * @return constrained value
     */
    public static final float constrain(float theValue, float theMin, float theMax) {
		return (theValue < theMin) ? theMin : ((theValue > theMax) ? theMax : theValue);
	}
    
    /**
     * Constrain a value to a minimum and maximum
     * @param theValue double to constrain
     * @param theMin Minimum value
     * @param theMax Maximum Value
     * @return constrained value
     */
    public static final double constrain(double theValue, double theMin, double theMax) {
		return (theValue < theMin) ? theMin : ((theValue > theMax) ? theMax : theValue);
	}
    
    /**
     * Constrain a value to a minimum and maximum
     * @param theValue int to constrain
     * @param theMinimum Minimum value
     * @param theMaximum Maximum Value
     * @return constrained value
     */
    public static final int constrain(int theValue, int theMinimum, int theMaximum) {
		return (theValue < theMinimum) ? theMinimum : ((theValue > theMaximum) ? theMaximum : theValue);
	}
    
    /**
     * Map a value to a normalized value based on a lower and upper limit
     * @param theValue value to map
     * @param theMin minimum
     * @param theMax upper
     * @return
     */
    public static final float normalize(float theValue, float theMin, float theMax) {
		// theMin equal to theMax divides by zero. Values outside the range map outside [0,1].
		return ((theValue - theMin) / (theMax - theMin));
	}
    
    /**
     * Remap a variable istart within its old range to a value within range [ostart, ostop]
     * @param value
     * @param istart
     * @param istop
     * @param ostart
     * @param ostop
     * @return
     */
    public static final float map(float value, float istart, float istop, float ostart, float ostop) {
        // No clamping. For example, 5 in [0,10] mapped to [100,200] gives 150, and 15 gives 250.
        return ostart + (ostop - ostart) * ((value - istart) / (istop - istart));
    }
    
    /**
     * Remap a variable istart within its old range to a value within range [ostart, ostop]
     * @param value
     * @param istart
     * @param istop
     * @param ostart
     * @param ostop
     * @return
     */
    public static final double map(double value, double istart, double istop, double ostart, double ostop) {
        return ostart + (ostop - ostart) * ((value - istart) / (istop - istart));
    }
    
    /**
     * Clamps val between lower and upper limit. Only the local copy
     * is changed; the caller's value stays as it was.
     * @param min
     * @param max
     * @param val
     */
    public static void clampSelf(float val, float min, float max) {
       if (val < min) val = min;
       if (val > max) val = max;
    }
    
    public static void clampSelf(int val, int min, int max) {
       if (val < min) val = min;
       if (val > max) val = max;
    }

    /**
     * Constrain a float to be between lower and upper limit, if not it clamps it.
     * Does not modify original float
     * @param min
     * @param max
     * @param val
     */
    public static float clamp(float val, float min, float max) {
       if (val < min) return min; 
       if (val > max) return max;
       return val;
    }
    
    public static int clamp(int val, int min, int max) {
       if (val < min) return min; 
       if (val > max) return max;
       return val;
    }
    
    public static int sgn(float f){
        if (f > 0)
            return 1;
        if (f < 0)
            return -1;
        else
            return 0;
    }
    /**
     * Returns a random number between 0 and the given range.
     * @param v highest value
     * @return a random between 0 and v.
     */
    final public static float random(int v) {
        // Math.random is in [0,1), so v itself is never returned.
        return (float) Math.random() * v;
    }
    
    /**
     * Returns a random number between 0 and the given range.
     * @param v highest value
     * @return a random between 0 and v.
     */
    final public static float random(float v) {
        return (float) Math.random() * v;
    }
    
    /**
     * Returns a random number between 0 and the given range.
     * @param v highest value
     * @return a random between 0 and v.
     */
    final public static float random(double v) {
        return (float)(Math.random() * v);
    }
    
    /**
     * Returns a random number between a min and max range.
     * @param min minimum value
     * @param max maximum value
     * @return a random between min and max.
     */
    final public static float random(int min, int max) {
        return (float)(min + Math.random() * (max-min));
    }
    
    /**
     * Returns a random number between a min and max range.
     * @param min minimum value
     * @param max maximum value
     * @return a random between min and max.
     */
    final public static float random(float min, float max) {
        return (float)(min + Math.random() * (max-min));
    }
    
    /**
     * Returns a random number between a min and max range.
     * @param min minimum value
     * @param max maximum value
     * @return a random between min and max.
     */
    final public static float random(double min, double max) {
        return (float)(min + Math.random() * (max-min));
    }
    
    /**
     * Returns a random number between -1 and 1.
     * @return a random between -1 and 1.
     */
    final public static float normalizedRandom() {
        return (float)Math.random() * 2.0f - 1.0f;
    }
    
    /**
     * Returns a random number between -1 and 1.
     * @param rnd random source
     * @return a random between -1 and 1.
     */
    final public static float normalizedRandom(Random rnd) {
        // nextFloat is in [0,1), so the result is in [-1,1) and 1 is never returned.
        return rnd.nextFloat() * 2f - 1f;
    }
    
    /**
     * Wrap a value so that it is between lower and upper limit. It will roll over and start again at
     * the min end if it goes over lower.
     * @param v
     * @param min
     * @param max
     * @return
     */
    public static double wrap(double v, double min, double max) {
        // Java's % keeps the sign of the dividend, so the range is added and % taken again to bring
        // values below min into the range; for example, wrap(-1, 0, 10) gives 9.
        return min + ((v-min) % (max-min) + (max-min)) % (max-min);
    }
    
    /**
     * Wrap a value so that it is between lower and upper limit. It will roll over and start again at
     * the min end if it goes over lower.
     * @param v
     * @param min
     * @param max
     * @return
     */
    public static float wrap(float v, float min, float max) {
        return min + ((v-min) % (max-min) + (max-min)) % (max-min);
    }
    
    /**
     * Is F2 within the the percentage of tolerance of of F1
     *
     * @param f1
     * @param f2
     * @return f2 is within percentage of f1
     */
    public static boolean closeEnough(float f1, float f2) {
        // Relative tolerance of 1e-6 against f2. When f2 is 0 this becomes an absolute test, |f1|
        // < 1e-6.
        if (Math.abs((f1 - f2) / ((f2 == 0) ? 1.0f : f2)) < 0.000001f){
            return true;
        }

        return false;
    }
    
    /**
     * An instance method, unlike the static helpers here. Written as (1−t)a + tb, so t = 1 returns
     * b exactly.
     */
    public float lerp(float a, float b, float t) {
        float oneMinusT = 1.0f - t;
        return oneMinusT * a + t * b;
    }
    
    public double lerp(double a, double b, double t) {
        double oneMinusT = 1.0 - t;
        return oneMinusT * a + t * b;
    }
    
    // Writes into 'dest' a vector perpendicular to 'src'.
    // Returns false if 'src' is the zero vector.
    public static boolean makePerpendicular( Vector3 src, Vector3 dest )
    {
      if(( src.x == 0 ) && ( src.y == 0 ) && ( src.z == 0 )) return false;
              
      // (-y, x, 0) has zero dot product with (x, y, z). When y is 0, (-z, 0, x) does too, because
      // -xz + zx = 0.
      if( src.x != 0 ) {
          if( src.y != 0 ) {
              dest.set( -src.y, src.x, 0 );
          }
          else {
              dest.set( -src.z, 0, src.x );
          }
      }
      else {
          // src lies in the yz-plane, so the x axis is perpendicular to it
          dest.set(1, 0, 0);
      }
      return true;
    }
    
    public static Vector3 makePerpendicular(Vector3 direction) {
        Vector3 i = new Vector3(1, 0, 0);
        Vector3 j = new Vector3(0, 1, 0);
        Vector3 k = new Vector3(0, 0, 1);
        float id = Math.abs(i.dot(direction));
        float jd = Math.abs(j.dot(direction));
        float kd = Math.abs(k.dot(direction));
        Vector3 quasiPerp;
        // Picks the axis with the smallest absolute component, ties going to i and then j. The cross
        // product is not normalized; its length is |direction| times the sine of the angle between
        // direction and that axis.
        if (id <= jd && id <= kd) {
            quasiPerp = i;
        }
        else if (jd <= id && jd <= kd) {
            quasiPerp = j;
        }
        else {
            quasiPerp = k;
        }
        return Vector3.cross(direction, quasiPerp);
    }

}
