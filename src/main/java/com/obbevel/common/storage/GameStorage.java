/*
 * Reads and writes game settings and counters in a PreferenceStore. Most keys are scoped as
 * "obbevel.<gameId>.<name>". The device id, score name, score tab, sound, vibration, video offer,
 * push, hint and remove-ads keys are shared by all games. Unless told otherwise, the constructor
 * first folds legacy saved scores from SecureGameStorage into the current keys. getInt, setInt,
 * getBoolean and setBoolean take the key as given, whereas getString and setString add the game
 * prefix.
 */
package com.obbevel.common.storage;

import android.content.Context;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.util.PreferenceStore;

import java.util.UUID;

public class GameStorage {
	Context context;
	PreferenceStore prefs;
	
	String gameId;
	
	public GameStorage(Context context, String gameId){
		this(context, gameId, true);
	}
	
	/**
	 * With migrate false, only the store and id are set and no legacy scores are read.
	 */
	public GameStorage(Context context, String gameId, boolean migrate){
		this.context = context;
		prefs = new PreferenceStore(context);
		this.gameId = gameId;
		if(migrate) {
			migrateLegacyScores(context, gameId);
		}
	}
	
	/**
	 * Created once as a random UUID and stored, so later calls return the same id while that
	 * preference exists.
	 */
	public String getDeviceId(){
		String deviceId = prefs.getString("obbevel.device.id", null);
		if(deviceId == null){
			deviceId = UUID.randomUUID().toString();
			prefs.putString("obbevel.device.id", deviceId);
		}
		return deviceId;
	}
	
	/**
	 * The current values are read with -1 as default to tell a never-stored key from a stored 0. A
	 * legacy value of 0 or more is added to a stored current value, or replaces it when none
	 * exists. Current 50 and legacy 30 give 80; no current and legacy 30 give 30. A legacy value
	 * below 0 changes nothing.
	 */
	private void migrateLegacyScores(Context context,String gameId){
		SecureGameStorage secureStorage = new SecureGameStorage(context, gameId, false);
		int savedScore = secureStorage.getSavedScore();
		int totalSavedScore = secureStorage.getTotalSavedScore();
			
		int savedScoreCurrent = prefs.getInt("obbevel." + gameId + ".savedScore", -1);
		if(savedScore >= 0){
			setSavedScore(savedScoreCurrent >= 0 ? savedScoreCurrent+savedScore : savedScore);
			prefs.remove("obbevel." + gameId + ".saveds");
		}
		
		int totalSavedScoreCurrent = prefs.getInt("obbevel." + gameId + ".total.savedScore", -1);
		if(totalSavedScore >= 0){
			setTotalSavedScore(totalSavedScoreCurrent >= 0 ? totalSavedScoreCurrent+totalSavedScore : totalSavedScore);
			prefs.remove("obbevel." + gameId + ".total.savedts");
		}		
	}
	
	/**
	 * Reads 0 when unset, unlike the -1 default used during migration.
	 */
	public int getSavedScore() {
		return prefs.getInt("obbevel." + gameId + ".savedScore", 0);
	}

	public void setSavedScore(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".savedScore",savedScore);
	}
	
	public String getSavedAddon(){
		return prefs.getString("obbevel." + gameId + ".savedAddon", null);
	}
	
	public void setSavedAddon(String savedAddon){
		prefs.putString("obbevel." + gameId + ".savedAddon", savedAddon);
	}

	public int getGlobalSavedScore() {
		return prefs.getInt("obbevel." + gameId + ".globalSavedScore", 0);
	}

	public void setGlobalSavedScore(int globalSavedScore) {
		prefs.putInt("obbevel." + gameId + ".globalSavedScore", globalSavedScore);
	}
	
	public int getTotalSavedScore() {
		return prefs.getInt("obbevel." + gameId + ".total.savedScore", 0);
	}

	public void setTotalSavedScore(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".total.savedScore", savedScore);
	}	


	public int getTotalGlobalSavedScore() {
		return prefs.getInt("obbevel." + gameId + ".total.globalSavedScore", 0);
	}

	public void setTotalGlobalSavedScore(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".total.globalSavedScore", savedScore);
	}	
	
	public int getTotalSavedGames() {
		return prefs.getInt("obbevel." + gameId + ".total.savedGames", 0);
	}

	/**
	 * Reads the current count, 0 if unset, and stores one more.
	 */
	public void incrementTotalSavedGames() {
		prefs.putInt("obbevel." + gameId + ".total.savedGames", getTotalSavedGames()+1);
	}
	
	public int getSavedScoreTimed() {
		return prefs.getInt("obbevel." + gameId + ".savedScoreTimed", 0);
	}

	public void setSavedScoreTimed(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".savedScoreTimed", savedScore);
	}

	public int getSavedScoreTimed7x7() {
		return prefs.getInt("obbevel." + gameId + ".savedScoreTimed7x7", 0);
	}

	public void setSavedScoreTimed7x7(int savedScore) {
		prefs.putInt("obbevel." + gameId + ".savedScoreTimed7x7", savedScore);
	}	
	
	/**
	 * Shared across games; an empty string when never set.
	 */
	public String getScoreName() {
		return prefs.getString("obbevel.score.name", "");
	}	
	
	public boolean isBonusOpen0() {
		return prefs.getBoolean("obbevel." + gameId + ".bonusOpen0", false);
	}
	
	public void setBonusOpen0(boolean bonusOpen0) {
		prefs.putBoolean("obbevel." + gameId + ".bonusOpen0", bonusOpen0);
	}	
	
	public boolean isBonusOpen1() {
		return prefs.getBoolean("obbevel." + gameId + ".bonusOpen1", false);
	}
	
	public void setBonusOpen1(boolean bonusOpen1) {
		prefs.putBoolean("obbevel." + gameId + ".bonusOpen1", bonusOpen1);
	}	
	

	
	
	public boolean isBonusOpen2() {
		return prefs.getBoolean("obbevel." + gameId + ".bonusOpen2", false);
	}
	
	public void setBonusOpen2(boolean bonusOpen2) {
		prefs.putBoolean("obbevel." + gameId + ".bonusOpen2", bonusOpen2);
	}	
	

	
	
	public boolean isBonusOpen3() {
		return prefs.getBoolean("obbevel." + gameId + ".bonusOpen3", false);
	}
	
	public void setBonusOpen3(boolean bonusOpen3) {
		prefs.putBoolean("obbevel." + gameId + ".bonusOpen3", bonusOpen3);
	}	
	

	
	public boolean isBonusOpen4() {
		return prefs.getBoolean("obbevel." + gameId + ".bonusOpen4", false);
	}
	
	public void setBonusOpen4(boolean bonusOpen4) {
		prefs.putBoolean("obbevel." + gameId + ".bonusOpen4", bonusOpen4);
	}		
	
	public void setScoreName(String name) {
		prefs.putString("obbevel.score.name", name);
	}		
	
	public void setScoreTab(String tab) {
		prefs.putString("obbevel.score.tab", tab);
	}	
	
	public String getScoreTab() {
		// Defaults to "classic" when no tab was stored.
		return prefs.getString("obbevel.score.tab", "classic");
	}		
	
	public void setCanVibrate(boolean canVibrate){
		prefs.putBoolean("obbevel.game.canVibrate", canVibrate);
	}

	public void setCanSound(boolean canSound){
		prefs.putBoolean("obbevel.game.canSound", canSound);
	}	

	public boolean isVideoOffer(){
		return prefs.getBoolean("obbevel.game.videoOffer", false);
	}	
	
	public void setVideoOffer(boolean videoOffer){
		prefs.putBoolean("obbevel.game.videoOffer", videoOffer);
	}	
	
	public boolean isPushNotif(){
		return prefs.getBoolean("obbevel.game.pushNotif", false);
	}	

	public void setPushNotif(boolean pushNotif){
		prefs.putBoolean("obbevel.game.pushNotif", pushNotif);
	}	

	/**
	 * Defaults to true, unlike videoOffer and pushNotif, which default to false.
	 */
	public boolean isShowHint(){
		return prefs.getBoolean("obbevel.game.showHint", true);
	}	

	public void setShowHint(boolean showHint){
		prefs.putBoolean("obbevel.game.showHint", showHint);
	}		
	
	/**
	 * Counter for this game only, starting from 0.
	 */
	public void incrementAdClicks(){
		int clicks = getAdClicks();
		clicks++;
		prefs.putInt("obbevel." + gameId + ".adclicks", clicks);
	}
	
	public int getAdClicks(){
		return prefs.getInt("obbevel." + gameId + ".adclicks", 0);
	}
		
	/**
	 * Ads are skipped when the static ObbevelActivity.adFree flag is set, when the shared
	 * remove-ads preference is true, or once this game's ad click count reaches 100000.
	 */
	public boolean shouldSkipAds(){
		return ObbevelActivity.adFree ||  isRemoveAds() || getAdClicks() >= 100000;
	}
	
	/**
	 * Unprefixed: name is the full preference key, so the caller must include any game scope
	 * itself.
	 */
	public int getInt(String name, int value){
		return prefs.getInt(name, value);
	}
	
	public void setInt(String name, int value){
		prefs.putInt(name, value);
	}	
	
	public boolean getBoolean(String name, boolean value){
		return prefs.getBoolean(name, value);
	}
	
	public void setBoolean(String name, boolean value){
		prefs.putBoolean(name, value);
	}	
	
	/**
	 * Prefixed: name "x" for game "g" is stored as "obbevel.g.x".
	 */
	public String getString(String name, String value) {
		return prefs.getString("obbevel." + gameId + "." + name, value);
	}

	public void setString(String name, String value) {
		prefs.putString("obbevel." + gameId + "." + name, value);
	}

	public void incrementGamesNum(){
		int gamesnum = prefs.getInt("obbevel." + gameId + ".gamesnum", 0);
		prefs.putInt("obbevel." + gameId + ".gamesnum", gamesnum+1);
	}

	/**
	 * Shared key, so the setting applies to every game using this store.
	 */
	public void setRemoveAds(boolean removed){
		prefs.putBoolean("obbevel.bonus.removead", removed);
	}
	
	private boolean isRemoveAds() {
		return prefs.getBoolean("obbevel.bonus.removead", false);
	}		
	
	public void incrementGameStarts(){
		int gameStarts = prefs.getInt("obbevel." + gameId + ".gamestarts", 0);
		prefs.putInt("obbevel." + gameId + ".gamestarts", gameStarts+1);
	}
	
	public int getGameStarts(){
		return prefs.getInt("obbevel." + gameId + ".gamestarts", 0);
	}	
	
	public void incrementStartAdShow(){
		int startAdShow = prefs.getInt("obbevel." + gameId + ".startadshow", 0);
		prefs.putInt("obbevel." + gameId + ".startadshow", startAdShow+1);
	}
	
	public int getStartAdShow(){
		return prefs.getInt("obbevel." + gameId + ".startadshow", 0);
	}		
	
	public int getSavedPosition() {
		return prefs.getInt("obbevel." + gameId + ".savedPosition", 0);
	}

	public void setSavedPosition(int savedPosition) {
		prefs.putInt("obbevel." + gameId + ".savedPosition", savedPosition);
	}

	public String getGameId() {
		return gameId;
	}
	
}
