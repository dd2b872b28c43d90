/*
 * Launches Tapin without waiting and checks the opening board, the upcoming tiles, the score and
 * the level. It then lets two seconds pass and checks that the welcome dialog appears, printing
 * describe() before and after.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.TileKind;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TapinStartTest {

	@Test
	public void startShowsTheMainScreenAndThenTheWelcome() {
		TapinScreen screen = TapinScreen.launch();
		System.out.println(screen.describe());

		// A fresh game opens only the centre cell; every other cell starts as a closed selection
		// cell.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				BoardElement cell = screen.cell(i, j);
				assertEquals(i == 2 && j == 2 ? TileKind.EMPTY : TileKind.SELECTION, cell.getElementType());
			}
		}
		assertEquals(3, screen.upcoming().size());
		assertEquals("0", screen.score().getText().toString());
		assertEquals("Level 1", screen.level().getText().toString());

		// Two seconds is the delay after which the welcome dialog is expected.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertNotNull(welcome);
		System.out.println(screen.describe());
		assertEquals(screen.activity.getString(R.string.welcome),
				((TextView) welcome.findViewById(com.obbevel.common.AppResources.ViewIds.error_title)).getText().toString());
	}
}
