/*
 * Keeps one looping background MediaPlayer in a static field, shared by every call on the
 * singleton. init must run first: until it sets the audio manager, isMusicEnabled returns false
 * and nothing plays. Music counts as enabled only when the ringer is normal, the stored volume is
 * above 0 and the sound preference is on.
 */
package com.obbevel.common.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.obbevel.common.GameHost;

public class MusicManager {
	
	private static MediaPlayer player = null;
	private GameHost context;
	int musicResId = -1;
	int pausedResId = -1;
	AudioManager audioManager;
	
	
	private MusicManager(){
		
	}
	private static final MusicManager instance = new MusicManager();
	
	/**
	 * Returns single instance of music background manager
	 *
	 * @return music manager instance
	 */
	public static MusicManager getInstance(){
		return instance;
	}
	
	public void init(GameHost context,int resId){
		this.context = context;
	    this.musicResId = resId;
	    audioManager = (AudioManager)context.getContext().getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * With the same id the running player is kept, so playMusic leaves it playing instead of
	 * restarting the track.
	 */
	public void switchMusic(int resId){
		if(resId != this.musicResId)
			releasePlayer();
		this.musicResId = resId;
		this.playMusic();
	}
	
	/**
	 * Play background music. This call respects user settings for this mode
	 */
	public void playMusic(){
		
		// A player that is already playing while music is enabled is left alone. Otherwise any
		// player is released, so a paused track starts over from the beginning rather than
		// resuming.
		if(!isMusicEnabled() || audioManager == null || player == null || !player.isPlaying()){
			releasePlayer();
			
			if(isMusicEnabled() && this.context != null){
				MusicManager.player = MediaPlayer.create(context.getContext(), musicResId);
				if(MusicManager.player != null)
					try{
						MusicManager.player.setLooping(true);
						// The stored volume is read as a percentage: the default 20 gives 0.2 on
						// both channels.
						MusicManager.player.setVolume(getMusicVolume()/100.0f, getMusicVolume()/100.0f);
						MusicManager.player.start();
					}catch(Exception e){
						
					}
			}
		}
	}

	/**
	 * Checks is background music enabled in current device situation and by user for this 
	 * game
	 *
	 * @return true if background music can be played 
	 */
	public boolean isMusicEnabled(){
		return audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && getMusicVolume() > 0 && 
		    PreferenceManager.getDefaultSharedPreferences(context.getContext()).getBoolean(
                    "obbevel.game.canSound", true);
	}
	
	public int getMusicVolume() {
		return PreferenceManager.getDefaultSharedPreferences(context.getContext()).getInt(
                "obbevel.game.canMusic", 20);
	}
	
	public void releasePlayer(){
		if(player != null){
			if(player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}
	
	public void pauseMusic(){
		if(player != null && player.isPlaying())
			player.pause();
	}
	
	/**
	 * Unlike playMusic, this resumes an existing player where it was paused. It also reuses that
	 * player whatever resourceId is passed; resourceId only matters when no player exists yet.
	 */
	public void playMusicFromResource(GameHost ctx,int resourceId){
		if(audioManager == null)
			init(ctx, resourceId);
		
	   if(isMusicEnabled())
	   {
		  if(player == null){
			  try{
				  player = MediaPlayer.create(ctx.getContext(), resourceId);
			  }catch(Exception e){}
			  
				if(player != null)
					player.setLooping(true);
		  }
		  
	      if(player != null){
	    	  player.setVolume(getMusicVolume()/100.0f, getMusicVolume()/100.0f);
	    	  player.start();
	      }
	    }	
	}
	
	public void stopMusic(){
		releasePlayer();	
	}
	
}
