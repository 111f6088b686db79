package io.mega.megablelib;

import java.util.UUID;

/**
 * GATT layout of the ring: the main service with its five pipes, and the DFU service.
 */
class MegaBleConfig {

    static final UUID ROOT = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    static final UUID INDICATE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    static final UUID READ = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_N = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");

    static final UUID DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID DFU_CTRL_UUID = UUID.fromString("00001531-1212-efde-1523-785feabcd123");

    /** Client characteristic configuration descriptor. */
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
