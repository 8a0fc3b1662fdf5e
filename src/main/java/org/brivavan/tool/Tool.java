/*
 * Reads the phone's operator code from TelephonyManager to tell whether the provider is Chinese.
 */
package org.brivavan.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Tool {

	/**
	 * Whether the phone's service provider is Chinese: the SIM's operator code (or, without a SIM,
	 * the network's) starts with China's mobile country code 460.
	 */
	public static boolean getSPInChina(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		// An empty SIM operator string falls back to the network operator, just as null does.
		if (operator == null || operator.length() == 0) {
			operator = tm.getNetworkOperator();
		}
		// If both codes are missing, the result is false.
		return operator != null && operator.startsWith("460");
	}
}
