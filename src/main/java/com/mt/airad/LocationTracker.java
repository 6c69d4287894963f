/*
 * Finds the device position, adds coarse address names and hands both to the ad requester. refresh
 * tries the last GPS fix, falls back to a network cell-tower lookup, and stops when the position
 * has barely moved since the one stored in preferences. Coordinates go into a map under LO and LA,
 * reverse geocoding adds P, C and A, and the map is stored in the config before ads are fetched.
 * Each lookup swallows its errors and reports them as null or default values.
 */
package com.mt.airad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationTracker {
	private Activity activity;
	private AdRequester adRequester;
	private LocationManager locationManager;
	private Criteria criteria;
	private HttpPost geocodePost = null;
	private String providerName;
	private PrefsStore prefs;
	private AdConfig config;
	/**
	 * The first position found is always sent without comparing it with the stored one.
	 */
	private boolean firstRun = true;
	protected LocationTracker(AirAD air) {
		this.activity = air.activity;
		this.locationManager = (LocationManager) this.activity
				.getSystemService(Context.LOCATION_SERVICE);
		this.adRequester = new AdRequester(air);
		this.prefs = PrefsStore.getInstance(activity);
		this.config = AdConfig.getInstance();
	}

	/**
	 * A one-off GET on its own client; only status 200 with valid JSON gives a result, anything
	 * else gives null. The client is shut down in every case.
	 */
	private JSONObject requestJson(String url) {
		JSONObject result = null;
		HttpGet request = new HttpGet(url);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = new JSONObject(EntityUtils.toString(response.getEntity()));
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	private boolean hasLocationPermission() {
		return PermissionChecker.hasPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Returns the last known fix of the best enabled provider for fine accuracy, low power and no
	 * cost, or null when GPS is off, none fits or access is refused. No new fix is requested, so
	 * the result may be stale.
	 */
	private Location getGpsLocation() {
		locationManager = (LocationManager) this.activity
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				try {
					criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
					criteria.setAltitudeRequired(false);
					criteria.setBearingRequired(false);
					criteria.setCostAllowed(false);
					criteria.setSpeedRequired(false);
					criteria.setPowerRequirement(Criteria.POWER_LOW);
					providerName = locationManager.getBestProvider(criteria,
							true);
					if (providerName != null) {
						Location location = locationManager.getLastKnownLocation(providerName);
						criteria = null;
						providerName = null;
						return location;
					}
				} catch (IllegalArgumentException e) {
				} catch (SecurityException e) {
				}
			}
		}
		return null;
	}

	// 获得基站信息
	private Location getCellLocation() {
		// Needs READ_PHONE_STATE and a GSM phone, else null. Sends the serving cell's id, area
		// code and operator codes to a geolocation endpoint and reads coordinates from the reply's
		// location object; any exception yields null.
		Location loc = null;
		DefaultHttpClient client = null;
		try {
			if (PermissionChecker.hasPermission(this.activity,
					Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager manager = (TelephonyManager) this.activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (manager != null
						&& manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
					GsmCellLocation location = (GsmCellLocation) manager
							.getCellLocation();
					if (location != null) {
						int cellid = location.getCid();
						int lac = location.getLac();
						
						// The operator string needs at least five characters: the first three are
						// the country code and the next two the network code, so "12345" gives 123
						// and 45, and later characters are dropped.
						if (manager.getNetworkOperator() != null&&!manager.getNetworkOperator().equals("")&&manager.getNetworkOperator().length()>=5) {

							int mcc=Integer.valueOf(manager.getNetworkOperator().substring(0, 3));
							int mnc=Integer.valueOf(manager.getNetworkOperator().substring(3, 5));
							
							JSONObject holder = new JSONObject();
							JSONArray array = new JSONArray();
							
							JSONObject data = new JSONObject();
							data.put("cell_id", cellid);
							data.put("location_area_code",
									lac);
							data.put("mobile_country_code",
									mcc);
							data.put("mobile_network_code",
									mnc);
							array.put(data);
							holder.put("version", "1.1.0");
						    holder.put("host", "maps.google.com");
						    holder.put("request_address", true);
							holder.put("cell_towers",array);
							client = new DefaultHttpClient();
							geocodePost = new HttpPost("http://www.google.hk/loc/json");
							geocodePost.setEntity(new StringEntity(holder.toString()));
							HttpResponse response = client.execute(geocodePost);
							BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
								StringBuffer sb = new StringBuffer();
							for (String s = br.readLine() ;s !=null; s = br.readLine()) {
						          sb.append(s);
					        }
							br.close();
							JSONObject reply = new JSONObject(sb.toString());
							loc = new Location("");
							try {
								loc.setLatitude(Double.parseDouble(reply.getJSONObject("location").getString("latitude")));
								loc.setLongitude(Double.parseDouble(reply.getJSONObject("location").getString("longitude")));
								geocodePost=null;
							} catch (Exception e) {
								loc = null;
							}

						}

					}
				}
			}
		} catch (Exception e) {
			loc = null;
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}

		return loc;

	}

	/**
	 * Runs the lookup only with fine-location permission and sends nothing without a position.
	 * After the first run, a position within the threshold of the stored one returns early, so no
	 * fetch happens.
	 */
	protected void refresh() {
		HashMap params = new HashMap();
		Location location = null;

		if (hasLocationPermission()) {
			location = getGpsLocation();

			if (location == null) {
				location = getCellLocation();
			}
		}
		if (location != null) {
			if (!firstRun) {
				if (isLocationUnchanged(location)) {
					return;
				}
			} else {
				firstRun = false;
			}

			params.put("LO", Double.toString(location.getLongitude()));
			params.put("LA", Double.toString(location.getLatitude()));
			this.adRequester.addLocationParams(params);

			String[] address = lookupAddress(location);
			params.put("P", address[0]);
			params.put("C", address[1]);
			params.put("A", address[2]);
			
			config.locationParams = params;
			this.adRequester.fetchAds(params);
		}
	}

	/**
	 * Unchanged means both coordinates, as floats, differ from the stored LO and LA by less than
	 * AdConfig.locationThreshold. The stored pair is overwritten only on change, so small moves
	 * add up against the last sent point until one axis crosses the threshold. refresh skips this
	 * on its first run, so the first position is not stored.
	 */
	protected boolean isLocationUnchanged(Location location) {
		double lo = location.getLongitude();
		double la = location.getLatitude();
		boolean locationUnchanged;
		if (Math.abs(prefs.getFloat("LO") - (float) lo) < AdConfig.locationThreshold
				&& Math.abs(prefs.getFloat("LA") - (float) la) < AdConfig.locationThreshold) {
			locationUnchanged = true;
		} else {
			locationUnchanged = false;
			prefs.putFloat("LO", (float) lo);
			prefs.putFloat("LA", (float) la);
		}
		return locationUnchanged;
	}

	/**
	 * Three names default to "0". If the last result's final address component is not China, only
	 * slot 0 gets that country name; otherwise up to four results are read from the end.
	 */
	protected String[] lookupAddress(Location loc) {
		String latitude = Double.toString(loc.getLatitude());
		String longitude = Double.toString(loc.getLongitude());
		String queryUrl = ("http://maps.google.com/maps/api/geocode/json?"
				+ "latlng=" + latitude + "," + longitude
				+ "&sensor=true&language=en");
		String[] result = { "0", "0", "0" };
		JSONObject response = this.requestJson(queryUrl);

		if (response == null)
			return result;

		try {
			if (!response.getString("status").equals("OK"))
				return result;

			List targettedTypes = Arrays.asList("administrative_area_level_1",
					"locality", "sublocality");
			JSONArray dataArray = response.getJSONArray("results");

			int arrayLength = dataArray.length();

			// An empty results array makes this index -1, which throws JSONException and returns
			// the defaults.
			JSONArray addressComponents = dataArray.getJSONObject(arrayLength - 1)
					.getJSONArray("address_components");

			String country = addressComponents.getJSONObject(
					addressComponents.length() - 1).getString("long_name");
			if (!country.equals("China")) {
				result[0] = country;
				return result;
			}

			int count = 0;
			// Each result whose first type is administrative_area_level_1, locality or sublocality
			// fills the next slot. Example: results ending sublocality, locality,
			// administrative_area_level_1, country skip the country at i = 0, then fill slots 0, 1
			// and 2.
			for (int i = 0; i < Math.min(arrayLength, 4) && count < 3; i++) {
				JSONArray dataItem = dataArray.getJSONObject(arrayLength
						- i - 1).getJSONArray("types");
				if (targettedTypes.contains(dataItem.getString(0))) {
					result[count++] = dataArray.getJSONObject(
							arrayLength - i - 1).getJSONArray(
							"address_components").getJSONObject(0).getString(
							"long_name");
				}
			}
			return result;
		} catch (JSONException e) {
			return result;
		}
	}
}
