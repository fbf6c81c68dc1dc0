/*
 * Holds a VTexture2D as a VResource keyed by VResourceType, and the constructor taking a
 * VTexture2D also prints a trace line to standard output.
 */
package experimental;

import vitamin.VTexture2D;

public class VTexture2DResource extends VResource< VResourceType, VTexture2D > {

	public VTexture2DResource() {
		super();
	}
	
	public VTexture2DResource( VResource< VResourceType, VTexture2D > r ) {
		super(r);
	}
	
	public VTexture2DResource( VTexture2D r ) {
		super(r);
		System.out.println("VTexture2DResource( VTexture2D r )");
	}
	
}
