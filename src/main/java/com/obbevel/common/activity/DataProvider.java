/*
 * Holds a process-wide singleton that pairs a GameHostBase with a package name. initInstance must
 * run before getInstance, which otherwise throws IllegalStateException.
 */
package com.obbevel.common.activity;

import com.obbevel.common.GameHostBase;

public class DataProvider {

	private String packageName;
	private GameHostBase context;
	
	private DataProvider(GameHostBase context, String packageName) {
		super();
		this.context = context;
		this.packageName = packageName;
	}

	static DataProvider instance = null;
	
	public static DataProvider getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Data provider not instanciated. Call initInstance from your main activity.");
		}
		return instance;
	}

	/**
	 * Each call replaces any earlier instance, so later getInstance calls see the newest context
	 * and package name.
	 */
	public static void initInstance(GameHostBase context, String packageName) {
		instance = new DataProvider(context,packageName);
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public GameHostBase getContext() {
		return context;
	}

}
