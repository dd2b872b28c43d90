/*
 * Checks that Tapin plays its background music, sound effects and vibration from its own raw
 * resources, and that turning sound and vibration off in storage silences all three. Each test
 * launches the real activity under Robolectric and plays a move through TapinScreen. It then reads
 * the private MediaPlayer and SoundPool of the shared sound managers by reflection and inspects
 * them through their Robolectric shadows.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.obbevel.common.sound.MusicManager;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.ui.TileKind;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Registers a 1000 ms duration and no preparation delay for both music resources so the shadow
	 * MediaPlayer can accept them as data sources; it runs before every test because each launch
	 * starts the music.
	 */
	@Before
	public void knowTheMusic() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.obbevel.tapin/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.obbevel.tapin/" + R.raw.tapin_start),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Reads a declared field, private or not: with a null owner it reads a static field, and with
	 * an object, as effects() passes, that object's own field.
	 */
	static Object staticField(Class<?> type, String name, Object owner) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * The tests expect this field to be null after game over and when sound is switched off.
	 */
	static MediaPlayer music() throws Exception {
		return (MediaPlayer) staticField(MusicManager.class, "player", null);
	}

	static ShadowSoundPool effects() throws Exception {
		return shadowOf((SoundPool) staticField(SoundManager.class, "soundPool", SoundManager.getInstance()));
	}

	static ShadowVibrator vibrator(Context context) {
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/**
	 * Row 2 holds two kind-0 tiles to the left of the open centre cell, so placing a kind-0 tile
	 * there lines up three of a kind.
	 */
	private static void clearThree(TapinScreen screen) {
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);
		screen.touch(2, 2);
	}

	@Test
	public void musicEffectsAndVibrationPlayWithTapinsResources() throws Exception {
		TapinScreen screen = TapinScreen.play();
		assertTrue(music().isPlaying());
		assertEquals(R.raw.music, shadowOf(music()).getSourceResId());
		MusicManager.getInstance().switchMusic(R.raw.tapin_start);
		assertEquals(R.raw.tapin_start, shadowOf(music()).getSourceResId());
		assertTrue(music().isPlaying());
		MusicManager.getInstance().switchMusic(R.raw.music);

		clearThree(screen);
		assertTrue(effects().wasResourcePlayed(R.raw.blow));
		// 40 is the length in milliseconds of the last vibration the shadow recorded.
		assertEquals(40, vibrator(screen.activity).getMilliseconds());

		// This time a bomb is placed beside two kind-1 tiles, and the test expects the fall_down
		// effect.
		screen.setBoard("#####", "#####", "11.##", "#####", "#####");
		screen.setNext(TileKind.BOMB);
		screen.touch(2, 2);
		assertTrue(effects().wasResourcePlayed(R.raw.fall_down));
	}

	@Test
	public void withSoundAndVibrationOffNothingPlays() throws Exception {
		TapinScreen first = TapinScreen.launch();
		GameStorage storage = new GameStorage(first.activity, "tapin");
		storage.setCanSound(false);
		storage.setCanVibrate(false);
		// The first activity is torn down so the second launch reads the stored switches from its
		// start.
		first.controller.pause().stop().destroy();

		TapinScreen screen = TapinScreen.play();
		assertNull(music());
		clearThree(screen);
		assertFalse(effects().wasResourcePlayed(R.raw.blow));
		assertEquals(0, vibrator(screen.activity).getMilliseconds());
	}

	@Test
	public void gameOverStopsTheMusicAndVibrates() throws Exception {
		TapinScreen screen = TapinScreen.play();
		// Only cell (0,0) is open; a kind-3 tile there, beside a 0 and a 1, fills the board, and
		// the test expects that move to end the game.
		screen.setBoard(".0202", "13131", "20202", "31313", "02020");
		screen.setNext(TileKind.BALL_3);
		screen.touch(0, 0);
		assertNull(music());
		assertEquals(40, vibrator(screen.activity).getMilliseconds());
	}
}
