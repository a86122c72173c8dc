/*
 * Validates the change-password dialog and, when a camera is present, sends the old and new
 * passwords in one 64-byte request. Empty fields or mismatched new passwords show a message and
 * leave the dialog open. Otherwise the dialog is dismissed, even with no camera, and the new
 * password is kept in the activity's pendingPassword.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.velvalia.btsl.R;

import java.util.Arrays;

//密码对话框中确认按键的监听器
class PasswordConfirmClickListener implements View.OnClickListener{
	final ChangePasswordClickListener owner;
	private final EditText edtOldPassword;
	private final EditText edtPassword1;
	private final EditText edtPassword2;
	private final AlertDialog passwordUpdate;
	PasswordConfirmClickListener(ChangePasswordClickListener o,EditText a,EditText b,EditText c,AlertDialog d){
		owner=o;
		edtOldPassword=a;
		edtPassword1=b;
		edtPassword2=c;
		passwordUpdate=d;
	}
	//检查是否输入完全，包括新旧密码和确认密码，判断它们之间是否相符，相符的话再提交到摄像机里面
	@Override
	public void onClick(View v) {
		ActivitySettingAdvanced activity=owner.activity;
		String oldPassword=edtOldPassword.getText().toString();
		String newPass1=edtPassword1.getText().toString();
		String newPass2=edtPassword2.getText().toString();
		if(oldPassword.length()==0||newPass1.length()==0||newPass2.length()==0){
			DialogUtil.showMessage(activity,activity.getText(R.string.tips_all_field_can_not_empty).toString());
			return;
		}
		if(!newPass1.equals(newPass2)){
			DialogUtil.showMessage(activity,activity.getText(R.string.tips_new_passwords_do_not_match).toString());
			return;
		}
		if(activity.m_curCamera!=null){
			//旧密码放在前32字节，新密码从第32字节开始
			byte[] param=new byte[64];
			Arrays.fill(param, (byte)0);
			byte[] tmp=oldPassword.getBytes();
			// Each password takes at most 32 bytes in the platform default charset. A 40-byte
			// password is cut to 32, and a shorter one leaves the rest of its half zero.
			System.arraycopy(tmp, 0, param, 0, Math.min(tmp.length, 32));
			tmp=newPass1.getBytes();
			System.arraycopy(tmp, 0, param, 32, Math.min(tmp.length, 32));
			activity.m_curCamera.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_SETPASSWORD_REQ, param, param.length);
			activity.pendingPassword=newPass1;
		}
		passwordUpdate.dismiss();
	}
}
