/*
 * Holds a VTexture as a VResource keyed by VResourceType, and the constructor taking a VTexture
 * prints a trace line to standard output.
 */
package experimental;

import vitamin.VTexture;

public class VTextureResource extends VResource< VResourceType, VTexture > {

	public VTextureResource() {
		super();
	}
	
	public VTextureResource( VResource< VResourceType, VTexture > r ) {
		super(r);
	}
	
	public VTextureResource( VTexture r ) {
		super(r);
		System.out.println( "VTextureResource( VTexture r )" );
	}
	
}
