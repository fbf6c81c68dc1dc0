/*
 * Factories for direct NIO buffers in native byte order or a given one. Buffers filled from an
 * array are rewound so their whole contents can be read at once. There is also a byte-by-byte copy
 * and thin wrappers over absolute and relative put.
 */
package vitamin.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Helper methods for doing common jobs with Vertex Buffers
 */
public class BufferUtils {

	public static final int SIZEOF_BYTE = 1;
	public static final int SIZEOF_SHORT = 2;
	public static final int SIZEOF_INT = 4;
	public static final int SIZEOF_FLOAT = 4;
	public static final int SIZEOF_DOUBLE = 8;
	public static final int SIZEOF_LONG = 8;

	public static ByteBuffer createByteBuffer(byte[] buf) {
		// allocateDirect puts the bytes outside the Java heap. Its length here is the array length
		// in bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(buf.length * SIZEOF_BYTE);
		bb.order(ByteOrder.nativeOrder());
		bb.put(buf);
		// put left the position at the end. Resetting it to 0 with the limit at the array length
		// makes the whole array readable, like flip().
		bb.position(0);
		bb.limit(buf.length);
		return bb;
	}
	
	public static ByteBuffer createByteBuffer(byte[] buf, ByteOrder  byteOrder){
		ByteBuffer bb = ByteBuffer.allocateDirect(buf.length * SIZEOF_BYTE);
		bb.order(byteOrder);
		bb.put(buf);
		bb.position(0);
		bb.limit(buf.length);
		return bb;
	}

	public static ByteBuffer createByteBuffer(int len) {
		ByteBuffer bb = ByteBuffer.allocateDirect(len * SIZEOF_BYTE);
		bb.order(ByteOrder.nativeOrder());
		return bb;
	}
	
	public static ByteBuffer createByteBuffer(int len, ByteOrder byteOrder) {
		ByteBuffer bb = ByteBuffer.allocateDirect(len*SIZEOF_BYTE);
		bb.order(byteOrder);
		return bb;
	}
	
	public static IntBuffer createIntBuffer(int[] buf) {
		ByteBuffer bb = ByteBuffer.allocateDirect(buf.length * SIZEOF_INT);
		// The int view copies the byte buffer's order when it is created, so order must be set
		// before asIntBuffer.
		bb.order(ByteOrder.nativeOrder());
		IntBuffer fb = bb.asIntBuffer();
		fb.put(buf);
		fb.position(0);
		// Position and limit on the view count ints, not bytes; a 3-element array uses 12 bytes
		// but has limit 3.
		fb.limit(buf.length);
		return fb;
	}

	public static IntBuffer createIntBuffer(int len) {
		ByteBuffer bb = ByteBuffer.allocateDirect(len * SIZEOF_INT);
		bb.order(ByteOrder.nativeOrder());
		// len counts ints, so len = 5 reserves 20 bytes.
		return bb.asIntBuffer();
	}
	
	public static IntBuffer createIntBuffer(int len, ByteOrder byteOrder) {
		ByteBuffer bb = ByteBuffer.allocateDirect(len*SIZEOF_INT);
		bb.order(byteOrder);
		return bb.asIntBuffer();
	}

	public static FloatBuffer createFloatBuffer(float[] buf) {
		ByteBuffer bb = ByteBuffer.allocateDirect(buf.length * SIZEOF_FLOAT);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(buf);
		fb.position(0);
		fb.limit(buf.length);
		return fb;
	}

	public static FloatBuffer createFloatBuffer(int length) {
		ByteBuffer bb = ByteBuffer.allocateDirect(length * SIZEOF_FLOAT);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.position(0);
		fb.limit(length);
		return fb;
	}
	
	public static FloatBuffer createFloatBuffer(int length, ByteOrder byteOrder) {
		ByteBuffer bb = ByteBuffer.allocateDirect(length*SIZEOF_FLOAT);
		bb.order(byteOrder);
		FloatBuffer fb = bb.asFloatBuffer();
		fb.position(0);
		fb.limit(length);
		return fb;
	}

	/**
	 * Reads src by absolute index over its full capacity, ignoring its position and limit. It
	 * writes with relative put, which advances dest. dest needs at least src.capacity() bytes
	 * remaining, or put throws BufferOverflowException.
	 */
	public static ByteBuffer copyByteBuffer(ByteBuffer src, ByteBuffer dest) {
		src.rewind();
		dest.rewind();
		for (int i = 0; i < src.capacity(); i++) {
			dest.put(src.get(i));
		}
		return dest;
	}
	
	/**
	 * Absolute put writes at index and leaves the position alone. An index outside the limit
	 * throws IndexOutOfBoundsException.
	 */
	public static void addFloatBuffer(java.nio.FloatBuffer buf, float v, int index){
		buf.put(index, v);
	}
	
	/**
	 * Relative put writes at the current position and advances it by one. It throws
	 * BufferOverflowException once the limit is reached.
	 */
	public static void addFloatBuffer(java.nio.FloatBuffer buf, float v){
		buf.put(v);
	}
	
	/**
	 * Writes the whole array at the position. If fewer elements remain than v.length, it throws
	 * BufferOverflowException and writes nothing.
	 */
	public static void addFloatBuffer(java.nio.FloatBuffer buf, float[] v){
		buf.put(v);
	}
	
	public static void addIntBuffer(java.nio.IntBuffer buf, int v, int index){
		buf.put(index, v);
	}
	
	public static void addIntBuffer(java.nio.IntBuffer buf, int v){
		buf.put(v);
	}
	
	public static void addIntBuffer(java.nio.IntBuffer buf, int[] v){
		buf.put(v);
	}
}
