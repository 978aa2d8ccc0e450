/*
 * Drives the whole startup path once under Robolectric and asserts nothing; it prints and logs
 * what happens. It fakes a phone with READ_PHONE_STATE, a device id and an operator. It then
 * creates AppActivity so JniTestHelper gets the activity and its Handler, and makes the engine's
 * calls in order. The complaint server runs only around pullComplainInfomation. PhoneFunc and
 * QQFunc run after the server has stopped, so they work from what the pull stored.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.XXX.XCMZCLWZ.egame.AppActivity;

import complain.ComplainServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: Android launches AppActivity, then the engine's calls, in the order a game makes them.
// Run: mvn test -Dtest=GameStart -Drobolectric.logging=stdout
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void start() throws Exception {
		// the device
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before any getter runs, because getIMEI and getIMSI read
		// TelephonyManager.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("86451203A79812");
		shadowOf(tm).setNetworkOperator("46001");

		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		JniTestHelper.getIMEI();
		JniTestHelper.getIMSI();
		JniTestHelper.getMAC();
		JniTestHelper.getChannelID();
		JniTestHelper.getVersionCode();

		ComplainServer.start();
		try {
			JniTestHelper.pullComplainInfomation();
		} finally {
			ComplainServer.stop();
		}
		JniTestHelper.PhoneFunc();
		JniTestHelper.QQFunc();
		// Prints every intent that PhoneFunc and QQFunc started. getNextStartedActivity gives null
		// once none are left, which ends the loop.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
			System.out.println("started " + started.getAction() + " " + started.getData());

		JniTestHelper.UmengLevel(2, 0);
		JniTestHelper.UmengLevel(2, 1);
		JniTestHelper.UmengLevel(2, 2);
		JniTestHelper.UmengLevel(3, 0);
		JniTestHelper.UmengLevel(3, 3);
		JniTestHelper.UmengPropsStatistics(1, 5);
		JniTestHelper.UmengPay("gift", 6.0);

		// 0 skips the confirm box, so the buy posted by ShopErJi_andriod goes straight to
		// ChannelPay.pay. Pay answers unpaid here because ChannelPay.paid is never set.
		JniTestHelper.setShopErJi(0);
		JniTestHelper.ShopErJi_andriod(4, 1);
		JniTestHelper.andiordDaTing();
		JniTestHelper.exitAppFunc();
		// The buy, the hall and the exit were only posted to the main looper. idle runs them in
		// posting order, so exit comes last and finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
