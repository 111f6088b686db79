/*
 * Builds a modal input dialog with one or two text rows (each with a hint and a unit label), a
 * title, an optional icon, a type label and up to two buttons. Builder setters only store values.
 * create() inflates the layout, applies every stored value to the views, and wires the button and
 * row clicks to the stored DialogInterface listeners, passing the new dialog. The EditTexts and
 * unit labels it finds are kept in static fields shared by all instances, so the static getters
 * read whichever dialog was created last and return an empty string before any create() call.
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;

public class CommonInputDialog extends Dialog {

	/**
	 * These view fields are static, so each create() overwrites them; while two dialogs exist,
	 * reads and writes go to the newer one.
	 */
	private static EditText et_input_dialog_item1;
	private static EditText et_input_dialog_item2;
	private static TextView tv_input_dialog_unit1;
	private static TextView tv_input_dialog_unit2;
	private static ImageView iv_icon;
	private static TextView tv_type_content;

	public CommonInputDialog(Context context) {
		super(context);
	}

	public CommonInputDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects settings in fields and touches no view until create(), so setters may be called in
	 * any order and one builder can create several dialogs.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener, item2ClickListener;
		private String positiveButtonText, negativeButtonText, tip1 = null,
				tip2 = null, unit1, unit2;
		/**
		 * drawableId left at 0 makes create() hide the icon; colorId is a color resource id
		 * resolved through getColor, not a color value.
		 */
		private int colorId = R.color.dialog_f2f2f2, drawableId, textColorId,
				inputType, inputLength;
		private int gravity = Gravity.LEFT;
		/**
		 * canCancel is never assigned, so it stays false and create() makes every dialog
		 * non-cancelable by the back key or an outside touch.
		 */
		private boolean enable1, enable2, canCancel;
		private String text1, text2, content;
		private TextView tv_input_dialog_title;

		/**
		 * Defaults: the first field accepts numbers only, both fields are limited to 5 characters
		 * and both are editable.
		 */
		public Builder(Context context, String title) {
			this.context = context;
			this.title = title;
			inputType = InputType.TYPE_CLASS_NUMBER;
			inputLength = 5;
			enable1 = true;
			enable2 = true;
		}

		/**
		 * 设置确定按钮
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 根据id在colors.xml中的找对应颜色值的方法
		 * 
		 * @param id
		 * @return
		 */
		public int getColor(int id) {
			return context.getResources().getColor(id);
		}

		/**
		 * 不改变对话框是否可取消，参数被忽略
		 * 
		 * @param canCancel
		 * @return
		 */
		public Builder setCanCancel(boolean canCancel) {
			return this;
		}

		/**
		 * 设置取消按钮
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置第二个EditText的不可编辑 状态下的点击事件
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setItem2ClickListener(
				DialogInterface.OnClickListener listener) {
			this.item2ClickListener = listener;
			return this;
		}

		/**
		 * 添加第一个EditText的相关属性
		 * 
		 * @param tip
		 * @param unit
		 * @return
		 */
		public Builder addItem1(String tip, String unit) {
			// A non-null tip is what makes create() apply this hint and unit; while tip1 is null
			// neither is set, though the first row stays visible.
			this.tip1 = tip;
			if (unit != null) {
				this.unit1 = unit;
			} else {
				this.unit1 = "";
			}
			return this;
		}

		/**
		 * 添加第二个EditText的相关属性
		 * 
		 * @param tip
		 * @param unit
		 * @return
		 */
		public Builder addItem2(String tip, String unit) {
			// A non-null tip2 is what makes create() show the second row; if this is never called,
			// or the tip is null, that row is hidden.
			this.tip2 = tip;
			if (unit != null) {
				this.unit2 = unit;
			} else {
				this.unit2 = "";
			}
			return this;
		}

		/**
		 * 参数为color.xml中的引用
		 * 
		 * @param colorId
		 * @return
		 */
		public Builder setDialogBg(int colorId) {
			this.colorId = colorId;
			return this;
		}

		/**
		 * 参数为drawable.xml中的引用
		 * 
		 * @param iconbg
		 * @return
		 */
		public Builder setIconBg(int iconbg) {
			this.drawableId = iconbg;
			return this;
		}

		/**
		 * 设置EditText最大输入长度
		 * 
		 * @param length
		 * @return
		 */
		public Builder setMaxLength(int length) {
			// Applied to both fields as a LengthFilter; with 5, typing "123456" keeps "12345", and
			// 0 lets nothing be typed.
			this.inputLength = length;
			return this;
		}

		/**
		 * 第一个EditText填入的值
		 * 
		 * @param text
		 * @return
		 */
		public Builder setInputText1(String text) {
			// Null or empty text is ignored and any earlier value is kept, so these setters cannot
			// clear a preset text.
			if (!TextUtils.isEmpty(text)) {
				this.text1 = text;
			}
			return this;
		}

		/**
		 * 第一个EditText填入的值的gravity
		 * 
		 * @param gravity
		 * @return
		 */
		public Builder setInputTextGravity1(int gravity) {
			// Affects only the first field; the default is Gravity.LEFT.
			this.gravity = gravity;
			return this;
		}

		/**
		 * 设置第一个EditText的输入类型
		 * 
		 * @param inputType
		 * @return
		 */
		public Builder setInputType1(int inputType) {
			// Only the first field gets this input type; the second keeps whatever the layout
			// gives it.
			this.inputType = inputType;
			return this;
		}

		/**
		 * 设置EditText输入值颜色
		 * 
		 * @param color
		 * @return
		 */
		public Builder setInputTextColor1(int color) {
			// This is a color value passed straight to setTextColor, not a resource id; left at
			// the default 0 the layout's text color is kept.
			this.textColorId = color;
			return this;
		}

		/**
		 * 设置类型内容
		 * 
		 * @param content
		 * @return
		 */
		public Builder setTypeContent(String content) {
			if (!TextUtils.isEmpty(content)) {
				this.content = content;
			}
			return this;
		}

		/**
		 * 第二个EditText填入的值
		 * 
		 * @param text2
		 * @return
		 */
		public Builder setInputText2(String text2) {
			if (!TextUtils.isEmpty(text2)) {
				this.text2 = text2;
			}
			return this;
		}

		/**
		 * 第一个EditText是否可编辑
		 * 
		 * @param enable
		 * @return
		 */
		public Builder setEditTextEnable1(boolean enable) {
			this.enable1 = enable;
			return this;
		}

		/**
		 * 第二个EditText是否可编辑
		 * 
		 * @param enable
		 * @return
		 */
		public Builder setEditTextEnable2(boolean enable) {
			this.enable2 = enable;
			return this;
		}

		public CommonInputDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Created without a theme id, so the context's default dialog theme applies.
			final CommonInputDialog dialog = new CommonInputDialog(context);
			View layout = inflater.inflate(R.layout.custom_input_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Backgrounds are drawables built by MyShap: the dialog body uses the colorId color,
			// and both input rows use white.
			MyShap bg = new MyShap(context, getColor(colorId),
					getColor(colorId), 15, 0);
			MyShap input_bg = new MyShap(context, getColor(R.color.white),
					getColor(R.color.white), 10, 0);

			View ll_input_dialog_bg = layout
					.findViewById(R.id.ll_input_dialog_bg);
			ll_input_dialog_bg.setBackgroundDrawable(bg.getDrawable());
			View ll_item1 = layout
					.findViewById(R.id.ll_item1);
			ll_item1.setBackgroundDrawable(input_bg.getDrawable());
			View ll_item2 = layout
					.findViewById(R.id.ll_item2);
			ll_item2.setBackgroundDrawable(input_bg.getDrawable());

			iv_icon = (ImageView) layout.findViewById(R.id.iv_icon);
			// 0 means setIconBg was never called or was given 0, so the icon is removed from the
			// layout.
			if (drawableId == 0) {
				iv_icon.setVisibility(View.GONE);
			} else {
				iv_icon.setBackgroundResource(drawableId);
				iv_icon.setVisibility(View.VISIBLE);
			}

			tv_type_content = (TextView) layout
					.findViewById(R.id.tv_type_content);
			// content stays null unless setTypeContent got non-empty text, and then the label
			// shows nothing.
			tv_type_content.setText(content);

			et_input_dialog_item1 = (EditText) layout
					.findViewById(R.id.et_input_dialog_item1);
			tv_input_dialog_unit1 = (TextView) layout
					.findViewById(R.id.tv_input_dialog_unit1);
			// text1 is set before the length filter exists, so a longer preset shows whole. text2
			// below is set after its filter and is cut to inputLength, e.g. "1234567" becomes
			// "12345" with the default 5.
			et_input_dialog_item1.setText(text1);
			et_input_dialog_item1.setEnabled(enable1);
			if (textColorId != 0) {
				et_input_dialog_item1.setTextColor(textColorId);
			}
			et_input_dialog_item1.setGravity(gravity);
			et_input_dialog_item1.setInputType(inputType);
			// setFilters replaces any filters the layout declared with this single length limit.
			et_input_dialog_item1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					inputLength) });

			et_input_dialog_item2 = (EditText) layout
					.findViewById(R.id.et_input_dialog_item2);
			tv_input_dialog_unit2 = (TextView) layout
					.findViewById(R.id.tv_input_dialog_unit2);
			et_input_dialog_item2.setEnabled(enable2);
			et_input_dialog_item2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					inputLength) });
			et_input_dialog_item2.setText(text2);

			if (tip1 != null) {
				et_input_dialog_item1.setHint(tip1);
				tv_input_dialog_unit1.setText(unit1);
			}

			if (tip2 != null) {
				ll_item2.setVisibility(View.VISIBLE);
				et_input_dialog_item2.setHint(tip2);
				tv_input_dialog_unit2.setText(unit2);
			} else {
				ll_item2.setVisibility(View.GONE);
			}
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);

			tv_input_dialog_title = (TextView) layout
					.findViewById(R.id.tv_input_dialog_title);
			// A null title is made INVISIBLE, which still reserves its space; an empty title is
			// not null and is set as blank text.
			if (title == null) {
				tv_input_dialog_title.setVisibility(View.INVISIBLE);
			} else {
				tv_input_dialog_title.setText(title);
			}

			Button btn_input_dialog_positiveButton = (Button) layout
					.findViewById(R.id.btn_input_dialog_positiveButton);
			Button btn_input_dialog_negativeButton = (Button) layout
					.findViewById(R.id.btn_input_dialog_negativeButton);
			// A button appears only when its text is set. With a null listener it stays visible,
			// but no handler is attached here. Nothing here dismisses the dialog, so the listener
			// must do that with the dialog it receives.
			if (positiveButtonText != null) {
				btn_input_dialog_positiveButton.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					btn_input_dialog_positiveButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener
											.onClick(dialog,
													DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// 如果没有设置确定按钮， 将此按钮去掉
				btn_input_dialog_positiveButton.setVisibility(View.GONE);
				// 同时将取消按钮的背景换掉，因为它现在处于中间位置
				btn_input_dialog_negativeButton
						.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
			}

			// If both texts are null, both buttons end up hidden, and with cancel disabled the
			// dialog has no control of its own to close it.
			if (negativeButtonText != null) {
				btn_input_dialog_negativeButton.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					btn_input_dialog_negativeButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener
											.onClick(
													dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// 如果没有设置取消按钮， 将此按钮去掉
				btn_input_dialog_negativeButton.setVisibility(View.GONE);
				// 同时将确定按钮的背景换掉，因为它现在处于中间位置
				btn_input_dialog_positiveButton
						.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
			}

			// A click anywhere on the second row is reported as BUTTON_NEUTRAL with this dialog.
			if (item2ClickListener != null) {
				ll_item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item2ClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEUTRAL);
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Returns the trimmed text of the first field of the last created dialog, or "" if create()
	 * never ran; the reference is never cleared, so this still works after dismissal.
	 */
	public static String getInputText1() {
		if (et_input_dialog_item1 == null) {
			return "";
		}
		return et_input_dialog_item1.getText().toString().trim();
	}

	/**
	 * Works like getInputText1 for the second field; even when that row is hidden, whatever text2
	 * put there is returned.
	 */
	public static String getInputText2() {
		if (et_input_dialog_item2 == null) {
			return "";
		}
		return et_input_dialog_item2.getText().toString().trim();
	}
	
	/**
	 * Writes to the unit label of the most recently created dialog; create() must have run first,
	 * because the field is null until then.
	 */
	public static void setRightText2(String content){
		tv_input_dialog_unit2.setText(content);
	}
}
