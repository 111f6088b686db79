/*
 * Holds outgoing packets in a thread-safe FIFO; add appends to the tail and run removes the
 * oldest, getting null when the queue is empty.
 */
package io.mega.megablelib;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CmdProcessQueue {

    private ConcurrentLinkedQueue<byte[]> commandQueue = new ConcurrentLinkedQueue<>();

    public void add(byte[] pack) {
        commandQueue.add(pack);
    }

    public void run() {
        byte[] pack = commandQueue.poll();
    }
}
