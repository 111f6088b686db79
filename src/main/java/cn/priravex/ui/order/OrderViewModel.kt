/*
 * A view model with no members of its own, which FragmentOrder exposes to its data binding.
 */
package cn.priravex.ui.order

import cn.priravex.baseactivity.kt.BaseViewModel

class OrderViewModel : BaseViewModel()
