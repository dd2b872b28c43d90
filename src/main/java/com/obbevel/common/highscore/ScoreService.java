/*
 * Builds HTTP GET requests to a remote score server from the fields an instance holds, then reads
 * the replies. The constructor used decides which fields are set: the six-argument one feeds
 * submitRecord, the user-id one feeds fetchRecords and the record-number one feeds fetchPlace.
 * fetchOptimalScores is static and needs only a game name. Replies are parsed as XML with DOM,
 * except in fetchPlace, which returns the raw body text.
 */
package com.obbevel.common.highscore;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.obbevel.common.util.HashUtil;

public class ScoreService {
	
	String userName;

	String userId;

	String gameName;

	String gameType;

	int recordNumber;

	String description;

	public ScoreService(String gameName, String gameType, String userId, String userName, int recordNumber, String description) {
		super();
		this.gameName = gameName;
		this.gameType = gameType;
		this.userId = userId;
		this.userName = userName;
		this.recordNumber = recordNumber;
		this.description = description;
	}

	/**
	 * Returns true once the reply has been parsed as XML; the document's content is never read.
	 * Any exception while building the URL, connecting or parsing is caught and yields false.
	 */
	public boolean submitRecord() {
		boolean res = false;
		try {
			StringBuilder sb = new StringBuilder();
			// Only userName and description go through Uri.encode; the other values are appended
			// as they are. The description parameter is left out when description is null. The
			// result of HashUtil.hash over game name, description, record number and user id is
			// sent with them.
			sb.append("http://scores.example/wp-content/records/index.php?storerecord=1")
					.append("&userid=").append(userId)
					.append("&username=").append(Uri.encode(userName))
					.append("&gamename=").append(gameName)
					.append("&gametype=").append(gameType)
					.append("&hash=").append(HashUtil.hash(gameName, description, recordNumber, userId))
					.append("&record=").append(recordNumber)
					.append(description != null?"&description=" + Uri.encode(description): "");
			URL url = new URL(sb.toString());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.parse(new InputSource(url.openStream()));
			doc.getDocumentElement().normalize();
			
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Leaves recordNumber at 0 and userName and description null, none of which fetchRecords
	 * reads.
	 */
	public ScoreService(String userId, String gameName, String gameType) {
		this.gameName = gameName;
		this.gameType = gameType;
		this.userId = userId;
	}

	/**
	 * Leaves userId, userName and description null; fetchPlace sends only the record number, game
	 * name and game type.
	 */
	public ScoreService(int recordNumber, String gameName, String gameType) {
		this.gameName = gameName;
		this.gameType = gameType;
		this.recordNumber = recordNumber;
	}

	public static Document fetchOptimalScores(String gameName) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("http://scores.example/wp-content/scores/index.php?getoptimalscores=1").append("&gamename=").append(gameName);

		URL url = new URL(sb.toString());

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();

		Document doc = db.parse(new InputSource(url.openStream()));
		doc.getDocumentElement().normalize();

		return doc;
	}

	public Document fetchRecords() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("http://scores.example/wp-content/records/index.php?getrecords=1").append("&userid=").append(userId).append("&gamename=")
		        .append(gameName).append("&gametype=").append(gameType);

		URL url = new URL(sb.toString());

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();

		Document doc = db.parse(new InputSource(url.openStream()));
		doc.getDocumentElement().normalize();

		return doc;
	}
	
	/**
	 * Reads the whole reply in 1024-byte chunks, turning each into text with the platform default
	 * charset, and stops when read returns -1. The finally block closes the stream even when a
	 * read throws, and that exception then reaches the caller.
	 */
	public String fetchPlace() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("http://scores.example/wp-content/records/index.php?getplace=1").append("&record=")
			.append(recordNumber).append("&gamename=").append(gameName).append("&gametype=").append(gameType);

		URL url = new URL(sb.toString());
		
		BufferedInputStream istream = new BufferedInputStream(url.openStream());
		
		byte[] buffer = new byte[1024];
		StringBuilder content = new StringBuilder();
		int count = 0;
		try {
			while((count = istream.read(buffer)) > 0)
				content.append(new String(buffer, 0, count));
		} finally {
			istream.close();
		}
		
		return content.toString();
	}
}
