/*
 * Runs a score submission off the calling thread and reports the result to the handler's thread as
 * a message, with arg1 set to 1 for success and 0 for failure.
 */
package com.obbevel.common.highscore;

import android.os.Handler;
import android.os.Message;

public class RecordUploadThread extends Thread {

	Handler handler;

	ScoreService service;

	public RecordUploadThread(Handler handler, ScoreService service) {
		super();
		this.handler = handler;
		this.service = service;
	}

	@Override
	public void run() {
		Message message = handler.obtainMessage();
		boolean success = service.submitRecord();
		// The message holds only this flag and nothing else from the service.
		message.arg1 = success ? 1 : 0;

		handler.sendMessage(message);
	}

}
