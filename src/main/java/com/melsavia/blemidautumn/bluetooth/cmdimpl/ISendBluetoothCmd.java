package com.melsavia.blemidautumn.bluetooth.cmdimpl;

/** Commands every band family builds in its own frame format. */
public interface ISendBluetoothCmd {
    /** Sets the band's clock to now. */
    byte[] setTime();
}
