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

		/** Small icon. */
		public Builder a(int smallIcon) {
			builder.setSmallIcon(smallIcon);
			return this;
		}

		/** Title. */
		public Builder a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** Text. */
		public Builder b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/** Style. */
		public Builder a(BigTextStyle style) {
			builder.setStyle(style.style);
			return this;
		}

		/** Auto cancel. */
		public Builder a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/** Content intent. */
		public Builder a(PendingIntent contentIntent) {
			builder.setContentIntent(contentIntent);
			return this;
		}

		/** Builds the notification. */
		public Notification a() {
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

		/** Big text. */
		public BigTextStyle a(CharSequence bigText) {
			style.bigText(bigText);
			return this;
		}
	}
}
