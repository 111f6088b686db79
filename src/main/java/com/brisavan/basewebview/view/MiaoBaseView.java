/*
 * Base LinearLayout that, in both constructors, inflates the subclass's layout into itself, then
 * calls findviews and setListener in that order; a layout id of 0 skips all three.
 */
package com.brisavan.basewebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class MiaoBaseView extends LinearLayout {

	public Context mContext;

	public MiaoBaseView(Context context) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (getLayoutId() != 0) {
			// These callbacks run inside the super constructor, before subclass field
			// initializers, so a subclass field given an explicit initializer would overwrite what
			// findviews assigned.
			View view = inflater.inflate(getLayoutId(), this);
			findviews(view);
			setListener();
		}
	}

	public MiaoBaseView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (getLayoutId() != 0) {
			View view = inflater.inflate(getLayoutId(), this);
			findviews(view);
			setListener();
		}
	}

	protected abstract int getLayoutId();

	protected abstract void findviews(View view);

	protected abstract void setListener();
}
