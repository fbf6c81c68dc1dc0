/*
 * Three constants naming the projection, modelview and texture matrix modes.
 */
package vitamin;

public enum GLMatrixMode
{
	 PROJECTION ,
	 MODELVIEW  ,
	 TEXTURE    ;
}
