/*
 * Runs ScoreService.fetchPlace off the calling thread and hands its result to the given Handler as
 * the message's obj, so the handler's thread receives it.
 */
package com.obbevel.common.highscore;

import android.os.Handler;
import android.os.Message;

public class ScoreFetchThread extends Thread{
    Handler handler;
    ScoreService request;
    
    public ScoreFetchThread(Handler handler, ScoreService request){
        this.handler = handler;
        this.request = request;
    }
    
    public void run(){
        Message message = handler.obtainMessage();
        try{
        	message.obj = request.fetchPlace();
        }catch(Exception e){
        	e.printStackTrace();
        	message.arg1 = 0;
        }
        // Sent whether or not the fetch threw, so every run posts exactly one message.
        handler.sendMessage(message);
    }
}
