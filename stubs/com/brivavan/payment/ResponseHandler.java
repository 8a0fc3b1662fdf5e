// Stand-in for the maker's in-app billing library: hands the market's answers to the registered observer.
// No market calls it here; only a test's own call reports a purchase or a restore.
package com.brivavan.payment;

import android.content.Context;

public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	public static void purchaseResponse(Context context, final Consts.PurchaseState state, final String productId,
			final long purchaseTime, final String developerPayload) {
		if (state == Consts.PurchaseState.PURCHASED) {
			new PurchaseDatabase(context).updatePurchase(productId);
		}
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					// Quantity is always 1 here. The billing sample passes the count its purchase
					// database returns, after updating that database on a background thread.
					observer.onPurchaseStateChange(state, productId, 1, purchaseTime, developerPayload);
				}
			});
		}
	}

	public static void responseCodeReceived(Context context, BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
		}
	}
}
