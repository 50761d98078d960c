/*
 * Called once per redeem request with the answer, failed requests included.
 */
package com.dalbevex.redeem.sdk;

import com.dalbevex.redeem.sdk.bean.ResultRedeemMessage;

/** The game's callback for the result of a redeem request. */
public interface RedeemCallback {
	void onVerifierResult(ResultRedeemMessage resultMessage);
}
