// Stand-in for the maker's in-app billing service. No market is there to bind to, so billing is
// unsupported and every request fails: nothing is ever bought unless a test reports it (ResponseHandler).
package com.brivavan.payment;

import android.content.Context;

public class BillingService {
	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return false;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return false;
	}

	public boolean restoreTransactions() {
		return false;
	}
}
