/*
 * Wraps a MsgContent with its message type, and the one-argument constructor fixes that type to
 * "TIMCustomElem".
 */
package cn.priravex.bean

data class MsgBody(val MsgContent: MsgContent, val MsgType: String) : Entity() {

    constructor(msgContent: MsgContent) : this(msgContent, "TIMCustomElem")

    override fun toString(): String {
        return "MsgBody(MsgContent=$MsgContent, MsgType='$MsgType')"
    }
}
