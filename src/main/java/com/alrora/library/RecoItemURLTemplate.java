package com.alrora.library;

import android.graphics.Bitmap;

/**
 * Preview of a shared link: its address, title, description, canonical address and image.
 */
public class RecoItemURLTemplate {
	String URL;
	String Title;
	String Description;
	String CanonicalURL;
	Bitmap PostImage;
	
	public String getURL() {
		return URL;
	}
	public void setURL(String URL) {
		this.URL = URL;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public String getCanonicalURL() {
		return CanonicalURL;
	}
	public void setCanonicalURL(String CanonicalURL) {
		this.CanonicalURL = CanonicalURL;
	}
	/**
	 * Null when the link has no image.
	 */
	public Bitmap getPostImage() {
		return PostImage;
	}
	public void setPostImage(Bitmap PostImage) {
		this.PostImage = PostImage;
	}
}
