package vitamin.math;

/**
 * 
 * This class defines a 2 dimensional vector which consists of
 * two floats.
 *
 */
class Int2 extends Vector2 {

}
