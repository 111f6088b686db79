package cn.priravex.baseactivity.kt

/**
 * ViewModel base of the data-binding pages (cn.priravex.baseactivity.kt.BaseFragment).
 */
open class BaseViewModel : com.brarania.jetpack.net.BaseViewModel()
