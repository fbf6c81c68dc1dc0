package vitamin.math;

/**
 * 
 * A 2D vector with integer components.
 * 
 */
public class Vector2i 
{
/** Final Vector for X axis 2D */
public static final Vector2i X_AXIS = new Vector2i(1,  0);
/** Final Vector for Y axis 2D */
public static final Vector2i Y_AXIS = new Vector2i(0, 1);
/** Final Vector for zero point 2D */
public static final Vector2i ZERO = new Vector2i(0, 0);
/**
 * Every operation uses int arithmetic, so results truncate toward zero.
 */
public int x, y;

// Constructors ***********************************************************
public Vector2i()
{
  this.x = this.y = 0;
}
/**
 * Only the first two entries are read, so a shorter array throws ArrayIndexOutOfBoundsException.
 */
public Vector2i(int i[])
{
  this.x = i[0];
  this.y = i[1];
}
public Vector2i(int x, int y)
{
  this.x = x;
  this.y = y;
}
public Vector2i( Vector2i v)
{
  this.x = v.x;
  this.y = v.y;
}
public void set(int x, int y) {this.x = x;this.y = y; }
public void set( Vector2i v) { x = v.x; y = v.y; }
public void reset() {x = y = 0;}
public Vector2i copy(){return new Vector2i(x,y);}
/**
 * Always builds a plain Vector2i, even when called on a subclass.
 */
@Override
public Vector2i clone(){return new Vector2i(x,y);}

public void add( Vector2i v)
{
  x += v.x;
  y += v.y;
}

public void sub( Vector2i v)
{
  x -= v.x;
  y -= v.y;
}

/**
 * Unlike sub, this leaves this vector unchanged and returns a new one.
 */
public Vector2i subtract( Vector2i v) 
{
	Vector2i tmp = new Vector2i();
	tmp.x = x - v.x;
	tmp.y = y - v.y;
	return tmp;
}

public void mul( Vector2i v)
{
  x *= v.x;
  y *= v.y;
}
/**
 * Integer division, so a zero component throws ArithmeticException.
 */
public void div( Vector2i v)
{
  x /= v.x;
  y /= v.y;
}

public void mul(int s)
{
  x *= s;
  y *= s;
}

/**
 * Integer division, so s of 0 throws ArithmeticException.
 */
public void div(int s)
{
  x /= s;
  y /= s;
}

public int dot( Vector2i v)
{
 return x * v.x + y * v.y;
}

public boolean isZeroLength()
{
  // The squares are non-negative ints, so the comparison holds only when the sum is 0.
  int sqlen = (x * x + y * y);
  if (sqlen < 1e-12)
    return true;
  else
    return false;
}

public boolean isEqual( Vector2i v)
{
  if(MathUtils.closeEnough(x, v.x) && MathUtils.closeEnough(y, v.y))
    return true;
  else
    return false;
}

public int length()
{
  // The result is truncated. For example, (1,1) has length 1, not 1.414.
  return (int)(Math.sqrt(x*x + y*y));
}

public int lengthSqr(){
  return x*x + y*y;
}

public void normalize()
{
  // Integer length means only axis-aligned vectors become unit. For example, (0,7) becomes (0,1),
  // but (3,4) becomes (0,0). The zero vector is left unchanged.
  final int m = length();
  if (m > 0)
    div(m);
}

// ************************************************************************
/**
  V = Catmull-rom curve point through four vectors.
  @param V1 : ( Vector2i ) , ( in ) First of four vectors forming the catmull-rom curve.
  @param V2 : ( Vector2i ) , ( in ) If s == 0, result = V2.
  @param V3 : ( Vector2i ) , ( in ) If s == 1, result = V3.
  @param V4 : ( Vector2i ) , ( in ) Last of four vectors forming the catmull-rom curve.
  @param s : (  float ) , ( in ) Position, or "zero-to-one interpolator."
  @returns boolean , always true.
!*/
// ************************************************************************
public boolean SetCatmullRom(  Vector2i V1,  Vector2i V2,  Vector2i V3,  Vector2i V4,  float s)
  {
    float ss = s * s;
    float sss = s * ss;
    // form the matrix coefficients
    final float a = -0.5f * sss + ss - 0.5f * s;
    // The four weights sum to 1. At s = 0 they are (0,1,0,0), giving V2, and at s = 1 they are
    // (0,0,1,0), giving V3.
    final float b =  1.5f * sss - 2.5f * ss+ 1.0f;
    final float c = -1.5f * sss + 2.0f * ss + 0.5f * s;
    final float d =  0.5f * sss - 0.5f * ss;
    //x
    x = (int)(a * V1.x + b * V2.x + c * V3.x + d * V4.x);
    //y
    y = (int)(a * V1.y + b * V2.y + c * V3.y + d * V4.y);
    return true; // it never fail
  }

// ************************************************************************
/**
  V = Hermite curve.


  @param V1 : ( Vector2i ) , ( in ) First control vector for the Hermite Curve.
  @param T1 : ( Vector2i ) , ( in ) First tangent vector for the Hermite Curve.
  @param V2 : ( Vector2i ) , ( in ) Second control vector for the Hermite Curve.
  @param T2 : ( Vector2i ) , ( in ) Second tangent vector for the Hermite Curve.
  @param s : (  float ) , ( in ) Position, or "zero-to-one interpolator."
  @returns boolean , always true.
!*/
// ************************************************************************
public boolean SetHermite(  Vector2i V1,  Vector2i T1,  Vector2i V2,  Vector2i T2,  float s)
  {
    // Assuming 0 <= s <= 1.
    float    ss = s * s;
    float   sss = s * ss;
    // calculate basis function coefficients
    final float h1 =  2 * sss - 3 * ss + 1;
    // At s = 0 h1 is 1, giving V1. At s = 1 h2 is 1, giving V2.
    final float h2 = -2 * sss + 3 * ss;
    final float h3 =      sss - 2 * ss + s;
    final float h4 =      sss -     ss;
    //x
    x = (int) (h1 * V1.x + h2 * V2.x + h3 * T1.x + h4 * T2.x);
    //y
    y = (int) (h1 * V1.y + h2 * V2.y + h3 * T1.y + h4 * T2.y);
    return true; // it never fail
  }

// ************************************************************************
/**
  V = Barycentric interpolation of three vectors.


  @param V1 : ( Vector2i ) , ( in ) First vector.
  @param V2 : ( Vector2i ) , ( in ) Second vector.
  @param V3 : ( Vector2i ) , ( in ) Third vector.
  @param f : (  int ) , ( in ) Interpolation factor. If f == 0, result = V1. If f == 1, result = V2.
  @param g : (  int ) , ( in ) Interpolation factor. If g == 0, result = V1. If g == 1, result = V3.
  @returns boolean , always true.
!*/
public boolean SetBaryCentric(  Vector2i V1,  Vector2i V2,  Vector2i V3,  int f,  int g)
  {
    // f and g are ints, so only integer combinations can be reached. For example, f=1 and g=0
    // gives V2.
    x = V1.x + f * (V2.x - V1.x) + g * (V3.x - V1.x);
    y = V1.y + f * (V2.y - V1.y) + g * (V3.y - V1.y);
    return true;// it never fails
  }

public Vector2i lerp( Vector2i v1,  float t)
  {
    // Modifies this vector and returns it for chaining. Each component is truncated after
    // blending.
    final  float oneMinusT = 1.0f - t;
    x = (int)(oneMinusT * x + t * v1.x);
    y = (int)(oneMinusT * y + t * v1.y);
    return this;
  }
public void fromString(String s)
{
 // On a wrong part count, a message is printed and x and y are left unchanged. Non-numeric parts
 // throw NumberFormatException.
 String ss[] = null;
  ss = s.split(",");
  if (ss.length!=2) {
    ss=s.split(", ");
    if (ss.length!=2) {
      System.err.println("This string is not valid, "+ss.length);
      return;
    }
  }
  x=Integer.parseInt(ss[0].trim());
  y=Integer.parseInt(ss[1].trim());
}



// Static Class Functions *************************************************
public static Vector2i add( Vector2i a,  Vector2i b)
{
  return new Vector2i(a.x + b.x, a.y + b.y);
}
public static Vector2i sub( Vector2i a,  Vector2i b)
{
  return new Vector2i(a.x - b.x, a.y - b.y);
}
public static Vector2i mul( Vector2i a,  Vector2i b)
{
  return new Vector2i(a.x * b.x, a.y * b.y);
}

public static Vector2i mul( Vector2i a, int val)
{
  return new Vector2i(a.x * val, a.y * val);
}

public static int dot( Vector2i v1,  Vector2i v2) 
{
  return (v1.x * v2.x + v1.y * v2.y);
}

public static int distance( Vector2i v1,  Vector2i v2)
{
  final int dx = v1.x - v2.x;
  final int dy = v1.y - v2.y;
  // The distance is truncated. For example, dx 1 and dy 1 gives 1.
  return (int)Math.sqrt(dx * dx + dy * dy);
}
public static int angleBetween( Vector2i v1,  Vector2i v2)
{
  final int dot = v1.dot(v2);
  // The cosine is taken in floating point from the exact lengths; a zero vector gives NaN, so 0.
  return (int) Math.acos(dot / Math.sqrt((double)v1.lengthSqr() * v2.lengthSqr()));
}

	
	
// Linear interpolation between two vectors, returned as a new vector.
// @param v0 : ( Vector2i )
// @param v1 : ( Vector2i )
// @param t : (  float )
// @returns ( Vector2i )
 
public static Vector2i lerp( Vector2i v0 ,Vector2i v1, float t)
{
  // Returns a new vector and leaves both inputs unchanged.
  Vector2i dest = new Vector2i();
  final float oneMinusT = 1.0f - t;
  dest.x = (int) (oneMinusT * v0.x + t * v1.x);
  dest.y = (int) (oneMinusT * v0.y + t * v1.y);
  return dest;
}


/**
 * This method parses a vector from a string of the form "x,y" or "x, y"
 * @param s, string like "1,2"
 * @return A new vector, or null if the string is not valid;
 */
public static  Vector2i makeFromString(   String s)
{
	String ss[] = null;
  ss = s.split(",");
  if (ss.length!=2) {
    ss=s.split(", ");
    if (ss.length!=2) {
      System.err.println("This string is not valid, "+ss.length);
      // Null is returned only for a wrong part count. Non-numeric parts throw
      // NumberFormatException.
      return null;
    }
  }
  int x=Integer.parseInt(ss[0].trim());
  int y=Integer.parseInt(ss[1].trim());
  return new Vector2i( x, y );
}

// ************************************************************************
// DEBUGGING *************************************************************
// ************************************************************************
public void debug()
{
  System.out.println(x+", "+y);
}

public String toString(){
	// Produces "x, y", the same format that makeFromString accepts.
	return x+", "+y;
}

}
