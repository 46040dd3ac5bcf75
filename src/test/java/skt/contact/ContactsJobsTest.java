/*
 * Robolectric tests for the contact list tab. Each test seeds contacts through Host or through the
 * app's own provider (addFromOtherApp), with extra rows in the contacts Data table (addData). It
 * then starts Address_Book and drives rows, icons, the more menu and popups, checking screen text,
 * adapter counts and the Intents that were started. The helpers carry state from step to step, so
 * activities are opened in the order a user would open them. Each result goes back through back()
 * before the list is checked again.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_check_list_popup2;
import skt.contact.popup.nate_menu_popup;
import skt.contact.popup.nate_radio_list_popup;
import standin.Host;

/** Jobs 2, 4, 6, 7, 9, 10, 11 and 12 of JOBS.md: the contact list tab. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends OnPhone {
	/** Starts the app, closes the first-run notice and lets the sync fill the list. */
	private ListView start() {
		return startApp().getListView();
	}

	private String screen() {
		return screen(app.get());
	}

	/**
	 * Only rows currently laid out are searched, so a name scrolled off screen fails even when the
	 * adapter holds it.
	 */
	private View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.toptext)).getText().toString().equals(name))
				return list.getChildAt(i);
		throw new AssertionError(name + " not on screen");
	}

	/**
	 * position is zero-based: more(3) is the fourth entry, called "more menu 4" above.
	 */
	private void more(int position) {
		book.findViewById(R.id.ibMore).performClick();
		((nate_menu_popup) dialog()).lvItems.performItemClick(null, position, position);
		Host.idle();
	}

	/** More menu 4: waits for the count, answers Yes, waits for the merge; gives both messages. */
	private String[] merge() {
		// The first popup is the count question; popup(ask) then waits for a different one, the
		// result.
		more(3);
		nate_alarm ask = popup(null);
		ask.btYes.performClick();
		return new String[] { ask.szMsg, popup(ask).szMsg };
	}

	private static nate_alarm popup(Dialog not) {
		// At most 100 rounds, each running posted work and moving the main looper clock one
		// second, so delayed popups get up to 100 simulated seconds.
		for (int i = 0; i < 100; i++) {
			if (dialog() instanceof nate_alarm && dialog() != not && dialog().isShowing())
				return (nate_alarm) dialog();
			Host.idle();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		throw new AssertionError("no popup");
	}

	/**
	 * DATA1 holds the value and DATA2 the type for each kind used here: phone, e-mail, website and
	 * organization.
	 */
	private static void addData(long rawId, String mimetype, String data1, int data2) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, mimetype);
		v.put(Data.DATA1, data1);
		v.put(Data.DATA2, data2);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, v);
	}

	/** A contact another app gives through the app's provider (e-mail, minihompy id, birthday); its raw id. */
	private static long addFromOtherApp(String name, String cell, String email, String mini, int year) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("cellphone", cell);
		v.put("email", email);
		v.put("mini_hompy", mini);
		v.put("birth_year", year);
		v.put("birth_month", 5);
		v.put("birth_day", 12);
		v.put("solar_calender", true);
		RuntimeEnvironment.getApplication().getContentResolver().insert(SKTContentProvider.CONTENT_URI, v);
		// Takes the highest raw contact _ID, which is the one the provider insert just made, so
		// later Data rows join that contact.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID }, null, null, RawContacts._ID + " DESC");
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	/** Job 2: the search field filters by initial consonant and by number; the index bar jumps to a letter. */
	@Test
	public void searchFiltersTheListAndTheIndexBarJumps() {
		// One name for each initial consonant, a second name under the last one, and a Latin name:
		// 16 in all.
		String[] names = { "가나", "김철수", "나영", "다솜", "라라", "마음", "바다", "사랑", "아름", "자두", "차차", "카라",
				"타조", "하늘", "홍길동", "Alice" };
		for (int i = 0; i < names.length; i++)
			Host.addPhoneContact(names[i], "0101234" + (1000 + i));
		ListView list = start();
		assertEquals(names.length, list.getAdapter().getCount());

		EditText find = (EditText) book.findViewById(R.id.edfind);
		// The initial consonant keeps the two names that start with it.
		find.setText("ㅎ");
		Host.idle();
		String s = screen();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(s, s.contains("하늘") && s.contains("홍길동") && !s.contains("가나"));
		find.setText("41003");
		Host.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(screen().contains("다솜"));
		// Clearing the field brings back every row.
		find.setText("");
		Host.idle();
		assertEquals(names.length, list.getAdapter().getCount());

		// the index bar along the right edge: ㄷ is the 3rd of its 40 letters
		float x = list.getWidth() - 5, y = list.getHeight() * 2.5f / 40;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Host.idle();
		// After the jump, the first visible row is the first name under that letter.
		assertEquals("다솜", ((TextView) list.getChildAt(0).findViewById(R.id.toptext)).getText().toString());
	}

	/** Job 4: a row opens Contact_View; its call, SMS, e-mail, homepage, minihompy and send-by-SMS. */
	@Test
	public void viewShowsTheContactAndReachesTheOtherApps() {
		// The returned raw id lets the home number and website below join this same contact.
		long id = addFromOtherApp("박민수", "01055556666", "park@example.com", "parkms", 1980);
		addData(id, Phone.CONTENT_ITEM_TYPE, "0212345678", Phone.TYPE_HOME);
		addData(id, Website.CONTENT_ITEM_TYPE, "www.park.example", Website.TYPE_HOMEPAGE);
		Host.addPhoneContact("최하나", "0311112222");
		long many = addFromOtherApp("하여럿", "01000000000", "m0@example.com", "many", 1990);
		// With the rows from addFromOtherApp this makes 6 numbers, 6 e-mails and 4 websites: 16
		// items, as counted below.
		for (int n = 1; n < 6; n++) {
			addData(many, Phone.CONTENT_ITEM_TYPE, "0200000000" + n, Phone.TYPE_HOME);
			addData(many, Email.CONTENT_ITEM_TYPE, "m" + n + "@example.com", Email.TYPE_HOME);
		}
		for (int n = 0; n < 4; n++)
			addData(many, Website.CONTENT_ITEM_TYPE, "www.m" + n + ".example", Website.TYPE_HOMEPAGE);
		ListView list = start();
		list.performItemClick(row(list, "박민수"), 0, 0);
		Activity view = open(book);
		String s = screen(view);
		for (String t : new String[] { "박민수", "010-5555-6666", "02-1234-5678", "park@example.com",
				"www.park.example", "1980 - 5 - 12 (양)" })
			assertTrue(t + " in\n" + s, s.contains(t));

		// get(0) is the button of the first number, the mobile one; it dials the digits without
		// hyphens.
		views(view.getWindow().getDecorView(), R.id.ibCall).get(0).performClick();
		Intent i = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:01055556666", i.getDataString());
		views(view.getWindow().getDecorView(), R.id.ibSMS).get(0).performClick();
		assertEquals("smsto:01055556666", shadowOf(view).getNextStartedActivity().getDataString());
		view.findViewById(R.id.ibEmail).performClick();
		// The e-mail button opens a web mail page with the address as its to parameter.
		assertEquals("http://m.mail.nate.com/rd/pims/write/?to=park@example.com",
				shadowOf(view).getNextStartedActivity().getDataString());
		((View) view.findViewById(R.id.tvHompy).getParent()).findViewById(R.id.ibPlipPlop).performClick();
		assertEquals("http://www.park.example", shadowOf(view).getNextStartedActivity().getDataString());
		view.findViewById(R.id.ibMinihompy).performClick();
		i = shadowOf(view).getNextStartedActivity();
		// The ibMinihompy button starts a component in another package and passes the stored id as
		// MainId.
		assertEquals("com.btb.minihompy", i.getComponent().getPackageName());
		assertEquals("parkms", i.getStringExtra("MainId"));

		// send by SMS: four items to choose from; the first number and the e-mail are checked
		view.findViewById(R.id.ibSendPhoneNumber).performClick();
		Host.idle();
		nate_check_list_popup2 choose = (nate_check_list_popup2) dialog();
		// Four items: two numbers, the e-mail and the homepage.
		assertEquals(4, choose.lvItems.getAdapter().getCount());
		List<View> checks = views(choose.getWindow().getDecorView(), R.id.ivCheck);
		// Items 0 and 2, the first number and the e-mail, are checked here; the assertions below
		// show the other two stay out of the message.
		checks.get(0).performClick();
		checks.get(2).performClick();
		choose.btYes.performClick();
		i = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		String body = i.getStringExtra("sms_body");
		assertTrue(body, body.contains("01055556666") && body.contains("park@example.com"));
		assertFalse(body, body.contains("0212345678") || body.contains("www.park.example"));

		// with one item only, it goes to the SMS app at once
		view.finish();
		// The view is finished first, as the Back key would do, so back() can return its result to
		// book.
		back(book, view);
		list.performItemClick(row(list, "최하나"), 1, 0);
		view = open(book);
		view.findViewById(R.id.ibSendPhoneNumber).performClick();
		// A single item skips the chooser, and the message carries the name with the number.
		body = shadowOf(view).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(body, body.contains("최하나") && body.contains("0311112222"));

		// six numbers, each on its row; sixteen items to send, the last one too
		view.finish();
		back(book, view);
		list.performItemClick(row(list, "하여럿"), 2, 0);
		view = open(book);
		// The sixth number has its own row on the screen.
		assertTrue(screen(view).contains("020-0000-0005"));
		view.findViewById(R.id.ibSendPhoneNumber).performClick();
		Host.idle();
		choose = (nate_check_list_popup2) dialog();
		assertEquals(16, choose.lvItems.getAdapter().getCount());
		// getView builds row 15 even if the popup has not laid it out; its check selects the last
		// website alone.
		choose.lvItems.getAdapter().getView(15, null, choose.lvItems).findViewById(R.id.ivCheck).performClick();
		choose.btYes.performClick();
		body = shadowOf(view).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(body, body.contains("www.m3.example") && !body.contains("m0@example.com"));
	}

	/** Job 6: Contact_View's delete asks first; No keeps the contact, Yes removes it from the list. */
	@Test
	public void deleteAContactFromItsView() {
		Host.addPhoneContact("홍길동", "01012345678");
		Host.addPhoneContact("김철수", "0212345678");
		ListView list = start();
		list.performItemClick(row(list, "홍길동"), 1, 0);
		Activity view = open(book);
		view.findViewById(R.id.ibDelete).performClick();
		((nate_alarm) dialog()).btNo.performClick();
		assertFalse(view.isFinishing());
		view.findViewById(R.id.ibDelete).performClick();
		nate_alarm ask = (nate_alarm) dialog();
		view.recreate(); // the phone turns with the prompt up: the view, made anew, asks again
		Host.idle();
		assertTrue(dialog() != ask && dialog().isShowing());
		ask = (nate_alarm) dialog();
		assertEquals(view.getString(R.string.sure_to_delete), ask.szMsg);
		ask.btYes.performClick();
		// After recreate, the Activity behind the dialog is the new view, taken from the dialog's
		// context; its result goes back under the original intent.
		back(book, view.getIntent(), (Activity) ((ContextWrapper) ask.getContext()).getBaseContext());
		book.onResume();
		// book is resumed by hand, then settle lets the list refresh before the screen is read.
		settle();
		String s = screen();
		assertFalse(s, s.contains("홍길동"));
		assertTrue(s, s.contains("김철수"));
		assertEquals(1, list.getAdapter().getCount());
	}

	/** Job 7: more menu 1, nothing chosen gives a notice; two chosen are deleted with the progress popup. */
	@Test
	public void deleteChosenContacts() {
		Host.addPhoneContact("가나", "01011111111");
		Host.addPhoneContact("다라", "01022222222");
		Host.addPhoneContact("마바", "01033333333");
		ListView list = start();
		more(0);
		Activity pick = open(book);
		// Confirming with nothing checked shows the no-member notice.
		pick.findViewById(R.id.gmmRightButton).performClick();
		assertEquals(pick.getString(R.string.noMemberSelected), ((nate_alarm) dialog()).szMsg);
		List<View> boxes = views(pick.getWindow().getDecorView(), R.id.rsCheckBox);
		assertEquals(3, boxes.size());
		// The first and third boxes are checked, so only the middle contact should remain.
		boxes.get(0).performClick();
		boxes.get(2).performClick();
		pick.findViewById(R.id.gmmRightButton).performClick();
		((nate_alarm) dialog()).btYes.performClick();
		// The delete runs in the background; the picker finishes only when it is done.
		waitFor(() -> pick.isFinishing());
		back(book, pick);
		String s = screen();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(s, s.contains("다라") && !s.contains("가나") && !s.contains("마바"));
	}

	/** Long press on a call icon, then a number in the chooser (mobile, home) and Yes. */
	private static void chooseNumber(View call, int n) {
		assertTrue(call.performLongClick()); // the release does not dial too
		Host.idle();
		nate_radio_list_popup choose = (nate_radio_list_popup) dialog();
		// Two entries, mobile then home, so n = 1 picks home.
		assertEquals(2, choose.lvItems.getAdapter().getCount());
		views(choose.getWindow().getDecorView(), R.id.Ly_Item).get(n).performClick();
		choose.btYes.performClick();
		Host.idle();
	}

	/** Job 9: a long press on a call icon (Address_Book, Favorites, Group_View) picks the number it dials. */
	@Test
	public void longPressChoosesTheDefaultNumber() {
		long id = Host.addPhoneContact("홍길동", "01012345678");
		addData(id, Phone.CONTENT_ITEM_TYPE, "0298765432", Phone.TYPE_HOME);
		ListView list = start();
		chooseNumber(row(list, "홍길동").findViewById(R.id.ivCall), 1);
		String s = screen();
		// The row now shows the chosen home number in place of the mobile one.
		assertTrue(s, s.contains("0298765432") && !s.contains("010-1234-5678"));
		row(list, "홍길동").findViewById(R.id.ivCall).performClick();
		// A plain tap then dials the chosen default.
		assertEquals("tel:0298765432", shadowOf(book).getNextStartedActivity().getDataString());

		list.performItemClick(row(list, "홍길동"), 0, 0);
		Activity view = open(book);
		// The view adds the contact to Favorites, so the Favorites screen has one row.
		view.findViewById(R.id.ivFavorites).performClick();
		book.findViewById(R.id.ibFavorite).performClick();
		Activity fav = follow(shadowOf(book).getNextStartedActivity(), Favorites.class).get();
		View favRow = ((ListView) fav.findViewById(R.id.container)).getChildAt(0);
		// The default chosen in the list carries over to Favorites.
		assertEquals("02-9876-5432", ((TextView) favRow.findViewById(R.id.toptext2)).getText().toString());
		chooseNumber(favRow.findViewById(R.id.ivCall), 0);
		// The row is fetched again because the choice redraws the list.
		favRow = ((ListView) fav.findViewById(R.id.container)).getChildAt(0);
		assertEquals("010-1234-5678", ((TextView) favRow.findViewById(R.id.toptext2)).getText().toString());

		book.findViewById(R.id.ibGroup).performClick();
		Activity groups = open(book);
		ListView gl = (ListView) groups.findViewById(R.id.glGroupList);
		gl.performItemClick(gl.getChildAt(0), 0, 0);
		Activity members = open(groups);
		ListView ml = (ListView) members.findViewById(R.id.gvListView);
		// The mobile number chosen in Favorites shows here too, so all three screens share one
		// default.
		assertEquals("010-1234-5678", ((TextView) ml.getChildAt(0).findViewById(R.id.toptext2)).getText().toString());
		chooseNumber(ml.getChildAt(0).findViewById(R.id.ivCall), 1);
		ml.getChildAt(0).findViewById(R.id.ivCall).performClick();
		assertEquals("tel:0298765432", shadowOf(members).getNextStartedActivity().getDataString());
	}

	/** Job 10: a row's call, SMS, e-mail and minihompy icons; the dimmed e-mail of another row does nothing. */
	@Test
	public void rowIconsCallSmsMailAndMinihompy() {
		addFromOtherApp("박민수", "01055556666", "park@example.com", "parkms", 1980);
		Host.addPhoneContact("김철수", "0212345678");
		ListView list = start();
		View r = row(list, "박민수");
		r.findViewById(R.id.ivCall).performClick();
		Intent i = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		// The row icons pass the number with hyphens, unlike Contact_View's call button above.
		assertEquals("tel:010-5555-6666", i.getDataString());
		r.findViewById(R.id.ivSms).performClick();
		assertEquals("smsto:010-5555-6666", shadowOf(book).getNextStartedActivity().getDataString());
		r.findViewById(R.id.ivEmail).performClick();
		assertEquals("http://m.mail.nate.com/rd/pims/write/?to=park@example.com",
				shadowOf(book).getNextStartedActivity().getDataString());
		r.findViewById(R.id.ivHome).performClick();
		assertEquals("parkms", shadowOf(book).getNextStartedActivity().getStringExtra("MainId"));
		row(list, "김철수").findViewById(R.id.ivEmail).performClick();
		// A contact without an e-mail has a dimmed icon whose tap starts nothing.
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	/** Job 11: more menu 4 counts the duplicates, asks, merges them and tells how many. */
	@Test
	public void mergeDuplicateContacts() {
		Host.addPhoneContact("홍길동", "01012345678");
		Host.addPhoneContact("홍길동", "0298765432");
		Host.addPhoneContact("김철수", "0311112222");
		ListView list = start();
		assertEquals(3, list.getAdapter().getCount());
		String[] said = merge();
		// The count of duplicates comes first in both messages.
		assertEquals("1" + book.getString(R.string.marge_duplicate_address_msg), said[0]);
		assertEquals("1" + book.getString(R.string.marge_complite), said[1]);
		// Three rows become two once the equal names merge.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(row(list, "홍길동"), 1, 0);
		String s = screen(open(book));
		assertTrue(s, s.contains("010-1234-5678") && s.contains("02-9876-5432"));
	}

	/**
	 * The rules under job 11 (Address_Book with GoogleContactDBCtrl.isContactDuplicated / margeContacts):
	 * equal names in one group merge, numbers and e-mails joined once each, values one side lacks kept;
	 * another group, another company or another birthday keep contacts apart.
	 */
	@Test
	public void duplicateAndMergeRules() {
		long a = Host.addPhoneContact("홍길동", "01011112222");
		addData(a, Email.CONTENT_ITEM_TYPE, "hong@a.example", Email.TYPE_HOME);
		addData(a, Organization.CONTENT_ITEM_TYPE, "한빛상사", Organization.TYPE_WORK);
		// b shares a's mobile number, so after the merge it appears only once among three numbers.
		long b = Host.addPhoneContact("홍길동", "01011112222", "0233334444");
		addData(b, Email.CONTENT_ITEM_TYPE, "hong@b.example", Email.TYPE_HOME);
		Host.addPhoneContact("홍길동", "01055556666");
		addFromOtherApp("박민수", "01077778888", "park@example.com", "parkms", 1980);
		Host.addPhoneContact("박민수", "0311112222");
		addData(Host.addPhoneContact("김철수", "01000000001"), Organization.CONTENT_ITEM_TYPE, "가나물산", Organization.TYPE_WORK);
		addData(Host.addPhoneContact("김철수", "01000000002"), Organization.CONTENT_ITEM_TYPE, "다라전자", Organization.TYPE_WORK);
		addFromOtherApp("이영희", "01000000003", "", "", 1980);
		addFromOtherApp("이영희", "01000000004", "", "", 1981);
		Host.addPhoneContact("최하나", "01000000005");
		long other = Host.addPhoneContact("최하나", "01000000006");
		ListView list = start();
		DBManager db = new DBManager(book);
		db.loadDatabase();
		// Moves the second contact of the last equal-name pair from no group into a new group, so
		// the pair stays apart.
		db.updateContactGroupID(other, GroupItem.GROUP_NONE_ID, new GroupManager(book).addNewGroup("친구"));
		db.close();
		// The 11 rows become 8 after the merge: the three equal-name contacts become one (minus
		// 2), and the pair where only one has a birthday becomes one (minus 1).
		assertEquals(11, list.getAdapter().getCount());

		String[] said = merge();
		assertEquals("2" + book.getString(R.string.marge_duplicate_address_msg), said[0]);
		assertEquals("2" + book.getString(R.string.marge_complite), said[1]);
		assertEquals(8, list.getAdapter().getCount());
		EditText find = (EditText) book.findViewById(R.id.edfind);
		// Filtering brings the merged row onto the screen so row() can find it.
		find.setText("홍");
		Host.idle();
		list.performItemClick(row(list, "홍길동"), 0, 0);
		Activity view = open(book);
		String s = screen(view);
		assertEquals(3, views(view.getWindow().getDecorView(), R.id.tvPhoneNumber).size());
		for (String t : new String[] { "010-1111-2222", "02-3333-4444", "010-5555-6666", "hong@a.example",
				"hong@b.example", "한빛상사" })
			assertTrue(t + " in\n" + s, s.contains(t));
		view.finish();
		back(book, view);
		find.setText("박");
		Host.idle();
		list.performItemClick(row(list, "박민수"), 0, 0);
		s = screen(open(book));
		// The merged contact keeps the birthday and e-mail that only the provider-added side had.
		for (String t : new String[] { "010-7777-8888", "031-111-2222", "park@example.com", "1980 - 5 - 12 (양)" })
			assertTrue(t + " in\n" + s, s.contains(t));
	}

	/** Job 12: more menu's last entry shows the version screen; its button closes it. */
	@Test
	public void versionScreen() {
		start();
		// more(6) is the seventh and last entry.
		more(6);
		Intent i = shadowOf(book).getNextStartedActivity();
		Activity version = Robolectric.buildActivity(Version_View.class, i).setup().get();
		String s = screen(version);
		assertTrue(s, s.contains(version.getString(R.string.select_menu_8)) && s.contains("버전"));
		version.findViewById(R.id.closeVersionView).performClick();
		assertTrue(version.isFinishing());
	}
}
