/*
 * Works like the order-history adapter but for transactions: the constructor inflates one row per
 * map, fills businessName, date and a "Rs. "-prefixed price, tags it with transactionId and
 * attaches a click listener, and getView returns the prebuilt row for a position. Rows reuse the
 * list_history_items layout and its ids.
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

public class ListViewAdapterReceiptPage extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	public ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();
	int size;

	public ListViewAdapterReceiptPage(Activity a, ArrayList<HashMap<String, String>> d) {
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
		// The size is read once here, so the list must not grow later while getCount keeps reading
		// the live size, or getView would index past the built rows.
		size = data.size();
		Log.d( "Point 1", "" );
		for(int i = 0; i < size; i++ )
		{
			historyListItem = (RelativeLayout) inflater.inflate(
					R.layout.list_history_items, null);
			nameLabel = (TextView) historyListItem
					.findViewById(R.id.history_restaurant_name);
			dateLabel = (TextView) historyListItem
					.findViewById(R.id.history_item_date);
			priceLabel = (TextView) historyListItem
					.findViewById(R.id.history_item_price);
			foodPercent = new HashMap<String, String>();
			foodPercent = data.get(i);
			// The tag carries the transactionId so the click listener can tell which transaction
			// the tapped row stands for.
			historyListItem.setTag( foodPercent.get("transactionId") );
			nameLabel.setText(foodPercent.get("businessName"));
			dateLabel.setText(foodPercent.get("date"));
			priceLabel.setText("Rs. " + foodPercent.get("price"));
			
			// onClick listener for the transaction item.
			historyListItem.setOnClickListener(new View.OnClickListener() {
				
				// On clicking of the item.
				public void onClick(View v) {
					// v is the row itself, so its tag is the transactionId string set above; the
					// cast would fail if a non-string tag were set.
					String tId = (String) v.getTag();
					Log.d("onCLick", "clicked");
		        }
		    });
			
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
		// Returns the row built in the constructor and ignores convertView, so no views are
		// recycled.
		return views.get(position);
	}
	
}
