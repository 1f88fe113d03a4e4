package com.alrora.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrora.R;
import com.alrora.library.UserFunctions;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Rows of the side bar's friend list. Each friend is {name, friendship id, friend id}. A row
 * is tagged with the friend id, and an item's id is its position.
 */
public class SidebarFriendListAdapter extends BaseAdapter {
	
	private String[][] friends;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private UserFunctions userFunctions;

	public SidebarFriendListAdapter(Context context, String[][] friends, ImageLoader imageLoader) {
		this.friends = friends;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
		this.userFunctions = new UserFunctions(context);
	}

	@Override
	public int getCount() {
		return friends.length;
	}

	@Override
	public Object getItem(int position) {
		return friends[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.sidebar_friends, parent, false);
		((TextView) convertView.findViewById(R.id.group_name)).setText(friends[position][0]);
		convertView.setTag(friends[position][2]);
		NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.imageView1);
		image.setDefaultImageResId(R.drawable.defaultprofile);
		image.setImageUrl(userFunctions.getProfileImageURL(friends[position][2]), imageLoader);
		return convertView;
	}
}
