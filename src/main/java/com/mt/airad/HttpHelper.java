/*
 * Carries the ad traffic: postData sends an encoded payload and parses the reply as JSON, and
 * downloadImages fetches ad images as bitmaps. One shared instance keeps a pooled HTTP client
 * across posts, creating it lazily and rebuilding it on request. Endpoint addresses, payloads and
 * replies pass through Codec both ways. Neither method lets its caught errors escape; they yield
 * an empty map or null.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class HttpHelper {
	private HttpClient client;
	private HttpResponse response = null;
	private List nameValuePairs = null;
	private AdConfig config;
	private static HttpHelper instance = null;
	
	private HttpHelper() {
		
	}
	
	private HttpHelper(AirAD air) {
		this.config = AdConfig.getInstance();
	}
	
	/**
	 * The argument matters only on the first call; later calls return the existing instance
	 * whatever they pass.
	 */
	protected static HttpHelper getInstance(AirAD air) {
		if(HttpHelper.instance == null) {
			HttpHelper.instance = new HttpHelper(air);
		}
		return HttpHelper.instance;
	}
	
	private String decodeValue(String input) {
		return Codec.decode(input);
	}
	
	/**
	 * HTTP/1.1 with ISO-8859-1 as default charset, a fixed user agent and Expect: 100-continue;
	 * plain sockets serve port 80 and SSL port 443, pooled so several threads can share one
	 * client.
	 */
	private HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
        HttpProtocolParams.setUserAgent(params, "airad-1.2/java/android");
		HttpProtocolParams.setUseExpectContinue(params, true);

        // Create and initialize scheme registry 
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}

	private String encodeValue(String input) {
		return Codec.encode(input);
	}
	
	/**
	 * A shut-down client cannot be reused, so postData builds a new one right after this.
	 */
	private void closeConnections() {
		if(this.client!=null)
			if ((this.client.getConnectionManager() != null)) {
				this.client.getConnectionManager().shutdown();
			}
	}
	
	/**
	 * Walks config.imageKeys in order; each key present in the map has its URL fetched with a
	 * 10-second connect timeout and the decoded bitmap stored under the same key. A non-200 reply
	 * just skips that key, but a bad or missing URL or an I/O error clears what was fetched, so an
	 * error returns an empty map rather than a partial one.
	 */
	protected HashMap downloadImages(HashMap images) {
		 HashMap result = new HashMap();
		   try {
			   String[] keys = this.config.imageKeys;
					for (int index=0; index<keys.length; index++){
						if(images.containsKey(keys[index])){
								URL url = new URL((String)images.get(keys[index]));
			              HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			                connection.setRequestMethod("GET");
			                connection.setConnectTimeout(10000);
			                connection.setDoInput(true);
			                connection.connect();
			                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				                	InputStream inStream = connection.getInputStream();
									Bitmap bitmap = BitmapFactory.decodeStream(inStream);
									result.put(keys[index], bitmap);
									inStream.close();
							}
			                connection.disconnect();
						}
					}
		     }catch (MalformedURLException e) {
		    	 result.clear();
		     }catch (NullPointerException e) {
		    	 result.clear();
		     }catch (IOException e) {
		    	 result.clear();
		     }
		return result;
	}
	
	/**
	 * Returns the decoded reply as JSON, or null for a null payload, a non-200 status or any
	 * caught error. With changeReadTimeoutFlag set, the shared client is shut down and rebuilt
	 * first; readTimeOut becomes this request's connection timeout through its own params object.
	 */
	protected JSONObject postData(boolean changeReadTimeoutFlag, String postTimeoutParameter, int readTimeOut, String urlParameter, String dataParameter) {
		HttpPost httpPost = null;

		JSONObject result = null;
		try {
		    if(changeReadTimeoutFlag){
		    	this.closeConnections();
		    	this.client = null;
		    	this.client = this.createHttpClient();
		    }
			if (this.client == null) {
				this.client = this.createHttpClient();	
			}	
			
			// Set the timeout in milliseconds until a connection is established.
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, readTimeOut);
			
			// This check comes after client setup, so a null payload still creates or rebuilds the
			// client.
			if(dataParameter == null) return result;

			httpPost = new HttpPost(decodeValue(urlParameter));
            nameValuePairs = new ArrayList();
            // One form field named data carries the encoded payload, sent as UTF-8.
            nameValuePairs.add(new BasicNameValuePair("data", encodeValue(dataParameter)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            httpPost.setParams(params);
			this.response = client.execute(httpPost);
			if (this.response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resultStr = EntityUtils.toString(this.response.getEntity());
				if (resultStr != null) {
					result = new JSONObject(decodeValue(resultStr));
				}
			} else {
				// Consuming the body releases the pooled connection for reuse.
				EntityUtils.consume(this.response.getEntity());
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it has to be caught first; the dot
			// count in each log line tells the caught type apart.
			Logger.log(".");
		} catch (IOException e) {
			Logger.log("..");
		} catch (JSONException e) {
			Logger.log("...");
		} catch (NullPointerException e) {
			Logger.log("....");
		} catch (ParseException e) {
			Logger.log(".....");
		} catch (java.lang.IllegalStateException e) {
			Logger.log("......");
		} finally {
			this.response = null;
		}
		
		return result;
	}
}
