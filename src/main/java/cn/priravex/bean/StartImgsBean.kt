package cn.priravex.bean

import java.util.ArrayList

/**
 *  启动图实体类
 */
data class StartImgsBean(
        var url:String?="",
        var img_url:ArrayList<ImgUrlBean>? =ArrayList()
)
