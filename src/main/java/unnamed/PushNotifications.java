/*
 * Keeps one shared set of push registrations, one per server endpoint, and registers each with the
 * push service's registration id once one is known. Adding a registration either registers it
 * right away or starts the push setup, which checks the sender id and device support and then
 * registers everything. On an animated site switch it asks every endpoint to unregister with the
 * stored credentials, removes those credentials and forgets all registrations.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.error.KurogoError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PushNotifications implements SiteListener {

	// Singleton.
	private static PushNotifications instance = null;

	// Push registrations, keyed by endpoint.
	private HashMap registrations = new HashMap();

	public String registrationId = null;

	/**
	 * The first call creates the instance and adds it as a site listener, so that switch events
	 * reach it.
	 */
	public static PushNotifications getInstance() {
		if (instance == null) {
			instance = new PushNotifications();
			KurogoSite.addListener(instance);
		}

		return instance;
	}

	/**
	 * When a registration for the same endpoint is already stored, the stored one is kept, yet the
	 * object passed in is still the one registered.
	 */
	public final void addRegistration(PushRegistration r) {
		if (!registrations.containsKey(r.endpoint))
			registrations.put(r.endpoint, r);

		// Without a known id the setup runs instead; if the registrar already holds an id, every
		// stored endpoint is registered with it.
		if ((registrationId != null) && (registrationId.length() > 0)) {
			r.register(registrationId);
		}
		else {
			startGcmRegistration();
		}
	}

	@Override
	public final boolean onSiteConfigLoaded(KurogoSite site) {
		return false;
	}

	@Override
	public final void onSiteLoaded(KurogoSite site) {
	}

	@Override
	public final void onSwitchStarted(boolean animated) {

		if (animated) {
			// The credentials are shared by every endpoint, so they are read once, before the
			// first endpoint removes the stored copies.
			String deviceId = PushRegistration.getDeviceId();
			String passKey = PushRegistration.getPassKey();
			Iterator i = registrations.values().iterator();
			while (i.hasNext()) {

				final PushRegistration registration = (PushRegistration) i.next();
				boolean haveRegistration = false;

				// An endpoint is unregistered only when both stored credentials are non-empty.
				haveRegistration = !(deviceId.equals("") || passKey.equals(""));

				if (haveRegistration) {
					final String deviceIdFinal = deviceId;
					final String passKeyFinal = passKey;

					KurogoSite site = KurogoSite.getRootSite();
					// The stored credentials are removed before any request is sent.
					site.removeString("notifications.device_id");
					site.removeString("notifications.pass_key");

					if ((deviceIdFinal.length() != 0) && (passKeyFinal.length() != 0)) {

						// The query sent to the endpoint's unregister call holds platform,
						// device_id and pass_key, each as a one-element list.
						HashMap params = PushRegistration.defaultParams();

						ArrayList deviceIdList = new ArrayList();
						deviceIdList.add(deviceIdFinal);
						params.put("device_id", deviceIdList);
						ArrayList passKeyList = new ArrayList();
						passKeyList.add(passKeyFinal);
						params.put("pass_key", passKeyList);

						ApiRequest request = new ApiRequest(registration.endpoint, "unregister");
						request.queryParams = params;
						request.parser = new BooleanParser();
						request.callback = new ResponseCallback() {

							public void onResult(Object result, KurogoError error) {
								// The response only decides whether a warning is logged; nothing
								// is retried.
								if ((!(result instanceof Boolean)) || ((Boolean) result == false)) {
									Logger.logWarning("KurogoNotifications", "Unexpected response when unregistering push notifications");
								}
							}
						};
						request.execute();
					}
				}
			}
			// Registrations are dropped whatever the server answers, so later additions start from
			// an empty set.
			registrations.clear();
		}

	}

	@Override
	public final boolean handleError(KurogoError error) {
		return false;
	}

	public final void registerAll() {
		Iterator i = registrations.values().iterator();
		while (i.hasNext()) {
			PushRegistration registration = (PushRegistration) i.next();
			registration.register(registrationId);
		}
	}

	public final void startGcmRegistration() {
		if (registrations.size() == 0) return;

		final Context c = KurogoApplication.getInstance();

		String senderId = AppUtils.getConfigString("GCM_SENDER_ID");

		if ((senderId == null) || (senderId.length() == 0)) {
			Logger.logWarning("KurogoNotifications", "Sender ID for messaging is not set! Notifications will not be available");
			return;
		}

		try {
			int sdkVersion = Build.VERSION.SDK_INT;
			// Below API level 8, or without the Google services framework package, notifications
			// are turned off with a warning.
			if (sdkVersion < 8) { throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + sdkVersion + ")"); }

			PackageManager pm = c.getPackageManager();
			boolean gsf = true;
			try {
				pm.getPackageInfo("com.google.android.gsf", 0);
			} catch (PackageManager.NameNotFoundException e) {
				gsf = false;
			}

			if (!gsf) { throw new UnsupportedOperationException("Device does not have package com.google.android.gsf"); }
		} catch (UnsupportedOperationException e) {
			Logger.logWarning("KurogoNotifications", "Notifications not supported on this device!");
			return;
		}

		PushRegistrar.prepare(c);
		// An empty id from the registrar means none is held, so the registrar is reset and asked
		// to register with the sender id. Otherwise every endpoint is registered with the id it
		// holds.
		registrationId = PushRegistrar.getRegistrationId(c);
		if (registrationId.equals("")) {
			String[] senderIdList = { senderId };
			PushRegistrar.reset(c);
			PushRegistrar.register(c, senderIdList);
		}
		else {
			registerAll();
		}
	}
}
