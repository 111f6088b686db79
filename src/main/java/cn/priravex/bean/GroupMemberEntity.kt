/*
 * Holds one group member's profile and IM account data, with a mutable type flag that defaults to
 * TYPE_NORMAL.
 */
package cn.priravex.bean

data class GroupMemberEntity(
    var type: Int = TYPE_NORMAL,
    val typeValue : String?,
    val faceUrl : String?,
    val groupManagerFlag: Int,
    val id: Long,
    val identityType: Int,
    val imAccount : String,
    val nickname : String?,
    val profileId : Long,
    val healthManagerId : Long
) : Entity() {

    companion object {
        const val REMIND_DATA_REQUEST_CODE = 3

        const val REMIND_DATA_RESULT_CODE = 4

        const val TYPE_AZ = 0x001
        const val TYPE_NORMAL = 0x002
        const val REMIND_DATA = "reimind"
        const val REMIND_IDENTITY = "identity"
    }

    /**
     * Builds an entry that carries only type and typeValue; every other field is set to an empty
     * string or zero.
     */
    constructor(
        type: Int,
        typeValue: String?
    ) : this(type, typeValue,"",0,0,0,"","",0,0)
}
