/*
 * Robolectric tests of backup and restore. The first test drives the UI: Address_Book's more menu
 * opens the upload screen, which asks for a login, and then the download screen. It checks the
 * notices and the list after the restore. The second test calls NetworkManager directly and
 * compares each contact's full record before and after the round trip. results links the Handler
 * in the second test to result(), which waits until an outcome has been queued.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import skt.contact.Address_Add.NUMBER_KIND;
import skt.contact.Address_Add.PhoneNumberData;
import skt.contact.manager.NetworkManager;
import skt.contact.nateon.NateOn;
import skt.contact.popup.Address_Download_Dlg;
import skt.contact.popup.Address_Upload_Dlg;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_download_list_popup;
import skt.contact.popup.nate_menu_popup;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest extends OnPhone {
	/**
	 * menu() keeps the request so back() can answer that same request intent.
	 */
	private Intent request;

	/** Address_Book's more menu, entry n: the Activity it asks for, started as the host would. */
	private <T extends Activity> T menu(int n, Class<T> cls) {
		// The more button opens a popup list; menu(1) picks upload and menu(2) picks download in
		// the tests below.
		book.findViewById(R.id.ibMore).performClick();
		ListView lv = ((nate_menu_popup) dialog()).lvItems;
		lv.performItemClick(null, n, n);
		// Robolectric only records the start, so the screen is built from that recorded intent.
		request = shadowOf(book).getNextStartedActivityForResult().intent;
		return follow(request, cls).get();
	}

	/** The notice the upload or restore ends with, once its background work is done. */
	private static nate_alarm endNotice() {
		// The notice comes from background work, so this polls until it is the current dialog.
		waitFor(() -> dialog() instanceof nate_alarm);
		return alarm();
	}

	/** The finished screen's result goes back to Address_Book, which comes to the front again. */
	private void back(Activity finished) {
		// The screen must finish first so the result code and intent are final when Address_Book
		// receives them.
		assertTrue(finished.isFinishing());
		shadowOf(book).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(book);
		// Lets the work that Address_Book posts on resume run before the next check.
		Host.idle();
	}

	/** Jobs 13 and 14: back up two contacts (one with a lunar birthday), restore them, both come back. */
	@Test
	public void backUpThenRestoreBringsTheContactsBack() {
		Host.addPhoneContact("김철수", "0212345678");
		ContentValues v = new ContentValues(); // another app adds a contact with a lunar birthday
		v.put("name", "홍길동");
		v.put("cellphone", "01012345678");
		v.put("email", "gildong@example.com");
		v.put("mini_hompy", "gildong");
		v.put("birth_year", 1980);
		v.put("birth_month", 5);
		v.put("birth_day", 5);
		// false stores a lunar birthday, which the last assertion reads back with the lunar mark.
		v.put("solar_calender", false);
		// This is inserted before startApp, so the contact is already there when the app starts.
		RuntimeEnvironment.getApplication().getContentResolver().insert(SKTContentProvider.CONTENT_URI, v);
		startApp();

		Address_Upload up = menu(1, Address_Upload.class);
		up.findViewById(R.id.OKBT).performClick(); // it asks for the NateOn login, which the user gives
		// The upload screen starts the login for a result; it is built here from that intent and
		// filled in.
		IntentForResult login = shadowOf(up).getNextStartedActivityForResult();
		NateOn n = Robolectric.buildActivity(NateOn.class, login.intent).setup().get();
		((EditText) n.findViewById(R.id.nateon_id_input)).setText("tester");
		((EditText) n.findViewById(R.id.nateon_pass_input)).setText("nate1234");
		n.findViewById(R.id.bt_login).performClick();
		// The login result goes back to the upload screen, which then carries out the upload.
		shadowOf(up).receiveResult(login.intent, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		nate_alarm done = endNotice();
		assertEquals(up.getString(R.string.sucess_upload), done.szMsg);
		done.btCancel.performClick();
		back(up);

		Address_Download down = menu(2, Address_Download.class);
		String screen = screen(down);
		// The count shown is 2, the two contacts just uploaded.
		assertTrue(screen, screen.contains(down.getString(R.string.address_uploaded_count) + "2"));
		down.findViewById(R.id.OKBT).performClick(); // logged in already for the backup
		nate_download_list_popup list = (nate_download_list_popup) dialog();
		assertEquals(2, list.arList.size()); // the new backup first, then the one already there
		assertEquals("2010-11-20 10:00", list.arList.get(1).getDate());
		list.btOK.performClick(); // nothing chosen yet
		nate_alarm noCheck = alarm();
		assertEquals(down.getString(R.string.select_download_addressbook), noCheck.szMsg);
		noCheck.btCancel.performClick();
		// Row 0 is the new backup.
		list.lvItems.performItemClick(null, 0, 0);
		list.btOK.performClick();
		done = endNotice();
		assertEquals(down.getString(R.string.finished_download_addressbook), done.szMsg);
		done.btCancel.performClick();
		back(down);

		screen = Host.screenText(book.getListView());
		// split counts occurrences; "a X b X c".split("X") has length 3, so two appear. Trailing
		// empty strings are dropped, so a name at the very end of the text would count one fewer.
		assertEquals(screen, 2, screen.split("홍길동").length - 1);
		assertEquals(screen, 2, screen.split("김철수").length - 1);
		for (DBManager.DBData d : stored())
			if (d._name.equals("홍길동"))
				assertEquals("1980-5-5 음", d._birthyear + "-" + d._birthmonth + "-" + d._birthday + " " + d._birthcalendar);
	}

	/**
	 * Reads every row the app's own database holds, closing it afterwards.
	 */
	private static List<DBManager.DBData> stored() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.loadDatabase();
		List<DBManager.DBData> all = db.getAllData();
		db.close();
		return all;
	}

	private final List<String> results = new ArrayList<String>();

	/** The next upload or restore outcome (trans_success) NetworkManager reports. */
	private String result() {
		waitFor(() -> !results.isEmpty());
		return results.remove(0);
	}

	/** Everything a backup carries of a contact, in one line. */
	private static String carried(long id) {
		// Putting every field in one string lets a single assertEquals compare a contact before
		// and after the restore.
		GoogleContactDBCtrl.PERSON_DATA p = new GoogleContactDBCtrl(RuntimeEnvironment.getApplication()).getContactData(id);
		StringBuilder s = new StringBuilder(p.szName);
		for (PhoneNumberData n : p.arPhoneNumber)
			s.append(' ').append(n.eKind).append('=').append(n.szNumber);
		return s.append(' ').append(p.arEmail).append(p.arHomepage).append(' ').append(p.nBirthYear).append('-')
				.append(p.nBirthMonth).append('-').append(p.nBirthDay).append(p.szBirthCalendar).append(" g").append(p.nGroupID)
				.append(' ').append(Arrays.asList(p.szAddress, p.szCompany, p.szTeam, p.szPosition, p.szMeno, p.szMiniID)).toString();
	}

	/**
	 * Writes the contact to the phone's contact store, then writes the same id to DBManager with
	 * the group, birthday, team and minihompy id. It returns that id. kinds has four entries, so
	 * numbers may hold at most four.
	 */
	private static long add(String name, String[] numbers, int group, int y, int m, int d, String calendar) {
		Context c = RuntimeEnvironment.getApplication();
		ArrayList<PhoneNumberData> phones = new ArrayList<PhoneNumberData>();
		NUMBER_KIND[] kinds = { NUMBER_KIND.NUMBER_CELLPHONE, NUMBER_KIND.NUMBER_LANDLINE, NUMBER_KIND.NUMBER_OFFICE, NUMBER_KIND.NUMBER_FAX_HOME };
		for (int i = 0; i < numbers.length; i++) {
			PhoneNumberData p = new PhoneNumberData();
			p.eKind = kinds[i];
			p.szNumber = numbers[i];
			phones.add(p);
		}
		long id = new GoogleContactDBCtrl(c).AddContactIntoOriginalContactDB(name, phones, new ArrayList<String>(Arrays.asList(name + "@example.com")),
				new ArrayList<String>(Arrays.asList("http://example.com/" + y)), "서울시 " + y, "회사" + y, "대리", "메모" + y, null);
		DBManager db = new DBManager(c);
		db.loadDatabase();
		db.insertDB(id, name, numbers[0], name + "@example.com", "", -1, y, m, d, calendar, group, "팀" + y, "cy" + y);
		db.close();
		return id;
	}

	/**
	 * make_XML -> server -> restore keeps each contact's phone kinds, e-mail, homepage, solar and lunar
	 * birthdays, group and the fields only the app keeps (team, minihompy id).
	 */
	@Test
	public void aBackupRestoresKindsBirthdaysAndGroupsAsTheyWere() {
		Context c = RuntimeEnvironment.getApplication();
		DBManager db = new DBManager(c);
		db.createDatabase(); // as the app's first start does
		db.close();
		// addNewGroup returns the new group's id, which add stores with the contact.
		int friends = new GroupManager(c).addNewGroup("친구");
		long a = add("이순신", new String[] { "010-1111-2222", "02-333-4444", "02-555-6666", "02-777-8888" }, friends, 1545, 4, 28,
				c.getString(R.string.solar));
		// -1 is GroupItem.GROUP_NONE_ID, so this contact has no group.
		long b = add("강감찬", new String[] { "011-222-3333" }, -1, 1948, 12, 1, c.getString(R.string.lunar));

		// The handler runs on the main looper and keeps only the messages that carry
		// trans_success.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.getData().getString("trans_success") != null)
					results.add(msg.getData().getString("trans_success"));
			}
		};
		NetworkManager nm = new NetworkManager(c, h);
		assertEquals(NetworkManager.Network_Result.Success, nm.nateOn_Authentication("tester@nate.com", "nate1234"));
		Address_Upload_Dlg.UPLOAD_PROCESS = true; // as the upload dialog's start does
		nm.put_Contact();
		assertEquals("200", result());
		// get_download_list fills Download_list_Temp.db, which is opened directly below.
		assertEquals(NetworkManager.Network_Result.Success, nm.get_download_list());
		SQLiteDatabase list = c.openOrCreateDatabase("Download_list_Temp.db", 0, null);
		Cursor newest = list.query("mainTable", null, null, null, null, null, null);
		// get_Contact takes column 1 of the first row of mainTable.
		newest.moveToFirst();
		Address_Download_Dlg.DOWNLOAD_PROCESS = true; // as the restore dialog's start does
		nm.get_Contact(newest.getString(1));
		newest.close();
		list.close();
		assertEquals("200", result());
		// The flags are static, so they are cleared to keep later tests from seeing them set.
		Address_Upload_Dlg.UPLOAD_PROCESS = Address_Download_Dlg.DOWNLOAD_PROCESS = false;

		List<DBManager.DBData> all = stored();
		// Four rows: the two originals, then the two restored ones at positions 2 and 3.
		assertEquals(4, all.size());
		assertEquals(carried(a), carried(all.get(2)._dbid));
		assertEquals(carried(b), carried(all.get(3)._dbid));
		// One group means the restore reused the existing group and did not create a second.
		assertEquals(1, new GroupManager(c).getGroupListSize());
	}
}
