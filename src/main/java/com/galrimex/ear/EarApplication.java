/*
 * Sets up process-wide state once when the app starts. It creates one image loader that other code
 * reads through getImageLoader(), and it fills public fields with URL-ready text about the
 * install: the channel, the device id, the encoded device model and the app version. The signed-in
 * account, the credentials and the session token are plain mutable fields that other code sets and
 * reads. A lookup failure in onCreate is printed and swallowed, so every field assigned after the
 * failing step stays null.
 */
package com.galrimex.ear;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galrimex.ear.model.Entry;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EarApplication extends Application {

	public String appVersion;
	public String model;
	public String deviceId;
	public String channel;

	public DisplayMetrics displayMetrics = null;

	private ImageLoader imageLoader;
	public final ImageLoader getImageLoader() {
		return imageLoader;
	}

	private Entry account = null;

	public final void setAccount(Entry account) {
		this.account = account;
	}

	public final Entry getAccount() {
		return account;
	}

	/**
	 * Empty rather than null, so callers can compare or concatenate them before they are set.
	 */
	public String userId = "";
	public String password = "";

	public String sessionToken = "";

	private static final String TAG = EarApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		// The loader is created before the try block, so getImageLoader() returns it even when the
		// metadata lookup below fails.
		imageLoader = new ImageLoader(this.getApplicationContext());

		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			// The channel is read as an int from the application's manifest metadata and kept as
			// its decimal text.
			channel = String.valueOf(appInfo.metaData.getInt("A8_CHANNEL"));

			Log.d("ech", "=================" + channel);

			if (!channel.matches("[0-9]*")) {
				throw new UnknownError("FATAL ERROR:channel number error"
						+ channel);
			}

			deviceId = Utils.getDeviceId(this.getApplicationContext());

			// URLEncoder writes a space as '+', and the replace turns it into %20, so a model
			// named "Pixel 5" becomes "Pixel%205".
			model = URLEncoder.encode(Build.MODEL, "utf-8")
					.replace("+", "%20");
			appVersion = URLEncoder.encode(
					Utils.getAppVersion(EarApplication.this), "utf-8")
					.replace("+", "%20");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
