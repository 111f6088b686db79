/*
 * Carries a message's Data string, which toString shows in quotes.
 */
package cn.priravex.bean

data class MsgContent(val Data: String) : Entity() {
    override fun toString(): String {
        return "MsgContent(Data='$Data')"
    }
}
