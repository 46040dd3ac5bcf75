package skt.contact.manager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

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
import java.util.zip.GZIPInputStream;

import kr.co.skcomms.android.security.RSAEncryptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import skt.contact.DBManager;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.GroupManager;
import skt.contact.R;
import skt.contact.popup.nate_alarm;

public class NetworkManager {

	private String deviceScreenSize = "";

	

	private String NetworkData_XML = "NetworkData_XML.xml";

	public SharedPreferenceManager spm;
	
	

	public static String nate_ID = "";
	public static String cyworld_ID = "";
	private String nate_Password = "";
	private String cyworld_Password = "";
	private String networkCode = "";
	public boolean is306503 = false;

	public static String NATEON_USERNUM = "";
	public static String NATEON_KEY = "";
	public static String CYWORLD_USERNUM = "";
	public static String CYWORLD_BLOGUSERNUM = "";
	public static String CYWORLD_KEY = "";
	public static boolean isNateLogin = false;
	public static boolean isCyLogin = false;

	private GroupManager gManager;

	private static String HOST_ADDRESS = "contacts-login.example";

	private Context mcontext;
	private DBManager dbmanager;
	private Handler mhandler;
	private ConnectivityManager cm;
	private NetworkInfo netInfo_mobile;
	private NetworkInfo netInfo_wifi;

	private ArrayList<GoogleContactDBCtrl.PERSON_DATA> person_list;

	private GoogleContactDBCtrl GCDB_ctrl;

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
		
		deviceScreenSize = String.valueOf(dm.widthPixels) + " x " + String.valueOf(dm.heightPixels);
	}

	private void checkNetworkInfo()
	{
		cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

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
		if (b == -1) {
			eof = true;
		}
		bout.flush();

		if (eof && (bout.size() == 0))
			return null;

		return bout.toString();
	}

	public enum Network_Result {
		Success, // 성공
		Fail, // 실패
		Regular_Inspection, // 정기점검
		NON_CONNECT, // 비접속
		NON_Competence; // 권한없음
	}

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
		checkNetworkInfo();
		if ((netInfo_mobile.getState() != NetworkInfo.State.CONNECTED)
				&& (netInfo_wifi.getState() != NetworkInfo.State.CONNECTED)) {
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
		checkNetworkInfo();
		if ((netInfo_mobile.getState() != NetworkInfo.State.CONNECTED)
				&& (netInfo_wifi.getState() != NetworkInfo.State.CONNECTED)) {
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

	private Network_Result check_Code_noThread() {
		is306503 = false;
		Network_Result return_msg;
		if (networkCode.equals("200")) {
			networkCode = "";
			return_msg = Network_Result.Success;

		} else if (networkCode.equals("306") || networkCode.equals("503")) {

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
		nate_ID = nateon_ID;
		nate_Password = nateon_PW;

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
			dos.writeBytes("Accept-Encoding: gzip, deflate\r\n");
			dos.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize +"\r\n");
			dos.writeBytes("Host: " + host + "\r\n");

			dos.writeBytes("Content-Length: " + body.length() + "\r\n");
			dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
			dos.writeBytes(body);
			dos.flush();

			String response_Header = "";
			String line = null;
			try {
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
						networkCode = line.substring(x + key.length() + 1, x
								+ key.length() + 1 + 3);
					}
					key = "CMN-Nate:";
					x = line.indexOf(key);
					if (x > -1) {
						NATEON_USERNUM = line.substring(x + key.length() + 1);
					}
					key = "Auth-Nate:";
					x = line.indexOf(key);
					if (x > -1) {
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

		} catch (IOException ioException) {
			Log.d("Exception",
					"NetworkManager.java / nateOn_Authentication() / "
							+ ioException.toString());
		} catch (NullPointerException nullPointerException) {
			Log.d("Exception",
					"NetworkManager.java / nateOn_Authentication() / .close() Error");
		}

		/***********************************************************************
		 * 
		 * #1. 정기점검 및 인증 결과 코드 확인 
		 * Network_Result.Regular_Inspection등 결과값을 return
		 * 
		 ************************************************************************/

		return_msg = check_Code();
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
				gis.close();
				savefile.close();
				dos.close();
				in.close();
				out.close();
				socket.close();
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
		if (return_msg == Network_Result.Success){
			isNateLogin = true;
		}

		return return_msg;

	}

	// ////////////////////////////////////////////////////////////////////////////////////
	
	
	public Network_Result autologin_nateOn_Authentication() {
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

				key = "CMN-Cyworld:";
				x = line.indexOf(key);
				if (x > -1) {
					CYWORLD_USERNUM = line.substring(x + key.length() + 1);
				}
				
				spm.saveCyCmn(CYWORLD_USERNUM);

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
				gis.close();
				savefile.close();
				dos.close();
				in.close();
				out.close();
				socket.close();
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
		if (return_msg == Network_Result.Success){
			isCyLogin = true;
		}

		return return_msg;

	}

	// ////////////////////////////////////////////////////////////////////////////////////

}
