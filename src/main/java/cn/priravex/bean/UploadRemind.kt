package cn.priravex.bean

/**
 * 群消息发送后回调
 *
 * @property CallbackCommand String
 * @property From_Account String
 * @property GroupId String
 * @property MsgBody List<MsgBody>
 * @property MsgTime Long
 */
data class UploadRemind(
        val CallbackCommand: String,
        val From_Account: String,
        val GroupId: String,
        val MsgBody: List<MsgBody>,
        val MsgTime: Long
) : Entity() {
    /**
     * Fixes CallbackCommand to "Group.CallbackAfterSendMsg"; callers pass only sender, group, body
     * and time.
     */
    constructor(From_Account: String, GroupId: String, MsgBody: List<MsgBody>, MsgTime: Long) : this(
            "Group.CallbackAfterSendMsg", From_Account, GroupId, MsgBody, MsgTime
    )

    /**
     * Replaces the generated toString and leaves out MsgTime.
     */
    override fun toString(): String {
        return "UploadRemind(CallbackCommand='$CallbackCommand', From_Account='$From_Account', GroupId='$GroupId', MsgBody=$MsgBody)"
    }
}
