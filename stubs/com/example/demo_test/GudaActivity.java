package com.example.demo_test;

import android.util.Log;

// Stand-in for the Guda ad SDK: logs that ad B shows for the level it was given.
public class GudaActivity
{
	public static String Level_num;

	public static void GudaB() {
		Log.i("GudaActivity", "ad B for level " + Level_num);
	}
}
