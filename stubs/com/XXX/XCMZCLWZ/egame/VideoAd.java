package com.XXX.XCMZCLWZ.egame;

import android.util.Log;

// Stand-in for the video-ad SDK: logs that a video ad plays.
public class VideoAd
{
	public static void play() {
		Log.i("VideoAd", "video ad plays");
	}
}
