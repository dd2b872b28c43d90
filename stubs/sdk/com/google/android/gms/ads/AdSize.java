// Stand-in for the AdMob AdSize (Play services ads), which can't be had here:
// just a width and a height in dp.
package com.google.android.gms.ads;

public class AdSize {

	/** Standard banner, 320x50. */
	public static final AdSize BANNER = new AdSize(320, 50);
	/** Leaderboard, 728x90. */
	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public String toString() {
		return width + "x" + height;
	}
}
