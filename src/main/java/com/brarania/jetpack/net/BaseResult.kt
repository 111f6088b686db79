/*
 * Holds a status, message and payload; only status 200 counts as success.
 */
package com.brarania.jetpack.net

data class BaseResult<T>(
    val status: Int,
    val msg: String,
    val data: T
) : IBaseResponse<T> {
    override fun status(): Int = status

    override fun msg(): String = msg

    override fun data(): T = data

    override fun isSuccess(): Boolean = status == 200
}
