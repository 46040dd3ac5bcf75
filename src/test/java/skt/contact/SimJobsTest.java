package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import skt.contact.popup.nate_list_popup;
import skt.contact.popup.nate_menu_popup;
import standin.Host;

/** Job 15: contacts moved or copied between the phone and the SIM (more menu -> Sim_Related_Menu -> Address_Select). */
@RunWith(RobolectricTestRunner.class)
public class SimJobsTest extends OnPhone {
	private static final Uri ADN = Uri.parse("content://icc/adn");
	private final Instrumentation host = new Instrumentation();
	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
	private IntentForResult menuRequest;
	private Activity simMenu;
	private ActivityController<Address_Select> selectController;

	@Before
	public void phoneContacts() {
		Host.addPhoneContact("홍길동", "01012345678");
		Host.addPhoneContact("김철수", "0212345678");
		startApp();
	}

	/** More menu entry 5 (SIM copy), phone to SIM: nothing chosen gives a notice; then all, after the data-loss question. */
	@Test
	public void copyPhoneContactsToSim() {
		Address_Select select = choose(5, 0, "복사할 방향 선택");
		assertEquals("연락처 복사\n김철수\n홍길동\n", screen(select));
		select.findViewById(R.id.gmmRightButton).performClick();
		assertEquals(select.getString(R.string.noMemberSelected), alarm().szMsg);

		select.findViewById(R.id.gmmSoftkey).performClick();
		select.findViewById(R.id.gmmRightButton).performClick();
		assertEquals(select.getString(R.string.copy_data_loss_notification), alarm().szMsg);
		alarm().btYes.performClick();
		assertEquals(select.getString(R.string.address_copy_completed), alarm().szMsg);
		alarm().btOK.performClick();

		assertEquals("김철수\n02-1234-5678\n홍길동\n010-1234-5678\n", back(select));
		assertEquals(Arrays.asList("김철수 0212345678", "홍길동 01012345678"), sim());
	}

	/**
	 * More menu entry 4 (SIM move), SIM to phone: the checked entry becomes a phone contact and leaves
	 * the SIM; SimManager's delete takes only the entry with that name and number.
	 */
	@Test
	public void moveSimEntryToPhone() {
		for (String[] e : new String[][] { { "이영희", "01098765432" }, { "이영희", "01011112222" }, { "박민수", "01055556666" } }) {
			ContentValues v = new ContentValues();
			v.put("tag", e[0]);
			v.put("number", e[1]);
			cr.insert(ADN, v);
		}
		Address_Select select = choose(4, 1, "이동할 방향 선택");
		ListView lv = (ListView) select.findViewById(R.id.gmmListView);
		assertEquals(3, lv.getChildCount());
		lv.getChildAt(0).findViewById(R.id.rsCheckBox).performClick();
		select.findViewById(R.id.gmmRightButton).performClick();
		assertEquals(select.getString(R.string.address_move_completed), alarm().szMsg);
		alarm().btOK.performClick();

		assertEquals("김철수\n02-1234-5678\n이영희\n010-9876-5432\n홍길동\n010-1234-5678\n", back(select));
		assertEquals(Arrays.asList("이영희 01011112222", "박민수 01055556666"), sim());
	}

	/** Picks more-menu entry, then the direction in Sim_Related_Menu's popup; starts Address_Select as the host would. */
	private Address_Select choose(int entry, int direction, String title) {
		book.findViewById(R.id.ibMore).performClick();
		((nate_menu_popup) dialog()).lvItems.performItemClick(null, entry, entry);
		menuRequest = shadowOf(book).getNextStartedActivityForResult();
		host.callActivityOnPause(book);
		ActivityController<Sim_Related_Menu> c = Robolectric.buildActivity(Sim_Related_Menu.class, menuRequest.intent).setup();
		simMenu = c.get();
		nate_list_popup popup = (nate_list_popup) dialog();
		assertEquals(title, popup.szTitle);
		popup.lvItems.performItemClick(null, direction, direction);
		assertTrue(simMenu.isFinishing());
		end(c);
		selectController = Robolectric.buildActivity(Address_Select.class, shadowOf(simMenu).getNextStartedActivity()).setup();
		Host.idle();
		return selectController.get();
	}

	/** Address_Select has ended: Sim_Related_Menu's result reaches Address_Book, which comes to the front again. */
	private String back(Address_Select select) {
		assertTrue(select.isFinishing());
		end(selectController);
		shadowOf(book).receiveResult(menuRequest.intent, shadowOf(simMenu).getResultCode(), null);
		host.callActivityOnResume(book);
		Host.idle();
		return Host.screenText(book.getListView());
	}

	/**
	 * The host ends a finished activity; Android then dismisses the dialogs it shows through
	 * showDialog, which Robolectric's showDialog keeps apart, so that part is done here.
	 */
	private static void end(ActivityController<?> c) {
		c.pause().stop().destroy();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.getOwnerActivity() == c.get() && d.isShowing())
				d.dismiss();
	}

	private List<String> sim() {
		List<String> l = new ArrayList<>();
		try (Cursor c = cr.query(ADN, null, null, null, null)) {
			while (c.moveToNext())
				l.add(c.getString(c.getColumnIndex("name")) + " " + c.getString(c.getColumnIndex("number")));
		}
		return l;
	}
}
