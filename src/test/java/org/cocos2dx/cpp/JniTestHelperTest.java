/*
 * Checks each JniTestHelper entry point by what it logs. ShadowJniTestHelper and the stub SDKs log
 * every call under a tag: Engine, ChannelPay, GudaData, GudaActivity or VideoAd. got(tag) reads
 * those lines back in call order. setUp creates a fresh AppActivity, grants the phone permission
 * and resets ChannelPay.paid, so every test starts unpaid. Calls routed through AppActivity's
 * Handler leave no trace until idle() runs the main looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.XXX.XCMZCLWZ.egame.AppActivity;
import com.XXX.XCMZCLWZ.egame.ChannelPay;

import complain.ComplainServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class JniTestHelperTest
{
	private AppActivity activity;
	private TelephonyManager tm;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// paid is static and would outlive a test, so without this reset a test that pays would
		// make later buys pass.
		ChannelPay.paid = false;
	}

	// what a stand-in was handed, a line a call
	private static List<String> got(String tag) {
		// The checks assume ShadowLog starts empty, and Robolectric resets it between tests. Items
		// under other tags are skipped.
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	private static void idle() {
		// Runs every message already posted to the main looper, where AppActivity's Handler does
		// buys, exit and the hall.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pullFromServer() throws Exception {
		// The finally block stops the server even when the pull throws, so the next test can start
		// it on the same port again.
		ComplainServer.start();
		try {
			JniTestHelper.pullComplainInfomation();
		} finally {
			ComplainServer.stop();
		}
	}

	@Test
	public void startHandsTheActivityToJniTestHelper() {
		// setup() runs onCreate, and its JniTestHelper.init call hands this activity to both
		// fields.
		assertSame(activity, JniTestHelper.instance);
		assertSame(activity, JniTestHelper._context);
	}

	@Test
	public void getIMEIWritesTheDeviceIdOrEmpty() {
		// With no device id set, the IMEI is written as an empty string, so the first line ends in
		// a space.
		JniTestHelper.getIMEI();
		shadowOf(tm).setDeviceId("864512037998123");
		JniTestHelper.getIMEI();
		assertEquals(Arrays.asList("writeIMEI ", "writeIMEI 864512037998123"), got("Engine"));
	}

	@Test
	public void getIMSIKeepsA460IdElseBuildsOneFromOperatorAndIMEI() {
		// A subscriber id starting with 460 is written unchanged.
		shadowOf(tm).setSubscriberId("460029876543210");
		JniTestHelper.getIMSI();
		// no subscriber id: the operator, then the IMEI's digits, non-digits as 0, cut to 15
		shadowOf(tm).setSubscriberId(null);
		shadowOf(tm).setNetworkOperator("46001");
		shadowOf(tm).setDeviceId("86A5120379981234");
		// 46001 plus 8605120379, the IMEI's first ten characters with the A as 0, gives
		// 460018605120379.
		JniTestHelper.getIMSI();
		// a foreign subscriber id and operator: 46000, padded to 15
		shadowOf(tm).setSubscriberId("310260000000000");
		shadowOf(tm).setNetworkOperator("31026");
		shadowOf(tm).setDeviceId("8645");
		// 31026 doesn't start with 460, so 46000 is used. 8645 follows, then six 0s pad it to 15:
		// 460008645000000.
		JniTestHelper.getIMSI();
		assertEquals(Arrays.asList("writeIMSI 460029876543210", "writeIMSI 460018605120379", "writeIMSI 460008645000000"), got("Engine"));
	}

	@Test
	public void getMACWritesTheWifiMac() {
		// WifiInfo has no public constructor, so the shadow builds one, and the manager then
		// returns it as its connection info.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("a4:50:46:12:34:56");
		shadowOf((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		JniTestHelper.getMAC();
		assertEquals(Arrays.asList("writeMAC a4:50:46:12:34:56"), got("Engine"));
	}

	@Test
	public void getChannelIDAndVersionCodeWriteTheManifestValues() {
		// The expected 10001 is the package's channelId meta-data, the same entry the
		// unlisted-channel test overwrites.
		JniTestHelper.getChannelID();
		JniTestHelper.getVersionCode();
		assertEquals(Arrays.asList("writeChannelID 10001", "writeVersionCode 3"), got("Engine"));
	}

	@Test
	public void umengLevelRecordsAndShowsAdsByType() {
		// Type 1 shows no ad B. It also logs no GudaData events, since the list checked below
		// holds only type-2 events.
		JniTestHelper.UmengLevel(1, 0);
		JniTestHelper.UmengLevel(1, 1);
		JniTestHelper.UmengLevel(1, 2);
		assertTrue(got("GudaActivity").isEmpty());
		JniTestHelper.UmengLevel(2, 0);
		JniTestHelper.UmengLevel(2, 1);
		JniTestHelper.UmengLevel(2, 2);
		JniTestHelper.UmengLevel(2, 3);
		// Four type-2 calls give five events, and two of those calls also show ad B and a video ad
		// each.
		assertEquals(Arrays.asList("type=2 passID=1", "type=4 passID=1 passResult=1",
				"type=2 passID=2", "type=4 passID=2 passResult=1", "type=4 passID=2 passResult=2"), got("GudaData"));
		// Both ads carry level 2, so GudaActivity.Level_num is set before each GudaB call.
		assertEquals(Arrays.asList("ad B for level 2", "ad B for level 2"), got("GudaActivity"));
		assertEquals(2, got("VideoAd").size());
	}

	@Test
	public void propsAndPayAreLogged() {
		JniTestHelper.UmengPropsStatistics(3, 5);
		JniTestHelper.UmengPay("gift", 6.0);
		// The tag holds the first half of the text, so these lines are read back under tags like
		// "DaoJuType = 3".
		assertEquals(Arrays.asList(" num = 5"), got("DaoJuType = 3"));
		assertEquals(Arrays.asList(" JiaGe = 6.0"), got(" PayName = gift"));
	}

	@Test
	public void complainContactsOfAListedChannelAreDialledAndChatted() throws Exception {
		// The pull stores the contacts, so PhoneFunc and QQFunc still use them after the server
		// has stopped.
		pullFromServer();
		JniTestHelper.PhoneFunc();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		JniTestHelper.QQFunc();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		// Only the email reaches the engine, while the phone and QQ go into the dial and chat
		// intents.
		assertEquals(Arrays.asList("writeComplainInfomation help@complain.example"), got("Engine"));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=20001234", chat.getDataString());
	}

	@Test
	public void complainContactsOfAnUnlistedChannelAreTheDefaults() throws Exception {
		// Channel 99 is expected to be missing from the server's list. The server then answers
		// status 0 and the default contacts apply.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putInt("channelId", 99);
		pullFromServer();
		JniTestHelper.PhoneFunc();
		assertEquals(Arrays.asList("writeComplainInfomation support@mail.example"), got("Engine"));
		assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void complainServerDownWritesNothing() {
		// No server is running, so the connection fails. The call must return without throwing and
		// without writing anything.
		JniTestHelper.pullComplainInfomation();
		assertTrue(got("Engine").isEmpty());
	}

	@Test
	public void buyingUnpaidFailsAndPaidBuys() {
		JniTestHelper.setShopErJi(0);
		JniTestHelper.ShopErJi_andriod(4, 1);
		// The buy is only posted, so idle runs it before paid changes; otherwise both buys would
		// run as paid.
		idle();
		ChannelPay.paid = true;
		JniTestHelper.ShopErJi_andriod(2, 0);
		idle();
		assertEquals(Arrays.asList("pay index=4 type=1", "pay index=2 type=0"), got("ChannelPay"));
		assertEquals(Arrays.asList("GeFailure", "GetBuy"), got("Engine"));
	}

	@Test
	public void buyingWithTheBoxAsksFirstAndCancelFails() {
		// A nonzero value shows the confirm box first, and pay must not run before OK is pressed.
		JniTestHelper.setShopErJi(1);
		JniTestHelper.ShopErJi_andriod(1, 0);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(got("ChannelPay").isEmpty());
		// Cancel skips pay completely and reports GeFailure to the engine.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(got("ChannelPay").isEmpty());
		assertEquals(Arrays.asList("GeFailure"), got("Engine"));
	}

	@Test
	public void exitEndsTheEngineAndFinishes() {
		// Exit is only posted; after idle the engine gets exitCocos and finish() marks the
		// activity as finishing.
		JniTestHelper.exitAppFunc();
		idle();
		assertEquals(Arrays.asList("exitCocos"), got("Engine"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameHallOpens() {
		JniTestHelper.andiordDaTing();
		idle();
		assertEquals(Arrays.asList("game hall opens"), got("ChannelPay"));
	}
}
