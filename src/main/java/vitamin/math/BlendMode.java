package vitamin.math;

/**
 * Per-channel blend functions.
 *
 * All functions take the arguments a and b, each a single color component of
 * the input RGB frames, and return the corresponding color component of the
 * output frame.
 * 
 * Table of Blend Mode Algorithms
 * 
 * Lighten Only	max(a,b)
 * Darken Only	min(a,b)
 * Add	a + b, saturated
 * Subtract	a - b, saturated
 * Multiply	a * b
 * Screen	1-(1-a)*(1-b)
 * Linear Light	b < 0.5 ? max((a+(2*b)-1),0) : min(a+(2*(b-0.5)),1)
 * Hard Light	b < 0.5 ? 2*a*b : 1-2*(1-a)*(1-b)
 * Pin Light	b < 0.5 ? min(a,2*b) : max(a,2*(b-0.5))
 * Vivid Light	b < 0.5 ? 1- min(1-a,0.5/b) : min(a,0.5/(b-1) + 0.5)
 * Linear Burn	(a + b - 1), saturated
 * Color Burn	1-(1-a)/b
 * Linear Dodge	a + b, saturated
 * Color Dodge	a / (1-b)
 * Reflect	a^2/(1-b)
 * Overlay	b < 0.5 ? 2*a*b : 1-2*(1-a)*(1-b)
 * Soft Light	b < 0.5 ? 2*a*b+a^2*(1-2*b) : a^0.5*(2*b-1)+2*a*(1-b)
 * Difference	abs(a - b)
 * Exclusion	a + b - (2 * a * b)
 * Phoenix	a + b - 1
 * Negation	1 - abs(1 - a - b)
 * Stamp	a + (b * 2) - 1
 * 
 */
public class BlendMode {
	
/**
 * The results of multiply are never lighter than either source, 
 * so black areas in the top or bottom layer appear black in the result. 
 * The result image is always darker than either source, 
 * so multiple applications of the Multiply tool to the same image
 * will rapidly approach black.
 * 
 * The Multiply tool acts as a filter that selectively darkens certain colors. 
 * For example, multiplying a color image by orange leaves only the reds and yellows. 
 * 
 * This tool is often used to add shadows and textures to the image below. 
 * If you have a marbled plastic layer on top of a wood layer, 
 * you can make the marble semi-transparent and use the Multiply mode 
 * to produce a highly realistic grain.
 * 
 * a multiplied by b
 */
public static float multiply(float a, float b) {
	// Inputs are expected in [0,1]. In that range the product is never larger than either input;
	// for example, 0.5 * 0.8 gives 0.4.
	return a * b;
}

/**
 * the reciprocal of multiply. 
 * results are always lighter than either source layer. 
 *  black areas in either layer allow the other layer to remain unchanged.
 *  
 * The Screen tool works like multiply, 
 * but defines the color according to what is not in the source images. 
 * For example, screening an orange image with blue removes 
 * oranges and blue and leaves only the reds and yellows. 
 * The result image is generally much lighter than the source images.
 * 
 * 1 - (1 - a) * (1 - b)
 */
public static float screen(float a, float b) {
		// For inputs in [0,1] the result is never smaller than max(a, b); for example, a = b = 0.5
		// gives 0.75.
		return (1 - ((1 - a) * (1 - b)));
}

/**
 * Returns the darker of two base colors at each pixel
 * darkens by not doing any blending if the pixel is lighter than the blend model
 */
public static float darken(float a, float b) {
	return Math.min(a, b);
}

/**
 * Returns the brighter of two base colors at each pixel
 * lightens by not doing any blend if the pixel is darker than the blend model
 */
public static float lighten(float a, float b) {
	return Math.max(a, b);
}

/**
 * Subtracts the colors of the source light in the brightness number. 
 * Difference examines the brightness of the colors between the 2 layers 
 * and subtracts the lightest color from the darkest color.
 * @return  |a - b|
 */
public static float difference(float a, float b) {
		// Symmetric in a and b. Equal inputs give 0, and 0 and 1 give 1.
		return Math.abs(a - b);
}

/**
 * Similar to difference, but uses a different S-shaped curve 
 * and slightly increases the contrast of the image
 * @return 1 - |1 - a - b|
 */
public static float negation(float a, float b) {
		// Peaks at 1 when a + b = 1. a = b = 0 and a = b = 1 both give 0.
		return (1 - Math.abs(1 - a - b));
}

/**
 * Similar to difference and negation, but uses a wider s-shaped curve 
 * and decreases the contrast
 */
public static float exclusion(float a, float b){
	// a = 0.5 gives 0.5 for any b, and a = b = 1 gives 0.
	return a + b - 2 * a * b;
}


/**
 * use the top colors as non-linear light. 
 * Light colors in the top layer lay lighter, 
 * and dark colors in the top layer make the bottom layer darker.
 * This will either lighten or darken the colors, 
 * 
 * depending on the brightness of the top colors.
 * The bottom image will retain the highlights and shadows 
 * but is mostly covered by the top layer. 
 * This creates a sharper look.
 * complement of HARD LIGHT. 
 * OVERLAY is HARD LIGHT with BOTTOM layer APPLIED/EVALUATED instead of TOP layer 
 * i.e., BOTTOM applied to TOP
 */
public static float overlay(float a, float b) {
	// The branch is chosen on a, the bottom value, while hardLight uses the same two formulas but
	// branches on b. At a = 0.5 both branches give b.
	return (a < 0.5f) ? (2 * a * b) : (1 - (2 * (1 - a) * (1 - b)));
}

/**
 * similar to moving an overlay mode effect up a level, 
 * so that top layer colors hit the bottom layer in the same way 
 * an overlayer mode combines the bottom and top layers is
 * 使用上面的层彩色作用好非线性的效果颜色在上面的图层中深色和黑色和深色下面的层变得更黑。
 * TOP 
 */
public static float hardLight(float a, float b){
  // At b = 0.5 both branches give a, so the curve has no jump between them.
  return (b < 0.5f) ? (2 * a * b) :
		  (1 - (2 * (1 - a) * (1 - b)));
}

/**
 * applies a spot light only to the edges of the image, 
 * the same as overlay mode does without affecting the center 
 * TOP 
 */
public static float softLight(float a, float b){
	// The upper branch takes Math.sqrt(a), so a negative a gives NaN there. At b = 0.5 both
	// branches give a.
	return (b < 0.5f) ? (2 * a * b) + (a * a * (1 - 2 * b)) :
		(float) Math.sqrt(a) * (2 * b - 1) + 2 * a * (1 - b);
}

/**
 * brightens the bottom layer according to the brightness of the top layer 
 * a divided by b
 */
public static float dodge(float a, float b) {
	// b = 1 divides by zero, giving infinity, or NaN when a is also 0. The result is not clamped;
	// for example, a = 0.6 and b = 0.5 give 1.2.
	return a / (1 - b);
}

/**
 * burns the color into the bottom layer to create a particularly stylized look.
 * a burned into b
 */
public static float burn(float a, float b) {
	// b = 0 divides by zero. The result can fall below 0; for example, a = 0.2 and b = 0.5 give
	// -0.6.
	return 1 - (1 - a) / b;
}

}
