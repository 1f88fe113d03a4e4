package com.alrora.library;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

	private JSONObject post(String url, HttpEntity entity) throws Exception {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			return new JSONObject(EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8"));
		} finally {
			httpClient.close();
		}
	}
}
