/*
 * Unchecked exception carrying a message and optionally its cause, so methods that throw it need
 * not declare it.
 */
package experimental;

public class VTextureException extends RuntimeException {

	private static final long serialVersionUID = -5863622091220469317L;

	public VTextureException( String theMessage ) {
		super( theMessage );
	}
	
	public VTextureException( String theMessage, Exception theCause ) {
		super( theMessage, theCause );
	}
	
}
