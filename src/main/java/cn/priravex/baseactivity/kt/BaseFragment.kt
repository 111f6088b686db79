/*
 * Base for data-binding fragments: onCreateView inflates layoutId(), and onViewCreated then builds
 * the ViewModel before calling initView, so subclasses can use both viewModel and mBinding from
 * initView on.
 */
package cn.priravex.baseactivity.kt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Data-binding fragment base: inflates layoutId() through its binding (mBinding, null when the
 * layout has no binding class), makes the ViewModel named by the first type argument and runs
 * initView.
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var viewModel: VM

    var mBinding: DB? = null

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = try {
            DataBindingUtil.inflate<DB>(inflater, layoutId(), container, false)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Binding to the view lifecycle makes LiveData in the layout stop updating once the view
        // is destroyed, even while the fragment itself lives on.
        mBinding?.lifecycleOwner = viewLifecycleOwner
        return mBinding?.root ?: inflater.inflate(layoutId(), container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads VM from the direct superclass's type arguments, so each concrete subclass must
        // extend BaseFragment with explicit types; a generic middle class makes this cast fail.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this).get(type)
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }
}
