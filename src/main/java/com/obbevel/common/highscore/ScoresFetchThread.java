/*
 * Fetches the top scores for one game name on a background thread and posts the parsed XML
 * document back through the handler as the message's obj.
 */
package com.obbevel.common.highscore;

import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Document;

public class ScoresFetchThread extends Thread {

	Handler handler;

	String gameName;

	public ScoresFetchThread(Handler handler, String gameName) {
		super();
		this.handler = handler;
		this.gameName = gameName;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		try {
			Document records = ScoreService.fetchOptimalScores(gameName);
			msg.obj=records;
		} catch (Exception e) {
			// On any exception obj is never set, so the receiver can spot a failed fetch by a null
			// document.
			msg.arg1 = 0;
		}
		handler.sendMessage(msg);
	}

}
