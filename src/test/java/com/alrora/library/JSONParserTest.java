/*
 * Checks that getJSONFromUrl answers null, rather than throwing, when nothing listens at the
 * address.
 */
package com.alrora.library;

import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

	@Test
	public void unreachableServerGivesNull() throws Exception {
		int port;
		// Port 0 lets the system pick a free loopback port, and closing the socket at once leaves
		// that port with no listener, so the request is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "cloginmobile"));

		assertNull(new JSONParser(RuntimeEnvironment.getApplication())
				.getJSONFromUrl("http://127.0.0.1:" + port + "/cloginmobile/", params));
	}
}
