/*
 * Checks the first start: four tabs, the first-run notice, then the two phone contacts listed.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import skt.contact.popup.nate_alarm;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends OnPhone {
	/** Job 1: four tabs, the first-run notice, then the phone's contacts in the list. */
	@Test
	public void startShowsTabsNoticeAndThePhonesContacts() {
		Host.addPhoneContact("홍길동", "01012345678");
		Host.addPhoneContact("김철수", "0212345678");
		// Host.start is called directly, not startApp, because startApp would close the notice
		// this test checks.
		SKT_Contact app = Host.start().get();
		TabHost tabs = app.getTabHost();
		assertEquals(4, tabs.getTabWidget().getChildCount());
		assertTrue(tabs.getCurrentView() != null);

		nate_alarm notice = (nate_alarm) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.firstrun), notice.szMsg);
		notice.btOK.performClick();
		Host.idle();

		String screen = screen(app);
		assertTrue(screen, screen.contains("홍길동"));
		assertTrue(screen, screen.contains("김철수"));
		ListView list = ((Address_Book) Address_Book.mContext).getListView();
		// The adapter holds exactly the two contacts added before the start.
		assertEquals(2, list.getAdapter().getCount());
	}
}
