/*
 * Lets the dialog's redeem button hand the field's text onward.
 */
package com.dalbevex.redeem;

/** Hands the code that the player typed in the redeem dialog on. */
public interface OnClickListener {
	void onClick(String redeemCode);
}
