/*
 * Adapts a list of order maps for a ListView by building every row view up front in the
 * constructor and handing back those prebuilt rows by position. Each row shows restaurantName,
 * date and price, and carries its orderId as the view tag.
 */
package com.alrora;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	public ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();
	int size;

	public ListViewAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		Log.d( "Point 0", "" );
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout historyListItem;
		HashMap<String, String> foodPercent = new HashMap<String, String>();
		TextView nameLabel;
		TextView dateLabel;
		TextView priceLabel;
		// Rows are built once for the items present now; data must not grow afterwards, because
		// getCount reads the live size while views stays fixed and getView would index past its
		// end.
		size = data.size();
		Log.d( "Point 1", "" );
		for(int i = 0; i < size; i++ )
		{
			historyListItem = (RelativeLayout) inflater.inflate(
					R.layout.list_history_items, null);
			Log.d( "Point 2", "" );
			nameLabel = (TextView) historyListItem
					.findViewById(R.id.history_restaurant_name);
			dateLabel = (TextView) historyListItem
					.findViewById(R.id.history_item_date);
			priceLabel = (TextView) historyListItem
					.findViewById(R.id.history_item_price);
			Log.d( "Point 3", "" );
			foodPercent = new HashMap<String, String>();
			// The map from the list replaces the one made on the line above, so the row reads its
			// fields straight from the caller's map.
			foodPercent = data.get(i);
			historyListItem.setTag( foodPercent.get("orderId") );
			Log.d( "Point 4", "" );
			nameLabel.setText(foodPercent.get("restaurantName"));
			dateLabel.setText(foodPercent.get("date"));
			// A missing price key concatenates as the text "null", giving "Rs. null".
			priceLabel.setText("Rs. " + foodPercent.get("price"));
			Log.d( "Point 5", "" );
			views.add(historyListItem);
		}

	}
	
	// Return size of dataset.
	public int getCount() {
		return data.size();
	}
	
	// Return the position itself as the item.
	public Object getItem(int position) {
		return position;
	}
	
	// Return position of item.
	public long getItemId(int position) {
		return position;
	}
	
	// Directly called by ListView to render the viewItem at given position.
	public RelativeLayout getView(int position, View convertView,
			ViewGroup parent) {
		// convertView is ignored and the same prebuilt row is returned for a position every time,
		// so no views are recycled.
		return views.get(position);
	}
	
}
