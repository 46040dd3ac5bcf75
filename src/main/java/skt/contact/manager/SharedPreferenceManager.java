/*
 * Stores and reads four string values in two private SharedPreferences files: "key" and "ID" in
 * the Nate file, and "key" and "cmn" in the Cy file. Each save opens the file, removes the entry,
 * puts the new value and commits synchronously, so a later load through any instance built on a
 * Context of this app sees it. Each load returns the stored string, or an empty string when
 * nothing was saved, so callers cannot tell an unsaved value from a saved empty one.
 */
package skt.contact.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {
	private Context fcontext;
	/**
	 * Both files use the same entry name "key", so only the file name separates the Nate key from
	 * the Cy key.
	 */
	private final String NATEPREFS = "nateSharedPreferences";
	private final String CYPREFS = "cySharedPreferences";

	public SharedPreferenceManager(Context context) {
		fcontext = context;
	}

	public void saveNateKey(String key) {
		SharedPreferences settings = fcontext.getSharedPreferences(NATEPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();
		// Removing and then putting in one editor leaves just the new value, and commit writes it
		// to disk before returning, unlike apply.
		prefsPrivateEditor.remove("key");

		prefsPrivateEditor.putString("key", key);		
		prefsPrivateEditor.commit();

	}
	
	/**
	 * Writes entry "ID" in the same file that saveNateKey uses; the parameter is named key but
	 * holds the ID value.
	 */
	public void saveNateID(String key) {
		SharedPreferences settings = fcontext.getSharedPreferences(NATEPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();
		prefsPrivateEditor.remove("ID");
		
		prefsPrivateEditor.putString("ID", key);		
		prefsPrivateEditor.commit();
		
	}

	public void saveCyKey(String key) {
		SharedPreferences settings = fcontext.getSharedPreferences(CYPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();
		prefsPrivateEditor.remove("key");
		
		prefsPrivateEditor.putString("key", key);
		prefsPrivateEditor.commit();
	}
	
	/**
	 * Writes entry "cmn" in the Cy file, alongside the Cy key.
	 */
	public void saveCyCmn(String cmn) {
		SharedPreferences settings = fcontext.getSharedPreferences(CYPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();
		prefsPrivateEditor.remove("cmn");
		
		prefsPrivateEditor.putString("cmn", cmn);
		prefsPrivateEditor.commit();
	}
	

	/**
	 * Returns "" until saveNateKey has run at least once for this app.
	 */
	public String loadNateKey() {
		SharedPreferences settings = fcontext.getSharedPreferences(NATEPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();

		String key = settings.getString("key", "");

		return key;
	}
	
	public String loadNateID() {
		SharedPreferences settings = fcontext.getSharedPreferences(NATEPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();
		
		String key = settings.getString("ID", "");
		
		return key;
	}
	
	public String loadCyKey() {
		SharedPreferences settings = fcontext.getSharedPreferences(CYPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();

		String key = settings.getString("key", "");

		return key;
	}
	
	public String loadCyCmn() {
		SharedPreferences settings = fcontext.getSharedPreferences(CYPREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();

		String key = settings.getString("cmn", "");

		return key;
	}

}
