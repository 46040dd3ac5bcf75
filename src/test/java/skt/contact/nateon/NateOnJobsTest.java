package skt.contact.nateon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;
import android.widget.ListView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import skt.contact.OnPhone;
import skt.contact.R;
import skt.contact.SKT_Contact;
import skt.contact.manager.NetworkManager;
import skt.contact.manager.SharedPreferenceManager;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_radio_list_popup;
import standin.ContactServer;
import standin.Host;

/** Tab 1, the messenger buddies (NateOn): jobs 26-30 against the server stand-in's accounts. */
@RunWith(RobolectricTestRunner.class)
public class NateOnJobsTest extends OnPhone {
	private NateOn nate;

	@After
	public void serverData() {
		System.clearProperty("standin.data");
	}

	/** Job 26: the login errors, the domain picker, the han/eng fix, then save ID and auto login across restarts. */
	@Test
	public void logInWithDomainPickerHangulFixSavedIdAndAutoLogin() {
		open();
		// a phone with Wi-Fi only: it has no mobile network to report
		ConnectivityManager cm = (ConnectivityManager) nate.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		click(R.id.bt_login); // nothing typed
		popup(nate.getString(R.string.login_fail_text));
		type(R.id.nateon_id_input, "guest");
		click(R.id.tail_selector);
		nate_radio_list_popup domains = (nate_radio_list_popup) dialog();
		// row 2 as the popup's list draws it (the dialog's list is not laid out here)
		domains.lvItems.getAdapter().getView(2, null, domains.lvItems).findViewById(R.id.Ly_Item).performClick();
		domains.btYes.performClick();
		assertEquals("lycos.co.kr", text(R.id.nateon_tail_input));
		type(R.id.nateon_pass_input, "guest0000");
		click(R.id.bt_login);
		popup(nate.getString(R.string.login_fail_text));
		assertFalse(NetworkManager.isNateLogin);

		type(R.id.nateon_pass_input, "혀ㄷㄴㅅ5678"); // typed with the Korean keyboard on
		click(R.id.nateon_han);
		assertEquals("guest5678", text(R.id.nateon_pass_input));
		click(R.id.bt_login);
		assertTrue(listText().contains("정우성"));

		restart(); // the ID was saved (checked by default), auto login is off
		assertEquals("guest", text(R.id.nateon_id_input));
		assertEquals("lycos.co.kr", text(R.id.nateon_tail_input));
		click(R.id.auto_login);
		type(R.id.nateon_pass_input, "guest5678");
		click(R.id.bt_login);
		assertTrue(listText().contains("정우성"));

		restart(); // auto login: the list without typing
		assertTrue(listText().contains("runner@nate.com"));
	}

	/** Job 27: the first sync lists groups and buddies; groups close and open; search; a later login syncs the changes. */
	@Test
	public void buddyListSyncGroupsAndSearch() throws Exception {
		open();
		logIn("tester", "nate1234");
		waitForDialog(nate.getString(R.string.address_update_text)); // the first sync offers the import
		alarm().btNo.performClick(); // no import now
		String friends = "친구\n(2)\n김민수\nminsu@nate.com\n010-1234-5678\n이지영\njiyoung@nate.com\n010-2345-6789\n";
		String others = "회사\n(2)\n박철수\nchulsoo@nate.com\n010-3456-7890\n최하나\nhana@empas.com\n011-456-7890\n"
				+ "가족\n(1)\n어머니\nmom@nate.com\n010-5678-9012\n";
		assertTrue(listText().startsWith(friends + "회사\n(2)\n박철수\n"));
		assertEquals(8, list().getCount()); // 3 groups, 5 buddies
		list().getChildAt(0).performClick(); // 친구 closes
		assertEquals("친구\n(2)\n" + others, listText());
		list().getChildAt(0).performClick(); // and opens
		assertTrue(listText().startsWith(friends + "회사\n(2)\n박철수\n"));
		type(R.id.buddy_find, "어머");
		assertEquals("어머니\nmom@nate.com\n010-5678-9012\n", listText());
		type(R.id.buddy_find, "");
		assertTrue(listText().startsWith(friends));

		nate.findViewById(R.id.logout).performClick();
		Host.idle();
		// Meanwhile on the server: 최하나 has a new number, 아버지 joined 가족.
		File data = File.createTempFile("server-data", ".xml");
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server-data.xml").toPath()), StandardCharsets.UTF_8)
				.replace("phone=\"011-456-7890\" brth=\"19900101\" brthcd=\"1\" cycmn=\"40000002\" changed=\"20101115103000\"",
						"phone=\"010-4567-8901\" brth=\"19900101\" brthcd=\"1\" cycmn=\"40000002\" changed=\"20101120090000\"")
				.replace("<frd cmn=\"20000005\"", "<frd cmn=\"20000006\" gid=\"3\" id=\"dad@nate.com\" name=\"아버지\" phone=\"010-6789-0123\""
						+ " brth=\"19521103\" brthcd=\"1\" cycmn=\"\" changed=\"20101120090000\"/><frd cmn=\"20000005\"")
				.getBytes(StandardCharsets.UTF_8));
		ContactServer.stop();
		System.setProperty("standin.data", data.getPath());
		ContactServer.start();
		logIn("tester", "nate1234");
		listText(); // no import offered this time
		list().getChildAt(0).performClick(); // 친구 closes
		assertTrue(listText().startsWith("친구\n(2)\n회사\n(2)\n박철수\nchulsoo@nate.com\n010-3456-7890\n최하나\nhana@empas.com\n010-4567-8901\n가족\n(2)\n"));
		assertEquals(R.drawable.contact_nateon_a, mark(2)); // 박철수: unchanged
		assertEquals(R.drawable.contact_nateon_b, mark(3)); // 최하나: updated
		list().getChildAt(1).performClick(); // 회사 closes
		assertEquals("친구\n(2)\n회사\n(2)\n가족\n(2)\n어머니\nmom@nate.com\n010-5678-9012\n아버지\ndad@nate.com\n010-6789-0123\n", listText());
		assertEquals(R.drawable.contact_nateon_c, mark(4)); // 아버지: new
	}

	/** Job 28: after the first sync all buddies go into the contacts (a duplicate merged); then checked ones. */
	@Test
	public void importAllThenCheckedBuddiesWithTheDuplicateCheck() {
		Host.addPhoneContact("김민수", "01099998888");
		open();
		logIn("tester", "nate1234");
		waitForDialog(nate.getString(R.string.address_update_text));
		alarm().btYes.performClick(); // import all
		waitForDialog("1" + nate.getString(R.string.marge_duplicate_address_msg));
		alarm().btYes.performClick(); // merge the duplicate
		waitForDialog("\n주소록에 성공적으로\n저장되었습니다.\n확인하시겠습니까?");
		alarm().btNo.performClick();
		Host.idle();
		assertEquals(5, count(null));
		assertEquals(2, count("김민수")); // the old number and the buddy's
		assertEquals(R.drawable.contact_nateon_d, mark(1));

		click(R.id.add_list); // nothing checked
		popup(nate.getString(R.string.noMemberSelected));
		list().getChildAt(2).findViewById(R.id.Ly_CheckBox).performClick(); // 이지영
		click(R.id.add_list);
		waitForDialog("1" + nate.getString(R.string.marge_duplicate_address_msg));
		alarm().btNo.performClick(); // add as a new contact all the same
		waitForDialog("\n주소록에 성공적으로\n저장되었습니다.\n확인하시겠습니까?");
		alarm().btYes.performClick(); // show the contacts
		Host.idle();
		assertEquals(0, SKT_Contact.tabHost.getCurrentTab());
		assertEquals(2, count("이지영"));
		String contacts = screen(app.get());
		assertTrue(contacts, contacts.contains("이지영\n010-2345-6789\n이지영\n010-2345-6789\n최하나"));
	}

	/** Job 29: a buddy's row opens Buddy_State; its buttons call, text, mail and open the minihompy. */
	@Test
	public void buddyDetailCallsTextsMailsAndOpensTheMinihompy() {
		open();
		logIn("tester", "nate1234");
		waitForDialog(nate.getString(R.string.address_update_text)); // the first sync offers the import
		alarm().btNo.performClick();
		list().performItemClick(list().getChildAt(1), 1, 0); // 김민수
		Buddy_State state = follow(shadowOf(nate).getNextStartedActivity(), Buddy_State.class).get();
		assertEquals("김민수\n010-1234-5678\nminsu@nate.com\n미니홈피\n생일\n1985 - 03 - 12  양\n",
				Host.screenText(state.findViewById(R.id.state_name).getRootView()).replaceAll("(?s)^.*?(김민수)", "$1"));
		state.findViewById(R.id.audio_chat).performClick();
		assertEquals("tel:010-1234-5678", next(state, Intent.ACTION_CALL).getDataString());
		state.findViewById(R.id.SMS).performClick();
		assertEquals("smsto:010-1234-5678", next(state, Intent.ACTION_SENDTO).getDataString());
		state.findViewById(R.id.email).performClick();
		assertEquals("http://m.mail.nate.com/rd/pims/write/?to=minsu@nate.com", next(state, Intent.ACTION_VIEW).getDataString());
		state.findViewById(R.id.hompy).performClick();
		Intent hompy = next(state, Intent.ACTION_MAIN);
		assertEquals("com.btb.minihompy", hompy.getComponent().getPackageName());
		assertEquals("40000001", hompy.getStringExtra("MainId"));
	}

	/** Job 30: logging out after an auto login shows the login screen with the saved ID, forgets the session and the auto login. */
	@Test
	public void logOut() {
		open();
		click(R.id.auto_login);
		logIn("tester", "nate1234");
		waitForDialog(nate.getString(R.string.address_update_text)); // the first sync offers the import
		alarm().btNo.performClick();
		restart(); // auto login: this NateOn never showed its login form
		listText();
		nate.findViewById(R.id.logout).performClick();
		Host.idle();
		assertEquals("tester", text(R.id.nateon_id_input));
		assertEquals("", text(R.id.nateon_pass_input));
		assertFalse(NetworkManager.isNateLogin);
		assertFalse(NateOn.complete_login);
		assertEquals("", new SharedPreferenceManager(nate).loadNateKey());
		restart();
		assertTrue(nate.findViewById(R.id.bt_login).isShown());
	}

	/** Starts the app as the user does and touches the messenger tab. */
	private void open() {
		openTab(1);
		nate = (NateOn) NateOn.mContext;
	}

	private void restart() {
		app.pause().stop().destroy();
		open();
	}

	private void logIn(String id, String password) {
		type(R.id.nateon_id_input, id);
		type(R.id.nateon_pass_input, password);
		click(R.id.bt_login);
	}

	private void click(int id) {
		nate.findViewById(id).performClick();
		Host.idle();
	}

	private void type(int id, String s) {
		((EditText) nate.findViewById(id)).setText(s);
	}

	private String text(int id) {
		return ((EditText) nate.findViewById(id)).getText().toString();
	}

	/** A message popup is up with that text; OK closes it. */
	private void popup(String msg) {
		assertTrue(alarm().isShowing());
		assertEquals(msg, alarm().szMsg);
		alarm().btOK.performClick();
	}

	private void waitForDialog(String msg) {
		waitFor(() -> dialog() instanceof nate_alarm && msg.equals(alarm().szMsg));
		assertEquals(msg, alarm().szMsg);
	}

	private ListView list() {
		return (ListView) nate.findViewById(R.id.list_buddy);
	}

	/** The buddy list's texts, once the sync has put it on the screen. */
	private String listText() {
		waitFor(() -> list() != null && list().getChildCount() > 0);
		Host.idle();
		return Host.screenText(list());
	}

	private int mark(int row) {
		return shadowOf(list().getChildAt(row).findViewById(R.id.Mark_Icon).getBackground()).getCreatedFromResId();
	}

	/** Raw contacts (name null) or the numbers saved under a name. */
	private int count(String name) {
		try (Cursor c = name == null ? nate.getContentResolver().query(RawContacts.CONTENT_URI, null, null, null, null)
				: nate.getContentResolver().query(Data.CONTENT_URI, null, "mimetype=? AND display_name=?",
						new String[] { Phone.CONTENT_ITEM_TYPE, name }, null)) {
			return c.getCount();
		}
	}

	private static Intent next(android.app.Activity a, String action) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(action, i.getAction());
		return i;
	}
}
