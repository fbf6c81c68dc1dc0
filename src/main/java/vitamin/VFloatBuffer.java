package vitamin;

import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import vitamin.utils.BufferUtils;

/**
 * _Count counts floats, not bytes. Writes are absolute, so the buffer position stays put. A write
 * past the capacity throws IndexOutOfBoundsException after _Count has already advanced.
 */
public class VFloatBuffer extends VBuffer<Float> {

    FloatBuffer _BufferRef;

    /**
     * Constructor
     *
     * @param size Size of data.
     */
    public VFloatBuffer(int size) {
        this._Size = size;
        // Type code 2 must match getType(). VByteBuffer uses 0.
        this._Type = 2;
        this._Buffer = BufferUtils.createFloatBuffer(size);
        this._BufferRef = (FloatBuffer) _Buffer;
    }

    public VFloatBuffer(float[] buffer) {
        // _Size is taken from the array length.
        this._Size = buffer.length;
        this._Type = 2;
        this._Buffer = BufferUtils.createFloatBuffer(buffer);
        this._BufferRef = (FloatBuffer) _Buffer;
    }

    public VFloatBuffer(int size, ByteOrder byteOrder) {
        this._Size = size;
        this._Type = 2;
        this._Buffer = BufferUtils.createFloatBuffer(size, byteOrder);
        this._BufferRef = (FloatBuffer) _Buffer;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     */
    public void AddData(int x) {
        // An int converts to float exactly only up to 2^24. For example, 16777217 is stored as
        // 16777216.
        this._BufferRef.put(_Count++, (float) x);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     * @param y Data input.
     */
    public void AddData(int x, int y) {
        this._BufferRef.put(_Count++, (float) x);
        this._BufferRef.put(_Count++, (float) y);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     * @param y Data input.
     * @param z Data input.
     */
    public void AddData(int x, int y, int z) {
        this._BufferRef.put(_Count++, (float) x);
        this._BufferRef.put(_Count++, (float) y);
        this._BufferRef.put(_Count++, (float) z);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     * @param y Data input.
     * @param z Data input.
     * @param w Data input.
     */
    public void AddData(int x, int y, int z, int w) {
        this._BufferRef.put(_Count++, (float) x);
        this._BufferRef.put(_Count++, (float) y);
        this._BufferRef.put(_Count++, (float) z);
        this._BufferRef.put(_Count++, (float) w);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     */
    @Override
    public void AddData(Float x) {
        this._BufferRef.put(_Count++, x);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     * @param y Data input.
     */
    @Override
    public void AddData(Float x, Float y) {
        this._BufferRef.put(_Count++, x);
        this._BufferRef.put(_Count++, y);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     * @param y Data input.
     * @param z Data input.
     */
    @Override
    public void AddData(Float x, Float y, Float z) {
        this._BufferRef.put(_Count++, x);
        this._BufferRef.put(_Count++, y);
        this._BufferRef.put(_Count++, z);
    }

    /**
     * Data input by ADDING for Float.
     *
     * @param x Data input.
     * @param y Data input.
     * @param z Data input.
     * @param w Data input.
     */
    @Override
    public void AddData(Float x, Float y, Float z, Float w) {
        this._BufferRef.put(_Count++, x);
        this._BufferRef.put(_Count++, y);
        this._BufferRef.put(_Count++, z);
        this._BufferRef.put(_Count++, w);
    }

    /**
     * Data input by ADDING with an array.
     *
     * @param data Data input.
     */
    @Override
    public void AddData(Float[] data) {
        for (int i = 0; i < data.length; i++) {
            // A null element throws NullPointerException on unboxing, and the elements before it
            // stay written.
            this._BufferRef.put(_Count++, data[i]);
        }
    }

    /**
     * Data input by ADDING with a list.
     *
     * @param data Data input.
     */
    @Override
    public void AddData(List<Float> data) {
        for (int i = 0; i < data.size(); i++) {
            this._BufferRef.put(_Count++, data.get(i));
        }
    }

    /**
     * Data input by SETTING values starting at an index.
     *
     * @param index Start index.
     * @param x
     * @param y
     * @param z
     */
    public void SetData(int index, Float x, Float y, Float z) {
        // SetData leaves _Count alone, so a later AddData reaching this index overwrites these
        // values. The index counts floats.
        int count = index;
        this._BufferRef.put(count++, x);
        this._BufferRef.put(count++, y);
        this._BufferRef.put(count++, z);
    }

    /**
     * Data input by SETTING values starting at an index.
     *
     * @param index Start index.
     * @param x
     * @param y
     * @param z
     * @param w
     */
    public void SetData(int index, Float x, Float y, Float z, Float w) {
        int count = index;
        this._BufferRef.put(count++, x);
        this._BufferRef.put(count++, y);
        this._BufferRef.put(count++, z);
        this._BufferRef.put(count++, w);
    }

    @Override
    public Float Get(int index) {
        return this._BufferRef.get(index);
    }
}
