/*
 * Answer fields; tests show stateCode 1000 on success, -1 without a server, and null items for
 * unknown codes.
 */
package com.dalbevex.redeem.sdk.bean;

import java.util.List;

/** The result of a redeem request, as the server answered it. */
public class ResultRedeemMessage {
	public int stateCode;
	public String stateReason;
	public String redeemCode;
	public String contentId;
	/** How many codes of contentId this device has redeemed. */
	public int contentNum;
	public List<Item> items;
}
