/*
 * Groups the string keys shared by senders and receivers of app events and statuses in one object,
 * so both sides refer to one compile-time constant instead of repeating a literal.
 */
package cn.priravex.utils

object LiveBusUtils {
    const val EVENT_LOGIN_STATE = "EVENT_LOGIN_STATE"
    const val BindingMobile = "BindingMobile"
    const val CHUANG_LAN_AUTH_STATUS_LOGIN = "chuang_lan_login_status_login"
    const val CHUANG_LAN_FINISH = "chuang_lan_finish"
    const val IM_ADD_UNREAD_WATCHER = "im_unread_watcher"
    const val IM_UNREAD = "im_unread"
    const val switch_site = "switch_site"
    const val im_yes_or_no = "im_yes_or_no"
    const val im_choose_anwser = "im_choose_anwser"
    const val WEI_XIN_AUTH_STATUS = "wei_xin_auth_status"
    const val WEBVIEW_IS_TOP = "webview_is_top"
    const val REQUEST_LOCATION = "REQUEST_LOCATION"
    const val SOLVE_WX_LOGIN = "SOLVE_WX_LOGIN"

}
