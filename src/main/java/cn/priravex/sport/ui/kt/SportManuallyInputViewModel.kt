/*
 * Lets a screen validate, then save, manually entered sport data. Each method launches the
 * repository call through launchGo, writes the result's data into its own LiveData, and returns
 * that LiveData at once, before the call finishes.
 */
package cn.priravex.sport.ui.kt

import androidx.lifecycle.MutableLiveData

import cn.priravex.bean.PostStatusBean
import cn.priravex.net.brarania.InjectorUtil

import com.brarania.jetpack.net.BaseViewModel

class SportManuallyInputViewModel : BaseViewModel() {
    private val sportManuallyInputRepository: SportManuallyInputRepository by lazy {
        InjectorUtil.getSportManuallyInputRepository()
    }

    private val checkBean: MutableLiveData<PostStatusBean> = MutableLiveData()

    /**
     * Every call returns the same checkBean, so each later result reaches all observers that are
     * already attached.
     */
    fun dealData(params: HashMap<String, Any>): MutableLiveData<PostStatusBean> {
        launchGo({
            sportManuallyInputRepository.validateUserSportData(params).let{
                checkBean.value = it.data
            }
        })
        return checkBean
    }

    private val saveBean: MutableLiveData<PostStatusBean> = MutableLiveData()

    /** The save pass, after the check pass accepted the session. */
    fun saveData(params: HashMap<String, Any>): MutableLiveData<PostStatusBean> {
        launchGo({
            sportManuallyInputRepository.saveSportData(params).let {
                saveBean.value = it.data
            }
        })
        return saveBean
    }
}
