/*
 * Contract for a server response wrapper that exposes a message, a status code, an optional
 * payload and a success flag. ResponseThrowable reads status and msg from it.
 */
package com.brarania.jetpack.net

interface IBaseResponse<out T> {

    /**
     * 消息
     */
    fun msg(): String

    /**
     * 状态码
     */
    fun status(): Int

    /**
     * 业务数据
     */
    fun data(): T?

    /**
     * 成功或失败
     */
    fun isSuccess():Boolean
}
