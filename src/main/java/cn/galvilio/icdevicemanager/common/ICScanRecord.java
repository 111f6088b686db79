/*
 * Parses a raw BLE advertising payload into the local name, 16-bit service UUIDs expanded to full
 * form, and manufacturer data. parse copies the input and walks its length-type-value structures
 * with an ICStreamBuffer; a null or empty payload yields a record with only an empty service list.
 */
package cn.galvilio.icdevicemanager.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICScanRecord {

    public String localName;
    public List<String> services;

    public byte[] manfactureData;

    private byte[] scanRecord;
    public static ICScanRecord parse(byte[] scanRecord) {
        ICScanRecord record = new ICScanRecord();
        record.services = new ArrayList<>();
        if (scanRecord != null && scanRecord.length > 0) {
            record.scanRecord = Arrays.copyOf(scanRecord, scanRecord.length);
            record.onParse();
        }
        return record;
    }

    private void onParse() {
        ICStreamBuffer buffer = ICStreamBuffer.createWithData(scanRecord);
        int pos = 0;
        // pos follows the declared structure lengths while the buffer advances by its own reads;
        // each branch plus the skip loop consumes exactly len bytes after the length byte, so the
        // two stay aligned.
        while(pos < scanRecord.length) {
            int len = buffer.ReadByte() & 0xff;
            pos++;
            // A zero length ends the payload, and a length running past the end stops parsing
            // instead of reading beyond the data.
            if (len==0){
                break;
            }
            if (len > scanRecord.length - pos) {
                break;
            }
            pos += len;
            int type = buffer.ReadByte() & 0xff;
            int remaining = len - 1;
            if (type == 0x03 || type==0x02 ) {
                int loop = remaining/2;
                for (int i = 0; i<loop; i++){
                    int uuid = buffer.ReadShort();
                    // Types 0x02 and 0x03 list 16-bit UUIDs, each placed into the Bluetooth base
                    // UUID, e.g. 0x180F gives 0000180F-0000-1000-8000-00805F9B34FB.
                    String uuidStr = String.format("%08X-0000-1000-8000-00805F9B34FB",uuid);
                    services.add(uuidStr);
                }
                remaining -= loop * 2;
            }else
            if (type == 0xFF) {
                if (remaining > 0){
                    manfactureData = new byte[remaining];
                    buffer.Read(manfactureData, manfactureData.length);
                    remaining = 0;
                }
            }else if (type == 0x09) {

                if (remaining > 0){
                    byte[] temp = new byte[remaining];
                    buffer.Read(temp, remaining);
                    remaining = 0;
                    try {
                        localName = new String(temp, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }else if (type == 0x01) {
                // For the flags structure, its first byte is consumed here and any rest by the
                // skip loop below.
                if (remaining > 0) {
                    buffer.ReadByte();
                    remaining--;
                }
            }
            for (int i = 0; i < remaining; i++) {
                buffer.ReadByte();
            }
        }
    }

}
