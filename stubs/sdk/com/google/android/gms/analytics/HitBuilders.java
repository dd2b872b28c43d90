// Stand-in for the Google Analytics hit builders (Play services), which can't be
// had here: an event is built as a plain map with the keys
// "category", "action", "label" and "value" (only those that were set).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		/**
		 * The real builder uses &ec-style keys plus &t=event.
		 */
		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
