package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.ArrayList;

/**
 * Host stand-in for the phone's SIM contacts provider (content://icc/adn), which Robolectric lacks.
 * It keeps the SIM's entries (name and number) in memory: query gives the columns name and number,
 * insert takes tag and number, and delete takes the where clause tag='NAME' AND number='NUMBER',
 * which the SIM provider reads itself (no selection arguments), removing one matching entry.
 */
public class SimProvider extends ContentProvider {
	private static final int ADN = 1;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI("icc", "adn", ADN);
	}

	private final ArrayList<String[]> entries = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		check(uri);
		MatrixCursor c = new MatrixCursor(new String[] { "name", "number" });
		for (String[] e : entries)
			c.addRow(new Object[] { e[0], e[1] });
		return c;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		check(uri);
		String tag = values.getAsString("tag");
		String number = values.getAsString("number");
		entries.add(new String[] { tag == null ? "" : tag, number == null ? "" : number });
		return ContentUris.withAppendedId(uri, entries.size());
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		String tag = null;
		String number = null;
		if (selection != null) {
			for (String part : selection.split("AND")) {
				String[] pair = part.split("=", 2);
				if (pair.length < 2)
					continue;
				String key = pair[0].trim();
				String value = unquote(pair[1].trim());
				if (key.equals("tag"))
					tag = value;
				else if (key.equals("number"))
					number = value;
			}
		}
		if (tag == null || number == null)
			return 0;
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i)[0].equals(tag) && entries.get(i)[1].equals(number)) {
				entries.remove(i);
				return 1;
			}
		}
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app does not update SIM entries");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static void check(Uri uri) {
		if (matcher.match(uri) != ADN)
			throw new IllegalArgumentException("Unknown URI " + uri);
	}

	private static String unquote(String s) {
		if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'"))
			return s.substring(1, s.length() - 1);
		return s;
	}
}
