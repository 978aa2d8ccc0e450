package com.XXX.XCMZCLWZ.egame;

import android.util.Log;

// Stand-in for the channel's billing and game-hall SDK: logs what it is asked and answers unpaid.
public class ChannelPay
{
	public interface PayListener {
		void onResult(boolean paid);
	}

	// set by the tests alone
	public static boolean paid;

	public static void pay(int index, int type, PayListener listener) {
		Log.i("ChannelPay", "pay index=" + index + " type=" + type);
		listener.onResult(paid);
	}

	public static void openHall() {
		Log.i("ChannelPay", "game hall opens");
	}
}
