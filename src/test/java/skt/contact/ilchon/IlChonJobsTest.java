/*
 * Drives the friends tab of a Robolectric-run app against ContactServer. Each UI test opens the
 * tab, logs in through the form and polls the list view until the expected number of friend rows
 * is drawn before asserting. The field il holds the IlChon_Login that the latest openTab found, so
 * every view lookup follows the newest activity. Two tests bypass the UI: they call NetworkManager
 * and GoogleContactDBCtrl directly and read results from messages posted to a main-looper Handler
 * and from the contacts provider.
 */
package skt.contact.ilchon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.OnPhone;
import skt.contact.R;
import skt.contact.manager.NetworkManager;
import skt.contact.manager.NetworkManager.Network_Result;
import skt.contact.nateon.Buddy_State;
import skt.contact.popup.nate_alarm;
import standin.ContactServer;
import standin.Host;

/** Jobs 31-35: the friends tab (IlChon_Login) against the server stand-in's Cyworld accounts. */
@RunWith(RobolectricTestRunner.class)
public class IlChonJobsTest extends OnPhone {
	/**
	 * Goes stale once app is destroyed; it must be reassigned by openTab before any view lookup.
	 */
	private IlChon_Login il;

	@After
	public void resetLogins() {
		// The login fields are statics on NetworkManager, so a test that never started the app has
		// to clear them here itself.
		if (app == null) // else SKT_Contact.onDestroy resets the login statics
			NetworkManager.reset_IDPWInfo();
	}

	/** Job 31: the login's own checks, the 한/영 fix of a password typed in Hangul, then the list. */
	@Test
	public void loginChecksItsFieldsFixesHangulAndShowsTheFriends() {
		openTab();
		// Pressing login on an empty form must raise the login-fail popup.
		il.findViewById(R.id.Cy_bt_login).performClick();
		assertEquals(il.getString(R.string.login_fail_text), shown().szMsg);
		shown().btCancel.performClick();

		type("minihome01", "cy9999");
		il.findViewById(R.id.Cy_bt_login).performClick();
		assertEquals(il.getString(R.string.login_fail_text), shown().szMsg);
		// The concatenation is empty only if the failed login also emptied both the ID and the
		// password fields.
		assertEquals("", text(R.id.Cy_ID) + text(R.id.Cy_Pass));
		shown().btCancel.performClick();

		type("minihome01", "쵸1234"); // "cy1234" typed on the Korean keyboard
		// The 한/영 button rewrites the password field in place; the login below succeeds only with
		// the rewritten value.
		il.findViewById(R.id.Cy_haneng).performClick();
		assertEquals("cy1234", text(R.id.Cy_Pass));
		il.findViewById(R.id.Cy_bt_login).performClick();
		// The account minihome01 is expected to hold exactly three friends; later tests rely on
		// that count too.
		waitForFriends(3);
		String screen = screen();
		assertTrue(screen, screen.contains("한소라") && screen.contains("강지훈") && screen.contains("서유나"));
		assertTrue(NetworkManager.isCyLogin);
	}

	/** Job 31: save ID and auto login carry over to the next start; a refused auto login falls back. */
	@Test
	public void savedIdAndAutoLoginOnTheNextStart() {
		openTab();
		// Save ID starts checked, so only auto login has to be turned on by the click.
		assertTrue(((CheckBox) il.findViewById(R.id.Cy_id_save)).isChecked());
		((CheckBox) il.findViewById(R.id.Cy_auto_login)).performClick();
		login("minihome01", "cy1234", 3);

		// Destroying the app clears the login statics, which is why the next start can only show
		// friends through the auto login.
		app.pause().stop().destroy();
		assertFalse(NetworkManager.isCyLogin);
		openTab();
		waitForFriends(3); // logged in again without typing

		app.pause().stop().destroy();
		ContactServer.stop();
		// Restarting the server drops every stored session, so the saved key is refused; the tab
		// must then report the failure, keep the ID and uncheck auto login.
		ContactServer.start(); // the server forgot every session
		openTab();
		assertEquals(il.getString(R.string.cylogin_autologin_fail), shown().szMsg);
		assertEquals("minihome01", text(R.id.Cy_ID));
		assertFalse(((CheckBox) il.findViewById(R.id.Cy_auto_login)).isChecked());
		assertFalse(NetworkManager.isCyLogin);
	}

	/** Job 32: the friend list and its search box. */
	@Test
	public void friendListAndSearch() {
		openTab();
		login("minihome01", "cy1234", 3);
		EditText find = (EditText) il.findViewById(R.id.cybuddy_find);
		find.setText("강");
		// Host.idle runs the work posted by the text change, so the filtered list is drawn before
		// screen() reads it.
		Host.idle();
		String screen = screen();
		assertTrue(screen, screen.contains("강지훈") && screen.contains("jhkang@example.com"));
		assertFalse(screen, screen.contains("한소라") || screen.contains("서유나"));
		find.setText("");
		Host.idle();
		// Clearing the search must bring back all three rows.
		assertEquals(3, list().getChildCount());
	}

	/** Job 33: checked friends go into the contacts; a second import finds them and merges. */
	@Test
	public void importCheckedFriendsWithTheDuplicateCheck() {
		openTab();
		login("minihome01", "cy1234", 3);
		// cy_bottom3 is the import button; with no box checked it only shows the no-selection
		// message.
		il.findViewById(R.id.cy_bottom3).performClick();
		assertEquals(il.getString(R.string.noMemberSelected), shown().szMsg);
		shown().btCancel.performClick();

		list().getChildAt(0).findViewById(R.id.CheckBox).performClick();
		// Rows 0 and 2 are checked; contactNames sorts by display name, so the expected order
		// follows the names, not the rows.
		list().getChildAt(2).findViewById(R.id.CheckBox).performClick();
		il.findViewById(R.id.cy_bottom3).performClick();
		waitForAlarm(R.string.address_check);
		assertEquals(Arrays.asList("서유나", "한소라"), contactNames());
		shown().btNo.performClick();

		il.findViewById(R.id.cy_bottom3).performClick();
		waitForAlarm(R.string.overlap_msg);
		// The second import finds both friends already in the contacts, so the count prefixed to
		// the merge message is 2.
		assertEquals("2" + il.getString(R.string.marge_duplicate_address_msg), shown().szMsg);
		shown().btYes.performClick();
		waitForAlarm(R.string.address_check);
		// Merging must leave two name rows, not four, so no second set of contacts was added.
		assertEquals(Arrays.asList("서유나", "한소라"), contactNames());
	}

	/** Job 33 with select-all, once the whole list has come (3 friends: one batch, empty rest). */
	@Test
	public void selectAllImportsEveryFriendOnceTheListHasLoaded() {
		openTab();
		login("minihome01", "cy1234", 3);
		// cy_bottom2 checks every row; idling lets the list redraw before the boxes are read.
		il.findViewById(R.id.cy_bottom2).performClick();
		Host.idle();
		for (int i = 0; i < 3; i++)
			assertTrue(((CheckBox) list().getChildAt(i).findViewById(R.id.CheckBox)).isChecked());
		il.findViewById(R.id.cy_bottom3).performClick();
		waitForAlarm(R.string.address_check);
		assertEquals(Arrays.asList("강지훈", "서유나", "한소라"), contactNames());
	}

	/** Job 34: a friend's row opens Buddy_State with the friend's details; its call button dials. */
	@Test
	public void friendDetail() {
		openTab();
		login("minihome01", "cy1234", 3);
		// Position 1 is the second row; follow turns the intent that il started into a running
		// Buddy_State.
		list().performItemClick(list().getChildAt(1), 1, 1);
		Buddy_State state = follow(shadowOf(il).getNextStartedActivity(), Buddy_State.class).get();
		String screen = screen(state);
		assertTrue(screen, screen.contains("강지훈") && screen.contains("010-3333-4444") && screen.contains("jhkang@example.com"));
		state.findViewById(R.id.audio_chat).performClick();
		Intent call = shadowOf(state).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-3333-4444", call.getDataString());

		// a friend with no e-mail: the phone button still folds the numbers away
		state.finish();
		list().performItemClick(list().getChildAt(2), 2, 2);
		state = follow(shadowOf(il).getNextStartedActivity(), Buddy_State.class).get();
		assertTrue(screen(state).contains("서유나"));
		state.findViewById(R.id.phone_function).performClick();
		// One click on phone_function is enough to hide PHONE_ITEM.
		assertEquals(View.GONE, state.findViewById(R.id.PHONE_ITEM).getVisibility());
	}

	/** Job 35: log out with "save ID" on ends the session, keeps the ID; the next login is fresh. */
	@Test
	public void logoutEndsTheSessionAndKeepsTheSavedId() {
		openTab();
		login("minihome01", "cy1234", 3);
		// cy_bottom1 logs out; the session flag and key are cleared, the saved ID stays and the
		// password field is emptied.
		il.findViewById(R.id.cy_bottom1).performClick();
		Host.idle();
		assertFalse(NetworkManager.isCyLogin);
		assertEquals("", NetworkManager.CYWORLD_KEY);
		assertEquals("minihome01", text(R.id.Cy_ID));
		assertEquals("", text(R.id.Cy_Pass));

		// The second account has two friends, and the first account's friends must be gone, so the
		// list was rebuilt rather than appended.
		login("blog01", "blog1234", 2);
		String screen = screen();
		assertTrue(screen, screen.contains("김민수") && !screen.contains("강지훈"));
	}

	/** The login status codes and the friend-list parse that feeds the list, as NetworkManager reads the server. */
	@Test
	public void cyworldLoginAndFriendListAsTheCodeReadsThem() {
		final List<Bundle> got = new ArrayList<Bundle>();
		// Collects every Bundle posted by NetworkManager; delivery needs the main looper to run,
		// hence Host.idle and waitFor below.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(msg.getData());
			}
		};
		NetworkManager nm = new NetworkManager(RuntimeEnvironment.getApplication(), h);
		assertEquals(Network_Result.Fail, nm.cyWorld_Authentication("minihome01", "cy9999"));
		assertFalse(NetworkManager.isCyLogin);
		// The maintenance flag makes ContactServer answer as under inspection; the finally block
		// resets it so the next login can succeed.
		ContactServer.maintenance = true;
		try {
			assertEquals(Network_Result.Regular_Inspection, nm.cyWorld_Authentication("minihome01", "cy1234"));
		} finally {
			ContactServer.maintenance = false;
		}
		assertEquals(Network_Result.Success, nm.cyWorld_Authentication("minihome01", "cy1234"));
		// The user number is taken from the successful login's response.
		assertEquals("40000001", NetworkManager.CYWORLD_USERNUM);
		// Checks the key kept from the login against the server.
		assertEquals(Network_Result.Success, nm.cy_Login_Check());

		Host.idle();
		// The first posted bundle is the maintenance notice; the list is cleared so the
		// friend-list messages start at index 0.
		assertTrue(got.get(0).getBoolean("Regular_Inspection"));
		got.clear();
		nm.get_Cyworld_Contact();
		// The list is fetched in the background; the wait ends once the latest bundle carries
		// isEnd.
		waitFor(() -> !got.isEmpty() && got.get(got.size() - 1).getBoolean("isEnd"));
		// Five bundles for three friends: the first carries isFirst, the last isEnd, and indexes 1
		// and 3 each carry one friend's fields.
		assertEquals(5, got.size());
		assertTrue(got.get(0).getBoolean("isFirst"));
		// name, e-mail, home, mobile, office, address + " " + address2, id (the list's add_list order)
		assertEquals(Arrays.asList("한소라", "sora77@example.com", "02-555-1234", "010-1111-2222", "02-777-8900",
				"서울시 강남구 역삼동 101호", "sora77"), got.get(1).getStringArrayList("data"));
		// Missing fields arrive as empty strings, and joining two empty address parts with a space
		// leaves a single space.
		assertEquals(Arrays.asList("서유나", "", "", "010-5555-6666", "", " ", "yuna_s"), got.get(3).getStringArrayList("data"));
	}

	/** find_OverlapDB_cy: a friend matches a contact by name, or by mini id once renamed; gone contacts don't. */
	@Test
	public void duplicateCheckFindsFriendsByNameOrMiniId() {
		GoogleContactDBCtrl gcd = new GoogleContactDBCtrl(RuntimeEnvironment.getApplication());
		gcd.add_DB_IlChon("한소라", "", "010-1111-2222", "", "sora77@example.com", "", "sora77");
		// The raw contact id is read back from the contact's name row.
		long sora = contactId("한소라");
		final List<Integer> progress = new ArrayList<Integer>();
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Records send_init when the bundle has it, else send: the total first, then the
				// progress counts.
				progress.add(msg.getData().getInt(msg.getData().containsKey("send_init") ? "send_init" : "send"));
			}
		};
		long[] ids = gcd.find_OverlapDB_cy(names("한소라", "서유나", "소라"), names("", "", ""), names("", "", ""),
				names("", "", ""), names("", "", ""), names("", "yuna_s", "sora77"), h);
		Host.idle();
		assertEquals(Arrays.asList(sora, -1L, sora), Arrays.asList(ids[0], ids[1], ids[2]));
		// An exact name matches; a different name still matches through mini id sora77; an unknown
		// name with an unknown id gives -1. Progress is 3 for the total, then 1, 2, 3, one per
		// friend.
		assertEquals(Arrays.asList(3, 1, 2, 3), progress);

		gcd.modify_OverlapDB(sora, "한소라", "02-555-1234", "010-1111-2222", "", "sora77@example.com", "sora77", "");
		// modify_OverlapDB changes the existing contact rather than adding a new one.
		assertEquals(1, contactNames().size());
		assertEquals(4, count(Data.CONTENT_URI, Data.RAW_CONTACT_ID + "=" + sora)); // name, 2 numbers (none twice), e-mail
		RuntimeEnvironment.getApplication().getContentResolver().delete(RawContacts.CONTENT_URI,
				RawContacts._ID + "=" + sora, null);
		ids = gcd.find_OverlapDB_cy(names("한소라"), names(""), names(""), names(""), names(""), names("sora77"), h);
		// Once the raw contact is deleted, neither its name nor its mini id matches any more.
		assertEquals(-1L, ids[0]);
	}

	// ---------------------------------------------------------------- the user's steps

	/** Starts the app and touches the friends tab's indicator, as the user does. */
	private void openTab() {
		openTab(2);
		// The tab is reached through the static IlChon_Login.mContext rather than through the tab
		// host.
		il = (IlChon_Login) IlChon_Login.mContext;
	}

	private void type(String id, String pw) {
		((EditText) il.findViewById(R.id.Cy_ID)).setText(id);
		((EditText) il.findViewById(R.id.Cy_Pass)).setText(pw);
	}

	private void login(String id, String pw, int friends) {
		type(id, pw);
		il.findViewById(R.id.Cy_bt_login).performClick();
		waitForFriends(friends);
	}

	private void waitForFriends(int n) {
		waitFor(() -> list() != null && list().isShown() && list().getChildCount() == n);
		// Asserting after the wait makes a timeout fail with the actual row count.
		assertEquals(n, list().getChildCount());
	}

	private void waitForAlarm(int title) {
		waitFor(() -> shown() != null && shown().isShowing());
		// The message names the dialog that is up, so a dialog of the wrong type shows in the
		// failure.
		assertTrue("latest dialog: " + dialog(), shown() != null);
		assertEquals(il.getString(title), shown().szTitle);
	}

	private ListView list() {
		return (ListView) il.findViewById(R.id.cyView);
	}

	private String text(int id) {
		return ((TextView) il.findViewById(id)).getText().toString();
	}

	private String screen() {
		return screen(app.get());
	}

	private static nate_alarm shown() {
		// Null when the top dialog is not a nate_alarm, so callers' waits keep polling.
		return dialog() instanceof nate_alarm ? alarm() : null;
	}

	// ---------------------------------------------------------------- what the phone holds

	private static List<String> contactNames() {
		List<String> names = new ArrayList<String>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
				new String[] { StructuredName.DISPLAY_NAME }, Data.MIMETYPE + "=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE }, StructuredName.DISPLAY_NAME);
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		return names;
	}

	private static long contactId(String name) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID }, StructuredName.DISPLAY_NAME + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { name, StructuredName.CONTENT_ITEM_TYPE }, null);
		// The name is assumed to exist; an empty cursor would make getLong throw.
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	private static int count(android.net.Uri uri, String where) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static ArrayList<String> names(String... s) {
		// A mutable copy, since find_OverlapDB_cy takes ArrayList parameters.
		return new ArrayList<String>(Arrays.asList(s));
	}
}
