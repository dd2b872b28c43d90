// Stand-in for the support library's NotificationCompat (android.support.v4),
// which can't be had here: it hands everything on to the framework's
// Notification.Builder and, on SDK 26+, puts the notification on a "default"
// channel, creating that channel when it is not there yet.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Passes each call on to the framework's Notification.Builder; unlike the support library, which
 * never creates channels, on SDK 26 and up it builds on the "default" channel and build() creates
 * that channel when it is missing.
 */
public class NotificationCompat {

	public static final String CHANNEL_ID = "default";
	public static final String CHANNEL_NAME = "Notifications";

	public static class Builder {

		private final Context context;
		private final Notification.Builder builder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			this.context = context;
			if (Build.VERSION.SDK_INT >= 26)
				builder = new Notification.Builder(context, CHANNEL_ID);
			else
				builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int smallIcon) {
			builder.setSmallIcon(smallIcon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(BigTextStyle style) {
			builder.setStyle(style.style);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setContentIntent(PendingIntent contentIntent) {
			builder.setContentIntent(contentIntent);
			return this;
		}

		public Notification build() {
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null)
					manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
			}
			return builder.build();
		}
	}

	public static class BigTextStyle {

		final Notification.BigTextStyle style = new Notification.BigTextStyle();

		public BigTextStyle bigText(CharSequence bigText) {
			style.bigText(bigText);
			return this;
		}
	}
}
