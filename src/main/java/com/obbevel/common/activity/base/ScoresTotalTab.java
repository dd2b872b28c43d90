/*
 * Shows a full-screen high-score screen for the game in the intent's "gameName" extra. It has two
 * tabs, classic and total, and this activity supplies the content for both. Each tab gets a
 * HighscoreList built by createTabContent from its tag and the device id stored in GameStorage.
 * The tab that opens first follows the score tab saved for the game.
 */
package com.obbevel.common.activity.base;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbevel.common.AppResources;
import com.obbevel.common.GameHostBase;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.highscore.HighscoreList;
import com.obbevel.common.storage.GameStorage;

public class ScoresTotalTab extends TabActivity implements TabHost.TabContentFactory {

    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        // The intent's extras must be present; getExtras() is used directly.
        String game = this.getIntent().getExtras().getString("gameName");
        if (game == null) {
        	finish();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        TabHost tabHost = getTabHost();
        
        TabHost.TabSpec spec;

        // The tags "classic" and "total" double as the saved score tab values and as the keys
        // createTabContent switches on. Their add order gives indices 0 and 1.
        spec = tabHost.newTabSpec("classic").setIndicator(
        		getResources().getString(AppResources.StringIds.top_ten)).setContent(this);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("total").setIndicator(
        		getResources().getString(AppResources.StringIds.total_tab)).setContent(this);
        tabHost.addTab(spec);
        
        GameStorage gameStorage = new GameStorage(this, game);
        // A null or "classic" value opens tab 0. Any other saved value opens tab 1, including a
        // "duels" value saved by the three-tab screen.
        if (gameStorage.getScoreTab() == null 
        		|| "classic".equals(gameStorage.getScoreTab())) {
        	tabHost.setCurrentTab(0);
        } else {
        	tabHost.setCurrentTab(1);
        }
        
        // The height comes from the DataProvider host activity's display; its context must be an
        // Activity.
        GameHostBase host = DataProvider.getInstance().getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)host.getContext()).getWindowManager().getDefaultDisplay().
        	getMetrics(metrics);
        // Make the tabs taller and let their labels wrap
        try {
            // The bound 2 matches the two tabs added. Each tab is set to a tenth of the screen
            // height, for example 128 px on a 1280 px screen.
            for (int i = 0; i < 2; i++) {
            	tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = metrics.heightPixels / 10;
            	if (tabHost.getTabWidget().getChildAt(i) instanceof LinearLayout) {
            		((TextView)((LinearLayout)tabHost.getTabWidget().getChildAt(i)).getChildAt(1)).
            		setSingleLine(false);
            	} else if (tabHost.getTabWidget().getChildAt(i) instanceof RelativeLayout) {
            		((TextView)((RelativeLayout)tabHost.getTabWidget().getChildAt(i)).getChildAt(1)).
            		setSingleLine(false);
            	}
            }
        } catch (Exception ex) {
        	// A mismatch in the indicator layout, such as child 1 not being a TextView, is only
        	// logged.
        	ex.printStackTrace();
        }
    } 
	
	/**
	 * A "total" tag gets the fixed total description; "classic" and any other tag get the
	 * "descMain" extra as passed in.
	 */
	public View createTabContent(String tag) {
		String game = this.getIntent().getExtras().getString("gameName");
		final String mainDesc = this.getIntent().getExtras().getString("descMain");
		if (game == null) {
			finish();
		}
		GameStorage gameStorage = new GameStorage(this, game);
		if ("total".equals(tag)) {
			return new HighscoreList(this, game, tag, 
					gameStorage.getDeviceId(), 
					getResources().getString(AppResources.StringIds.total_desc));
		} 
		return new HighscoreList(this, game, tag, 
				gameStorage.getDeviceId(), mainDesc);
	}

	

}
