/*
 * Holds an RGB color as three public, mutable float channels. The instance methods add, sub, mul,
 * div, clamp and normalize change this object in place, while copy, clone, lerp, transform and the
 * static add, sub and mul return new instances. WHITE and BLACK are shared instances with public
 * fields, so an in-place call on one of them changes it for every user; copy it first.
 */
package vitamin.math;

/**
 * 
 * Color3 Graphics Library for Java
 * 
 *
 */
public class Color3 {

	public final static Color3 WHITE = new Color3(1, 1, 1);
	public final static Color3 BLACK = new Color3(0, 0, 0);
	
	public float r;
	public float g;
	public float b;
	
	public Color3() {
		b = g = r = 0;
	}
	
	public Color3(float xx, float yy, float zz) {
		r = xx;
		g = yy;
		b = zz;
	}
	
	public Color3(Color3 v) {
		r = v.r;
		g = v.g;
		b = v.b;
	}
	
	public void set(float xx, float yy, float zz) {
		r = xx;
		g = yy;
		b = zz;
	}
	
	public void reset() {
		r = g = b = 0;
	}
	
	public Color3 copy() {
		return new Color3(r, g, b);
	}
	
	 // Clones this and this only
	 @Override
	 public Color3 clone() {
		 return new Color3(r, g, b);
	 }
	/**
	 * Limits each channel to the range 0 to 1 in place. A NaN channel fails both tests and stays
	 * NaN.
	 */
	public void clamp() {
		if(r < 0) r = 0;
		if(g < 0) g = 0;
		if(b < 0) b = 0;
		if(r > 1) r = 1;
		if(g > 1) g = 1;
		if(b > 1) b = 1;
	}
	
	public void add(Color3 v) {
		r += v.r;
		g += v.g;
		b += v.b;
	}
	
	public void sub(Color3 v) {
		r -= v.r;
		g -= v.g;
		b -= v.b;
	}
	
	public void mul(Color3 v) {
		r *= v.r;
		g *= v.g;
		b *= v.b;
	}
	
	public void div(Color3 v) {
		r/= v.r;
		g /= v.g;
		b /= v.b;
	}
	
	public void mul(float s) {
		r *= s;
		g *= s;
		b *= s;
	}
	
	public void div(float s) {
		// Computes one reciprocal and then three multiplies. An s of zero makes inv infinite, so
		// non-zero channels become infinite and zero channels become NaN.
		float inv = 1/s;
		r *= inv;
		g *= inv;
		b *= inv;
	}
	
	/**
	 * 这是点积
	 * This is dot product
	 * @param v
	 * @return
	 */
	public float dot(Color3 v) {
		return r * v.r + g * v.g + b * v.b;
	}
	
	public float length() {
		return (float)Math.sqrt(r * r + g * g + b * b);
	}
	
	public float lengthSqr() {
		return r * r + g * g + b * b;
	}
	
	public void normalize() {
		float m = length();
		// A zero-length color is left unchanged, which keeps div from dividing by zero.
		if(m > 0) div(m);
	}
	
	/**
	 * 从 "this" 开始 插值到 "V1" 使用 s
	 * Interpolates from this to V1 using s
	 * @param V1
	 * @param s
	 * @return
	 */
	public Color3 lerp(Color3 V1, float s) {
		// An s of 0 gives this color's values and an s of 1 gives V1's values. For example, red
		// 0.2 toward 0.6 at s 0.5 gives 0.4. An s outside 0 to 1 extrapolates.
		return new Color3(r + s * (V1.r - r),
							g + s * (V1.g - g),
							b + s * (V1.b - b));
	}
	
	public Color3 transform(Matrix m) {
		// Reads only indices 0 to 2, 4 to 6 and 8 to 10 of m.m. Each input channel steps the index
		// by 4, and each output channel takes the next offset.
		float xr = r * m.m[0] + g * m.m[4] + b * m.m[8];
		float yg = r * m.m[1] + g * m.m[5] + b * m.m[9];
		float zb = r * m.m[2] + g * m.m[6] + b * m.m[10];
		return new Color3(xr, yg, zb);
	}
	
	public static Color3 add(Color3 a, Color3 b) {
		return new Color3(a.r + b.r,
							  a.g + b.g,
							  a.b + b.b);
	}
	
	public static Color3 sub(Color3 a, Color3 b) {
		return new Color3(a.r - b.r,
							  a.g - b.g,
							  a.b - b.b);
	}

	public static Color3 mul(Color3 a, Color3 b) {
		return new Color3(a.r * b.r,
							  a.g * b.g,
							  a.b * b.b);
	}
	

	public static Color3 mul(Color3 a, float f) {
		return new Color3(a.r * f,
							  a.g * f,
							  a.b * f);
	}
	
	public static float distance(Color3 v1, Color3 v2) {
		float dr = v1.r - v2.r;
		float dg = v1.g - v2.g;
		float db = v1.b - v2.b;
		return (float)Math.sqrt(dr * dr + dg * dg + db * db);
	}
	
	public void debug() {
		System.out.println("Color3(" + r + ", " + 
							g + ", " + b + ")");
	}
	
	 @Override
	 public String toString() {
		 return r + ", " + g + ", " + b;
	 }
}
