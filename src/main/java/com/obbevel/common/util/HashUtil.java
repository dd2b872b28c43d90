package com.obbevel.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	/**
	 * Digest of a record and what it belongs to, as a hex string.
	 */
	public static String hash(String gameName, String description, int record, String userId) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest((gameName + "|" + description + "|" + record + "|" + userId).getBytes());
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
