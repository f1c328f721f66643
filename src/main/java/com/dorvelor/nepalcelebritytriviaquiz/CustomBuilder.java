package com.dorvelor.nepalcelebritytriviaquiz;

import android.app.AlertDialog;
import android.content.Context;

/** The builder of the end-of-round dialog, on the themed context endAlert hands it. */
public class CustomBuilder extends AlertDialog.Builder {
	/**
	 * Adds nothing to AlertDialog.Builder; the look comes from the context passed in.
	 */
	public CustomBuilder(Context context) {
		super(context);
	}
}
