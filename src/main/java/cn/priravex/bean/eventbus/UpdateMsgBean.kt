package cn.priravex.bean.eventbus

/**
 * FileName: UpdateMsgBean
 * Description:  更新消息条数
 */

data class UpdateMsgBean(val count:Int) {
}
