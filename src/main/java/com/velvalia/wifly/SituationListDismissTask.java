/*
 * Runnable that closes the situation list's progress dialog, then checks the static selectedIndex
 * to decide whether to reset the list screen.
 */
package com.velvalia.wifly;

class SituationListDismissTask implements Runnable {
	final ActSmartHomeSituationList owner;

	SituationListDismissTask(ActSmartHomeSituationList owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressDialog.dismiss();
		// The progress dialog always closes; reset runs only when a situation is selected.
		if(ActSmartHomeSituationList.selectedIndex >= 0)
			owner.reset();
	}

}
