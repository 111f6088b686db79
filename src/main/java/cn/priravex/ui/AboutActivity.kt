/*
 * Shows the About screen: the installed app version, a build-time label when not in the real
 * configuration, and an update button that asks InitViewModel for init info. The methods layoutId,
 * initView and initData are overrides of BaseActivity hooks, and they look views up by id.
 */
package cn.priravex.ui

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import cn.priravex.R
import cn.priravex.appconfig.AppConfig
import cn.priravex.net.brarania.ui.BaseActivity
import cn.priravex.ui.viewmodel.InitViewModel

import com.blankj.utilcode.util.BarUtils

class AboutActivity : BaseActivity<InitViewModel, ViewDataBinding>() {

    override fun initData() {
        findViewById<TextView>(R.id.tv_current_version).text = getCurrentVirsion()
        // The build-time label is written only when AppConfig.isReal is false; otherwise it keeps
        // the layout's text.
        if (!AppConfig.isReal){
            findViewById<TextView>(R.id.tv_build_time).text = "打包时间 : 2021-12-08 17:43:21"
        }
    }

    /**
     * Returns an empty string if the package lookup throws NameNotFoundException, so the version
     * view is then blank.
     */
    private fun getCurrentVirsion(): String {
        var mVersion = ""
        // 获取packagemanager的实例
        val packageManager = getPackageManager()
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        var packInfo:PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0)
            mVersion = "当前版本：" + packInfo!!.versionName
        } catch (e:PackageManager.NameNotFoundException) {
            e.printStackTrace(System.err)
        }
        return mVersion
    }

    override fun layoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        findViewById<Button>(R.id.btn_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it:View) {
                // Passes the activity itself as the context for the init request.
                viewModel.getInitInfo(this@AboutActivity)
            }
        })

    }

    fun exit(v: View) {
        finish()
    }
}
