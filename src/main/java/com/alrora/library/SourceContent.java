package com.alrora.library;

import java.util.ArrayList;
import java.util.List;

/**
 * The images found on a shared link's page.
 */
public class SourceContent {
	
	private List<String> images = new ArrayList<String>();

	public List<String> getImages() {
		return images;
	}
}
