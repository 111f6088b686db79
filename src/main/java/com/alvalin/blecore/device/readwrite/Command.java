package com.alvalin.blecore.device.readwrite;

/**
 * One command written to the watch: its name (for logs) and its bytes.
 */
public class Command {

    private final String name;
    private final byte[] data;

    public Command(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }
}
