// Stand-in for the maker's in-app billing library (Android Market billing): its purchase states and response codes.
package com.brivavan.payment;

public class Consts {
	/**
	 * Lacks REFUNDED, which the Android Market billing sample's PurchaseState has.
	 */
	public enum PurchaseState { PURCHASED, CANCELED }

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE }
}
