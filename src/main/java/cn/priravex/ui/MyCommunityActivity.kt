/*
 * Shows the user's community address and that community's devices. initView builds the list and
 * its adapter over the shared list field. initData requests the community device data and, on
 * success, writes the address and replaces the list contents. onNext relies on the lateinit views
 * and adapter from initView having been assigned before the response arrives.
 */
package cn.priravex.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.CommunityDeviceBean
import cn.priravex.bean.DeviceListItem
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.YuanJiaoTransform
import com.squareup.picasso.Picasso

class MyCommunityActivity : MiaoActivity() {

    private lateinit var tv_address: TextView
    private lateinit var rv: RecyclerView
    private var list = ArrayList<DeviceListItem>()
    private lateinit var adapter: CustomARecyclerViewAdapter<DeviceListItem>

    override fun getContentViewName(): Int {
        return R.layout.activity_my_community
    }

    override fun initData() {
        NetModel.getModel().getCommunityDeviceList(object : ProgressSuscriber<CommunityDeviceBean>() {
            override fun onNext(t: CommunityDeviceBean) {
                super.onNext(t)
                // The address is updated on every response. A null or empty device list leaves the
                // previous rows in place.
                tv_address.text = t.communityAddress
                if (t.deviceList != null && t.deviceList.isNotEmpty()) {
                    list.clear()
                    list.addAll(t.deviceList)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun initView() {
        titleBarView.setTitleText("我的社区")
        tv_address = findViewById(R.id.tv_address)
        rv = findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        adapter = object : CustomARecyclerViewAdapter<DeviceListItem>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_my_community
            }

            // Holder and data are nullable, so every access uses safe calls; a null holder or item
            // leaves the row's views unchanged.
            override fun convert(holder: VH?, data: DeviceListItem?, position: Int) {
                val icon = holder?.getView<ImageView>(R.id.icon)
                // A blank or missing logo is passed as null, because Picasso rejects an empty path
                // string. Loaded icons get rounded corners.
                Picasso.with(this@MyCommunityActivity).load(data?.logo?.takeIf { it.isNotBlank() })
                    .transform(YuanJiaoTransform(this@MyCommunityActivity))
                    .into(icon)

                val tv_name = holder?.getView<TextView>(R.id.tv_name)
                tv_name?.text = data?.deviceName

                val tv_test = holder?.getView<TextView>(R.id.tv_test)
            }
        }
        rv.adapter = adapter

    }
}
