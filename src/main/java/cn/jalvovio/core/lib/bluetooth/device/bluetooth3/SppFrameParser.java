package cn.jalvovio.core.lib.bluetooth.device.bluetooth3;

import java.util.Vector;

/**
 * Frame parser of the KangTai classic-Bluetooth meters. A frame is 0xAA, a command byte, the
 * command's payload and a checksum (the low byte of the sum of command and payload). Bytes are
 * collected in a buffer until a whole frame is there; broken frames are skipped from the next 0xAA.
 */
public abstract class SppFrameParser {

    public static final int HEADER = 0xAA;

    private final Vector<Integer> buffer;
    protected DataCallBack mDataCallBack;

    protected SppFrameParser(Vector<Integer> buffer) {
        this.buffer = buffer;
    }

    public void setmDataCallBack(DataCallBack dataCallBack) {
        this.mDataCallBack = dataCallBack;
    }

    /**
     * Payload length of a command, or -1 for an unknown command.
     */
    protected abstract int payloadLength(int command);

    /**
     * JSON text of a frame's reading, or null when it holds none.
     */
    protected abstract String decode(int command, int[] payload);

    public synchronized void write(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            buffer.add(data[i] & 0xFF);
        }
        parse();
    }

    private void parse() {
        while (!buffer.isEmpty()) {
            if (buffer.get(0) != HEADER) {
                buffer.remove(0);
                continue;
            }
            if (buffer.size() < 2) {
                return;
            }
            int command = buffer.get(1);
            int length = payloadLength(command);
            if (length < 0) {
                buffer.remove(0);
                continue;
            }
            if (buffer.size() < length + 3) {
                return;
            }
            int sum = command;
            int[] payload = new int[length];
            for (int i = 0; i < length; i++) {
                payload[i] = buffer.get(2 + i);
                sum += payload[i];
            }
            if ((sum & 0xFF) != buffer.get(2 + length)) {
                buffer.remove(0);
                continue;
            }
            for (int i = 0; i < length + 3; i++) {
                buffer.remove(0);
            }
            String reading = decode(command, payload);
            if (reading != null && mDataCallBack != null) {
                mDataCallBack.getData(reading);
            }
        }
    }
}
