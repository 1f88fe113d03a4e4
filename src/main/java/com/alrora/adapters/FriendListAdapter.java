package com.alrora.adapters;

import alrora.social.ProfileClass;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrora.R;
import com.alrora.library.UserFunctions;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Rows of a friend list: the friend's full name and profile picture. A row is tagged with the
 * friend's profile id, and an item's id is its position.
 */
public class FriendListAdapter extends BaseAdapter {
	
	private ProfileClass[] friends;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private UserFunctions userFunctions;

	public FriendListAdapter(Context context, ProfileClass[] friends, ImageLoader imageLoader) {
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
			convertView = inflater.inflate(R.layout.profile_friends, parent, false);
		final View row = convertView;
		final String profileId = friends[position].getProfileId();
		((TextView) row.findViewById(R.id.profile_friend_name)).setText(friends[position].getFirstName() + " " + friends[position].getLastName());
		row.setTag(profileId);
		final ImageView image = (ImageView) row.findViewById(R.id.profile_friend_image);
		image.setImageResource(R.drawable.defaultprofile);
		imageLoader.get(userFunctions.getProfileImageURL(profileId), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// A recycled row that now shows another friend keeps its own picture.
				if (response.getBitmap() != null && profileId.equals(row.getTag()))
					image.setImageBitmap(response.getBitmap());
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		return row;
	}
}
