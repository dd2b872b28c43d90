/*
 * Schedules a repeating wake-up broadcast to AlarmReceiver that carries the game name and activity
 * class. It first fires one day after this start and then fires daily. The service stops itself
 * whether or not both extras were present.
 */
package com.obbevel.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class RecordPush extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		Bundle extras = intent.getExtras();
		String gameName = extras == null ? null : (String) extras.get("gamename");
		String className = extras == null ? null : (String) extras.get("classname");
		
		if (gameName != null && className != null) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			
			Bundle b = new Bundle();
			b.putString("gamename", gameName);
			b.putString("classname", className);
			
			alarmIntent.putExtras(b);		
			
			
			// Request code 0 and the same target make each call resolve to one PendingIntent,
			// because extras don't count toward its identity. Cancel and setRepeating therefore
			// replace any earlier daily alarm, even one set for another game.
			PendingIntent dailyAlarm = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			alarmManager.cancel(dailyAlarm);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, dailyAlarm);
			
		}
		stopSelf();
	}
}
