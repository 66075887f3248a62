package com.melverio.art.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelrovio.app.android.R;

/**
 * The box shown while a screen loads its page: a title and a message.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	/**
	 * Builds the box with custom_dialog, shows it and returns it so the caller can dismiss it.
	 */
	public static CustomDialog show(Context context, String title, String message) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setContentView(R.layout.custom_dialog);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.show();
		return dialog;
	}
}
