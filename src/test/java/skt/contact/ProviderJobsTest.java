/*
 * Checks that a contact inserted through the app's content provider, while the app sits behind
 * another app, shows up in the list and in Contact_View once the app is resumed.
 */
package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Host;

/** Job 39: another app adds a contact through SKTContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobsTest extends OnPhone {
	/** While the app is behind the other app: a nameless insert is refused, a full one shows in the list and in Contact_View. */
	@Test
	public void otherAppInsertsAContact() {
		Host.addPhoneContact("홍길동", "01012345678");
		startApp();
		Instrumentation host = new Instrumentation();
		// Pausing book plays the other app coming to the front, so the insert happens while the
		// list is not in the foreground.
		host.callActivityOnPause(book);

		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		Uri provider = Uri.parse("content://com.skt.provider.SKT_Contact.Contact");
		ContentValues v = new ContentValues();
		v.put("cellphone", "01099990000");
		// With no name the insert returns null and nothing is added.
		assertNull(cr.insert(provider, v));
		v.put("name", "최지우");
		v.put("cellphone", "01077778888");
		v.put("email", "jiwoo@example.com");
		v.put("mini_hompy", "jiwoo77");
		v.put("birth_year", 1985);
		v.put("birth_month", 3);
		v.put("birth_day", 9);
		// A false solar_calender makes the birthday show as lunar, the (음) seen below.
		v.put("solar_calender", false);
		assertTrue(cr.insert(provider, v) != null);

		// On resume the list must show the new contact, which is stored as digits and shown with
		// dashes.
		host.callActivityOnResume(book);
		Host.idle();
		ListView lv = book.getListView();
		assertEquals("최지우\n010-7777-8888\n홍길동\n010-1234-5678\n", Host.screenText(lv));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The two-argument follow also asserts that the tapped row asked for Contact_View.
		Activity contact = follow(shadowOf(book).getNextStartedActivityForResult().intent, Contact_View.class).get();
		String screen = screen(contact);
		assertTrue(screen, screen.contains("최지우\n전화번호\n휴대폰\n010-7777-8888\n이메일\njiwoo@example.com\n"));
		assertTrue(screen, screen.contains("생일\n1985 - 3 - 9 (음)\n"));
		contact.findViewById(R.id.ibMinihompy).performClick();
		// The minihome button passes the contact's mini_hompy value on as MainId.
		assertEquals("jiwoo77", shadowOf(contact).getNextStartedActivity().getStringExtra("MainId"));
	}
}
