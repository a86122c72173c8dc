package com.velvalia.wifly;

class SituationListRefreshRunnable implements Runnable {
	final ActSmartHomeSituationList owner;

	SituationListRefreshRunnable(ActSmartHomeSituationList owner) {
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
