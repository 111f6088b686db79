package cn.syberix.healthmanager.kits.data.vo

import com.tencent.qcloud.tim.uikit.utils.VO

/**
 * certificationFlag 是否认证
 * nickname 昵称
 */
 class UserVO(var certificationFlag: Int?,
                        var faceUrl: String?,
                        var healthManagerLevel: Int=0,
                        var healthManagerType: Int,
                        var mngrid: Long,
                        var nickname: String,
                        var qualityFlag: Int,
                        var recommendNumber: Int,
                        var remark: String?,
                        var selfIntroduction: String?,
                        var serviceNumber: Int,
                        var iMuserId: String,
                        var userSig: String,
                        val userSigExpireTime:Long,
                        var workingSeniority: Int,
                        var token: String,
                        var phoneNum: String,
                        var descript: String,
                        var canModInfo: Boolean,
                        var middleId: Long,
                        var aiFlag: Int,
                        var updateFlag: Int) : VO()
