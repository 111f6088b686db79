/*
 * Builds two dialogs on an Activity from layout resources, with their buttons wired to close
 * dialogs or finish the activity. The abnormal dialog's finish button can open the no-report
 * dialog, and its recover button closes the dialog and ends the hosting activity.
 */
package cn.priravex.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.priravex.R;
import cn.priravex.custom.dialog.CustomViewDialog;

public class CustomDialogUtils {

	public static CustomViewDialog createSuRenNoReportDialog(final Activity context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_suren_no_create, null);
		final CustomViewDialog noCreateDialog = new CustomViewDialog(context, view, 260f, 225f);
		// A transparent window background lets the layout draw its own background instead of the
		// default dialog frame.
		noCreateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		noCreateDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noCreateDialog.dismiss();
			}
		});
		return noCreateDialog;
	}

	public static CustomViewDialog createSuRenAbnormalDialog(final Activity context, final boolean dayu30min) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_suren_abnormal, null);
		final CustomViewDialog sleepDialog = new CustomViewDialog(context, view, 320f, 230f);
		sleepDialog.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When dayu30min is true the finish button does nothing and this dialog stays
				// open; when it is false, the button shows the no-report dialog first and then
				// dismisses this one.
				if (!dayu30min) {
					createSuRenNoReportDialog(context).show();
                    sleepDialog.dismiss();
				}
			}
		});
		sleepDialog.findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sleepDialog.dismiss();
				// Finishing the passed Activity also closes the screen the dialog was shown over.
				context.finish();
			}
		});
		return sleepDialog;
	}
}
