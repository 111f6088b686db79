package com.brarania.jetpack.net

/**
 * Error kinds of a failed request: code (key) and the message shown to the user (value).
 */
enum class ERROR(val key: Int, val value: String) {
    UNKNOWN(1000, "未知错误"),
    PARSE_ERROR(1001, "解析错误"),
    NETWORD_ERROR(1002, "网络错误"),
    HTTP_ERROR(1003, "协议出错"),
    SSL_ERROR(1005, "证书出错"),
    TIMEOUT_ERROR(1006, "连接超时")
}
