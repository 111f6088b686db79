package cn.priravex.net.brarania.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.priravex.net.brarania.ViewModelFactory
import com.brarania.jetpack.net.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * MVVM fragment base: inflates layoutId(), makes the ViewModel named by the first type argument,
 * runs initView, and calls lazyLoadData once, the first time the fragment is resumed while shown.
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var viewModel: VM

    /** The layout's binding when a binding class exists for it, else null. */
    var mBinding: DB? = null

    private var loaded = false

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun lazyLoadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate<DB>(inflater, layoutId(), container, false)
        return mBinding?.root ?: inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded && !isHidden) {
            loaded = true
            lazyLoadData()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        return ViewModelProvider(this, ViewModelFactory()).get(type)
    }
}
