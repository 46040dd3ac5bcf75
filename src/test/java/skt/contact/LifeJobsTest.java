/*
 * Drives the directory tab as a user would and checks what it shows, with Robolectric standing in
 * for the device. Each test starts from the tab's Life screen, which openTab fetches after the app
 * has started. Taps on that screen make it ask for a Life_Category or Life_List screen. The local
 * open then builds the requested activity from the recorded request, so each screen's list can be
 * read and tapped in turn. The last test walks every group and category, collects the name/number
 * pairs and checks each pair against the search.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Host;

/** Tab 3, the directory: jobs 36-38, and the rule that each list reads its own data block. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest extends OnPhone {
	/**
	 * The Life activity embedded in the tab host, set by openTab before each test.
	 */
	private Life life;

	@Before
	public void openTab() {
		startApp();
		SKT_Contact.setTap_Life(Configuration.ORIENTATION_PORTRAIT);
		Host.idle();
		// The tab's content is a child activity, so it is reached through the host's
		// LocalActivityManager rather than Address_Book.mContext.
		life = (Life) app.get().getLocalActivityManager().getCurrentActivity();
	}

	/** Job 36: the popular categories fold and unfold; a group opens its categories, a category its list. */
	@Test
	public void browsePopularCategoriesAndGroups() throws Exception {
		String screen = screen(life);
		// startsWith is used because the window text goes on past the visible rows; the popular
		// group begins unfolded with its six categories.
		assertTrue(screen, screen.startsWith("인기업종\n콜택시\n대리운전\n피자\n치킨\n꽃배달\n여행\n민원 번호\n음식\n"));
		ListView lv = life.getListView();
		lv.getChildAt(0).findViewById(R.id.openclose_group).performClick();
		Host.idle();
		// Folding leaves only the five group headings, so the next tap must unfold it again before
		// row indices 4 and 8 mean 치킨 and 음식.
		assertEquals("인기업종\n민원 번호\n음식\n생활 번호\n주요 기관\n", Host.screenText(lv));
		lv.getChildAt(0).findViewById(R.id.openclose_group).performClick();
		Host.idle();
		// Unfolded rows: 0 heading, 1 콜택시, 2 대리운전, 3 피자, 4 치킨, so row 4 opens the 치킨 list under
		// the popular group's title.
		lv.getChildAt(4).performClick();
		ListView list = open(life).getListView();
		assertEquals("[인기업종]치킨", ((TextView) list.getRootView().findViewById(R.id.lTitleText)).getText().toString());
		assertEquals("치킨 1\n02-1060-0001\n치킨 2\n02-1060-0002\n치킨 3\n02-1060-0003\n", Host.screenText(list));

		// The local open does not pause life, so its list is still live; row 8 is 음식 (7 민원 번호
		// comes after the six categories).
		lv.getChildAt(8).performClick();
		ListActivity cat = open(life);
		assertEquals("음식\n피자\n햄버거\n치킨\n패밀리레스토랑\n족발, 보쌈\n커피전문점\n",
				screen(cat));
		// Row 0 is 피자, so row 1 opens 햄버거; the 음식 title on screen is not a list row.
		cat.getListView().getChildAt(1).performClick();
		list = open(cat).getListView();
		assertEquals("햄버거 1\n02-1050-0001\n햄버거 2\n02-1050-0002\n햄버거 3\n02-1050-0003\n", Host.screenText(list));
	}

	/** Job 37: typing in the search bar lists the matching entries of every block with their numbers. */
	@Test
	public void searchTheDirectory() {
		EditText find = (EditText) life.findViewById(R.id.etfind);
		find.setText("카드");
		Host.idle();
		ListView lv = life.getListView();
		assertEquals("카드사 1\n02-1290-0001\n카드사 2\n02-1290-0002\n카드사 3\n02-1290-0003\n", Host.screenText(lv));
		// From search results the call button asks with ACTION_VIEW, unlike the category list in
		// callAListedNumber, which uses ACTION_CALL.
		lv.getChildAt(1).findViewById(R.id.ivCall).performClick();
		Intent dial = shadowOf(life).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:02-1290-0002", dial.getDataString());

		find.setText("");
		Host.idle();
		// An empty query brings back the unfolded tab: 1 heading + 6 categories + 4 groups = 11
		// rows.
		assertEquals(11, lv.getAdapter().getCount());
	}

	/** Job 38: in a category list (filtered here), the call button dials that row's number. */
	@Test
	public void callAListedNumber() throws Exception {
		// Row 10 is the last group heading, 주요 기관.
		life.getListView().getChildAt(10).performClick();
		ListActivity cat = open(life);
		cat.getListView().getChildAt(7).performClick();
		ListActivity list = open(cat);
		((EditText) list.findViewById(R.id.etfind)).setText("카드사 3");
		Host.idle();
		assertEquals("카드사 3\n02-1290-0003\n", Host.screenText(list.getListView()));
		list.getListView().getChildAt(0).findViewById(R.id.ivCall).performClick();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-1290-0003", call.getDataString());
	}

	/**
	 * Rule: every category list, reached through each row of the tab and each group, shows entries,
	 * no number under two names, and the search finds each name with the same number.
	 */
	@Test
	public void everyCategoryListsItsOwnNamesAndNumbers() {
		Map<String, String> numberOf = new HashMap<>();
		Map<String, String> nameOf = new HashMap<>();
		ListView lv = life.getListView();
		// Starting at 1 skips the popular heading, which opens nothing.
		for (int g = 1; g < lv.getAdapter().getCount(); g++) {
			row(lv, g).performClick();
			Intent i = shadowOf(life).getNextStartedActivityForResult().intent;
			// Popular categories open a Life_List directly; group rows open a Life_Category first.
			if (i.getComponent().getClassName().equals(Life_List.class.getName())) {
				collect(i, numberOf, nameOf);
				continue;
			}
			Life_Category cat = Robolectric.buildActivity(Life_Category.class, i).setup().get();
			ListView cl = cat.getListView();
			assertTrue(i.getStringExtra("_Life_Group_Name"), cl.getAdapter().getCount() > 0);
			for (int c = 0; c < cl.getAdapter().getCount(); c++) {
				row(cl, c).performClick();
				collect(shadowOf(cat).getNextStartedActivityForResult().intent, numberOf, nameOf);
			}
		}
		// 135 distinct names over all lists; a category reached twice, such as 치킨, adds no names.
		assertEquals(135, numberOf.size());

		EditText find = (EditText) life.findViewById(R.id.etfind);
		for (Map.Entry<String, String> e : numberOf.entrySet()) {
			// The query is the full name, and the tab's list must then hold a row with that name
			// and the same number.
			find.setText(e.getKey());
			boolean found = false;
			for (int r = 0; r < lv.getAdapter().getCount(); r++) {
				View v = row(lv, r);
				found |= e.getKey().equals(text(v, R.id.list_name)) && e.getValue().equals(text(v, R.id.list_phone));
			}
			assertTrue(e.toString(), found);
		}
	}

	private void collect(Intent i, Map<String, String> numberOf, Map<String, String> nameOf) {
		ListView list = Robolectric.buildActivity(Life_List.class, i).setup().get().getListView();
		String where = i.getStringExtra("_Life_Group_Name") + "/" + i.getStringExtra("_Life_Category_Name");
		assertTrue(where, list.getAdapter().getCount() > 0);
		for (int r = 0; r < list.getAdapter().getCount(); r++) {
			String name = text(row(list, r), R.id.list_name);
			String number = text(row(list, r), R.id.list_phone);
			// The two maps together require a one-to-one match of names and numbers across every
			// list.
			String old = numberOf.put(name, number);
			assertTrue(where + " " + name, old == null || old.equals(number));
			old = nameOf.put(number, name);
			assertTrue(where + " " + number, old == null || old.equals(name));
		}
	}

	/** Starts, as the host would, the screen the given one asked for, and lays it out. */
	private static ListActivity open(ListActivity from) {
		// Shadows OnPhone.open for ListActivity arguments and, unlike it, neither pauses from nor
		// records the request.
		return (ListActivity) follow(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	private static View row(ListView lv, int position) {
		// A null convertView builds a fresh row, so rows outside the laid-out part can be read
		// too.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
