/*
 * Robolectric tests drive the favourites screens end to end. Each test seeds three phone contacts
 * and starts the app. It waits until Address_Book lists them, then clicks through Favorites and
 * its add, delete and edit children. follow takes the intent the caller recorded on its shadow,
 * builds the child from it and idles the main looper so the child can settle. After a child
 * finishes, the tests pause and resume the Favorites controller so it shows the new state. stored
 * reads Favorites.db directly to check what the screens wrote.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import standin.Host;

/** Jobs 16-19: the favourites, reached from Address_Book's ibFavorite. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest extends OnPhone {
	/**
	 * Raw contact id of the first seeded phone contact. The e-mail and website rows are attached
	 * to it, and tests compare it with the _ID extra that Contact_View receives.
	 */
	private long hong;

	@Before
	public void phoneContacts() {
		hong = Host.addPhoneContact("홍길동", "01012345678");
		phoneData(hong, Email.CONTENT_ITEM_TYPE, "hong@example.com");
		phoneData(hong, Website.CONTENT_ITEM_TYPE, "hong.example.com");
		Host.addPhoneContact("이영희", "01099998888");
		Host.addPhoneContact("김철수", "0212345678");
		startApp();
		// The list may fill after startApp returns, so without this wait the tests could read an
		// empty book. Three is the number of contacts seeded above.
		waitFor(() -> book.getListView().getCount() >= 3);
	}

	/** An e-mail or website row the phone's own contacts app saved. */
	private static void phoneData(long rawId, String mimetype, String value) {
		// Only the raw contact id, the mimetype and DATA1 are set; DATA1 holds the address for
		// Email rows and the URL for Website rows.
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, mimetype);
		v.put(Data.DATA1, value);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, v);
	}

	/** Plays the host: starts the Activity the caller asked for. */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls, boolean forResult) {
		// forResult picks between the intent recorded by startActivityForResult and the one
		// recorded by startActivity, matching how the caller launched the child.
		ActivityController<T> c = follow(forResult ? shadowOf(from).getNextStartedActivityForResult().intent
				: shadowOf(from).getNextStartedActivity(), cls);
		// Running 50 ms of queued main-thread work lets the new Activity finish its posted setup
		// before the test inspects it.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return c;
	}

	/** Favorites.db's contact and picture ids, in contact id order. */
	private static String stored() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Favorites.db", 0, null);
		// Ordering by _num makes the result independent of the row order the edit screen writes. A
		// before/after comparison then checks only that each contact keeps its picture id. For
		// example, contacts 3 and 5 with picture ids 7 and 9 give "3:7 5:9 ".
		Cursor c = db.rawQuery("select _num, _pid from mainTable order by _num", null);
		String s = "";
		while (c.moveToNext())
			s += c.getString(0) + ":" + c.getString(1) + " ";
		c.close();
		db.close();
		return s;
	}

	private ActivityController<Favorites> openFavorites() {
		// Favorites is launched with plain startActivity, hence forResult false.
		book.findViewById(R.id.ibFavorite).performClick();
		return follow(book, Favorites.class, false);
	}

	/** Favorites_Add: ticks the given rows (name order) and confirms. */
	private static void addFavorites(ActivityController<Favorites> fav, int... rows) {
		fav.get().findViewById(R.id.ibFavoritesAdd).performClick();
		Favorites_Add add = follow(fav.get(), Favorites_Add.class, false).get();
		for (int r : rows) {
			// Row indexes follow the add list's order. Idling after each tick lets the checkbox
			// handler finish before the next click.
			row(add, android.R.id.list, r).findViewById(R.id.frCheckBox).performClick();
			idle();
		}
		// Confirming must finish Favorites_Add. No result is delivered back, so pausing and
		// resuming Favorites is what makes it show the new favourites.
		add.findViewById(R.id.faRightButton).performClick();
		assertTrue(add.isFinishing());
		fav.pause().resume();
		idle();
	}

	/** Job 16: star a contact in Contact_View, see it in Favorites, call/SMS/e-mail/minihompy, open it, unstar. */
	@Test
	public void favoriteFromContactViewListedCalledOpenedAndRemoved() {
		SQLiteDatabase contacts = book.openOrCreateDatabase("SKT_Contact.db", 0, null); // a minihompy id as Address_Add saves it
		// Puts a minihompy id on the seeded contact's row in the app's own table, so the ivHome
		// intent can be checked against it.
		contacts.execSQL("update mainTable set _miniid = 'hong77' where _dbid = ?", new Object[] { hong });
		contacts.close();
		ListView list = book.getListView();
		// Index 2 is expected to be hong's row in the book; starring it below is the only way this
		// test adds a favourite.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Contact_View cv = follow(book, Contact_View.class, true).get();
		cv.findViewById(R.id.ivFavorites).performClick();

		ActivityController<Favorites> fav = openFavorites();
		Favorites f = fav.get();
		String s = screen(f);
		assertTrue(s, s.contains("홍길동") && s.contains("010-1234-5678"));
		assertFalse(s, s.contains("김철수"));

		// Row 0 is the only favourite, so each icon acts on hong's number, e-mail address or
		// minihompy id.
		View r = row(f, R.id.container, 0);
		r.findViewById(R.id.ivCall).performClick();
		Intent call = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01012345678", call.getDataString());
		r.findViewById(R.id.ivSms).performClick();
		assertEquals("smsto:01012345678", shadowOf(f).getNextStartedActivity().getDataString());
		r.findViewById(R.id.ivEmail).performClick();
		Intent mail = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		// Only the ending is checked, so the mail URI's scheme and other parameters may vary.
		assertTrue(mail.getDataString(), mail.getDataString().endsWith("to=hong@example.com"));
		r.findViewById(R.id.ivHome).performClick();
		Intent hompy = shadowOf(f).getNextStartedActivity();
		assertEquals("com.btb.minihompy", hompy.getComponent().getPackageName());
		assertEquals("hong77", hompy.getStringExtra("MainId")); // the minihompy id, not the homepage

		ListView fl = (ListView) f.findViewById(R.id.container);
		// Clicking the row itself opens Contact_View for result, with the contact id as a String
		// extra.
		fl.performItemClick(r, 0, 0);
		Contact_View opened = follow(f, Contact_View.class, true).get();
		assertEquals(String.valueOf(hong), opened.getIntent().getStringExtra("_ID"));
		assertEquals("홍길동", ((TextView) opened.findViewById(R.id.tvName)).getText().toString());
		// Unstarring from the opened view and then resuming Favorites must drop the row.
		opened.findViewById(R.id.ivFavorites).performClick();
		fav.pause().resume();
		idle();
		assertFalse(screen(f).contains("홍길동"));
	}

	/** Job 17: Favorites_Add refuses an empty choice, stores the ticked contacts and no longer offers them. */
	@Test
	public void addFavoritesStoresTheTickedContacts() {
		ActivityController<Favorites> fav = openFavorites();
		fav.get().findViewById(R.id.ibFavoritesAdd).performClick();
		Favorites_Add add = follow(fav.get(), Favorites_Add.class, false).get();
		add.findViewById(R.id.faRightButton).performClick();
		// Confirming with nothing ticked shows the alarm and leaves the screen open.
		assertEquals("선택된 목록이\n없습니다.", alarm().szMsg);
		assertFalse(add.isFinishing());
		// Drops any intents still queued from the refused confirm, so the follow inside
		// addFavorites reads the new Favorites_Add start.
		shadowOf(fav.get()).clearNextStartedActivities();

		// Rows 0 and 2 are the first and last entries of the add list; the middle contact stays
		// out.
		addFavorites(fav, 0, 2);
		String s = screen(fav.get());
		assertTrue(s, s.contains("김철수") && s.contains("홍길동"));
		assertFalse(s, s.contains("이영희"));

		// A second add screen must offer only contacts that are not yet favourites.
		fav.get().findViewById(R.id.ibFavoritesAdd).performClick();
		Favorites_Add again = follow(fav.get(), Favorites_Add.class, false).get();
		s = screen(again);
		assertTrue(s, s.contains("이영희"));
		assertFalse(s, s.contains("김철수") || s.contains("홍길동"));
	}

	/** Job 18: Favorites_Delete refuses an empty choice and removes the ticked favourite only. */
	@Test
	public void deleteFavoritesRemovesTheTickedOne() {
		ActivityController<Favorites> fav = openFavorites();
		addFavorites(fav, 0, 1, 2);
		fav.get().findViewById(R.id.ibFavoritesDelete).performClick();
		Favorites_Delete del = follow(fav.get(), Favorites_Delete.class, false).get();
		del.findViewById(R.id.fdRightButton).performClick();
		assertEquals("선택된 목록이\n없습니다.", alarm().szMsg);
		// Only row 0 is ticked, so exactly that favourite goes and the other two remain.
		row(del, R.id.fdListView, 0).findViewById(R.id.frCheckBox).performClick();
		del.findViewById(R.id.fdRightButton).performClick();
		assertTrue(del.isFinishing());
		fav.pause().resume();
		idle();
		String s = screen(fav.get());
		assertTrue(s, s.contains("이영희") && s.contains("홍길동"));
		assertFalse(s, s.contains("김철수"));
	}

	/** Job 19: Favorites_Edit moves the chosen row up (the top one wraps to the end) and keeps each row's contact. */
	@Test
	public void reorderFavoritesMovesUpAndWraps() {
		ActivityController<Favorites> fav = openFavorites();
		addFavorites(fav, 0, 1, 2);
		// Contact-to-picture pairs taken before the edit, compared with the pairs after
		// confirming.
		String stored = stored();
		fav.get().findViewById(R.id.ibFavoritesEdit).performClick();
		Favorites_Edit edit = follow(fav.get(), Favorites_Edit.class, false).get();
		// Worked trace: favourites start as A, B, C. Moving row 2 up gives A, C, B. Moving row 0
		// up wraps it to the end, giving C, B, A, which is the order asserted below.
		row(edit, R.id.feListView, 2).findViewById(R.id.frRadioButton).performClick();
		edit.findViewById(R.id.ibUp).performClick();
		idle();
		row(edit, R.id.feListView, 0).findViewById(R.id.frRadioButton).performClick();
		edit.findViewById(R.id.ibUp).performClick();
		edit.findViewById(R.id.feRightButton).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(stored, stored()); // each contact keeps its picture id
		fav.pause().resume();
		idle();

		Favorites f = fav.get();
		String s = screen(f);
		assertTrue(s, s.indexOf("홍길동") < s.indexOf("이영희") && s.indexOf("이영희") < s.indexOf("김철수"));
		// After the reorder, row 0 must belong to hong for both calling and opening.
		View r = row(f, R.id.container, 0);
		r.findViewById(R.id.ivCall).performClick();
		assertEquals("tel:01012345678", shadowOf(f).getNextStartedActivity().getDataString());
		((ListView) f.findViewById(R.id.container)).performItemClick(r, 0, 0);
		assertEquals(String.valueOf(hong), shadowOf(f).getNextStartedActivityForResult().intent.getStringExtra("_ID"));
	}

	/** Rule: at most 42 favourites, both from Contact_View's star and from Favorites_Add. */
	@Test
	public void favoritesStopAtFortyTwo() {
		FavoritesManager fm = new FavoritesManager(book);
		// Writes 41 favourites (contact ids 1000 to 1040) straight into the store, so one more
		// tick reaches the cap.
		for (int i = 0; i < 41; i++)
			fm.insertDB(String.valueOf(1000 + i), "-1", "친구" + i, "010" + i, "", "");
		ActivityController<Favorites> fav = openFavorites();
		fav.get().findViewById(R.id.ibFavoritesAdd).performClick();
		Favorites_Add add = follow(fav.get(), Favorites_Add.class, false).get();
		// The first tick brings the total to 42, so the second tick is refused with the limit
		// alarm.
		row(add, android.R.id.list, 0).findViewById(R.id.frCheckBox).performClick();
		idle();
		row(add, android.R.id.list, 1).findViewById(R.id.frCheckBox).performClick();
		assertEquals("즐겨찾기는 42개까지\n추가가 가능합니다.", alarm().szMsg);
		add.findViewById(R.id.faRightButton).performClick();
		// Only the accepted tick is stored, so the count is 42, not 43.
		assertEquals(42, fm.getCount());

		ListView list = book.getListView();
		list.performItemClick(list.getChildAt(2), 2, 2);
		Contact_View cv = follow(book, Contact_View.class, true).get();
		// Starring from Contact_View is also refused, with favorites_notify, and the count stays
		// unchanged.
		cv.findViewById(R.id.ivFavorites).performClick();
		assertEquals(book.getString(R.string.favorites_notify), alarm().szMsg);
		assertEquals(42, fm.getCount());
	}
}
