package com.obbevel.common.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.obbevel.common.GameHost;

/**
 * Sound manager, present all available in specific game 
 * sound effects. After changing SoundEffect list, user of this class 
 * should edit this name in other places to support it.
 * 
 * @see MusicManager
 * @see com.obbevel.common.feedback.VibratorManager
 * @see SoundEffect
 */
public class SoundManager {
	
	private SoundPool soundPool;
	private int[] soundIds;
	private GameHost context;
	AudioManager audioManager;
	
	private SoundManager(){
		
	}
	
	/**
	 * Play sound from list using his title code 
	 *
	 * @param sound - code title taken from SoundEffect enumeration
	 */
	public final void playSound(int sound){
		if(isSoundEnabled())
			try{
				// This is the music stream's current volume as a fraction of its maximum, e.g. 6
				// of 15 gives 0.4.
				float curVol = ((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			    // Uses priority 1, no loop and normal playback rate.
			    soundPool.play(soundIds[sound], curVol, curVol, 1, 0, 1.0f);
			}catch(Exception e){
				
			}
	}
	
	/**
	 * Checks is sound enabled in current device mode 
	 * and specific in this game
	 *
	 * @return true is it's allowed to play sound
	 */
	public boolean isSoundEnabled(){
		return audioManager != null && soundPool != null && soundIds != null &&                
		   audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && 
		   PreferenceManager.getDefaultSharedPreferences(context.getContext()).getBoolean(
            "obbevel.game.canSound", true);
	}
	
	/**
	 * Any earlier pool is released first, so repeated init calls do not keep old pools and their
	 * samples.
	 */
	public void init(GameHost context){
		
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}
		
		this.context = context;
		audioManager = (AudioManager)context.getContext().getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}
	
	public void initIfNeeded(GameHost ctx){
		if(soundPool == null || audioManager == null || ctx == null){
			init(ctx);
		}
	}
	
  public void loadSounds()
  {
	  try{
		  // Allows at most 4 sounds at once, played on the music stream.
		  soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0){
			    // Exceptions from super.finalize are dropped; other Throwables are printed.
			    protected void finalize()
		            {
						try{
			                super.finalize();
			            }catch(Exception ex){ 
			            }
			            catch(Throwable ex){
			            	ex.printStackTrace();
			            }
		            }
		  };
		  
		  SoundEffect[] effects = SoundEffect.values();
	        
	      // The array is sized from SoundEffect.values() but filled at fixed slots 0 to 6. Each
	      // slot must match the code callers pass to playSound, and a slot with no load line here
	      // keeps id 0.
	      soundIds = new int[effects.length];
	      
		  // SoundPool.load returns at once while decoding continues, so a play call made right
		  // after loading may be silent.
		  soundIds[0] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_STARTUP), 1);
		  soundIds[1] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_BLOW_ELEM), 1);
		  soundIds[2] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_APPEAR_NEW), 1);
		  soundIds[3] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_WIN), 1);
		  soundIds[4] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_GAME_OVER), 1);
		  soundIds[5] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_BALOON_SWASH), 1);
		  soundIds[6] = soundPool.load(context.getContext(), context.getSoundResource(SoundEffect.SOUND_BALOON_POPUP), 1);
		  
	  }catch(Exception e){
		  
	  }
		  
  }
  
  private static final SoundManager instance = new SoundManager();
  
  public static SoundManager getInstance(){
	  return instance;
  }
  
  /**
   * Keeps soundIds and audioManager. isSoundEnabled turns false through the null pool, and
   * initIfNeeded loads the sounds again.
   */
  public void release(){
	  if(soundPool != null){
		  soundPool.release();
		  soundPool = null;
	  }
  }

}
