/*
 * Runs ScoreService.fetchRecords off the calling thread and posts its result to the given Handler
 * as the message's obj.
 */
package com.obbevel.common.highscore;

import android.os.Handler;
import android.os.Message;

public class ScoreSyncThread extends Thread {

    Handler handler;

    ScoreService request;

    public ScoreSyncThread(Handler handler, ScoreService request) {
        this.handler = handler;
        this.request = request;
    }

    public void run() {

        Message message = handler.obtainMessage();

        try {

            message.obj = request.fetchRecords();

        } catch (Exception e) {
            message.arg1 = 0;
        }

        handler.sendMessage(message);
    }

}
