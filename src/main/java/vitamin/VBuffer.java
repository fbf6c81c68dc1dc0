package vitamin;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

/**
 * Base of the typed data buffers: _Buffer holds the data, _Count the next write index.
 */
public abstract class VBuffer<T>
{
    /**
     * 0 byte, 1 int, 2 float.
     */
    int     _Type;
    Buffer  _Buffer;
    int     _Size;
    int     _Count;

    public abstract T Get(int index);
    public abstract void AddData(T x);
    public abstract void AddData(T x, T y);
    public abstract void AddData(T x, T y, T z);
    public abstract void AddData(T x, T y, T z, T w);
    public abstract void AddData(T[] data);
    public abstract void AddData(List<T> data);
    public abstract int getType();

    /**
     * The buffer keeps its current position, and JOGL reads from that position, so rewind before
     * handing it to GL.
     */
    public Buffer getBuffer()
    {
        return _Buffer;
    }

    /**
     * Each view getter returns null when the data is of another type.
     */
    public ByteBuffer getByteBuffer()
    {
        // These getters also return null while _Buffer is unset, since null is no instance of any
        // type.
        return (_Buffer instanceof ByteBuffer) ? (ByteBuffer)_Buffer : null;
    }

    public FloatBuffer getFloatBuffer()
    {
        return (_Buffer instanceof FloatBuffer) ? (FloatBuffer)_Buffer : null;
    }

    public IntBuffer getIntBuffer()
    {
        return (_Buffer instanceof IntBuffer) ? (IntBuffer)_Buffer : null;
    }

    /**
     * Sets the buffer position to 0; _Count is kept.
     */
    public void rewind()
    {
        // Only the position moves; the limit and the data stay as they are.
        _Buffer.rewind();
    }
}
