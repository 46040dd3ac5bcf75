package skt.contact.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;
import org.xmlpull.v1.XmlSerializer;

import skt.contact.Address_Add;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.GroupManager;
import skt.contact.R;
import skt.contact.popup.Address_Upload_Dlg;

public class NetworkManager
{
	private Context mcontext;
	private ArrayList<GoogleContactDBCtrl.PERSON_DATA> person_list;
	private GoogleContactDBCtrl GCDB_ctrl;
	private GroupManager gManager;
	
	private Handler mhandler;
	public static String CYWORLD_USERNUM="";
	public static String CYWORLD_KEY="";
	private String deviceScreenSize = "";
	private static String HOST_ADDRESS = "cyphone.nate.com";
	
	public enum Network_Result
	{
		Success,
		Fail,
		Regular_Inspection,
		NON_CONNECT,
		NON_Competence			// 권한이 없는 제한지역 등...
	};
	
	private String networkCode="";
	private String NetworkData_XML="NetworkData_XML.xml";

	
	private ArrayList<String> make_XML()
	{
		ArrayList<String> return_list = new ArrayList<String>();
		
		try
		{
			XmlSerializer xml = Xml.newSerializer();
			
			FileOutputStream natefile =mcontext.openFileOutput(NetworkData_XML, android.content.Context.MODE_PRIVATE);
			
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
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			
			String s_month,s_day,s_mHour,s_mMinute;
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
			b1.putInt("Uploading_init", person_list.size());
			msg1.setData(b1);
			mhandler.sendMessage(msg1);
				
			return_list.add(String.valueOf(person_list.size()));
			
			xml.startTag("", "contactList");
			for(int i=0;i<person_list.size();i++)
			{
				if(Address_Upload_Dlg.UPLOAD_PROCESS==false)
					return null;
				
				GoogleContactDBCtrl.PERSON_DATA person = person_list.get(i);
				
				xml.startTag("", "contact");
				
				xml.startTag("", "ctfSeq");
				xml.text(String.valueOf(person.nDBID));
				xml.endTag("", "ctfSeq");
				
				xml.startTag("", "name");
				if(person.szName != null) 
					xml.text(person.szName);
				xml.endTag("", "name");
				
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
				 xml.text(String.valueOf(person.nGroupID));
				 xml.endTag("", "group");
				
				 xml.startTag("", "birthday");
				 
				 if(person.szBirthCalendar == null)
				 {
					 xml.attribute("", "type", "solar");
					 person.szBirthCalendar = "";
				 }
				 else if(person.szBirthCalendar.equals(""))
					 xml.attribute("", "type", "solar");	
				 else if(person.szBirthCalendar.equals(this.mcontext.getString(R.string.solar)))
					 xml.attribute("", "type", "solar");
				 else if(person.szBirthCalendar.equals(this.mcontext.getString(R.string.solar)))
					 xml.attribute("", "type", "lunar");
			 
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
		}
				
		return return_list;
	}
	
	public boolean is_Database(String DB_Filename)
	{
		SQLiteDatabase findDB = null;
		int cnt=0;
		try
		{
			findDB = mcontext.openOrCreateDatabase(DB_Filename, Context.MODE_PRIVATE,null);
			Cursor allRows = findDB.query("mainTable", null, "_num=1", null, null, null, null);
			allRows.moveToFirst();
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
			String ip = new String(HOST_ADDRESS);
			InetAddress server = InetAddress.getByName(ip);
			socket = new Socket(server, 80);//Socket(ip,Port)
			socket.setSoTimeout(5000);
				
			in = socket.getInputStream();
			out = socket.getOutputStream();
			dos = new DataOutputStream(out);
			
			String build = "";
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
   				gis.close();
   				dos.close();
   				in.close();
   				out.close();
   				socket.close();
   				savefile.close();
   			}
			catch(Exception ioe){}
		}
		Network_Result nr = check_Code();
   		if(nr == Network_Result.Regular_Inspection) return Network_Result.Regular_Inspection;
   		else if(nr == Network_Result.Success)
   		{
   			XML_Parsing_Minihome_FolderInfo(NetworkData_XML);
   			return Network_Result.Success;
   		}
   		else return Network_Result.Fail;
	}	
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
			String ip = new String(HOST_ADDRESS);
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
   				gis.close();
   				dos.close();
   				in.close();
   				out.close();
   				socket.close();
   				savefile.close();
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
	
}
