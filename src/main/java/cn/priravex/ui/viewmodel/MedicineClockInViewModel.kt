/*
 * Sends medicine clock-in requests to ApiNetWork for delete, add or edit, and clock-in. Delete and
 * add/edit results go into LiveData fields for observers. clockIn hands its result to a caller
 * callback instead. On success, clockIn also shows a toast and posts a PunchCardFlag event on
 * EventBus.
 */
package cn.priravex.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.priravex.baseview.MToast
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.PunchCardFlag
import cn.priravex.net.brarania.api.ApiNetWork
import com.brarania.jetpack.net.BaseViewModel
import org.greenrobot.eventbus.EventBus

class MedicineClockInViewModel : BaseViewModel() {
    var delState: MutableLiveData<PostStatusBean> = MutableLiveData()
    var addOrEditState: MutableLiveData<PostStatusBean> = MutableLiveData()

    /**
     * 删除用药打卡
     */
    fun delMedicationClock(schemeId: Long, medicineName: String) {
        launchGo {
            val params = HashMap<String, Any>()
            // The delete request is identified by both the scheme id and the medicine name.
            params["schemeId"] = schemeId
            params["medicineName"] = medicineName
            // Only the response's data is stored, so observers receive whatever data holds, which
            // may be null.
            delState.value = ApiNetWork.getInstance().deleteMedicineRemind(params).data
        }
    }

    /**
     * 添加或编辑用药打卡
     */
    fun addOrEditMedicineClock(params: HashMap<String, Any>) {
        launchOnlyresult({ ApiNetWork.getInstance().addOrEditMedicineClock(params) }, {
            addOrEditState.value = it
        })
    }

    fun clockIn(params: HashMap<String, Any>, block: (data: PostStatusBean) -> Unit) {
        launchOnlyresult({ ApiNetWork.getInstance().medicineClock(params) }, {
            // The callback runs for every result before the status check, so callers also see
            // failures.
            block.invoke(it)
            // Only status 1 counts as a successful clock-in and triggers the toast and event.
            if (it.status == 1) {
                MToast.showToast("打卡成功")
                EventBus.getDefault().post(PunchCardFlag())
            }
        })

    }

}
