/*
 * After each layout, shrinks the text in steps of ten percent until it fits the content area or
 * reaches eight pixels, then sets that pixel size.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits its bounds.
 */
public class AutoResizeTextViewNew extends TextView {

	private static final float MIN_TEXT_SIZE = 8;

	public AutoResizeTextViewNew(Context context) {
		super(context);
	}

	public AutoResizeTextViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		float size = getTextSize();
		if (width <= 0 || height <= 0 || fits(size, width, height)) {
			return;
		}
		while (size > MIN_TEXT_SIZE && !fits(size, width, height)) {
			// From 20 px the sizes go 18, 16.2, 14.58 and so on; Math.max keeps the last step from
			// going below eight pixels.
			size = Math.max(MIN_TEXT_SIZE, size * 0.9f);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@SuppressWarnings("deprecation")
	private boolean fits(float size, int width, int height) {
		// Works on a copy of the view's paint, so trying sizes leaves the shown text unchanged.
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(size);
		String text = getText().toString();
		// For one line, compares the text width and line spacing; otherwise wraps the text at the
		// width and compares the laid-out height.
		if (getMaxLines() == 1) {
			return paint.measureText(text) <= width && paint.getFontSpacing() <= height;
		}
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getHeight() <= height;
	}
}
