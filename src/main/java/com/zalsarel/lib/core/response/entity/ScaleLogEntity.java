/*
 * Immutable pair of a log line's sequence byte and its text, with toString for logging.
 */
package com.zalsarel.lib.core.response.entity;

/**
 * One log line the scale sent, with its sequence number.
 */
public class ScaleLogEntity {

    /**
     * Signed, so sequence values above 127 print as negative numbers in toString.
     */
    private final byte sequence;
    private final String content;

    public ScaleLogEntity(byte sequence, String content) {
        this.sequence = sequence;
        this.content = content;
    }

    public byte getSequence() {
        return sequence;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ScaleLogEntity{sequence=" + sequence + ", content='" + content + "'}";
    }
}
