package com.alrora.library;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * Bitmaps by URL, held through soft references. Each instance has its own map.
 */
public class MemoryCache {
	
	private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	/**
	 * Returns null when the URL is not cached or its bitmap has been collected.
	 */
	public Bitmap get(String id){
		SoftReference<Bitmap> ref=cache.get(id);
		if(ref==null)
			return null;
		return ref.get();
	}
	
	public void put(String id, Bitmap bitmap){
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}
}
