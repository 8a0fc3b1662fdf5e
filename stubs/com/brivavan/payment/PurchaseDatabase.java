// Stand-in for the maker's in-app billing library: the local record of purchased items, kept in the
// app's preferences; queryAllPurchasedItems gives one row a product, its id in the column "_id".
package com.brivavan.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.HashSet;
import java.util.Set;

public class PurchaseDatabase {
	private final SharedPreferences prefs;

	public PurchaseDatabase(Context context) {
		prefs = context.getSharedPreferences("purchase.db", Context.MODE_PRIVATE);
	}

	void updatePurchase(String productId) {
		Set<String> ids = new HashSet<String>(prefs.getStringSet("owned", new HashSet<String>()));
		ids.add(productId);
		prefs.edit().putStringSet("owned", ids).commit();
	}

	public Cursor queryAllPurchasedItems() {
		// Only the id column; the billing sample's cursor also carries each product's quantity.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
		for (String id : prefs.getStringSet("owned", new HashSet<String>())) {
			cursor.addRow(new Object[] { id });
		}
		return cursor;
	}
}
