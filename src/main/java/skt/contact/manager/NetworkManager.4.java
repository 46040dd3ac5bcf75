package skt.contact.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import skt.contact.Address_Add;
import skt.contact.DBManager;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.GroupManager;
import skt.contact.R;
import skt.contact.popup.Address_Download_Dlg;
import skt.contact.popup.Address_Upload_Dlg;

public class NetworkManager {
	
	private static String HOST_ADDRESS = "contactsync.example";
	
	private String networkCode = "";
	
	private Context mcontext;
	private DBManager dbmanager;
	private GroupManager gManager;
	private String NetworkData_XML = "NetworkData_XML.xml";
	private Handler mhandler;
	private String deviceScreenSize = "";
	private GoogleContactDBCtrl GCDB_ctrl;
	
//	========================================================================
	public enum Network_Result {
	    Success,
	    Fail, 
	    Regular_Inspection,
	    NON_CONNECT,
	    NON_Competence
	}
	
	public static String NATEON_KEY = "";
	
//	========================================================================
	
    public void XML_Parsing_getContent(){
    	FileInputStream fis=null;
    	
    	try{
    		fis = mcontext.openFileInput(NetworkData_XML);
	        
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		
    		xpp.setInput(  fis , "utf-8");
    		
		    int eventType = xpp.getEventType();
		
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
		        				tel.eKind = Address_Add.NUMBER_KIND.NUMBER_FAX_OFFICE;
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
		        				group_id = Integer.parseInt(xpp.nextText());
		        			}catch(Exception ex){
		        				Log.d("Exception", "NetWorkManager / XML_Parsing_getContent() / groupID :"+ex.toString());
		        			}
		        		}
		        		if(xpp.getName().equals("birthday")){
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
		        		if(xpp.getName().equals("cyid")){
		        			contacts_ing = false;
		        			
		        			String szDefaultHompy = xpp.nextText();
		        			
		        			//============================================================================
		        			if(arPhoneNumber.size() > 0){
		        				szDefaultNumber = arPhoneNumber.get(0).szNumber;
		        			}
		        			if(arEmail.size() > 0){
		        				szDefaultEmail = arEmail.get(0);
		        			}
		        			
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
		        			dbmanager.insertDB(nDBID, szName, szDefaultNumber, 
			        				szDefaultEmail, "", nPicID, 
			        				nBirthYear, nBirthMonth, 
			        				nBirthDay, szBirthCalendar, 
			        				group_id, szTeam, szDefaultHompy);
			        		dbmanager.close();
		        			
		    				msg = mhandler.obtainMessage();
		    				bundle = new Bundle();
							bundle.putInt("trans", cnt);
							msg.setData(bundle);
							mhandler.sendMessage(msg);
			
							cnt++;
			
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
			bundle.putString("trans_success", "200");
			msg.setData(bundle);
			mhandler.sendMessage(msg);
			
		    Log.d("XML_Parsing", "XML_Parsing_Complete");
    	}catch(Exception ex){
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
						ArrayList<String> success_list = make_XML();
						InetAddress server_address;
						String strTemp = new String(HOST_ADDRESS);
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
					    dos.writeBytes("Content-Length: " + fis.available() + "\r\n");
					    dos.writeBytes("Connection: Keep-Alive\r\n\r\n");
					    		    
				        int bytesAvailable = fis.available();
				        int maxBufferSize = 2048;
			            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			            byte[] buffer = new byte[bufferSize];

			            // read file and write it into the request body
						int bytesRead = fis.read(buffer, 0, bufferSize);
						Message msg = mhandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("trans_init", bytesAvailable/2048);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
			
						int cnt = 0;
						while (bytesRead > 0){
							// upload cancelled: skip the response and only clean up
							if(!Address_Upload_Dlg.UPLOAD_PROCESS)
								return;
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
						bundle.putString("trans_success", networkCode);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
						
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

}
