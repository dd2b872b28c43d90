package com.obbevel.common.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.obbevel.common.GameHostBase;

/**
 * Vibrator manager. Should be used to implement all used vibration
 * effects with respect to user preferences for this mode
 * 
 * @see com.obbevel.common.sound.SoundManager
 * @see com.obbevel.common.sound.MusicManager
 */
public class VibratorManager {
	
	private GameHostBase context;
	private Vibrator vibrator;
	AudioManager audioManager;
	
	private VibratorManager(){
	}
	
	private static final VibratorManager instance = new VibratorManager();
	
	/**
	 * Returns single instance of this manager
	 *
	 * @return vibrator manager 
	 */
	public static VibratorManager getInstance(){
		return instance;
	}
	
	/**
	 * Call game specific short vibrate effect
	 */
	public final void vibrateShort(){
		this.vibrate(40);
	}
	
	
	public final void vibrate(int duration){
		if(isVibrateEnabled())
			try{
				vibrator.vibrate(duration);
			}catch(Exception e){
				
			}
	}
	
	/**
	 * Checks is vibration enabled in current device mode 
	 * and specific in this game
	 *
	 * @return true is vibration is allowed in current situation
	 */
	public boolean isVibrateEnabled(){
		return audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && 
			PreferenceManager.getDefaultSharedPreferences(context.getContext()).getBoolean(
                      "obbevel.game.canVibrate", true);
	}
	
	public void init(GameHostBase context){
		this.context = context;
		audioManager = (AudioManager)context.getContext().getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) context.getContext().getSystemService(Context.VIBRATOR_SERVICE);	
	}
	
	
}
