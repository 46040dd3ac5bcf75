/*
 * Robolectric tests that walk the add and edit forms as a user would. Clicks open child
 * activities, which open() picks up. Values go in through type(), and back() returns each child's
 * result to its parent before the list or view is checked. type() picks the nth EditText with an
 * id because the form repeats rows: index 1 of edPhoneNumber is the second number row, added by
 * lyAddPhoneNumber.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import skt.contact.popup.nate_radio_list_popup;
import standin.Host;

/** Jobs 3 and 5 of JOBS.md: add a contact (Address_Add with its group and birthday screens) and edit one. */
@RunWith(RobolectricTestRunner.class)
public class ContactsEditJobsTest extends OnPhone {
	private ListView start() {
		return startApp().getListView();
	}

	/**
	 * views collects every view with the id under the decor view, in layout order.
	 */
	private static void type(Activity a, int id, int nth, String text) {
		((EditText) views(a.getWindow().getDecorView(), id).get(nth)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Job 3: ibAdd, an empty name refused, then two numbers with kinds, e-mail, homepage, group, birthday, etc. */
	@Test
	public void addAContactWithGroupAndBirthday() {
		ListView list = start();
		// The groups exist before the form opens, so the group screen lists them after its first
		// radio.
		GroupManager groups = new GroupManager(book);
		groups.addNewGroup("가족");
		groups.addNewGroup("친구");
		book.findViewById(R.id.ibAdd).performClick();
		Activity add = open(book);
		// Saving with an empty name shows a toast and leaves the form open.
		add.findViewById(R.id.btSave).performClick();
		assertEquals(add.getString(R.string.input_error_name), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		type(add, R.id.edName, 0, "이영희");
		add.findViewById(R.id.lyAddPhoneNumber).performClick();
		type(add, R.id.edPhoneNumber, 0, "01077778888");
		type(add, R.id.edPhoneNumber, 1, "0233334444");
		views(add.getWindow().getDecorView(), R.id.btPhoneKind).get(1).performClick();
		// Runs the posted work so the kind popup is showing when dialog() is read.
		Host.idle();
		nate_radio_list_popup kind = (nate_radio_list_popup) dialog();
		// Item 2 of the kind list is the one the next line expects to read as office.
		views(kind.getWindow().getDecorView(), R.id.Ly_Item).get(2).performClick();
		kind.btYes.performClick();
		assertEquals(add.getString(R.string.office), ((Button) views(add.getWindow().getDecorView(), R.id.btPhoneKind).get(1)).getText().toString());
		add.findViewById(R.id.lyAddEmail).performClick();
		type(add, R.id.edEmail, 0, "lee@example.com");
		add.findViewById(R.id.lyAddHomepage).performClick();
		type(add, R.id.edHomepage, 0, "http://lee.example");

		add.findViewById(R.id.btGroup).performClick();
		Activity group = open(add);
		List<View> radios = views(group.getWindow().getDecorView(), R.id.rgssRadioButton);
		// Three radios: one ahead of the two groups, so index 2 is the second group added.
		assertEquals(3, radios.size());
		radios.get(2).performClick();
		group.findViewById(R.id.glsRightButton).performClick();
		back(add, group);
		assertEquals("친구", text(add, R.id.btGroup));

		add.findViewById(R.id.bBirthday).performClick();
		Activity birthday = open(add);
		type(birthday, R.id.yearEditText, 0, "1985");
		type(birthday, R.id.monthEditText, 0, "3");
		type(birthday, R.id.dayEditText, 0, "7");
		// Changes the calendar before confirming; the label read below carries the mark this
		// choice produced.
		birthday.findViewById(R.id.SlideRightButton).performClick();
		birthday.findViewById(R.id.bRightButton).performClick();
		back(add, birthday);
		assertEquals("1985 - 3 - 7 (음)", text(add, R.id.bBirthday));

		// lyAddEtc shows the address, company, team, position and memo fields.
		add.findViewById(R.id.lyAddEtc).performClick();
		type(add, R.id.edAddress, 0, "서울시 중구");
		type(add, R.id.edCompany, 0, "한빛상사");
		type(add, R.id.edTeam, 0, "개발팀");
		type(add, R.id.edPosition, 0, "과장");
		type(add, R.id.edMemo, 0, "점심 약속");
		add.findViewById(R.id.btSave).performClick();
		assertEquals(add.getString(R.string.contact_saved), ShadowToast.getTextOfLatestToast());
		back(book, add);

		// One row, because the saved contact is the only one.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity view = open(book);
		String s = screen(view);
		for (String t : new String[] { "이영희", "010-7777-8888", "02-3333-4444", "lee@example.com", "http://lee.example",
				"친구", "1985 - 3 - 7 (음)", "서울시 중구", "한빛상사", "개발팀", "과장", "점심 약속" })
			assertTrue(t + " in\n" + s, s.contains(t));
		List<View> kinds = views(view.getWindow().getDecorView(), R.id.tvNumberKind);
		// The kinds come back in row order: mobile for the first number, office for the second.
		assertEquals("휴대폰", ((TextView) kinds.get(0)).getText().toString());
		assertEquals("회사", ((TextView) kinds.get(1)).getText().toString());
	}

	/** Job 5: Contact_View's edit opens the filled form; the saved changes show in the list. */
	@Test
	public void editAContact() {
		Host.addPhoneContact("김철수", "01011112222");
		Host.addPhoneContact("홍길동", "01012345678");
		ListView list = start();
		// Child 0 is the first row in list order, the contact edited below.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity view = open(book);
		view.findViewById(R.id.btEdit).performClick();
		Activity edit = open(view);
		assertEquals("김철수", ((EditText) edit.findViewById(R.id.edName)).getText().toString());
		assertEquals("01011112222", ((EditText) edit.findViewById(R.id.edPhoneNumber)).getText().toString());
		ViewGroup form = (ViewGroup) edit.findViewById(R.id.container);
		View phone = edit.findViewById(R.id.edPhoneNumber);
		// Climbs from the number field to its ancestor that is a direct child of container, so the
		// next sibling can be checked.
		while (phone.getParent() != form)
			phone = (View) phone.getParent();
		assertTrue(form.getChildAt(form.indexOfChild(phone) + 1) instanceof ImageView); // the divider under the numbers
		type(edit, R.id.edName, 0, "김철민");
		type(edit, R.id.edPhoneNumber, 0, "01099998888");
		edit.findViewById(R.id.lyAddEmail).performClick();
		type(edit, R.id.edEmail, 0, "kim@example.com");
		edit.findViewById(R.id.btSave).performClick();
		// Two levels: the edit form returns to the view, then the view returns to the list.
		back(view, edit);
		back(book, view);

		String s = screen(app.get());
		assertTrue(s, s.contains("김철민") && s.contains("010-9999-8888") && !s.contains("김철수"));
		// Still two rows, so the edit replaced the contact and did not add one.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		s = screen(open(book));
		// The new e-mail is there and the old number is gone, so the saved number replaced the old
		// one.
		assertTrue(s, s.contains("kim@example.com") && !s.contains("010-1111-2222"));
	}
}
