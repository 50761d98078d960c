/*
 * Copies the stored listener into each new fragment at show time, so dialogOnClickListener must
 * come first. Each show replaces fragmentDialog, and dismiss closes only the latest one, doing
 * nothing before any show.
 */
package com.dalbevex.redeem.ui;

import android.app.Activity;

import com.dalbevex.redeem.OnClickListener;

/** Shows the redeem dialog fragment and hands the typed code to its listener. */
public class RedeemDialog {
	public CustomizeDialogFragment fragmentDialog;
	private OnClickListener onClickListener;

	public void dialogOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void showCustomizeDialog(Activity activity) {
		fragmentDialog = new CustomizeDialogFragment();
		fragmentDialog.onClickListener = onClickListener;
		fragmentDialog.show(activity.getFragmentManager(), "redeem");
	}

	public void dismiss() {
		if (fragmentDialog != null) {
			fragmentDialog.dismiss();
		}
	}
}
