/*
 * Wallet screen: inflates its layout and places a new AudioWalletRecordFragment in the
 * my_wallet_activity container with replace; the title comes from wallet_title.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 钱包: hosts AudioWalletRecordFragment (the balance and the records).
 */
public class AudioWalletActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_wallet_activity);
		getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, new AudioWalletRecordFragment()).commit();
	}

	@Override
	public int titleRes() {
		return R.string.wallet_title;
	}
}
