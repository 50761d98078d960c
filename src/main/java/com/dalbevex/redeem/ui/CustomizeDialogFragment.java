/*
 * Builds the redeem dialog's view. The close icon dismisses the dialog. The redeem button shows
 * the prompt layout, then passes the field's text to onClickListener, which must be set before the
 * button is pressed. showProgress works only after onCreateView, since that is where promptLayout
 * is found.
 */
package com.dalbevex.redeem.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalbevex.redeem.OnClickListener;
import com.dalbevex.redeem.sdk.R;

/** The redeem dialog: a code field, the redeem button, a close icon and the progress prompt. */
public class CustomizeDialogFragment extends DialogFragment {
	OnClickListener onClickListener;
	private View promptLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_customize, container, false);
		final EditText editText = (EditText) view.findViewById(R.id.edit_text);
		promptLayout = view.findViewById(R.id.prompt_layout);
		view.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown first so that a listener which answers at once and hides the prompt is not
				// overridden.
				showProgress(true);
				// The text goes on untrimmed, and empty text goes on too.
				onClickListener.onClick(editText.getText().toString());
			}
		});
		return view;
	}

	/** Shows or hides the prompt part: the progress bar and the prompt text. */
	public void showProgress(boolean show) {
		promptLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
