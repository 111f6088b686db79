package com.evmero.protocol.model.enums;

/**
 * Kind of a message pushed to the band, with its type byte in the push command.
 */
public enum ESocailMsg {
    PHONE((byte) 0x00),
    SMS((byte) 0x01),
    WECHAT((byte) 0x02),
    QQ((byte) 0x03),
    OTHER((byte) 0x04);

    private final byte value;

    ESocailMsg(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
