/*
 * Reports a selected board element together with a direction value.
 */
package com.obbevel.common.callback;

import com.obbevel.common.ui.BoardElement;

public interface ItemCallback {
	public void onItemSelected(int direction, BoardElement element);
}
