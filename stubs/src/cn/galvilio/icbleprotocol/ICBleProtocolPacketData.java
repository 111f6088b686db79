// Stand-in for the scale maker's frame codec library (cn.galvilio.icbleprotocol, not served by any registry): the frame layouts of its scales are not in this tree, so frames are buffered (Imperfect), nothing is decoded and no command frame is built.
package cn.galvilio.icbleprotocol;

/** Result of adding received bytes: status and, when Perfect, the whole frame in data. */
public class ICBleProtocolPacketData {
    public enum ICBlePacketStatus {
        ICBlePacketStatusPerfect,
        ICBlePacketStatusImperfect,
        ICBlePacketStatusError,
        ICBlePacketStatusVerifyError
    }

    public ICBlePacketStatus status = ICBlePacketStatus.ICBlePacketStatusImperfect;
    public byte[] data;
}
