/*
 * Stores bytes in a ByteBuffer made by BufferUtils and appends through absolute puts at index
 * _Count, which each method advances by the number of bytes it wrote. Single values, tuples,
 * arrays and lists go in a byte at a time, while AddInt, AddFloat and AddDouble write multi-byte
 * values in the buffer's byte order. The typed getters expose the same memory as views.
 */
package vitamin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import vitamin.utils.BufferUtils;

public class VByteBuffer extends VBuffer<Byte>
{
    /**
     * Typed alias of the inherited _Buffer, set by every constructor so ByteBuffer calls need no
     * cast.
     */
    ByteBuffer _BufferRef;

    public VByteBuffer( int size)
    {
        this._Type   = 0;
        this._Buffer = BufferUtils.createByteBuffer(size);
        this._BufferRef = (ByteBuffer)_Buffer;
    }
    
    public VByteBuffer( int size, ByteOrder byteOrder)
    {
        this._Type   = 0;
        this._Buffer = BufferUtils.createByteBuffer(size, byteOrder);
        this._BufferRef = (ByteBuffer)_Buffer;
    }
    
    public VByteBuffer( byte[] buf, ByteOrder byteOrder)
    {
        this._Type   = 0;
        this._Buffer = BufferUtils.createByteBuffer(buf, byteOrder);
        this._BufferRef = (ByteBuffer)_Buffer;
    }
    
    @Override
    public Byte Get(int index) {
        return this._BufferRef.get(index);
    }
    
    /**
     * The int overloads keep only the low 8 bits: AddData(300) stores 44 and AddData(200) stores
     * -56. A put past the limit throws IndexOutOfBoundsException after _Count has already been
     * incremented.
     */
    public void AddData(int x)
    {
        this._BufferRef.put(_Count++, (byte)x);
    }
    
         
    public void AddData(int x, int y)
    {
        this._BufferRef.put(_Count++, (byte)x);
        this._BufferRef.put(_Count++, (byte)y);
    }
    
        
    public void AddData(int x, int y, int z)
    {
        this._BufferRef.put(_Count++, (byte)x);
        this._BufferRef.put(_Count++, (byte)y);
        this._BufferRef.put(_Count++, (byte)z);
    }
    
        
    public void AddData(int x, int y, int z, int w)
    {
        this._BufferRef.put(_Count++, (byte)x);
        this._BufferRef.put(_Count++, (byte)y);
        this._BufferRef.put(_Count++, (byte)z);
        this._BufferRef.put(_Count++, (byte)w);
    }
    
    @Override
    public void AddData(Byte x)
    {
        this._BufferRef.put(_Count++, x);
    }
    
    @Override
    public void AddData(Byte x, Byte y)
    {
        this._BufferRef.put(_Count++, x);
        this._BufferRef.put(_Count++, y);
    }
    
    @Override    
    public void AddData(Byte x, Byte y, Byte z)
    {
        this._BufferRef.put(_Count++, x);
        this._BufferRef.put(_Count++, y);
        this._BufferRef.put(_Count++, z);
    }
    
    @Override    
    public void AddData(Byte x, Byte y, Byte z, Byte w)
    {
        this._BufferRef.put(_Count++, x);
        this._BufferRef.put(_Count++, y);
        this._BufferRef.put(_Count++, z);
        this._BufferRef.put(_Count++, w);
    }
    
    /**
     * If an element is null its unboxing throws NullPointerException, leaving earlier elements
     * written and _Count already advanced past the failing slot.
     */
    @Override    
    public void AddData(Byte[] data)
    {
        for( int i = 0; i < data.length; i++)
            this._BufferRef.put(_Count++, data[i]);
    }
    
    @Override    
    public void AddData(List<Byte> data)
    {
        for( int i = 0; i < data.size(); i++)
            this._BufferRef.put(_Count++, data.get(i));
    }
    
    public void AddDouble(double x)
    {
        // The value fills 8 bytes from _Count on; for example, AddDouble at _Count 4 fills bytes 4
        // to 11 and leaves _Count at 12.
        this._BufferRef.putDouble(this._Count, x);
        this._Count += 8;
    }
    
    public void AddInt(int x)
    {
        this._BufferRef.putInt(this._Count, x);
        this._Count += 4;
    }
    
    public void AddFloat(float x)
    {
        this._BufferRef.putFloat(this._Count, x);
        this._Count += 4;
    }

    @Override
    public int getType() { return 0;  }

    @Override
    public ByteBuffer getByteBuffer() {
        return this._BufferRef;
    }

    @Override
    public FloatBuffer getFloatBuffer() {
        // Views start at the byte buffer's current position, which the absolute puts never move,
        // and share its content and byte order.
        return this._BufferRef.asFloatBuffer();
    }

    @Override
    public IntBuffer getIntBuffer() {
        return this._BufferRef.asIntBuffer();
    }

    public DoubleBuffer getDoubleBuffer() {
        return this._BufferRef.asDoubleBuffer();
    }
    
    
}
