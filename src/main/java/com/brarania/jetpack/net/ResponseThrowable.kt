/*
 * An exception that carries a numeric code and a message for failed requests. The code and message
 * come from an ERROR entry's key and value, from explicit arguments, or from a response's status
 * and msg.
 */
package com.brarania.jetpack.net

class ResponseThrowable : Exception {
    var code: Int
    /**
     * Kept separate from Exception.message, which super(e) takes from the cause's toString or
     * leaves null.
     */
    var errMsg: String

    constructor(error: ERROR, e: Throwable? = null) : super(e) {
        code = error.key
        errMsg = error.value
    }

    constructor(code: Int, msg: String, e: Throwable? = null) : super(e) {
        this.code = code
        this.errMsg = msg
    }

    constructor(base: IBaseResponse<*>, e: Throwable? = null) : super(e) {
        this.code = base.status()
        this.errMsg = base.msg()
    }
}
