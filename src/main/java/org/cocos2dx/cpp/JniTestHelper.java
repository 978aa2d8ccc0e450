/*
 * Bridges native game code and the Android side: static native methods push device identifiers,
 * channel ID, version code and a complaint mail address into native code, while static Java
 * methods log level events, post shop, exit and lobby requests to a handler, and launch dial or
 * chat screens. init must run first, because nearly every method reads the stored activity,
 * context, telephony manager or handler without a null check. Identifier lookups come in pairs:
 * the void get* methods hand the value to a native write* call, while the getPhone* methods return
 * it. The contact fields start with defaults, and pullComplainInfomation may replace them from a
 * server reply.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.XXX.XCMZCLWZ.egame.AppActivity;
import com.XXX.XCMZCLWZ.egame.GudaData;
import com.example.demo_test.GudaActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JniTestHelper
{
	
	/**
	 * Activity used for system services, package manager lookups and startActivity; it stays null
	 * until init runs.
	 */
	static Activity instance;
    static Intent intent;
	private static TelephonyManager tm;
	public static int jifei_index; // 计费点选择
	public static int _ShopErJiKuang; // 商店二级框控制
	public static int jifei_type; // 计费类型
	static Context _context;
	/**
	 * Contact values read by PhoneFunc and QQFunc; pullComplainInfomation first resets them and
	 * then may overwrite them.
	 */
	private static String defaultPhoneNumber = "4000000000";
	private static String defaultQQNumber = "10000000";
	private static String defaultMailNumber = "support@mail.example";
	/**
	 * Receives the codes posted here: 2 from exitAppFunc, 3 from andiordDaTing, and _index + 100
	 * from ShopErJi_andriod.
	 */
	private static Handler mJniHandler;

    /**
     * _context must be an Activity, because UmengLevel casts it in order to call runOnUiThread.
     */
    public static void init(Context this_context, Activity _acty, Handler nHandler) {
    	_context     = this_context;
		mJniHandler  = nHandler;
		instance = _acty;
		tm = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static void setShopErJi(int _index) {
    	_ShopErJiKuang = _index;
    }

    public static int gudaLevel;
    public static int jifen;
    public static int SIM_ID;

    public static native void SoundOn();
    public static native void SoundOff();
    public static native void GetBuy();
    public static native void GeFailure();
    public static native void setKeFuShow(int vl);
    public static native void setPayShow(int vl);
    public static native void setDropPackA(int vlue);
    public static native void setDropPackB(int vlue);
    public static native void setDropPackC(int vlue);
    public static native void setDropPackE(int vlue);
    public static native void setChuMoFanWei(int vlue);
    public static native void setSmallPay(int vlue);
    public static native void setBuyButtonType(int vlue);
    public static native void setCloseMenuShow(int vlue);
    public static native void setMoreGameShow(int vlue);
    public static native void setMianFeiLiBao(int vlue);
    
    public static native void writeIMEI(String imei);
	public static native void writeIMSI(String imsi);
	public static native void writeMAC(String mac);
	public static native void writeChannelID(String cid);
	public static native void writeComplainInfomation(String mail);
	public static native void writeVersionCode(String versionCode);

    public static native void exitCocos();
    
    /**
     * Dispatches on _eventType. 0 records the level and sends a type 2 event. 1 posts GudaB from
     * level 2 upward. 2 sends a type 4 event with passResult 1, posts GudaB from level 2 upward
     * and starts the video. 3 sends a type 4 event with passResult 2. Any other value does
     * nothing.
     */
    public static void UmengLevel(final int _level,final int _eventType){
    	Log.e("GameLevel = " + _level,"Type = " + _eventType);
    	switch(_eventType){
    		case 0:{
    			gudaLevel =  _level;
    			GudaActivity.Level_num = String.valueOf(_level);
    			GudaData.GuddAgent("type", "2", "passID",""+_level);
    		}
    		break;
    		case 1:{
    			if(_level >= 2)
    			{
                    ((Activity)_context).runOnUiThread(new Runnable(){
                        @Override
                        public void run()
                        {
                            GudaActivity.GudaB();                                                                   				
                        }
                    });    				
    			}
    		}
    		break;
    		case 2:{
    			GudaData.GuddAgent("type", "4", "passID",""+_level, "passResult", "1");
    			if(_level >= 2)
    			{
                    ((Activity)_context).runOnUiThread(new Runnable(){
                        @Override
                        public void run()
                        {
                            GudaActivity.GudaB();                                                                   				
                        }
                    });
    			}
    			// Runs on the calling thread right away; the UI-thread post above may not have
    			// executed yet.
    			AppActivity.startPlayVideo();
    		}
    		break;
    		case 3:{
    			GudaData.GuddAgent("type", "4", "passID",""+_level, "passResult", "2");
    		}
    		break;
    	}
    }

	/**
	 * Only logs; no statistics leave the device here.
	 */
	public static void UmengPropsStatistics(final int _typeOfPorps, final int _nums) {
		Log.e("DaoJuType = " + _typeOfPorps," num = " + _nums);
	}
    
	public static void UmengPay(final String _name, final double _jiage) {
		Log.e(" PayName = " + _name," JiaGe = " + _jiage);
	}
	
	public static void ShopErJi_andriod(int _index, int Type)
	{
		Log.i("jni","Type:"+Type);
		// Stored before the message is sent, so the handler can read the billing type when it
		// handles the request.
		jifei_type = Type;
		Message msg = mJniHandler.obtainMessage();
		// Offsets the shop index so it cannot collide with codes 2 and 3 for any non-negative
		// index; for example, index 3 is posted as 103.
		msg.what = _index + 100;
		msg.sendToTarget();
	}
    public static void exitAppFunc(){

        Message msg = mJniHandler.obtainMessage();
        msg.what = 2;
        msg.sendToTarget();

    }
    
    public static void andiordDaTing(){
    	Message msg = mJniHandler.obtainMessage();
        msg.what = 3;
        msg.sendToTarget();
    }
	
	/**
	 * Blocking network round trip. It sends the channel, version, IMSI and IMEI as query
	 * parameters and joins the reply lines without separators. The reply is parsed as JSON, and
	 * the three contacts are replaced only when status is 1. The mail value goes to native code
	 * whenever parsing succeeds, so the default is written when status differs.
	 */
	public static void pullComplainInfomation() {
		defaultPhoneNumber = "4000000000";//客服电话
		defaultQQNumber = "10000000";
		defaultMailNumber = "support@mail.example";
	    
		// Stays empty if the request fails; new JSONObject("") then throws, so
		// writeComplainInfomation is skipped.
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = "https://complain.example:9448/complain/link.php?" +
			"ChannelID=" + getPhoneChannelID() + "&" +
			"APPVer=" + getPhoneAppVersion() + "&" +
			"IMSI=" + getPhoneIMSI(instance) + "&" +
			"IMEI=" + getPhoneIMEI(instance);
			
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			// Runs whether or not reading succeeded, so the stream is closed on every path.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
		try {
			JSONObject json = new JSONObject(result);
			System.out.println(">>>>>>>>>>>>>>>>>>>>>" + json.toString());
			// A missing or non-numeric status raises JSONException, which also skips the native
			// write.
			int status = json.getInt("status");
			if (status == 1) {
				defaultPhoneNumber = json.getString("phone");
				defaultQQNumber = json.getString("QQ");
				defaultMailNumber = json.getString("email");
			}
			writeComplainInfomation(defaultMailNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void PhoneFunc() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + defaultPhoneNumber));
        instance.startActivity(intent);
	}
	
	public static void QQFunc() {
        //跳转到聊天  
        intent = new Intent(Intent.ACTION_VIEW);
        // Puts defaultQQNumber into the uin parameter of the chat URI.
        intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + defaultQQNumber));
        instance.startActivity(intent);
	}

	/**
	 * Uses the same logic as getPhoneIMSI, but with the stored tm and _context, and sends the
	 * result to native code instead of returning it.
	 */
	public static void getIMSI() {
		String szImsi = "";
		try{
			szImsi = tm.getSubscriberId();
		} catch (Exception e) {
		}

		try {
			// Reached when the SIM gives no subscriber ID or one that lacks the "460" prefix; a
			// replacement is then built from the operator code and the IMEI digits.
			if (TextUtils.isEmpty(szImsi) || !szImsi.startsWith("460")) {
				String operator = getNetworkOperator(_context);
				if (TextUtils.isEmpty(operator) || !operator.startsWith("460")) {
					operator = "46000";
				}
				szImsi = operator + randomImsi(_context);
				// Padding and then truncating forces exactly 15 characters. With no IMEI, "46000"
				// plus an empty string has 5 characters; adding 15 zeros gives 20, which is cut to
				// "460000000000000".
				if (szImsi.length() < 15)
					szImsi += "000000000000000";
				if (szImsi.length() > 15)
					szImsi = szImsi.substring(0, 15);
			}
		} catch (Exception e) {
			// Any failure while building the value yields an empty string rather than a partial
			// one.
			szImsi = "";
		}
		if (szImsi == null)
			szImsi = "";
		writeIMSI(szImsi);
	}
	
	public static void getMAC() {
		String szMac = "";
		try {
			// Fails over to "" when the Wi-Fi service or connection info is unavailable; the
			// exception is swallowed.
			szMac = ((WifiManager)instance.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e) {}
		if (szMac == null)
			szMac = "";
		writeMAC(szMac);
	}
	
	public static void getIMEI() {
		String szImei = "";
		try {
			szImei = tm.getDeviceId();
		} catch (Exception e) {}
		if (szImei == null)
			szImei = "";
		// Always passes a non-null string, empty when the device ID cannot be read.
		writeIMEI(szImei);
	}
	
	public static void getChannelID() {
		String channelID = "";
		try {
    		ApplicationInfo info = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
    		// A null metaData throws, which is caught and leaves "". A missing key returns 0,
    		// which gives "0".
    		int vID = info.metaData.getInt("channelId");
    		// Masking widens the value to long, so negative IDs print unsigned; for example, -1
    		// becomes "4294967295".
    		channelID = String.valueOf(vID & 0xFFFFFFFFL);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	if (channelID == null)
    		channelID = "";
    	writeChannelID(channelID);
	}
	
	public static void getVersionCode() {
		String versionCode = "";
		try {
			// Passes null to writeVersionCode when the lookup fails, unlike getPhoneAppVersion,
			// which turns that into "".
			versionCode = String.valueOf(instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode);
		} catch (Throwable e) {
			versionCode = null;
		}
		writeVersionCode(versionCode);
	}
	
	/**
	 * Same lookup as getChannelID, returned for use in the complaint request.
	 */
	public static String getPhoneChannelID() {
		String channelID = "";
		try {
    		ApplicationInfo info = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
    		int vID = info.metaData.getInt("channelId");
    		channelID = String.valueOf(vID & 0xFFFFFFFFL);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	if (channelID == null)
    		channelID = "";
    	return channelID;
	}
	
	/**
	 * Returns "" when the package lookup fails.
	 */
	public static String getPhoneAppVersion() {
		String versionCode = "";
		try {
			versionCode = String.valueOf(instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode);
		} catch (Throwable e) {
			versionCode = null;
		}
		if (versionCode == null)
			versionCode = "";
		return versionCode;
	}
	
	/**
	 * Takes an explicit Context instead of the stored tm; pullComplainInfomation uses it with the
	 * stored activity.
	 */
	public static String getPhoneIMSI(Context context) {
		String szImsi = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			szImsi = mTelephonyMgr.getSubscriberId();
		} catch (Exception e) {}
		try {
			// Without a Chinese IMSI, build a 15-digit one from the operator code and the IMEI digits
			if (TextUtils.isEmpty(szImsi) || !szImsi.startsWith("460")) {
				String operator = getNetworkOperator(context);
				if (TextUtils.isEmpty(operator) || !operator.startsWith("460")) {
					operator = "46000";
				}
				szImsi = operator + randomImsi(context);
				if (szImsi.length() < 15)
					szImsi += "000000000000000";
				if (szImsi.length() > 15)
					szImsi = szImsi.substring(0, 15);
			}
		} catch (Exception e) {
			szImsi = "";
		}
		if (szImsi == null)
			szImsi = "";
		return szImsi;
	}
	
	/**
	 * Never returns null; randomImsi relies on this when it iterates the characters.
	 */
	public static String getPhoneIMEI(Context context) {
		String szImei = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			szImei = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {}
		if (szImei == null)
			szImei = "";
		return szImei;
	}
	
	/**
	 * Returns the operator code string, or "" when it is null or cannot be read.
	 */
	public static String getNetworkOperator(Context context) {
		String networkOperator = "";
		try {
			TelephonyManager telphonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			networkOperator = telphonyManager.getNetworkOperator();
		} catch (Exception e) {}

		if (null == networkOperator)
			networkOperator = "";
		return networkOperator;
	}

	/**
	 * Derives digits from the IMEI by replacing every non-digit with '0'; for example, "35-12AB"
	 * becomes "3501200". An empty IMEI gives "". The preset value is returned only if building the
	 * string throws.
	 */
	public static String randomImsi(Context context) {
		String imeiTemp = "2561158629";
		try {
			String imei = getPhoneIMEI(context);
			StringBuffer buf = new StringBuffer();
			char[] chars = imei.toCharArray();

			for(int i = 0; i < chars.length; ++i) {
				char c = chars[i];
				if(!Character.isDigit(c)) {
					buf.append("0");
				} else {
					buf.append(c);
				}
			}
			imeiTemp = buf.toString();
		} catch (Exception e) {}
		return imeiTemp;
	}
}
