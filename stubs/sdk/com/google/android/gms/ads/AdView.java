// Stand-in for the AdMob AdView (Play services ads), which can't be had here:
// a blank view of the ad size. There is no ad network, so loadAd just tells its
// listener onAdLoaded() on the main looper. Ad unit ids asked for are kept in
// AdView.loads so that a test can read them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdView extends View {

	/** Ad unit id of every loadAd call, in order. */
	public static final List<String> loads = Collections.synchronizedList(new ArrayList<String>());

	public String adUnitId = null;
	public AdSize adSize = null;
	public AdListener adListener = null;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		loads.add(adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		int w = (int) (adSize.width * density + 0.5f);
		int h = (int) (adSize.height * density + 0.5f);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}
}
