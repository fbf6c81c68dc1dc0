/*
 * Lists the GL pixel data types a texture's source data can use, from plain bytes and floats to
 * packed types that fit all components into one short or int. _ID holds the GL code, which
 * VTextureDescription.getType returns.
 */
package experimental;

import javax.media.opengl.GL;

public enum VSurfaceType {

	UNSIGNED_BYTE(GL.GL_UNSIGNED_BYTE),
	BYTE(GL.GL_BYTE),
	UNSIGNED_SHORT(GL.GL_UNSIGNED_SHORT),
	SHORT(GL.GL_SHORT),
	UNSIGNED_INT(GL.GL_UNSIGNED_INT),
	INT(GL.GL_INT),
	FLOAT(GL.GL_FLOAT),
	UNSIGNED_BYTE_3_2_2(GL.GL_UNSIGNED_BYTE_3_3_2),
	UNSIGNED_BYTE_2_3_3_REV(GL.GL_UNSIGNED_BYTE_2_3_3_REV),
	UNSIGNED_SHORT_5_6_5(GL.GL_UNSIGNED_SHORT_5_6_5),
	UNSIGNED_SHORT_5_6_5_REV(GL.GL_UNSIGNED_SHORT_5_6_5_REV),
	UNSIGNED_SHORT_4_4_4_4(GL.GL_UNSIGNED_SHORT_4_4_4_4),
	UNSIGNED_SHORT_4_4_4_4_REV(GL.GL_UNSIGNED_SHORT_4_4_4_4_REV),
	UNSIGNED_SHORT_5_5_5_1(GL.GL_UNSIGNED_SHORT_5_5_5_1),
	UNSIGNED_SHORT_1_5_5_5_REV(GL.GL_UNSIGNED_SHORT_1_5_5_5_REV),
	UNSIGNED_INT_8_8_8_8(GL.GL_UNSIGNED_INT_8_8_8_8),
	UNSIGNED_INT_8_8_8_8_REV(GL.GL_UNSIGNED_INT_8_8_8_8_REV),
	UNSIGNED_INT_10_10_10_2(GL.GL_UNSIGNED_INT_10_10_10_2),
	UNSIGNED_INT_2_10_10_10_REV(GL.GL_UNSIGNED_INT_2_10_10_10_REV)
	
	;
	
	public final int _ID;
	
	VSurfaceType( int id ) {
		_ID = id;
	}
	
}
