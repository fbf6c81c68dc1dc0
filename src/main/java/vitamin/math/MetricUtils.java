/*
 * Converts lengths between pixels and millimetres at a given DPI, using 25.4 mm per inch.
 */
package vitamin.math;

public class MetricUtils {

	public static  float PixelsToMillimeters(  float pixels,   float DPI){
	    return pixels * 25.4f / DPI;
	}

	public static   float MillimetersToPixels(  float mm,   float DPI){
	    return mm * DPI / 25.4f;
	}

}
