/*
 * Empty class with no state and no methods.
 */
package experimental;

public class VResourceManager {
}
