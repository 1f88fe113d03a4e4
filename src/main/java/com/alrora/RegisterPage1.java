/*
 * Registration screen that checks the four form fields, sends them to the server on a background
 * task and acts on the numeric success code in the reply. The click handler validates on the
 * device and only then starts RegisterAsyncTask, which keeps the reply in the shared field json.
 * On code 101 the task replaces the local user record, then a nested task fetches the profile and
 * saves it, and only after that opens the next screen. Codes 0 and 404 show the server's message
 * instead. The progress dialog opened in onPreExecute is dismissed on every path, including
 * exceptions.
 */
package com.alrora;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrora.library.ConnectionDetector;
import com.alrora.library.DatabaseHandler;
import com.alrora.library.UserFunctions;

import org.json.JSONObject;

/**
 * The registration form, opened from LoginActivity and RegisterAfterSplash: name, username,
 * email and password (the form the logged-out sidebars show). On success the user is stored and
 * FriendSuggestionsOnRegister, the next registration step, opens.
 */
public class RegisterPage1 extends ActionBarActivity {

	/**
	 * Created in onCreate before the click listener is set, so both background tasks can use it.
	 * The one instance sends the request, clears local data and fetches the profile.
	 */
	UserFunctions userFunction;
	/**
	 * json is written by doInBackground on a worker thread and read in onPostExecute, which
	 * AsyncTask runs afterwards. jsonProfile holds the fetched profile only until it is saved.
	 */
	JSONObject json, jsonProfile;

	// JSON response keys
	private static String KEY_SUCCESS = "success";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CONSUMER_ALRORA_ID = "consumerAlroraId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click handler looks up registerName, registerUsername, registerEmail,
		// registerPassword and btnRegister in this layout, so they must stay in it.
		setContentView(R.layout.login_sidebar);
		userFunction = new UserFunctions(getApplicationContext());
		getSupportActionBar().setIcon(R.drawable.qbeekoiconnormal);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5F7DBD")));

		((Button) findViewById(R.id.btnRegister)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String firstname = ((EditText) findViewById(R.id.registerName)).getText().toString();
				String username = ((EditText) findViewById(R.id.registerUsername)).getText().toString();
				String email = ((EditText) findViewById(R.id.registerEmail)).getText().toString();
				String password = ((EditText) findViewById(R.id.registerPassword)).getText().toString();
				// The form has no fields for these, so the sidebars' fixed values are sent.
				String dateOfBirth = "1930-01-01";
				String gender = "";

				// The checks run in field order and stop at the first blank field, so with name
				// and e-mail both empty only the name toast shows. trim only decides blankness;
				// the values sent keep their spaces, so " a" goes out as " a".
				if (firstname.trim().length() == 0) {
					Toast.makeText(getBaseContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
				} else if (username.trim().length() == 0) {
					Toast.makeText(getBaseContext(), R.string.enter_username, Toast.LENGTH_SHORT).show();
				} else if (email.trim().length() == 0) {
					Toast.makeText(getBaseContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
				} else if (password.trim().length() == 0) {
					Toast.makeText(getBaseContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
				} else if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
					// The ten arguments in the order registerUserTest takes them; the empty strings
					// fill the fields this form does not collect.
					new RegisterAsyncTask().execute(new String[] { firstname, "", username, "", "", gender,
							dateOfBirth, email, password, "" });
				} else {
					Toast.makeText(getBaseContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The screens that open this one close themselves, so Back returns to RegisterAfterSplash.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), RegisterAfterSplash.class);
		startActivity(i);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		finish();
	}

	private class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// cancelable is true and the cancel listener does nothing, so Back hides the dialog
			// but the request carries on. onPostExecute still runs and may open the next screen.
			progressDialog = ProgressDialog.show(RegisterPage1.this, "", "Registering...", true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				// The reply goes into the field json as well as being returned, and onPostExecute
				// reads the field in every branch past the null check. Any exception, from the
				// network or from parsing, becomes null here.
				json = userFunction.registerUserTest(args[0], args[1], args[2], args[3], args[4], args[5], args[6],
						args[7], args[8], args[9]);
			} catch (Exception e) {
				return null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject jsonRet) {
			try {
				if (jsonRet == null) {
					Toast.makeText(getApplicationContext(), R.string.something_went_wrong_6, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else if (json.getInt(KEY_SUCCESS) == 101) {
					// user successfully registered: store the user as the other registration forms do
					final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					// The "user" object must carry name, email, consumerAlroraId and token. A
					// missing key throws JSONException, which the outer catch turns into the retry
					// toast.
					JSONObject json_user = json.getJSONObject("user");

					// Clear all previous data in database
					userFunction.logoutUser(getApplicationContext());
					db.addUser(json_user.getString(KEY_NAME), json_user.getString(KEY_EMAIL),
							json_user.getString(KEY_CONSUMER_ALRORA_ID), "{}");
					db.updateToken(json_user.getString("token"));
					// The stored company id is always written, as an empty string when the reply
					// has none.
					if (json_user.has("companyId"))
						db.updateCompanyId(json_user.getString("companyId"));
					else
						db.updateCompanyId("");
					final String alroraId = json_user.getString(KEY_CONSUMER_ALRORA_ID);
					// Starts only after the user, token and company id are written, and the next
					// screen opens only from its onPostExecute. FriendSuggestionsOnRegister
					// therefore starts with the profile already stored.
					new AsyncTask<Void, Void, JSONObject>() {
						@Override
						protected JSONObject doInBackground(Void... params) {
							try {
								return userFunction.getUserProfileAtLogin(alroraId);
							} catch (Exception e) {
								// A null profile makes jsonProfile.toString() throw in
								// onPostExecute, and the catch there shows the error toast. The
								// user stays on this form, while the rows written above remain in
								// the database.
								return null;
							}
						}

						@Override
						protected void onPostExecute(JSONObject profile) {
							try {
								jsonProfile = profile;
								db.updateProfileJSON(jsonProfile.toString());
								db.close();
								// Launch next registration step
								Intent dashboard = new Intent(getApplicationContext(), FriendSuggestionsOnRegister.class);
								// Together with finish() below, this keeps the registration form
								// off the back stack.
								dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(dashboard);
								overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
								progressDialog.dismiss();
								finish();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						}
					}.execute();
				} else if (json.getInt(KEY_SUCCESS) == 0) {
					// Code 0 is a refusal whose text comes from the server, such as the message
					// AccountsTest expects for an address that is already registered.
					progressDialog.dismiss();
					Toast.makeText(getBaseContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
				} else if (json.getInt(KEY_SUCCESS) == 404) {
					// The server's message is shown in a dialog
					final Dialog dialog = new Dialog(RegisterPage1.this);
					// The message dialog is built in code: a vertical layout holding the text and
					// an Ok button, inside a ScrollView so that a long message can scroll.
					LinearLayout ll_message = new LinearLayout(RegisterPage1.this);
					ll_message.setOrientation(LinearLayout.VERTICAL);
					ScrollView sv = new ScrollView(RegisterPage1.this);
					TextView tv_message = new TextView(RegisterPage1.this);
					tv_message.setText(json.getString("message"));
					ll_message.addView(tv_message);
					Button ok_button = new Button(RegisterPage1.this);
					ok_button.setText("Ok");
					ll_message.addView(ok_button);
					sv.addView(ll_message);
					ok_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(sv);
					dialog.show();
					// The progress dialog closes after the message dialog is shown, and the
					// message dialog stays open until Ok is pressed.
					progressDialog.dismiss();
				} else {
					// Any other code closes the progress dialog without a message and leaves the
					// form as it was filled.
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// Reached on JSON errors in the reply, for example a 101 reply that lacks its
				// "user" object.
				Toast.makeText(getApplicationContext(), R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	}
}
