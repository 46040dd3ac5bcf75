package skt.contact.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns downloaded contact XML files into private SQLite databases and reports progress to
 * mhandler with "isFirst", "isEnd", "Process_Error" or, for each Cyworld contact, a "data" list.
 */
public class NetworkManager {
	
	
	public static String nate_ID = "";
	public static String cyworld_ID = "";
	
   private String NetworkData_XML="NetworkData_XML.xml";


   private Context mcontext;
   private Handler mhandler;
   
   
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

		nateContacts_Groups_Temp = mcontext.openOrCreateDatabase(nate_ID+"_NateContacts_Groups_Temp.db", mcontext.MODE_PRIVATE, null);
	    nateContacts_Members_Temp = mcontext.openOrCreateDatabase(nate_ID+"_NateContacts_Members_Temp.db", mcontext.MODE_PRIVATE, null);
	    // This file name has no nate_ID prefix, so every account shares it.
	    nateContacts_update_new_list = mcontext.openOrCreateDatabase("nateContacts_update_new_list_Temp.db", mcontext.MODE_PRIVATE, null);

		try{
		// openFileInput throws if the file is absent, so the handler then gets "Process_Error"
		// without a preceding "isFirst".
		FileInputStream fis = mcontext.openFileInput(NetworkData_XML);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(fis, "utf-8");
		eventType = xpp.getEventType();
		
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
					db_gid = "";
				}
				
			}else if(eventType == XmlPullParser.START_TAG){
				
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
		
		
		SQLiteDatabase nateContacts_Groups_Temp;
		SQLiteDatabase nateContacts_Members_Temp;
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
		
		SQLiteDatabase cyworldContacts_Members_Temp;
		
		
		try{
			FileInputStream fis = mcontext.openFileInput(xml);
			XmlPullParserFactory factory;

			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			eventType = xpp.getEventType();
			
			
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
				data.putBoolean("isFirst", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){
						
					}else if(eventType == XmlPullParser.END_TAG){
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
				nateContacts_Groups_Temp.close();
				nateContacts_Members_Temp.close();
				
				
				msg = mhandler.obtainMessage();
				data = new Bundle();
				data.putBoolean("isEnd", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
			}else if(Contacts_who.equals("Cyworld")){
				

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
				
				msg = mhandler.obtainMessage();
				data = new Bundle();
				data.putBoolean("isEnd", true);
				msg.setData(data);
				mhandler.sendMessage(msg);
				
			}
			Log.d("XML_Parsing","XML_Parsing_Complete");
			
		}catch(Exception e){
			Log.d("Exception",e.toString());
	    		msg = mhandler.obtainMessage();
	    		data = new Bundle();
	    		data.putBoolean("Process_Error", true);
	    		msg.setData(data);
	    		mhandler.sendMessage(msg);
			Log.d("Exception",e.toString());
		}
		
	}

}
