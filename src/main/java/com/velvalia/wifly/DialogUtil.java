/*
 * Static helpers for user messages. Each call builds and shows a new toast or dialog and keeps no
 * reference to it.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages and one-button alerts.
 */
public class DialogUtil
{
	/** shows the text briefly as a toast */
	public static void showMessage(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** an alert with the title and message and one button that closes it */
	public static void showAlert(Context context, CharSequence title, CharSequence message, CharSequence button)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).show();
	}
}
