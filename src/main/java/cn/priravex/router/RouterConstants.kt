package cn.priravex.router

/**
 * Description : 路由路径
 */
object RouterConstants {
    /**
     *  h5
     */
    const val ROUTER_PATH_H5 = "/priravex/h5"

    /**
     * 登录
     */
    const val ROUTER_PATH_LOGINACTIVITY = "/priravex/loginActivity"

    /**
     * 在线沟通
     */
    const val ROUTER_PATH_CHATACTIVITY = "/priravex/chatActivity"

    /**
     * 选择提醒
     */
    const val ROUTER_PATH_SELECTREMINDACTIVITY = "/priravex/SelectRemindActivity"

}
