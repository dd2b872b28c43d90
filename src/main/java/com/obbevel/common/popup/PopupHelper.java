/*
 * Shows a short text message in a screen-sized popup that ignores touches, then removes it after a
 * delay through a shared static Handler and a DismissTask. The screen size comes from the first
 * activity passed in and is cached for later calls.
 */
package com.obbevel.common.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.common.AppResources;

public class PopupHelper{
	
	private static Handler handler = new Handler();

	public static int colorCyan = Color.CYAN;
	public static int colorGreen = Color.GREEN;
	public static int colorBlue = Color.BLUE;
	public static int colorYellow = Color.YELLOW;
	public static int colorWhite = Color.WHITE;
	
	public static int colorRed = Color.RED;	
	 
	private static DisplayMetrics metrics = null;
	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		if(metrics == null) {
			metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}
	
	public static void showMessage(Activity activity, View parentView, String text, int color, int textSize, int dismissTimeout, Typeface typeface, int accentColor){
		// Returning false here and in the touch interceptor, together with setTouchable(false),
		// lets touches reach the window underneath.
		TextView textView = new TextView(activity){

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return false;
			}
			
		};
		textView.setText(text);
		textView.setTextSize(textSize);
		textView.setTextColor(color);
		textView.setTypeface(typeface);
		textView.setGravity(Gravity.CENTER);
		textView.setShadowLayer(3, 0, 0, Color.BLACK);
		try {
			// Showing a window for a finishing activity can fail, so the popup is skipped then.
			// Any other error while showing is swallowed, and no dismissal is scheduled.
			if (!activity.isFinishing()) {
				PopupWindow messagePopup = new PopupWindow(textView, getDisplayMetrics(activity).widthPixels, getDisplayMetrics(activity).heightPixels, false);

				messagePopup.setTouchInterceptor(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								return false;
							}
						});

				messagePopup.setTouchable(false);
				messagePopup.setAnimationStyle(AppResources.StyleIds.AnimationPopup);
				messagePopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				DismissTask dismissTask = new DismissTask(messagePopup);
				// dismissTimeout is in milliseconds.
				handler.postDelayed(dismissTask, dismissTimeout);
			}
		} catch(Exception e){
		}
	}
	
	public static class DismissTask implements Runnable {
		PopupWindow popup;
		public DismissTask(PopupWindow popup) {
			this.popup = popup;
		}
		/**
		 * Errors from dismiss are printed and not rethrown.
		 */
		public void run() {
			if(popup != null){
				try{
					popup.dismiss();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	 
}
