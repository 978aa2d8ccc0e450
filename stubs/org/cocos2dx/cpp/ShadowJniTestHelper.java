package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the game engine (cocos2d-x's C++ side): logs what JniTestHelper's natives hand it.
@Implements(JniTestHelper.class)
public class ShadowJniTestHelper
{
	static final String TAG = "Engine";

	@Implementation
	protected static void writeIMEI(String imei) {
		Log.i(TAG, "writeIMEI " + imei);
	}

	@Implementation
	protected static void writeIMSI(String imsi) {
		Log.i(TAG, "writeIMSI " + imsi);
	}

	@Implementation
	protected static void writeMAC(String mac) {
		Log.i(TAG, "writeMAC " + mac);
	}

	@Implementation
	protected static void writeChannelID(String cid) {
		Log.i(TAG, "writeChannelID " + cid);
	}

	@Implementation
	protected static void writeVersionCode(String versionCode) {
		Log.i(TAG, "writeVersionCode " + versionCode);
	}

	@Implementation
	protected static void writeComplainInfomation(String mail) {
		Log.i(TAG, "writeComplainInfomation " + mail);
	}

	@Implementation
	protected static void GetBuy() {
		Log.i(TAG, "GetBuy");
	}

	@Implementation
	protected static void GeFailure() {
		Log.i(TAG, "GeFailure");
	}

	@Implementation
	protected static void exitCocos() {
		Log.i(TAG, "exitCocos");
	}
}
