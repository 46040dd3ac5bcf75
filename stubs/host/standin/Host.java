package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import skt.contact.SKT_Contact;

/**
 * Host stand-in: does what the phone does around the app before its start. It starts the server
 * stand-in, registers the Contacts, SIM and media provider stand-ins, gives the app the /data/data folders
 * Android would, and starts SKT_Contact, the program's start. The tab host stand-ins are named in
 * robolectric.properties. The tests and the start command (Start) both begin here.
 */
public final class Host {
	public static final String CONTACTS_DB = "/data/data/com.android.providers.contacts/databases/contacts2.db";

	private Host() {
	}

	/** A fresh phone: no contacts yet, no saved sync time. */
	public static void boot() {
		new File(CONTACTS_DB).delete();
		new File("/data/data/skt.contact/savedata.txt").delete();
		new File("/data/data/skt.contact").mkdirs();
		new File(CONTACTS_DB).getParentFile().mkdirs();
		ContactServer.start();
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(SimProvider.class, "icc");
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** A contact that another app (the phone's own contacts) saved: one raw contact, its name and numbers. */
	public static long addPhoneContact(String name, String... numbers) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long id = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		cr.insert(Data.CONTENT_URI, v);
		for (String n : numbers) {
			v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, id);
			v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, n);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			cr.insert(Data.CONTENT_URI, v);
		}
		return id;
	}

	/** Starts SKT_Contact as the launcher would, and lets its first work finish. */
	public static ActivityController<SKT_Contact> start() {
		ActivityController<SKT_Contact> c = Robolectric.buildActivity(SKT_Contact.class).setup();
		idle();
		return c;
	}

	/** Runs what the app posted to its main looper and the background threads' results. */
	public static void idle() {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** The texts the screen shows, one a line, in drawing order; then those of each dialog shown. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) {
				sb.append("--- dialog ---\n");
				collect(d.getWindow().getDecorView(), sb);
			}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0)
				t = ((TextView) v).getHint();
			if (t != null && t.toString().trim().length() > 0)
				sb.append(t.toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity a, File out) throws IOException {
		View root = a.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		out.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(out)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return out;
	}
}
