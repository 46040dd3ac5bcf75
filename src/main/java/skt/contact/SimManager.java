/*
 * Wraps a ContentResolver for the SIM contacts URI set in the constructor and queries, inserts and
 * deletes entries by their tag and number columns. The resolver, context and URI are static, so
 * every new instance replaces them for all instances.
 */
package skt.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SimManager {
	private static ContentResolver cr;
	private static Context mContext;
	private static Uri uri;
	
	public SimManager(Context context)
	{
		mContext = context;
		cr = mContext.getContentResolver();
		uri = Uri.parse("content://icc/adn");
	}
	
	public Cursor querySimData()
	{
		Cursor c = cr.query(uri, null, null, null, null);
		return c;
	}
	
	public int deleteContactFromSim(String name, String number)
	{
		int nResult = 0;
		// The SIM provider reads its where clause itself and takes no selection arguments.
		String where = "tag='" + name + "' AND number='" + number + "'";
		// Returns the provider's count of removed rows, which is 0 when nothing matched.
		nResult = cr.delete(uri, where, null);
		return nResult;
	}
	
	public Uri insertContactToSim(String name, String number)
	{
		ContentValues initialValues = new ContentValues(2);
		initialValues.put("tag", name);
		initialValues.put("number", number);
		return cr.insert(uri, initialValues);
	}
}
