/*
 * Keeps raw contacts and data rows in one SQLite file and answers the raw_contacts, data and
 * contacts URIs from those tables and two views, doing less than Android's Contacts provider where
 * marked below.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import java.io.File;

/**
 * Host stand-in for Android's Contacts provider (authority com.android.contacts), which Robolectric
 * lacks. It keeps raw contacts and their data rows in SQLite at the path Android uses,
 * /data/data/com.android.providers.contacts/databases/contacts2.db, whose modification time the app
 * compares with the time it saved after its last sync. One contact per raw contact, with the same id.
 * URIs: raw_contacts[/#] (insert, query, delete; a delete marks the raw contact deleted, and with
 * caller_is_syncadapter=true removes it and its data), data[/#] (insert, query, update, delete;
 * rows carry display_name and photo_id of their contact), contacts[/#] (query) and contacts/#/photo
 * (the contact's photo row). Deleted raw contacts do not show in data or contacts.
 */
public class ContactsProvider extends ContentProvider {
	public static final String DB_PATH = "/data/data/com.android.providers.contacts/databases/contacts2.db";

	private static final String NAME_TYPE = "vnd.android.cursor.item/name";
	private static final String PHOTO_TYPE = "vnd.android.cursor.item/photo";

	private static final int RAW_CONTACTS = 1;
	private static final int RAW_CONTACTS_ID = 2;
	private static final int DATA = 3;
	private static final int DATA_ID = 4;
	private static final int CONTACTS = 5;
	private static final int CONTACTS_ID = 6;
	private static final int CONTACTS_ID_PHOTO = 7;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_CONTACTS_ID);
		matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
		matcher.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ID);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACTS_ID);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACTS_ID_PHOTO);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		File file = new File(DB_PATH);
		file.getParentFile().mkdirs();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// plain rollback journal: every change lands in contacts2.db itself
		db.disableWriteAheadLogging();
		db.execSQL("CREATE TABLE IF NOT EXISTS raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_id INTEGER, account_name TEXT, account_type TEXT,"
				+ " deleted INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0)");
		StringBuilder data = new StringBuilder("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
				+ " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
				+ " data_version INTEGER NOT NULL DEFAULT 0");
		for (int i = 1; i <= 14; i++)
			data.append(", data").append(i).append(" TEXT");
		data.append(", data15 BLOB)");
		db.execSQL(data.toString());

		// display_name comes only from the first name row's data1, whereas Android's provider
		// falls back to other kinds such as nickname, email or phone when no name is present.
		String displayName = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = raw_contacts._id"
				+ " AND n.mimetype = '" + NAME_TYPE + "' ORDER BY n._id LIMIT 1)";
		String photoId = "(SELECT p._id FROM data p WHERE p.raw_contact_id = raw_contacts._id"
				+ " AND p.mimetype = '" + PHOTO_TYPE + "' AND p.data15 IS NOT NULL ORDER BY p._id LIMIT 1)";
		StringBuilder view = new StringBuilder("CREATE VIEW IF NOT EXISTS view_data AS SELECT data._id AS _id,"
				+ " data.raw_contact_id AS raw_contact_id, raw_contacts.contact_id AS contact_id,"
				+ " data.mimetype AS mimetype, data.is_primary AS is_primary,"
				+ " data.is_super_primary AS is_super_primary, data.data_version AS data_version");
		for (int i = 1; i <= 15; i++)
			view.append(", data.data").append(i).append(" AS data").append(i);
		view.append(", ").append(displayName).append(" AS display_name, ").append(photoId).append(" AS photo_id")
				.append(" FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id")
				.append(" WHERE raw_contacts.deleted = 0");
		db.execSQL(view.toString());
		db.execSQL("CREATE VIEW IF NOT EXISTS view_contacts AS SELECT raw_contacts._id AS _id, "
				+ displayName + " AS display_name, " + photoId + " AS photo_id"
				+ " FROM raw_contacts WHERE raw_contacts.deleted = 0");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (matcher.match(uri)) {
		case RAW_CONTACTS:
			qb.setTables("raw_contacts");
			break;
		case RAW_CONTACTS_ID:
			qb.setTables("raw_contacts");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case DATA:
			qb.setTables("view_data");
			break;
		case DATA_ID:
			qb.setTables("view_data");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case CONTACTS:
			qb.setTables("view_contacts");
			break;
		case CONTACTS_ID:
			qb.setTables("view_contacts");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case CONTACTS_ID_PHOTO:
			qb.setTables("view_data");
			qb.appendWhere("_id = photo_id AND contact_id = " + Long.parseLong(uri.getPathSegments().get(1)));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Cursors get no notification URI and no change calls notifyChange, unlike Android's
		// provider, which notifies observers of the contacts authority.
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long before = new File(DB_PATH).lastModified();
		Uri result;
		switch (matcher.match(uri)) {
		case RAW_CONTACTS: {
			// Only account name and type are kept, whereas Android's provider stores the other raw
			// contact columns given too.
			ContentValues v = new ContentValues();
			v.put("account_name", values == null ? null : values.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
			v.put("account_type", values == null ? null : values.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE));
			long id = db.insertOrThrow("raw_contacts", null, v);
			ContentValues c = new ContentValues();
			// Each raw contact becomes its own contact with the same id, whereas Android's
			// provider aggregates raw contacts into contacts.
			c.put("contact_id", id);
			db.update("raw_contacts", c, "_id = ?", new String[] { String.valueOf(id) });
			result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
			break;
		}
		case DATA: {
			Long rawId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
			if (rawId == null || !exists(rawId))
				throw new IllegalArgumentException("raw_contact_id " + rawId + " does not exist");
			// Changing data rows leaves the raw contact's dirty flag untouched, whereas Android's
			// provider sets it for callers that are not sync adapters.
			long id = db.insertOrThrow("data", null, values);
			result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
			break;
		}
		default:
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		changed(before);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		long before = new File(DB_PATH).lastModified();
		int count;
		switch (matcher.match(uri)) {
		case DATA:
			count = db.update("data", values, selection, selectionArgs);
			break;
		case DATA_ID:
			count = db.update("data", values, where("_id = " + ContentUris.parseId(uri), selection), selectionArgs);
			break;
		// Updating raw_contacts or contacts throws here, though Android's provider accepts it.
		default:
			throw new IllegalArgumentException("Cannot update " + uri);
		}
		if (count > 0)
			changed(before);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		long before = new File(DB_PATH).lastModified();
		int count;
		switch (matcher.match(uri)) {
		case RAW_CONTACTS:
		case RAW_CONTACTS_ID: {
			String where = selection;
			if (matcher.match(uri) == RAW_CONTACTS_ID)
				where = where("_id = " + ContentUris.parseId(uri), selection);
			if ("true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER))) {
				db.beginTransaction();
				try {
					db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts"
							+ (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
					count = db.delete("raw_contacts", where, selectionArgs);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} else {
				ContentValues v = new ContentValues();
				v.put("deleted", 1);
				v.put("dirty", 1);
				count = db.update("raw_contacts", v, where("deleted = 0", where), selectionArgs);
			}
			break;
		}
		case DATA:
			count = db.delete("data", selection, selectionArgs);
			break;
		case DATA_ID:
			count = db.delete("data", where("_id = " + ContentUris.parseId(uri), selection), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from " + uri);
		}
		if (count > 0)
			changed(before);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (matcher.match(uri)) {
		case RAW_CONTACTS:
			return ContactsContract.RawContacts.CONTENT_TYPE;
		case RAW_CONTACTS_ID:
			return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
		case DATA:
			return ContactsContract.Data.CONTENT_TYPE;
		case CONTACTS:
			return ContactsContract.Contacts.CONTENT_TYPE;
		case CONTACTS_ID:
			return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
		default:
			return null;
		}
	}

	private boolean exists(long rawId) {
		Cursor c = db.query("raw_contacts", new String[] { "_id" }, "_id = ?", new String[] { String.valueOf(rawId) },
				null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String where(String first, String selection) {
		if (selection == null || selection.length() == 0)
			return first;
		return "(" + first + ") AND (" + selection + ")";
	}

	/**
	 * A change always moves the file's modification time on, even within the clock's resolution, so
	 * that the app's comparison with its saved time sees it.
	 */
	private static void changed(long before) {
		File file = new File(DB_PATH);
		long now = System.currentTimeMillis();
		file.setLastModified(now > before ? now : before + 1);
	}
}
