package skt.contact.manager;

import android.content.ContentValues;
import android.content.Context;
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
	
	public static String CYWORLD_USERNUM = "";
	public static String CYWORLD_BLOGUSERNUM = "";
	public static String CYWORLD_KEY = "";
	private static String HOST_ADDRESS = "cyphone.nate.com";
	private String networkCode = "";
	private String NetworkData_XML = "NetworkData_XML.xml";
	private String deviceScreenSize = "";
	
	public enum Network_Result{
		Success,
		Fail,
		Regular_Inspection,
		NON_CONNECT,
		NON_Competence
	}
	
	private void XML_Parsing_Minihome_FolderInfo(String CYWORLD_NetworkData_XML){
		try {
			FileInputStream fis = mcontext.openFileInput(CYWORLD_NetworkData_XML);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			
			SQLiteDatabase minihome_FolderInfo_Temp
			= mcontext.openOrCreateDatabase("Minihome_FolderInfo_Temp.db", 0,null);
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
				String hostname = new String(HOST_ADDRESS);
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
					gis.close();
					dos.close();
					in.close();
					os.close();
					s.close();
					savefile.close();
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
		
		private void XML_Parsing_Minihome_SelectFolderPic(String CYWORLD_NetworkData_XML){
			try {
				FileInputStream fis = mcontext.openFileInput(CYWORLD_NetworkData_XML);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(fis, "utf-8");
				
				SQLiteDatabase Minihome_SelectFolderPic_Temp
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
				String hostname = new String(HOST_ADDRESS);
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
					gis.close();
					dos.close();
					in.close();
					os.close();
					s.close();
					savefile.close();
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
		
		public String search_Minihome_or_Blog(){
			String CYWORLD_NetworkData_XML = NetworkData_XML;
			String search_minihome_or_blog = "";
			try {
				FileInputStream fis = mcontext.openFileInput(CYWORLD_NetworkData_XML);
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
					String hostname = new String(HOST_ADDRESS);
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
						gis.close();
						dos.close();
						in.close();
						os.close();
						s.close();
						savefile.close();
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
		
		public void XML_Parsing_blog_largemenuinfo(){
			try {
				FileInputStream fis = mcontext.openFileInput(NetworkData_XML);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(fis, "utf-8");
				
				SQLiteDatabase minihome_FolderInfo_Temp
				= mcontext.openOrCreateDatabase("BlogLargemenuInfo_Temp.db", 0, null);
				minihome_FolderInfo_Temp.execSQL("DROP TABLE IF EXISTS mainTable");
				
				minihome_FolderInfo_Temp.execSQL("create table if not exists mainTable ( _num integer primary key autoincrement, _menu_nm text, _lmenu_seq text, _board_item_cnt text);");
				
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
							if(db_board_item_cnt.equals("return_306") || db_board_item_cnt.equals("return_401")){
								return;
							}	
						}
						
						if(xpp.getName().equals("require_type")) db_require_type = xpp.nextText();
						break;
					case XmlPullParser.END_TAG : 
						
						if(xpp.getName().equals("lmenu") && db_require_type.equals("0")){

							ContentValues newValues = new ContentValues();
							newValues.put("_menu_nm", db_menu_nm);
							newValues.put("_lmenu_seq", db_lmenu_seq);
							newValues.put("_board_item_cnt", db_board_item_cnt);

							
							minihome_FolderInfo_Temp.insert("mainTable", null, newValues);
							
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
				minihome_FolderInfo_Temp.close();

	            Log.d("XML_Parsing_Minihome_FolderInfo", "XML_Parsing_Complete");
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}	
		}
		
	
}
