package com.alrora;

import android.os.Bundle;

/**
 * The albums of one artist. Its callers put the getArtistsAlbumsSearchResultsJSON reply under
 * "json"; it has the shape AlbumSearchResultsPage lists ("json" array of albums), so it is handed
 * on as "SearchResultsJSON" and AlbumSearchResultsPage shows it.
 */
public class ArtistPage extends AlbumSearchResultsPage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("SearchResultsJSON", getIntent().getStringExtra("json"));
		super.onCreate(savedInstanceState);
	}
}
