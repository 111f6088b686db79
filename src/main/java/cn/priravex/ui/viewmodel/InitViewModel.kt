/*
 * Checks for an app update by calling the login repository's init and reading its upgrade field.
 * If there is no upgrade, or its grade is 0, it shows a toast saying the app is already the latest
 * version. Otherwise it copies the upgrade details into an Update and passes it to UpdateManager.
 */
package cn.priravex.ui.viewmodel

import android.content.Context
import cn.priravex.baseview.MToast
import cn.priravex.net.brarania.InjectorUtil
import cn.priravex.utils.Update
import cn.priravex.utils.UpdateManager
import com.brarania.jetpack.net.BaseViewModel

class InitViewModel : BaseViewModel() {

    private val loginRepository by lazy { InjectorUtil.getLoginRepository() }

    fun getInitInfo(context: Context) {
        launchGo {
            // If init returns null, nothing happens and no toast is shown.
            loginRepository.init(false)?.run {
                val upgradeBean = upgrade
                if (upgradeBean == null) {
                    MToast.showToast("已经是最新版")
                } else upgradeBean.run {
                    // A grade of 0 counts as no update. Any other value, including null, goes to
                    // the update check.
                    if(grade ==0){
                        MToast.showToast("已经是最新版")
                    }else{
                        UpdateManager.getUpdateManager()?.checkAppUpdate(
                            context,
                            true,
                            Update().apply {
                                // Inside apply, this is the Update, which also has a grade. The
                                // this@run label reads from the upgrade bean instead.
                                versionName = this@run.version
                                downloadUrl = this@run.upgrade_url
                                // version_code and grade must be non-null here, or the !! operator
                                // throws.
                                versionCode = this@run.version_code!!
                                updateLog = this@run.features
                                grade = this@run.grade!!
                            })
                    }
                }
            }

        }
    }

}
