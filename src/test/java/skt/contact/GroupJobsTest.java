/*
 * Robolectric tests walk the group screens reached from Address_Book. They cover Group_List,
 * Group_View and the add, rename, delete, move-member and add-contact children, checking what each
 * lists and what empty or duplicate input it refuses. Each test seeds three phone contacts and
 * usually creates groups directly through GroupManager before opening Group_List. follow builds
 * each child from the caller's startActivityForResult intent and stores that intent in request.
 * backTo later returns the child's result with that intent, so nested screens need their own saved
 * copy, as toView and toMove show. Screens are checked as text, such as a group name followed by
 * its member count.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import skt.contact.popup.nate_alarm;
import standin.Host;

/** Jobs 20-25: the groups, reached from Address_Book's ibGroup (Group_List). */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends OnPhone {
	/**
	 * Intent of the most recent child started for result. Every follow overwrites it, so it only
	 * matches backTo for the child opened last.
	 */
	private Intent request;
	/**
	 * Raw contact id of the last seeded phone contact, used to move that contact between groups by
	 * id.
	 */
	private long hong;

	@Before
	public void phoneContacts() {
		Host.addPhoneContact("김철수", "0212345678");
		Host.addPhoneContact("이영희", "01099998888");
		hong = Host.addPhoneContact("홍길동", "01012345678");
		startApp();
		waitFor(() -> book.getListView().getCount() >= 3);
	}

	/** Plays the host: starts the Activity the caller asked for with startActivityForResult. */
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		request = shadowOf(from).getNextStartedActivityForResult().intent;
		// The inherited follow builds and starts the Activity from the recorded intent.
		T a = follow(request, cls).get();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return a;
	}

	/** Hands the finished child's result back to its caller. */
	private static void backTo(Activity caller, Intent request, Activity child) {
		back(caller, request, child);
		// Runs 50 ms of main-looper work so the caller's refresh after the result is done before
		// the test reads its screen.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	private static void tap(Activity a, int listId, int i) {
		ListView lv = (ListView) a.findViewById(listId);
		// getChildAt indexes visible children, so it matches position i only while the list is
		// unscrolled; these lists are short.
		lv.performItemClick(lv.getChildAt(i), i, i);
	}

	private Group_List openGroupList() {
		book.findViewById(R.id.ibGroup).performClick();
		return follow(book, Group_List.class);
	}

	private int addGroup(String name) {
		// Returns the new group's id, or -1000 when the name is already in use, as
		// groupManagerKeepsIdsAndOrder checks.
		return new GroupManager(book).addNewGroup(name);
	}

	/** Job 20: "no group" holds the phone's contacts; Group_View lists them and opens one; an empty group says so. */
	@Test
	public void groupViewListsMembersAndOpensOne() {
		addGroup("가족");
		Group_List gl = openGroupList();
		String s = screen(gl);
		// The "no group" entry comes first and holds all three phone contacts, followed by the new
		// group with zero members. Each entry renders as the name, a newline, then the count in
		// parentheses.
		assertTrue(s, s.contains("그룹 없음\n(3)") && s.contains("가족\n(0)"));

		tap(gl, R.id.glGroupList, 0);
		Group_View gv = follow(gl, Group_View.class);
		s = screen(gv);
		assertTrue(s, s.startsWith("그룹 없음(3)"));
		assertTrue(s, s.contains("김철수") && s.contains("이영희") && s.contains("010-1234-5678"));
		// Index 2 is expected to be hong's row; Contact_View confirms this by its name field.
		tap(gv, R.id.gvListView, 2);
		Contact_View cv = follow(gv, Contact_View.class);
		assertEquals("홍길동", ((TextView) cv.findViewById(R.id.tvName)).getText().toString());

		// Row 1 is the new, memberless group, so the empty notice replaces the member list.
		tap(gl, R.id.glGroupList, 1);
		Group_View empty = follow(gl, Group_View.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.noPersonInGroupText).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.gvListView).getVisibility());
	}

	/** Job 21: Group_Add refuses "그룹 없음", an empty name and a name in use; a new name is listed. */
	@Test
	public void addGroupChecksTheNameAndListsIt() {
		Group_List gl = openGroupList();
		gl.findViewById(R.id.glSoftkeyGroupAdd).performClick();
		Group_Add ga = follow(gl, Group_Add.class);
		EditText name = (EditText) ga.findViewById(R.id.gaEditText);
		View ok = ga.findViewById(R.id.gaRightButton);
		// The confirm button stays hidden until the name field has text.
		assertEquals(View.INVISIBLE, ok.getVisibility());
		name.setText("그룹 없음");
		assertEquals(View.VISIBLE, ok.getVisibility());
		// The first confirm refuses the reserved no-group name. The second confirm, with no new
		// text, gets the empty-name message, so the field is empty by then.
		ok.performClick();
		assertEquals(ga.getString(R.string.groupNoneName), alarm().szMsg);
		ok.performClick();
		assertEquals(ga.getString(R.string.groupNameEmpty), alarm().szMsg);
		name.setText("가족");
		ok.performClick();
		// Group_Add was started for result, so its result is returned before Group_List is read.
		backTo(gl, request, ga);
		String s = screen(gl);
		assertTrue(s, s.contains("가족\n(0)"));

		gl.findViewById(R.id.glSoftkeyGroupAdd).performClick();
		ga = follow(gl, Group_Add.class);
		((EditText) ga.findViewById(R.id.gaEditText)).setText("가족");
		ga.findViewById(R.id.gaRightButton).performClick();
		// A second group with a name already in use is refused and the screen stays open.
		assertEquals(ga.getString(R.string.sameGroupNameExist), alarm().szMsg);
		assertFalse(ga.isFinishing());
	}

	/** Job 22: Group_EditName refuses two equal names, then saves every edited name by its group. */
	@Test
	public void renameGroupsRefusesEqualNamesThenSavesAll() {
		addGroup("가족");
		addGroup("회사");
		Group_List gl = openGroupList();
		gl.findViewById(R.id.glSoftkeyGroupEdit).performClick();
		Group_EditName en = follow(gl, Group_EditName.class);
		EditText first = (EditText) row(en, R.id.genListView, 0).findViewById(R.id.genEditText);
		EditText second = (EditText) row(en, R.id.genListView, 1).findViewById(R.id.genEditText);
		second.requestFocus();
		second.setText("가족");
		// Equal names still reveal the confirm button, but confirming is refused.
		assertEquals(View.VISIBLE, en.findViewById(R.id.genRightButton).getVisibility());
		en.findViewById(R.id.genRightButton).performClick();
		assertEquals(en.getString(R.string.sameGroupNameExist), alarm().szMsg);
		assertFalse(en.isFinishing());
		first.requestFocus();
		// Trace: row 0 goes from 가족 to 친구 and row 1 from 회사 to 가족. Both names are saved by group
		// id, so the list reads 친구 then 가족, and 회사 is gone.
		first.setText("친구");
		en.findViewById(R.id.genRightButton).performClick();
		backTo(gl, request, en);
		String s = screen(gl);
		assertTrue(s, s.contains("친구\n(0)\n가족\n(0)"));
		assertFalse(s, s.contains("회사"));
	}

	/** Job 23: Group_Delete asks first, deletes the chosen group and its members go back to "no group". */
	@Test
	public void deleteGroupAsksAndMovesItsMembersToNoGroup() {
		addGroup("가족");
		int work = addGroup("회사");
		DBManager db = new DBManager(book);
		db.loadDatabase();
		// Moves hong from the no-group id into the work group, giving counts 2, 0 and 1.
		db.updateContactGroupID(hong, GroupItem.GROUP_NONE_ID, work);
		db.close();
		Group_List gl = openGroupList();
		assertTrue(screen(gl).contains("그룹 없음\n(2)\n가족\n(0)\n회사\n(1)"));

		gl.findViewById(R.id.glSoftkeyGroupDel).performClick();
		Group_Delete gd = follow(gl, Group_Delete.class);
		// Row 1 of the delete list is expected to be the work group, which holds one member.
		row(gd, R.id.gdListView, 1).findViewById(R.id.rgssRadioButton).performClick();
		gd.findViewById(R.id.gdRightButton).performClick();
		nate_alarm ask = alarm();
		assertEquals(gd.getString(R.string.deleteConfirmation), ask.szMsg);
		// The deletion only runs once the confirmation alarm's yes button is pressed.
		ask.btYes.performClick();
		backTo(gl, request, gd);
		String s = screen(gl);
		// The deleted group's member returns to no group, so its count goes from 2 to 3.
		assertTrue(s, s.contains("그룹 없음\n(3)\n가족\n(0)"));
		assertFalse(s, s.contains("회사"));
	}

	/** Job 24: Group_MoveMember -> Group_SelectDest moves the ticked member; both screens refuse an empty choice. */
	@Test
	public void moveMembersToAnotherGroup() {
		addGroup("가족");
		Group_List gl = openGroupList();
		tap(gl, R.id.glGroupList, 0);
		Group_View gv = follow(gl, Group_View.class);
		// Saved because the next follow overwrites request, and results must be returned through
		// each screen's own intent.
		Intent toView = request;
		gv.findViewById(R.id.gvSoftkeyGroupMoveMember).performClick();
		Group_MoveMember mm = follow(gv, Group_MoveMember.class);
		Intent toMove = request;
		mm.findViewById(R.id.gmmRightButton).performClick();
		assertEquals(mm.getString(R.string.noMemberSelected), alarm().szMsg);
		// Row 2 is expected to be hong; he is the only member ticked.
		row(mm, R.id.gmmListView, 2).findViewById(R.id.rsCheckBox).performClick();
		mm.findViewById(R.id.gmmRightButton).performClick();
		Group_SelectDest sd = follow(mm, Group_SelectDest.class);
		String s = screen(sd);
		assertTrue(s, s.contains("가족"));
		// The destination list leaves out the source group.
		assertFalse(s, s.contains("그룹 없음"));
		sd.findViewById(R.id.gsdRightButton).performClick();
		assertEquals(sd.getString(R.string.noGroupSelected), alarm().szMsg);
		row(sd, R.id.gsdListView, 0).findViewById(R.id.rgssRadioButton).performClick();
		sd.findViewById(R.id.gsdRightButton).performClick();
		Dialog ready = dialog();
		// The move shows a progress dialog that must close within 600 ms of main-looper time; the
		// completion alarm appears after it.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertFalse(ready.isShowing());
		nate_alarm done = alarm();
		assertEquals(sd.getString(R.string.moveConfirmation), done.szMsg);
		done.btOK.performClick();
		// Results go back innermost first: Group_SelectDest to Group_MoveMember, then
		// Group_MoveMember to Group_View.
		backTo(mm, toMove, sd);
		backTo(gv, toView, mm);
		s = screen(gv);
		// The source group drops to two members and no longer lists hong.
		assertTrue(s, s.startsWith("그룹 없음(2)"));
		assertFalse(s, s.contains("홍길동"));
		gv.findViewById(R.id.gvLeftButton).performClick();
		// Leaving Group_View returns to Group_List, which now counts 2 in no group and 1 in the
		// new group.
		backTo(gl, toView, gv);
		assertTrue(screen(gl).contains("그룹 없음\n(2)\n가족\n(1)"));
	}

	/** Job 25: Address_Add from Group_View saves the new contact into that group. */
	@Test
	public void addContactToTheGroupFromGroupView() {
		int family = addGroup("가족");
		Group_List gl = openGroupList();
		tap(gl, R.id.glGroupList, 1);
		Group_View gv = follow(gl, Group_View.class);
		Intent toView = request;
		gv.findViewById(R.id.gvSoftkeyAddressAdd).performClick();
		Address_Add add = follow(gv, Address_Add.class);
		// -5 is only a fallback that no group id uses, so the check fails if the extra is missing.
		assertEquals(family, request.getIntExtra(Group_View.EXTRA_GROUP_ID_FOR_ADDRESS_ADD, -5));
		assertEquals("가족", ((TextView) add.findViewById(R.id.btGroup)).getText().toString());
		((EditText) add.findViewById(R.id.edName)).setText("박민수");
		((EditText) add.findViewById(R.id.edPhoneNumber)).setText("01055556666");
		add.findViewById(R.id.btSave).performClick();
		backTo(gv, request, add);
		String s = screen(gv);
		// The new contact joins only this group, so the no-group count stays at 3.
		assertTrue(s, s.startsWith("가족(1)"));
		assertTrue(s, s.contains("박민수") && s.contains("010-5555-6666"));
		gv.findViewById(R.id.gvLeftButton).performClick();
		backTo(gl, toView, gv);
		assertTrue(screen(gl).contains("그룹 없음\n(3)\n가족\n(1)"));
	}

	/** Rule: groups keep their ids and creation order; a name in use is refused; rename and delete touch one group. */
	@Test
	public void groupManagerKeepsIdsAndOrder() {
		int a = addGroup("가족");
		int b = addGroup("회사");
		int c = addGroup("친구");
		// Ids grow in creation order, and the first one is not negative.
		assertTrue(a >= 0 && a < b && b < c);
		assertEquals(-1000, addGroup("회사"));
		GroupManager gm = new GroupManager(book);
		gm.updateGroupName(b, "동료");
		// Given the asserts below, 0 must select the first-created group. Afterwards the renamed
		// group is at index 0, and the third keeps its id.
		gm.deleteGroup(0);
		// Re-reads the groups so the checks see the stored state after the rename and delete.
		gm.reloadGroups();
		assertEquals(2, gm.getGroupListSize());
		assertEquals("동료", gm.getGroupItem(0).getGroupName());
		assertEquals(b, gm.getGroupItem(0).getGroupID());
		assertEquals("친구", gm.getGroupItemByID(c).getGroupName());
	}
}
