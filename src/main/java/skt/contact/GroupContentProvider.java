/*
 * A ContentProvider over one SQLite table in its own database file. UriMatcher sorts each Uri into
 * the whole collection or one row. query and insert accept only the collection Uri. delete and
 * update accept only an item Uri, whose id itemSelection and itemArgs fold into the caller's
 * selection. The helper made in onCreate opens the database on each call, so the file and table
 * are created on first use.
 */
package skt.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The user's groups, one row each: _id, group_name. "No group" is not a row; contacts without a
 * group carry GroupItem.GROUP_NONE_ID (-1), so the table starts empty. Rows come back in _id
 * order unless a sort order is given. An item Uri (CONTENT_URI/<id>) selects one row for delete
 * and update.
 */
public class GroupContentProvider extends ContentProvider {

	/**
	 * The matcher patterns, CONTENT_URI and the Uris that insert returns are all built from this
	 * authority, so changing it changes every Uri the provider answers.
	 */
	private static final String AUTHORITY = "skt.contact.GroupContentProvider";
	public static final Uri CONTENT_URI 
				= Uri.parse("content://" + AUTHORITY + "/groups");

	private static final String DATABASE_NAME 	 = "SKT_Group.db";
	/**
	 * Raising this runs onUpgrade, which here leaves the table as it is.
	 */
	private static final int 	DATABASE_VERSION = 1;
	private static final String TABLE_NAME 		 = "groupTable";

	/**
	 * CursorAdapter-based lists need a column named _id, which this provides.
	 */
	private static final String ID 			= "_id";
	private static final String GROUP_NAME 	= "group_name";
	private static final String[] ALL_COLUMNS = { ID, GROUP_NAME };
	private static final String DEFAULT_SORT_ORDER = ID + " ASC";

	private static final int GROUPS 	= 1;
	private static final int GROUP_ID 	= 2;

	private static final UriMatcher sUriMatcher;
	static {
		// Unknown Uris match NO_MATCH, so every method below throws for them.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "groups", GROUPS);
		// "#" matches digits only, so "groups/abc" is NO_MATCH and throws.
		sUriMatcher.addURI(AUTHORITY, "groups/#", GROUP_ID);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// With AUTOINCREMENT, SQLite never hands out the id of a deleted group again.
			db.execSQL("create table " + TABLE_NAME +
					   " ( " +
					   ID 			+ " integer primary key autoincrement, " +
					   GROUP_NAME 	+ " text not null" + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// An item Uri is rejected here, so one group is read with a selection on _id instead.
		if(sUriMatcher.match(uri) != GROUPS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if(projection == null) {
			projection = ALL_COLUMNS;
		}
		// An empty string is replaced as well as null.
		if(TextUtils.isEmpty(sortOrder)) {
			sortOrder = DEFAULT_SORT_ORDER;
		}

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(sUriMatcher.match(uri) != GROUPS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(TABLE_NAME, null, values);
		// A row without group_name breaks the not-null rule, and SQLiteDatabase.insert reports
		// that as -1, so the caller gets null.
		if(rowId < 0) {
			return null;
		}
		// For example, rowId 3 gives CONTENT_URI/3.
		return ContentUris.withAppendedId(CONTENT_URI, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// itemSelection is evaluated before itemArgs and throws for the collection Uri, so no
		// delete runs without an id.
		return db.delete(TABLE_NAME, itemSelection(uri, selection), itemArgs(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return db.update(TABLE_NAME, values, itemSelection(uri, selection), itemArgs(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		switch(sUriMatcher.match(uri)) {
		case GROUPS:
			return "vnd.android.cursor.dir/vnd.skt.contact.group";
		case GROUP_ID:
			return "vnd.android.cursor.item/vnd.skt.contact.group";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	// An item Uri adds "_id = ?" to the caller's selection, with the id as the first argument.
	private String itemSelection(Uri uri, String selection) {
		if(sUriMatcher.match(uri) != GROUP_ID) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if(TextUtils.isEmpty(selection)) {
			return ID + " = ?";
		}
		// The parentheses keep an OR in the caller's text inside the id test: "a OR b" with
		// groups/5 becomes "_id = ? AND (a OR b)" with args {"5", ...}.
		return ID + " = ? AND (" + selection + ")";
	}

	private String[] itemArgs(Uri uri, String[] selectionArgs) {
		// parseId reads the last path segment; both callers run itemSelection first, so the Uri is
		// already known to end in digits.
		String id = String.valueOf(ContentUris.parseId(uri));
		if(selectionArgs == null) {
			return new String[] { id };
		}
		String[] args = new String[selectionArgs.length + 1];
		args[0] = id;
		System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return args;
	}
}
