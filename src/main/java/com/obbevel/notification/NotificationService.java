/*
 * Checks whether push notifications are on for a named game and, if so, fetches that game's
 * leaderboard rank when a network is up. It then posts a notification that opens the game's
 * activity. onHandleIntent reads the game name and activity class into fields. requestRecord
 * fetches the rank on a helper HandlerThread and blocks until the reply is handled.
 * prepareNotification compares the new rank with the stored one, and showNotification posts the
 * result.
 */
package com.obbevel.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.obbevel.common.AppResources;
import com.obbevel.common.highscore.ScoreFetchThread;
import com.obbevel.common.highscore.ScoreService;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.TrackingEvents;

public class NotificationService extends IntentService {
	/**
	 * Rank from the last fetch, one-based, or -1 when unknown. It is static, so every instance of
	 * the service shares it, and requestRecord sets it before prepareNotification reads it.
	 */
	private static int position = -1;
	
	String gameName = null;
	Class targetClass = null;
	
	public NotificationService() {
		super("NotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		
		try {
			if (extras != null) {
				gameName = (String) extras.get("gamename");
				// The name must be a fully qualified class that can be loaded. If it can't, the
				// exception lands in the catch below and no notification is posted.
				targetClass = Class.forName((String) extras.get("classname"));
			}
			
			GameStorage gs = new GameStorage(this, gameName);
			
			if (gameName != null && targetClass != null && gs.isPushNotif()) {
				requestRecord();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotification(String message, boolean record) {
		long when = System.currentTimeMillis();
		// Truncating the current time gives each call its own request code, and so its own
		// PendingIntent.
		int requestCode = (int) when;
		NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent i = new Intent(getApplicationContext(), targetClass);

		if (record) {
			i.putExtra("PushRecord", true);
		} else {
			i.putExtra("PushSimple", true);
		}

		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
			.setSmallIcon(AppResources.DrawableIds.push_icon)
			.setContentTitle(getApplicationContext().getResources().getString(AppResources.StringIds.app_name))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
			.setContentText(message)
			.setAutoCancel(true);
		
		builder.setContentIntent(contentIntent);
		
		Notification notification = builder.build();
		// The game name's hash serves as the notification id, so a later notification for the same
		// game replaces the earlier one instead of stacking.
		notificationManager.notify(gameName.hashCode(), notification);
		
		EventTracker.init(this);
		TrackingEvents.trackPushSent(record ? EventTracker.EventLabel.RECORD : EventTracker.EventLabel.INFO);
	}
	
	public void requestRecord() throws InterruptedException {
		GameStorage gStorage = new GameStorage(this, gameName);
		ScoreService scoreService = new ScoreService(gStorage.getSavedScore(), gameName, "classic");
		if(isNetworkAvailable()){
			HandlerThread reply = new HandlerThread("record");
			reply.start();
			// The handler runs on the reply thread's looper, not on the service thread, and
			// handles the single result that ScoreFetchThread posts.
			Thread t = new ScoreFetchThread(new Handler(reply.getLooper()){
				@Override
				public void handleMessage(Message msg) {
					if(msg.obj != null){
						String s = msg.obj + ""; 	try{
							position = Integer.parseInt(s);
							// Turns the fetched zero-based index into a one-based rank: 0 becomes
							// 1 and 4 becomes 5, while negative values are left unchanged.
							if(position >= 0) position++;
						} catch(Exception e){
							position = -1;
						}
					}
					else{
						position = -1;
					}
					prepareNotification();
					Looper.myLooper().quit();
				}
			}, scoreService);
			t.start();
			// Waits until the handler has run on the reply thread and quit its loop
			reply.join();
		} else {
			position = -1;
			prepareNotification();
		}
	}
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	public void prepareNotification(){
		GameStorage gStorage = new GameStorage(this, gameName);
		int savedPosition = gStorage.getSavedPosition();
		// Only a positive rank is stored and compared. A -1 from a failed or offline fetch falls
		// through to the plain message and leaves the saved rank untouched.
		if(position > 0){
			String dif = "";
			if(position > savedPosition){
				// A larger number is a worse rank and is shown as a drop. Saved 3 and new 5 give "
				// (-2)", which is formatted as "5 (-2)". An equal or better rank adds nothing.
				dif = " (-" + (position - savedPosition) + ")";
			}
			gStorage.setSavedPosition(position);
			// The record message needs an earlier positive saved rank to compare against. Without
			// one, the plain message is shown, although the new rank was already saved above.
			if(savedPosition > 0 && position > 0){
				String notificationText = String.format(getResources().getString(AppResources.StringIds.push_record_text), position + dif);
				showNotification(notificationText, true);
			}
			else{
				showNotification(getResources().getString(AppResources.StringIds.push_text), false);				
			}
		}
		else{
			showNotification(getResources().getString(AppResources.StringIds.push_text), false);
		}
	}
}
