/*
 * Maps the game's tile kinds to drawables and its sound effects to raw resource ids.
 * getTileDrawable loads each drawable from the context's resources on the first request for that
 * kind and caches it in a matching field. Later requests return that same instance without loading
 * again. getSoundResource is a plain switch that holds no state.
 */
package com.obbevel.tapin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.ui.TileKind;

public class TapinResources {	
	/**
	 * Kept for the object's whole lifetime and used only to reach resources when a drawable is
	 * first requested.
	 */
	Context context;
	
	/**
	 * Each drawable field starts null, is filled by getTileDrawable on the first request for its
	 * tile kind, and is never cleared afterwards.
	 */
	Drawable shadowDrawable = null;
	Drawable lockDrawable = null;
	Drawable bonus0Drawable = null;
	Drawable bonus1Drawable = null;
	Drawable bonus2Drawable = null;
	Drawable bonus3Drawable = null;
	Drawable bonus4Drawable = null;
	Drawable transDrawable = null;
	Drawable selectionDrawable = null;
	Drawable ball0Drawable = null;
	Drawable ball1Drawable = null;
	Drawable ball2Drawable = null;
	Drawable ball3Drawable = null;
	Drawable ball4Drawable = null;
	Drawable ball5Drawable = null;
	Drawable ball6Drawable = null;
	Drawable ball7Drawable = null;
	Drawable ball8Drawable = null;
	Drawable ball9Drawable = null;
	Drawable ball10Drawable = null;
	Drawable ball11Drawable = null;
	Drawable rockDrawable = null;
	Drawable bombDrawable = null;
	
    /**
     * Nothing is loaded up front; each drawable's loading cost is paid on its first lookup.
     */
    public TapinResources(Context context) {
        this.context = context;
    }
    
	/**
	 * Returns the cached drawable for the kind, loading it once if needed. Every caller gets the
	 * same instance, so any bounds, alpha or other state that one caller sets on it is seen by all
	 * the others.
	 */
	public Drawable getTileDrawable(TileKind tile) {
		Drawable d = null;
		
		switch (tile) {
			case BALL_0 :
				// Every case follows the same pattern: the null check makes the first call load
				// ball_0, and later calls go straight to the cached field.
				if (ball0Drawable == null) ball0Drawable = context.getResources().getDrawable(R.drawable.ball_0);
				
				d = ball0Drawable;
				
				break;
			case BALL_1 : 
				if (ball1Drawable == null) ball1Drawable = context.getResources().getDrawable(R.drawable.ball_1);
				
				d = ball1Drawable;
	
				break;
			case BALL_2 : 
				if (ball2Drawable == null) ball2Drawable = context.getResources().getDrawable(R.drawable.ball_2);
				
				d = ball2Drawable;
				
				break;
			case BALL_3 : 
				if (ball3Drawable == null) ball3Drawable = context.getResources().getDrawable(R.drawable.ball_3);
				
				d = ball3Drawable;
				
				break;
			case BALL_4 : 
				if (ball4Drawable == null) ball4Drawable = context.getResources().getDrawable(R.drawable.ball_4);
				
				d = ball4Drawable;
				
				break;
			case BALL_5 : 
				if (ball5Drawable == null) ball5Drawable = context.getResources().getDrawable(R.drawable.ball_5);
				
				d = ball5Drawable;
				
				break;
			case BALL_6 : 
				if (ball6Drawable == null) ball6Drawable = context.getResources().getDrawable(R.drawable.ball_6);

				d = ball6Drawable;
				
				break;
			case BALL_7 : 
				if (ball7Drawable == null) ball7Drawable = context.getResources().getDrawable(R.drawable.ball_7);
				
				d = ball7Drawable;
				
				break;
			case BALL_8 : 
				if (ball8Drawable == null) ball8Drawable = context.getResources().getDrawable(R.drawable.ball_8);
				
				d = ball8Drawable;
				
				break;
			case BALL_9 : 
				if (ball9Drawable == null) ball9Drawable = context.getResources().getDrawable(R.drawable.ball_9);
				
				d = ball9Drawable;
				
				break;
			case BALL_10 : 
				if (ball10Drawable == null) ball10Drawable = context.getResources().getDrawable(R.drawable.ball_10);
				
				d = ball10Drawable;
				
				break;
			case BALL_11 : 
				if (ball11Drawable == null) ball11Drawable = context.getResources().getDrawable(R.drawable.ball_11);
	
				d = ball11Drawable;
				
				break;
			case ROCK : 
				if (rockDrawable == null) rockDrawable = context.getResources().getDrawable(R.drawable.rock);
				
				d = rockDrawable;
				
				break;
			case BOMB : 
				if (bombDrawable == null) bombDrawable = context.getResources().getDrawable(R.drawable.bomb);
				
				d = bombDrawable;
				
				break;
			case SHADOW : 
				if (shadowDrawable == null) shadowDrawable = context.getResources().getDrawable(R.drawable.shadow);
				
				d = shadowDrawable;
				
				break;
			case LOCK : 
				if (lockDrawable == null) lockDrawable = context.getResources().getDrawable(R.drawable.lock);
				
				d = lockDrawable;
				
				break;
			case BONUS_0 : 
				if (bonus0Drawable == null) bonus0Drawable = context.getResources().getDrawable(R.drawable.bonus_0);
				
				d = bonus0Drawable;
				
				break;
			case BONUS_1 : 
				if (bonus1Drawable == null) bonus1Drawable = context.getResources().getDrawable(R.drawable.bonus_1);
				
				d = bonus1Drawable;
				
				break;
			case BONUS_2 : 
				if (bonus2Drawable == null) bonus2Drawable = context.getResources().getDrawable(R.drawable.bonus_2);
				
				d = bonus2Drawable;
				
				break;
			case BONUS_3 : 
				if (bonus3Drawable == null) bonus3Drawable = context.getResources().getDrawable(R.drawable.bonus_3);
				
				d = bonus3Drawable;
				
				break;
			case BONUS_4 : 
				if (bonus4Drawable == null) bonus4Drawable = context.getResources().getDrawable(R.drawable.bonus_4);
				
				d = bonus4Drawable;
				
				break;
			case TRANS : 
				if (transDrawable == null) transDrawable = context.getResources().getDrawable(R.drawable.trans);
				
				d = transDrawable;
				
				break;
			case SELECTION : 
				if (selectionDrawable == null) selectionDrawable = context.getResources().getDrawable(R.drawable.selection);
	
				d = selectionDrawable;
				
				break;
			default:
				// Any TileKind value without a case above fails here with IllegalArgumentException
				// instead of returning null.
				throw new IllegalArgumentException();
		}
		
		return d;
	}
	
	/**
	 * Returns the raw resource id to play for each effect. Unlike the tile drawables, nothing is
	 * loaded or cached here; each call only picks an id.
	 */
	public int getSoundResource(SoundEffect sound) {
		switch (sound) {
		case SOUND_STARTUP:
			return R.raw.tapin_start;
		case SOUND_BLOW_ELEM:
			return R.raw.blow;
		case SOUND_APPEAR_NEW:
			return R.raw.fall_down;
		// Winning and losing share the gameover sound, so changing one of them means giving that
		// case its own resource.
		case SOUND_WIN:
			return R.raw.gameover;
		case SOUND_GAME_OVER:
			return R.raw.gameover;
		default:
			// Any effect other than the five listed gets 0, which is never a valid Android
			// resource id.
			return 0;
		}
	}	
}
