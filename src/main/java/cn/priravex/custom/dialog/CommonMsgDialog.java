/*
 * Builds a modal message dialog showing a title and up to two content lines, an optional icon and
 * up to two buttons. Builder setters only store values. create() inflates the layout, applies a
 * MyShap background, hides each text view whose text is empty, and shows the icon only when one
 * was given. It then wires each button to its stored listener, passing the new dialog and which
 * button was clicked. Dialogs are non-cancelable unless setCanCancel(true) is called before
 * create().
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;

public class CommonMsgDialog extends Dialog {

	public CommonMsgDialog(Context context) {
		super(context);
	}

	public CommonMsgDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Stores settings only; each create() builds a new dialog from the current values and
	 * reassigns the view fields held here.
	 */
	public static class Builder {

		private Context context;
		private CharSequence title, content1, content2;
		private DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener;
		private String positiveButtonText, negativeButtonText;
		private ImageView iv_dialog_icon, iv_semicircle;
		/**
		 * colorId is a color resource id resolved in create(); drawableId 0 means no icon and no
		 * semicircle divider.
		 */
		private int colorId = R.color.white, drawableId;
		private boolean canCancel;// 是否能逃逸
		/**
		 * Sizes are applied in dip units, not sp, so they follow screen density but not the system
		 * font scale.
		 */
		private float titleTextSize = 15f, content1TextSize = 15f,
				content2TextSize = 15f;
		private TextView tv_msg_dialog_title, tv_msg_dialog_content1,tv_msg_dialog_content2;

		public Builder(Context context, CharSequence title,
				CharSequence content1, CharSequence content2) {
			this.context = context;
			this.title = title;
			this.content1 = content1;
			this.content2 = content2;
		}

		/**
		 * When all three texts are Strings, including null literals, Java picks this overload
		 * because String is more specific than CharSequence; both constructors fill the same
		 * fields.
		 */
		public Builder(Context context, String title, String content1,
				String content2) {
			this.context = context;
			this.title = title;
			this.content1 = content1;
			this.content2 = content2;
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
		 * 设置icon 的drawable的引用
		 *
		 * @param id
		 */
		public Builder setDialogIcon(int id) {
			drawableId = id;
			return this;
		}

		/**
		 * 设置是否可以逃逸
		 */
		public Builder setCanCancel(boolean canCancel) {
			this.canCancel = canCancel;
			return this;
		}

		/**
		 * 设置title的字体大小
		 *
		 * @param titleTextSize
		 * @return
		 */
		public Builder setTitleTextSize(float titleTextSize) {
			this.titleTextSize = titleTextSize;
			return this;
		}

		/**
		 * 设置content1的字体大小
		 *
		 * @param content1TextSize
		 * @return
		 */
		public Builder setContent1TextSize(float content1TextSize) {
			this.content1TextSize = content1TextSize;
			return this;
		}

		/**
		 * 设置content2的字体大小
		 *
		 * @param content2TextSize
		 * @return
		 */
		public Builder setContent2TextSize(float content2TextSize) {
			this.content2TextSize = content2TextSize;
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
		 * 根据id在colors.xml中的找对应颜色值的方法
		 *
		 * @param id
		 * @return
		 */
		public int getColor(int id) {
			// Resolves a color resource id to its color value through the context's resources;
			// create() uses it for colorId.
			return context.getResources().getColor(id);
		}

		public CommonMsgDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonMsgDialog dialog = new CommonMsgDialog(context,
					R.style.CustomMyDialogStyle);
			View layout = inflater.inflate(R.layout.custom_dialog_msg_layout,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The body background is a MyShap drawable built from the colorId color, which is
			// white by default.
			MyShap bg = new MyShap(context, getColor(colorId),
					getColor(colorId), 15, 0);
			View ll_msg_dialog_bg = layout
					.findViewById(R.id.ll_msg_dialog_bg);
			ll_msg_dialog_bg.setBackgroundDrawable(bg.getDrawable());

			// canCancel stays false unless setCanCancel(true) was called, so by default neither
			// the back key nor an outside touch closes the dialog.
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);

			iv_dialog_icon = (ImageView) layout
					.findViewById(R.id.iv_dialog_icon);
			iv_semicircle = (ImageView) layout.findViewById(R.id.iv_semicircle);
			if (drawableId != 0) {
				// 如果设置了icon，需要设置上分割线使表现更好
				iv_semicircle.setVisibility(View.VISIBLE);
				// 展示icon
				iv_dialog_icon.setVisibility(View.VISIBLE);
				// 拿到drawable
				Resources resources = context.getResources();
				Drawable btnDrawable = resources.getDrawable(drawableId);
				// 设置icon的背景为当前设置的
				iv_dialog_icon.setBackgroundDrawable(btnDrawable);
			} else {
				// 如果没有设置icon，需要去掉分割线
				iv_semicircle.setVisibility(View.GONE);
				// 隐藏icon
				iv_dialog_icon.setVisibility(View.GONE);
			}

			tv_msg_dialog_title = (TextView) layout
					.findViewById(R.id.tv_msg_dialog_title);
			tv_msg_dialog_content1 = (TextView) layout
					.findViewById(R.id.tv_msg_dialog_content1);
			tv_msg_dialog_content2 = (TextView) layout
					.findViewById(R.id.tv_msg_dialog_content2);
			// Null or empty text hides its view with GONE, freeing the space, and the text size is
			// applied only to shown views. For example, title "", content1 "Done" and content2
			// null show only content1, in the resColorFont color.
			if (TextUtils.isEmpty(title)) {
				tv_msg_dialog_title.setVisibility(View.GONE);
			} else {
				tv_msg_dialog_title.setText(title);
				tv_msg_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
			}
			if (TextUtils.isEmpty(content1)) {
				tv_msg_dialog_content1.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content2)) {
					// 如果没有title和content2，调整content1的字体颜色
					tv_msg_dialog_content1.setTextColor(context.getResources()
							.getColor(R.color.resColorFont));
				}
				tv_msg_dialog_content1.setText(content1);
				tv_msg_dialog_content1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						content1TextSize);
			}
			if (TextUtils.isEmpty(content2)) {
				tv_msg_dialog_content2.setVisibility(View.GONE);
			} else {
				tv_msg_dialog_content2.setText(content2);
				tv_msg_dialog_content2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						content2TextSize);
			}
			// 初始化两个按钮
			Button btn_msg_dialog_positiveButton = (Button) layout
					.findViewById(R.id.btn_msg_dialog_positiveButton);
			Button btn_msg_dialog_negativeButton = (Button) layout
					.findViewById(R.id.btn_msg_dialog_negativeButton);
			// A button shows only when its text is set. A null listener leaves it without a
			// handler attached here. Nothing here dismisses the dialog, so the listener must.
			if (positiveButtonText != null) {
				btn_msg_dialog_positiveButton.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					btn_msg_dialog_positiveButton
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
				btn_msg_dialog_positiveButton.setVisibility(View.GONE);
				// 同时将取消按钮的背景换掉，因为它现在处于中间位置
				btn_msg_dialog_negativeButton
						.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
			}

			// When neither text is set, both buttons are GONE; with canCancel false, the dialog
			// then has no control of its own to close it.
			if (negativeButtonText != null) {
				btn_msg_dialog_negativeButton.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					btn_msg_dialog_negativeButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener
											.onClick(dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// 如果没有设置取消按钮， 将此按钮去掉
				btn_msg_dialog_negativeButton.setVisibility(View.GONE);
				// 同时将确定按钮的背景换掉，因为它现在处于中间位置
				btn_msg_dialog_positiveButton
						.setBackgroundResource(R.drawable.res_dialog_btn_base_bg);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
