package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for Android's media provider (authority media), which Robolectric lacks. Android
 * calls it when an app of an old target SDK hands a file:// output to another app (the camera's
 * EXTRA_OUTPUT): the "scan_file" call enters the file as content://media/external/images/media/<n>,
 * and that URI is given to the other app in place of the file. A query of that URI gives
 * the file's _id and _data (its path), where the other app writes.
 */
public class MediaProvider extends ContentProvider {
	private final List<String> files = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method) && arg != null) {
			int n = files.indexOf(arg);
			if (n < 0) {
				files.add(arg);
				n = files.size() - 1;
			}
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n + 1));
		}
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA });
		long n = ContentUris.parseId(uri);
		if (n >= 1 && n <= files.size())
			c.addRow(new Object[] { n, files.get((int) n - 1) });
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
