package cn.garrotro.data.entity.im

//<editor-fold desc="系统消息转发AI类">
data class SysActionMsgToAiVo(val text:String,val clickName:String)
//</editor-fold>
