// Stand-in for the maker's exit-promotion library: lists the games' names in the layout's view
// "exitPromoList" (a plain list of names, no icons).
package org.brivavan.exitpromo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ExitPromoListInitializer {
	public ExitPromoListInitializer(Context context, ViewGroup layout, Vector<PromoGameBean> games) {
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (PromoGameBean game : games) {
			names.add(game.name);
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, names));
		int id = context.getResources().getIdentifier("exitPromoList", "id", context.getPackageName());
		((ViewGroup) layout.findViewById(id)).addView(list);
	}
}
