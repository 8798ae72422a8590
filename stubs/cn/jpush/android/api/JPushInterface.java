// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): there is no push service
// in this build, so the registration id is a random id made on first use and kept in
// SharedPreferences, stable for the install like the real one.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private JPushInterface() {
	}

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			// Unlike JPush, which gives an empty string before the device registers, this stub
			// always returns an id.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}
}
