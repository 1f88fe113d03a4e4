package com.alrora;

import android.os.Bundle;

/**
 * The books of one author. Its callers put the getAuthorIdSearchJSON reply under "json"; it has
 * the shape BookResultsPage lists ("json" array of books), so it is handed on as
 * "SearchResultsJSON" and BookResultsPage shows it.
 */
public class AuthorBooksPage extends BookResultsPage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("SearchResultsJSON", getIntent().getStringExtra("json"));
		super.onCreate(savedInstanceState);
	}
}
