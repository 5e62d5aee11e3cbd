/*
 * Static helpers that store int, string and boolean values and read back int and string values in
 * a private SharedPreferences file named by the caller, opening the file anew on every call. Each
 * put writes one key through its own editor, and each get returns the given default when the key
 * is absent.
 */
package valrarix.com.flashlight;

import android.content.Context;
import android.content.SharedPreferences;

class PreferenceStore {

    static void putInt(final Context context, final String SHARED_PREF_NAME, final String key, final int val){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        editor.apply();
    }

    static void putString(final Context context, final String SHARED_PREF_NAME, final String key, final String val){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.apply();
    }

    static void putBoolean(final Context context, final String SHARED_PREF_NAME, final String key, final boolean val){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    static int getInt(final Context context, final String SHARED_PREF_NAME, final String key, final int defaultValue){
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Same rules as getInt, for strings.
     */
    static String getString(final Context context, final String SHARED_PREF_NAME, final String key, final String defaultValue){
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

}
