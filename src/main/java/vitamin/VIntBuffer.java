/*
 * Fills a direct int buffer of fixed capacity one value at a time through the inherited write
 * counter _Count, and reads values back by absolute index; getType reports the same code 1 that
 * the constructors store in _Type.
 */
package vitamin;

import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.List;

import vitamin.utils.BufferUtils;

public class VIntBuffer extends VBuffer<Integer>{

    IntBuffer _BufferRef;

    public VIntBuffer(int size){
        _Type = 1;
        _Buffer = BufferUtils.createIntBuffer(size);
        _BufferRef = (IntBuffer)_Buffer;
    }

    public VIntBuffer(int[] buffer){
        _Size = buffer.length;
        _Type = 1;
        _Buffer = BufferUtils.createIntBuffer(buffer);
        _BufferRef = (IntBuffer)_Buffer;
    }

    public VIntBuffer(int size, ByteOrder byteOrder){
        _Size = size;
        _Type = 1;
        _Buffer = BufferUtils.createIntBuffer(size, byteOrder);
        _BufferRef = (IntBuffer)_Buffer;
    }

    @Override
    public void AddData(Integer x) {
        // Absolute puts leave the buffer's position untouched, so _Count alone tracks the next
        // free slot; writing past capacity throws IndexOutOfBoundsException, and a null value
        // throws NullPointerException on unboxing.
        _BufferRef.put(_Count++, x);
    }

    @Override
    public void AddData(Integer x, Integer y) {
        _BufferRef.put(_Count++, x);
        _BufferRef.put(_Count++, y);
    }

    @Override
    public void AddData(Integer x, Integer y, Integer z) {
        _BufferRef.put(_Count++, x);
        _BufferRef.put(_Count++, y);
        _BufferRef.put(_Count++, z);
    }

    @Override
    public void AddData(Integer x, Integer y, Integer z, Integer w) {
        _BufferRef.put(_Count++, x);
        _BufferRef.put(_Count++, y);
        _BufferRef.put(_Count++, z);
        _BufferRef.put(_Count++, w);
    }

    @Override
    public void AddData(Integer[] data){
        // Appends in array order: with _Count at 3, a three-element array lands at indices 3, 4
        // and 5 and leaves _Count at 6.
        for(int i=0; i<data.length; i++){
            _BufferRef.put(_Count++, data[i]);
        }
    }

    @Override
    public void AddData(List<Integer> data) {
        for(int i=0; i<data.size(); i++){
            _BufferRef.put(_Count++, data.get(i));
        }
    }

    @Override
    public Integer Get(int index) {
        return _BufferRef.get(index);
    }

    @Override
    public int getType(){
        return 1;
    }
}
