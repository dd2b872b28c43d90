/*
 * Keeps one shared, static list of world scores fetched in the background and ranks a local score
 * against it. loadScores starts a ScoresFetchThread, and its reply replaces the list and fills it
 * from the document's "s" elements. Until a reply has arrived, getWorldRank sees an empty list and
 * returns 0.
 */
package com.obbevel.common.highscore;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScoreTable {
	
	private static Vector<Integer> scores = new Vector<Integer>();

	protected static void loadScores(String gameName){
		new ScoresFetchThread(new Handler(){
			public void handleMessage(Message msg){
				// A fresh vector on every reply, even a null one, so a failed fetch leaves no
				// scores.
				scores = new Vector<Integer>();
				if(msg.obj != null){
					Document document = (Document) msg.obj;
					parseScores(document);
				}
			}
		}, gameName).start();
	}
	
	private static void parseScores(Document document){
		try{
            NodeList scoresList = document.getElementsByTagName("s");
            for (int i = 0; i < scoresList.getLength(); i++) {
            	Node node = scoresList.item(i);

       	        int score = 0;  
       	        if(node.getFirstChild() != null){
       	        	score = Integer.parseInt(node.getFirstChild().getNodeValue());
            	}
       	        
       	        if(score > 0){
       	        	// Only positive scores are kept, each inserted at the front, so the list holds
       	        	// them in reverse document order. A non-numeric value ends parsing and keeps
       	        	// the scores read so far.
       	        	scores.add(0, score);
       	        }
            }       		
		}catch(Exception e){
		}
	}
	
	public static int getWorldRank(int score){
        int rank = 0;
        if (ScoreTable.scores.size() == 0) {
            return rank;
        }
        if(score == 0){
        	return rank;
        }
        // Counts down from size+1, one step for each leading entry not above the score. With the
        // list 10, 20, 30 and a score of 25, two steps give position 2, which passes through
        // decodeRank unchanged.
        int position = ScoreTable.scores.size()+1;
        for (int i = 0; i < ScoreTable.scores.size(); i++) {
            int scoreWorld = (ScoreTable.scores.get(i)).intValue();
            if (score < scoreWorld) {
            	break;
            } else {
                position--;
            }
        }
        rank = decodeRank(position);
        return rank;
	}
	
	   // positions 101..109 stand for ranges; any other position is returned as is
	   private static int decodeRank(int position){
           // For example 103 returns 1000, and 42 returns 42.
           int reward = position;
           switch(position){
               case 101: reward = 200; break;
               case 102: reward = 500; break;
               case 103: reward = 1000; break;
               case 104: reward = 10000; break;
               case 105: reward = 100000; break;
               case 106: reward = 1000000; break;
               case 107: reward = 10000000; break;
               case 108: reward = 100000000; break;
               case 109: reward = 1000000000; break;
           }
           return reward;
    }
	
}
