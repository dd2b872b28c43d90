package com.obbevel.common.sound;

/**
 * Enumeration of sounds used in this game
 * @see SoundManager
 *
 */
public enum SoundEffect {
	SOUND_STARTUP,
	SOUND_BLOW_ELEM, 
	SOUND_APPEAR_NEW,
	SOUND_WIN,
	SOUND_GAME_OVER,
	SOUND_BALOON_SWASH,
	SOUND_BALOON_POPUP
}
