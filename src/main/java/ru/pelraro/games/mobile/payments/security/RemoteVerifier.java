/*
 * Asks a remote server over HTTP whether signed purchase data matches its signature. verify posts
 * the data, the signature, a uid from native code and a fixed platform code as a URL-encoded form
 * to a fixed host. It returns true only when the whole response body equals "1". Any other body,
 * and any exception while sending or reading, gives false.
 */
package ru.pelraro.games.mobile.payments.security;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RemoteVerifier implements Verifier {

	private static final String SIGNATURE = "signature";
	private static final String DATA = "data";
	private static final String PLATFORM = "p";
	private static final String URL = "/bank.php";
	private static final int SERVER_PORT = 80;
	private static final String UID = "uid";

	public RemoteVerifier() {
	}

	private static native String getUid();

	private static native String getHost();
	
	@Override
	public boolean verify(String signedData, String signature) {
		Logger.getAnonymousLogger().severe("verify");
		HttpHost target = new HttpHost("verify-server.example");
		HttpPost post = new HttpPost(URL);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair(DATA, signedData));
		nameValuePairs.add(new BasicNameValuePair(SIGNATURE, signature));
		// The uid comes from native code on each call, so the native library must already be
		// loaded before verify runs.
		nameValuePairs.add(new BasicNameValuePair(UID, getUid()));
		nameValuePairs.add(new BasicNameValuePair(PLATFORM, "2"));
		try {
			// If encoding fails, the stack trace is printed and the request is still sent, with no
			// form body.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpEntity entity = null;
		HttpClient defaultHttpCLient = new DefaultHttpClient();
		try {
			HttpResponse response = defaultHttpCLient.execute(target, post);
			entity = response.getEntity();
			// the server answers "1" when the purchase is valid
			if (EntityUtils.toString(entity).compareTo("1") == 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the true return, so the response content is consumed
			// once it has been read. An IOException while consuming does not change the result.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {

				}
			}
		}
		return false;
	}
}
