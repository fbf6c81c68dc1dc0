package experimental;

/**
 * Maps each pixel data type to its GL enum code. The digits in a name give the bit width of each
 * packed component, and REV marks the reversed component order.
 */
public enum VSurfaceType {

	UNSIGNED_BYTE(0x1401),
	BYTE(0x1400),
	UNSIGNED_SHORT(0x1403),
	SHORT(0x1402),
	UNSIGNED_INT(0x1405),
	INT(0x1404),
	FLOAT(0x1406),
	UNSIGNED_BYTE_3_2_2(0x8032),
	UNSIGNED_BYTE_2_3_3_REV(0x8362),
	UNSIGNED_SHORT_5_6_5(0x8363),
	UNSIGNED_SHORT_5_6_5_REV(0x8364),
	UNSIGNED_SHORT_4_4_4_4(0x8033),
	UNSIGNED_SHORT_4_4_4_4_REV(0x8365),
	UNSIGNED_SHORT_5_5_5_1(0x8034),
	UNSIGNED_SHORT_1_5_5_5_REV(0x8366),
	UNSIGNED_INT_8_8_8_8(0x8035),
	UNSIGNED_INT_8_8_8_8_REV(0x8367),
	UNSIGNED_INT_10_10_10_2(0x8036),
	UNSIGNED_INT_2_10_10_10_REV(0x8368)
	
	;
	
	/**
	 * This is the code passed to GL as the type argument.
	 */
	public final int _ID;
	
	VSurfaceType( int id ) {
		_ID = id;
	}
	
}
