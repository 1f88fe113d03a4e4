package com.alrora;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alrora.library.ConnectionDetector;
import com.alrora.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The music page, opened by openMusic() from the menus: searches songs, artists or albums, as
 * BooksPage does for books, and opens the matching results page with the extras
 * "SearchResultsJSON" (the reply, results under "json") and "Query".
 */
public class MusicPage extends ActionBarActivity implements RadioGroup.OnCheckedChangeListener {

	UserFunctions userFunction;
	ConnectionDetector detect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicpage);
		detect = new ConnectionDetector(getApplicationContext());
		userFunction = new UserFunctions(getApplicationContext());
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		((EditText) findViewById(R.id.checkin_restaurant_string)).setHint(R.string.musicpage_searchsong);
		((RadioGroup) findViewById(R.id.segmented2)).setOnCheckedChangeListener(this);

		((ImageView) findViewById(R.id.checkin_search_button)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String query = ((EditText) findViewById(R.id.checkin_restaurant_string)).getText().toString();

				if (query.equals("")) {
					Toast.makeText(getBaseContext(), R.string.please_enter_search_term, Toast.LENGTH_SHORT).show();
				} else if (detect.isConnectingToInternet()) {
					// The checked radio button picks the search type.
					if (((RadioButton) findViewById(R.id.radio0)).isChecked()) {
						new GetMusicSearchDetails().execute(query, "0");
					} else if (((RadioButton) findViewById(R.id.radio1)).isChecked()) {
						new GetMusicSearchDetails().execute(query, "1");
					} else if (((RadioButton) findViewById(R.id.radio2)).isChecked()) {
						new GetMusicSearchDetails().execute(query, "2");
					}
				} else {
					Toast.makeText(getBaseContext(), R.string.no_internet_connection_2, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Only the hint changes here. The search type is read from the radio buttons when the search
	 * button is pressed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			((EditText) findViewById(R.id.checkin_restaurant_string)).setHint(R.string.musicpage_searchsong);
			break;
		case R.id.radio1:
			((EditText) findViewById(R.id.checkin_restaurant_string)).setHint(R.string.musicpage_searchartist);
			break;
		case R.id.radio2:
			((EditText) findViewById(R.id.checkin_restaurant_string)).setHint(R.string.musicpage_searchalbum);
			break;
		}
	}

	/**
	 * args: the query, then "0" songs, "1" artists or "2" albums.
	 */
	private class GetMusicSearchDetails extends AsyncTask<String, Void, Bundle> {

		private ProgressDialog progressDialog;
		private Class<?> resultsPage;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MusicPage.this, "", "Getting results...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							GetMusicSearchDetails.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle = new Bundle();
			try {
				JSONObject json;
				if (args[1].equals("0")) {
					json = userFunction.getSongSearchResultsJSON(args[0]);
					resultsPage = SongSearchResultsPage.class;
				} else if (args[1].equals("1")) {
					json = userFunction.getArtistSearchResultsJSON(args[0]);
					resultsPage = ArtistSearchResultsPage.class;
				} else {
					json = userFunction.getAlbumSearchResultsJSON(args[0]);
					resultsPage = AlbumSearchResultsPage.class;
				}
				NextLevelBundle.putString("SearchResultsJSON", json.toString());
				NextLevelBundle.putString("Query", args[0]);
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The results page opens only when the "json" array has at least one entry.
					JSONArray NoOfResultsJSONArray = new JSONObject(NextLevelBundle.getString("SearchResultsJSON")).getJSONArray("json");
					if (NoOfResultsJSONArray.length() == 0) {
						Toast.makeText(getBaseContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent(getApplicationContext(), resultsPage);
						i.putExtras(NextLevelBundle);
						startActivity(i);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
