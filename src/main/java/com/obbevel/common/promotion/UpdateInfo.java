/*
 * Parses a comma-separated update descriptor into doUpdate, market, forceUpdate and text, and maps
 * the numeric market code to a store name.
 */
package com.obbevel.common.promotion;

public class UpdateInfo {

	int market = 0;
	boolean doUpdate;
	boolean forceUpdate = true;
	String text = null;

	public UpdateInfo(boolean doUpdate, int market, boolean forceUpdate, String text) {
		super();
		this.doUpdate = doUpdate;
		this.market = market;
		this.forceUpdate = forceUpdate;
		this.text = text;
	}

	public static UpdateInfo parse(String params) {
		if (params == null) {
			return null;
		}
		String[] paramsArray = params.split(",");
		if (paramsArray.length == 0) {
			return null;
		}
		try {
			// Missing trailing fields take defaults: "1,3" gives doUpdate true, market 3,
			// forceUpdate true, text null. A non-numeric market makes parseInt throw, so null is
			// returned.
			return new UpdateInfo(paramsArray.length > 0 ? "1".equals(paramsArray[0]) : false, paramsArray.length > 1 ? Integer.parseInt(paramsArray[1])
					: 0, paramsArray.length > 2 ? "1".equals(paramsArray[2]) : true, paramsArray.length > 3 ? paramsArray[3] : null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean shouldUpdate() {
		return doUpdate;
	}

	public String getMarketName() {
		switch (market) {
		case 1:
			return "samsung";
		case 2:
			return "slideme";
		case 3:
			return "amazon";
		// Any code other than 1 to 3, including the default 0, maps to "market".
		default:
			return "market";
		}
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "[market=" + market + " doUpdate=" + doUpdate + " force=" + forceUpdate + " text=" + text + "]";
	}

}
