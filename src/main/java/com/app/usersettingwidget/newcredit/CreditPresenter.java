/*
 * fetchUserDetail turns the server's JSON into a UserDetailP, or into null on any exception.
 * loadUserDetail runs it and routes the result to the view's updateUserDetail or showLoadError.
 * handleUserDetail spreads a detail's six counts into showStars.
 */
package com.app.usersettingwidget.newcredit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.activity.presenter.BasePresenter;
import com.app.model.protocol.UserDetailP;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/**
 * Loads the current user's detail from the app's server and shows it as credit stars.
 */
public class CreditPresenter extends BasePresenter {

	/** The setting that holds the user detail's address; it defaults to this machine. */
	public static final String SERVER_URL_PROPERTY = "credit.server.url";

	private final CreditView view;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public CreditPresenter(CreditView view) {
		this.view = view;
	}

	/** Fetches off the main thread; the detail, or the failure, reaches the view on the main thread. */
	public void loadUserDetail() {
		// A new thread for every call, so overlapping calls each post their own result.
		new Thread(() -> {
			UserDetailP detail = fetchUserDetail();
			mainHandler.post(() -> {
				// Null is the only failure signal fetchUserDetail gives.
				if (detail == null) {
					view.showLoadError();
				} else {
					view.updateUserDetail(detail);
				}
			});
		}).start();
	}

	public void handleUserDetail(UserDetailP detail) {
		view.showStars(detail.totalstar, detail.integrity, detail.integrity_stars,
				detail.mobile_stars, detail.idcard_stars, detail.album_stars);
	}

	private static UserDetailP fetchUserDetail() {
		String url = System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8080/user/detail");
		try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole body as one token; an empty body
			// makes next() throw, which ends as null.
			JSONObject json = new JSONObject(body.useDelimiter("\\A").next());
			UserDetailP detail = new UserDetailP();
			// getInt throws when a key is missing or its value can't be read as an int, so partial
			// JSON gives null rather than a half-filled detail.
			detail.totalstar = json.getInt("totalstar");
			detail.integrity = json.getInt("integrity");
			detail.integrity_stars = json.getInt("integrity_stars");
			detail.mobile_stars = json.getInt("mobile_stars");
			detail.idcard_stars = json.getInt("idcard_stars");
			detail.album_stars = json.getInt("album_stars");
			return detail;
		} catch (Exception e) {
			Log.w("CreditPresenter", "user detail not loaded", e);
			return null;
		}
	}
}
