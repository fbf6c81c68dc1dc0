/*
 * Package-private subtype of Vector2i that adds no members of its own.
 */
package vitamin.math;

class Point2i extends Vector2i {

}
