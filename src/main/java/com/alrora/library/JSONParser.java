package com.alrora.library;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Posts a request to the server and parses the reply as a JSONObject. Every call keeps its own
 * state, so the many AsyncTasks that use it can run at once. A failure of any kind gives null.
 */
public class JSONParser {

	private Context context;

	public JSONParser(Context c) {
		context = c;
	}

	// Posts the name/value list as a form.
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			return post(url, new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public JSONObject sendRegistrationTest(String url, String firstname, String lastname, String username, String country, String city, String gender, String dateOfBirth, String email, String password, String confirmedPassword) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("firstname", firstname));
		params.add(new BasicNameValuePair("lastname", lastname));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("dateOfBirth", dateOfBirth));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("confirmedPassword", confirmedPassword));
		return getJSONFromUrl(url, params);
	}

	// A multipart upload: the text fields and, when there is one, the picture.
	public JSONObject sendEditProfile(String url, String country, String city, String imageSuccessCode, ByteArrayBody profilePic, String user, String token) {
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.addTextBody("country", country);
			builder.addTextBody("city", city);
			builder.addTextBody("imageSuccessCode", imageSuccessCode);
			builder.addTextBody("user", user);
			builder.addTextBody("token", token);
			if (profilePic != null) {
				builder.addPart("profilePic", profilePic);
			}
			return post(url, builder.build());
		} catch (Exception e) {
			return null;
		}
	}

	// The request body is written through HttpURLConnection: the android platform carries old
	// org.apache.http classes of its own, which httpclient's client classes clash with.
	private JSONObject post(String url, HttpEntity entity) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream os = connection.getOutputStream();
			entity.writeTo(os);
			os.close();
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			connection.disconnect();
		}
	}
}
