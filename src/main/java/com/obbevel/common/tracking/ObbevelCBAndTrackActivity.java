package com.obbevel.common.tracking;

import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.obbevel.common.billing.ObbevelBillingActivity;

/**
 * This class should be subclassed for game. It forwards the activity 
 * lifecycle events and back presses to the ChartBoost SDK and sets up
 * Google Analytics event tracking on creation.
 */
public abstract class ObbevelCBAndTrackActivity extends ObbevelBillingActivity {
	
	public static boolean trackingEnabled = false;
	public static boolean chartboostReady = false;
	public static boolean gmsReady = false;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Runs before EventTracker.init, so the logger level is already set when the first tracker
	    // is created.
	    GoogleAnalytics.getInstance(this).getLogger().setLogLevel(0);
	    // Runs after super.onCreate. Only the first activity creates the tracker; later ones reuse
	    // it.
	    EventTracker.init(this);
	  }
	
	  @Override 
	  protected void onStart() {
		super.onStart();
		// Each lifecycle call runs super first. Chartboost failures are swallowed so the activity
		// lifecycle always continues.
		try{  
		  Chartboost.onStart(this);
		}catch(Exception e){
			
		}
	  }
	  
	  @Override
	  protected void onResume(){
		  super.onResume();
		  try{
			  Chartboost.onResume(this);
		  }catch(Exception e){
			
		  }	  
	  }
	  
	  @Override
	  protected void onPause(){
		  super.onPause();
		  try{
		    Chartboost.onPause(this);
		  }catch(Exception e){
			
		  }	  
	  }
	
	  @Override 
	  protected void onStop() {
		 super.onStop();
		 try{
	      Chartboost.onStop(this);
		 }catch(Exception e){
			
		 }	  
	  }
	
	  @Override 
	  protected void onDestroy() {
		super.onDestroy();
		try{ 
		  Chartboost.onDestroy(this);
		}catch(Exception e){
		
		}  
	  }
	  
		@Override
		public void onBackPressed() {
			try{
	            // Continue with the default handling only when Chartboost did not consume the press.
	            if (!Chartboost.onBackPressed()) {
	                super.onBackPressed();
	            }
			}catch(Exception e){
				// If Chartboost throws, default handling still runs, so the back press is not
				// lost.
				super.onBackPressed();
			}
	    }

}
