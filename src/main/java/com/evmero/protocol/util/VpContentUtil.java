/*
 * Builds the byte packets that carry phone-call, social and SMS notification text to a BLE device.
 * Each builder takes its text from a settings object, encodes it as UTF-8 and cuts it into 20-byte
 * packets. Each packet has a 6-byte header (the 0xC2 marker, a message type, the payload length, a
 * package count, a 1-based package index and a content flag) followed by up to 14 payload bytes.
 * Names and titles are first trimmed to a byte budget by getNickByte, which drops any character
 * split by the cut, and getNickString returns that trimmed text as a String. The methods are
 * static, share no mutable state and can be called in any order, and each returns a new list in
 * sending order.
 */
package com.evmero.protocol.util;

import android.text.TextUtils;

import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class VpContentUtil {

    /**
     * Marker byte written at index 0 of every packet built here.
     */
    private static final byte MSGHEAD = (byte) 0xC2;

    /**
     * Byte budget for a contact name or nickname when it must fit in one packet's payload (12 of
     * the 14 payload bytes).
     */
    private static final int NICKNAME_LENGHT = 12;
    /**
     * Payload bytes per packet. Every packet array is this plus the 6 header bytes, so 20 bytes in
     * all, with the payload starting at index 6.
     */
    private static final int ONE_PACKAGE_CONNECT_LENGHT = 14;
    // UTF-8 bytes of the replacement character U+FFFD, left behind by a cut multi-byte character
    private static final byte[] ERR0R_TEXT = new byte[]{(byte) 0xef, (byte)0xbf,(byte) 0xbd};


    /**
     * @param contactName 联系名字
     */
    public static boolean isHaveContact(String contactName) {
        // False only when the name is null or empty, as decided by TextUtils.isEmpty. A name of
        // only spaces still counts as present.
        boolean isHaveContact = true;
        if (TextUtils.isEmpty(contactName)) {
            isHaveContact = false;
        }
        return isHaveContact;
    }

    //#phoneInteface##################################################################################################################
    public static List<byte[]> getPhoneOneByte(ContentPhoneSetting contentPhoneSetting) throws Exception {

        // Always returns exactly one packet, so the header marks it as package 1 of 1 (bytes 3 and
        // 4).
        List<byte[]> bytelist = new ArrayList<>();
        String content;
        boolean isHaveContactName = isHaveContact(contentPhoneSetting.getContactName());
        if (isHaveContactName) {
            content = contentPhoneSetting.getContactName();
        } else {
            content = contentPhoneSetting.getContectPhoneNumber();
        }
        // Trimming to 12 bytes lets the name fit in the 14-byte payload, which the arraycopy below
        // needs. A null text here throws, because getNickByte calls toString on it.
        byte[] byteUtfArray = getNickByte(content, NICKNAME_LENGHT);
        int byteLenght = byteUtfArray.length;

        // Flag 1 means the payload is a contact name and flag 0 means it is a phone number. The
        // same flag convention is used by the SMS title packets.
        byte auth = isHaveContactName ? (byte) 0x01 : (byte) 0x00;
        byte[] cmd = new byte[ONE_PACKAGE_CONNECT_LENGHT + 6];
        cmd[0] = MSGHEAD;
        cmd[1] = (byte) 0x00;
        cmd[2] = VpBleByteUtil.loUint16((short) byteLenght);
        cmd[3] = (byte) 0x01;
        cmd[4] = (byte) 0x01;
        cmd[5] = auth;

        VPLogger.i("最终发送内容[byte]：" + VpBleByteUtil.byte2HexForShow(byteUtfArray));
        VPLogger.i("最终发送内容[byte],byteLenght：" + byteLenght);

        // Payload bytes past byteLenght stay zero, and the device learns the real length from
        // cmd[2].
        System.arraycopy(byteUtfArray, 0, cmd, 6, byteLenght);
        bytelist.add(cmd);

        return bytelist;
    }

    /**
     * Sends the caller's full name or number, not cut to 12 bytes, split into 14-byte packets.
     * getContactLength limits the count written in the header.
     */
    public static List<byte[]> getPhoneListByte(ContentPhoneSetting contentPhoneSetting) throws UnsupportedEncodingException {
        String content;
        boolean isHaveContactName = isHaveContact(contentPhoneSetting.getContactName());
        if (isHaveContactName) {
            content = contentPhoneSetting.getContactName();
        } else {
            content = contentPhoneSetting.getContectPhoneNumber();
        }
        int postNumber = contentPhoneSetting.getContactLength();

        // With no contact name and a null phone number this throws NullPointerException. With an
        // empty number, allPackage is 0 and an empty list comes back.
        byte[] byteUtfArray = content.getBytes("UTF-8");
        int byteLenght = byteUtfArray.length;
        // Ceiling division, for example 30 bytes gives 2 full packages plus 1 for the 2 left over,
        // so 3.
        int allPackage = byteLenght / ONE_PACKAGE_CONNECT_LENGHT;
        if (byteLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            allPackage++;
        }
        // Header byte 3 carries min(allPackage, getContactLength()), while the loop below still
        // builds allPackage packets.
        int readsendAllPackage = allPackage > postNumber ? postNumber : allPackage;


        VPLogger.i("cmdlist->" + content + ",byteLenght=" + byteLenght + ",allPackage=" + allPackage + ",content=" + VpBleByteUtil.byte2HexForShow(byteUtfArray));
        List<byte[]> bytelist = new ArrayList<>(allPackage);

        // Chunk i takes bytes (i-1)*14 onward. With 30 bytes the chunks are 0-13, 14-27 and 28-29.
        for (int i = 1; i <= allPackage; i++) {
            byte[] cmd = new byte[ONE_PACKAGE_CONNECT_LENGHT + 6];
            cmd[0] = MSGHEAD;
            cmd[1] = (byte) 0x00;//哪一种电话通知，如微信，
            //cmd[2]填充数据包的有效长度
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);
            cmd[4] = VpBleByteUtil.loUint16((short) i);
            if (isHaveContactName) {
                cmd[5] = (byte) 0x01;
            } else {
                cmd[5] = (byte) 0x00;
            }
            //发送的内容--一次发送十四个字节
            if (i == allPackage) {
                // Bytes left for the final chunk, for example 30 - 2*14 = 2. It is never 0,
                // because allPackage counts only chunks that hold data.
                int lastPackageLenght = byteLenght - (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(byteUtfArray, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, VpBleByteUtil.loUint16((short) lastPackageLenght));
            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                System.arraycopy(byteUtfArray, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);
            }
            bytelist.add(cmd);
        }
        return bytelist;
    }

    //#socailInteface##################################################################################################################
    public static List<byte[]> getSocailListByte(ContentSocailSetting contentSocailSetting) throws Exception {
        // getAllLength caps how many packets are built, and getContactLength sets the nickname
        // budget in 14-byte packets.
        int MAX_SEND_PACKAGE = contentSocailSetting.getAllLength();
        int nickNameTitleNumber = contentSocailSetting.getContactLength();
        byte typecmd = contentSocailSetting.geteSocailMsg().getValue();
        String notificationTitle = contentSocailSetting.getTitle();
        String notificationText = contentSocailSetting.getContent();


        StringBuffer contentBuffer = new StringBuffer();
        String nickName;
        // A contact length of 0 falls back to the 12-byte nickname limit. Otherwise the nickname
        // may span that many whole payloads, for example 2 gives 28 bytes.
        if (nickNameTitleNumber == 0) {
            nickName = getNickString(notificationTitle, NICKNAME_LENGHT);
        } else {
            nickName = getNickString(notificationTitle, nickNameTitleNumber * ONE_PACKAGE_CONNECT_LENGHT);
        }
        // Nickname and body go out as one stream "nick:text" with no separate title packet. A null
        // body throws here.
        contentBuffer.append(nickName).append(":").append(notificationText.toString());
        byte[] byteUtfArray = contentBuffer.toString().getBytes("UTF-8");


        int byteLenght = byteUtfArray.length;
        int allPackage = byteLenght / ONE_PACKAGE_CONNECT_LENGHT;
        if (byteLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            allPackage++;
        }
        // For example "Alice:" (6 bytes) plus a 30-byte body gives 36 bytes and 3 chunks (14, 14,
        // 8). With getAllLength() of 2, only 2 packets are built and byte 3 says 2.
        int readsendAllPackage = allPackage > MAX_SEND_PACKAGE ? MAX_SEND_PACKAGE : allPackage;


        List<byte[]> bytelist = new ArrayList<>(allPackage);
        // Unlike the phone list, this loop stops at the capped count, so a total of 0 yields an
        // empty list.
        for (int i = 1; i <= readsendAllPackage; i++) {
            byte[] cmd = new byte[ONE_PACKAGE_CONNECT_LENGHT + 6];
            cmd[0] = MSGHEAD;
            cmd[1] = typecmd;
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);
            cmd[4] = VpBleByteUtil.loUint16((short) i);
            // Flag 2 marks body content and is used for every packet of a social message.
            cmd[5] = (byte) 0x02;

            // The short final length applies only when the last real chunk is reached. When the
            // cap cuts the message short, every packet built carries a full 14 bytes.
            if (i == allPackage) {
                int lastPackageLenght = byteLenght - (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(byteUtfArray, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, VpBleByteUtil.loUint16((short) lastPackageLenght));
            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                System.arraycopy(byteUtfArray, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);
            }
            bytelist.add(cmd);
        }

        return bytelist;
    }


    //#smsInteface##################################################################################################################
    public static List<byte[]> getSmsOneByte(ContentSmsSetting contentSmsSetting) throws Exception {
        // Packet 1 carries the sender (name or number) and the following packets carry the body.
        String title;
        boolean isHaveContactName = isHaveContact(contentSmsSetting.getContactName());
        if (isHaveContactName) {
            title = contentSmsSetting.getContactName();
        } else {
            title = contentSmsSetting.getContectPhoneNumber();
        }
        // When there is neither a name nor a number, a single space is used, so the title packet
        // always has at least 1 payload byte.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        String content = contentSmsSetting.getContent();

        int MAX_SEND_PACKAGE = contentSmsSetting.getAllLength();

        // Trimmed to 12 bytes so the whole sender fits in packet 1.
        byte[] byteTitleArray = getNickByte(title, NICKNAME_LENGHT);
        int byteTitleLenghts = byteTitleArray.length;

        byte[] byteConntentArray = content.getBytes("UTF-8");
        int byteContentLenght = byteConntentArray.length;

        // One title packet plus the ceiling of body bytes over 14. For example, a 20-byte body
        // gives 20/14 + 1 = 2, plus 1 for the 6 left over, so 3. An empty body gives 1 (the title
        // only).
        int allPackage = byteContentLenght / ONE_PACKAGE_CONNECT_LENGHT + 1;
        if (byteContentLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            allPackage++;
        }

        // Only header byte 3 takes the getAllLength cap, and the loop below still builds every
        // package.
        int readsendAllPackage = allPackage > MAX_SEND_PACKAGE ? MAX_SEND_PACKAGE : allPackage;


        VPLogger.i("cmdlist->byteTitleLenght=" + byteTitleLenghts + ",byteContentLenght=" + byteContentLenght + ",allPackage=" + allPackage);
        VPLogger.i("cmdlist->byteTitle=" + title + ",byteTitleArray=" + VpBleByteUtil.byte2HexForShow(byteTitleArray));
        VPLogger.i("cmdlist->byteContent=" + content + ",byteContentArray=" + VpBleByteUtil.byte2HexForShow(byteConntentArray));

        List<byte[]> bytelist = new ArrayList<>(allPackage);
        for (int i = 1; i <= allPackage; i++) {
            byte[] cmd = new byte[ONE_PACKAGE_CONNECT_LENGHT + 6];
            cmd[0] = MSGHEAD;
            cmd[1] = (byte) 0x01;
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);
            cmd[4] = VpBleByteUtil.loUint16((short) i);
            cmd[5] = (byte) 0x02;

            // Only the first packet uses the name/number flag, replacing the body flag 2 set just
            // above.
            if (i == 1) {
                if (isHaveContactName) {
                    cmd[5] = (byte) 0x01;
                } else {
                    cmd[5] = (byte) 0x00;
                }
                cmd[2] = VpBleByteUtil.loUint16((short) byteTitleLenghts);
                System.arraycopy(byteTitleArray, 0, cmd, 6, byteTitleLenghts);
            } else {
                if (i == allPackage) {
                    // Body chunks start at packet 2, hence the offset (i-2)*14. For the 20-byte
                    // body, packet 3 gets 20 - 1*14 = 6 bytes from offset 14.
                    int lastPackageLenght = byteContentLenght - (i - 2) * ONE_PACKAGE_CONNECT_LENGHT;
                    cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);
                    System.arraycopy(byteConntentArray, (i - 2) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, VpBleByteUtil.loUint16((short) lastPackageLenght));
                } else {
                    System.arraycopy(byteConntentArray, (i - 2) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);
                    cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                }
            }
            bytelist.add(cmd);
        }
        return bytelist;
    }

    /**
     * Unlike getSmsOneByte, the title may span several packets (getContactLength of them, 14 bytes
     * each) before the body packets. The total is capped by getAllLength, but all title packets
     * are still sent.
     */
    public static List<byte[]> getSmsListByte(ContentSmsSetting contentSmsSetting) throws Exception {
        VPLogger.i("contentSmsSetting=" + contentSmsSetting.toString());
        String title;
        String content;

        int nickNameTitleNumber = contentSmsSetting.getContactLength();
        int MAX_SEND_PACKAGE = contentSmsSetting.getAllLength();

        boolean isHaveContactName = isHaveContact(contentSmsSetting.getContactName());
        if (isHaveContactName) {
            title = contentSmsSetting.getContactName();
        } else {
            title = contentSmsSetting.getContectPhoneNumber();
        }
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        content = contentSmsSetting.getContent();

        VPLogger.i("***************************************");
        VPLogger.i("nickNameTitleNumber=" + nickNameTitleNumber);
        VPLogger.i("MAX_SEND_PACKAGE=" + MAX_SEND_PACKAGE);
        VPLogger.i("isHaveContactName=" + isHaveContactName);
        VPLogger.i("title=" + title);
        VPLogger.i("content=" + content);
        VPLogger.i("***************************************");

        //Title part
        //Title part-- byte
        byte[] titleByte = getNickByte(title, nickNameTitleNumber * ONE_PACKAGE_CONNECT_LENGHT);
        // A contact length of 0 gives a 0-byte budget, so the title comes back empty and no title
        // packet is built.
        int titlePackageLength = titleByte.length;
        int titlePackage = titlePackageLength / ONE_PACKAGE_CONNECT_LENGHT;
        if (titlePackageLength % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            titlePackage++;
        }
        // Re-encoding in getNickByte can leave the title a little longer than the budget, so the
        // title package count is capped at the contact length.
        if (titlePackage > nickNameTitleNumber) {
            titlePackage = nickNameTitleNumber;
        }

        VPLogger.i("titlePackage=" + titlePackage);
        VPLogger.i("ti=" + (new String(titleByte, "UTF-8")).toString());

        //content part
        byte[] contentByte = content.getBytes("UTF-8");
        int contentByteLength = contentByte.length;
        int contentPackage = contentByteLength / ONE_PACKAGE_CONNECT_LENGHT;
        if (contentByteLength % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            contentPackage++;
        }
        VPLogger.i("contentPackage=" + contentPackage);

        //total length
        int allPackage = titlePackage + contentPackage;
        // The cap never removes title packets, and only body packets are dropped to meet
        // getAllLength.
        int readsendAllPackage = allPackage > MAX_SEND_PACKAGE ? MAX_SEND_PACKAGE : allPackage;

        if (titlePackage > readsendAllPackage) {
            readsendAllPackage = titlePackage;
        }

        VPLogger.i("readsendAllPackage=" + readsendAllPackage);
        VPLogger.i("titleByte->" + VpBleByteUtil.byte2HexForShow(titleByte));

        List<byte[]> bytelist = new ArrayList<>(allPackage);
        // Title packets take indices 1..titlePackage, and body packets continue the numbering from
        // there.
        for (int i = 1; i <= titlePackage; i++) {
            byte[] cmd = new byte[ONE_PACKAGE_CONNECT_LENGHT + 6];
            cmd[0] = MSGHEAD;
            cmd[1] = (byte) 0x01;
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);
            cmd[4] = VpBleByteUtil.loUint16((short) i);

            if (isHaveContactName) {
                cmd[5] = (byte) 0x01;
            } else {
                cmd[5] = (byte) 0x00;
            }
            if (i == titlePackage) {
                int lastPackageLenght = titlePackageLength - (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                // Keeps the final title copy within one payload when the title bytes run past the
                // last title packet.
                if (lastPackageLenght > ONE_PACKAGE_CONNECT_LENGHT) {
                    lastPackageLenght = ONE_PACKAGE_CONNECT_LENGHT;
                }
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);
                System.arraycopy(titleByte, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, VpBleByteUtil.loUint16((short) lastPackageLenght));
            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                System.arraycopy(titleByte, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);
            }

            bytelist.add(cmd);
        }

        for (int i = 0; i < bytelist.size(); i++) {
            VPLogger.i("cmdlistn->" + i + "," + VpBleByteUtil.byte2HexForShow(bytelist.get(i)));
        }

        VPLogger.i("----------");

        //content part
        VPLogger.i("contentByte->" + VpBleByteUtil.byte2HexForShow(contentByte));
        // Body chunk offsets count from the first body packet: packet titlePackage+1 takes body
        // bytes 0-13.
        for (int i = titlePackage + 1; i <= readsendAllPackage; i++) {
            VPLogger.i("position->" + (i - titlePackage - 1));
            byte[] cmd = new byte[ONE_PACKAGE_CONNECT_LENGHT + 6];
            cmd[0] = MSGHEAD;
            cmd[1] = (byte) 0x01;
            cmd[3] = VpBleByteUtil.loUint16((short) readsendAllPackage);
            cmd[4] = VpBleByteUtil.loUint16((short) i);
            cmd[5] = (byte) 0x02;

            if (i == readsendAllPackage) {
                VPLogger.i("contentByteLength->" + contentByteLength);
                VPLogger.i("titlePackage->" + titlePackage);
                // This counts what is left of the body, not what fits in the packet. For example,
                // with 1 title packet, a 40-byte body and a cap of 3, the result is 40 - 1*14 =
                // 26, which the clamp below reduces to 14 (bytes 14-27).
                int lastPackageLenght = contentByteLength - (readsendAllPackage - titlePackage - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                if (lastPackageLenght > ONE_PACKAGE_CONNECT_LENGHT) {
                    lastPackageLenght = ONE_PACKAGE_CONNECT_LENGHT;
                }
                cmd[2] = VpBleByteUtil.loUint16((short) lastPackageLenght);
                VPLogger.i("lastPackageLenght->" + lastPackageLenght);
                System.arraycopy(contentByte, (i - titlePackage - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, VpBleByteUtil.loUint16((short) lastPackageLenght));
            } else {
                cmd[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                System.arraycopy(contentByte, (i - titlePackage - 1) * ONE_PACKAGE_CONNECT_LENGHT, cmd, 6, ONE_PACKAGE_CONNECT_LENGHT);
            }
            bytelist.add(cmd);
        }


        for (int i = 0; i < bytelist.size(); i++) {
            VPLogger.i("cmdlistn->" + i + "," + VpBleByteUtil.byte2HexForShow(bytelist.get(i)));
        }


        return bytelist;
    }


    /**
     * Returns the trimmed text of getNickByte decoded as UTF-8, or an empty string if decoding
     * throws.
     */
    public static String getNickString(String notificationTitle, int length) {
        String nickString = "";
        try {
            byte[] value = getNickByte(notificationTitle, length);
            nickString = new String(value, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nickString;

    }

    /**
     * Returns the UTF-8 bytes unchanged when they fit in length. Otherwise it cuts them to length
     * bytes and removes a character split by the cut. A null title throws NullPointerException.
     */
    public static byte[] getNickByte(String notificationTitle, int length) {
        String nickName = notificationTitle.toString();
        try {
            byte[] aArray = nickName.getBytes("UTF-8");
            VPLogger.i("cmdlist->,nickName=" + nickName + ",nickName  before  cut byte=" + VpBleByteUtil.byte2HexForShow(aArray));

            if (aArray.length > length) {
                byte[] aimByteUtf = new byte[length];
                System.arraycopy(aArray, 0, aimByteUtf, 0, length);
                // Decoding cut bytes turns a split multi-byte character at the end into the
                // replacement character U+FFFD.
                nickName = new String(aimByteUtf, "UTF-8");
                // Re-encodes with the platform default charset, which on Android is UTF-8. The
                // result can differ in length from length because a replacement character takes 3
                // bytes.
                byte[] bArray = nickName.getBytes();
                int lengthNew = bArray.length;

                // For example, with length 14 and a name of five 3-byte CJK characters, the cut
                // keeps 4 whole characters and 2 bytes of the fifth. These decode to a replacement
                // character and re-encode to 15 bytes, so the last 3 are dropped and 12 remain.
                if (lengthNew >= 3 &&
                        bArray[lengthNew - 3] == ERR0R_TEXT[0] &&
                        bArray[lengthNew - 2] == ERR0R_TEXT[1] &&
                        bArray[lengthNew - 1] == ERR0R_TEXT[2]) {
                    byte[] cArray = new byte[lengthNew - 3];
                    VPLogger.i("cmdlist,3->nickNameb=" + (new String(bArray, "UTF-8")).toString() + ",bnickName  after cut byte=" + VpBleByteUtil.byte2HexForShow(bArray));
                    System.arraycopy(bArray, 0, cArray, 0, lengthNew - 3);
                    VPLogger.i("cmdlist,3->nickName=" + (new String(cArray, "UTF-8")).toString() + ",nickName  after cut byte=" + VpBleByteUtil.byte2HexForShow(cArray));

                    return cArray;
                }

                // When the last two bytes match the first two bytes of that replacement sequence,
                // those two bytes are dropped.
                if (lengthNew >= 2 &&
                        bArray[lengthNew - 2] == ERR0R_TEXT[0] &&
                        bArray[lengthNew - 1] == ERR0R_TEXT[1]) {
                    byte[] cArray = new byte[lengthNew - 2];
                    System.arraycopy(bArray, 0, cArray, 0, lengthNew - 2);
                    VPLogger.i("cmdlist,2->nickName=" + nickName + ",nickName  after cut byte=" + VpBleByteUtil.byte2HexForShow(cArray));

                    return cArray;
                }
                // No replacement character at the end means the cut fell on a character boundary.
                return bArray;
            }
            return aArray;
        } catch (UnsupportedEncodingException e) {
            VPLogger.i("cmdlist->UnsupportedEncodingException");
            e.printStackTrace();
        }
        // Reached only after the UnsupportedEncodingException branch has logged the error, so
        // callers get an empty array instead of an exception.
        return new byte[0];
    }
}
