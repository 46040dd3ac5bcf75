/*
 * Shows the phone's contacts in an indexed list activity that reads one DBManager cursor. Each row
 * starts as an empty placeholder and is filled from the cursor the first time it is drawn. A
 * search box rebuilds a separate filtered list, and the adapter's getCount picks between the two
 * lists by whether search text is present. Duplicate counting and merging run on worker threads.
 * They post Bundle flags to a main-thread Handler, which updates progress dialogs, asks the user
 * whether to merge, reloads the list and shows the result. Dialog and progress state lives in the
 * PopupStatus singleton, so doResume can reopen a popup after a pause and onPause can keep the
 * cursor open while one is active.
 */
package skt.contact;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.Address_Add.NUMBER_KIND;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_menu_popup;
import skt.contact.popup.nate_radio_list_popup;
import skt.contact.util.PublicAPI;

/**
 * Holds one cursor over all contacts and two Person lists: placeholders for the full view and
 * matches for the search view. It also holds the counters that PersonAdapter.getCount chooses
 * between. Static flags carry redraw and merge-failure state from one resume to the next.
 */
public class Address_Book extends ListActivity {

	/**
	 * Request codes for the upload and download screens. On RESULT_OK, onActivityResult passes the
	 * current orientation to a static tab setter.
	 */
	public final static int			LOAD_ADDRESS_UPLOAD						= 61;
	public final static int			LOAD_ADDRESS_DOWNLOAD					= 62;
	/**
	 * Set to this activity in onCreate. Listeners, the Handler and worker threads use it to build
	 * dialogs and adapters, and some code casts it back to Address_Book to start activities for a
	 * result.
	 */
	public static Context mContext;
	private LayoutInflater inflater;
	private Bitmap bitmapUnknown;
	private Intent upload_intent, download_intent;
	private Contact_Update_Dlg dlg;
	private FavoritesManager f_dbmanager;
	private ArrayList<FavoritesManager.Favorites_Data> fdata;
	
	/**
	 * When true, doResume rebuilds the list, as long as no merge has failed. onActivityResult sets
	 * it on RESULT_OK from the add, view, group, delete and move/copy screens, and it is cleared
	 * once the adapter is rebuilt.
	 */
	public static boolean bIsNeedToReDraw = true;
	/**
	 * Duplicate count from the last counting run. It is static so that doResume can rebuild the
	 * merge question with the same number after a pause.
	 */
	private static int nDuplicateCount=0;
	/**
	 * True while the first-run notice is open. It stops onResume from calling doResume until the
	 * notice is dismissed.
	 */
	private static boolean bFirstStartCheck = false;
	
	public static final int  VIEW_CELLPHONE_CONTACTS = 1;
    /**
     * The list the current PersonAdapter was built on. getView switches it to m_ordersFind while
     * search text is present, and onListItemClick, getPersonID and the long-press dialog all index
     * into it.
     */
    private ArrayList<Person> items;
    public static final int ADD_CONTACT_RESULT = 3;
    
	/**
	 * Set by the merge thread when a merge throws. The next doResume then skips the redraw check,
	 * and resets the flag at its end.
	 */
	private static boolean margeBreaked=false;
    

    /**
     * View mode passed to loadContactsData on every load. Only the cellphone-contacts constant is
     * defined in this class.
     */
    private static int m_ViewPlace = VIEW_CELLPHONE_CONTACTS; // default view=단말주소록보기
 
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, and a code it
	 * does not list, such as VIEW_SAVED_PLACE, makes this activity finish with RESULT_CANCELED.
	 */
	static final int PHOTO_PICKED = 1;
	static final int CROP_DONE = 2;
	static final int ADD_CONTACT_VIEW = 4;
	static final int SHOW_GROUP_LIST = 5;
	static final int DELETE_CONTACTS = 6;
	static final int ADDRESS_MOVE_COPY = 7;
	static final int VIEW_SAVED_PLACE = 8;
	static final String TEMP_FILE_PATH_ICICLE = "temp_file_path";
	/**
	 * Set by formatIntent to the temporary image file. onActivityResult reads it back after a
	 * photo pick or crop returns.
	 */
	private File mTempFile;
	private String TEMP_IMAGE_PATH = "/data/data/skt.comtact/files/tempimage.png";
	
    ContentValues values   = new ContentValues();
    private DBManager  dbmanager = null;

	private PublicAPI commonAPI = null;
	
    /**
     * Placeholder list with one Person per cursor row, each created with id -1. getView fills each
     * entry from the cursor the first time that row is drawn.
     */
    private  ArrayList<Person> m_orders;
    /**
     * Rows whose name, number or email matched the search text, in cursor order. The text watcher
     * rebuilds it from scratch on every change.
     */
    private  ArrayList<Person> m_ordersFind;
    
    /**
     * m_nMaxCount is the row count of the open cursor and m_nFindCount is the number of search
     * matches. getCount returns one or the other, not the size of the backing list.
     */
    private  int m_nMaxCount =0;
    private  int m_nFindCount =0;
    
    private ListView lvMain = null;
    /**
     * The single contact cursor, opened lazily by loadContactsData and closed by onPause,
     * onDestroy and RedrawList. Columns as read here: 0 id, 1 name, 2 number, 3 email, 4 into
     * Hompy, 5 photo id, 6 group id, 7 into MiniID.
     */
    private Cursor m_cur = null;
    
    /**
     * The list's horizontal scroll, recorded on every getView call. It is reset to 0 after a
     * rebuild, and doResume applies it back when it is non-zero.
     */
    private int nScrolledX = 0;
    
    private LinearLayout lyFind = null;
    
    private nate_menu_popup menuDlg = null;
    /**
     * True while the "more" menu dialog is open. setLandscape switches that dialog's orientation
     * only while this is set.
     */
    private boolean isMenu = false;
    
    /**
     * Condition for the background fill loop in onReadContactDataByIndex. onPause clears it, so a
     * running loop stops at its next row.
     */
    private boolean bLoading = false;
    /**
     * The search text last acted on. An empty string means full-list mode, and getCount, getView
     * and the watcher's early return all branch on it.
     */
    private String szTempfindText = "";
    /**
     * File holding the saved modification time of the contacts database. If the file is absent,
     * isFirstRun reports a first run.
     */
    String szSaveModifiedTimeFilePath = "/data/data/skt.contact/savedata.txt";
    
    private Thread duplicateCountingThread = null;
    private Thread mergeDuplicateContactThread = null;
    
    private EditText findEditView = null;
    
    /**
     * Row views built by SelectNumberDlgAdapter, stored by list position. The array has room for
     * positions 0 to 4 only.
     */
    View[] vSelectNumberItems = new View[5];
    int nSelectViewMax = 0;
    
    PersonAdapter m_adapter;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getListView and the findViewById calls below. Those
        // lookups return views from this layout.
        setContentView(R.layout.address_book);
        
        mContext = this;
        commonAPI = new PublicAPI();
        lvMain = getListView(); 
        
        // Decoded once and shared by every row without a photo. getView also stores it into
        // Person.face so the photo lookup is not repeated.
        bitmapUnknown = BitmapFactory.decodeResource(getResources(), 
        		R.drawable.avatar_unknown);
        
		bIsNeedToReDraw = true;
        

        upload_intent = new Intent(this, Address_Upload.class);
        download_intent = new Intent(this, Address_Download.class);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.m_orders     = new ArrayList<Person>();
        this.m_ordersFind     = new ArrayList<Person>();
        
        //indexed list view 의 인덱스 변경시 이벤트 연결
        IndexListView ilv = (IndexListView) getListView();	
        // Scans the cursor from row 0 and jumps to the first row whose name matches the chosen
        // index letter under CompareData mode 1. For example, if the first match is at row 12,
        // setSelection(12) is called and true is returned. It returns false when there is no
        // cursor or no match. The scan moves the shared cursor, which getView repositions before
        // each read.
        ilv.setIndexSelectedListener(new IndexSelectedListener(){
				public boolean indexSelected(final char selectedIndex) {				
				
					if(m_cur != null) {
					for (int i=0; i < m_cur.getCount(); i++) {
					   m_cur.moveToPosition(i); 
					    
					    String strTmpName = (String)  m_cur.getString(1); 
					    if (CompareData.compare(strTmpName, null, "" + selectedIndex, 1)) {
					    	setSelection(i);
					    	return true;
					    }
					}
					}
					return false;
				}
        	});
        

         
        lyFind = (LinearLayout)findViewById(R.id.lyoutFind);
         
        
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	   int nOrientation = display.getOrientation();
    	   
    	   if( nOrientation == 1) {
    		   
    		   setLandscape();
    	   }
    	   else { 
    		   
    		   setLandscape();
    	   }
    	   

            szTempfindText = "";
            findEditView = (EditText)findViewById(R.id.edfind); 
            findEditView.setText("");
            // Each change of the search text rebuilds m_ordersFind by walking every cursor row and
            // matching its name, number or email. It then invalidates the adapter, so getCount and
            // getView switch to the filtered list.
            findEditView.addTextChangedListener(new TextWatcher() {
				
				public void onTextChanged(CharSequence inputed, int start, int before, int count) {
					
					String szTemp = inputed.toString();
					// Returns early when the text equals the last text handled. doResume and the
					// redraw path write szTempfindText back into the box, and this check stops
					// that from repeating the scan. It also returns when no cursor is open.
					if(szTempfindText.equals(szTemp) || m_cur==null) return;
						szTempfindText = szTemp; 
					
						// The list is cleared before the refill, and matches are appended at index
						// ncount. ncount therefore always equals the list size and becomes
						// m_nFindCount.
						m_ordersFind.clear();
						
						int ncount=0;
						
						for (int i=0; i < m_cur.getCount(); i++) {
						   m_cur.moveToPosition(i); 
						    
						    String strTmpName = (String)  m_cur.getString(1); 
						    String strTmpNum = (String)  m_cur.getString(2); 
						    String strTmEmail = (String)  m_cur.getString(3);
						   
						    if (CompareData.compare(strTmpName, strTmpNum, strTmEmail, inputed, count)) {
						    	// Built from the same cursor columns that getView uses. Here the
						    	// number is kept unformatted, while the full-list path hyphenates
						    	// it through PublicAPI.
						    	Person ps =  new Person(m_cur.getLong(0), m_cur.getString(1), m_cur.getString(2), m_cur.getInt(5));
						    	ps.Email =   m_cur.getString(3);
						    	ps.Hompy =   m_cur.getString(4);
						    	ps.MiniID = m_cur.getString(7);
						    	m_ordersFind.add(ncount, ps);
						    	ncount++;
						    }
						}
						
						m_nFindCount = ncount;
						
						// Invalidation makes the ListView query getCount again. With 250 contacts
						// and 3 matches for the typed text, it now reports 3 rows instead of 250.
						m_adapter.notifyDataSetInvalidated();
					 
					
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
						
					}


				public void afterTextChanged(Editable s) {
				}
			});
        
        if(mHandler == null) {
        // Runs on the main thread and handles messages from the worker threads and from itself.
        // Several flags could share one Bundle, and they are handled in this order: merge
        // progress, counting progress, duplicates removed, duplicate count, finish popup, redraw.
        mHandler = new Handler(){
        public void handleMessage(Message msg) {
        	
        	Bundle bd = msg.getData();
        	boolean isRedraw = bd.getBoolean("_redrawlist", false);
        	boolean isShowPopup = bd.getBoolean("_showfinishpopup", false);
        	boolean isDuplicateCount = bd.getBoolean("_duplicate_count", false);
        	boolean isDuplicateRemoved = bd.getBoolean("_duplicate_remove", false);
        	boolean isDuplicateCounting = bd.getBoolean("_countingduplicate", false);
        	boolean isMergingDuplicateContacts = bd.getBoolean("_mergingduplicate", false);
        	
        	// Merge progress. percent = pos / max * 100. For example, 30 of 120 rows gives 25, and
        	// the bar becomes 302 * 0.25 = 75 pixels wide. MergeDuplicateContactDlg must already
        	// exist; the Yes handler creates it before starting MergeContact.
        	if(isMergingDuplicateContacts) {
        		int nMergingMax = bd.getInt("max_num");
        		int nMergingPos = bd.getInt("counted_num");
        		PopupStatus popStatus = PopupStatus.getInstance();
        		
        		TextView tvPercent = (TextView)popStatus.MergeDuplicateContactDlg.findViewById(R.id.tvPercent);
        		
        		float nPercent = ((float)nMergingPos*1.0f/((float)nMergingMax*1.0f))*100.0f;
        		// With pos and max both zero, the float division gives NaN. The text is therefore
        		// forced to "100" instead of being formatted from the percent.
        		if(nMergingPos==0 && nMergingMax==0) 
        			tvPercent.setText("100");
        		else
        			tvPercent.setText(String.format("%d", (int)nPercent));
        		tvPercent.invalidate();
        		
        		TextView tvPercent2 = (TextView)popStatus.MergeDuplicateContactDlg.findViewById(R.id.tvPercent2);
        		tvPercent2.invalidate();
        		
        		ViewGroup.LayoutParams lp = popStatus.MergeDuplicateContactDlg.progressbar.getLayoutParams();

        		// 302 is the width in pixels of a full bar, and the bar grows linearly with the
        		// percent. If the percent is NaN, the cast to int yields 0.
        		int i = (int)(302*((1.0f*nPercent)/100.0f)); 
        		try
        		{
        			lp.width = i;
        		}
        		catch(Exception e) {}
        	    
        		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(popStatus.MergeDuplicateContactDlg.end_progressbar.getLayoutParams());
        	    margin.leftMargin = lp.width;
        	    
        	  	// The percent is clamped, and the bar is forced to full width at 100, or when
        	  	// there are no rows at all.
        	  	if(nPercent>100.0f) nPercent = 100.0f;
        	  	if(nPercent == 100.0f || (nMergingPos==0&&nMergingMax==0)) 
        	  		lp.width = 302;
        		
        	    popStatus.MergeDuplicateContactDlg.progressbar.setLayoutParams(lp);
        	    
        	    // The merge thread caps in-loop progress at max - 1, so 100 arrives only with its
        	    // final message. After 500 ms this posts a duplicates-removed message with the
        	    // merged-group count, closes the dialog and zeroes the merge state.
        	    if(nPercent == 100.0f) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							
							PopupStatus popStatus = PopupStatus.getInstance();
							Message msg1 = 	mHandler.obtainMessage();
							Bundle b1= new Bundle();
				        	
				        	b1.putBoolean("_duplicate_remove", true);
				        	// The counted number must be read into the Bundle before the reset
				        	// below sets it to 0.
				        	b1.putInt("_count", popStatus.nMergeingCountedNum);
				        	msg1.setData(b1);
				        	mHandler.sendMessage(msg1);
				        	
				        	if(popStatus.bMergeDlgActivate) {
					        	popStatus.MergeDuplicateContactDlg.cancel();
				        	}
				        	popStatus.bMergeDlgActivate = false;
				        	popStatus.bMergeDuplicateContact = false;
				        	popStatus.nMergingMax = 0;
				        	popStatus.nMergingPos = 0;
				        	popStatus.nMergeingCountedNum = 0;
						}
					}, 500);
        	    }
        		
        	}
        	
        	// Counting progress, computed the same way as the merge progress. The counting thread
        	// sends its position after every row, so the last row brings the percent to 100.
        	if(isDuplicateCounting) {
        	
        		int nCountingPos = bd.getInt("counted_num");
        		int nCountingMax = bd.getInt("max_num");
        		
        		PopupStatus popStatus = PopupStatus.getInstance();
        		
        		TextView tvPercent = (TextView)popStatus.DuplicateCountDlg.findViewById(R.id.tvPercent);
        		
        		float nPercent = ((float)nCountingPos*1.0f/((float)nCountingMax*1.0f))*100.0f;
        		if(nCountingPos==0 && nCountingMax==0) 
        			tvPercent.setText("100");
        		else
        			tvPercent.setText(String.format("%d", (int)nPercent));
        		
        		TextView tvPercent2 = (TextView)popStatus.DuplicateCountDlg.findViewById(R.id.tvPercent2);
        		
        		ViewGroup.LayoutParams lp = popStatus.DuplicateCountDlg.progressbar.getLayoutParams();
        		int i = (int)(302*((1.0f*nPercent)/100.0f)); 
        		try
        		{
        			lp.width = i;
        		}
        		catch(Exception e) {}
        	    
        	  	// This zero-row test reads the PopupStatus counters rather than the values from
        	  	// the Bundle.
        	  	if(nPercent == 100.0f || (popStatus.nCountingPos==0&&popStatus.nCountingMax==0)) 
        	  		lp.width = 302;
        		
        	    popStatus.DuplicateCountDlg.progressbar.setLayoutParams(lp);
        	    
        	    // At 100, after 500 ms this posts the duplicate count and resets the counters.
        	    // Clearing bCountingDuplicateContacts also ends the counting loop if it is still
        	    // running.
        	    if(nPercent == 100.0f) {
        	    	
	        		Handler handler = new Handler();
	        		handler.postDelayed(new Runnable() {
	        			public void run() {
		        	    	PopupStatus popStatus = PopupStatus.getInstance();
		        	    	Message msg1 = 	mHandler.obtainMessage();
							Bundle b1= new Bundle();
				        	
				        	b1.putBoolean("_duplicate_count", true);
				        	b1.putInt("_count", popStatus.nCountedNum);
				        	msg1.setData(b1);
				        	mHandler.sendMessage(msg1);
				        	
				        	popStatus.nCountingMax = 0;
				        	popStatus.nCountingPos = 0;
				        	popStatus.nCountedNum = 0;
				        	popStatus.bCountingDuplicateContacts = false;
		        	    	popStatus.DuplicateCountDlg.cancel();
	        			}
	        		}, 500);

        	    }
        		
				tvPercent.invalidate();
				tvPercent2.invalidate();
        	}
        	
        	// RedrawList closes the cursor and queues a redraw message. The finish-popup message
        	// is queued after it, so the list is reloaded before the popup appears.
        	if(isDuplicateRemoved) {
	        	int nRemovedCount = bd.getInt("_count");

            	RedrawList();
	            
        		Message msg1 = 	mHandler.obtainMessage();
				Bundle b1= new Bundle();
	        	b1.putBoolean("_showfinishpopup",true);
	        	b1.putInt("_count", nRemovedCount);
	        	msg1.setData(b1);
	        	mHandler.sendMessage(msg1);
        	}
        	
        	// Stores the count in the static field so doResume can show the question again. A
        	// positive count asks whether to merge, and zero shows a notice that no duplicates
        	// exist.
        	if(isDuplicateCount) {
	        	nDuplicateCount = bd.getInt("_count");
	        	
	        	if(nDuplicateCount>0) {
	        		PopupStatus popStatus = PopupStatus.getInstance();
	        		
		        	popStatus.MergeYesNoDlg = new nate_alarm((Context)mContext);
		        	// This flag lets doResume rebuild the question if the activity is paused while
		        	// it is open. It also keeps onPause from closing the cursor and the database.
		        	popStatus.bMergeYesNoPopup = true;
		        	popStatus.MergeYesNoDlg.setButtonStyle(2);
		        	popStatus.MergeYesNoDlg.setTitleText(getString(R.string.marge_duplicate_address));
		        	popStatus.MergeYesNoDlg.setMsgText( String.format("%d", nDuplicateCount ) + 
		        			getString(R.string.marge_duplicate_address_msg));
		        	popStatus.MergeYesNoDlg.show();
		        	
		        	//YES
		        	popStatus.MergeYesNoDlg.btYes.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							PopupStatus popStatus = PopupStatus.getInstance();
							popStatus.MergeYesNoDlg.cancel();
							popStatus.bMergeYesNoPopup = false;
							
							// The merge dialog, flag and counters are all set before MergeContact
							// starts. The thread checks bMergeDuplicateContact on every row, and
							// the progress handler reads the dialog.
							popStatus.MergeDuplicateContactDlg = new Duplicate_Contact_Remove_Dlg((Context)mContext, mHandler);
							popStatus.bMergeDuplicateContact = true;
							
				    		popStatus.nMergingMax = 0;
				    		popStatus.nMergingPos = 0;
				    		popStatus.nMergeingCountedNum=0;
				    		popStatus.MergeDuplicateContactDlg.show();
				    		popStatus.bMergeDlgActivate = true;
				    		MergeContact();
				    	
						}
		
					});
		        	
		        	//No
		        	popStatus.MergeYesNoDlg.btNo.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							PopupStatus popStatus = PopupStatus.getInstance();
							popStatus.MergeYesNoDlg.cancel();
							popStatus.bMergeYesNoPopup = false;
						
						}
		
					});
		        	
	        	}
	        	else {
		        	nate_alarm noDuplicateDlg = new nate_alarm((Context)mContext);
		        	noDuplicateDlg.setButtonStyle(3);
		        	noDuplicateDlg.setTitleText(getString(R.string.marge_duplicate_address));
		        	noDuplicateDlg.setMsgText(getString(R.string.duplicate_address_not_exist)); 
		
		        	noDuplicateDlg.show();

	        	}
        	}
        	
        	// Reports how many duplicate groups were merged. The count comes from
        	// nMergeingCountedNum by way of the duplicates-removed message.
        	if(isShowPopup) {
	        	nate_alarm finishDlg = new nate_alarm((Context)mContext);
				finishDlg.setButtonStyle(3);
				finishDlg.setTitleText(getString(R.string.marge_duplicate_address));
				int nCount = bd.getInt("_count");
				finishDlg.setMsgText( String.format("%d", nCount) +
						getString(R.string.marge_complite)); 
				
				finishDlg.show();
				
        	}
        	
            // loadContactsData opens a fresh cursor, because RedrawList set the old one to null.
            // Then one placeholder is created per row. For example, 250 contacts give 250 Persons
            // with id -1, and none of them is read until it scrolls into view.
            if(isRedraw) {
        
        		   loadContactsData(m_ViewPlace);
     
            		if(m_nMaxCount > 0) {
            			m_orders = new ArrayList<Person>();
            	    
            			for(int i=0; i<m_nMaxCount; ++i) {
            				m_orders.add(new Person(-1, "","",-1));
            			}
            			
                       	m_ordersFind = new ArrayList<Person>();
                     	  
                       	// Clearing the search text first makes the watcher's equality check return
                       	// early when setText("") fires it. getCount then returns the full count.
                       	if(szTempfindText.length() > 0) {
                       		szTempfindText = "";
                       		((EditText)findViewById(R.id.edfind)).setText("");
             
                       	}
            	       m_adapter = new PersonAdapter(mContext, R.layout.row_address_list, m_orders);
                    setListAdapter(m_adapter);
                    
               	} else {
               		// With no contacts, an empty adapter is installed, and getCount returns
               		// m_nMaxCount, which is 0.
               		m_orders = new ArrayList<Person>();
               		m_ordersFind = new ArrayList<Person>();
               		m_adapter = new PersonAdapter(mContext, R.layout.row_address_list, m_orders);
                    setListAdapter(m_adapter);
               		szTempfindText = "";
               	}
                  
            
            bIsNeedToReDraw = false;
            }
            
            super.handleMessage(msg);
            }
        };
        }
        
        // Favorites 화면으로 전환
        ImageButton ibFavorite = (ImageButton)findViewById(R.id.ibFavorite);
        // Opens the favorites screen. It does not expect a result, so the list is not redrawn on
        // return.
        ibFavorite.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		Intent addIntent = new Intent(mContext, Favorites.class);

                mContext.startActivity(addIntent);	
        		                
        	}
        });
        
     // Group 화면으로 전환
        ImageButton ibGroup = (ImageButton)findViewById(R.id.ibGroup);
        ibGroup.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		Intent addIntent = new Intent(mContext, Group_List.class);
        		startActivityForResult(addIntent, SHOW_GROUP_LIST);	
        	}
        });
        
     // Add Contact 화면으로 전환
        ImageButton ibAdd = (ImageButton)findViewById(R.id.ibAdd);
        ibAdd.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		
        		// The add button is refused at 5000 or more contacts. The limit is checked against
        		// the row count of the current cursor.
        		if(m_nMaxCount >= 5000) {
          			
        			nate_alarm limitAlarm = new nate_alarm(mContext);
                	limitAlarm.setButtonStyle(3);
                	limitAlarm.setTitleText(getString(R.string.notification));
                	limitAlarm.setMsgText(getString(R.string.contact_limit_excess));
                	limitAlarm.show();
                	
        			
        		} else {
	        		Intent addIntent = new Intent(mContext, Address_Add.class);
	        		((Address_Book)mContext).startActivityForResult(addIntent, ADD_CONTACT_RESULT);
        		}
        	}
        });
        
        
        ImageButton ibMore = (ImageButton)findViewById(R.id.ibMore);
        ibMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
		        // Builds the "more" menu on every click. Item positions: 0 remove members, 1
		        // upload, 2 download, 3 duplicate check, 4 move, 5 copy, 6 version (the
		        // select_menu_8 string).
		        menuDlg = new nate_menu_popup((Context)mContext, android.R.style.Theme_Translucent_NoTitleBar);
		        
		        
		        menuDlg.addItem(getString(R.string.select_menu_1)); 
		        menuDlg.addItem(getString(R.string.select_menu_2)); 
		        menuDlg.addItem(getString(R.string.select_menu_3)); 
		        menuDlg.addItem(getString(R.string.select_menu_4)); 
		        menuDlg.addItem(getString(R.string.select_menu_5)); 
		        menuDlg.addItem(getString(R.string.select_menu_6)); 
		        menuDlg.addItem(getString(R.string.select_menu_8)); 
		        
		        menuDlg.show();
		        isMenu = true;
		      
		        menuDlg.lvItems.setOnItemClickListener( new AdapterView.OnItemClickListener() { 
				      public void onItemClick(AdapterView<?> parent, // 선택된 아이템 
				          View view, // 클릭된 Item의 View 객체 
				          int position, // 선택된 아이템 순번    
				          long id) { 
				      	
				       switch(position) {
				       case 0:
				    	   
				    	   {
				    		   // Select a member to Remove 화면으로 전환
				            		Intent intent = new Intent(mContext, Select_members_to_remove.class);
				            		intent.putExtra("isStart", true);

				            		startActivityForResult(intent, DELETE_CONTACTS);
				       		} break;
				       case 1:
				    	   
				    	   {
				    		      
				    		   	upload_intent.putExtra("NateON", false);
				    		   	startActivityForResult(upload_intent, LOAD_ADDRESS_UPLOAD);
				       		} break;
				       		
				       case 2:
				    	   	   
				    	   {
				    		   download_intent.putExtra("NateON", false);
				    		   startActivityForResult(download_intent, LOAD_ADDRESS_DOWNLOAD);
				       		} break;
				       case 3: {
				    	   
				    	 
				    	   // If the database reports no rows, a toast is shown and no counting
				    	   // starts.
				    	   if(dbmanager.getCount() <= 0) {
					        	showToastMessage(R.string.duplicate_address_not_exist);
				    	   } else {
					    	   PopupStatus popStatus = PopupStatus.getInstance();
					    	   
					    	   // A dialog is created if none exists, and a new one replaces any
					    	   // dialog that is not showing. The counters are zeroed before
					    	   // CheckContacts because the thread reads and increments them.
					    	   if(popStatus.DuplicateCountDlg == null) {
							    	popStatus.DuplicateCountDlg = new Duplicate_Contact_Count_Dlg((Context)mContext, mHandler);
					    	   }
						    	
						    	popStatus.bCountingDuplicateContacts = true;
						    	popStatus.nCountingMax = 0;
						    	popStatus.nCountingPos = 0;
						    	popStatus.nCountedNum = 0;
						    	
						    	if(!popStatus.DuplicateCountDlg.isShowing()) {
						    		popStatus.DuplicateCountDlg = new Duplicate_Contact_Count_Dlg((Context)mContext, mHandler);
						    		popStatus.DuplicateCountDlg.show();
						    	}
					    	   
						    	CheckContacts();
				    	   }
				    	   
				       		} break;
				       case 4:
				       case 5:
				    	   {
				    		   	// SIM 이동 (move) or SIM 복사 (copy)
				    		   	Intent intent = new Intent(mContext, Sim_Related_Menu.class);
				    		   	// Positions 4 and 5 open the same activity. The action extra tells
				    		   	// it whether to move or copy.
				    		   	intent.putExtra("sim_related_menu.action", position == 4 ? Sim_Related_Menu.ACTION_ADDRESS_MOVE : Sim_Related_Menu.ACTION_ADDRESS_COPY);
				    		   	startActivityForResult(intent, ADDRESS_MOVE_COPY);
				       		} break;
				       case 6:
				    	   {
				    		   	Intent intent = new Intent(mContext, Version_View.class);
				    		   	startActivity(intent);
				       		} break;
				       }
				      	// The menu closes after any item, and isMenu is cleared so that
				      	// setLandscape stops adjusting it.
				      	menuDlg.cancel();
				      	isMenu =false;
				      } 
				    }); 

		        
			}
        });

    }
    /**
     * Shows a centred short toast with the text of the given string resource. The toast is created
     * empty and given its text afterwards.
     */
    private void showToastMessage(int rid) {
		Toast sc = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
		sc.setGravity(Gravity.CENTER, 0,0);
		sc.setText(rid);
	    sc.show();
	}
   
    
    /**
     * A RESULT_OK from the add, view, group, delete or move/copy screens only sets
     * bIsNeedToReDraw. The list is rebuilt in doResume, which runs through onResume when this
     * activity comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            
            case PHOTO_PICKED:
            case CROP_DONE: {
                // Decodes the temporary image and logs when decoding fails. A missing file is
                // caught and nothing further happens.
                if (data != null) {
                    try {
                    	InputStream s = new FileInputStream(mTempFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(s);
                        if (bitmap == null) {
                            Log.e("dev_user", "Failed to set wallpaper. "
                                    + "Couldn't get bitmap for path "
                                    + mTempFile);
                        }
                    } catch (FileNotFoundException e) {
                    }
                }
                break;
            }
            case ADD_CONTACT_RESULT:
            {	
            	if(resultCode==RESULT_OK) {
            		bIsNeedToReDraw = true;
            	}
            	
            	break;
            }
            case ADD_CONTACT_VIEW:
            {
            	Log.v("Adress_Book,", "============ADD_CONTACT_VIEW , resultCode " + resultCode);
            	if(resultCode == RESULT_OK) {
            		bIsNeedToReDraw = true;
            	}
            	break;
            }
            case SHOW_GROUP_LIST:
            case DELETE_CONTACTS:
            case ADDRESS_MOVE_COPY:
            {
            	
            	if(resultCode==RESULT_OK) {
            		bIsNeedToReDraw = true;
            	}
            	break;
            }
            case LOAD_ADDRESS_UPLOAD:
            {
            	if(resultCode==RESULT_OK) {
            		SKT_Contact.setTap_NateOn(getResources().getConfiguration().orientation);
            	}
            	break;
            }
            
            case LOAD_ADDRESS_DOWNLOAD:
            {
            	if(resultCode==RESULT_OK) {
            		SKT_Contact.setTap_NateOn(getResources().getConfiguration().orientation);
            	}
            	break;
            }
            // Any request code not handled above ends this activity with RESULT_CANCELED.
            default: {
            	setResult(RESULT_CANCELED);
            	finish();
            	break;
            }
            
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		
		boolean result; 

		// Item id 0 opens the add screen. Any other id returns false and is left to default
		// handling.
		switch (item.getItemId()) {
		
		case 0:
		{
			Intent addIntent = new Intent(this, Address_Add.class);
			startActivityForResult(addIntent, ADD_CONTACT_RESULT);
		    result = true;
			break;
		}
		default:
		{ 
			result = false;
		}
			 
		}	
		return result;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Indexes items, which is the filtered list once getView has drawn in search mode, so the
		// position refers to the visible rows. The id goes out as a decimal string, and a
		// successful return from the view screen triggers a redraw.
		Log.v("OnListItemClick,"," position:" + position);
		Intent viewIntent = new Intent(this, Contact_View.class);
		viewIntent.putExtra("_ID", String.format("%d", items.get(position).getID()));
		viewIntent.putExtra("_Name", items.get(position).getName());
		viewIntent.putExtra("_Number", items.get(position).getNumber());
		Log.v("OnListItemClick,", " call startActivity");
		startActivityForResult(viewIntent, ADD_CONTACT_VIEW);
		super.onListItemClick(l, v, position, id);
	}
	
    @Override
    protected void onResume() {
    	
    	setLandscape();
    	
    	// A first run writes 1 at once, and 2 when the notice is dismissed. Both values differ
    	// from the database file's real modification time, so the doResume that follows shows the
    	// update dialog. bFirstStartCheck stops any resume in between from calling doResume.
    	if(isFirstRun()) {
    		bFirstStartCheck = true;
    		saveAndroidContactLastModifiedTime(1);
    		
    		final nate_alarm firstRunDlg = new nate_alarm((Context)mContext);
    		firstRunDlg.setButtonStyle(3);
    		firstRunDlg.setTitleText(getString(R.string.notification));
    		firstRunDlg.setMsgText(getString(R.string.firstrun));
    		firstRunDlg.bCheckFirstRun = true;
    		firstRunDlg.show();
    		
    		// back key closes the first-run notice like the OK button
    		firstRunDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
    			// Handles BACK on key-up the same way as the OK button. It also consumes key-down,
    			// so the dialog is not closed without this bookkeeping.
    			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    				if(keyCode == KeyEvent.KEYCODE_BACK) {
    					if(event.getAction() == KeyEvent.ACTION_UP) {
    						firstRunDlg.bCheckFirstRun = false;
    						firstRunDlg.cancel();
    						saveAndroidContactLastModifiedTime(2);
    						bFirstStartCheck = false;
    						doResume();
    					}
    					return true;
    				}
    				return false;
    			}
    		});
    		
    		firstRunDlg.btOK.setOnClickListener(new View.OnClickListener()
    		{
    			public void onClick(View v)
    			{
    				firstRunDlg.bCheckFirstRun = false;
    				firstRunDlg.cancel();
    				saveAndroidContactLastModifiedTime(2);
    				bFirstStartCheck = false;
    				doResume();
    			}
    		});
    	} else if(!bFirstStartCheck) {
    		doResume();
    	}
    	
    	super.onResume();
    }
    
    /**
     * Reopens the database if onPause closed it and puts the saved search text back into the box.
     * If a redraw is due and no merge has failed, it checks the contacts database first. A changed
     * modification time shows the update dialog and returns early, which skips restoring popups
     * and resetting margeBreaked. Otherwise the list is rebuilt or the cursor is just made sure to
     * be open.
     */
    public void doResume() {
    	
    	if(dbmanager == null) {
    		dbmanager = new DBManager(this);
    		dbmanager.loadDatabase();
    	}
    	
    	if(findEditView != null) {
    		findEditView.setText(szTempfindText);
    		EditText et = (EditText)findViewById(R.id.edfind);
    		et.setText(szTempfindText);
    	}
    	
    	Log.e("Address_Book, doResuem", "--------bIsNeedToReDraw=" + bIsNeedToReDraw + ", margeBreaked:" + margeBreaked);
    	
    	if(bIsNeedToReDraw && !margeBreaked) {
    		
    		// the Android contacts DB differs from the saved modification time: show the update dialog
    		File contactDB = new File("/data/data/com.android.providers.contacts/databases/contacts2.db");
    		// File.lastModified returns 0 when the file is missing or unreadable. That still
    		// differs from any saved value other than 0.
    		long lastModifiedTime = contactDB.lastModified();
    		long savedLastModifiedTime = getSavedAndroidContactLastModifedTime();
    		
    		if(lastModifiedTime != savedLastModifiedTime) {
    			// The update dialog already on screen is kept, and otherwise a new one is shown.
    			if(dlg == null) {
    				dlg = new Contact_Update_Dlg(mContext);
    			}
    			if(!dlg.isShowing()) {
    				dlg = new Contact_Update_Dlg(mContext);
    				dlg.show();
    			}
    			return;
    		}
    		
    		loadContactsData(m_ViewPlace);
    		
    		// Builds the same placeholder list as the Handler's redraw path. The same rule
    		// applies: search text is cleared before the adapter is built.
    		if(m_nMaxCount > 0) {
    			m_orders = new ArrayList<Person>();
    			
    			for(int i=0; i<m_nMaxCount; ++i) {
    				m_orders.add(new Person(-1, "","",-1));
    			}
    			
    			m_ordersFind = new ArrayList<Person>();
    			
    			if(szTempfindText.length() > 0) {
    				szTempfindText = "";
    				((EditText)findViewById(R.id.edfind)).setText("");
    			}
    			m_adapter = new PersonAdapter(this, R.layout.row_address_list, m_orders);
    			setListAdapter(m_adapter);
    		} else {
    			m_orders = new ArrayList<Person>();
    			m_ordersFind = new ArrayList<Person>();
    			m_adapter = new PersonAdapter(this, R.layout.row_address_list, m_orders);
    			setListAdapter(m_adapter);
    			szTempfindText = "";
    		}
    		
    		bIsNeedToReDraw = false;
    		nScrolledX = 0;
    	} else {
    		// Without a redraw, this only reopens the cursor if onPause closed it. The existing
    		// adapter keeps its placeholders.
    		loadContactsData(m_ViewPlace);
    	}
    	
    	if(nScrolledX != 0 || nScrolledX != 0) {
    		lvMain.scrollTo(nScrolledX, nScrolledX);
    	}
    	
    	// restore the popup that was open before the activity was paused
    	PopupStatus popStatus = PopupStatus.getInstance();
    	if(popStatus.bCountingDuplicateContacts) {
    		if(popStatus.DuplicateCountDlg == null) {
    			popStatus.DuplicateCountDlg = new Duplicate_Contact_Count_Dlg((Context)mContext, mHandler);
    		}
    		if(!popStatus.DuplicateCountDlg.isShowing()) {
    			popStatus.initPopupStatus();
    			popStatus.DuplicateCountDlg.show();
    		}
    	} else if(popStatus.bMergeYesNoPopup) {
    		if(popStatus.MergeYesNoDlg == null) {
    			popStatus.MergeYesNoDlg = new nate_alarm((Context)mContext);
    		}
    		popStatus.bMergeYesNoPopup = true;
    		popStatus.MergeYesNoDlg.setButtonStyle(2);
    		popStatus.MergeYesNoDlg.setTitleText(getString(R.string.marge_duplicate_address));
    		popStatus.MergeYesNoDlg.setMsgText( String.format("%d", nDuplicateCount ) + 
    				getString(R.string.marge_duplicate_address_msg));
    		popStatus.MergeYesNoDlg.show();
    		
    		//YES
    		popStatus.MergeYesNoDlg.btYes.setOnClickListener(new View.OnClickListener()
    		{
    			public void onClick(View v)
    			{
    				PopupStatus popStatus = PopupStatus.getInstance();
    				popStatus.MergeYesNoDlg.cancel();
    				popStatus.bMergeYesNoPopup = false;
    				
    				popStatus.MergeDuplicateContactDlg = new Duplicate_Contact_Remove_Dlg((Context)mContext, mHandler);
    				popStatus.bMergeDuplicateContact = true;
    				
    				popStatus.nMergingMax = 0;
    				popStatus.nMergingPos = 0;
    				popStatus.nMergeingCountedNum=0;
    				popStatus.MergeDuplicateContactDlg.show();
    				popStatus.bMergeDlgActivate = true;
    				MergeContact();
    			}
    		});
    		
    		//No
    		popStatus.MergeYesNoDlg.btNo.setOnClickListener(new View.OnClickListener()
    		{
    			public void onClick(View v)
    			{
    				PopupStatus popStatus = PopupStatus.getInstance();
    				popStatus.MergeYesNoDlg.cancel();
    				popStatus.bMergeYesNoPopup = false;
    			}
    		});
    	} else if(popStatus.bMergeDuplicateContact) {
    		if(popStatus.MergeDuplicateContactDlg == null) {
    			popStatus.MergeDuplicateContactDlg = new Duplicate_Contact_Remove_Dlg((Context)mContext, mHandler);
    		}
    		popStatus.MergeDuplicateContactDlg.show();
    		popStatus.bMergeDlgActivate = true;
    	}
    	
    	// Cleared here so that a merge failure skips the redraw only once.
    	margeBreaked = false;
    }
	
    /**
     * Holds one contact. A dbID of -1 marks a placeholder that getView has not yet filled from the
     * cursor. The outer class writes the private fields directly.
     */
    public static class Person
    {
        public Person(long _ID,  String _Name, String _Number, int nPhotoID)
        {
            dbID = _ID; Name = _Name; Number = _Number; photoID = nPhotoID;
        }
    	public Person(long _ID,  String _Name, String _Number, String _Email, String _Hompy,String _MiniID,int nPhotoID)
        {
            dbID = _ID; 
    		Name = _Name; 
    		Number = _Number;
    		Email = _Email;
    		Hompy = _Hompy;
    		MiniID = _MiniID;
    		photoID = nPhotoID;
        }
    

        public long getID() {return dbID;}
    	public String getName() {return Name;}
    	public String getNumber() {return Number;}
    	public Bitmap getFaceImage() {return face;}
    	public int getPhotoID() {return photoID;}
    	public String getEmail() {return Email;}
    	public void setFaceImage(Bitmap _bitmap) {face = _bitmap;}

        public void setNumber(String _number) {Number = _number;}
        
        public String getMiniID(){
        	return MiniID;
        }
        private long dbID;
        private String Name;
        private String Number;
        private Bitmap face;
        private String Email;
        private String Hompy;
        private String MiniID;
        private int photoID;
    }
    
    /**
     * The constructor also stores its list into the outer items field. Creating an adapter
     * therefore changes what onListItemClick and getPersonID index.
     */
    public class PersonAdapter extends ArrayAdapter<Person>
    {
    	
 	   public  PersonAdapter(Context context, int textViewResourceId, ArrayList<Person> itemsIn) {
           super(context, textViewResourceId, itemsIn);
           items = itemsIn;
       }
 	   
 	   @Override
 	   public int getCount() {
 		// Returns the match count while search text is present and the cursor row count otherwise.
 		// For example, with 250 contacts and 3 matches it returns 3.
 		return szTempfindText.length() > 0 ?  m_nFindCount : m_nMaxCount; 
 		
 	   }
 	   
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
     	   boolean bIsLandscape = SKT_Contact.isLandMode();
     	   
     	   nScrolledX = lvMain.getScrollX();
     	   
     	  // placeholder rows are filled from the cursor when first shown
     	  if(szTempfindText.length()==0) {
     	   
            // Fills a placeholder by moving the cursor to the same position. This relies on the
            // placeholders and the cursor both having m_nMaxCount entries from the same load. The
            // number is hyphenated through PublicAPI.
            if(items.get(position).getID()==-1 )
            	{
            	
            		if(m_cur!=null) {
            	
            	    m_cur.moveToPosition(position); 
            	    
	         	   items.get(position).dbID = m_cur.getLong(0);
	         	   items.get(position).Name = m_cur.getString(1);
	         	   items.get(position).Number = commonAPI.getNumberWithHyphen(m_cur.getString(2));
	         	   items.get(position).Email = m_cur.getString(3);
	         	   items.get(position).Hompy = m_cur.getString(4);
	         	   items.get(position).photoID = m_cur.getInt(5);
	         	   items.get(position).MiniID = m_cur.getString(7);

            		}
            		else {
            	   items.get(position).dbID = -1;
               	   items.get(position).Name = "";
               	   items.get(position).Number = "";
               	  items.get(position).Email = "";
             	 items.get(position).Hompy = "";
	             items.get(position).photoID = -1;
	             items.get(position).MiniID = "";
            		}
                        
            	}
            
     	  } else {
     		 // In search mode items points at the filtered list, and it stays there until the next
     		 // adapter is built.
     		 items = m_ordersFind;
     	  }
     	   
     	   
     	   View v = convertView;
            if (v == null)
            {
                v = inflater.inflate(R.layout.row_address_list, null);
            }
            final Person p = items.get(position);
            if (p != null)
            {
            	TextView tt = (TextView)v.findViewById(R.id.toptext);
                if (tt != null)
                {
                	tt.setText(p.getName());
                	// Name and number widths in pixels: 280 and 365 in landscape, 140 and 180 in
                	// portrait.
                	if(bIsLandscape)
                	{
	                	ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
	  				 	lyparam.width = 280;
	  				 	tt.setLayoutParams(lyparam);	
                	}
                	else {
    	              	ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
    					lyparam.width = 140;
    					tt.setLayoutParams(lyparam);	
                		
                	}
  				 	
                }
                
                TextView tt2 = (TextView)v.findViewById(R.id.toptext2);
                if (tt2 != null)
                {
                	tt2.setText(p.getNumber());
                	if(bIsLandscape)
                	{
	                 	ViewGroup.LayoutParams lyparam = tt2.getLayoutParams();
	  				 	lyparam.width = 365;
	  				 	tt2.setLayoutParams(lyparam);	
                	}
                	else {
    	              	ViewGroup.LayoutParams lyparam = tt2.getLayoutParams();
	  				 	lyparam.width = 180;
	  				 	tt2.setLayoutParams(lyparam);	
                		
                	}
  				 	
                }

                ImageViewEx  imageView = (ImageViewEx) v.findViewById(R.id.ivAddressPicture);
            	// Rows with a photo id above 0 load the photo stream once. A null stream falls
            	// back to the shared unknown bitmap. Either way the bitmap is cached in p.face, so
            	// later draws skip the lookup. setData marks whether a real photo is shown.
            	if(p.getPhotoID() > 0) {
            		if(p.getFaceImage() == null) {
            			GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
                    	InputStream is = contactctrl.openContactPhotoInputStream(p.getID());
                    	Bitmap bitmap;
                    	if ( is == null ) {
                			imageView.setImageBitmap(bitmapUnknown);
                			p.face = bitmapUnknown;
                			imageView.setData(position,false);
                		}
                		else {
                    		bitmap = BitmapFactory.decodeStream( is );
                    		imageView.setImageBitmap(bitmap);
                    		p.face = bitmap;
                    		imageView.setData(position,true);
                		}
            		}
            		else
            		{
            			imageView.setImageBitmap(p.getFaceImage());
            			imageView.setData(position,true);
            		}
            	}
            	else
            	{
            		imageView.setImageBitmap(bitmapUnknown);
            		p.face = bitmapUnknown;
            		imageView.setData(position,false);
            	}
            	 
            	ImageViewEx  ivCall  = (ImageViewEx) v.findViewById(R.id.ivCall);
            	// Call and SMS use the normal icon when a number exists and the dim one otherwise.
            	// setData's second argument is true for the dim state.
            	if(p.Number.length()>0) {
            		ivCall.setBackgroundResource(R.drawable.call_button);  
            		ivCall.setData(position,false);
            	} else {
            		ivCall.setBackgroundResource(R.drawable.call_button_dim);
            		ivCall.setData(position,true);
            	}
       			
            	if(bIsLandscape) {
            		ViewGroup.MarginLayoutParams lyparam = (ViewGroup.MarginLayoutParams)ivCall.getLayoutParams();
            		lyparam.leftMargin=330;
            		ivCall.setLayoutParams(lyparam);	
            	}
            	else {
            		ViewGroup.MarginLayoutParams lyparam = (ViewGroup.MarginLayoutParams)ivCall.getLayoutParams();
            		lyparam.leftMargin=22;
            		ivCall.setLayoutParams(lyparam);	
            	}
            		
            	// The listeners capture p and are set again on every getView call, so a recycled
            	// row view always acts on the contact it currently shows.
            	ivCall.setOnClickListener(new View.OnClickListener() {
            			
            		public void onClick(View v) {
            			if(p.Number.length()>0)
            			{
            				commonAPI.RunAudioCall(mContext, p.Number);
            			}		
            		}
                    	
            	});
            		
            	// long press lets the user pick the default number among the contact's phone numbers
            	ivCall.setOnLongClickListener(new View.OnLongClickListener() {
            			   			
            		// Counts the numbers other than fax. With one or none, it returns false and
            		// the long press is not consumed. Otherwise it lists the numbers labelled by
            		// kind, and nTemp counts skipped entries so that the dialog index matches. For
            		// example, with cell, home fax and office, where office is current: i=2 and
            		// nTemp=1, so position 1 is preselected.
            		public boolean onLongClick(final View v) {
                            if(p.Number.length()>0){ 
                            	

                            	GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl((Context)mContext);
                            	// The position comes from ImageViewEx.nPosition, which setData
                            	// assigned when the row was drawn.
                            	GoogleContactDBCtrl.PERSON_DATA pd = contactCtrl.getContactData(m_adapter.getPersonID(((ImageViewEx)v).nPosition));
                            	
                            	int nPhoneSize = 0;
                            	
                            	for(int i=0;i<pd.arPhoneNumber.size();++i) {
                            		if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_HOME ||
                            				pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_OFFICE) 
                            		{
                            			continue;
                            		}
                            		nPhoneSize++;
                            	}
                            	
                            	if(nPhoneSize<=1) return false;

                            	final nate_radio_list_popup dlg = new nate_radio_list_popup((Context)mContext);
                            	dlg.setTitleText(getString(R.string.select_default_number));

                            	dlg.nDBID = m_adapter.getPersonID(((ImageViewEx)v).nPosition);
                            	dlg.nPos = ((ImageViewEx)v).nPosition;

                            	String szTemp = "";
                            	
                            	int nSize = pd.arPhoneNumber.size();
                            	int nSelectedPos = 0;
                            	int nTemp = 0;
                            	for(int i=0;i<nSize;++i) {
                            		
                            		 if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_CELLPHONE) {
                            			szTemp = getString(R.string.handphone); 
                            		} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_HOME ||
                            				pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_OFFICE) 
                            		{
                            			nTemp++;
                            			continue;
                            		} 	else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_LANDLINE) {
                            			szTemp = getString(R.string.landline); 
                            		} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_OFFICE) {
                            			szTemp = getString(R.string.office); 
                            		} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_OTHER) {
                            			szTemp = getString(R.string.other); 
                            		} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_PAGER) {
                            			szTemp = getString(R.string.pager); 
                            		} else {
                            			nTemp++;
                            			continue;
                            		}
                            		
                            		// Preselects the entry equal to the row's current number. If
                            		// none matches, position 0 stays checked.
                            		if(items.get(((ImageViewEx)v).getPosition()).Number.equals(pd.arPhoneNumber.get(i).szNumber)) 
                            			nSelectedPos = i-nTemp;
                            		dlg.addItem(szTemp, pd.arPhoneNumber.get(i).szNumber);
                            	}
                            	
                            	dlg.nCheckPos = nSelectedPos;
                            	dlg.show();
                            	
                            	dlg.btYes.setOnClickListener(new View.OnClickListener()
								{
									// Saves the chosen number as the contact's default. It also
									// updates every favorites entry whose stored id equals this
									// contact, then updates the row in memory and redraws.
									public void onClick(View v)
									{
										int nCheck = dlg.nCheckPos;
										dbmanager.setDefaultNumber(dlg.arList.get(nCheck).szMsg2, String.format("%d", dlg.nDBID));
										       
								    	f_dbmanager = new FavoritesManager((Context)mContext);
								    	fdata = new ArrayList<FavoritesManager.Favorites_Data>();
								    	fdata = f_dbmanager.selectDB_Data();
								    	 
								    	for(int i=0; i < fdata.size(); i++)
								    	{
								    		if(f_dbmanager.selectDB_Num(i).equals(String.valueOf(dlg.nDBID))){
								    		
								    			f_dbmanager.setPhoneByNum(String.valueOf(dlg.nDBID), dlg.arList.get(nCheck).szMsg2);
								    		}
								    	}
								    	
										items.get(dlg.nPos).Number = dlg.arList.get(nCheck).szMsg2;
										m_adapter.notifyDataSetInvalidated();
										
										dlg.cancel();		
										
									}

								});
								
                            	dlg.btNo.setOnClickListener(new View.OnClickListener()
								{
									public void onClick(View v)
									{
										
										dlg.cancel();		
										
									}

								});
                            	
                            }
                            // Returns true whenever the number is non-empty and there are two or
                            // more non-fax numbers, even if the user cancels the dialog.
                            return true;
            		}
            	});
            	
            	ImageViewEx ivSMS = (ImageViewEx) v.findViewById(R.id.ivSms);
            	if(p.Number.length()>0) {
            		ivSMS.setBackgroundResource(R.drawable.sms_button);
            		ivSMS.setData( position,false);
            	}
            	else {
            		ivSMS.setBackgroundResource(R.drawable.sms_button_dim);
            		ivSMS.setData( position,true);
            	}
                	
            	ivSMS.setOnClickListener(new View.OnClickListener() {
            		public void onClick(View v) {
            		if(p.Number.length()>0)
            		{
            			commonAPI.RunSmsSend(mContext, p.Number, "");
            		}		
            	} });
            	
                ImageViewEx ivEmail = (ImageViewEx) v.findViewById(R.id.ivEmail);
            	if(p.Email.length()>0) {
            		ivEmail.setBackgroundResource(R.drawable.email_button);
            		ivEmail.setData(position,false);
            	}
            	else {
            		ivEmail.setBackgroundResource(R.drawable.email_button_dim);
            		ivEmail.setData(position,true);
            	}
            	ivEmail.setOnClickListener(new View.OnClickListener() {
            		public void onClick(View v) {
            		if(p.Email.length()>0)
            		{
            			commonAPI.RunEmailSend(mContext , p.Email);
            		}		
            	} });

            	ImageViewEx ivHome = (ImageViewEx) v.findViewById(R.id.ivHome);
            	// The homepage button depends on MiniID, which comes from cursor column 7.
            	if(p.MiniID.length()>0) {
            		ivHome.setBackgroundResource(R.drawable.homel_button); 
            		ivHome.setData(position,false);
            	}
            	else {
            		ivHome.setBackgroundResource(R.drawable.hompy_button_dim);
            		ivHome.setData(position,true);
            	}
            	ivHome.setOnClickListener(new View.OnClickListener() {
            		public void onClick(View v) {
            		if(p.MiniID.length()>0)
            		{
            			commonAPI.RunMinihompy(mContext , p.MiniID);
            		}		
            	} });
            	
            }
            
            return v;
        }
 	   	
 	  	/**
 	  	 * Indexes items, so in search mode the position refers to the filtered list.
 	  	 */
 	  	protected long getPersonID(int nPosition) {
 	   
 	  		return items.get(nPosition).dbID;
 	  	}
        
	@SuppressWarnings("unused")
	protected void formatIntent(Intent intent) {
		        mTempFile = new File(TEMP_IMAGE_PATH);
		        int width = getWallpaperDesiredMinimumWidth();
		        int height = getWallpaperDesiredMinimumHeight();
		        
		        intent.putExtra("outputX", width);
		        intent.putExtra("outputY", height);
		        
		        intent.putExtra("aspectX", width);
		        intent.putExtra("aspectY", height);
		        
		        intent.putExtra("scale", true);
		        intent.putExtra("noFaceDetection", true);
		        intent.putExtra("output", Uri.fromFile(mTempFile));
		        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        }
    }  
       
    
    /**
     * One choice in the default-number list. The adapter labels a kind of 0 as a mobile number.
     */
    public static class SelectNumberItem {
    	
    	public int nNumKind = 0; //전화번호 유형. 
    	
    	public String szNumber;
    	public boolean bChecked = false;
    	
    	SelectNumberItem(int nNumKind, String szNumber, boolean bChecked) {
    		this.nNumKind = nNumKind;
    		this.szNumber = szNumber;
    		this.bChecked = bChecked;
    	}
    }
    
    /**
     * Inflates a new row view on every call and stores it in the outer array at its position. Only
     * kind 0 gets a label.
     */
    public class SelectNumberDlgAdapter extends ArrayAdapter<SelectNumberItem>
    {
    	ArrayList<SelectNumberItem> items;
 	   public SelectNumberDlgAdapter(Context context, int textViewResourceId, ArrayList<SelectNumberItem> itemsIn) {
           super(context, textViewResourceId, itemsIn);
           items = itemsIn;
       }
 	  @Override
      public View getView(int position, View convertView, ViewGroup parent)
 	  {
          vSelectNumberItems[position] = inflater.inflate(R.layout.select_default_number_item, null);

      	  TextView tvKind = (TextView)vSelectNumberItems[position].findViewById(R.id.tvNumberKind);
      	  if(items.get(position).nNumKind == 0) {
      		tvKind.setText(getString(R.string.handphone));
      	  }

      	  TextView tvNumber = (TextView)vSelectNumberItems[position].findViewById(R.id.tvNumber);
      	  tvNumber.setText(items.get(position).szNumber);

      	  return vSelectNumberItems[position] ;
 	  }
    }
    
    /**
     * A background thread waits 100 ms, then fills rows from index 6 onward with id, name, number
     * and photo. It stops when bLoading is false or the rows run out. The numbers it stores are
     * not hyphenated.
     */
    protected void onReadContactDataByIndex(final String szIndex) {

    Thread thread = new Thread("") {

        public void run() {
          
          try { sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
          
          if(m_nMaxCount > 6) {
	        for(int i=6;i<m_nMaxCount && bLoading;++i) {
        	 m_cur.moveToPosition(i);
		   items.get(i).dbID = m_cur.getLong(0);
		   items.get(i).Name = m_cur.getString(1);
		   items.get(i).Number = m_cur.getString(2);
		   
    			GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
            	InputStream is = contactctrl.openContactPhotoInputStream(items.get(i).getID());
            	Bitmap bitmap;
            	if ( is == null ) {
        			items.get(i).face = bitmapUnknown;
        		}
        		else {
            		bitmap = BitmapFactory.decodeStream( is );
            		items.get(i).face = bitmap;
        		}
			}
	      }
        }
	      };
	
        thread.start();

    }
    
    @Override
    protected void onPause() {
    	
    	bLoading = false;
    	
    	PopupStatus popStatus = PopupStatus.getInstance();
    	if(popStatus.bCountingDuplicateContacts 
    			|| popStatus.bDeleteContactsPopup 
    			|| popStatus.bMergeDuplicateContact
    			|| popStatus.bDeleteYesNoPopup
    			|| popStatus.bMergeYesNoPopup
    			) {
    		
    	} else {
    	
    	 if(m_cur != null ) {
     		m_cur.close();
         	m_cur=null; 
         	
    	 }
         if(dbmanager != null) {
          	 dbmanager.close();
          	 dbmanager = null;
    	 }
    	
    	}
     	
     	// Marks the merge dialog inactive, so the completion runnable does not cancel a dialog
     	// that is not on screen.
     	if(popStatus.bMergeDuplicateContact) {
     		popStatus.bMergeDlgActivate = false;
     	}
     	
    	super.onPause();
    	
    }
    
    @Override
    protected void onDestroy() {
    	
    	PopupStatus popStatus = PopupStatus.getInstance();
    	if(popStatus.bCountingDuplicateContacts 
    			|| popStatus.bDeleteContactsPopup 
    			|| popStatus.bMergeDuplicateContact
    			|| popStatus.bDeleteYesNoPopup
    			|| popStatus.bMergeYesNoPopup
    			) {
    		
    	} else {
    		if(dbmanager != null) {
    			dbmanager.close();
    		}

    		if(m_cur != null) {
    			m_cur.close();
		    	m_cur=null;
    		}
    	}
    	
    	super.onDestroy();
    }
     
    
    private Handler mHandler = null;
    
    /**
     * Builds a dialog with blur behind and a single-row number list. The list is shown through
     * SelectNumberDlgAdapter.
     */
    public void ShowOptionDlg() {
    	
      Dialog d = new Dialog(mContext);
      Window window = d.getWindow();
 
      window.setFlags(WindowManager.LayoutParams. FLAG_BLUR_BEHIND,
      WindowManager.LayoutParams. FLAG_BLUR_BEHIND);

      // dialog title 이름 설정
      d .setTitle(mContext.getString(R.string.select_default_number));
      // contentview 설정. 추가 한 xml 을 띄운다.
      d.setContentView(R.layout.select_default_number);
      

      ListView lv = (ListView) d.findViewById(R.id.container) ;
      ArrayList<SelectNumberItem> selectItems = new ArrayList<SelectNumberItem>(); 
      selectItems.add(new SelectNumberItem(0,"011000111",false ));
      
      SelectNumberDlgAdapter sAdapter = new SelectNumberDlgAdapter(mContext, R.layout.select_default_number_item, selectItems);
      lv.setAdapter(sAdapter);
      d.show();
    	
    }
    
    /**
     * Deletes the file, then writes the value as decimal text. An IOException is printed and
     * ignored, which can leave the file missing, so the next isFirstRun reports a first run.
     */
    public void saveAndroidContactLastModifiedTime(long nLastModifiedTime) {
   	
    	try {
    		
    		File f = new File(szSaveModifiedTimeFilePath);
    	       
            f.delete();
    		
			FileWriter fw = new FileWriter(szSaveModifiedTimeFilePath);
			
			if(fw != null) {
				
				String szTemp = String.format("%d", nLastModifiedTime);
				fw.write(szTemp);
				
				fw.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Reads up to 20 chars, enough for any long in decimal with its sign, and parses them with
     * Long.decode. An empty file, a missing file or unparsable text all return 0.
     */
    public long getSavedAndroidContactLastModifedTime() {
    	try {
			FileReader rw = new FileReader(szSaveModifiedTimeFilePath);
			
			if(rw != null) {
				
				char strTemp[] = new char[20];
				int nRead = rw.read(strTemp);
				if(nRead<=0) {
					rw.close();
					return 0;
				}
				String szTemp =  new String(strTemp).substring(0,nRead);
				
				rw.close();
				
				return Long.decode(szTemp);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return 0;
    }
    
    /**
     * Only the presence of the saved-time file is checked, not what it contains.
     */
    private boolean isFirstRun() {
    	
    	File path = new File(szSaveModifiedTimeFilePath);

    	if(!path.isFile()) {
    		return true;
    	}
    	
    	return false;
    	
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
        {
 		   	setLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	
        	setLandscape();
        } 
        
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onStart() {
    	
    	setLandscape();
    	
    	super.onStart();
    }
    
    /**
     * Acts only when no cursor is open. It creates the database manager if needed, queries all
     * contacts and records the row count. It does not touch the adapter.
     */
    protected void loadContactsData(int view_place) {
    	
    	if(m_cur == null) {
          if(dbmanager == null) {
            dbmanager = new DBManager(mContext);
        	dbmanager.loadDatabase();
          }
    		
          m_cur = dbmanager.getAllContactData();
          m_nMaxCount = m_cur.getCount();
       	  
    	}
    }

	/**
	 * Treats a display orientation of 1 as landscape. Landscape uses a 68-pixel bottom bar and
	 * 124x64 buttons, with a 65 left margin on every button but favorite. Portrait uses 81 pixels
	 * and 104x73 buttons, with a 15 margin on all four.
	 */
	public void setLandscape() {
		
		 boolean isLandscape = false;
	     
	     Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	     
	     if(display.getOrientation() == 1) {
	    	 isLandscape = true;
	     }
	     
	     if(isLandscape) {
	    	 
	    	 	 if(lyFind!=null)
	    		 lyFind.setBackgroundResource(R.drawable.contacts_directory_search_searchbar_nor_land);
	    	 
		    	LinearLayout lyBottom = (LinearLayout)findViewById(R.id.lyBottomMenu);
		    	ViewGroup.MarginLayoutParams  lyParam = (ViewGroup.MarginLayoutParams)lyBottom.getLayoutParams();
			
		    	lyParam.height = 68;
	    	 
			lyBottom.setLayoutParams(lyParam);
			
			ImageButton ibFavorite = (ImageButton)findViewById(R.id.ibFavorite);
			ImageButton ibGroup = (ImageButton)findViewById(R.id.ibGroup);
			ImageButton ibAdd = (ImageButton)findViewById(R.id.ibAdd);
			ImageButton ibMore = (ImageButton)findViewById(R.id.ibMore);
			
			ibFavorite.setBackgroundResource(R.drawable.address_book_favorite_land);
			ibGroup.setBackgroundResource(R.drawable.address_book_group_land);
			ibAdd.setBackgroundResource(R.drawable.address_book_add_land);
			ibMore.setBackgroundResource(R.drawable.address_book_more_land);
			
			ViewGroup.MarginLayoutParams lyParam1 = (ViewGroup.MarginLayoutParams)ibFavorite.getLayoutParams();
			lyParam1.height = 64;
			lyParam1.width = 124;
			ibFavorite.setLayoutParams(lyParam1);

			ViewGroup.MarginLayoutParams lyParam2 = (ViewGroup.MarginLayoutParams)ibGroup.getLayoutParams();
			
			lyParam2.leftMargin = 65;
			lyParam2.height = 64;
			lyParam2.width = 124;
			
			ibGroup.setLayoutParams(lyParam2);
			ibAdd.setLayoutParams(lyParam2);
			ibMore.setLayoutParams(lyParam2);
		
			// Keeps an open "more" menu in step with the new orientation.
			if(isMenu) {
	        	menuDlg.setOrientationMode(true);
	        }

	     } else {
	    	 if(lyFind!=null)
	    		 lyFind.setBackgroundResource(R.drawable.contacts_directory_search_searchbar_nor);	
	    
	    	LinearLayout lyBottom = (LinearLayout)findViewById(R.id.lyBottomMenu);
	    	ViewGroup.MarginLayoutParams  lyParam = (ViewGroup.MarginLayoutParams)lyBottom.getLayoutParams();
		
	    	lyParam.height = 81;
		
			lyBottom.setLayoutParams(lyParam);
			
			ImageButton ibFavorite = (ImageButton)findViewById(R.id.ibFavorite);
			ImageButton ibGroup = (ImageButton)findViewById(R.id.ibGroup);
			ImageButton ibAdd = (ImageButton)findViewById(R.id.ibAdd);
			ImageButton ibMore = (ImageButton)findViewById(R.id.ibMore);
			
			ibFavorite.setBackgroundResource(R.drawable.address_book_favorite);
			ibGroup.setBackgroundResource(R.drawable.address_book_group);
			ibAdd.setBackgroundResource(R.drawable.address_book_add);
			ibMore.setBackgroundResource(R.drawable.address_book_more);
			
			ViewGroup.MarginLayoutParams lyParam1 = (ViewGroup.MarginLayoutParams)ibFavorite.getLayoutParams();
			lyParam1.height = 73;
			lyParam1.width = 104;

			ViewGroup.MarginLayoutParams lyParam2 = (ViewGroup.MarginLayoutParams)ibGroup.getLayoutParams();
			lyParam2.leftMargin = 15;
			lyParam2.height = 73;
			lyParam2.width = 104;
			
			ibFavorite.setLayoutParams(lyParam2);
			ibGroup.setLayoutParams(lyParam2);
			ibAdd.setLayoutParams(lyParam2);
			ibMore.setLayoutParams(lyParam2);
			
			if(isMenu) {
	        	menuDlg.setOrientationMode(false);
	        }
	     }
	}
	
	/**
	 * Closes the cursor first, so that the Handler's loadContactsData opens a fresh query. The
	 * redraw then runs when the Handler processes the queued message.
	 */
	public void RedrawList()
	{
		
	    if(m_cur!=null) {
	      	 m_cur.close();
	      	 m_cur=null;    		 
	       }
	       
		 Message msg1 = 	mHandler.obtainMessage();
		 Bundle b1= new Bundle();
		 b1.putBoolean("_redrawlist", true);
		msg1.setData(b1);
		mHandler.sendMessage(msg1);
	}
	
	/**
	 * Walks all rows and compares each with the previous one. Equal name and group, confirmed by
	 * the controller, adds one to the counted number and to the run length. At the end of a run
	 * longer than one, the count is cut back to one per group. For example, rows A, A, A add 2,
	 * and the correction subtracts 1, leaving 1.
	 */
	protected void CheckContacts() {

	    duplicateCountingThread = new Thread("") {

	        public void run() {
	          
	        	Cursor cur = dbmanager.getAllContactData();
	        	cur.moveToFirst();
	        	
	        	PopupStatus popStatus = PopupStatus.getInstance();
	        	popStatus.nCountingMax = cur.getCount();
	        	
	        	int nCount = 0;
	        	String szNameTemp = "";
	        	int nDBIDTemp = 0;
	        	int nGroupIDTemp = -1;
	        	GoogleContactDBCtrl contactCtrl= new GoogleContactDBCtrl(mContext);
	        	
	        	// The loop runs while the flag is set, so the 100% runnable or a reset can stop
	        	// it.
	        	while(popStatus.bCountingDuplicateContacts) {
		        	
		    		String szName = cur.getString(1);
		    		int nDBID = cur.getInt(0);
		    		
		    		int nGroupID = cur.getInt(6);
		    		if(szNameTemp.equals(szName) && nGroupID==nGroupIDTemp) {
		    			
		    			if(contactCtrl.isContactDuplicated(dbmanager, nDBIDTemp, nDBID)) {
		    				popStatus.nCountedNum++;
			    			nCount++;
		    			}
		    		} else {
		    			if(nCount > 1) {
		    				popStatus.nCountedNum = popStatus.nCountedNum - nCount+1;
		    			}
		    			nCount = 0;
		    		}

		    		szNameTemp = szName;
		    		nDBIDTemp = nDBID;
		    		nGroupIDTemp = nGroupID;
	
			    	popStatus.nCountingPos++;
					Message msg1 = 	mHandler.obtainMessage();
					Bundle b1= new Bundle();
					b1.putBoolean("_countingduplicate", true);
					b1.putInt("max_num", popStatus.nCountingMax);
					b1.putInt("counted_num", popStatus.nCountingPos);
					msg1.setData(b1);
					mHandler.sendMessage(msg1);
		    		
		    		if(!cur.moveToNext()) break;
		    	}
	        	// A run still open at the end is cut back to one as well.
	        	if(nCount > 1) {
	        		popStatus.nCountedNum = popStatus.nCountedNum - nCount+1;
	        	}
	        	
	        	if(cur!=null) cur.close();
	        }
	    };

	    duplicateCountingThread.start();

	}
	
	/**
	 * Gathers the ids of consecutive duplicates, adding the previous id on the first match. It
	 * merges them when a different row ends the run. For example, ids 10 "Kim", 11 "Kim", 12 "Lee"
	 * give [10, 11] at 11, and that pair is merged at 12. A merge that throws sets margeBreaked
	 * and leaves the loop.
	 */
	protected void MergeContact() {

	    mergeDuplicateContactThread = new Thread("") {

	        public void run() {
	          
	        	// Opens the database if it is not open. onPause keeps it open while this flag is
	        	// set, but this covers a pause that closed it beforehand.
	        	if(dbmanager == null) {
		          dbmanager = new DBManager(mContext);
		        	dbmanager.loadDatabase();
		          }
	        	
	        	Cursor cur = dbmanager.getAllContactData();
	        	ArrayList<DBManager.MyInt> arDBID = new ArrayList<DBManager.MyInt>();
	        	cur.moveToFirst();
	        	
	        	PopupStatus popStatus = PopupStatus.getInstance();
	        	popStatus.nMergingMax = cur.getCount();
	        	
	        	int nCount = 0;
	        	String szNameTemp = "";
	        	int nDBIDTemp = 0;
	        	int nGroupIDTemp = -1;
	        	
	        	GoogleContactDBCtrl contactCtrl= new GoogleContactDBCtrl(mContext);
	        	
	        	do {
	        		// Each row is processed only while the merge flag is set. Once it is cleared,
	        		// the remaining rows are stepped over without work.
	        		if(popStatus.bMergeDuplicateContact) {
		        	
		    		String szName = cur.getString(1);
		    		
		    		int nDBID = cur.getInt(0);
		    		
		    		int nGroupID = cur.getInt(6);
		    		if(szNameTemp.equals(szName) && nGroupID==nGroupIDTemp) {
		    			
		    			if(contactCtrl.isContactDuplicated(dbmanager, nDBIDTemp, nDBID)) {
		    				
		    				if(nCount == 0) {
		    					arDBID.add(new DBManager.MyInt(nDBIDTemp));
		    				}
		    				
		    				arDBID.add( new DBManager.MyInt(nDBID));
		    				nCount++;
		    			}
		    		} else {
		    			
		    			if(nCount > 0) {
		    				try {
		    					//조건 확인후 머지
		    					contactCtrl.margeContacts(arDBID);
		    				}
		    				catch(Exception e) {
		    					e.printStackTrace();
		    					margeBreaked = true;
		    					arDBID.clear();
		    					break;
		    				}
		    				
		    				arDBID.clear();
		    				popStatus.nMergeingCountedNum++;
		    			}
		    			nCount = 0;
		    		}

		    		szNameTemp = szName;
		    		nDBIDTemp = nDBID;
		    		nGroupIDTemp = nGroupID;
	
			    	popStatus.nMergingPos++;
					Message msg1 = 	mHandler.obtainMessage();
					Bundle b1= new Bundle();
					b1.putBoolean("_mergingduplicate", true);
					b1.putInt("max_num", popStatus.nMergingMax);
					// The full count is sent only after the loop and the last merge.
					b1.putInt("counted_num", Math.min(popStatus.nMergingPos, popStatus.nMergingMax - 1));
					msg1.setData(b1);
					mHandler.sendMessage(msg1);
	        		}
		    	} while(cur.moveToNext());
	        	
	        	// Merges the run that was still open when the cursor ran out. The final progress
	        	// message is sent only after it.
	        	if(popStatus.bMergeDuplicateContact && arDBID.size() > 0) {
					try {
						contactCtrl.margeContacts(arDBID);
						popStatus.nMergeingCountedNum++;
					}
					catch(Exception e) {
						e.printStackTrace();
						margeBreaked = true;
					}
					arDBID.clear();
	        	}
	        	
	        	// Sets the position to the maximum and sends the only 100% message. The Handler
	        	// then closes the dialog and reports the merged-group count.
	        	if(popStatus.bMergeDuplicateContact) {
	        		popStatus.nMergingPos = popStatus.nMergingMax;
	        		Message msgEnd = mHandler.obtainMessage();
	        		Bundle bEnd = new Bundle();
	        		bEnd.putBoolean("_mergingduplicate", true);
	        		bEnd.putInt("max_num", popStatus.nMergingMax);
	        		bEnd.putInt("counted_num", popStatus.nMergingPos);
	        		msgEnd.setData(bEnd);
	        		mHandler.sendMessage(msgEnd);
	        	}
	        	
				
	        	if(cur!=null) cur.close();
	        }
	    };

	    mergeDuplicateContactThread.start();

	}
}
