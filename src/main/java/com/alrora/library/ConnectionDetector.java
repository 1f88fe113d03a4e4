package com.alrora.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection that is up.
 */
public class ConnectionDetector {
	
	private Context _context;
	
	public ConnectionDetector(Context context){
		this._context = context;
	}

	/**
	 * True when the active network is connected. It does not check that the server can be
	 * reached.
	 */
	public boolean isConnectingToInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected())
				return true;
		}
		return false;
	}
}
