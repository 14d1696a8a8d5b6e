package in.dortetix.folders;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Saves the folder screens' values in the app's shared preferences.
 */
class Pref {

    private SharedPreferences preferences;

    Pref(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    void setSession(String key, String value) {
        // apply() writes to disk in the background, and the new value can be read at once.
        preferences.edit().putString(key, value).apply();
    }

}
