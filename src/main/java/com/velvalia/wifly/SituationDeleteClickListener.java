/*
 * On click, finds the situation whose id matches the view's tag and asks for confirmation in a
 * dialog. Its Yes button deletes that situation and its No button does nothing.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

import com.velvalia.btsl.R;

class SituationDeleteClickListener implements View.OnClickListener {
	final SituationGridAdapter owner;

	SituationDeleteClickListener(SituationGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {    

		int situationId = (Integer)v.getTag();
		String situationName = null;
		
		String[] situations = null;
		for(int i = 0; i < owner.owner.situations.size(); i++)
		{
			// Each entry has the form id##name, so [0] is compared with the id and [1] becomes the
			// name shown in the message.
			situations = ((String)owner.owner.situations.get(i)).split("##");
			if(Integer.valueOf(situations[0]).intValue() == situationId)
				break;
		}
		
		// If the situation list is empty, situations stays null and no dialog appears.
		if(situations != null)
		{
			situationName = situations[1];
			
			StringBuffer message = new StringBuffer();
			message.append(owner.owner.getText(R.string.tips_del2)).append(" '").append(situationName).append("' ?");

			new AlertDialog.Builder(owner.owner)
			.setTitle(owner.owner.getText(R.string.tips_del1))
			.setMessage(message.toString())
			.setPositiveButton(owner.owner.getText(R.string.btn_yes), new SituationDeleteConfirmListener(this, situationId))
			.setNegativeButton(owner.owner.getText(R.string.btn_no), new SituationDeleteCancelListener(this))
			.show();  
		}
	}

}
