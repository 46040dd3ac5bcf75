/*
 * Receives contacts from other apps and writes each one to two stores. insert first adds the name,
 * one cellphone number and one email to the platform contact database. It then passes the returned
 * raw id, birthday, calendar type and mini_hompy to the app's own database through DBManager. A
 * URI comes back, and the address book is flagged for redraw, only when both writes succeed.
 * Delete and update report zero rows; query and getType return null.
 */
package skt.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class SKTContentProvider extends ContentProvider {
	
    public static final Uri CONTENT_URI 
    		    = Uri.parse("content://com.skt.provider.SKT_Contact.Contact");  
  
    @Override  
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {  
        return 0;
    }  
  
    @Override  
    public String getType(Uri uri)
    {
        return null;
    }  
  
    @Override  
    public Uri insert(Uri uri, ContentValues values) 
    {  
    	GoogleContactDBCtrl googleContact = new GoogleContactDBCtrl(getContext());
    	Uri retUri = null;
    	String szName = values.getAsString("name");
    	String szEmail = values.getAsString("email");
    	String szMiniHompy = values.getAsString("mini_hompy");
    	String szCellphone = values.getAsString("cellphone");
    	int nBirthYear=0, nBirthMonth=0, nBirthDay=0;
    	boolean bSolar=true;

    	// A missing birth key makes getAsInteger or getAsBoolean return null, and unboxing it
    	// throws. Values assigned before the failing key stay, so a year given with no month keeps
    	// month 0, and bSolar stays true.
    	try
    	{
	    	nBirthYear = values.getAsInteger("birth_year");
	    	nBirthMonth = values.getAsInteger("birth_month");
	    	nBirthDay = values.getAsInteger("birth_day");
	    	bSolar = values.getAsBoolean("solar_calender");
    	}
    	catch(Exception e)
    	{
    		Log.e("Insert Minihompy data", "Birthday data is invalid!");
    	} 

    	// An empty or missing name ends the insert before any database is touched.
    	if( szName == null || szName.length() <= 0 )
    		return null;
		
		//신규로 연락처에 넣는다.
		ArrayList<Address_Add.PhoneNumberData> arPhoneNumber = new ArrayList<Address_Add.PhoneNumberData>();
		Address_Add.PhoneNumberData pd = new Address_Add.PhoneNumberData();
		pd.eKind = Address_Add.NUMBER_KIND.NUMBER_CELLPHONE;
		pd.szNumber = szCellphone;
		arPhoneNumber.add(pd);
		
		//신규로 연락처에 넣는다.
		ArrayList<String> arEmail = null;
		arEmail = new ArrayList<String>();
		arEmail.add(szEmail);
		
		//해당 연락처를 삽입한다.
		long nRawID = -1; 
		// A failed platform insert leaves nRawID at -1, so nothing reaches the local database and
		// null is returned.
		try
		{
			nRawID =  googleContact.AddContactIntoOriginalContactDB(szName, arPhoneNumber, arEmail, null, null, null, null, null, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		
		if( nRawID > 0 )
		{
	    	DBManager dbmanager = new DBManager(getContext());
	    	dbmanager.createDatabase();	
			dbmanager.loadDatabase();	    	
		    
		    // The local row stores the calendar as a marker string: this one when solar, the next
		    // when lunar.
		    String szTemp="양";	    	
			if( !bSolar )
				szTemp = "음";
			    			
			int nResult=dbmanager.insertDB(nRawID, szName, szCellphone, szEmail, "", -1, nBirthYear, nBirthMonth, nBirthDay, szTemp, -1, "", szMiniHompy);						
			dbmanager.close();
			
			if( nResult >= 0 )
			{
				Address_Book.bIsNeedToReDraw = true;
				retUri = ContentUris.withAppendedId(CONTENT_URI, nResult);				
			}
		}
		
		return retUri;
    }  
  
    @Override  
    public boolean onCreate()
    {  
        return false;  
    }  
  
    @Override  
    public Cursor query(Uri uri, String[] projection, String selection,  
            String[] selectionArgs, String sortOrder)
    {  
        uri.getLastPathSegment();  
        uri.getPath();  
        return null;  
    }  
  
    @Override  
    public int update(Uri uri, ContentValues values, String selection,  
            String[] selectionArgs) 
    {  
        return 0;  
    }
}
