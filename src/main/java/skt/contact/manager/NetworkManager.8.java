package skt.contact.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetworkManager {
	private Context mcontext;

	public static String 	CYWORLD_KEY = "";
	public static String 	CYWORLD_BLOGUSERNUM = "";
	public static String 	NATEON_KEY = "";

	private static String HOST_ADDRESS = "contacts-api.example";

	private String networkCode = "";
	private String NetworkData_XML = "NetworkData_XML.xml";

	public boolean is306503 = false;

	private String deviceScreenSize = "";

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
				String ip = new String(HOST_ADDRESS);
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
					gis.close();
					dos.close();
					in.close();
					out.close();
					socket.close();
					savefile.close();
				}
				catch(Exception e){}
			}

			Network_Result nr = check_Code_noThread();

			if(nr == Network_Result.Regular_Inspection){
				is306503 = true;
				largemenu_cnt = "return_306";
			}
			else if(nr == Network_Result.Success){
				try{
					FileInputStream fis = mcontext.openFileInput(NetworkData_XML);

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
				String ip = new String(HOST_ADDRESS);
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
				gis.close();
				dos.close();
				in.close();
				out.close();
				socket.close();
				savefile.close();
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

	private void XML_Parsing_blog_allmenuinfo(){
		try{
			FileInputStream fis = mcontext.openFileInput(NetworkData_XML);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(fis, "utf-8");

			SQLiteDatabase minihome_FolderInfo_Temp = mcontext.openOrCreateDatabase("BlogLargemenuInfo_Temp.db", Context.MODE_PRIVATE, null);
			minihome_FolderInfo_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
			String sql_create = "create table if not exists mainTable ( "
				+ "_num integer primary key autoincrement, "
				+ "_original_url text, "
				+ "_thumbnail_url text);";
			minihome_FolderInfo_Temp.execSQL(sql_create);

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

						minihome_FolderInfo_Temp.insert("mainTable", null, newValues);

						db_original_url = "";
						db_thumbnail_url = "";

						newValues.clear();

						Log.d("XML_Parsing_blog_allmenuinfo", "DB_Insert");
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			minihome_FolderInfo_Temp.close();

			Log.d("XML_Parsing_Minihome_FolderInfo", "XML_Parsing_Complete");
		}
		catch(Exception e){Log.d("Exception", e.toString());}
	}

	public Network_Result get_download_list(){
		Socket socket = null;
		InputStream in = null;
		OutputStream out = null;

		DataOutputStream dos = null;

		FileOutputStream savefile = null;
		GZIPInputStream gis = null;

		try{
			if(isConnect_NoThread() == true){
				String ip = new String(HOST_ADDRESS);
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
				gis.close();
				dos.close();
				in.close();
				out.close();
				socket.close();
				savefile.close();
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

	public void XML_Parsing_DownloadList(){
		try{
			FileInputStream fis = mcontext.openFileInput(NetworkData_XML);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(fis, "utf-8");

			SQLiteDatabase minihome_FolderInfo_Temp = mcontext.openOrCreateDatabase("Download_list_Temp.db", Context.MODE_PRIVATE, null);
			minihome_FolderInfo_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
			String sql_create = "create table if not exists mainTable ( "
				+ "_num integer primary key autoincrement, "
				+ "_seq text, "
				+ "_created text);";
			minihome_FolderInfo_Temp.execSQL(sql_create);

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

						minihome_FolderInfo_Temp.insert("mainTable", null, newValues);

						db_seq = "";
						db_created = "";

						newValues.clear();

						Log.d("XML_Parsing_DownloadList", "DB_Insert");
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			minihome_FolderInfo_Temp.close();

			Log.d("XML_Parsing_DownloadList", "XML_Parsing_Complete");
		}
		catch(Exception e){Log.d("Exception", e.toString());}
	}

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

	public int get_select_Downlist_Num(String address_seq){
		int return_num = -1;

		try{
			if(isConnect_NoThread() == true){
				Socket socket = null;
				InputStream in = null;
				OutputStream out = null;

				DataOutputStream dos = null;

				FileOutputStream savefile = null;
				GZIPInputStream gis = null;

				String ip = new String(HOST_ADDRESS);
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

				gis.close();
				dos.close();
				socket.close();
				savefile.close();
			}
		}
		catch(Exception e) { Log.d("Exception", e.toString());}

		return return_num;
	}


	public enum Network_Result{
		Success,
		Fail,
		Regular_Inspection,
		NON_CONNECT,
		NON_Competence
	}
}
