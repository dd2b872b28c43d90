/*
 * Puts a two-face ViewFlipper into a table row: the first face shows the player's score, the
 * second a world-rank line built from ScoreTable. bindRow must run before updateRank, since it
 * creates every view the other methods touch. It also starts a score fetch, but the rank it
 * computes right away comes from whatever scores an earlier fetch left. Tapping the score shows
 * the rank face, and updateRank swaps to it when the rank changes.
 */
package com.obbevel.common.highscore;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbevel.common.AppResources;
import com.obbevel.common.activity.DataProvider;

public class WorldRankView {
	
	private ViewFlipper flipper;		
	
	private TextView rankText;
	
	private TextView worldText;
	
	int rank = 0;
	private final Handler handler = new Handler();
	
	DataProvider dataProvider = DataProvider.getInstance();
	
	public int topColor = Color.YELLOW;
	public int worldColor = Color.GREEN;
	
	public void bindRow(TableRow row, int score){
        ScoreTable.loadScores(dataProvider.getPackageName());
        
        Context context = dataProvider.getContext().getBaseContext();
		rankText = new TextView(context);
		flipper = new ViewFlipper(context);
		worldText = new TextView(context) {
			@Override
			protected void onAnimationEnd() {
				// After an animation ends while the rank face is current, the flipper returns to
				// the score face 1.5 seconds later; once the score face is current, automatic
				// flipping is stopped.
				if(!(flipper.getCurrentView() instanceof LinearLayout)){
					handler.postDelayed(new Runnable() {						
						public void run() {
							flipper.showNext();							
						}
					}, 1500);
				} else {
					flipper.stopFlipping();
				}
			}
		};		

		worldText.setTypeface(dataProvider.getContext().getBoldTypeface());
		Animation inAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimationIds.push_up_in);
		Animation outAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimationIds.push_up_out);
		flipper.setInAnimation(inAnimation);
		flipper.setOutAnimation(outAnimation);

		LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			
			linearLayout.addView(rankText);		
		flipper.addView(linearLayout);
		flipper.addView(worldText);
		
		rankText.setGravity(Gravity.CENTER_HORIZONTAL);
		rankText.setTextColor(topColor);
		
		rankText.setTypeface(dataProvider.getContext().getBoldTypeface());
		
		worldText.setGravity(Gravity.CENTER);
		worldText.setTextColor(worldColor);
				
		rank = ScoreTable.getWorldRank(score);
		updateWorldText(false);
		
		rankText.setText(score+"");			

		
		rankText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!flipper.isFlipping()){
					flipper.showNext();
				}
			}
		});		
		
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		worldText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		
		row.addView(flipper);		
	}
	
	public void updateRank(int scoreTotal){	    
		int r = ScoreTable.getWorldRank(scoreTotal);
		
		rankText.setText(scoreTotal+"");		
		// A rank of 0, from no scores yet or a zero score, never replaces the shown text, and an
		// unchanged rank causes no animation.
		if(r > 0){
			if(rank != r){
				rank = r;
				updateWorldText(true);
			}
		}
	}
	
	private void updateWorldText(boolean verticalAnimate){
		// Ranks above 100 are decoded values from ScoreTable and use the worlds_top format; others
		// use worlds_no, with "-" for 0.
		if(rank > 100){
			worldText.setText(String.format(dataProvider.getContext().getBaseContext().getResources().getString(AppResources.StringIds.worlds_top), rank)+" ");		
		}else{
			worldText.setText(String.format(dataProvider.getContext().getBaseContext().getResources().getString(AppResources.StringIds.worlds_no), (rank==0)?"-":rank)+" ");
		}
		// Flips only when asked to and when not already flipping automatically.
		if(!flipper.isFlipping() && verticalAnimate){
			flipper.showNext();
		}
	}	

}
