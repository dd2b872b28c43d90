/*
 * Keeps the saved score and the total saved score in the parent's prefs, each stored next to a
 * hash of its value. A setter writes the int and then its hash under a separate key, "sh" or
 * "sth". A getter recomputes the hash and returns the value only when it matches. When migrate is
 * set, the constructor copies values from the older ".savedScore" keys into the hashed keys and
 * deletes the old keys.
 */
package com.obbevel.common.storage;

import android.content.Context;

import com.obbevel.common.util.HashUtil;

import java.security.NoSuchAlgorithmException;

public class SecureGameStorage extends GameStorage{

	public SecureGameStorage(Context context, String gameId, boolean migrate) {
		// The parent's own migrate flag is passed as false, and this class runs its own migration
		// once super has returned.
		super(context, gameId, false);
		if(migrate) {
			migrateLegacyScores();
		}
	}
	
	@Override
	public int getSavedScore() {
		int savedScore = prefs.getInt("obbevel." + gameId + ".saveds", 0);
		// A stored value of zero or below skips the check and reads as 0, the same result as a
		// missing key or a hash mismatch.
		if(savedScore > 0){
			try {
				String calculatedHash = HashUtil.hash("", "", savedScore, "");
				if(calculatedHash.equals(getSavedHash())){
					return savedScore;
				}
			} catch (Exception e) {
				return savedScore;
			}
		}		
		return 0;
	}

	@Override
	public void setSavedScore(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".saveds",savedScore);
		try {
			setString("sh", HashUtil.hash("", "", savedScore, ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getTotalSavedScore() {
		int totalSavedScore = prefs.getInt("obbevel." + gameId + ".total.savedts", 0);
		if(totalSavedScore > 0){
			try {
				String calculatedHash = HashUtil.hash("", "", totalSavedScore, "");
				if(calculatedHash.equals(getTotalSavedHash())){
					return totalSavedScore;
				}
			} catch (Exception e) {
				return totalSavedScore;
			}
		}		
		return 0;
	}

	@Override
	public void setTotalSavedScore(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".total.savedts",savedScore);
		try {
			setString("sth", HashUtil.hash("", "", savedScore, ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	private void migrateLegacyScores(){
		int savedScore = prefs.getInt("obbevel." + gameId + ".savedScore", -1);
		// The default of -1 marks an absent legacy key, so a stored 0 still passes the >= 0 test
		// and is migrated.
		if(savedScore >= 0){
			setSavedScore(savedScore);
			// The old key is removed only after setSavedScore has written the new value and its
			// hash.
			prefs.remove("obbevel." + gameId + ".savedScore");
		}
		
		int totalSavedScore = prefs.getInt("obbevel." + gameId + ".total.savedScore", -1);
		if(totalSavedScore >= 0){
			setTotalSavedScore(totalSavedScore);
			prefs.remove("obbevel." + gameId + ".total.savedScore");
		}		
	}	
	
	private String getSavedHash() {
		return getString("sh", null);
	}	
	
	private String getTotalSavedHash() {
		return getString("sth", null);
	}		

}
