/*
 * Connects the engine helper to the channel SDKs on the main thread. onCreate registers this
 * activity and a main-looper Handler with JniTestHelper, which posts message codes to that
 * Handler. A code of 100 or more picks a purchase index. The purchase then either goes through a
 * confirm dialog, when JniTestHelper._ShopErJiKuang is nonzero, or goes straight to
 * ChannelPay.pay. The pay listener reports GetBuy or GeFailure back to the engine.
 */
package com.XXX.XCMZCLWZ.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.cpp.JniTestHelper;

public class AppActivity extends Activity
{
	/**
	 * Set in onCreate, and startPlayVideo reads it, so startPlayVideo needs an activity that has
	 * already been created.
	 */
	static AppActivity app;

	// what JniTestHelper posts: 100+index buy, 2 exit, 3 game hall
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 100) {
				// For example, what 104 gives jifei_index 4. The index is kept in JniTestHelper,
				// so buy() can still read it after the dialog is answered.
				JniTestHelper.jifei_index = msg.what - 100;
				if (JniTestHelper._ShopErJiKuang != 0)
					confirmBuy();
				else
					buy();
			} else if (msg.what == 2) {
				JniTestHelper.exitCocos();
				finish();
			} else if (msg.what == 3) {
				ChannelPay.openHall();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		JniTestHelper.init(this, this, mHandler);
	}

	public static void startPlayVideo() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VideoAd.play();
			}
		});
	}

	private void confirmBuy() {
		new AlertDialog.Builder(this)
			.setMessage("Buy this item?")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					buy();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel reports the same failure as an unpaid result, so the engine hears an
					// outcome without pay ever running.
					JniTestHelper.GeFailure();
				}
			})
			.show();
	}

	private void buy() {
		// jifei_type also comes from JniTestHelper, and the caller must set it before posting the
		// buy.
		ChannelPay.pay(JniTestHelper.jifei_index, JniTestHelper.jifei_type, new ChannelPay.PayListener() {
			@Override
			public void onResult(boolean paid) {
				if (paid)
					JniTestHelper.GetBuy();
				else
					JniTestHelper.GeFailure();
			}
		});
	}
}
