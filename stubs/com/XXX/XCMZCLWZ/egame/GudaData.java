package com.XXX.XCMZCLWZ.egame;

import android.util.Log;

// Stand-in for the Guda statistics SDK: logs each event's key/value pairs.
public class GudaData
{
	public static void GuddAgent(String... keysAndValues) {
		StringBuilder event = new StringBuilder();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			event.append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]).append(' ');
		}
		Log.i("GudaData", event.toString().trim());
	}
}
