/*
 * Keeps image files in an "images" folder under the app cache directory, creating the folder when
 * it is missing. getFile maps a URL to a file there, and clear deletes the folder's files.
 */
package com.alrora.library;

import java.io.File;

import android.content.Context;

/**
 * Maps an image URL to a file in the app's cache folder. The file may not exist yet.
 */
public class FileCache {
	
	private File cacheDir;
	
	public FileCache(Context context){
		cacheDir=new File(context.getCacheDir(), "images");
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	/**
	 * The file name is the URL's hash code.
	 */
	public File getFile(String url){
		// Two URLs with equal hash codes map to the same file.
		String filename=String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
	}
	
	public void clear(){
		File[] files=cacheDir.listFiles();
		if(files==null)
			return;
		for(File f:files)
			f.delete();
	}
}
