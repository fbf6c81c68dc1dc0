package vitamin.math;

/**
 * Basis that a VSplineTCB can carry; the spline itself evaluates the Hermite basis.
 */
public class BernsteinPolynomial
{
}
