package oz.viewer.ui.main;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The viewer's stored settings, in the app's default shared preferences.
 */
public class Pref {
	public static boolean getBool(Context context, String key, boolean def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
	}
}
