package cn.priravex.bean

/**
 *  版本升级信息
 */
data class UpgradeBean (
     var version:String?="",
     var grade:Int?=0,
     var upgrade_url:String?="",
     var version_code:Int?=0,


     var features:String? = "",
){}
