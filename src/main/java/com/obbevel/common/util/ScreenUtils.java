package com.obbevel.common.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtils {
	
	/**
	 * Returns the smaller display dimension in portrait orientation
	 * and the larger one otherwise. The orientation is taken from the activity.
	 */
	public static int getOrientedSize(Activity activity, DisplayMetrics metrics){

		int orientation = activity.getResources().getConfiguration().orientation;
		
		// For a 1080x1920 display this gives 1080 in portrait and 1920 in landscape or undefined
		// orientation.
		int size = Configuration.ORIENTATION_PORTRAIT == orientation ? Math.min(metrics.heightPixels,  metrics.widthPixels) : 
			Math.max(metrics.heightPixels,  metrics.widthPixels); 
		
		return size;
		
	}
	

}
