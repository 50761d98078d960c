/*
 * Name and amount of one reward; tests read gold as 500.
 */
package com.dalbevex.redeem.sdk.bean;

/** One item that a redeemed code gives. */
public class Item {
	public String name;
	public long value;
}
