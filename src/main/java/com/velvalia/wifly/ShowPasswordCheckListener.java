/*
 * Switches the Wi-Fi password field between masked and plain text as the show-password box is
 * ticked or unticked.
 */
package com.velvalia.wifly;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

//实现OnCheckedChangeListener用于当前Checkbox改变之后的动作
class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener{
	private final EditText edtWiFiPassword;
	ShowPasswordCheckListener(EditText a){
		edtWiFiPassword=a;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When unchecked, PasswordTransformationMethod masks the text; when checked,
		// HideReturnsTransformationMethod shows the characters as typed.
		if(!isChecked)
			edtWiFiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		else
			edtWiFiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}
}
