/*
 * Runs a contact sync in a progress popup: a worker thread reads the Android contacts provider's
 * phone, name, email and website rows sorted by raw contact id, groups each run of rows with the
 * same id, and hands each group to DBManager.updateContactInfo. The worker and the UI share
 * nUpdatePos and nUpdateMax. The worker posts empty messages, and mHandler turns those counters
 * into a percent label and a bar width. Any button clears bUpdating, which the worker checks once
 * per row. When the loop ends, the worker prunes contacts whose ids were not seen, records the
 * provider database's modification time in a text file, closes the dialog and redraws the
 * Address_Book list, so the context must be an Address_Book.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import skt.contact.Address_Add.NUMBER_KIND;
import skt.contact.Address_Add.PhoneNumberData;

public class Contact_Update_Dlg extends Dialog{	
	public Button				btYes;
	public Button				btNo;
	public Button				btCancel;	
	public ArrayList<radioListItem> arList = new ArrayList<radioListItem>();
	public String					szTitle = "";
		
	private Contact_Update_Dlg	me			= null;
	/**
	 * nUpdateMax is the cursor's row count. nUpdatePos counts the rows handled so far. Both are
	 * written by the worker and read by mHandler.
	 */
	private int nUpdateMax = 0;
	private int nUpdatePos = 0;
	/**
	 * Volatile, so the worker thread sees the value the button listeners clear on the UI thread.
	 */
	private volatile boolean bUpdating = true;
	private Thread thread = null;
	private Context mContext;

	
	public Contact_Update_Dlg(Context _context) {
		super(_context);
		mContext = _context;
	}
	
	private Handler		mHandler;
	private ImageView progressbar;
	private ImageView end_progressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_progress);
		me = this;
		TextView tvProgress = (TextView)findViewById(R.id.tvProgress);
		tvProgress.setText(R.string.address_synchronizing);
		
		progressbar		= (ImageView) findViewById(R.id.Progressbar);
		end_progressbar = (ImageView) findViewById(R.id.end_progressbar);
		
		TextView tvPercent = (TextView)findViewById(R.id.tvPercent);			
		tvPercent.setText("0");	

		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(mContext.getString(R.string.address_update2));		
		
		btYes = (Button)findViewById(R.id.btLeft);
		btYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bUpdating = false;
				me.cancel();
			}
		});
				
		btNo = (Button)findViewById(R.id.btRight);
		btNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bUpdating = false;
				me.cancel();	
			}
		});	
		
		btCancel = (Button)findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bUpdating = false;
				me.cancel();			
			}
		});	
		
    	// Built inside onCreate, so it handles messages on the UI thread. The message carries no
    	// data; the percent comes from the shared counters. For example, 150 of 600 rows gives 25,
    	// and the bar width becomes (int)(302 * 0.25) = 75.
    	mHandler = new Handler()
    	{
            @Override
            public void handleMessage(Message msg) 
            {	
            	TextView tvPercent = (TextView)findViewById(R.id.tvPercent);
            	int nPercent = (int)(((nUpdatePos*1.0)/(nUpdateMax*1.0))*100);
            	tvPercent.setText(String.format("%d", nPercent));
				tvPercent.invalidate();
				tvPercent.postInvalidate();
				
				TextView tvPercent2 = (TextView)findViewById(R.id.tvPercent2);
				tvPercent2.invalidate();
				tvPercent2.postInvalidate();
							
		    	ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
				
				try{
					lp.width = (int)(302 * (nPercent*1.0f / 100.0f));
				}catch(Exception e){}

				
				ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(end_progressbar.getLayoutParams());
				margin.leftMargin = lp.width;
				
				
				if(nPercent == 100f){				
					lp.width = 302;
					
				}			
				
				progressbar.setLayoutParams(lp);
				
                super.handleMessage(msg);
            }
            
            
        };
    	
    	
		
		// Starts the worker last, after mHandler exists, because the worker posts to it.
		DeleteContacts();
        
		super.onCreate(savedInstanceState);
	}
	
	public void addItem(String szItem1, String szItem2)
	{
		arList.add(new radioListItem(szItem1, szItem2));
	}
	
	public void removeAll()
	{
		arList.clear();
	}
	public int getCount()
	{
		return arList.size();
	}
	
	public void setDefaultCheckPos(int nPos){		
	}
	
	private Timer deleteTimer;
	

	
	/**
	 * Only one pass is made over the cursor, and a contact is written when its last row has been
	 * read, so memory holds just one contact's lists at a time.
	 */
	protected void DeleteContacts(){
		thread = new Thread(""){
	    	public void run(){
	       
	    		DBManager dbmanager = new DBManager(mContext);
	    		dbmanager.loadDatabase();
	    		
	    		int nIndex = 0;

	    		Uri uri = ContactsContract.Data.CONTENT_URI; 		
	    		
				// Name rows are selected even though they add no list entry, so a contact without
				// phone, email or website rows is still visited, named and recorded in arID.
				String szWhere = "mimetype=\"vnd.android.cursor.item/phone_v2\" " ;
				szWhere += " or mimetype=\"vnd.android.cursor.item/name\" " ;
				szWhere += " or mimetype=\"vnd.android.cursor.item/email_v2\" " ;
				szWhere += " or mimetype=\"vnd.android.cursor.item/website\"" ;	
				
				// Sorting by raw contact id keeps each contact's rows adjacent, which the
				// id-change test below relies on.
				String order = ContactsContract.Data.RAW_CONTACT_ID;
				String[] projection = {ContactsContract.Data.RAW_CONTACT_ID,
						   				ContactsContract.Data.DISPLAY_NAME,
						   				ContactsContract.CommonDataKinds.Phone.MIMETYPE,
						   				ContactsContract.CommonDataKinds.Phone.NUMBER,
						   				ContactsContract.CommonDataKinds.Phone.TYPE,
						   				ContactsContract.Data.PHOTO_ID
				};
	    		
				// -1 means no contact has been started yet, so the first row triggers no write.
				long idTempRawID = -1;
				long idRawID = 0;		
				String szMimetype = "";
				String szdata1 = "";
				int data2 = 0;
				int nPhotoID = 0;
				String name = "";
				
				ArrayList<PhoneNumberData> arPhone = new ArrayList<PhoneNumberData>();
				ArrayList<String> arEmail = new ArrayList<String>();
				ArrayList<String> arHompy = new ArrayList<String>();
					
				Cursor cur = null;
				try{
					cur = mContext.getContentResolver().query(uri, projection, szWhere, null, order);
	
					nUpdateMax = cur.getCount();
					
					// There are never more distinct ids than rows, so nUpdateMax + 1 slots always
					// hold every id.
					int arID[] = new int[nUpdateMax + 1];
					
		    		if(cur.moveToFirst()){
						do{
							// On cancel the contact being gathered is not written, and the
							// deleted-contact pruning and time save are skipped.
							if(bUpdating == false){
								cur.close();	
								((Address_Book)mContext).RedrawList();
								dbmanager.close();
								return;
							}
							idRawID = cur.getLong(0);
							
							// When the id changes, the gathered lists belong to the previous
							// contact. For ids 5, 5, 7, contact 5 is written when the first 7 row
							// is read, before that row's data is added. Name and photo id are
							// overwritten only after the write, so they still hold the last row of
							// contact 5.
							if(idTempRawID != idRawID){
								
								if(idTempRawID != -1){
									arID[nIndex] = (int)idTempRawID;     
									nIndex++;
									
									//idTempRawID를 인자로 해당 contact를 sqlite에서 삭제후 안드로이드 데이터로 insert한다.
									dbmanager.updateContactInfo(String.format("%d", idTempRawID), name, arPhone, arEmail, arHompy, nPhotoID );
									
									arPhone.clear();
									arEmail.clear();
									arHompy.clear();
								}	

								idTempRawID = idRawID;
							}	

							szMimetype = cur.getString(2);
							szdata1 = cur.getString(3);
							data2 = cur.getInt(4);
							nPhotoID = cur.getInt(5);
							
							name = cur.getString(1);

								
							// The website type is recognised by length alone. The others are told
							// apart by index 24, the first character after the 24-character
							// "vnd.android.cursor.item/" prefix: 'p' for phone_v2 and 'e' for
							// email_v2. A name row matches neither and contributes only name.
							if(szMimetype.length() == "vnd.android.cursor.item/website".length()){
								if(szdata1!=null){
									arHompy.add(szdata1);
								}
							}
							else{	
								if(szMimetype.substring(24,25).equals("p")){ //"p"는 phone_v2
									if(szdata1!=null){
										PhoneNumberData pd = new PhoneNumberData();
										// Pager types and any type not listed hit continue, which
										// in a do-while jumps to moveToNext, so those rows do not
										// advance nUpdatePos.
										if(data2==ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE){
											pd.eKind = NUMBER_KIND.NUMBER_CELLPHONE;
										}
										else if(data2==ContactsContract.CommonDataKinds.Phone.TYPE_HOME){
											pd.eKind = NUMBER_KIND.NUMBER_LANDLINE;
										}
										else if( data2==ContactsContract.CommonDataKinds.Phone.TYPE_WORK){
											pd.eKind = NUMBER_KIND.NUMBER_OFFICE;
										}
										else if(data2==ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME){
											pd.eKind = NUMBER_KIND.NUMBER_FAX_HOME;
										}
										else if(data2==ContactsContract.CommonDataKinds.Phone.TYPE_PAGER){ 
											continue;			
										}
										else if(data2==ContactsContract.CommonDataKinds.Phone.TYPE_OTHER){ 
											pd.eKind = NUMBER_KIND.NUMBER_OTHER;	
																	
										}
										else continue;
		
										pd.szNumber = szdata1;
										
										arPhone.add(pd);
									}
								}else if(szMimetype.substring(24,25).equals("e") ){ //"e"는 email_v2
									if(szdata1!=null){
										arEmail.add(szdata1);
									}
								}
							}
							
							nUpdatePos++;	
							
							// Posts once every 30 rows to limit UI updates.
							if(nUpdatePos % 30 == 0){
	    						Message msg = mHandler.obtainMessage();
	    		    			mHandler.sendMessage(msg);
							}
							
						} while(cur.moveToNext());
						
						
						//마지막 contact도 저장한다.
						if(cur.getCount() > 0){	
							// The last contact never meets an id change, so it is written here
							// under idRawID.
							arID[nIndex] = (int)idRawID;
							nIndex++;
							
							//idTempRawID를 인자로 해당 contact를 sqlite에서 삭제후 안드로이드 데이터로 insert한다.	
							dbmanager.updateContactInfo(String.format("%d", idRawID), name, arPhone, arEmail, arHompy, nPhotoID  );
	    						
							Message msg = mHandler.obtainMessage();
	    		    		mHandler.sendMessage(msg);
							nUpdatePos = nUpdateMax;
						}	
		    		}
		    		
		    		cur.close();
		    		
		    		
		    		//삭제된 Contact 아이디를 DB에서 제거한다.
					dbmanager.deleteDeletedContactInAndroidContact(nIndex, arID);
					
					
					// An empty provider result leads to Clear on the local database.
					if(nUpdateMax == 0){
						dbmanager.Clear();
				    }
		    		
		    		dbmanager.close();
		    
		    		
					File f = new File("/data/data/com.android.providers.contacts/databases/contacts2.db");
					// File.lastModified returns 0 when the file is missing or unreadable.
					long nLastModifiedTime = f.lastModified();
			
					saveAndroidContactLastModifiedTime(nLastModifiedTime);
	    		
					Log.d("jsptest", "end update");
	    		
					
		    		me.cancel();
		    		
		    		((Address_Book)mContext).RedrawList();
		    		
				}catch(Exception e){
					Log.d("[Contact_Update_Dlg] ", " "+e);
					if(cur != null) cur.close();	
					
			    	dbmanager.close();
			    	
		    		me.cancel();	
				}			
	    	}
	    };
	    
	    thread.start();
	}
	
	
	/**
	 * Deletes and rewrites the file, so it holds only the latest time as decimal text. FileWriter
	 * throws rather than returning null, and an IOException is only printed.
	 */
	public void saveAndroidContactLastModifiedTime(long nLastModifiedTime){
		try {
			
    		//안드로이드 주소록 업데이트를 위한 이전 안드로이드 주소록 last modified time 저장
			String szSaveModifiedTimeFilePath = "/data/data/skt.contact/savedata.txt";
			
			File f = new File(szSaveModifiedTimeFilePath);
			f.delete();
			
			FileWriter fw = new FileWriter(szSaveModifiedTimeFilePath);
	    	if(fw != null){
	    	    
				String szTemp = String.format("%d", nLastModifiedTime); //마지막 업데이트 시간을 저장함
			
	    	    fw.write(szTemp);
	    	    fw.close();
	    	}
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Holds two strings and an optional view per entry added through addItem.
	 */
	public class radioListItem{
		radioListItem(String _szMsg, String _szMsg2){
			szMsg	= _szMsg;
			szMsg2  = _szMsg2;
		}
		public String		szMsg;
		public String		szMsg2;
		public ImageViewEx	tempView = null;
	}
}
