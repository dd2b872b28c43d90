/*
 * Wraps the app's default shared preferences so that callers read and write single typed values by
 * key. Reads go to the preferences object directly, and every write goes through one shared editor
 * and is committed straight away.
 */
package com.obbevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
	
	private SharedPreferences prefs = null;
	/**
	 * The editor is created once in the constructor and reused by every put and remove, so pending
	 * edits from all callers flow through this one object.
	 */
	private SharedPreferences.Editor editor = null;
	
	public PreferenceStore(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}
	
	public void putString(String key,String value){
		editor.putString(key, value);
		// commit writes synchronously before returning, so each put blocks the caller until the
		// value is stored.
		editor.commit();
	}
	
	public int getInt(String key,int defValue){
		return prefs.getInt(key, defValue);
	}
	
	public boolean getBoolean(String key,boolean defValue){
		return prefs.getBoolean(key, defValue);
	}
	
	public String getString(String key,String defValue){
		return prefs.getString(key, defValue);
	}
	
	public void putInt(String key,int value){
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void putBoolean(String key,boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void remove(String key){
		editor.remove(key);
		editor.commit();
	}

}
