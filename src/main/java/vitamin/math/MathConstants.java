/*
 * Gathers shared angle, unit-conversion and tolerance constants as float values, except
 * DOUBLE_EPSILON. DEG_TO_RAD equals RADS_PER_DEG, and RAD_TO_DEG equals DEGS_PER_RAD.
 */
package vitamin.math;

/**
 * 
 * Class that stores all the mathematical constants definition
 *
 */
public class MathConstants {
	public final static float PI          = 3.1415927f;
    public final static float TWO_PI      = 6.2831855f;
    public final static float HALF_PI     = 1.5707964f;
    public final static float THIRD_PI    = 1.0471976f;
    public final static float QUARTER_PI  = 0.7853982f;
    public final static float DEG_TO_RAD  = 0.017453292f;
    public final static float RAD_TO_DEG  = 57.295776f;
    public final static float RADS_PER_DEG = 0.017453292f;
    public final static float DEGS_PER_RAD = 57.295776f;
    /**
     * MathUtils.fuzzyZero treats any magnitude below this value as zero.
     */
    public final static float FLOAT_EPSILON  = 1e-6f;
    public final static double DOUBLE_EPSILON  = 2.2204460492503131e-16;
    /**
     * This is the largest finite float, not positive infinity.
     */
    public final static float INFINITY = 3.4028234663852886e+38f;
    public final static float ZERO_TOLERANCE = 1e-4f;
}
