/*
 * Checks that scores kept by SecureGameStorage carry over into GameStorage when the game launches.
 * A best and a total written through the old storage appear in the new one and in the highscores
 * dialog. A best stored in the default preferences beside a hash that does not match reads back as
 * 0.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.storage.SecureGameStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LegacyScoresTest {

	@Test
	public void aBestAndATotalKeptUnderAValidHashAreTakenOver() {
		Context app = RuntimeEnvironment.getApplication();
		// Writing through SecureGameStorage stores each value with its hash, unlike the
		// hand-written preferences in the second test.
		SecureGameStorage old = new SecureGameStorage(app, "tapin", false);
		old.setSavedScore(77);
		old.setTotalSavedScore(500);

		TapinScreen screen = TapinScreen.play();
		GameStorage storage = new GameStorage(app, "tapin", false);
		assertEquals(77, storage.getSavedScore());
		assertEquals(500, storage.getTotalSavedScore());

		MenuTest.choose(screen, ViewIds.menu_record);
		String best = ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.error_text)).getText().toString();
		assertTrue(best, best.contains("77") && best.contains("500"));
	}

	@Test
	public void aScoreWhoseHashDoesNotMatchIsIgnored() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("obbevel.tapin.saveds", 999).putString("obbevel.tapin.sh", "forged").commit();

		TapinScreen.launch();
		assertEquals(0, new GameStorage(app, "tapin", false).getSavedScore());
	}
}
