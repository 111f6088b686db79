package cn.priravex.net.brarania.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import cn.priravex.net.brarania.ViewModelFactory
import com.brarania.jetpack.net.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * MVVM activity base: shows layoutId(), makes the ViewModel named by the first type argument
 * (through ViewModelFactory, which hands in its repository), then runs initView and initData.
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    lateinit var viewModel: VM

    /** The layout's binding when a binding class exists for it, else null. */
    var mBinding: DB? = null

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<DB>(this, layoutId())
        viewModel = createViewModel(this)
        initView(savedInstanceState)
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(owner: AppCompatActivity): VM {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        return ViewModelProvider(owner, ViewModelFactory()).get(type)
    }
}
