package cn.galvilio.icdevicemanager.common;

/**
 * Sequential little-endian reader over a byte array (advertisement records, frames).
 */
public class ICStreamBuffer {

    private final byte[] data;
    private int position;

    private ICStreamBuffer(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public static ICStreamBuffer createWithData(byte[] data) {
        return new ICStreamBuffer(data);
    }

    /** Bytes not read yet. */
    public int length() {
        return data.length - position;
    }

    /** The next byte, unsigned (0xAC reads as 172). */
    public int ReadByte() {
        if (position >= data.length) {
            throw new IndexOutOfBoundsException("end of buffer");
        }
        return data[position++] & 0xFF;
    }

    /** Unsigned 16-bit little-endian value. */
    public int ReadShort() {
        int low = ReadByte() & 0xFF;
        int high = ReadByte() & 0xFF;
        return low | (high << 8);
    }

    /** Copies the next count bytes into target. */
    public void Read(byte[] target, int count) {
        if (position + count > data.length) {
            throw new IndexOutOfBoundsException("end of buffer");
        }
        System.arraycopy(data, position, target, 0, count);
        position += count;
    }

    public void Skip(int count) {
        position = Math.min(data.length, position + count);
    }
}
