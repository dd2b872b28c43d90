/*
 * Relays an alarm broadcast to NotificationService, copying its game name and class name extras
 * into the service intent.
 */
package com.obbevel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, NotificationService.class);
		
		Bundle extras = intent.getExtras();
		String gameName = extras == null ? null : (String) extras.get("gamename");
		String className = extras == null ? null : (String) extras.get("classname");
		
		// The service starts only when both extras are present; a missing bundle or either value
		// absent ends the broadcast without action.
		if (gameName != null && className != null) {
			Bundle b = new Bundle();
			b.putString("gamename", gameName);
			b.putString("classname", className);
			
			serviceIntent.putExtras(b);
			
			context.startService(serviceIntent);
		}
	}
}
