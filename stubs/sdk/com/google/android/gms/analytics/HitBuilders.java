// Stand-in for the Google Analytics hit builders (Play services), which can't be
// had here: an event is built as a plain map with the keys
// "category", "action", "label" and "value" (only those that were set).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder a(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder b(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder c(String label) {
			hit.put("label", label);
			return this;
		}

		public EventBuilder a(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		/** Builds the event. */
		public Map<String, String> a() {
			return new HashMap<String, String>(hit);
		}
	}
}
