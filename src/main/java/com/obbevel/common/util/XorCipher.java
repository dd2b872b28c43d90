/*
 * Applies a repeating-key XOR to a string's bytes. Decoding runs the same loop again, since XOR
 * with the same key byte undoes itself.
 */
package com.obbevel.common.util;

public class XorCipher {

	public static byte[] xorEncode(String value){
		byte[] bytes = value.getBytes();
		byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();
		 
		byte[] encoded = new byte[bytes.length];
		 
		for(int i = 0; i < bytes.length; i++) {
			// i % key.length wraps the key around, so input longer than the key reuses it from the
			// start.
			encoded[i] = (byte) (bytes[i] ^ key[i % key.length]);
		}
		 
		return encoded;
	}
	
	public static String xorDecode(byte[] bytes){
		byte[] decoded = new byte[bytes.length];
		byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();
		 
		for(int i = 0; i < bytes.length; i++) {
			decoded[i] = (byte) (bytes[i] ^ key[i % key.length]);
		}
		 
		// Both methods use the platform default charset, so the round trip only holds when encode
		// and decode share that charset.
		return new String(decoded);
	}
	
}
