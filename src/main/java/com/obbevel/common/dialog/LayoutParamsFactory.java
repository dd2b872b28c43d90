/*
 * Builds LinearLayout parameters for buttons, sized entirely from the screen width. Every factory
 * here sets the height to a tenth of the width. The WRAP_CONTENT values passed to the constructors
 * are always replaced by explicit widths and heights.
 */
package com.obbevel.common.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

public class LayoutParamsFactory {
	/**
	 * At 1080 px: 18 px side margins, 10 px vertical margins, and 108 px height. The width is 270
	 * px for a large banner; otherwise it is 327 px, because the cast truncates 327.27.
	 */
	public static LinearLayout.LayoutParams createCenteredParams(DisplayMetrics metrics, boolean isLargeBanner) {
		LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutButton.leftMargin = metrics.widthPixels / 60;
		layoutButton.rightMargin = metrics.widthPixels / 60;
		layoutButton.bottomMargin = metrics.widthPixels / 100;
		layoutButton.topMargin = metrics.widthPixels / 100;
		layoutButton.height = metrics.widthPixels / 10;
		if (isLargeBanner) {
			layoutButton.width = metrics.widthPixels / 4;
		} else {
			layoutButton.width = (int)(metrics.widthPixels / 3.3);
		}
		layoutButton.gravity = Gravity.CENTER_VERTICAL;
		return layoutButton;
	}
	
	/**
	 * At 1080 px: 360 px wide, with 270 px margins on each side and 21 px above and below (21.6
	 * truncated).
	 */
	public static LinearLayout.LayoutParams createWideParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutButton.leftMargin = metrics.widthPixels / 4;
		layoutButton.rightMargin = metrics.widthPixels / 4;
		layoutButton.bottomMargin = metrics.widthPixels / 50;
		layoutButton.topMargin = metrics.widthPixels / 50;
		layoutButton.width = metrics.widthPixels / 3;
		layoutButton.height = metrics.widthPixels / 10;
		return layoutButton;
	}

	/**
	 * At 1080 px the left margin is 27 + 4 = 31 px and the right margin is 4 px. Together with
	 * createRightButtonParams, this places a pair of buttons symmetrically with an 8 px gap
	 * between them.
	 */
	public static LinearLayout.LayoutParams createLeftButtonParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutButton.leftMargin = metrics.widthPixels / 40 + metrics.widthPixels / 240;
		layoutButton.rightMargin = metrics.widthPixels / 240;
		layoutButton.bottomMargin = metrics.widthPixels / 120;
		layoutButton.topMargin = metrics.widthPixels / 120;
		layoutButton.width = metrics.widthPixels / 3;
		layoutButton.height = metrics.widthPixels / 10;
		return layoutButton;
	}

	/**
	 * This mirrors createLeftButtonParams: the 4 px margin faces the partner button and the 31 px
	 * margin faces the screen edge.
	 */
	public static LinearLayout.LayoutParams createRightButtonParams(DisplayMetrics metrics) {
		LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutButton.leftMargin = metrics.widthPixels / 240;
		layoutButton.rightMargin = metrics.widthPixels / 40 + metrics.widthPixels / 240;
		layoutButton.bottomMargin = metrics.widthPixels / 120;
		layoutButton.topMargin = metrics.widthPixels / 120;
		layoutButton.width = metrics.widthPixels / 3;
		layoutButton.height = metrics.widthPixels / 10;
		return layoutButton;
	}

}
