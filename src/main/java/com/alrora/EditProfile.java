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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONObject;

/**
 * Edits the user's city and country, opened by the profile page's edit button with the extras
 * "city", "country" and "email". The profile page closed itself, so a saved edit leads back to a
 * fresh profile page. Also leads to ChangePassword, with the same extras.
 */
public class EditProfile extends ActionBarActivity {

	UserFunctions userFunction;
	DatabaseHandler dh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofile);
		userFunction = new UserFunctions(getApplicationContext());
		dh = new DatabaseHandler(getApplicationContext());
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

		final Bundle UserBundle = getIntent().getExtras();
		((TextView) findViewById(R.id.editprofile_email)).setText(UserBundle.getString("email"));
		((EditText) findViewById(R.id.editprofile_city)).setText(UserBundle.getString("city"));
		((EditText) findViewById(R.id.editprofile_country)).setText(UserBundle.getString("country"));

		((Button) findViewById(R.id.editprofile_save)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String city = ((EditText) findViewById(R.id.editprofile_city)).getText().toString();
				String country = ((EditText) findViewById(R.id.editprofile_country)).getText().toString();
				new editProfile().execute(city, country);
			}
		});

		((Button) findViewById(R.id.editprofile_change_password)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(), ChangePassword.class);
				i.putExtras(UserBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	/**
	 * Sends city and country (no picture: imageSuccessCode "0"); on success 101 fetches the
	 * profile again, which also updates the stored copy, and opens it.
	 */
	private class editProfile extends AsyncTask<String, Void, Bundle> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(EditProfile.this, "",
					getResources().getString(R.string.global_loading_str), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							editProfile.this.cancel(true);
							progressDialog.cancel();
						}
					});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Bundle doInBackground(String... args) {
			Bundle NextLevelBundle = null;
			try {
				String user = dh.getUserDetails().get("consumerAlroraId");
				JSONObject json = userFunction.setUserEditProfile(args[0], args[1], "0", null, user,
						dh.getUserDetails().get("token"));
				if (json.getInt("success") == 101) {
					NextLevelBundle = new Bundle();
					NextLevelBundle.putString("Profile", userFunction.getUserProfile(user).toString());
				}
			} catch (Exception e) {
				NextLevelBundle = null;
			}
			return NextLevelBundle;
		}

		@Override
		protected void onPostExecute(Bundle NextLevelBundle) {
			progressDialog.dismiss();
			if (NextLevelBundle == null) {
				Toast.makeText(getBaseContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(getApplicationContext(), ProfilePageTest.class);
				i.putExtras(NextLevelBundle);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				finish();
			}
		}
	}
}
