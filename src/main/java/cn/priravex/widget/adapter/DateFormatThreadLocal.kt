/*
 * Gives each thread its own year/month/day SimpleDateFormat, which is unsafe to share.
 */
package cn.priravex.widget.adapter

import java.text.SimpleDateFormat

class DateFormatThreadLocal : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("yyyy/MM/dd")
    }
}
