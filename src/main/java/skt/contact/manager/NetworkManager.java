package skt.contact.manager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

import kr.co.skcomms.android.security.RSAEncryptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;
import skt.contact.Address_Add;
import skt.contact.DBManager;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.GroupManager;
import skt.contact.R;
import skt.contact.popup.Address_Download_Dlg;
import skt.contact.popup.Address_Upload_Dlg;
import skt.contact.popup.nate_alarm;

/**
 * Holds per-instance helpers (context, handler, database managers) alongside static login state;
 * the Handler passed in must understand the Bundle keys posted below, such as "Non_Connect",
 * "Regular_Inspection", "trans", "isFirst", "isEnd" and "Process_Error".
 */
public class NetworkManager {

	/**
	 * Filled once by the constructor as width, " x ", height in pixels of the default display, for
	 * example "720 x 1280", and appended to the User-Agent header of every request.
	 */
	private String deviceScreenSize = "";

	

	/**
	 * Name of the single private file that downloads write with openFileOutput and parsers read
	 * with openFileInput; opening it for output in mode 0 (MODE_PRIVATE) truncates it, so each
	 * download replaces the previous body, and make_XML writes the upload document under the same
	 * name.
	 */
	private String NetworkData_XML = "NetworkData_XML.xml";

	/**
	 * Preference store used to persist and reload the login keys, the login ID and the user number
	 * saved by the authentication methods.
	 */
	public SharedPreferenceManager spm;
	
	

	/**
	 * Static, so every instance shares it; it prefixes the per-account group and member database
	 * file names and is set by nateOn_Authentication and nateOn_Login_Check.
	 */
	public static String nate_ID = "";
	/**
	 * Static like nate_ID; it prefixes the member database file built by XML_Parsing's "Cyworld"
	 * branch and is set by cyWorld_Authentication.
	 */
	public static String cyworld_ID = "";
	private String nate_Password = "";
	private String cyworld_Password = "";
	/**
	 * Three-character status text taken from the last response line containing "HTTP/1.1", for
	 * example "200". check_Code and check_Code_noThread read it and reset it to "", so a request
	 * whose status line never arrives leaves "" and maps to Fail. The background threads and the
	 * blocking methods all write this one field.
	 */
	private String networkCode = "";
	/**
	 * Cleared by both check methods and set to true only in get_blog_largemenu_cnt after a
	 * regular-inspection status, so a caller has to read it right after that call.
	 */
	public boolean is306503 = false;

	/**
	 * Filled from the "CMN-Nate:" response header by nateOn_Authentication; only reset_IDPWInfo
	 * clears it.
	 */
	public static String NATEON_USERNUM = "";
	/**
	 * Taken from the "Auth-Nate:" header at login or reloaded from preferences, and sent back as
	 * the Auth-Nate header on every later request of that account.
	 */
	public static String NATEON_KEY = "";
	/**
	 * Taken from "CMN-Cyworld:" at login or from preferences in cy_Login_Check; the mini-homepage
	 * photo requests put it into their path.
	 */
	public static String CYWORLD_USERNUM = "";
	/**
	 * Set by search_Minihome_or_Blog when the main ID starts with "a", and placed into the path of
	 * the blog requests.
	 */
	public static String CYWORLD_BLOGUSERNUM = "";
	/**
	 * Counterpart of NATEON_KEY for the second account, sent as the Auth-Cyworld header.
	 */
	public static String CYWORLD_KEY = "";
	/**
	 * Each flag is raised only when an authentication or network login check returns Success, and
	 * only reset_IDPWInfo lowers it again.
	 */
	public static boolean isNateLogin = false;
	public static boolean isCyLogin = false;

	/**
	 * Supplies the group list written by make_XML for uploads and receives new groups while
	 * XML_Parsing_getContent restores a backup.
	 */
	private GroupManager gManager;

	/**
	 * Requests go to one of these four hosts on port 80: logins and nateOn_Login_Check use
	 * HOST_ADDRESS; cy_Login_Check, contact downloads, repository requests and the two blog
	 * thumbnail requests use HOST_ADDRESS_API; the upload uses HOST_ADDRESS_SYNC; mini-homepage,
	 * main-ID and blog menu-list requests use HOST_ADDRESS_CY.
	 */
	private static String HOST_ADDRESS = "contacts-login.example";
	private static String HOST_ADDRESS_API = "contacts-api.example";
	private static String HOST_ADDRESS_SYNC = "contactsync.example";
	private static String HOST_ADDRESS_CY = "cyphone.nate.com";

	private Context mcontext;
	private DBManager dbmanager;
	private Handler mhandler;
	private ConnectivityManager cm;
	/**
	 * Snapshots refreshed by checkNetworkInfo at the start of each connectivity test, so they
	 * reflect the moment of the check rather than construction time.
	 */
	private NetworkInfo netInfo_mobile;
	private NetworkInfo netInfo_wifi;

	/**
	 * Filled by make_XML with the device contacts; its size becomes the count make_XML returns as
	 * its second element.
	 */
	private ArrayList<GoogleContactDBCtrl.PERSON_DATA> person_list;

	/**
	 * Bridge to the device contact store: make_XML reads every contact from it and
	 * XML_Parsing_getContent adds restored contacts through it.
	 */
	private GoogleContactDBCtrl GCDB_ctrl;

	/**
	 * mcontext must be set first because the managers, checkNetworkInfo and the display query all
	 * use it; spm is created here, so every authentication method can run right after
	 * construction.
	 */
	public NetworkManager(Context context, Handler handler) {
		
		mcontext = context;
		gManager = new GroupManager(mcontext);
		mhandler = handler;
		person_list = new ArrayList<GoogleContactDBCtrl.PERSON_DATA>();
		GCDB_ctrl = new GoogleContactDBCtrl(context);
		dbmanager = new DBManager(mcontext);
		checkNetworkInfo();

		spm = new SharedPreferenceManager(mcontext);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		// Built once, so a later rotation does not change the size reported in User-Agent;
		// getMetrics gives the size in the rotation current at construction.
		deviceScreenSize = String.valueOf(dm.widthPixels) + " x " + String.valueOf(dm.heightPixels);
	}

	/**
	 * Re-reads the mobile and Wi-Fi NetworkInfo; ConnectivityManager.getNetworkInfo returns null
	 * for a network type the device lacks, which is why both connectivity checks test for null
	 * before reading the state.
	 */
	private void checkNetworkInfo()
	{
		cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Reads one response line a byte at a time, dropping every CR and LF and stopping after LF.
	 * Reading single bytes from the unbuffered socket stream leaves it exactly at the first byte
	 * after the line, which lets callers wrap the same stream in a GZIPInputStream for the body
	 * once the blank line is read. Example: "HTTP/1.1 200 OK\r\n" returns "HTTP/1.1 200 OK", a
	 * bare "\r\n" returns "", and end of stream with nothing read returns null.
	 */
	private String read_line(InputStream in) throws Exception {
		ByteArrayOutputStream bout;
		int b;
		bout = new ByteArrayOutputStream();
		boolean eof = false;
		while ((b = in.read()) != -1) {
			if (b == '\r' || b == '\n')
				;
			else
				bout.write((byte) b);

			if (b == '\n') {
				break;
			}
		}
		// The loop ends either on LF, with b holding '\n', or at end of stream, with b holding -1;
		// only the latter marks eof.
		if (b == -1) {
			eof = true;
		}
		bout.flush();

		// A last line without a trailing LF is still returned; null comes back only when nothing
		// was read before end of stream. The bytes become text in the platform default charset.
		if (eof && (bout.size() == 0))
			return null;

		return bout.toString();
	}

	/**
	 * Result codes shared by all request methods: check_Code maps "200" to Success, "306" or "503"
	 * to Regular_Inspection, "403" to NON_Competence and anything else to Fail, while NON_CONNECT
	 * comes from the connectivity checks before any socket opens.
	 */
	public enum Network_Result {
		Success, // 성공
		Fail, // 실패
		Regular_Inspection, // 정기점검
		NON_CONNECT, // 비접속
		NON_Competence; // 권한없음
	}

	/**
	 * Clears only the static login state held in memory; keys saved through spm stay, so
	 * autologin_nateOn_Authentication and autologin_cyWorld_Authentication can still report
	 * Success afterwards, and the instance password fields are left as they are.
	 */
	public static void reset_IDPWInfo() {
		NetworkManager.CYWORLD_KEY = "";
		NetworkManager.cyworld_ID = "";
		NetworkManager.CYWORLD_BLOGUSERNUM = "";
		NetworkManager.CYWORLD_USERNUM = "";
		NetworkManager.NATEON_KEY = "";
		NetworkManager.NATEON_USERNUM = "";
		NetworkManager.isNateLogin = false;
		NetworkManager.isCyLogin = false;
		NetworkManager.nate_ID = "";
	}
	
	/** Thread 내에서 쓰이는 Network 연결 상태 확인 */
	private boolean isConnect_Thread() {
		// Worker-thread variant: instead of touching the UI it posts a Bundle with "Non_Connect"
		// true to mhandler and returns false. The device counts as connected when either the
		// mobile or the Wi-Fi network is in state CONNECTED.
		checkNetworkInfo();
		if ((netInfo_mobile == null || netInfo_mobile.getState() != NetworkInfo.State.CONNECTED)
				&& (netInfo_wifi == null || netInfo_wifi.getState() != NetworkInfo.State.CONNECTED)) {
			Message msg1 = mhandler.obtainMessage();
			Bundle b1 = new Bundle();
			b1.putBoolean("Non_Connect", true);

			msg1.setData(b1);
			mhandler.sendMessage(msg1);
			return false;
		} else
			return true;
	}

	/** GUI 상태에서 쓰이는 Network 연결 상태 확인 */
	private boolean isConnect_NoThread() {
		// Same test as isConnect_Thread, but on failure it shows a nate_alarm dialog with the
		// network message and an OK button that cancels it, and posts nothing to the handler;
		// since it builds a dialog it belongs on a thread that can show one.
		checkNetworkInfo();
		if ((netInfo_mobile == null || netInfo_mobile.getState() != NetworkInfo.State.CONNECTED)
				&& (netInfo_wifi == null || netInfo_wifi.getState() != NetworkInfo.State.CONNECTED)) {
			final nate_alarm dlg = new nate_alarm(mcontext);
			dlg.setButtonStyle(3);
			dlg.setTitleText(mcontext.getString(R.string.notify_msg));
			dlg.setMsgText(mcontext.getString(R.string.network_connet_msg));
			dlg.show();
			dlg.btOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			return false;
		} else
			return true;
	}

	/** Thread 내에서 쓰이는 network result code check */
	private Network_Result check_Code() {
		// Maps networkCode to a Network_Result and resets it to "" in every branch, so one status
		// is never counted twice. Only the "306"/"503" branch talks to the UI, by posting
		// "Regular_Inspection" to the handler. Example: "403" gives NON_Competence, and "" after a
		// failed connection gives Fail.
		is306503 = false;
		Network_Result return_msg;
		Log.d("Execute", "networkCode : " + networkCode);

		if (networkCode.equals("200")) {
			networkCode = "";
			return_msg = Network_Result.Success;

		} else if (networkCode.equals("306") || networkCode.equals("503")) {
			Message msg1 = mhandler.obtainMessage();
			Bundle b1 = new Bundle();
			b1.putBoolean("Regular_Inspection", true);

			msg1.setData(b1);
			mhandler.sendMessage(msg1);

			networkCode = "";
			return_msg = Network_Result.Regular_Inspection;
		} else if (networkCode.equals("403")) {
			networkCode = "";
			return_msg = Network_Result.NON_Competence;
		} else {
			networkCode = "";
			return_msg = Network_Result.Fail;
		}
		return return_msg;
	}

	/**
	 * Dialog variant of check_Code for callers on the UI thread. It differs in two ways: "403"
	 * falls through to Fail, and "306" or "503" shows a dialog whose message comes from the body
	 * just saved in NetworkData_XML; nothing is posted to the handler.
	 */
	private Network_Result check_Code_noThread() {
		is306503 = false;
		Network_Result return_msg;
		if (networkCode.equals("200")) {
			networkCode = "";
			return_msg = Network_Result.Success;

		} else if (networkCode.equals("306") || networkCode.equals("503")) {

			// The dialog is shown with only its title; the message is set after the body file is
			// parsed, so if parsing fails the dialog keeps just the title.
			final nate_alarm dlg = new nate_alarm(mcontext);
			dlg.setButtonStyle(3);
			dlg.setTitleText(mcontext.getString(R.string.regularChecks));
			dlg.show();
			dlg.btOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			FileInputStream fis = null;
			try {
				fis = mcontext.openFileInput(NetworkData_XML);
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				String info;
				xpp.setInput(fis, "utf-8");
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_DOCUMENT) {

					} else if (eventType == XmlPullParser.END_DOCUMENT) {

					} else if (eventType == XmlPullParser.START_TAG) {
						// Every Description element overwrites the message, so the last one in the
						// body is what the user sees.
						if (xpp.getName().equals("Description")) {
							info = xpp.nextText();
							dlg.setMsgText(info);
						}
					}
					eventType = xpp.next();
				}
			} catch (Exception e) {
				Log.d("Exception",
						"Networkmanager.java / check_Code() / " + e.toString());
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
				}
			}

			networkCode = "";
			return_msg = Network_Result.Regular_Inspection;

		} else {
			networkCode = "";
			return_msg = Network_Result.Fail;
		}

		return return_msg;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	/** 인증 api 네트워크 연결 */

	public Network_Result nateOn_Authentication(String nateon_ID,
			String nateon_PW) {
		// Both the ID and the password are stored before the connectivity check, so nate_ID holds
		// the new ID even when the method returns NON_CONNECT.
		nate_ID = nateon_ID;
		nate_Password = nateon_PW;

		// The password is sent only as the value returned by RSAEncryptor.encryptWithTimestamp,
		// computed before the connectivity check.
		String rsa_Password = RSAEncryptor
				.encryptWithTimestamp(nateon_PW);

		InetAddress server;
		String host;

		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;
		DataOutputStream dos = null;
		GZIPInputStream gis = null;
		FileOutputStream savefile = null;
		String body;
		Network_Result return_msg;

		/***********************************************************************
		 * 
		 * 1. 네트워크 연결가능 유무 판단 
		 * isConnect_Thread() 를 가지고
		 * 
		 ************************************************************************/

		if (!isConnect_Thread()) {
			// The handler has already received "Non_Connect" from isConnect_Thread; no socket is
			// opened and check_Code is not called on this path.
			return_msg = Network_Result.NON_CONNECT;
			return return_msg;
		}

		try {
			/***********************************************************************
			 * 
			 * open socket !!!! Server Connect !!!!! 
			 * Data Request !!!!!
			 * HTTP Response Read !!!!!
			 * 
			 ************************************************************************/

			Log.d("Execute", "Internet Connected State!!");

			host = new String(HOST_ADDRESS);
			Log.d("Execute", "HOST_ADDRESS : " + host);

			server = InetAddress.getByName(host); // host 명에 해당하는 IP 구하기
			Log.d("Execute", "HOST_IP : " + server); // IP..

			// Plain TCP on port 80; with the 5-second read timeout set next, a stalled server
			// makes the next read throw SocketTimeoutException, an IOException caught at the end
			// of this try.
			socket = new Socket(server, 80); // 서버에 대한 SOCKET 생성. Port = 80

			Log.d("Execute", "Socket is Created");

			/***********************************************************************
			 * 
			 * socket time out set 
			 * 
			 ************************************************************************/

			socket.setSoTimeout(5000);

			in = socket.getInputStream();
			out = socket.getOutputStream();
			dos = new DataOutputStream(out);

			/** post body */
			body = new String("<userinfo><userid><![CDATA[" + nateon_ID
					+ "]]></userid>" + "<password>" + "<![CDATA[" + rsa_Password
					+ "]]></password></userinfo>");

			/***********************************************************************
			 * 
			 * REQUEST Messages 를 write 
			 * 마지막은 flush() 로 날린다.
			 ************************************************************************/

			dos.writeBytes("POST /login.svc/Nate/RSA HTTP/1.1\r\n");
			dos.writeBytes("Accept: */*\r\n");
			dos.writeBytes("Content-Type: text/xml\r\n");
			dos.writeBytes("Accept-Language: ko\r\n");
			// The body is always passed through GZIPInputStream below, so the method depends on a
			// gzip-encoded reply; a body that is not gzip makes the GZIPInputStream constructor
			// throw after openFileOutput has already emptied NetworkData_XML.
			dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
			dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize +"\r\n");
			dos.writeBytes("Host: " + host + "\r\n");

			dos.writeBytes("Content-Length: " + body.length() + "\r\n");
			dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
			dos.writeBytes(body);
			// Headers and body leave in one flush; nothing is read from the socket until then.
			dos.flush();

			String response_Header = "";
			String line = null;
			try {
				// Header lines are read up to the blank line that ends the head, which leaves the
				// stream at the first body byte; null means the server closed before the head
				// ended.
				while ((line = read_line(in)) != null) {
					if (line.length() == 0) {
						break;
					}

					// 인증 키는 로그용 헤더에 남기지 않음
					response_Header += (line.contains("Auth-") ? "Auth-***" : line) + "\r\n";
					/** Http Response Code 찾기 */
					String key = "HTTP/1.1";
					// Skips "HTTP/1.1" plus one space and keeps the next three characters.
					// Example: "HTTP/1.1 503 Service Unavailable" with x = 0 gives substring(9,
					// 12) = "503". A line too short for that throws, and the inner catch below
					// logs it.
					int x = line.indexOf(key);
					if (x > -1) {
						networkCode = line.substring(x + key.length() + 1, x
								+ key.length() + 1 + 3);
					}
					// The value starts one character after the colon, skipping the single space:
					// "CMN-Nate: abc" gives "abc".
					key = "CMN-Nate:";
					x = line.indexOf(key);
					if (x > -1) {
						NATEON_USERNUM = line.substring(x + key.length() + 1);
					}
					key = "Auth-Nate:";
					x = line.indexOf(key);
					if (x > -1) {
						// The key and the login ID are saved as soon as the header is seen, before
						// the status code is checked, so they are stored whatever check_Code later
						// returns.
						NATEON_KEY = line.substring(x + key.length() + 1);
						spm.saveNateKey(NATEON_KEY);
						spm.saveNateID(nateon_ID);
					}
				}
			} catch (Exception exception) {
				Log.d("Exception",
						"NetworkManager.java / nateOn_Authentication() / read_line Error");
			}

			Log.d("Response_Header", "" + response_Header);

			// Mode 0 is MODE_PRIVATE, which replaces any earlier contents of the file.
			savefile = mcontext.openFileOutput(NetworkData_XML, 0);

			/***********************************************************************
			 * 
			 * 전송받은 값(gzip)을 풀어 file 로 저장한다.
			 * 
			 ************************************************************************/

			gis = new GZIPInputStream(in);
			byte[] buf = new byte[2048];
			int len;

			// read returns up to 2048 decompressed bytes, and -1 at the end; both branches write
			// exactly len bytes, since len is 2048 in the second one. Example: 5000 bytes might
			// arrive as reads of 2048, 2048 and 904.
			while ((len = gis.read(buf, 0, 2048)) >= 0) {
				if (len < 2048) {
					savefile.write(buf, 0, len);
				} else {
					savefile.write(buf, 0, 2048);
				}
			}
			savefile.flush();

		} catch (IOException ioException) {
			Log.d("Exception",
					"NetworkManager.java / nateOn_Authentication() / "
							+ ioException.toString());
		} catch (NullPointerException nullPointerException) {
			Log.d("Exception",
					"NetworkManager.java / nateOn_Authentication() / .close() Error");
		} finally {
			// Streams are closed from the outermost wrapper inward and the socket last; if one
			// close throws, the closes after it are skipped and the error is ignored.
			try {
				if (gis != null) gis.close();
				if (savefile != null) savefile.close();
				if (dos != null) dos.close();
				if (in != null) in.close();
				if (out != null) out.close();
				if (socket != null) socket.close();
			} catch (Exception exception) {
			}
		}

		/***********************************************************************
		 * 
		 * #1. 정기점검 및 인증 결과 코드 확인 
		 * Network_Result.Regular_Inspection등 결과값을 return
		 * 
		 ************************************************************************/

		return_msg = check_Code();
		// check_Code runs after the finally block on every path that got past the connectivity
		// test, so a failed transfer still yields a result; isNateLogin is only ever raised here,
		// never lowered.
		if (return_msg == Network_Result.Success){
			isNateLogin = true;
		}
		Log.d("Execute",
				"NetworkManager.java / nateOn_Authentication() / "
						+ return_msg);

		return return_msg;

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////

	// /////////////////////////////////////////////////////////////////////////////////////////////
	/** Nateon Login Check */
	public Network_Result nateOn_Login_Check() {
		// Reloads the saved ID and key first, so the check works after a restart without calling
		// nateOn_Authentication; the key goes out as the Auth-Nate header of a GET with no body,
		// hence no Content-Length.
		nate_ID = spm.loadNateID();
		NATEON_KEY = spm.loadNateKey();

		InetAddress server;
		String host;

		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;
		DataOutputStream dos = null;
		GZIPInputStream gis = null;
		FileOutputStream savefile = null;
		Network_Result return_msg;

		/***********************************************************************
		 * 
		 * 1. 네트워크 연결가능 유무 판단 
		 * isConnect_Thread() 를 가지고
		 ************************************************************************/
		if (!isConnect_Thread()) {
			return_msg = Network_Result.NON_CONNECT;
			return return_msg;
		}

		try {
			/***********************************************************************
			 * 
			 * open socket !!!! Server Connect !!!!! 
			 * Data Request !!!!!
			 * HTTP Response Read !!!!!
			 ************************************************************************/

			host = new String(HOST_ADDRESS);

			server = InetAddress.getByName(host); // host 명에 해당하는 IP 구하기

			socket = new Socket(server, 80); // 서버에 대한 SOCKET 생성. Port = 80

			/***********************************************************************
			 * 
			 * socket time out set 
			 * 
			 ************************************************************************/

			socket.setSoTimeout(5000);

			in = socket.getInputStream();
			out = socket.getOutputStream();
			dos = new DataOutputStream(out);

			/***********************************************************************
			 * 
			 * REQUEST Messages 를 write 
			 * 마지막은 flush() 로 날린다.
			 ************************************************************************/

			dos.writeBytes("GET /login.svc/Check/Nate HTTP/1.1\r\n");
			dos.writeBytes("Accept: */*\r\n");
			dos.writeBytes("Content-Type: text/xml\r\n");
			dos.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
			dos.writeBytes("Accept-Language: ko\r\n");
			dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
			dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize +"\r\n");
			dos.writeBytes("Host: " + host + "\r\n");
			dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
			dos.flush();

			String response_Header = "";
			String line;
			// Unlike nateOn_Authentication, a failure while reading the head here goes straight to
			// the outer catch and skips the body step.
			while ((line = read_line(in)) != null) {
				if (line.length() == 0) {
					break;
				}

				response_Header += line + "\r\n";
				/** Http Response Code 찾기 */
				String key = "HTTP/1.1";
				int x = line.indexOf(key);
				if (x > -1) {
					networkCode = line
							.substring(x + key.length() + 1, x + key.length()
									+ 1 + 3);
				}
			}

			Log.d("Response_Header", networkCode);
			Log.d("Response_Header", response_Header);

			savefile = mcontext.openFileOutput(NetworkData_XML, 0);

			/***********************************************************************
			 * 
			 * 전송받은 값(gzip)을 풀어 file 로 저장한다.
			 * 
			 ************************************************************************/

			gis = new GZIPInputStream(in);
			byte[] buf = new byte[2048];
			int len;

			while ((len = gis.read(buf, 0, 2048)) >= 0) {
				if (len < 2048) {
					savefile.write(buf, 0, len);
				} else {
					savefile.write(buf, 0, 2048);
				}
			}
			savefile.flush();
			Log.d("Download_Data", "Complete");

		} catch (Exception exception) {
			Log.d("Exception", exception.toString());
		} finally {
			try {
				if (gis != null) gis.close();
				if (savefile != null) savefile.close();
				if (dos != null) dos.close();
				if (in != null) in.close();
				if (out != null) out.close();
				if (socket != null) socket.close();
			} catch (Exception exception) {
			}
		}

		/***********************************************************************
		 * 
		 * #1. 정기점검 및 인증 결과 코드 확인 
		 * Network_Result.Regular_Inspection등 결과값을 return
		 * 
		 ************************************************************************/

		return_msg = check_Code();
		// As in the other login methods, a non-Success result leaves isNateLogin as it was.
		if (return_msg == Network_Result.Success){
			isNateLogin = true;
		}

		return return_msg;

	}

	// ////////////////////////////////////////////////////////////////////////////////////
	
	
	public Network_Result autologin_nateOn_Authentication() {
		// No network access: it reads the saved key into NATEON_KEY and returns Success whenever
		// that key is not "", otherwise Fail. It does not set isNateLogin, so code relying on that
		// flag needs one of the network checks.
		Log.d("Process Info","NetworkManager.java / autologin_nateOn_Authentication() / excute");
		Network_Result return_msg = Network_Result.Fail;
		NATEON_KEY = spm.loadNateKey();
		if (!NATEON_KEY.equals("")) {
			return_msg = Network_Result.Success;
		}
		return return_msg;

	}
	
	

	// ////////////////////////////////////////////////////////////////////////////////////
	/** Cyworld 인증 api 네트워크 연결 */

	public Network_Result cyWorld_Authentication(String cyWorld_ID,
			String cyWorld_PW) {
		// this.cyworld_ID writes the static field through the instance, so every NetworkManager
		// sees the new ID.
		this.cyworld_ID = cyWorld_ID;
		this.cyworld_Password = cyWorld_PW;

		String rsa_Password = RSAEncryptor
				.encryptWithTimestamp(cyWorld_PW);

		InetAddress server;
		String host;

		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;
		DataOutputStream dos = null;
		GZIPInputStream gis = null;
		FileOutputStream savefile = null;
		String body;
		Network_Result return_msg;

		/***********************************************************************
		 * 
		 * 1. 네트워크 연결가능 유무 판단 
		 * isConnect_Thread() 를 가지고
		 * 
		 ************************************************************************/

		if (!isConnect_Thread()) {
			return_msg = Network_Result.NON_CONNECT;
			return return_msg;
		}

		try {
			/***********************************************************************
			 * 
			 * open socket !!!! Server Connect !!!!!
			 *  Data Request !!!!!
			 * HTTP Response Read !!!!!
			 * 
			 ************************************************************************/

			host = new String(HOST_ADDRESS);

			server = InetAddress.getByName(host); // host 명에 해당하는 IP 구하기

			socket = new Socket(server, 80); // 서버에 대한 SOCKET 생성. Port = 80

			/***********************************************************************
			 * 
			 * socket time out set 
			 * 
			 ************************************************************************/

			socket.setSoTimeout(5000);

			in = socket.getInputStream();
			out = socket.getOutputStream();
			dos = new DataOutputStream(out);

			/** post body */
			body = new String("<userinfo><userid><![CDATA[" + cyWorld_ID
					+ "]]></userid>" + "<password><![CDATA[" + rsa_Password
					+ "]]></password></userinfo>");

			/***********************************************************************
			 * 
			 * REQUEST Messages 를 write 
			 * 마지막은 flush() 로 날린다.
			 ************************************************************************/
			dos.writeBytes("POST /login.svc/Cyworld/RSA HTTP/1.1\r\n");
			dos.writeBytes("Accept: */*\r\n");
			dos.writeBytes("Content-Type: text/xml\r\n");
			dos.writeBytes("Accept-Language: ko\r\n");
			dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
			dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize +"\r\n");
			dos.writeBytes("Host: " + host + "\r\n");
			dos.writeBytes("Content-Length: " + body.length() + "\r\n");
			dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
			dos.writeBytes(body);
			dos.flush();

			String response_Header = "";
			String line = null;
			// The head loop has no inner try here; a read error jumps to the outer catch and skips
			// the body step.
			while ((line = read_line(in)) != null) {
				if (line.length() == 0) {
					break;
				}

				// 인증 키는 로그용 헤더에 남기지 않음
				response_Header += (line.contains("Auth-") ? "Auth-***" : line) + "\r\n";
				/** Http Response Code 찾기 */
				String key = "HTTP/1.1";
				int x = line.indexOf(key);
				if (x > -1) {
					networkCode = line
							.substring(x + key.length() + 1, x + key.length()
									+ 1 + 3);
				}

				// As with "CMN-Nate:", the value starts one character after the colon.
				key = "CMN-Cyworld:";
				x = line.indexOf(key);
				if (x > -1) {
					CYWORLD_USERNUM = line.substring(x + key.length() + 1);
				}
				
				// This save runs for every header line, not only the "CMN-Cyworld:" one, so
				// preferences receive the current CYWORLD_USERNUM repeatedly, and after the loop
				// the saved value equals CYWORLD_USERNUM.
				spm.saveCyCmn(CYWORLD_USERNUM);

				// The key is saved as soon as its header appears; the login ID of this account is
				// not saved to preferences here, unlike nateOn_Authentication.
				key = "Auth-Cyworld:";
				x = line.indexOf(key);
				if (x > -1) {
					CYWORLD_KEY = line.substring(x + key.length() + 1);
					spm.saveCyKey(CYWORLD_KEY);
				}
			}

			Log.d("Response_Header", response_Header);

			savefile = mcontext.openFileOutput(NetworkData_XML, 0);

			/***********************************************************************
			 * 
			 * 전송받은 값(gzip)을 풀어 file 로 저장한다.
			 * 
			 ************************************************************************/

			gis = new GZIPInputStream(in);
			byte[] buf = new byte[2048];
			int len;

			while ((len = gis.read(buf, 0, 2048)) >= 0) {
				if (len < 2048) {
					savefile.write(buf, 0, len);
				} else {
					savefile.write(buf, 0, 2048);
				}
			}
			savefile.flush();

		} catch (Exception exception) {
			Log.d("Exception", exception.toString());
		} finally {
			try {
				if (gis != null) gis.close();
				if (savefile != null) savefile.close();
				if (dos != null) dos.close();
				if (in != null) in.close();
				if (out != null) out.close();
				if (socket != null) socket.close();
			} catch (Exception exception) {

			}
		}

		/***********************************************************************
		 * 
		 * #1. 정기점검 및 인증 결과 코드 확인 
		 * Network_Result.Regular_Inspection등 결과값을 return
		 * 
		 ************************************************************************/

		return_msg = check_Code();
		// isCyLogin is raised only on Success and never lowered here.
		if (return_msg == Network_Result.Success){
			isCyLogin = true;
		}

		return return_msg;

	}

	// ////////////////////////////////////////////////////////////////////////////////////


    /**
     * @return
     *         <ul>
     *         로그인 상태를 체크하기 위한 함수
     *         </ul>
     */
    public Network_Result cy_Login_Check() {
        // Reloads key and user number from preferences, then asks HOST_ADDRESS_API, not the login
        // host that nateOn_Login_Check uses.
        Log.d("Process Info", "Networkmanager.java / cy_Login_Check()");
        CYWORLD_KEY = spm.loadCyKey();
        CYWORLD_USERNUM = spm.loadCyCmn();
        // This initial Fail is overwritten in the finally block; the early NON_CONNECT return
        // skips both.
        Network_Result return_msg = Network_Result.Fail;
        if (!isConnect_Thread()) {
            return Network_Result.NON_CONNECT;
        }

        Socket socket = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        DataOutputStream INPUTdata = null;
        FileOutputStream savefile = null;
        GZIPInputStream gis = null;

        try {
            String HostName = new String(HOST_ADDRESS_API);
            InetAddress internetAddress = InetAddress.getByName(HostName);
            socket = new Socket(internetAddress, 80);

            socket.setSoTimeout(1000 * 5);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            INPUTdata = new DataOutputStream(outputStream);

            INPUTdata.writeBytes("GET /login.svc/Check/Cyworld HTTP/1.1\r\n");
            INPUTdata.writeBytes("Accept: */*\r\n");
            INPUTdata.writeBytes("Content-Type: text/xml\r\n");
            INPUTdata.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");
            INPUTdata.writeBytes("Accept-Language: ko\r\n");
            INPUTdata.writeBytes("Accept-Encoding: gzip, deflate\r\n");
            INPUTdata.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
            INPUTdata.writeBytes("Host: " + HostName + "\r\n");
            INPUTdata.writeBytes("Connection: Keep-Alive\r\n\r\n");

            INPUTdata.flush();

            String line;
            String Response_Header = "";
            while (true) {
                line = read_line(inputStream);
                if ((line == null) || (line.length() == 0))
                    break;

                Response_Header += line + "\r\n";
                String name = "HTTP/1.1";
                int i = line.indexOf(name);

                if (i > -1) {
                    // i + name.length() + 4 is the same end index as x + key.length() + 1 + 3 in
                    // the login methods: "HTTP/1.1 200" gives "200".
                    networkCode = line.substring(i + name.length() + 1, i + name.length() + 4);
                }
            }
            Log.d("Response_Header", networkCode);
            Log.d("Response_Header", Response_Header);

            savefile = mcontext.openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);

            gis = new GZIPInputStream(inputStream);
            byte[] temp = new byte[2048];

            while (true) {
                int result_gis = gis.read(temp, 0, temp.length);

                // The flush happens only when the gzip stream reports its end; a read error skips
                // it and the file is closed with whatever was written.
                if (result_gis < 0) {
                    savefile.flush();

                    Log.d("Download_Data", "Complete");
                    break;
                }
                else if (result_gis < 2048) {
                    savefile.write(temp, 0, result_gis);
                }
                else {
                    savefile.write(temp, 0, 2048);
                }
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // 열린 스트림만 닫는다
            try {
                if (gis != null) gis.close();
                if (savefile != null) savefile.close();
                if (INPUTdata != null) INPUTdata.close();
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
                if (socket != null) socket.close();
            } catch (Exception e) {

            }
            // Because the check and the return sit in finally, they give the method's result on
            // every path through the try; a return from finally also discards any Throwable still
            // pending, so even an Error from the try ends in a normal return.
            return_msg = check_Code();

            if (return_msg == Network_Result.Success) {
                isCyLogin = true;
            }
            return return_msg;
        }
    }

    /**
     * @return
     *         <ul>
     *         자동 로그인 상태를 체크하기 위한 함수
     *         </ul>
     */
    public Network_Result autologin_cyWorld_Authentication() {
        // Same rule as the Nate variant: no network, Success when a non-empty key is stored.
        // CYWORLD_USERNUM is not reloaded here, unlike cy_Login_Check.
        Log.d("Process Info", "NetworkManager.java / autologin_cyWorld_Authentication() / excute");

        CYWORLD_KEY = spm.loadCyKey();

        if (!CYWORLD_KEY.equals("")) {
            return Network_Result.Success;
        }

        return Network_Result.Fail;
    }

    /**
     * NATEON 친구 전체 리스트를 가져오는 메소드
     * */
    public void get_NateOn_Contact() {
        // Returns at once; the thread reports only through mhandler. Without a connection
        // isConnect_Thread posts "Non_Connect" and the thread ends without touching the file or
        // the databases. NATEON_KEY is read when the request is written, not when this method is
        // called.
        Thread t = new Thread("") {
            @Override
            public void run() {

                Socket socket = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                DataOutputStream INPUTdata = null;

                FileOutputStream savefile = null;
                GZIPInputStream gis = null;

                if (isConnect_Thread()) {

                    try {
                        String HostName = new String(HOST_ADDRESS_API);
                        InetAddress internetAddress = InetAddress.getByName(HostName);
                        socket = new Socket(internetAddress, 80);

                        socket.setSoTimeout(1000 * 5);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        INPUTdata = new DataOutputStream(outputStream);

                        INPUTdata.writeBytes("GET /contacts.svc/nateon/friends HTTP/1.1\r\n");
                        INPUTdata.writeBytes("Accept: */*\r\n");
                        INPUTdata.writeBytes("Content-Type: text/xml\r\n");
                        INPUTdata.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
                        INPUTdata.writeBytes("Accept-Language: ko\r\n");
                        INPUTdata.writeBytes("Accept-Encoding: gzip, deflate\r\n");
                        INPUTdata.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
                        INPUTdata.writeBytes("Host: " + HostName + "\r\n");
                        INPUTdata.writeBytes("Connection: Keep-Alive\r\n\r\n");
                        INPUTdata.flush();

                        String line;
                        String Response_Header = "";

                        while (true) {
                            line = read_line(inputStream);
                            if ((line == null) || (line.length() == 0))
                                break;

                            Response_Header += line + "\r\n";
                            String name = "HTTP/1.1";
                            int i = line.indexOf(name);

                            if (i > -1) {
                                networkCode = line
                                        .substring(i + name.length() + 1, i + name.length() + 4);
                            }

                        }

                        Log.d("Response_Header", networkCode);
                        Log.d("Response_Header", Response_Header);

                        savefile = mcontext
                                .openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);

                        gis = new GZIPInputStream(inputStream);
                        byte[] temp = new byte[2048];

                        while (true) {
                            int result_gis = gis.read(temp, 0, temp.length);

                            if (result_gis < 0) {
                                savefile.flush();

                                Log.d("Download_Data", "Complete");

                                break;
                            } else if (result_gis < temp.length) {
                                savefile.write(temp, 0, result_gis);
                            } else {
                                savefile.write(temp, 0, temp.length);
                            }
                        }

                    } catch (Exception e) {
                        Log.d("Exception", e.toString());
                    } finally {
                        try {
                            if (gis != null) gis.close();
                            if (savefile != null) savefile.close();
                            if (INPUTdata != null) INPUTdata.close();
                            if (inputStream != null) inputStream.close();
                            if (outputStream != null) outputStream.close();
                            if (socket != null) socket.close();
                        } catch (Exception e) {

                        }

                        // Runs after every transfer, failed or not. Only Regular_Inspection stops
                        // here; for any other result the file is still parsed, whether it holds
                        // the new body, an emptied file when the body step failed after opening
                        // it, or the previous download when the request failed earlier.
                        if (check_Code() == Network_Result.Regular_Inspection) {
                            return;
                        }

                        // Full load: XML_Parsing's "Nate" branch appends every group and friend to
                        // the account's databases.
                        XML_Parsing(NetworkData_XML, "Nate", true);
                    }
                }
            }
        };
        t.start();
    }

    /**
     * NATE 친구 업데이트 리스트를 가져오는 메소드
     * */
    public void get_Update_NateOn_Contact(final String datetime) {

        // Same request flow as get_NateOn_Contact, but datetime is appended to the path as given,
        // with no encoding, and the result is merged by XML_Parsing_NateOn_Update instead of
        // appended.
        Thread t = new Thread("") {
            @Override
            public void run() {

                Socket socket = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                DataOutputStream INPUTdata = null;

                FileOutputStream savefile = null;
                GZIPInputStream gis = null;

                if (isConnect_Thread()) {

                    try {
                        String HostName = new String(HOST_ADDRESS_API);
                        InetAddress internetAddress = InetAddress.getByName(HostName);
                        socket = new Socket(internetAddress, 80);

                        socket.setSoTimeout(1000 * 5);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        INPUTdata = new DataOutputStream(outputStream);

                        // Handler통해 보내주기...
                        Message msg = mhandler.obtainMessage();
                        // "islogin" is posted once the socket is connected and before the request
                        // is written, so the handler hears it even if the transfer later fails.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islogin", true);
                        msg.setData(bundle);
                        mhandler.sendMessage(msg);

                        Log.d("Excute", "get_Update_Nate_Contact");
                        INPUTdata.writeBytes("GET /contacts.svc/nateon/friends/" + datetime + " HTTP/1.1\r\n");
                        INPUTdata.writeBytes("Accept: */*\r\n");
                        INPUTdata.writeBytes("Content-Type: text/xml\r\n");
                        INPUTdata.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
                        INPUTdata.writeBytes("Accept-Language: ko\r\n");
                        INPUTdata.writeBytes("Accept-Encoding: gzip, deflate\r\n");
                        INPUTdata.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
                        INPUTdata.writeBytes("Host: " + HostName + "\r\n");
                        INPUTdata.writeBytes("Connection: Keep-Alive\r\n\r\n");

                        INPUTdata.flush();

                        String line;
                        String Response_Header = "";
                        while (true) {
                            line = read_line(inputStream);
                            if ((line == null) || (line.length() == 0))
                                break;

                            Response_Header += line + "\r\n";
                            String name = "HTTP/1.1";
                            int i = line.indexOf(name);

                            if (i > -1) {
                                networkCode = line
                                        .substring(i + name.length() + 1, i + name.length() + 4);
                            }

                        }
                        Log.d("Response_Header", networkCode);
                        Log.d("Response_Header", Response_Header);

                        savefile = mcontext
                                .openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);

                        gis = new GZIPInputStream(inputStream);
                        byte[] temp = new byte[2048];

                        while (true) {
                            int result_gis = gis.read(temp, 0, temp.length);
                            if (result_gis < 0) {
                                savefile.flush();

                                Log.d("Download_Data", "Complete");
                                break;
                            } else if (result_gis < temp.length) {
                                savefile.write(temp, 0, result_gis);
                            } else {
                                savefile.write(temp, 0, temp.length);
                            }
                        }

                    } catch (Exception e) {
                        Log.d("Exception", e.toString());
                    } finally {
                        try {
                            if (gis != null) gis.close();
                            if (savefile != null) savefile.close();
                            if (INPUTdata != null) INPUTdata.close();
                            if (inputStream != null) inputStream.close();
                            if (outputStream != null) outputStream.close();
                            if (socket != null) socket.close();
                        } catch (Exception e) {

                        }
                        if (check_Code() == Network_Result.Regular_Inspection) {
                            return;
                        }

                        // Merges into the existing group and member rows and rebuilds the update
                        // list of changed members.
                        XML_Parsing_NateOn_Update();
                    }
                }
            }
        };
        t.start();
    }

	/**
	 * Full download of the second account's friends on a new thread; XML_Parsing's "Cyworld"
	 * branch stores the body in the database named after cyworld_ID.
	 */
	public void get_Cyworld_Contact() {
		/*- 사이월드 연락처 다운로드 전체 */
		Thread CyWorldThread = new Thread("") {
			public void run() {
				Socket socket = null;
				InputStream is = null;
				OutputStream os = null;
				DataOutputStream dos = null;
				FileOutputStream savefile = null;
				GZIPInputStream dis = null;

				if (isConnect_Thread()) {
					try {

						String HOST = new String(HOST_ADDRESS_API);

						int HOST_PORT = 80;
						InetAddress serverAddr = InetAddress.getByName(HOST);
						socket = new Socket(serverAddr, HOST_PORT);
						socket.setSoTimeout(5000);
						is = socket.getInputStream();
						os = socket.getOutputStream();
						dos = new DataOutputStream(os);

						String read_data;
						String Response_Header = "";

						dos.writeBytes("GET /contacts.svc/cyworld/friends HTTP/1.1\r\n");
						dos.writeBytes("Accept: */*\r\n");
						dos.writeBytes("Content-Type: text/xml\r\n");
						// CYWORLD_KEY is read when the request is written, so a login finishing
						// before this point is picked up.
						dos.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");
						dos.writeBytes("Accept-Language: ko\r\n");
						dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
						dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
						dos.writeBytes("Host: " + HOST + "\r\n");
						dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
						dos.flush();

						do {
							read_data = read_line(is);

							if (read_data == null || read_data.length() == 0)
								break;
							Response_Header += read_data + "\r\n";

							String find = "HTTP/1.1";
							int index = read_data.indexOf(find);

							if (index > -1) {
								networkCode = read_data.substring(index + find.length() + 1, index + find.length() + 4);
							}

						} while (true);

						Log.d("Response_Header", networkCode);
						Log.d("Response_Header", Response_Header);

						// File
						savefile = mcontext.openFileOutput(NetworkData_XML, 0);
						dis = new GZIPInputStream(is);
						byte[] buffer = new byte[2048];
						while (true) {

							int Read_Data = dis.read(buffer, 0, 2048);
							if (Read_Data < 0) {
								savefile.flush();
								break;
							} else if (Read_Data < 2048) {
								savefile.write(buffer, 0, Read_Data);
							} else {
								savefile.write(buffer, 0, 2048);
							}
						}

					} catch (Exception ex) {
						Log.d("Exception", ex.toString());
					} finally {
						try {
							if (dis != null) dis.close();
							if (savefile != null) savefile.close();

							if (dos != null) dos.close();
							if (is != null) is.close();
							if (os != null) os.close();
							if (socket != null) socket.close();

						} catch (Exception ex) {
						}

						// Runs on every outcome; the return also drops a pending error during a regular inspection
						if (check_Code() == Network_Result.Regular_Inspection) {
							return;
						}
						XML_Parsing(NetworkData_XML, "Cyworld", true);
					}
				}
			}
		};
		CyWorldThread.start();
	}

	/**
	 * Fetches the changes since datetime, appended to the path as given; "islogin" reaches the
	 * handler before the host name is even resolved.
	 */
	public void get_Update_Cyworld_Contact(final String datetime) {
		/*업데이트 연락처*/
		Thread CyWorldThread = new Thread("") {
			public void run() {

				Socket socket = null;
				InputStream is = null;
				OutputStream os = null;
				DataOutputStream dos = null;
				FileOutputStream savefile = null;
				GZIPInputStream dis = null;

				if (isConnect_Thread()) {
					try {

						Message message = mhandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putBoolean("islogin", true);
						message.setData(bundle);
						mhandler.sendMessage(message);

						Log.d("Excute", "get_Update_Cyworld_Contact");

						String HOST = new String(HOST_ADDRESS_API);

						int HOST_PORT = 80;
						InetAddress serverAddr = InetAddress.getByName(HOST);
						socket = new Socket(serverAddr, HOST_PORT);
						socket.setSoTimeout(5000);
						is = socket.getInputStream();
						os = socket.getOutputStream();
						dos = new DataOutputStream(os);

						String read_data;
						String Response_Header = "";

						dos.writeBytes("GET /contacts.svc/cyworld/friends/" + datetime + " HTTP/1.1\r\n");
						dos.writeBytes("Accept: */*\r\n");
						dos.writeBytes("Content-Type: text/xml\r\n");
						dos.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");
						dos.writeBytes("Accept-Language: ko\r\n");
						dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
						dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
						dos.writeBytes("Host: " + HOST + "\r\n");
						dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
						dos.flush();

						do {
							read_data = read_line(is);

							if (read_data == null || read_data.length() == 0)
								break;
							Response_Header += read_data + "\r\n";

							String find = "HTTP/1.1";
							int index = read_data.indexOf(find);

							if (index > -1) {
								networkCode = read_data.substring(index + find.length() + 1, index + find.length() + 4);
							}

						} while (true);

						Log.d("Response_Header", networkCode);
						Log.d("Response_Header", Response_Header);

						// File
						savefile = mcontext.openFileOutput(NetworkData_XML, 0);
						dis = new GZIPInputStream(is);
						byte[] buffer = new byte[2048];
						while (true) {

							int Read_Data = dis.read(buffer, 0, 2048);
							if (Read_Data < 0) {
								savefile.flush();
								Log.d("Download_Data", "Complete");
								break;
							} else if (Read_Data < 2048) {
								savefile.write(buffer, 0, Read_Data);
							} else {
								savefile.write(buffer, 0, 2048);
							}
						}

					} catch (Exception ex) {
						Log.d("Exception", ex.toString());
					} finally {
						try {
							if (dis != null) dis.close();
							if (savefile != null) savefile.close();

							if (dos != null) dos.close();
							if (is != null) is.close();
							if (os != null) os.close();
							if (socket != null) socket.close();

						} catch (Exception ex) {
						}

						// Runs on every outcome; the return also drops a pending error during a regular inspection
						if (check_Code() == Network_Result.Regular_Inspection) {
							return;
						}

						// XML_Parsing's "Cyworld" branch drops and recreates its table whichever
						// flag is passed, so after an update the stored list holds only what this
						// body contains.
						XML_Parsing(NetworkData_XML, "Cyworld", false);
					}
				}
			}
		};
		CyWorldThread.start();
	}

	/**
	 * Downloads the backup named by seq from the repository on a new thread, reporting progress,
	 * then restores it into the device contacts through XML_Parsing_getContent.
	 */
	public void get_Contact(final String seq) {
		/*네이트 연락처*/
		Thread NateOnThread = new Thread("") {
			public void run() {

				Socket socket = null;
				InputStream is = null;
				OutputStream os = null;
				DataOutputStream dos = null;
				FileOutputStream savefile = null;
				GZIPInputStream dis = null;

				if (isConnect_Thread()) {
					try {

						String HOST = new String(HOST_ADDRESS_API);

						int HOST_PORT = 80;
						InetAddress serverAddr = InetAddress.getByName(HOST);
						socket = new Socket(serverAddr, HOST_PORT);
						socket.setSoTimeout(5000);
						is = socket.getInputStream();
						os = socket.getOutputStream();
						dos = new DataOutputStream(os);

						String read_data;
						String Response_Header = "";

						dos.writeBytes("GET /contacts.svc/repository/" + seq + " HTTP/1.1\r\n");
						dos.writeBytes("Accept: */*\r\n");
						dos.writeBytes("Content-Type: text/xml\r\n");
						dos.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
						dos.writeBytes("Accept-Language: ko\r\n");
						dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
						dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
						dos.writeBytes("Host: " + HOST + "\r\n");
						dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
						dos.flush();

						do {
							read_data = read_line(is);

							if (read_data == null || read_data.length() == 0)
								break;
							Response_Header += read_data + "\r\n";

							String find = "HTTP/1.1";
							int index = read_data.indexOf(find);

							if (index > -1) {
								networkCode = read_data.substring(index + find.length() + 1, index + find.length() + 4);
							}

						} while (true);

						Log.d("Response_Header", networkCode);
						Log.d("Response_Header", Response_Header);

						// File
						savefile = mcontext.openFileOutput(NetworkData_XML, 0);
						dis = new GZIPInputStream(is);
						byte[] buffer = new byte[2048];
						// InflaterInputStream.available() reports only 0 or 1, so dividing by 2048
						// gives 0 and totalData becomes 1; "getDB_init" therefore carries 1 while
						// "getDB" counts the chunks from 0.
						int totalData = dis.available() / 2048;
						if (totalData == 0) {
							totalData = 1;
						}
						int cnt = 0;

						Message message = mhandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("getDB_init", totalData);
						message.setData(bundle);
						mhandler.sendMessage(message);

						// the download dialog can stop the transfer by clearing DOWNLOAD_PROCESS
						while (Address_Download_Dlg.DOWNLOAD_PROCESS) {

							// Each chunk read posts "getDB" with the running count. Clearing
							// DOWNLOAD_PROCESS ends the loop without the final flush; the partial
							// file is still closed, checked and, on "200", handed to
							// XML_Parsing_getContent, which tests the same flag after each stored
							// contact.
							int Read_Data = dis.read(buffer, 0, 2048);
							if (Read_Data < 0) {
								savefile.flush();
								Log.d("Download_Data", "Complete");
								break;
							} else if (Read_Data < 2048) {
								savefile.write(buffer, 0, Read_Data);

								message = mhandler.obtainMessage();
								bundle = new Bundle();
								bundle.putInt("getDB", cnt);
								message.setData(bundle);
								mhandler.sendMessage(message);
								cnt++;
							} else {
								savefile.write(buffer, 0, 2048);

								message = mhandler.obtainMessage();
								bundle = new Bundle();
								bundle.putInt("getDB", cnt);
								message.setData(bundle);
								mhandler.sendMessage(message);
								cnt++;
							}
						}

					} catch (Exception ex) {
						Log.d("Exception", ex.toString());
					} finally {
						try {
							if (dis != null) dis.close();
							if (savefile != null) savefile.close();

							if (dos != null) dos.close();
							if (is != null) is.close();
							if (os != null) os.close();
							if (socket != null) socket.close();

						} catch (Exception ex) {
						}

						// Runs on every outcome; the return also drops a pending error during a regular inspection
						if (check_Code() == Network_Result.Regular_Inspection) {
							return;
						}

						XML_Parsing_getContent();
					}
				}
			}
		};
		NateOnThread.start();
	}

//	========================================================================
	
    public void XML_Parsing_getContent(){
    	// Restores a downloaded backup: reads NetworkData_XML, adds each group to gManager, and
    	// for each contact collects fields until its cyid element, then writes the contact to the
    	// device store and to the local database. It runs on the calling thread and reports
    	// "trans_init", one "trans" per contact and finally "trans_success".
    	FileInputStream fis=null;
    	
    	try{
    		fis = mcontext.openFileInput(NetworkData_XML);
	        
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		
    		xpp.setInput(  fis , "utf-8");
    		
		    int eventType = xpp.getEventType();
		
		    // group_ing is armed by a group element outside a contact and disarmed by the next
		    // name, which becomes a new group; contacts_ing spans from a contact element to its
		    // cyid, and only inside that span are name, group and the other tags read as contact
		    // fields.
		    boolean group_ing = false;
		    boolean contacts_ing = false;
		    
		    String szName = "";
		    ArrayList<Address_Add.PhoneNumberData> arPhoneNumber = new ArrayList<Address_Add.PhoneNumberData>();
		    Address_Add.PhoneNumberData tel = null;
		    ArrayList<String> arEmail = new ArrayList<String>();
		    ArrayList<String> arHomepage = new ArrayList<String>();
		    String szAddress = "";
		    String szCompany = "";
		    String szPosition = "";
		    String szMeno = "";
			String szDefaultNumber = "";
			String szDefaultEmail = "";
			int nPicID = -1;
			int nBirthYear = 0 ;
			int nBirthMonth = 0 ;
			int nBirthDay = 0 ;
			int group_id = -1;
			String szTeam = "";
			String szBirthCalendar = "";
			byte[] photo = null;
		    
		    Message msg = mhandler.obtainMessage();
			Bundle bundle = new Bundle();
			// The progress maximum is the fixed number 500, not the number of contacts in the
			// file.
			bundle.putInt("trans_init", 500);
			
			msg.setData(bundle);
			mhandler.sendMessage(msg);
			
			int cnt = 0;
			
		    while (eventType !=XmlPullParser.END_DOCUMENT ){
		    	
		    	if(eventType==XmlPullParser.START_DOCUMENT){
		     	}else if(eventType==XmlPullParser.START_TAG){
		      		if(xpp.getName().equals("group") && !contacts_ing){
		    			group_ing = true;
		    			xpp.getAttributeValue(0);
		        	}
		      		if(xpp.getName().equals("name") && group_ing){
		      			group_ing = false;
		    			String dgroup_name = xpp.nextText();
		    			// Only the group's name is passed to addNewGroup.
		    			gManager.addNewGroup(dgroup_name);
		        	}
		        	if(xpp.getName().equals("contact")){
		        		contacts_ing = true;
		        	}
		        	if(contacts_ing){
		        		if(xpp.getName().equals("ctfSeq")){
		        		}
		        		if(xpp.getName().equals("name")){
		        			szName = xpp.nextText();
		        		}
		        		if(xpp.getName().equals("phone")){
		        			// The first attribute decides the kind: "home" is a landline, "office"
		        			// an office number, "fax" a home fax and "mobile" a cellphone, the
		        			// inverse of make_XML's mapping. A phone with any other type is
		        			// skipped and its text is not read.
		        			if(xpp.getAttributeValue(0).equals("home")){
		        				tel = new Address_Add.PhoneNumberData();
		        				tel.eKind = Address_Add.NUMBER_KIND.NUMBER_LANDLINE;
		        				tel.szNumber = xpp.nextText();
		        				arPhoneNumber.add(tel);
		        			}
		        			else if(xpp.getAttributeValue(0).equals("office")){
		        				tel = new Address_Add.PhoneNumberData();
		        				tel.eKind = Address_Add.NUMBER_KIND.NUMBER_OFFICE;
		        				tel.szNumber = xpp.nextText();
		        				arPhoneNumber.add(tel);
		        			}
		        			else if(xpp.getAttributeValue(0).equals("fax")){
		        				tel = new Address_Add.PhoneNumberData();
		        				tel.eKind = Address_Add.NUMBER_KIND.NUMBER_FAX_HOME;
		        				tel.szNumber = xpp.nextText();
		        				arPhoneNumber.add(tel);
		        			}
		        			else if(xpp.getAttributeValue(0).equals("mobile")){
		        				tel = new Address_Add.PhoneNumberData();
		        				tel.eKind = Address_Add.NUMBER_KIND.NUMBER_CELLPHONE;
		        				tel.szNumber = xpp.nextText();
		        				arPhoneNumber.add(tel);
		        			}
			        	}
		        		if(xpp.getName().equals("email")){
		        			arEmail.add(xpp.nextText());
			        	}
		        		if(xpp.getName().equals("url")){
		        				arHomepage.add(xpp.nextText());
			        				
			        	}	
		        		if(xpp.getName().equals("group")){
		        			try{
		        				// A value that does not parse leaves group_id as it was, which is
		        				// -1 after each contact reset.
		        				group_id = Integer.parseInt(xpp.nextText());
		        			}catch(Exception ex){
		        				Log.d("Exception", "NetWorkManager / XML_Parsing_getContent() / groupID :"+ex.toString());
		        			}
		        		}
		        		if(xpp.getName().equals("birthday")){
		        			// Expects "YYYY-MM-DD": year from characters 0-3, month from 5-6 and
		        			// day from 8-9, dropping a leading zero. Example: "1985-03-07" gives
		        			// 1985, 3 and 7; "0000-00-00", which make_XML writes for an unknown
		        			// birthday, is skipped and the fields stay 0. A shorter text throws
		        			// and ends the whole restore in the outer catch.
		        			if(xpp.getAttributeValue(0).equals("solar")){
		        				String birth_temp = xpp.nextText();
		        				if(!birth_temp.substring(0, 4).equals("0000")){
			        				nBirthYear = Integer.parseInt(birth_temp.substring(0, 4));
			        				if(birth_temp.substring(5, 6).equals("0"))
			        					nBirthMonth = Integer.parseInt(birth_temp.substring(6, 7));
			        				else
			        					nBirthMonth = Integer.parseInt(birth_temp.substring(5, 7));
			        					
			        				if(birth_temp.substring(8, 9).equals("0"))
			        					nBirthDay = Integer.parseInt(birth_temp.substring(9, 10));
			        				else
			        					nBirthDay = Integer.parseInt(birth_temp.substring(8, 10));
		        				
			        				szBirthCalendar = mcontext.getString(R.string.solar);
		        				}
		        			}else if(xpp.getAttributeValue(0).equals("lunar")){
		        				String birth_temp = xpp.nextText();
		        				if(!birth_temp.substring(0, 4).equals("0000")){
			        				nBirthYear = Integer.parseInt(birth_temp.substring(0, 4));
			        				if(birth_temp.substring(5, 6).equals("0"))
			        					nBirthMonth = Integer.parseInt(birth_temp.substring(6, 7));
			        				else
			        					nBirthMonth = Integer.parseInt(birth_temp.substring(5, 7));
			        					
			        				if(birth_temp.substring(8, 9).equals("0"))
			        					nBirthDay = Integer.parseInt(birth_temp.substring(9, 10));
			        				else
			        					nBirthDay = Integer.parseInt(birth_temp.substring(8, 10));
		        				
			        				szBirthCalendar = mcontext.getString(R.string.lunar);
		        				}
		        			}
		        			
		        		}

		        		// "other" is the free-text address field inside address; postCode,
		        		// country, state and city are not read.
		        		if(xpp.getName().equals("other")){
		        			szAddress = xpp.nextText();
			        	}
		        		if(xpp.getName().equals("office")){
		        			szCompany = xpp.nextText();
			        	}
		        		if(xpp.getName().equals("team")){
		        			szTeam = xpp.nextText();
			        	}
		        		if(xpp.getName().equals("title")){
		        			szPosition = xpp.nextText();
			        	}
		        		if(xpp.getName().equals("memo")){
		        			szMeno = xpp.nextText();
			        	}
		        		// cyid is the last element make_XML writes in a contact, so reading it
		        		// closes the record; field tags after it are ignored until the next
		        		// contact element.
		        		if(xpp.getName().equals("cyid")){
		        			contacts_ing = false;
		        			
		        			String szDefaultHompy = xpp.nextText();
		        			
		        			//============================================================================
		        			if(arPhoneNumber.size() > 0){
		        				// The first phone number and the first email become the defaults
		        				// stored in the local database.
		        				szDefaultNumber = arPhoneNumber.get(0).szNumber;
		        			}
		        			if(arEmail.size() > 0){
		        				szDefaultEmail = arEmail.get(0);
		        			}
		        			
		        			// Adds the contact to the device contact store and uses the returned
		        			// id to link the extra fields (birthday, group, team, cyid and
		        			// defaults) that dbmanager.insertDB stores; the last argument, the
		        			// photo, is null.
		        			long nDBID = GCDB_ctrl.AddContactIntoOriginalContactDB(
		        				szName ,
		    					arPhoneNumber , arEmail , arHomepage ,
		    					szAddress ,
		    					szCompany ,
		    					szPosition ,
		    					szMeno ,
		    					null); 
		        			//============================================================================
		        			
	        				dbmanager.loadDatabase();
		        			// The local database is opened and closed around each single insert.
		        			dbmanager.insertDB(nDBID, szName, szDefaultNumber, 
			        				szDefaultEmail, "", nPicID, 
			        				nBirthYear, nBirthMonth, 
			        				nBirthDay, szBirthCalendar, 
			        				group_id, szTeam, szDefaultHompy);
			        		dbmanager.close();
		        			
		    				msg = mhandler.obtainMessage();
		    				bundle = new Bundle();
							// "trans" carries the zero-based index of the contact just stored.
							bundle.putInt("trans", cnt);
							msg.setData(bundle);
							mhandler.sendMessage(msg);
			
							cnt++;
			
							// Every per-contact field is reset so the next contact starts empty;
							// the collected lists are cleared in place rather than replaced.
							szName = "";
							arPhoneNumber.clear();
							arEmail.clear();
							arHomepage.clear();
							szAddress = "";
							szCompany = "";
							szPosition = "";
							szMeno = "";
							photo = null;
							szDefaultNumber = "";
							szDefaultEmail = "";
							nPicID = -1;
							nBirthYear = 0 ;
							nBirthMonth = 0 ;
							nBirthDay = 0 ;
							szBirthCalendar = "";
							group_id = -1;
							szTeam = "";
		        			
							// download cancelled: stop without reporting success
	        				if(!Address_Download_Dlg.DOWNLOAD_PROCESS)
	        					return;
	        					
//	    	        		삽입된 로우 확인
		        			Log.d("Insert DB", "DB Download : "+String.valueOf(nDBID));
			        	}
		        	}
		       }
		       eventType = xpp.next();
		    }
		    
		    msg = mhandler.obtainMessage();
			bundle = new Bundle();
			// "trans_success" is always "200" here, whatever the number of contacts stored.
			bundle.putString("trans_success", "200");
			msg.setData(bundle);
			mhandler.sendMessage(msg);
			
		    Log.d("XML_Parsing", "XML_Parsing_Complete");
    	}catch(Exception ex){
    		// Any exception, such as a malformed birthday or an absent file, ends the whole
    		// restore; contacts stored before it stay, and no "trans_success" is sent.
    		Log.d("Exception", ex.toString());
    	}finally{
    		try {
    			if (fis != null)
    				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }		
//	========================================================================
    
	public void put_Contact(){
		
		// Uploads the device contacts on a new thread: make_XML writes them to NetworkData_XML,
		// the file is POSTed to the repository on HOST_ADDRESS_SYNC, and after a completed upload
		// the created time and count are recorded in upload_Temp.db.
		new Thread(""){
			@Override
			public void run() {
				Socket socket = null;
				OutputStream out = null;
				FileInputStream fis = null;
				DataOutputStream dos = null;
				InputStream in = null;
				GZIPInputStream gis = null;

				SQLiteDatabase insertDB = null;
				
				if(isConnect_Thread()){
					try{
						// The whole upload file is built before connecting; success_list holds the
						// created time and the contact count, or is null if the upload was
						// cancelled during the build.
						ArrayList<String> success_list = make_XML();
						InetAddress server_address;
						String strTemp = new String(HOST_ADDRESS_SYNC);
						server_address = InetAddress.getByName(strTemp);
						
						socket = new Socket(server_address, 80);
						
						socket.setSoTimeout(5000);//5초 시간설정
						in = socket.getInputStream();
						out = socket.getOutputStream();
						dos = new DataOutputStream(out);
						
				        fis = mcontext.openFileInput(NetworkData_XML);	   
				        
				        dos.writeBytes("POST /contacts.svc/repository HTTP/1.1\r\n");
					    dos.writeBytes("Accept: */*\r\n");
					    dos.writeBytes("Content-Type: text/xml\r\n");
					    dos.writeBytes("Auth-Nate: "+NATEON_KEY+"\r\n");
					    dos.writeBytes("Accept-Language: ko\r\n");
					    dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
					    dos.writeBytes("User-Agent: Android||Contacts||"+deviceScreenSize+"\r\n");
					    dos.writeBytes("Host: "+strTemp+"\r\n");
					    // On a freshly opened FileInputStream available() is the number of bytes
					    // left, here the whole file size; make_XML has already finished and closed
					    // the file.
					    dos.writeBytes("Content-Length: " + fis.available() + "\r\n");
					    dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
					    		    
				        int bytesAvailable = fis.available();
				        int maxBufferSize = 2048;
			            // Chunks are at most 2048 bytes, and the buffer is sized by the first
			            // chunk, so later chunks never exceed it.
			            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			            byte[] buffer = new byte[bufferSize];

			            // read file and write it into the request body
						int bytesRead = fis.read(buffer, 0, bufferSize);
						Message msg = mhandler.obtainMessage();
						Bundle bundle = new Bundle();
						// Example for a 5000-byte file: "trans_init" is 5000 / 2048 = 2, reads
						// return 2048, 2048 and 904, and "trans" is posted with 0, 1 and 2; the
						// next read asks for 0 bytes, returns 0 and ends the loop. An empty file
						// sends no body and posts no "trans".
						bundle.putInt("trans_init", bytesAvailable/2048);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
			
						int cnt = 0;
						while (bytesRead > 0){
							// upload cancelled: skip the response and only clean up
							if(!Address_Upload_Dlg.UPLOAD_PROCESS)
								return;
						  // bufferSize is the size asked for in the previous read, which for a
						  // local file is what that read returned.
						  dos.write(buffer, 0, bufferSize);
						  bytesAvailable = fis.available();
						  bufferSize = Math.min(bytesAvailable, maxBufferSize);
						  bytesRead = fis.read(buffer, 0, bufferSize);
						  // pass current chunk count to msgHandler to display the progress
						  msg = mhandler.obtainMessage();
						  bundle = new Bundle();
						  bundle.putInt("trans", cnt);
						  msg.setData(bundle);
						  mhandler.sendMessage(msg); 	  
						  cnt ++;
						}
			
						dos.flush();
						Log.d("Send_Data", "OK");
			
						// The head is read only after the whole body has been flushed.
						String responeLine = "";
						String responseHeaderString = "";
						
						while (true)
						{
						   responeLine = read_line(in);
							
						   if (responeLine == null || responeLine.length() == 0)
						      break;
						   
						   responseHeaderString += responeLine + "\r\n";		
						    
						    String find_Code = "HTTP/1.1";
						    int find_start = responeLine.indexOf(find_Code);
						    if(find_start > -1)
						    	networkCode = responeLine.substring(find_start+find_Code.length()+1, find_start+find_Code.length()+4);
						}

						Log.d("Response_Header", responseHeaderString);
						
						
						msg = mhandler.obtainMessage();
						bundle = new Bundle();
						// The raw status text, for example "200" or "500", is passed on as
						// "trans_success" before any local bookkeeping.
						bundle.putString("trans_success", networkCode);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
						
						// When the upload was not cancelled, the previous record is dropped and
						// one row with the created time and the count from make_XML is written,
						// whatever status the server returned.
						if(Address_Upload_Dlg.UPLOAD_PROCESS){
							String CREATE_TABLE = "create table if not exists mainTable ( _num integer primary key autoincrement, _time text, _total text);";
							insertDB = mcontext.openOrCreateDatabase("upload_Temp.db", Context.MODE_PRIVATE, null);					    
							insertDB.execSQL("DROP TABLE IF EXISTS mainTable");
						    insertDB.execSQL(CREATE_TABLE);
						    
						    ContentValues newValues = new ContentValues();
		
						    newValues.put("_time", success_list.get(0));
						    newValues.put("_total", success_list.get(1));
						    insertDB.insert("mainTable", null, newValues);
						    newValues.clear();
						    
						}

					}catch(Exception ex){
						Log.d("Exception", ex.toString());
					}finally{
						try {
							if (gis != null)
								gis.close();
							if (dos != null)
								dos.close();
							if (in != null)
								in.close();
							if (out != null)
								out.close();
							if (socket != null)
								socket.close();
							if (fis != null)
								fis.close();
							if (insertDB != null)
								insertDB.close();
						} catch (Exception ex) {
						}
						
						// An empty networkCode means no status line was read, for example after a
						// cancel return or a failed connection, and the handler then receives
						// "401" as "trans_success". check_Code below clears the code and posts
						// "Regular_Inspection" for "306" or "503".
						if(networkCode.equals("")){
							Message msg = mhandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("trans_success", "401");
							msg.setData(bundle);
							mhandler.sendMessage(msg);
						}
						
						if(check_Code() == Network_Result.Regular_Inspection)
							return;
					}
				}
			}
		}.start();
			
	}


/**
 * Turns downloaded contact XML files into private SQLite databases and reports progress to
 * mhandler with "isFirst", "isEnd", "Process_Error" or, for each Cyworld contact, a "data" list.
 */
   /**
    * Merges NetworkData_XML into the per-account Nate group and member tables: a group is matched
    * by _gid and a member by _cmn, then updated if found and inserted if not.
    */
   private void XML_Parsing_NateOn_Update(){
	   
		int eventType;
		
		String db_update = "";
		
		String db_gid = "";
		String db_gname = "";
		String db_cmn = "";
		String db_id = "";
		
		boolean db_grp = false;
		boolean db_frd = false;
		boolean db_grpfrd = false;
		
		String db_name = "";
		String db_phone = "";
		String db_brth = "";
		String db_brthcd = "";
		String db_cycmn = "";
		
		
		SQLiteDatabase nateContacts_Groups_Temp;
		SQLiteDatabase nateContacts_Members_Temp;
		SQLiteDatabase nateContacts_update_new_list;
		Message msg;
	      Bundle data;
		 Cursor c = null;

		// These are the same files that XML_Parsing's "Nate" branch fills, so an update merges
		// into the rows of the last full load.
		nateContacts_Groups_Temp = mcontext.openOrCreateDatabase(nate_ID+"_NateContacts_Groups_Temp.db", mcontext.MODE_PRIVATE, null);
	    nateContacts_Members_Temp = mcontext.openOrCreateDatabase(nate_ID+"_NateContacts_Members_Temp.db", mcontext.MODE_PRIVATE, null);
	    // This file name has no nate_ID prefix, so every account shares it.
	    nateContacts_update_new_list = mcontext.openOrCreateDatabase("nateContacts_update_new_list_Temp.db", mcontext.MODE_PRIVATE, null);

		FileInputStream fis = null;
		try{
		// openFileInput throws if the file is absent, so the handler then gets "Process_Error"
		// without a preceding "isFirst".
		fis = mcontext.openFileInput(NetworkData_XML);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(fis, "utf-8");
		eventType = xpp.getEventType();
		
		// "isFirst" goes out once the parser is ready, before the tables are created.
		msg = mhandler.obtainMessage();
		data = new Bundle();
		data.putBoolean("isFirst", true);
		msg.setData(data);
		mhandler.sendMessage(msg);
		
		// create table if not exists leaves an existing table's columns as they are, so these
		// definitions only take effect on a new file.
		nateContacts_Groups_Temp.execSQL("create table if not exists mainTable (" + "" +
				" _num integer primary key autoincrement," + " _update text not null,"+" _gid text,"+" _gname text" + ");");

           nateContacts_Members_Temp.execSQL("create table if not exists mainTable (" + "" +
           		" _num integer primary key autoincrement," + " _update text not null,"+" _cmn text,"+" _id text,"+" _name text,"+" _phone text,"+" _brth text,"+" _brthcd text,"+" _cycmn text,"+" _gid text" + ");");
        
           // Dropped each run, so this table lists only the members marked "Update" or "New" by
           // the current file.
           nateContacts_update_new_list.execSQL("DROP TABLE IF EXISTS mainTable");
           nateContacts_update_new_list.execSQL("create table if not exists mainTable (" + "" +
          		" _num integer primary key autoincrement," + " _update text not null,"+" _cmn text not null,"+" _mark text" + ");");
		
		// Leaf tags are read with nextText(), which leaves the parser on their END_TAG, and the
		// following next() steps past it. So the END_TAG branch only ever sees container tags such
		// as grp, frd and grpfrd.
		while(eventType != XmlPullParser.END_DOCUMENT){
			if(eventType == XmlPullParser.START_DOCUMENT){
				
			}else if(eventType == XmlPullParser.END_TAG){
				if(db_grp && xpp.getName().equals("grp")){

					try{
					// Groups are matched by their _gid text; only the first match is updated,
					// addressed by its _num, the first column.
					c = nateContacts_Groups_Temp.query("mainTable", null,
							"_gid=?", new String[]{db_gid}, null, null, null);
					
					// If several rows share the _gid, only the first one is updated.
					if(c.getCount() > 0){
						
			            	ContentValues editValues = new ContentValues();
		        			c.moveToFirst();
		        	          
		        			editValues.put("_update", db_update);
		        			editValues.put("_gid", db_gid);
		        			editValues.put("_gname", db_gname);
		                      
		                      nateContacts_Groups_Temp.update("mainTable", editValues,
		                                      "_num=" + c.getInt(0), null);
				                Log.d("Database","Modifying Group DB");
					}else{
						ContentValues newValues = new ContentValues();

						   newValues.put("_update", db_update);
						   newValues.put("_gid", db_gid);
						   newValues.put("_gname", db_gname);
					
						nateContacts_Groups_Temp.insert("mainTable", null, newValues);

						newValues.clear();

						Log.d("Database","Inserting Group DB");
						
					}
					}catch(Exception e){
						// a group that fails to be stored is skipped
					}finally{
						if(c!=null){
						c.close();
						}
					}
					
					// The group state is reset even when storing failed, so the next group starts
					// from empty fields.
					db_grp = false;

					db_gid = "";
	    			db_gname = "";

				}
				if(db_frd && xpp.getName().equals("frd")){
					
					try{
					// c.getString(2) is the _cmn column, the third in this table, so the update
					// rewrites every row with that _cmn, not only the first.
					c = nateContacts_Members_Temp.query("mainTable", null,"_cmn = ?", new String[]{db_cmn}, null, null, null);

					if(c.getCount() > 0){
		
						ContentValues newValues = new ContentValues();

		        		c.moveToFirst();
		                     
						   newValues.put("_update", db_update);
						   newValues.put("_cmn", db_cmn);
						   newValues.put("_id", db_id);
						   newValues.put("_name", db_name);
						   newValues.put("_phone", db_phone);
						   newValues.put("_brth", db_brth);
						   newValues.put("_brthcd", db_brthcd);
						   newValues.put("_cycmn", db_cycmn);
						   newValues.put("_gid", db_gid);
						   
		                nateContacts_Members_Temp.update("mainTable", newValues,
		                                "_cmn=?", new String[]{c.getString(2)});
						Log.d("Database","Modifying Member DB");

						newValues.clear();
						
						
						newValues.put("_update", db_update);
						newValues.put("_cmn", db_cmn);
						newValues.put("_mark", "Update");
						
						// Each changed member also gets one row in the shared list, marked
						// "Update", with the update value and cmn; new members get the same row
						// marked "New" below.
						nateContacts_update_new_list.insert("mainTable", null, newValues);

						Log.d("Database","insert Up&New DB");
						
					}else{
						ContentValues newValues = new ContentValues();

						   newValues.put("_update", db_update);
						   newValues.put("_cmn", db_cmn);
						   newValues.put("_id", db_id);
						   newValues.put("_name", db_name);
						   newValues.put("_phone", db_phone);
						   newValues.put("_brth", db_brth);
						   newValues.put("_brthcd", db_brthcd);
						   newValues.put("_cycmn", db_cycmn);
						   newValues.put("_gid", db_gid);
						   newValues.put("_mark", "New");
			
						   nateContacts_Members_Temp.insert("mainTable", null, newValues);
						   
						   newValues.clear();

						Log.d("Database","Inserting DB" + db_name);
						
						newValues.clear();
						
						
						newValues.put("_update", db_update);
						newValues.put("_cmn", db_cmn);
						newValues.put("_mark", "New");
						
						nateContacts_update_new_list.insert("mainTable", null, newValues);

						Log.d("Database","insert Up&New DB");
					}
		    		
					}catch(Exception e){
						// a member that fails to be stored is skipped
					}finally{
						if(c!=null){
						c.close();
						}
					}
					
					db_frd = false;
					
					// db_gid is kept, so each frd inside one grpfrd gets that grpfrd's gid until
					// the grpfrd closes.
					db_cmn = "";
					db_id = "";
					db_name = "";
					db_phone = "";
					db_brth = "";
					db_brthcd = "";
					db_cycmn = "";

				}
				else if(xpp.getName().equals("grpfrd")){
					// Closing a grpfrd clears db_gid, so members outside any grpfrd are stored
					// with "".
					db_gid = "";
				}
				
			}else if(eventType == XmlPullParser.START_TAG){
				
				// Leaf tags count only while their container flag is set, so a name outside frd is
				// ignored and gid is taken inside grp or as the first gid of a grpfrd.
				if(xpp.getName().equals("grp")){
					db_grp = true;
				}
				if(xpp.getName().equals("update")){
					// db_update is never reset; each record takes the last update value seen
					// before it closed, or "" if none came, which still meets the not null rule.
					db_update = xpp.nextText();
				}

				if(db_grp && xpp.getName().equals("gid")){
					db_gid = xpp.nextText();
				}
				if(db_grp && xpp.getName().equals("gname")){
					db_gname = xpp.nextText();
				}
				if(xpp.getName().equals("frd")){
					db_frd = true;
				}
				if(db_frd && xpp.getName().equals("cmn")){
					db_cmn = xpp.nextText();
				}
				if(db_frd && xpp.getName().equals("id")){
					db_id = xpp.nextText();
				}
				if(db_frd && xpp.getName().equals("name")){
					db_name = xpp.nextText();
				}
				if(db_frd && xpp.getName().equals("phone")){
					db_phone = xpp.nextText();
				}
				if(db_frd && xpp.getName().equals("brth")){
					db_brth = xpp.nextText();
				}
				if(db_frd && xpp.getName().equals("brthcd")){
					db_brthcd = xpp.nextText();
				}
				if(db_frd && xpp.getName().equals("cycmn")){

					db_cycmn = xpp.nextText();

				}
				if(xpp.getName().equals("grpfrd")){
					db_grpfrd = true;
				}
				// Cleared after the first gid, so only the first gid inside a grpfrd is taken as
				// the members' group.
				if(db_grpfrd && xpp.getName().equals("gid")){
					db_grpfrd = false;
					db_gid = xpp.nextText();

				}
				
			}
			eventType = xpp.next();
		}

		msg = mhandler.obtainMessage();
		data = new Bundle();
		// "isEnd" is sent only when the loop finishes; an exception sends "Process_Error" instead,
		// possibly after "isFirst".
		data.putBoolean("isEnd", true);
		msg.setData(data);
		mhandler.sendMessage(msg);
		
		Log.d("XML_Parsing","XML_Parsing_Complete");
		
	     }catch(Exception e){
	    	 Log.d("Exception",e.toString());
				msg = mhandler.obtainMessage();
				data = new Bundle();
				data.putBoolean("Process_Error", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
	    	}finally{
	       	 // The databases are closed on success and on failure, and errors from close are
	       	 // ignored.
	       	 try{
	    		 nateContacts_update_new_list.close();
	    		 nateContacts_Groups_Temp.close();
	    		 nateContacts_Members_Temp.close();
	    		 if (fis != null) fis.close();
	        	 }catch(Exception e2){
	        
	        	 }
	    	}
   }
   
   
   /**
    * Loads an XML file into fresh rows for either "Nate" or "Cyworld". For any other Contacts_who,
    * nothing is stored and no handler message is sent.
    */
   private void XML_Parsing(String xml,String Contacts_who,boolean isFirstConnecting){
		int eventType;
		
		String db_update = "";
		
		String db_gid = "";
		String db_gname = "";
		String db_cmn = "";
		String db_id = "";
		
		boolean db_grp = false;
		boolean db_frd = false;
		boolean db_grpfrd = false;
		
		String db_name = "";
		String db_phone = "";
		String db_brth = "";
		String db_brthcd = "";
		String db_cycmn = "";
		String db_mark = "";
		
		
		SQLiteDatabase nateContacts_Groups_Temp = null;
		SQLiteDatabase nateContacts_Members_Temp = null;
		Message msg;
		Bundle data;
		
		
		String db_tot_count = "";
		String db_nm = "";
		String db_nicknm = "";
		String db_email = "";
		String db_hphone = "";
		String db_hcellphone = "";
		String db_wphone = "";
		String db_h_address = "";
		String db_h_address2 = "";
		
		SQLiteDatabase cyworldContacts_Members_Temp = null;
		
		
		FileInputStream fis = null;
		try{
			// Opens the file named by xml; the callers shown pass NetworkData_XML.
			fis = mcontext.openFileInput(xml);
			XmlPullParserFactory factory;

			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			eventType = xpp.getEventType();
			
			
			// Contacts_who is compared exactly and case-sensitively with "Nate" and "Cyworld".
			if(Contacts_who.equals("Nate")){
				
				// Unlike the update path, nothing is looked up here: each grp and frd is appended,
				// so loading the same file twice gives duplicate rows.
				nateContacts_Groups_Temp = mcontext.openOrCreateDatabase(nate_ID+"_NateContacts_Groups_Temp.db", mcontext.MODE_PRIVATE, null);
				nateContacts_Groups_Temp.execSQL("create table if not exists mainTable (" + "" +
						" _num integer primary key autoincrement," + " _update text not null,"+" _gid text,"+" _gname text" + ");");

				nateContacts_Members_Temp = mcontext.openOrCreateDatabase(nate_ID+"_NateContacts_Members_Temp.db", mcontext.MODE_PRIVATE, null);
				// This member table also carries _mark; the update path creates the same file
				// without that column if it runs first.
				nateContacts_Members_Temp.execSQL("create table if not exists mainTable (" + "" +
						" _num integer primary key autoincrement," + " _update text not null,"+" _cmn text,"+" _id text,"+" _name text,"+" _phone text,"+" _brth text,"+" _brthcd text,"+" _cycmn text,"+" _gid text,"+" _mark text" + ");");
			
				msg = mhandler.obtainMessage();
				data = new Bundle();
				// "isFirst" goes to the handler after both tables exist and before the first row
				// is read.
				data.putBoolean("isFirst", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){
						
					}else if(eventType == XmlPullParser.END_TAG){
						// A group row is appended when its grp element closes, carrying the last
						// update value read anywhere before it.
						if(db_grp && xpp.getName().equals("grp")){
							db_grp = false;
						ContentValues newValues = new ContentValues();

						   newValues.put("_update", db_update);
						   newValues.put("_gid", db_gid);
						   newValues.put("_gname", db_gname);
							
						nateContacts_Groups_Temp.insert("mainTable", null, newValues);

						   db_gid = "";
		    			   db_gname = "";
		    			   newValues.clear();
		         		Log.d("Database","Inserting DB");

						}
						// A member row is appended on the closing frd with the current db_gid, so
						// a friend inside a grpfrd gets that group's id.
						if(db_frd && xpp.getName().equals("frd")){
							db_frd = false;
							ContentValues newValues = new ContentValues();

							   newValues.put("_update", db_update);
							   newValues.put("_cmn", db_cmn);
							   newValues.put("_id", db_id);
							   newValues.put("_name", db_name);
							   newValues.put("_phone", db_phone);
							   newValues.put("_brth", db_brth);
							   newValues.put("_brthcd", db_brthcd);
							   newValues.put("_cycmn", db_cycmn);
							   newValues.put("_gid", db_gid);
							   // db_mark is never assigned in this method, so _mark is stored as
							   // "".
							   newValues.put("_mark", db_mark);

							nateContacts_Members_Temp.insert("mainTable", null, newValues);

			          		db_cmn = "";
				    		   db_id = "";
				    		   db_name = "";
				    		   db_phone = "";
							      db_brth = "";
							      db_brthcd = "";
							      db_cycmn = "";
							      newValues.clear();
				    		 Log.d("Database","Inserting DB" + db_name);

						}
						else if(xpp.getName().equals("grpfrd")){
							// Unlike the update path, db_grpfrd stays set until the grpfrd closes,
							// so each gid inside it replaces db_gid and a frd takes the last gid
							// read before it closed.
							db_grpfrd = false;
							db_gid = "";
						}
						
					}else if(eventType == XmlPullParser.START_TAG){
						
						if(xpp.getName().equals("grp")){
							db_grp = true;
						}
						if(xpp.getName().equals("update")){
							db_update = xpp.nextText();
						}
						if(db_grp && xpp.getName().equals("gid")){
							db_gid = xpp.nextText();
						}
						if(db_grp && xpp.getName().equals("gname")){
							db_gname = xpp.nextText();
						}
						if(xpp.getName().equals("frd")){
							db_frd = true;
						}
						if(db_frd && xpp.getName().equals("cmn")){
							db_cmn = xpp.nextText();
						}
						if(db_frd && xpp.getName().equals("id")){
							db_id = xpp.nextText();
						}
						if(db_frd && xpp.getName().equals("name")){
							db_name = xpp.nextText();
						}
						if(db_frd && xpp.getName().equals("phone")){
							db_phone = xpp.nextText();
						}
						if(db_frd && xpp.getName().equals("brth")){
							db_brth = xpp.nextText();
						}
						if(db_frd && xpp.getName().equals("brthcd")){
							db_brthcd = xpp.nextText();
						}
						if(db_frd && xpp.getName().equals("cycmn")){
							db_cycmn = xpp.nextText();
						}
						if(xpp.getName().equals("grpfrd")){
							db_grpfrd = true;
						}
						if(db_grpfrd && xpp.getName().equals("gid")){
							db_gid = xpp.nextText();
						}
						
					}
					eventType = xpp.next();
				}
				// The databases are closed here before "isEnd"; the finally block closes only
				// handles still open, which covers an exception midway.
				nateContacts_Groups_Temp.close();
				nateContacts_Members_Temp.close();
				
				
				msg = mhandler.obtainMessage();
				data = new Bundle();
				data.putBoolean("isEnd", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
			}else if(Contacts_who.equals("Cyworld")){
				

				// One database file per cyworld_ID, so different accounts keep separate lists.
				cyworldContacts_Members_Temp = mcontext.openOrCreateDatabase(cyworld_ID+"_CyworldContacts_Members_Temp.db", mcontext.MODE_PRIVATE, null);
				// Dropped and recreated, so each Cyworld load fully replaces the previous contact
				// list.
				cyworldContacts_Members_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
				cyworldContacts_Members_Temp.execSQL("create table if not exists mainTable (" + "" +
						" _num integer primary key autoincrement," + " _update text not null,"+" _totcount text,"+" _id text," +" _nm text," +" _nicknm text," +" _email text," +" _hphone text," +" _wphone text," +" _hcellphone text," +" _haddress text,"+" _haddress2 text"+ ");");
			
				msg = mhandler.obtainMessage();
				data = new Bundle();
				data.putBoolean("isFirst", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
				// The Cyworld format is read flat. Closing tags are ignored, and a record is
				// emitted only when Onedegree_h_address2 is read.
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){
						
					}else if(eventType == XmlPullParser.END_TAG){
						
					}else if(eventType == XmlPullParser.START_TAG){
						
						if(xpp.getName().equals("update")){
							db_update = xpp.nextText();
						}
						if(xpp.getName().equals("tot_count")){
							// tot_count is copied into the _totcount column of the next row
							// written, then cleared.
							db_tot_count = xpp.nextText();
						}
						if(xpp.getName().equals("Onedegree_id")){
							db_id = xpp.nextText();
						}
						if(xpp.getName().equals("Onedegree_nm")){
							db_nm = xpp.nextText();
						}

						if(xpp.getName().equals("Onedegree_nicknm")){
							db_nicknm = xpp.nextText();
						}
						if(xpp.getName().equals("Onedegree_email")){
							db_email = xpp.nextText();
						}
						if(xpp.getName().equals("Onedegree_hphone")){
							db_hphone = xpp.nextText();
						}
						if(xpp.getName().equals("Onedegree_wphone")){
							db_wphone = xpp.nextText();
						}
						if(xpp.getName().equals("Onedegree_hcellphone")){
							db_hcellphone = xpp.nextText();
						}
						
						if(xpp.getName().equals("Onedegree_h_address")){
							db_h_address = xpp.nextText();
						}
						// This tag ends a record, so any field tag that follows it in the same
						// contact is counted toward the next contact.
						if(xpp.getName().equals("Onedegree_h_address2")){
							db_h_address2 = xpp.nextText();
							
							
							// The list order differs from the column order: name, email, hphone,
							// hcellphone, wphone, joined address, id. Addresses "A" and "B" become
							// "A B"; two empty ones become " ".
							List<String> data2 = new ArrayList<String>();
							data2.add(db_nm);
							
							data2.add(db_email);
							data2.add(db_hphone);

							data2.add(db_hcellphone);
							data2.add(db_wphone);
							data2.add(db_h_address + " " + db_h_address2);
							
							data2.add(db_id);

							// The handler receives each contact as a "data" list before its row is
							// written.
							Message msg1 = mhandler.obtainMessage();
							Bundle data1 = new Bundle();
							// The cast holds because data2 was created as an ArrayList.
							data1.putStringArrayList("data", (ArrayList<String>) data2);
							msg1.setData(data1);
							mhandler.sendMessage(msg1);
							
							ContentValues newValues = new ContentValues();

							   newValues.put("_update", db_update);
							   newValues.put("_totcount", db_tot_count);
							   newValues.put("_id", db_id);
							   newValues.put("_nm", db_nm);
							   newValues.put("_nicknm", db_nicknm);
							   newValues.put("_email", db_email);
							   newValues.put("_hphone", db_hphone);
							   newValues.put("_wphone", db_wphone);
							   newValues.put("_hcellphone", db_hcellphone);
							   newValues.put("_haddress", db_h_address);
							   newValues.put("_haddress2", db_h_address2);
					
							   // The row keeps the address halves in separate columns, unlike the
							   // joined text sent to the handler.
							   cyworldContacts_Members_Temp.insert("mainTable", null, newValues);
							   
							   
							   // Fields missing from the next contact stay "" rather than taking
							   // this contact's values. db_update and db_h_address2 are not
							   // cleared here: db_update carries over, and db_h_address2 is always
							   // reassigned before the next record is emitted.
							   db_tot_count = "";
							      db_id = "";
							      db_nm = "";
							      db_nicknm = "";
							      db_email = "";
							      db_hphone = "";
							      db_wphone = "";
							      db_hcellphone = "";
							      db_h_address = "";
				      		
							   newValues.clear();
						}
					}
					eventType = xpp.next();
				}
				cyworldContacts_Members_Temp.close();
				
				// "isEnd" follows the last row; an exception before it sends "Process_Error"
				// instead.
				msg = mhandler.obtainMessage();
				data = new Bundle();
				data.putBoolean("isEnd", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
			}
			Log.d("XML_Parsing","XML_Parsing_Complete");
			
		}catch(Exception e){
			Log.d("Exception",e.toString());
	    		// The handler may already have received "isFirst" and some rows or "data" messages
	    		// before this "Process_Error".
	    		msg = mhandler.obtainMessage();
	    		data = new Bundle();
	    		data.putBoolean("Process_Error", true);
	    		msg.setData(data);
	    		mhandler.sendMessage(msg);
			Log.d("Exception",e.toString());
		}finally{
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
			}
			if (nateContacts_Groups_Temp != null && nateContacts_Groups_Temp.isOpen()) nateContacts_Groups_Temp.close();
			if (nateContacts_Members_Temp != null && nateContacts_Members_Temp.isOpen()) nateContacts_Members_Temp.close();
			if (cyworldContacts_Members_Temp != null && cyworldContacts_Members_Temp.isOpen()) cyworldContacts_Members_Temp.close();
		}
		
	}


	/**
	 * Writes the upload document to NetworkData_XML: a header with svcInstNo "0" and the created
	 * time, the group list from gManager, then one contact element per device contact. It returns
	 * [created time, contact count], null if UPLOAD_PROCESS turns false in the contact loop, or
	 * the part filled so far after an exception, in which case the file is deleted.
	 */
	private ArrayList<String> make_XML()
	{
		ArrayList<String> return_list = new ArrayList<String>();
		FileOutputStream natefile = null;
		
		try
		{
			XmlSerializer xml = Xml.newSerializer();
			
			// MODE_PRIVATE truncates, so any downloaded body in the file is replaced.
			natefile =mcontext.openFileOutput(NetworkData_XML, android.content.Context.MODE_PRIVATE);
			
			xml.setOutput(natefile,"utf-8");
			
			xml.startDocument("UTF-8", true);
			xml.startTag("", "pimsData");
			
			xml.startTag("", "header");
		
			xml.startTag("", "svcInstNo");
			xml.text("0");
			xml.endTag("", "svcInstNo");
			
			xml.startTag("", "created");
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, hence the + 1.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			
			String s_month,s_day,s_mHour,s_mMinute;
			// Each part below 10 gets a leading "0", giving a fixed "yyyy-MM-dd HH:mm" form; month
			// 3 and minute 7 become "03" and "07".
			if(month < 10)
				s_month= "0"+String.valueOf(month);
			else
				s_month= String.valueOf(month);
			
			if(day < 10)
				s_day= "0"+String.valueOf(day);
			else
				s_day= String.valueOf(day);				
			
			if(mHour < 10)
				s_mHour= "0"+String.valueOf(mHour);
			else
				s_mHour= String.valueOf(mHour);		
			
			if(mMinute < 10)
				s_mMinute= "0"+String.valueOf(mMinute);
			else
				s_mMinute= String.valueOf(mMinute);	
			
			String date = String.valueOf(year)+"-"+s_month+"-"+s_day+" "+s_mHour+":"+s_mMinute;
			
			if(date != null)
			{
				// The same time string is the first returned element and the text of created.
				return_list.add(date);
				xml.text(date);
			}
			xml.endTag("", "created");
			
			xml.endTag("", "header");
			
			xml.startTag("", "groupList");
		
			int size = gManager.getGroupListSize();
			for(int i=0;i<size;i++)
			{
				int group_id = gManager.getGroupItem(i).getGroupID();
				String group_name = gManager.getGroupItem(i).getGroupName();
				
				// Groups whose name is null are left out of the list.
				if(group_name != null)
				{
					xml.startTag("", "group");
					xml.attribute("", "id", String.valueOf(group_id));
					xml.startTag("", "name");
					xml.text(group_name);
					xml.endTag("", "name");
					xml.endTag("", "group");
				}
			}
			
			xml.endTag("", "groupList");
		
			//전체 레코드 수를 구한다.(프로그레스바)
			person_list= GCDB_ctrl.getFullContactData(mhandler);
				
			Message msg1 = mhandler.obtainMessage();
			Bundle b1 = new Bundle();
			// "Uploading_init" carries the contact count, and "Uploading" then carries the
			// zero-based index of each contact written.
			b1.putInt("Uploading_init", person_list.size());
			msg1.setData(b1);
			mhandler.sendMessage(msg1);
				
			return_list.add(String.valueOf(person_list.size()));
			
			xml.startTag("", "contactList");
			for(int i=0;i<person_list.size();i++)
			{
				// Checked before each contact: a cancel deletes the half-written file and returns
				// null, and the finally block still closes natefile.
				if(Address_Upload_Dlg.UPLOAD_PROCESS==false)
				{
					mcontext.deleteFile(NetworkData_XML);
					return null;
				}
				
				GoogleContactDBCtrl.PERSON_DATA person = person_list.get(i);
				
				xml.startTag("", "contact");
				
				xml.startTag("", "ctfSeq");
				xml.text(String.valueOf(person.nDBID));
				xml.endTag("", "ctfSeq");
				
				xml.startTag("", "name");
				if(person.szName != null) 
					xml.text(person.szName);
				xml.endTag("", "name");
				
				 // Only these four kinds are written, with the type names XML_Parsing_getContent
				 // reads back; other phone kinds are left out.
				 for(int a=0;a<person.arPhoneNumber.size();a++)
				 {
					 if (person.arPhoneNumber.get(a).eKind == Address_Add.NUMBER_KIND.NUMBER_CELLPHONE)
					 {	
						xml.startTag("", "phone");
						xml.attribute("", "type", "mobile");
						if(person.arPhoneNumber.get(a).szNumber != null) 
							xml.text(person.arPhoneNumber.get(a).szNumber);
						
						xml.endTag("", "phone");
					 }
					
					 if (person.arPhoneNumber.get(a).eKind == Address_Add.NUMBER_KIND.NUMBER_LANDLINE)
					 {	
						xml.startTag("", "phone");
						xml.attribute("", "type", "home");
						if(person.arPhoneNumber.get(a).szNumber != null) 
							xml.text(person.arPhoneNumber.get(a).szNumber);
						
						xml.endTag("", "phone");
					 }
					 
					 if (person.arPhoneNumber.get(a).eKind == Address_Add.NUMBER_KIND.NUMBER_OFFICE)
					 {
						 xml.startTag("", "phone");
						 xml.attribute("", "type", "office");
							if(person.arPhoneNumber.get(a).szNumber != null) 
								xml.text(person.arPhoneNumber.get(a).szNumber);
						 xml.endTag("", "phone");
					 }
					 
					 if (person.arPhoneNumber.get(a).eKind == Address_Add.NUMBER_KIND.NUMBER_FAX_HOME)
					 {
						 xml.startTag("", "phone");
						 xml.attribute("", "type", "fax");
							if(person.arPhoneNumber.get(a).szNumber != null) 
								xml.text(person.arPhoneNumber.get(a).szNumber);
						 xml.endTag("", "phone");
					 }
				 } 
				
				for(int b=0;b<person.arEmail.size();b++)
				{
					xml.startTag("", "email");
					if(person.arEmail.get(b) != null) 
						xml.text(person.arEmail.get(b));
					xml.endTag("", "email");
				 }	
				
				 for(int k=0;k<person.arHomepage.size();k++)
				 {
					xml.startTag("", "url");
					if(person.arHomepage.get(k) != null) 
						xml.text(person.arHomepage.get(k));
					xml.endTag("", "url");
				 }	
				
				 xml.startTag("", "group");
				 // The group holds nGroupID as a decimal number, which XML_Parsing_getContent
				 // parses back with Integer.parseInt.
				 xml.text(String.valueOf(person.nGroupID));
				 xml.endTag("", "group");
				
				 xml.startTag("", "birthday");
				 
				 // A null calendar is written as "solar" and the field is set to "" on the person
				 // object itself. A value matching neither localized string leaves the birthday
				 // without a type attribute.
				 if(person.szBirthCalendar == null)
				 {
					 xml.attribute("", "type", "solar");
					 person.szBirthCalendar = "";
				 }
				 else if(person.szBirthCalendar.equals(""))
					 xml.attribute("", "type", "solar");	
				 else if(person.szBirthCalendar.equals(this.mcontext.getString(R.string.solar)))
					 xml.attribute("", "type", "solar");
				 else if(person.szBirthCalendar.equals(this.mcontext.getString(R.string.lunar)))
					 xml.attribute("", "type", "lunar");
			 
				 // Months and days 1 to 9 get a leading zero, while 0 stays "0". Example: 1985, 3,
				 // 7 gives "1985-03-07"; 0, 0, 0 gives "0-0-0", which is not 10 characters and
				 // becomes "0000-00-00"; any year that is not four digits falls back the same way.
				 if(person.nBirthMonth < 10 && person.nBirthMonth>0)
					 s_month= "0"+String.valueOf(person.nBirthMonth);
				 else
					 s_month= String.valueOf(person.nBirthMonth);
				
				 if(person.nBirthDay < 10 && person.nBirthDay>0)
					 s_day= "0"+String.valueOf(person.nBirthDay);
				 else
					 s_day= String.valueOf(person.nBirthDay);
				
				 String birth = String.valueOf(person.nBirthYear)+"-"+s_month+"-"+s_day;				
				 if(birth.length() != 10)
					 birth = "0000-00-00";
				 if(birth != null) 
					 xml.text(birth);
				
				 xml.endTag("", "birthday"); 
				 
				 // Only other carries text; the four other address parts are written as empty
				 // elements.
				 xml.startTag("", "address");
				
				 xml.startTag("", "postCode");
				 xml.endTag("", "postCode");
				 
				 xml.startTag("", "country");
				 xml.endTag("", "country");
				 
				 xml.startTag("", "state");
				 xml.endTag("", "state");
				 
				 xml.startTag("", "city");
				 xml.endTag("", "city");
				 
				 xml.startTag("", "other");
				 if(person.szAddress != null) 
					 xml.text(person.szAddress);
				 xml.endTag("", "other");
				 
				 xml.endTag("", "address");
				
				 xml.startTag("", "office");
				 if(person.szCompany != null) 
					 xml.text(person.szCompany);
				 xml.endTag("", "office");
				
				
				 xml.startTag("", "team");
				 if(person.szTeam != null) 
					 xml.text(person.szTeam);
				 xml.endTag("", "team");
				
				
				 xml.startTag("", "title");
				 if(person.szPosition != null) 
					 xml.text(person.szPosition);
				 xml.endTag("", "title");
				
				 xml.startTag("", "memo");
				 if(person.szMeno != null) 
					 xml.text(person.szMeno);
				 xml.endTag("", "memo");
				 
				 // cyid has to stay last, because XML_Parsing_getContent treats it as the end of
				 // the contact.
				 xml.startTag("", "cyid");
				 if(person.szMiniID != null) 
					 xml.text(person.szMiniID);
				 xml.endTag("", "cyid");

				 xml.endTag("", "contact");
					
				 //프로그레스바 표시
				 Message msg11 = mhandler.obtainMessage();
				 Bundle b11 = new Bundle();
				 b11.putInt("Uploading", i);
				 msg11.setData(b11);
				 mhandler.sendMessage(msg11);
				 
				 Log.d("Upload DB", person.szName);
			}
			xml.endTag("", "contactList");
			
			xml.endTag("", "pimsData");
			
			xml.endDocument();
			xml.flush();
			
			natefile.flush();
			natefile.close();
		}
		catch(Exception e)
		{
	      Log.d("Exception", e.toString());
	      // The partial file is deleted, so put_Contact's openFileInput on it then throws and the
	      // upload ends in its catch.
	      mcontext.deleteFile(NetworkData_XML);
		}
		finally
		{
			try {
				if (natefile != null) natefile.close();
			} catch (IOException e) {
			}
		}
				
		return return_list;
	}
	
	/**
	 * Tells whether mainTable in DB_Filename has a row with _num 1: cnt takes that row's first
	 * column, which is 1. openOrCreateDatabase creates an empty file if none exists, and an absent
	 * table throws, is logged and gives false. Dropping a table also drops its AUTOINCREMENT
	 * counter, so tables the parsers recreate start again at 1.
	 */
	public boolean is_Database(String DB_Filename)
	{
		SQLiteDatabase findDB = null;
		int cnt=0;
		try
		{
			findDB = mcontext.openOrCreateDatabase(DB_Filename, Context.MODE_PRIVATE,null);
			Cursor allRows = findDB.query("mainTable", null, "_num=1", null, null, null, null);
			if (allRows.moveToFirst())
			cnt = allRows.getInt(0); 
			allRows.close();
		} 
	  	catch(Exception e) 
	  	{
	  		Log.d("Exception", e.toString());
	    } 
	  	finally
	  	{
	  		if(findDB!=null) findDB.close();
	  	}
		
		if(cnt==0)
			return false;
		else
			return true;
	}
	
	/**
	 * Returns column 1, _update, of the row with the greatest _update text. The sort compares
	 * strings, so it is chronological only for stamps in one fixed-width form; an empty table
	 * makes getString throw and the method returns "".
	 */
	public String when_Update_Database(String DB_Filename)
	{
		SQLiteDatabase findDB = null;
		Cursor allRows=null;
		String date="";
		try
		{
			findDB = mcontext.openOrCreateDatabase(DB_Filename, Context.MODE_PRIVATE,null);
			allRows = findDB.query("mainTable", null, null, null, null, null, "_update DESC");
			allRows.moveToFirst();
			
			date = allRows.getString(1);
		} 
	  	catch(Exception e) 
	  	{
	  		Log.d("Exception", e.toString());
	    } 
	  	finally
	  	{
	  		if(allRows!=null) allRows.close();
	  		if(findDB!=null) findDB.close();
	  	}
		return date;
	}	
	
	/**
	 * Reads _update of row 1 of the shared update list, creating the table first so the query
	 * cannot fail on an absent table. XML_Parsing_NateOn_Update drops and refills that table on
	 * each run, so row 1 is the first member marked by the latest update; with no rows the result
	 * is "".
	 */
	public String when_Update_Database2()
	{
		SQLiteDatabase findDB = null;
		Cursor allRows=null;
		String date="";
		try
		{
			findDB = mcontext.openOrCreateDatabase("nateContacts_update_new_list_Temp.db", Context.MODE_PRIVATE,null);
			String createQry="create table if not exists mainTable ( _num integer primary key autoincrement, _update text not null, _cmn text not null, _mark text);";
			findDB.execSQL(createQry);    			    			
    			    			
			allRows = findDB.query("mainTable", null, "_num="+Integer.toString(1), null, null, null, null);
			allRows.moveToLast();
			date = allRows.getString(1);
		} 
	  	catch(Exception e) 
	  	{
	  		Log.d("Exception", e.toString());
	    } 
	  	finally
	  	{
	  		if(allRows!=null) allRows.close();
	  		if(findDB!=null) findDB.close();
	  	}
		return date;
	}	
	
	/**
	 * Blocks the caller: checks connectivity with the dialog variant, fetches the photo folder
	 * list for CYWORLD_USERNUM from HOST_ADDRESS_CY, and on "200" fills
	 * Minihome_FolderInfo_Temp.db. NON_Competence from check_Code comes back as Fail.
	 */
	public Network_Result get_Minihome_FolderInfo()
	{
		if(isConnect_NoThread() == false) return Network_Result.NON_CONNECT;			
		InputStream in = null;
		OutputStream out = null;
		Socket socket=null;
		DataOutputStream dos=null;
		FileOutputStream savefile = null;
		GZIPInputStream gis = null;
		
		try
		{      			
			String ip = new String(HOST_ADDRESS_CY);
			InetAddress server = InetAddress.getByName(ip);
			socket = new Socket(server, 80);//Socket(ip,Port)
			socket.setSoTimeout(5000);
				
			in = socket.getInputStream();
			out = socket.getOutputStream();
			dos = new DataOutputStream(out);
			
			String build = "";
			// CYWORLD_USERNUM is followed by "%20", a percent-encoded space, before the rest of
			// the path.
			build = "GET /minihp.svc/"+CYWORLD_USERNUM+"%20/photo/folder/list"+" HTTP/1.1"+"\r\n";
   			dos.writeBytes(build);
   			dos.writeBytes("Accept: */*\r\n");
   			dos.writeBytes("Content-Type: text/xml\r\n");
   			dos.writeBytes("Auth-Cyworld: "+CYWORLD_KEY+"\r\n");
   			dos.writeBytes("Accept-Language: ko\r\n");
   			dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
   			dos.writeBytes("User-Agent: Android||Contacts||"+deviceScreenSize+"\r\n");
   			dos.writeBytes("Host: "+ip+"\r\n");
   			dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
   			dos.flush();        			

   			// Read response header. 
   			String line;
   			String response_Header = ""; 			
   			while ((line = read_line(in)) != null) 
   			{
   			    if (line.length() == 0) break; 
   			    response_Header = response_Header + line + "\r\n";
   			    String key = "HTTP/1.1";
   			    int x = line.indexOf(key); 
   			    if (x > -1) networkCode = line.substring(x+key.length()+1, x+key.length()+4);
   			}
   			Log.d("Response_Header", networkCode);
   			Log.d("Response_Header", response_Header);

   			savefile = mcontext.openFileOutput(NetworkData_XML, android.content.Context.MODE_PRIVATE); //NATE서버에게서받는 XML저장위치
   			gis = new GZIPInputStream(in);
   			int n = 0;
   			byte[] buf = new byte[2048];
   			while ( (n = gis.read(buf, 0, buf.length)) >= 0) 
   			{
				if(n<buf.length)
					savefile.write(buf, 0, n);	//n을 이용, 정확하게 받은 데이터만큼만 베열중입니다
				else
					savefile.write(buf, 0, buf.length);
   			}
   			savefile.flush();
   			Log.d("Download_Data", "Complete");
   		}
		catch(Exception e)
		{
			Log.d("Exception", e.toString());
		}
		finally 
		{
			try 
			{
   				if (gis != null) gis.close();
   				if (dos != null) dos.close();
   				if (in != null) in.close();
   				if (out != null) out.close();
   				if (socket != null) socket.close();
   				if (savefile != null) savefile.close();
   			}
			catch(Exception ioe){}
		}
		// check_Code, not the dialog variant, judges the status here, so "306" or "503" is posted
		// to the handler rather than shown in a dialog.
		Network_Result nr = check_Code();
   		if(nr == Network_Result.Regular_Inspection) return Network_Result.Regular_Inspection;
   		else if(nr == Network_Result.Success)
   		{
   			XML_Parsing_Minihome_FolderInfo(NetworkData_XML);
   			return Network_Result.Success;
   		}
   		else return Network_Result.Fail;
	}	
	/**
	 * Same flow as get_Minihome_FolderInfo for one page of all photos, with pageNum in the page
	 * query; the result replaces whatever a folder view stored in
	 * Minihome_SelectFolderPic_Temp.db.
	 */
	public Network_Result get_Minihome_AllPic(int pageNum)
	{
		if(isConnect_NoThread() == false) return Network_Result.NON_CONNECT;			
		InputStream in = null;
		OutputStream out = null;
		Socket socket=null;
		DataOutputStream dos=null;
		FileOutputStream savefile = null;
		GZIPInputStream gis = null;
		
		try
		{      			
			String ip = new String(HOST_ADDRESS_CY);
			InetAddress server = InetAddress.getByName(ip);
			socket = new Socket(server, 80);//Socket(ip,Port)
			socket.setSoTimeout(5000);
				
			in = socket.getInputStream();
			out = socket.getOutputStream();
			dos = new DataOutputStream(out);
			
			String build = "";
			build = "GET /minihp.svc/"+CYWORLD_USERNUM+ "%20" +"/photo" +"?page="+pageNum+" HTTP/1.1"+"\r\n";
   			dos.writeBytes(build);
   			dos.writeBytes("Accept: */*\r\n");
   			dos.writeBytes("Content-Type: text/xml\r\n");
   			dos.writeBytes("Auth-Cyworld: "+CYWORLD_KEY+"\r\n");
   			dos.writeBytes("Accept-Language: ko\r\n");
   			dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
   			dos.writeBytes("User-Agent: Android||Contacts||"+deviceScreenSize+"\r\n");
   			dos.writeBytes("Host: "+ip+"\r\n");
   			dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
   			dos.flush();        			

   			// Read response header. 
   			String line;
   			String response_Header = ""; 			
   			while ((line = read_line(in)) != null) 
   			{
   			    if (line.length() == 0) break; 
   			    response_Header = response_Header + line + "\r\n";
   			    String key = "HTTP/1.1";
   			    int x = line.indexOf(key); 
   			    if (x > -1) networkCode = line.substring(x+key.length()+1, x+key.length()+4);
   			}
   			Log.d("Response_Header", networkCode);
   			Log.d("Response_Header", response_Header);

   			savefile = mcontext.openFileOutput(NetworkData_XML, android.content.Context.MODE_PRIVATE); //NATE서버에게서받는 XML저장위치
   			gis = new GZIPInputStream(in);
   			int n = 0;
   			byte[] buf = new byte[2048];
   			while ( (n = gis.read(buf, 0, buf.length)) >= 0) 
   			{
				if(n<buf.length)
					savefile.write(buf, 0, n);	//n을 이용, 정확하게 받은 데이터만큼만 베열중입니다
				else
					savefile.write(buf, 0, buf.length);
   			}
   			savefile.flush();
   			Log.d("Download_Data", "Complete");
   		}
		catch(Exception e)
		{
			Log.d("Exception", e.toString());
		}
		finally 
		{
			try 
			{
   				if (gis != null) gis.close();
   				if (dos != null) dos.close();
   				if (in != null) in.close();
   				if (out != null) out.close();
   				if (socket != null) socket.close();
   				if (savefile != null) savefile.close();
   			}
			catch(Exception ioe){}
		}
		Network_Result nr = check_Code();
   		if(nr == Network_Result.Regular_Inspection) return Network_Result.Regular_Inspection;
   		else if(nr == Network_Result.Success)
   		{
   			XML_Parsing_Minihome_SelectFolderPic(NetworkData_XML);
   			return Network_Result.Success;
   		}
   		else return Network_Result.Fail;
	}	
	

	/**
	 * Reads the folder list flat: each folder is written when its board_isline element is read, so
	 * board_isline has to come after the other fields of a folder. board_cnt is not reset and
	 * repeats on every row until a new one appears.
	 */
	private void XML_Parsing_Minihome_FolderInfo(String CYWORLD_NetworkData_XML){
		FileInputStream fis = null;
		SQLiteDatabase minihome_FolderInfo_Temp = null;
		try {
			fis = mcontext.openFileInput(CYWORLD_NetworkData_XML);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			
			minihome_FolderInfo_Temp
			= mcontext.openOrCreateDatabase("Minihome_FolderInfo_Temp.db", 0,null);
			// Dropping first makes each call replace the previous folder list.
			minihome_FolderInfo_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
			
			minihome_FolderInfo_Temp.execSQL("create table if not exists mainTable ( _num integer primary key autoincrement, _board_cnt text, _board_no text, _board_nm text, _board_item_cnt text, _board_isline text, _board_isgroup text);");
			
			int eventType = xpp.getEventType();
			
			String db_board_cnt = "";
			String db_board_no = "";
			String db_board_nm = "";
			String db_board_item_cnt = "";
			String db_board_isline = "";
			String db_board_isgroup = "";
			
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT : 
					break;
				case XmlPullParser.END_DOCUMENT : 
					break;
				case XmlPullParser.START_TAG : 

					if(xpp.getName().equals("board_cnt")) db_board_cnt = xpp.nextText();
					if(xpp.getName().equals("board_no")) db_board_no = xpp.nextText();
					if(xpp.getName().equals("board_nm")) db_board_nm = xpp.nextText();
					if(xpp.getName().equals("board_item_cnt")) db_board_item_cnt = xpp.nextText();
					if(xpp.getName().equals("board_isgroup")) db_board_isgroup = xpp.nextText();
					if(xpp.getName().equals("board_isline")){
						db_board_isline = xpp.nextText();
						
						ContentValues newValues = new ContentValues();
						newValues.put("_board_cnt", db_board_cnt);
						newValues.put("_board_no", db_board_no);
						newValues.put("_board_nm", db_board_nm);
						newValues.put("_board_item_cnt", db_board_item_cnt);
						newValues.put("_board_isline", db_board_isline);
						newValues.put("_board_isgroup", db_board_isgroup);
						
						minihome_FolderInfo_Temp.insert("mainTable", null, newValues);
						
						db_board_no = "";
						db_board_nm = "";
						db_board_item_cnt = "";
						db_board_isgroup = "";
			            newValues.clear();
		
			            Log.d("XML_Parsing_Minihome_FolderInfo", "DB_Insert");
					}
						break;
				case XmlPullParser.END_TAG : 
					break;
				}
				eventType = xpp.next();
			}
			
			minihome_FolderInfo_Temp.close();

            Log.d("XML_Parsing_Minihome_FolderInfo", "XML_Parsing_Complete");
		} catch (Exception e) {
			Log.d("Exception", e.toString());
		} finally {
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
			}
			if (minihome_FolderInfo_Temp != null && minihome_FolderInfo_Temp.isOpen()) minihome_FolderInfo_Temp.close();
		}	
	}
	
	
	// 미니홈피 선택한 폴더 내 파일리스트 가져오기
		public Network_Result get_Minihome_SelectFolderPic(String folderNum, int pageNum){
			Socket s = null;
			InputStream in = null;
			OutputStream os = null;
			DataOutputStream dos = null;
			FileOutputStream savefile = null;
			GZIPInputStream gis = null;
			
		if (!isConnect_NoThread()) {
			return Network_Result.NON_CONNECT;
		}
			
			try { 
				String hostname = new String(HOST_ADDRESS_CY);
				InetAddress address = InetAddress.getByName(hostname);
				s = new Socket(address,80);
				s.setSoTimeout(5000);
				in =s.getInputStream();
				os = s.getOutputStream();
				dos = new DataOutputStream(os); 
				dos.writeBytes("GET /minihp.svc/" + CYWORLD_USERNUM + "%20/photo/folder/"+folderNum+"?page="+pageNum+" HTTP/1.1"+ "\r\n"); 
				dos.writeBytes("Accept: */*\r\n");
				dos.writeBytes("Content-Type: text/xml\r\n");
				dos.writeBytes("Auth-Cyworld: "+ CYWORLD_KEY + "\r\n");  
				dos.writeBytes("Accept-Language: ko\r\n");
				dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
				dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
				dos.writeBytes("Host: " + hostname + "\r\n");
				dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
				dos.flush();

				String read = "";
				String Response_Header = "";

				while (true) {
					read = this.read_line(in);
					if(read == null || read.length() == 0){
						break;
					}
					Response_Header = Response_Header + read + "\r\n";
					String key = "HTTP/1.1";
					int x = read.indexOf(key);
					if(x > -1){
						networkCode = read.substring(x + key.length() + 1, x + key.length() + 4);
					}
				}
				Log.d("Response_Header", networkCode);
				Log.d("Response_Header", Response_Header);

				savefile = mcontext.openFileOutput(NetworkData_XML, 0);

			     gis = new GZIPInputStream(in);
			     byte[] buffer = new byte[2048];
			     
			     while (true) {
			    	 int szRead = gis.read((byte[])buffer, 0, 2048);
			         if(szRead < 0 )break;
			         if(szRead < 2048 ){
			        	 savefile.write(buffer, 0, szRead);
			         }else{
			        	 savefile.write(buffer, 0, 2048);
			         }
			     }
			     savefile.flush();
			     Log.d("Download_Data", "Complete");

			} catch (Exception e1) {
				Log.d("Exception", e1.toString());
			} finally {
				try {
					if (gis != null) gis.close();
					if (dos != null) dos.close();
					if (in != null) in.close();
					if (os != null) os.close();
					if (s != null) s.close();
					if (savefile != null) savefile.close();
				} catch (Exception e) {
				}
			}
			
			Network_Result nr = check_Code();
			
			if(nr == Network_Result.Regular_Inspection){
				return Network_Result.Regular_Inspection; 
			}else if(nr == Network_Result.Success){
				XML_Parsing_Minihome_SelectFolderPic(NetworkData_XML);
			}else {
				return Network_Result.Fail;
			}
			return Network_Result.Success;
		}
		
		/**
		 * A photo row closes on the END_TAG of reply_cnt: that element is never read with
		 * nextText, so its end tag reaches the switch and writes the pph_data and
		 * pph_thumbnail_url collected before it. tot_page is read only to skip its text.
		 */
		private void XML_Parsing_Minihome_SelectFolderPic(String CYWORLD_NetworkData_XML){
			FileInputStream fis = null;
			SQLiteDatabase Minihome_SelectFolderPic_Temp = null;
			try {
				fis = mcontext.openFileInput(CYWORLD_NetworkData_XML);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(fis, "utf-8");
				
				Minihome_SelectFolderPic_Temp
				= mcontext.openOrCreateDatabase("Minihome_SelectFolderPic_Temp.db", 0,null);
				Minihome_SelectFolderPic_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
				
				Minihome_SelectFolderPic_Temp.execSQL("create table if not exists mainTable ( _num integer primary key autoincrement, _pph_data text, _pph_thumbnail_url text);");
				
				int eventType = xpp.getEventType();
				
				String db_pph_data = "";
				String db_pph_thumbnail_url = "";			
				
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch(eventType){
					case XmlPullParser.START_DOCUMENT : 
						break;
					case XmlPullParser.END_DOCUMENT : 
						break;
					case XmlPullParser.START_TAG : 

						if(xpp.getName().equals("pph_data")) db_pph_data = xpp.nextText();
						if(xpp.getName().equals("pph_thumbnail_url")) db_pph_thumbnail_url = xpp.nextText();
						if(xpp.getName().equals("tot_page")) xpp.nextText();
						
							break;
					case XmlPullParser.END_TAG : 
						
						if(xpp.getName().equals("reply_cnt")){
							ContentValues newValues = new ContentValues();
							newValues.put("_pph_data", db_pph_data);
							newValues.put("_pph_thumbnail_url", db_pph_thumbnail_url);
							Minihome_SelectFolderPic_Temp.insert("mainTable", null, newValues);							
							
							db_pph_data = "";
							db_pph_thumbnail_url = "";
							newValues.clear();
			
							Log.d("XML_Parsing_Minihome_SelectFolderPic", "DB_Insert");
						}
						break;
					}
					eventType = xpp.next();
				}
				
				Minihome_SelectFolderPic_Temp.close();

	            Log.d("XML_Parsing_Minihome_SelectFolderPic", "XML_Parsing_Complete");
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
				}
				if (Minihome_SelectFolderPic_Temp != null && Minihome_SelectFolderPic_Temp.isOpen()) Minihome_SelectFolderPic_Temp.close();
			}	
		}
		
		
		
		
		// 미니홈피 or 블로그 구분하기
		public Network_Result get_minihome_or_blog(){
				Socket s = null;
				InputStream in = null;
				OutputStream os = null;
				DataOutputStream dos = null;
				FileOutputStream savefile = null;
				GZIPInputStream gis = null;
				
			try {
				
			if (!isConnect_NoThread()) {
				return Network_Result.NON_CONNECT;
			}
				String hostname = new String(HOST_ADDRESS_CY);
				InetAddress address = InetAddress.getByName(hostname);
				
				s = new Socket(address,80);
				
				s.setSoTimeout(5000);
				
				in =s.getInputStream();

				os = s.getOutputStream();

				dos = new DataOutputStream(os); 
				dos.writeBytes("GET /mycyworld.svc/mainid HTTP/1.1"+ "\r\n"); 
				dos.writeBytes("Accept: */*\r\n");
				dos.writeBytes("Content-Type: text/xml\r\n");
				dos.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");  
				dos.writeBytes("Accept-Language: ko\r\n");
				dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
				dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
				dos.writeBytes("Host: " + hostname + "\r\n");
				dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
				dos.flush();

				String read = "";
				String Response_Header = "";

				while (true) {
					read = this.read_line(in);
					if(read == null || read.length() == 0){
						break;
					}
					Response_Header = Response_Header + read + "\r\n";
					String key = "HTTP/1.1";
					int x = read.indexOf(key);
					if(x > -1){
						networkCode = read.substring(x + key.length() + 1, x + key.length() + 4);
					}
				}
				Log.d("Response_Header", Response_Header);

				savefile = mcontext.openFileOutput(NetworkData_XML, 0);

			     gis = new GZIPInputStream(in);
			     byte[] buffer = new byte[2048];
			     
			     while (true) {
			    	 int szRead = gis.read((byte[])buffer, 0, 2048);
			         if(szRead < 0 )break;
			         if(szRead < 2048 ){
			        	 savefile.write(buffer, 0, szRead);
			         }else{
			        	 savefile.write(buffer, 0, 2048);
			         }
			     }
			     savefile.flush();
			     Log.d("Download_Data", "Complete");

			} catch (Exception e1) {
				Log.d("Exception", e1.toString());
			} finally {
				try {
					if (gis != null) gis.close();
					if (dos != null) dos.close();
					if (in != null) in.close();
					if (os != null) os.close();
					if (s != null) s.close();
					if (savefile != null) savefile.close();
				} catch (Exception e) {
				}
			}
			
			Network_Result nr = check_Code();
			
			if(nr == Network_Result.Regular_Inspection){
				return Network_Result.Regular_Inspection; 
			}else if(nr == Network_Result.Success){
				return Network_Result.Success;
			}else {
				return Network_Result.Fail;
			}
		}
		
		/**
		 * Reads main_id from the saved body, keeping the last one. An ID starting with "a" is
		 * stored in CYWORLD_BLOGUSERNUM and "Blog" is returned; any other non-empty ID gives
		 * "Minihome". An empty or absent main_id makes substring throw, and "" is returned.
		 */
		public String search_Minihome_or_Blog(){
			String CYWORLD_NetworkData_XML = NetworkData_XML;
			String search_minihome_or_blog = "";
			FileInputStream fis = null;
			try {
				fis = mcontext.openFileInput(CYWORLD_NetworkData_XML);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(fis, "utf-8");
				
				int eventType = xpp.getEventType();
				
				String db_main_id = "";
				
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch(eventType){
					case XmlPullParser.START_DOCUMENT : 
						break;
					case XmlPullParser.END_DOCUMENT : 
						break;
					case XmlPullParser.START_TAG : 

						if(xpp.getName().equals("main_id")) db_main_id = xpp.nextText();
							break;
					case XmlPullParser.END_TAG : 
						break;
					}
					eventType = xpp.next();
				}

	            Log.d("search_Minihome_or_Blog", "XML_Parsing_Complete");
	            
	            if(db_main_id.substring(0,1).equals("a")){
	            	CYWORLD_BLOGUSERNUM = db_main_id;
	            	search_minihome_or_blog = "Blog";
	            }else{
	            	search_minihome_or_blog = "Minihome";
	            }
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
				}
			}
			Log.d("search_Minihome_or_Blog", "return = " + search_minihome_or_blog);
			
			return search_minihome_or_blog;	
		}
		
		//블로그 대메뉴 가져오기
		public Network_Result get_blog_largemenuinfo(){
				Socket s = null;
				InputStream in = null;
				OutputStream os = null;
				DataOutputStream dos = null;
				FileOutputStream savefile = null;
				GZIPInputStream gis = null;
				
			if (!isConnect_NoThread()) {
				return Network_Result.NON_CONNECT;
			}
				
				try {
					String hostname = new String(HOST_ADDRESS_CY);
					InetAddress address = InetAddress.getByName(hostname);
					
					s = new Socket(address,80);
					
					s.setSoTimeout(5000);
					
					in =s.getInputStream();

					os = s.getOutputStream();

					dos = new DataOutputStream(os); 
					dos.writeBytes("GET /blog.svc/" + CYWORLD_BLOGUSERNUM + "/board/lmenu/list HTTP/1.1"+ "\r\n"); 
					dos.writeBytes("Accept: */*\r\n");
					dos.writeBytes("Content-Type: text/xml\r\n");
					dos.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");  
					dos.writeBytes("Accept-Language: ko\r\n");
					dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
					dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
					dos.writeBytes("Host: " + hostname + "\r\n");
					dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
					dos.flush();

					String read = "";
					String Response_Header = "";

					while (true) {
						read = this.read_line(in);
						if(read == null || read.length() == 0){
							break;
						}
						Response_Header = Response_Header + read + "\r\n";
						String key = "HTTP/1.1";
						int x = read.indexOf(key);
						if(x > -1){
							networkCode = read.substring(x + key.length() + 1, x + key.length() + 4);
						}
					}
					Log.d("Response_Header", Response_Header);


					savefile = mcontext.openFileOutput(NetworkData_XML, 0);
					
				     gis = new GZIPInputStream(in);
				     byte[] buffer = new byte[2048];
				     
				     while (true) {
				    	 int szRead = gis.read((byte[])buffer, 0, 2048);
				         if(szRead < 0 )break;
				         if(szRead < 2048 ){
				        	 savefile.write(buffer, 0, szRead);
				         }else{
				        	 savefile.write(buffer, 0, 2048);
				         }
				     }
				     savefile.flush();
				     Log.d("Download_Data", "Complete");

					
				} catch (Exception e1) {
					Log.d("Exception", e1.toString());
				} finally {
					try {
						if (gis != null) gis.close();
						if (dos != null) dos.close();
						if (in != null) in.close();
						if (os != null) os.close();
						if (s != null) s.close();
						if (savefile != null) savefile.close();
					} catch (Exception e) {
					}
				}
				
				Network_Result nr = check_Code_noThread();
				
				if(nr == Network_Result.Regular_Inspection){
					return Network_Result.Regular_Inspection; 
				}else if(nr == Network_Result.Success){
					XML_Parsing_blog_largemenuinfo();
				}else {
					return Network_Result.Fail;
				}
				return Network_Result.Success;
		}
		
		/**
		 * For each lmenu_seq it synchronously calls get_blog_largemenu_cnt, which makes its own
		 * request, and a menu row is written on the closing lmenu only when require_type is "0".
		 */
		public void XML_Parsing_blog_largemenuinfo(){
			FileInputStream fis = null;
			SQLiteDatabase blogLargemenuInfo_Temp = null;
			try {
				fis = mcontext.openFileInput(NetworkData_XML);
				// get_blog_largemenu_cnt rewrites this file, so read it into memory first
				ByteArrayOutputStream xmlBuf = new ByteArrayOutputStream();
				byte[] readBuf = new byte[2048];
				int readLen;
				while ((readLen = fis.read(readBuf)) != -1) {
					xmlBuf.write(readBuf, 0, readLen);
				}
				fis.close();
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new ByteArrayInputStream(xmlBuf.toByteArray()), "utf-8");
				
				blogLargemenuInfo_Temp
				= mcontext.openOrCreateDatabase("BlogLargemenuInfo_Temp.db", 0, null);
				blogLargemenuInfo_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
				
				blogLargemenuInfo_Temp.execSQL("create table if not exists mainTable ( _num integer primary key autoincrement, _menu_nm text, _lmenu_seq text, _board_item_cnt text);");
				
				int eventType = xpp.getEventType();
				
				String db_menu_nm = "";
				String db_lmenu_seq = "";
				String db_board_item_cnt = "";
				String db_require_type = "";
				
				
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch(eventType){
					case XmlPullParser.START_DOCUMENT : 
						break;
					case XmlPullParser.END_DOCUMENT : 
						break;
					case XmlPullParser.START_TAG : 

						if(xpp.getName().equals("menu_nm")) db_menu_nm = xpp.nextText();
						if(xpp.getName().equals("lmenu_seq")){ 
							db_lmenu_seq = xpp.nextText();
							db_board_item_cnt = get_blog_largemenu_cnt(db_lmenu_seq);
							// "return_306" and "return_401" stop the whole parse and keep the rows
							// already written; "NonConnect" or "" is stored as the item count.
							if(db_board_item_cnt.equals("return_306") || db_board_item_cnt.equals("return_401")){
								blogLargemenuInfo_Temp.close();
								return;
							}	
						}
						
						if(xpp.getName().equals("require_type")) db_require_type = xpp.nextText();
						break;
					case XmlPullParser.END_TAG : 
						
						// When require_type is not "0" nothing is stored and the fields stay until
						// the next menu's tags overwrite them.
						if(xpp.getName().equals("lmenu") && db_require_type.equals("0")){

							ContentValues newValues = new ContentValues();
							newValues.put("_menu_nm", db_menu_nm);
							newValues.put("_lmenu_seq", db_lmenu_seq);
							newValues.put("_board_item_cnt", db_board_item_cnt);

							
							blogLargemenuInfo_Temp.insert("mainTable", null, newValues);
							
							db_menu_nm = "";
							db_lmenu_seq = "";
							db_board_item_cnt = "";
							db_require_type = "";
				            newValues.clear();
			
				            Log.d("XML_Parsing_blog_largemenuinfo", "DB_Insert");
						}
						
						break;
					}
					eventType = xpp.next();
				}
				fis.close();
				blogLargemenuInfo_Temp.close();

	            Log.d("XML_Parsing_Minihome_FolderInfo", "XML_Parsing_Complete");
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
				}
				if (blogLargemenuInfo_Temp != null && blogLargemenuInfo_Temp.isOpen()) blogLargemenuInfo_Temp.close();
			}	
		}
		
	

	/**
	 * True when row 1 exists in BlogLargemenuInfo_Temp.db. Both XML_Parsing_blog_largemenuinfo and
	 * XML_Parsing_blog_allmenuinfo rebuild that file's table, so the answer reflects whichever ran
	 * last.
	 */
	public boolean is_Blog_menu(){
		Log.d("is_Blog_menu", "Call");

		int cnt = 0;

		SQLiteDatabase findDB = null;
		Cursor allRows = null;
		try{
			findDB = mcontext.openOrCreateDatabase("BlogLargemenuInfo_Temp.db", Context.MODE_PRIVATE, null);

			String sql = "_num=1";
			allRows = findDB.query("mainTable", null, sql , null, null, null, null);

			if(allRows.moveToFirst()){
				cnt = allRows.getInt(0);
			}

		}
		catch(Exception e){	Log.d("Exception", e.toString());}
		finally{
			if (allRows != null) {allRows.close();}
			if (findDB != null) {findDB.close();}
		}

		if(cnt != 0) return true;

		return false;
	}

	/**
	 * Returns the totalCount text for one menu, or a marker: "return_306" after a regular
	 * inspection (with is306503 set), "return_401" for any other failed status, "NonConnect"
	 * without a network, and "" if no totalCount element was found. The empty pageno, perpage and
	 * showall parameters are sent as they are.
	 */
	public String get_blog_largemenu_cnt(String lmenu_seq){
		String largemenu_cnt = "";

		if(isConnect_NoThread() == true){
			Socket socket = null;
			InputStream in = null;
			OutputStream out = null;

			DataOutputStream dos = null;

			FileOutputStream savefile = null;
			GZIPInputStream gis = null;

			try{
				String ip = new String(HOST_ADDRESS_API);
				InetAddress server = InetAddress.getByName(ip);
				socket = new Socket(server, 80);
				socket.setSoTimeout(5000);

				in = socket.getInputStream();
				out = socket.getOutputStream();

				dos = new DataOutputStream(out);

				String send_msg = "GET /blog.svc/" + CYWORLD_BLOGUSERNUM + "/board/thumbnail?lmenuno=" + lmenu_seq + "&pageno=&perpage=&showall= HTTP/1.1";
				dos.writeBytes(send_msg + "\r\n");

				dos.writeBytes("Accept: */*\r\n");
				dos.writeBytes("Content-Type: text/xml\r\n");
				dos.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");
				dos.writeBytes("Accept-Language: ko\r\n");
				dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
				dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
				dos.writeBytes("Host: " + ip + "\r\n");
				dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
				dos.flush();

				String response_Header = "";
				while(true){
					String read_line = read_line(in);

					if(read_line == null || read_line.length() == 0){
						break;
					}
					response_Header += (read_line + "\r\n");

					String findStr = "HTTP/1.1";
					int findcnt = read_line.indexOf(findStr);

					if(findcnt > -1){
						networkCode = read_line.substring(findcnt + findStr.length() + 1, findcnt + findStr.length() + 1 + 3);
					}
				}
				Log.d("Response_Header", response_Header);

				savefile = mcontext.openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);
				gis = new GZIPInputStream(in);

				byte[] buf = new byte[2048];
				while(true){
					int n = gis.read(buf, 0, 2048);
					if(n < 0){
						break;
					}

					if(n < 2048){
						savefile.write(buf, 0, n);
					}
					else{
						savefile.write(buf, 0, 2048);
					}
				}
				savefile.flush();

				Log.d("Download_Data", "Complete");
			}
			catch (Exception e){ Log.d("Exception", e.toString());}
			finally{
				try{
					if (gis != null) gis.close();
					if (dos != null) dos.close();
					if (in != null) in.close();
					if (out != null) out.close();
					if (socket != null) socket.close();
					if (savefile != null) savefile.close();
				}
				catch(Exception e){}
			}

			Network_Result nr = check_Code_noThread();

			if(nr == Network_Result.Regular_Inspection){
				// is306503 is set only after check_Code_noThread has cleared it, so it survives
				// until the next check.
				is306503 = true;
				largemenu_cnt = "return_306";
			}
			else if(nr == Network_Result.Success){
				FileInputStream fis = null;
				try{
					fis = mcontext.openFileInput(NetworkData_XML);

					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();

					xpp.setInput(fis, "utf-8");

					int eventType = xpp.getEventType();

					while (eventType != XmlPullParser.END_DOCUMENT){
						if(eventType == XmlPullParser.START_DOCUMENT){}
						else if(eventType == XmlPullParser.END_DOCUMENT){}
						else if(eventType == XmlPullParser.START_TAG){
							String Tag_str = xpp.getName();

							// If several totalCount elements appear, the last one wins.
							if(Tag_str.equals("totalCount")){
								largemenu_cnt = xpp.nextText();
							}
						}

						eventType = xpp.next();
					}
					fis.close();

					Log.d("get_blog_largemenu_cnt", "XML_Parsing_Complete");
				}
				catch(Exception e){Log.d("Exception", e.toString());}
				finally{
					try {
						if (fis != null) fis.close();
					} catch (IOException e) {
					}
				}
			}
			else{
				largemenu_cnt = "return_401";
			}
		}
		else{
			largemenu_cnt = "NonConnect";
		}


		return largemenu_cnt;
	}

	/* 블로그 대메뉴 게시판의 이미지 목록 (페이지 단위) */
	public Network_Result get_blog_menuinfo(String lmenu_no, int pageNum){
		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;

		DataOutputStream dos = null;

		FileOutputStream savefile = null;
		GZIPInputStream gis = null;

		try{
			if(isConnect_NoThread() == true){
				String ip = new String(HOST_ADDRESS_API);
				InetAddress server = InetAddress.getByName(ip);
				socket = new Socket(server, 80);
				socket.setSoTimeout(5000);

				in = socket.getInputStream();
				out = socket.getOutputStream();

				dos = new DataOutputStream(out);

				String send_msg = "GET /blog.svc/" + CYWORLD_BLOGUSERNUM + "/board/thumbnail?lmenuno=" + lmenu_no + "&pageno=" + String.valueOf(pageNum) +"&perpage=15&showall= HTTP/1.1";
				dos.writeBytes(send_msg + "\r\n");

				dos.writeBytes("Accept: */*\r\n");
				dos.writeBytes("Content-Type: text/xml\r\n");
				dos.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");
				dos.writeBytes("Accept-Language: ko\r\n");
				dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
				dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
				dos.writeBytes("Host: " + ip + "\r\n");
				dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
				dos.flush();

				String response_Header = "";
				while(true){
					String read_line = read_line(in);

					if(read_line == null || read_line.length() == 0){
						break;
					}
					response_Header += (read_line + "\r\n");

					String findStr = "HTTP/1.1";
					int findcnt = read_line.indexOf(findStr);

					if(findcnt > -1){
						networkCode = read_line.substring(findcnt + findStr.length() + 1, findcnt + findStr.length() + 1 + 3);
					}
				}
				Log.d("Response_Header", response_Header);

				savefile = mcontext.openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);
				gis = new GZIPInputStream(in);

				byte[] buf = new byte[2048];
				while(true){
					int n = gis.read(buf, 0, 2048);
					if(n < 0){
						break;
					}

					if(n < 2048){
						savefile.write(buf, 0, n);
					}
					else{
						savefile.write(buf, 0, 2048);
					}
				}
				savefile.flush();

				Log.d("Download_Data", "Complete");
			}
			else return Network_Result.NON_CONNECT;
		}
		catch (Exception e){ Log.d("Exception", e.toString());}
		finally{
			try{
				if (gis != null) gis.close();
				if (dos != null) dos.close();
				if (in != null) in.close();
				if (out != null) out.close();
				if (socket != null) socket.close();
				if (savefile != null) savefile.close();
			}
			catch(Exception e){}
		}

		Network_Result nr = check_Code_noThread();

		if(nr == Network_Result.Regular_Inspection){
			return Network_Result.Regular_Inspection;
		}
		else if(nr == Network_Result.Success){
			XML_Parsing_blog_allmenuinfo();

			return Network_Result.Success;
		}
		else{
			return Network_Result.Fail;
		}
	}

	/**
	 * A row is written on each closing image element with the last original_url and thumbnail_url
	 * read inside it, and both are then reset.
	 */
	private void XML_Parsing_blog_allmenuinfo(){
		FileInputStream fis = null;
		SQLiteDatabase blogLargemenuInfo_Temp = null;
		try{
			fis = mcontext.openFileInput(NetworkData_XML);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(fis, "utf-8");

			blogLargemenuInfo_Temp = mcontext.openOrCreateDatabase("BlogLargemenuInfo_Temp.db", Context.MODE_PRIVATE, null);
			blogLargemenuInfo_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
			String sql_create = "create table if not exists mainTable ( "
				+ "_num integer primary key autoincrement, "
				+ "_original_url text, "
				+ "_thumbnail_url text);";
			blogLargemenuInfo_Temp.execSQL(sql_create);

			int eventType = xpp.getEventType();

			String db_original_url = "";
			String db_thumbnail_url = "";

			while (eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT){}
				else if(eventType == XmlPullParser.END_DOCUMENT){}
				else if(eventType == XmlPullParser.START_TAG){
					String Tag_str = xpp.getName();

					if(Tag_str.equals("original_url")){
						db_original_url = xpp.nextText();
					}

					if(Tag_str.equals("thumbnail_url")){
						db_thumbnail_url = xpp.nextText();
					}
				}
				else if(eventType == XmlPullParser.END_TAG){
					String Tag_str = xpp.getName();
					if(Tag_str.equals("image")){
						ContentValues newValues = new ContentValues();
						newValues.put("_original_url", db_original_url);
						newValues.put("_thumbnail_url", db_thumbnail_url);

						blogLargemenuInfo_Temp.insert("mainTable", null, newValues);

						db_original_url = "";
						db_thumbnail_url = "";

						newValues.clear();

						Log.d("XML_Parsing_blog_allmenuinfo", "DB_Insert");
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			blogLargemenuInfo_Temp.close();

			Log.d("XML_Parsing_Minihome_FolderInfo", "XML_Parsing_Complete");
		}
		catch(Exception e){Log.d("Exception", e.toString());}
		finally{
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
			}
			if (blogLargemenuInfo_Temp != null && blogLargemenuInfo_Temp.isOpen()) blogLargemenuInfo_Temp.close();
		}
	}

	/**
	 * Fetches the list of stored backups; on "200" XML_Parsing_DownloadList fills
	 * Download_list_Temp.db with each backup's seq and created values.
	 */
	public Network_Result get_download_list(){
		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;

		DataOutputStream dos = null;

		FileOutputStream savefile = null;
		GZIPInputStream gis = null;

		try{
			if(isConnect_NoThread() == true){
				String ip = new String(HOST_ADDRESS_API);
				InetAddress server = InetAddress.getByName(ip);
				socket = new Socket(server, 80);
				socket.setSoTimeout(5000);

				in = socket.getInputStream();
				out = socket.getOutputStream();

				dos = new DataOutputStream(out);

				String send_msg = "GET /contacts.svc/repository/list HTTP/1.1";
				dos.writeBytes(send_msg + "\r\n");

				dos.writeBytes("Accept: */*\r\n");
				dos.writeBytes("Content-Type: text/xml\r\n");
				dos.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
				dos.writeBytes("Accept-Language: ko\r\n");
				dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
				dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
				dos.writeBytes("Host: " + ip + "\r\n");
				dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
				dos.flush();

				String response_Header = "";
				while(true){
					String read_line = read_line(in);

					if(read_line == null || read_line.length() == 0){
						break;
					}

					response_Header += (read_line + "\r\n");

					String findStr = "HTTP/1.1";
					int findcnt = read_line.indexOf(findStr);
					if(findcnt > -1){
						networkCode = read_line.substring(findcnt + findStr.length() + 1, findcnt + findStr.length() + 1 + 3);
					}
				}
				Log.d("Response_Header", response_Header);

				savefile = mcontext.openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);
				gis = new GZIPInputStream(in);

				byte[] buf = new byte[2048];
				while(true){
					int n = gis.read(buf, 0, 2048);
					if(n < 0){
						break;
					}

					if(n < 2048){
						savefile.write(buf, 0, n);
					}
					else{
						savefile.write(buf, 0, 2048);
					}
				}
				savefile.flush();

				Log.d("Download_Data", "Complete");
			}
			else return Network_Result.NON_CONNECT;
		}
		catch (Exception e){ Log.d("Exception", e.toString());}
		finally{
			try{
				if (gis != null) gis.close();
				if (dos != null) dos.close();
				if (in != null) in.close();
				if (out != null) out.close();
				if (socket != null) socket.close();
				if (savefile != null) savefile.close();
			}
			catch(Exception e){}
		}

		Network_Result nr = check_Code_noThread();

		if(nr == Network_Result.Regular_Inspection){
			return Network_Result.Regular_Inspection;
		}
		else if(nr == Network_Result.Success){
			XML_Parsing_DownloadList();
			return Network_Result.Success;
		}
		else{
			return Network_Result.Fail;
		}
	}

	/**
	 * One row per closing backupaddress element; seq and created are reset after each row so a
	 * backup lacking one stores "".
	 */
	public void XML_Parsing_DownloadList(){
		FileInputStream fis = null;
		SQLiteDatabase download_list_Temp = null;
		try{
			fis = mcontext.openFileInput(NetworkData_XML);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(fis, "utf-8");

			download_list_Temp = mcontext.openOrCreateDatabase("Download_list_Temp.db", Context.MODE_PRIVATE, null);
			download_list_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
			String sql_create = "create table if not exists mainTable ( "
				+ "_num integer primary key autoincrement, "
				+ "_seq text, "
				+ "_created text);";
			download_list_Temp.execSQL(sql_create);

			int eventType = xpp.getEventType();

			String db_seq = "";
			String db_created = "";

			while (eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT){}
				else if(eventType == XmlPullParser.END_DOCUMENT){}
				else if(eventType == XmlPullParser.START_TAG){
					String Tag_str = xpp.getName();

					if(Tag_str.equals("seq")){
						db_seq = xpp.nextText();
					}

					if(Tag_str.equals("created")){
						db_created = xpp.nextText();
					}
				}
				else if(eventType == XmlPullParser.END_TAG){
					String Tag_str = xpp.getName();
					if(Tag_str.equals("backupaddress")){
						ContentValues newValues = new ContentValues();
						newValues.put("_seq", db_seq);
						newValues.put("_created", db_created);

						download_list_Temp.insert("mainTable", null, newValues);

						db_seq = "";
						db_created = "";

						newValues.clear();

						Log.d("XML_Parsing_DownloadList", "DB_Insert");
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			download_list_Temp.close();

			Log.d("XML_Parsing_DownloadList", "XML_Parsing_Complete");
		}
		catch(Exception e){Log.d("Exception", e.toString());}
		finally{
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
			}
			if (download_list_Temp != null && download_list_Temp.isOpen()) download_list_Temp.close();
		}
	}

	/**
	 * cnt starts at -1 and becomes 1 when row 1 exists, so an empty table or an absent one (which
	 * throws and is logged) gives false.
	 */
	public boolean isDownload_list(){
		int cnt = -1;
		SQLiteDatabase findDB = null;
		Cursor allRows = null;
		try{
			findDB = mcontext.openOrCreateDatabase("Download_list_Temp.db", Context.MODE_PRIVATE, null);

			String sql = "_num=1";
			allRows = findDB.query("mainTable", null, sql , null, null, null, null);

			if(allRows.moveToFirst()){
				cnt = allRows.getInt(0);
			}

		}
		catch(Exception e){	Log.d("Exception", e.toString());}
		finally{
			if (allRows != null) {allRows.close();}
			if (findDB != null) {findDB.close();}
		}

		if(cnt != -1) return true;

		return false;
	}

	/**
	 * Downloads the backup for address_seq into its own file, Download_list_Num.xml, leaving
	 * NetworkData_XML alone. It never calls a check method, so the status stays in networkCode
	 * until the next check_Code or check_Code_noThread call reads it.
	 */
	public int get_select_Downlist_Num(String address_seq){
		int return_num = -1;
		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;

		DataOutputStream dos = null;

		FileOutputStream savefile = null;
		GZIPInputStream gis = null;

		try{
			if(isConnect_NoThread() == true){
				String ip = new String(HOST_ADDRESS_API);
				InetAddress server = InetAddress.getByName(ip);
				socket = new Socket(server, 80);
				socket.setSoTimeout(5000);

				in = socket.getInputStream();
				out = socket.getOutputStream();

				dos = new DataOutputStream(out);

				String send_msg = "GET /contacts.svc/repository/" + address_seq + " HTTP/1.1";
				dos.writeBytes(send_msg + "\r\n");

				dos.writeBytes("Accept: */*\r\n");
				dos.writeBytes("Content-Type: text/xml\r\n");
				dos.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
				dos.writeBytes("Accept-Language: ko\r\n");
				dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
				dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
				dos.writeBytes("Host: " + ip + "\r\n");
				dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
				dos.flush();

				String response_Header = "";
				while(true){
					String read_line = read_line(in);

					if(read_line == null || read_line.length() == 0){
						break;
					}
					response_Header += (read_line + "\r\n");

					String findStr = "HTTP/1.1";
					int findcnt = read_line.indexOf(findStr);

					if(findcnt > -1){
						networkCode = read_line.substring(findcnt + findStr.length() + 1, findcnt + findStr.length() + 1 + 3);
					}
				}
				Log.d("Response_Header", response_Header);

				savefile = mcontext.openFileOutput("Download_list_Num.xml", Context.MODE_PRIVATE);
				gis = new GZIPInputStream(in);

				byte[] buf = new byte[2048];
				while(true){
					int n = gis.read(buf, 0, 2048);
					if(n < 0){
						break;
					}

					if(n < 2048){
						savefile.write(buf, 0, n);
					}
					else{
						savefile.write(buf, 0, 2048);
					}
				}
				savefile.flush();

				Log.d("Download_Data", "Complete");

				// These closes run only on success; the finally block then closes the same objects
				// again.
				gis.close();
				dos.close();
				socket.close();
				savefile.close();
			}
		}
		catch(Exception e) { Log.d("Exception", e.toString());}
		finally{
			try{
				if (gis != null) gis.close();
				if (dos != null) dos.close();
				if (in != null) in.close();
				if (out != null) out.close();
				if (socket != null) socket.close();
				if (savefile != null) savefile.close();
			}
			catch(Exception e){}
		}

		return return_num;
	}

}
