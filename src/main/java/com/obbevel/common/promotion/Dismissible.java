/*
 * Declares a single callback, onDismiss, for types that react to being dismissed.
 */
package com.obbevel.common.promotion;

public interface Dismissible {
	
	void onDismiss();
	
}
