/*
 * Shows a device-binding dialog whose message and buttons depend on a type code. init hands out
 * one shared instance, which onDestroy clears, and the setters store the type and listeners on it.
 * convertView picks the text and visible buttons for types 2 and 3 and leaves the layout's
 * defaults for any other type. Every button dismisses the dialog before calling its listener, and
 * the i_know button reuses the cancel listener.
 */
package cn.priravex.custom.dialogfragment;

import android.view.View;
import android.widget.Button;

import cn.priravex.R;

/**
 * 设备绑定相关
 */
public class DeviceBindDialogFragment extends BaseDialog {

	private int type = 1;

	/**
	 * One shared instance: init returns the same object until it is destroyed, so type and
	 * listeners carry over between uses.
	 */
	private static DeviceBindDialogFragment dialogBind;
	private Button button_sure;
	private Button button_cancel;
	private Button i_know;

	public static DeviceBindDialogFragment init() {
		if (dialogBind == null) {
			dialogBind = new DeviceBindDialogFragment();
		}
		return dialogBind;
	}

	private DialogFragmentOnClickListener sureButtonListener;

	public DeviceBindDialogFragment setSureButtonListener(
            DialogFragmentOnClickListener listener) {
		sureButtonListener = listener;
		return this;
	}

	private DialogFragmentOnClickListener cancelButtonClickListener;

	public DeviceBindDialogFragment setCancelButtonClickListener(
            DialogFragmentOnClickListener listener) {
		cancelButtonClickListener = listener;
		return this;
	}

	/**
	 * 1、默认布局
	 * 2、设备已在另一账号下绑定---取消和确定
	 * 3、已绑定设备重复绑定---只有我知道
	 */
	public DeviceBindDialogFragment setType(int type) {
		this.type = type;
		return this;
	}

	@Override
	public int intLayoutId() {
		return R.layout.custom_bind_device_dialog_layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared reference only when it still points at this object, so destroying
		// another instance leaves it alone.
		if (dialogBind == this) {
			dialogBind = null;
		}
	}

	@Override
	public void convertView(final ViewHolder holder, final BaseDialog dialog) {
		button_sure = (Button) holder.getView(R.id.button_sure);
		button_cancel = (Button) holder.getView(R.id.button_cancel);
		i_know = (Button) holder.getView(R.id.i_know);

		// Type 1, or any value other than 2 and 3, matches neither branch, so the title text and
		// button visibility stay as the layout defines them.
		if (3 == type) {
			holder.setText(R.id.textView_title_mydialog,
                    "该设备已被绑定\n不能重复绑定");
			button_sure.setVisibility(View.GONE);
			button_cancel.setVisibility(View.GONE);
			i_know.setVisibility(View.VISIBLE);
		} else if (2 == type) {
			holder.setText(R.id.textView_title_mydialog,
                    "该设备已在另一账号下绑定，如绑\n定在该设备上，则另一账号将不能\n继续使用该设备");
			button_sure.setVisibility(View.VISIBLE);
			button_cancel.setVisibility(View.VISIBLE);
			i_know.setVisibility(View.GONE);
		}
		// The listener runs after dismiss. With a null listener the button only dismisses.
		holder.setOnClickListener(R.id.button_sure,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (sureButtonListener != null)
							sureButtonListener.onClick(dialog);
					}
				});

		holder.setOnClickListener(R.id.button_cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (cancelButtonClickListener != null)
							cancelButtonClickListener.onClick(dialog);
					}
				});

		// Acknowledging shares cancelButtonClickListener with the cancel button.
		holder.setOnClickListener(R.id.i_know,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (cancelButtonClickListener != null)
							cancelButtonClickListener.onClick(dialog);
					}
				});
	}
}
