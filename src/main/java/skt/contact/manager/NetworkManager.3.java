package skt.contact.manager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.zip.GZIPInputStream;
import skt.contact.popup.Address_Download_Dlg;

public class NetworkManager {

	private static String HOST_ADDRESS = "contacts-api.example";

	public static String CYWORLD_KEY = "";
	public static String NATEON_KEY = "";

	private String networkCode = "";

	private Context mcontext;
	private Handler mhandler;

	private String NetworkData_XML = "NetworkData_XML.xml";

	private String deviceScreenSize = "";

	public enum Network_Result {
		/*-통신결과 리턴  Enum type-*/
		/*성공, 실패, 정기점검, 네트워크 연결 안됨, 권한없음*/
		Success, Fail, Regular_Inspection, NON_CONNECT, NON_Competence
	}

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

						String HOST = new String(HOST_ADDRESS);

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
							dis.close();
							savefile.close();

							dos.close();
							is.close();
							os.close();
							socket.close();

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

						String HOST = new String(HOST_ADDRESS);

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
							dis.close();
							savefile.close();

							dos.close();
							is.close();
							os.close();
							socket.close();

						} catch (Exception ex) {
						}

						// Runs on every outcome; the return also drops a pending error during a regular inspection
						if (check_Code() == Network_Result.Regular_Inspection) {
							return;
						}

						XML_Parsing(NetworkData_XML, "Cyworld", false);
					}
				}
			}
		};
		CyWorldThread.start();
	}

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

						String HOST = new String(HOST_ADDRESS);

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
							dis.close();
							savefile.close();

							dos.close();
							is.close();
							os.close();
							socket.close();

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
}
