/*
 * Exercises NetworkManager directly, with a plain Activity as its context. Its handler records the
 * keys of every posted Bundle in posted, and waitFor polls that list for markers such as isEnd.
 * The login tests check how HTTP status codes map to Network_Result values, partly by replacing
 * the server with a socket that replays chosen codes. The buddy-list test reads the SQLite files
 * the parsers write and compares them with the expected rows as pipe-joined text.
 */
package skt.contact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import skt.contact.OnPhone;
import skt.contact.R;
import skt.contact.SKT_Contact;
import skt.contact.manager.NetworkManager.Network_Result;
import skt.contact.nateon.NateOn;
import skt.contact.popup.nate_alarm;
import standin.ContactServer;
import standin.Host;

/** NetworkManager's rules: the status codes of a call, and the buddy-list parsers on the server stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest extends OnPhone {
	/**
	 * Must match the maintenance Description in server-data.xml word for word.
	 */
	private static final String NOTICE = "서버 정기점검 중입니다. 점검이 끝난 뒤 다시 이용해 주세요."; // server-data.xml
	/**
	 * Builds up over the whole test, so a phase that waits again for the same key clears it first.
	 */
	private final List<String> posted = new ArrayList<>();
	private Activity activity;
	private NetworkManager nm;

	@Before
	public void networkManager() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		nm = new NetworkManager(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only the keys are kept, so these tests can only check which kinds of message
				// arrived.
				posted.addAll(msg.getData().keySet());
			}
		});
	}

	@After
	public void resetLogins() {
		NetworkManager.reset_IDPWInfo();
	}

	/** 200 = Success (user number and key read from the headers), 306 or 503 = maintenance, 403 = no permission, other = Fail. */
	@Test
	public void statusCodesOfALogin() throws Exception {
		assertEquals(Network_Result.Success, nm.nateOn_Authentication("tester@nate.com", "nate1234"));
		assertEquals("10000001", NetworkManager.NATEON_USERNUM);
		// The session key is 32 characters and is also saved in preferences, which the login check
		// below relies on.
		assertEquals(32, NetworkManager.NATEON_KEY.length());
		assertEquals(NetworkManager.NATEON_KEY, nm.spm.loadNateKey());
		assertEquals(Network_Result.Success, nm.nateOn_Login_Check()); // the saved key is good
		assertEquals(Network_Result.Fail, nm.nateOn_Authentication("tester@nate.com", "nate0000")); // 401

		// Left on, since answer() stops ContactServer before any further login.
		ContactServer.maintenance = true;
		assertEquals(Network_Result.Regular_Inspection, nm.nateOn_Authentication("tester@nate.com", "nate1234"));
		Host.idle();
		assertTrue(posted.contains("Regular_Inspection"));

		// The next three logins reach the local socket and get 306, 403 and 500 in turn, one per
		// connection.
		answer(306, 403, 500);
		assertEquals(Network_Result.Regular_Inspection, nm.nateOn_Authentication("tester@nate.com", "nate1234"));
		assertEquals(Network_Result.NON_Competence, nm.nateOn_Authentication("tester@nate.com", "nate1234"));
		assertEquals(Network_Result.Fail, nm.nateOn_Authentication("tester@nate.com", "nate1234"));
	}

	/** A 503 at login: the messenger tab shows the server's Description. */
	@Test
	public void maintenanceShowsTheServersDescription() {
		startApp();
		// Switches to the messenger tab; idling lets its activity be created before
		// NateOn.mContext is read.
		SKT_Contact.setTap_NateOn(Configuration.ORIENTATION_PORTRAIT);
		Host.idle();
		NateOn nate = (NateOn) NateOn.mContext;
		((EditText) nate.findViewById(R.id.nateon_id_input)).setText("tester");
		((EditText) nate.findViewById(R.id.nateon_pass_input)).setText("nate1234");
		ContactServer.maintenance = true;
		nate.findViewById(R.id.bt_login).performClick();
		Host.idle();
		nate_alarm notice = alarm();
		assertTrue(notice.isShowing());
		assertEquals("정기점검", notice.szTitle);
		// The popup title is fixed text, while the body must show the Description that the server
		// sent.
		assertTrue(screen(nate).contains(NOTICE));
	}

	/** The full list fills the account's group and member tables; a later list updates (Update) or adds (New). */
	@Test
	public void buddyListParsers() {
		nm.nateOn_Authentication("tester@nate.com", "nate1234");
		nm.get_NateOn_Contact();
		waitFor("isEnd");
		// Both database file names start with the login ID, so each account keeps its own tables.
		String members = "tester@nate.com_NateContacts_Members_Temp.db", groups = "tester@nate.com_NateContacts_Groups_Temp.db";
		assertEquals("20101118080000|1|친구\n20101118080000|2|회사\n20101118080000|3|가족\n", rows(groups, "_update,_gid,_gname", "mainTable"));
		assertEquals("20000001|minsu@nate.com|김민수|010-1234-5678|19850312|1|40000001|1|\n"
				+ "20000002|jiyoung@nate.com|이지영|010-2345-6789|19870725|2||1|\n"
				+ "20000003|chulsoo@nate.com|박철수|010-3456-7890| |1||2|\n"
				+ "20000004|hana@empas.com|최하나|011-456-7890|19900101|1|40000002|2|\n"
				+ "20000005|mom@nate.com|어머니|010-5678-9012|19550918|2||3|\n",
				rows(members, "_cmn,_id,_name,_phone,_brth,_brthcd,_cycmn,_gid,_mark", "mainTable"));
		assertTrue(nm.is_Database(members));
		// The stored update stamp is the _update value written into every group row.
		assertEquals("20101118080000", nm.when_Update_Database(members));

		SQLiteDatabase db = activity.openOrCreateDatabase(members, 0, null);
		// Removing 20000005 locally makes the later incremental sync report that member as New.
		db.delete("mainTable", "_cmn=?", new String[] { "20000005" }); // as if 어머니 joined after the last sync
		db.close();
		// Cleared so the wait below sees this sync's isEnd and not the one from the full list.
		posted.clear();
		nm.get_Update_NateOn_Contact("20101112000000");
		waitFor("isEnd");
		assertEquals("20000004|Update\n20000005|New\n",
				rows("nateContacts_update_new_list_Temp.db", "_cmn,_mark", "mainTable"));
		// In the member table only the re-added member keeps the New mark; the updated 20000004
		// keeps an empty mark.
		assertEquals("20000001|1|\n20000002|1|\n20000003|2|\n20000004|2|\n20000005|3|New\n", rows(members, "_cmn,_gid,_mark", "mainTable"));
		// The incremental sync leaves the group names and ids unchanged.
		assertEquals("1|친구\n2|회사\n3|가족\n", rows(groups, "_gid,_gname", "mainTable"));
	}

	private void waitFor(String key) {
		waitFor(() -> posted.contains(key));
		assertTrue(posted.toString(), posted.contains(key));
	}

	private String rows(String file, String columns, String table) {
		SQLiteDatabase db = activity.openOrCreateDatabase(file, 0, null);
		StringBuilder sb = new StringBuilder();
		// Rows come ordered by _num, so every table read here must have that column; nulls print
		// as empty strings.
		try (Cursor c = db.rawQuery("SELECT " + columns + " FROM " + table + " ORDER BY _num", null)) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++)
					sb.append(i > 0 ? "|" : "").append(c.getString(i) == null ? "" : c.getString(i));
				sb.append('\n');
			}
		}
		db.close();
		return sb.toString();
	}

	/** In place of the server, answers the next calls once each with these codes and a Description. */
	private static void answer(int... codes) throws IOException {
		// Stops ContactServer so that this socket can take over the same host and port 80; reuse
		// lets the bind succeed while the old socket lingers.
		ContactServer.stop();
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName("contacts-login.example"), 80));
		Thread t = new Thread(() -> {
			try (ServerSocket s = ss) {
				for (int code : codes)
					try (Socket c = s.accept()) {
						InputStream in = c.getInputStream();
						StringBuilder head = new StringBuilder();
						// Reads the request headers byte by byte up to the blank line, then reads
						// the body by its Content-Length, so the whole request is consumed before
						// the reply.
						for (int ch; !head.toString().endsWith("\r\n\r\n") && (ch = in.read()) >= 0;)
							head.append((char) ch);
						Matcher m = Pattern.compile("Content-Length: (\\d+)").matcher(head);
						in.readNBytes(m.find() ? Integer.parseInt(m.group(1)) : 0);
						ByteArrayOutputStream z = new ByteArrayOutputStream();
						try (GZIPOutputStream g = new GZIPOutputStream(z)) {
							// The gzipped body is an error document whose Description is the
							// status code itself.
							g.write(("<error><Description>" + code + "</Description></error>").getBytes(StandardCharsets.UTF_8));
						}
						// The status line is followed directly by the blank line, with no headers.
						c.getOutputStream().write(("HTTP/1.1 " + code + " X\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
						z.writeTo(c.getOutputStream());
					}
			} catch (IOException e) {
				// the test's assertions tell
			}
		});
		// A daemon thread does not keep the JVM alive if a socket is still waiting in accept; once
		// all codes are served, the server socket closes.
		t.setDaemon(true);
		t.start();
	}
}
