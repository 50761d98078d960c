/*
 * Sends every POST through one shared AsyncHttpClient; post returns at once and responseHandler
 * gets the answer later.
 */
package com.dalbevex.redeem.sdk.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class NetClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
