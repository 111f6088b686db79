package cn.priravex.bean

/**
 *  运动打卡信息
 *
 */
data class SportClockInfo(
    val calorie: Double = 0.0,
    val courseFeedback: String = "",
    val date: String = "",
    val duration: String = "",
    val icon: String = "",
    val name: String = "",
    val sportBeginTime: Long = 0L,
    val sportEndTime: Long = 0L,
    val timeStamp: Long = 0L,
    val type: Int = 0,
    val sportLengthMinute: Int = 0
)
