/*
 * Builds and shows a fresh change-password dialog from the modify_dev_passwd layout on each click.
 * The three password fields and the dialog itself are handed to PasswordConfirmClickListener,
 * which validates and sends the change, while the cancel button only dismisses the dialog.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvalia.btsl.R;

//修改密码对话框监听器
class ChangePasswordClickListener implements View.OnClickListener{
	/**
	 * This field is package-visible so the confirm listener can reach the activity through this
	 * owner.
	 */
	final ActivitySettingAdvanced activity;
	ChangePasswordClickListener(ActivitySettingAdvanced a){
		activity=a;
	}
	//弹出修改密码对话框，包括旧密码，新密码，确认密码
	@Override
	public void onClick(View v){
		AlertDialog passwordUpdate = new AlertDialog.Builder(activity).create();
		passwordUpdate.setTitle(R.string.dialog_ModifyDevPasswd);
		passwordUpdate.setIcon(android.R.drawable.ic_menu_more);
		LayoutInflater inflater = passwordUpdate.getLayoutInflater();
		// The layout is inflated with a null parent because the dialog supplies its own container
		// through setView.
		View layout = inflater.inflate(R.layout.modify_dev_passwd,null);
		passwordUpdate.setView(layout);
		final EditText edtOldPassword=(EditText)layout.findViewById(R.id.edtOldPassword);
		final EditText edtPassword1=(EditText)layout.findViewById(R.id.edtNewPassword);
		final EditText edtPassword2=(EditText)layout.findViewById(R.id.edtConfirmPassword);
		Button okButton=(Button)layout.findViewById(R.id.btnOK);
		Button dismissButton=(Button)layout.findViewById(R.id.btnCancel);
		okButton.setOnClickListener(new PasswordConfirmClickListener(this, edtOldPassword, edtPassword1, edtPassword2,passwordUpdate));
		dismissButton.setOnClickListener(new CancelPasswordDialogListener(passwordUpdate));
		passwordUpdate.show();
	}
}
