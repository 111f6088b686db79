/*
 * Binds each device in the list to a row that shows its name, an icon chosen by the managed
 * functional type, an on/off switch for that function's data source, and an unbind button. A
 * switch tap builds a request map and hands it to MorePresenter, whose result reaches MoreActivity
 * and makes it reload the list. Unbind goes through a confirmation dialog, a network check and
 * BleManager, and reports back through MoreActivity's loading and callback methods. Rows share a
 * position-to-state map that is filled while binding and read on switch taps.
 */
package cn.priravex.bloodglucose.vp.more;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean.DataEntity;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean.DataEntity.FunctionInfoEntity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.utils.CommonNetUtil;

import java.util.HashMap;
import java.util.List;

public class DeviceListAdapter extends CustomARecyclerViewAdapter<DataEntity> {
	/**
	 * Cast from the Activity passed to the constructor, so the adapter works only inside
	 * MoreActivity; it is used for the dialog, the loading indicator and the unbind callback.
	 */
	private MoreActivity context;
	private MorePresenter presenter;
	/**
	 * Maps a row position to whether its data source is on; convert writes it and the switch
	 * listener reads it.
	 */
	private HashMap<Integer, Boolean> map;
	/**
	 * Compared with each FunctionInfoEntity's functional_id; the values 3 and 4 also pick the row
	 * icon.
	 */
	private int bind_functional_type;//管理哪一个设备

	public DeviceListAdapter(Activity context, List<DataEntity> datas, MorePresenter presenter,int bind_functional_type) {
		super(datas);
		this.context = (MoreActivity) context;
		this.presenter = presenter;
		map = new HashMap<Integer, Boolean>();
		map.clear();
		this.bind_functional_type = bind_functional_type;
	}

	@Override
	public int getLayoutId(int i) {
		return R.layout.bglu_more_item;
	}

	@Override
	public void convert(VH holder, final DataEntity dataBean, final int postion) {
		TextView tv_device_name = (TextView) holder.getView(R.id.tv_device_name);
		ImageView rb_status = (ImageView) holder.getView(R.id.rb_status);
		ImageView iv_device_icon = (ImageView) holder.getView(R.id.iv_device_icon);
		Button btn_device_item_unbundling = (Button) holder.getView(R.id.btn_device_item_unbundling);

		List<FunctionInfoEntity> function_info = dataBean.getFunction_info();
		// A row with no function info gets neither an icon nor a switch state from this bind, and
		// its map entry is left untouched.
		if (function_info != null && function_info.size() > 0) {
			for (int i = 0; i < function_info.size(); i++) {
				FunctionInfoEntity functionInfoEntity = function_info.get(i);
				if (bind_functional_type==3){
					iv_device_icon.setImageResource(R.drawable.bglu_bpdevice_icon);
				}else if (bind_functional_type==4){
					iv_device_icon.setImageResource(R.drawable.bglu_device_icon);
				}
				// Only the first entry whose functional_id equals the managed type decides the
				// switch: status 2 stores true and shows the on drawable, and any other status
				// stores false and shows the off drawable.
				if (bind_functional_type == functionInfoEntity.getFunctional_id()) {
                    boolean mIsChecked;
					if (2 == functionInfoEntity.getStatus()) {//开启了
                        mIsChecked = true;
                        map.put(postion,mIsChecked);
						rb_status.setBackgroundResource(R.drawable.res_data_surce_on);
					} else {
                        mIsChecked = false;
                        map.put(postion,mIsChecked);
						rb_status.setBackgroundResource(R.drawable.res_data_source_off);
					}
					break;
				}
			}
		}

		rb_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing entry counts as off, so false or null sends display 1 to turn the
				// source on, and true sends 2 to turn it off.
				if (!Boolean.TRUE.equals(map.get(postion))) {
					changeDataSource(dataBean,1);
				} else {
					changeDataSource(dataBean,2);
				}
			}
		});

		tv_device_name.setText(dataBean.getDevice_name());

		btn_device_item_unbundling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//解除绑定
				new CommonMsgDialog.Builder(context, null, context.getString(R.string.mp_unbinding_device), null)
					.setDialogIcon(R.drawable.bglu_change_datasource_icon)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Without a network connection no unbind is attempted and a toast is
							// shown instead.
							if (CommonNetUtil.checkNetStatus(context)){
								if (dataBean != null) {
									long id = dataBean.getId();
									unbundling(context,id,dataBean);
								}
							}else {
								MToast.showToast("网络请求失败");
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			}
		});

	}

	/**
	 * @param display 1 开启数据源  2 关闭数据源
	 */
	private void changeDataSource(final DataEntity dataBean, final int display) {
		// The anonymous HashMap subclass fills the request fields in its initializer; the
		// presenter hands this map to its model as it is.
		HashMap<String, Object> params = new HashMap<String, Object>() {
			{
				put("usr_device_id", dataBean.getId());
				put("bind_functional_type", bind_functional_type);
				put("display", display);
				put("device_sn", dataBean.getDevice_sn());
			}
		};
		presenter.changeDataSource(params);
	}

	/**
	 * Does nothing unless the user is logged in. Otherwise it shows the activity's loading dialog
	 * and asks BleManager to unbind the device by serial and device number. Both outcomes hide the
	 * dialog: success passes the code to onUnbundlingCallback, which reloads the list, and an
	 * error shows its message as a toast.
	 */
	protected void unbundling(Context context, long id, DataEntity deviceListBean) {
		if (UserManager.getInstance(context).isLogin()) {
			if (this.context!=null){
				this.context.showLoding();
			}
			BleManager.getInstance(context).unbindDevice(deviceListBean.getDevice_sn(),deviceListBean.getDevice_no(),new MiaoUnBindListener() {
				@Override
				public void onUnBindResponse(int i) {
					if (DeviceListAdapter.this.context != null) {
						DeviceListAdapter.this.context.hideLoading();
						DeviceListAdapter.this.context.onUnbundlingCallback(i);
					}
				}

				@Override
				public void onError(int i, String s) {
					if (DeviceListAdapter.this.context != null) {
						DeviceListAdapter.this.context.hideLoading();
					}
					MToast.showToast(s);
				}
			});
		}
	}
}
