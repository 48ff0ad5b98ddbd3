package com.veltafen.Activity;

/**
 * Reloads the balance once the recharge had time to reach it.
 */
class RefreshBalanceRunnable implements Runnable {
	private final WalletRechargeSuccessActivity activity;

	RefreshBalanceRunnable(WalletRechargeSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Each run sends one balance request and holds the activity until it runs.
		activity.loadBalance();
	}
}
