/*
 * Shows the detail screen for one contact, chosen by the raw contact ID in the launching intent,
 * and wires the actions offered on it. onCreate reads the contact once through GoogleContactDBCtrl
 * into pd and builds the photo, favorites star, phone, email, minihompy, homepage, group, birthday
 * and text rows from it, then attaches listeners for calling, SMS, email, browsing, editing,
 * sharing by SMS and deleting. Each phone row can expand an action row through
 * ClickPlipPlopButton, which keeps bOpenPhoneButton in step with the children of lyPhone. Edit
 * results come back through onActivityResult and are passed on to the caller, and the delete
 * confirmation state lives in the PopupStatus singleton so onResume can rebuild the dialog.
 * setMode restyles the bars by display rotation, and a SIM copy or move path runs through the
 * managed dialogs.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.Address_Add.NUMBER_KIND;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_check_list_popup2;
import skt.contact.util.PublicAPI;
import skt.contact.util.StaticSet;

/**
 * Activity that needs an "_ID" string extra that Integer.decode can read; without it onCreate
 * throws before any view is filled.
 */
public class Contact_View extends Activity {
    
	/**
	 * Managed dialog IDs passed to showDialog and resolved in onCreateDialog: 0 and 1 ask about
	 * data loss before a SIM copy or move, and 2 to 4 announce that an action finished.
	 */
	private static final int COPY_NOTIFICATION_DATA_LOSS_DIALOG = 0;
	private static final int MOVE_NOTIFICATION_DATA_LOSS_DIALOG = 1;
	private static final int COPY_COMPLETED_DIALOG = 2;
	private static final int MOVE_COMPLETED_DIALOG = 3;
	private static final int DELETE_COMPLETED_DIALOG = 4;
    
    /**
     * Request code for the Address_Add editor; onActivityResult acts only on results that carry
     * it.
     */
    public static final int REQUEST_CONTACT_EDIT				= 1;
    
    Uri mUri;
    
    /**
     * True while pd.nDBID is stored among the favorites rows; set in onCreate and flipped by the
     * star's click listener.
     */
    Boolean bFavorites = false;
    
    /**
     * Favorites store; onCreate searches it and the star listener inserts into it and deletes from
     * it.
     */
    private FavoritesManager f_dbmanager;
    private ArrayList<FavoritesManager.Favorites_Data> fdata;
    /**
     * Cap on favorites rows: at 42 or more the star shows FavoritesExcessPopup instead of
     * inserting.
     */
    private int nFDBCountMax = 42;
    
    public LinearLayout			lyPhone;
    /**
     * These arrays hold one slot per phone row, sized for five rows and enlarged in onCreate for a
     * contact with more. Slot i belongs to the i-th
     * entry of pd.arPhoneNumber.
     */
    public boolean[]			bOpenPhoneButton = new boolean[5];
    /**
     * Expand button of each phone row, found again by identity search when a row is clicked.
     */
    public View[]				vIndexPhone = new View[5];
    /**
     * Number of phone rows built in onCreate; the click listeners scan the index arrays only up to
     * this bound.
     */
    public int					nPhoneMax = 0;
    /**
     * Raw contact ID decoded from the "_ID" extra; delete and SIM move act only when it is not -1.
     */
    public int					nRawID = 0;
    public View[]				vIndexCall = new View[5];
    public View[]				vIndexTvCall = new View[5];
    public View[]				vIndexSMS = new View[5];
    /**
     * Check-list dialog used to choose which numbers, emails and homepages go into a shared SMS.
     */
    private nate_check_list_popup2 selectPhonenumberToSendDlg = null;
    /**
     * True only while the send-selection dialog is open, so setMode reorients that dialog only
     * when it exists.
     */
    private boolean bPopupShow = false;
    /**
     * Latest delete confirmation dialog; onResume checks it so it does not open a second one while
     * this one is visible.
     */
    private nate_alarm mDeleteDlg = null;
    
    /**
     * Contact data loaded once in onCreate; every row and listener reads from this object.
     */
    private GoogleContactDBCtrl.PERSON_DATA pd;
    
    private LayoutInflater vi;
    
    private Context mContext;
    
    private PublicAPI commonAPI;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	        
        try {
			// With "Cy_Login" set, the editor opens at once for the contact and group kept in
			// StaticSet, not for this intent's "_ID". A null extras bundle throws here, and the
			// catch lets creation go on.
			if (((Bundle)getIntent().getExtras()).getBoolean("Cy_Login")) {
				Intent intent = new Intent(Contact_View.this, Address_Add.class);
				intent.putExtra("_ID", String.format("%d", StaticSet.nRawID));
			    intent.putExtra("_IS_EDIT", true);
			    intent.putExtra("_GROUP_ID", StaticSet.nGroupID);
			    intent.putExtra("Cy_Login", true);
			    intent.putExtra("BackPress", false);
				startActivityForResult(intent, REQUEST_CONTACT_EDIT);
			}
        } catch(Exception e) {
        	
        }
        
        try {
			// Same jump to the editor for a "BackPress" launch, with the two flags reversed; any
			// exception is only logged.
			if (((Bundle)getIntent().getExtras()).getBoolean("BackPress")) {
				Intent intent = new Intent(Contact_View.this, Address_Add.class);
				intent.putExtra("_ID", String.format("%d", StaticSet.nRawID));
			    intent.putExtra("_IS_EDIT", true);
			    intent.putExtra("_GROUP_ID", StaticSet.nGroupID);
			    intent.putExtra("Cy_Login", false);
			    intent.putExtra("BackPress", true);
				startActivityForResult(intent, REQUEST_CONTACT_EDIT);
			}
        } catch(Exception e) {
        	Log.e("Exception", e.toString());
        }
        
        // The layout has to be set before setMode, which looks up its views by ID.
        setContentView(R.layout.contact_view);
    
        mContext = this;
        
        commonAPI = new PublicAPI();
        
        setMode();
        
        // Every row starts collapsed; ClickPlipPlopButton treats a true slot as "action row is
        // shown".
        for(int i = 0; i < 5; i++) {
        	bOpenPhoneButton[i] = false;
        }
        // intent로부터 ID를 취득, view에 필요한 데이터를 꺼냄
        Intent intent = getIntent();
        
        String ID = intent.getStringExtra("_ID");
        
        // Integer.decode also accepts hex with "0x" or "#" and octal with a leading zero, so "010"
        // gives 8; a null or malformed extra throws NumberFormatException.
        nRawID = Integer.decode(ID);
        
        GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
        pd = contactCtrl.getContactData(nRawID);
        // Grows the per-row arrays when the contact has more than five numbers, for example seven
        // numbers give arrays of length 7, so indexing by row stays in range.
        if(pd.arPhoneNumber.size() > bOpenPhoneButton.length) {
        	bOpenPhoneButton = new boolean[pd.arPhoneNumber.size()];
        	vIndexPhone = new View[pd.arPhoneNumber.size()];
        	vIndexCall = new View[pd.arPhoneNumber.size()];
        	vIndexSMS = new View[pd.arPhoneNumber.size()];
        }
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 사진 
		
        ImageView imageView = (ImageView) findViewById(R.id.ivPhoto);
        
        GoogleContactDBCtrl ctrlImage = new GoogleContactDBCtrl(mContext);
        
        // Reads the photo by raw ID; when there is no stream the bundled unknown-avatar image is
        // shown.
        InputStream image = ctrlImage.openContactPhotoInputStream(Integer.decode(ID));
        if(image == null) {
        	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
        	imageView.setImageBitmap(bm);
        } else {
        	Bitmap bm = BitmapFactory.decodeStream(image);
        	imageView.setImageBitmap(bm);
        }
        
////////////////////////////////////////////////////////////////////////////////////////////////////////////        
        f_dbmanager = new FavoritesManager(this);
        fdata = new ArrayList<FavoritesManager.Favorites_Data>();
        // The list returned by the manager replaces the empty one made on the line before.
        fdata = f_dbmanager.selectDB_Data();
        
        final ImageView ivFavorites = (ImageView) findViewById(R.id.ivFavorites);
        // The i-th favorite's number column is compared, as a string, with pd.nDBID; the first
        // match marks the contact as a favorite.
        for (int i = 0; i < fdata.size(); i++) {
        	if (f_dbmanager.selectDB_Num(i).equals(String.valueOf(pd.nDBID))) {
        		bFavorites = true;
        		break;
        	}
        }

        ivFavorites.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				// Each tap opens DBManager to fetch the person's stored fields, which fill a new
				// favorites row, and closes it at the end of the click.
				DBManager dbmanager = new DBManager(mContext);
				dbmanager.loadDatabase();
				
				DBManager.DBData db = dbmanager.getPersonData(pd.nDBID);
				
				int nFDBCount = f_dbmanager.getCount();
				
				if (bFavorites == false) {
					// When the store is full the star stays off and only the notice is shown.
					if (nFDBCount >= nFDBCountMax) {
						FavoritesExcessPopup();
						bFavorites = false;
						ivFavorites.setBackgroundResource(R.drawable.contacts_directory_detail_img_nonfovorite);
					} else {
						// All six fields are stored as strings; String.valueOf writes a null field
						// as the text "null".
						f_dbmanager.insertDB(String.valueOf(db._dbid),String.valueOf(db._picid), String.valueOf(db._name), String.valueOf(db._number), String.valueOf(db._email), String.valueOf(db._miniid));
						nFDBCount += 1;
		        		bFavorites = true;
		        		ivFavorites.setBackgroundResource(R.drawable.contacts_directory_detail_img_fovorite);
					}
	        	} else {
	        		// Removal uses pd.nDBID as the key, the same value the onCreate search
	        		// compares against.
	        		f_dbmanager.deleteFavoritesByNum(String.valueOf(pd.nDBID));
		        	ivFavorites.setBackgroundResource(R.drawable.contacts_directory_detail_img_nonfovorite);
		        	bFavorites = false;
		        	nFDBCount -= 1;
	        	}
				dbmanager.close();
			}        	
        });
        
		// Sets the star icon to match the state found in the search above.
		if (bFavorites == false) {
			ivFavorites.setBackgroundResource(R.drawable.contacts_directory_detail_img_nonfovorite);
		} else {
			ivFavorites.setBackgroundResource(R.drawable.contacts_directory_detail_img_fovorite);
		}
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 이름        
        TextView tvName = (TextView)findViewById(R.id.tvName);
        tvName.setText(pd.szName);

////////////////////////////////////////////////////////////////////////////////////////////////////////////// 전화번호
        lyPhone = (LinearLayout)findViewById(R.id.lyPhoneNumber);
        		
        vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // One inflated row per number, labelled by its kind; a kind that is not listed keeps the
        // layout's default label text.
        for(int i = 0; i < pd.arPhoneNumber.size(); i++) {
        	View v = vi.inflate(R.layout.contact_view_phone_number_1, null);
        	
        	TextView tvNumberKind = (TextView)v.findViewById(R.id.tvNumberKind);
        	if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_CELLPHONE) {
        		tvNumberKind.setText(getString(R.string.handphone));
        	} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_HOME) {
        		tvNumberKind.setText(getString(R.string.fax));
        	} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_LANDLINE) {
        		tvNumberKind.setText(getString(R.string.landline));
        	} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_OFFICE) {
        		tvNumberKind.setText(getString(R.string.office));
        	} else if(pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_OTHER) {
        		tvNumberKind.setText(getString(R.string.other));
        	}
        	
        	TextView tvPhoneNumber = (TextView)v.findViewById(R.id.tvPhoneNumber);
        	// The hyphenated form is only for display; calls and SMS read the raw szNumber from
        	// pd.
        	String szPhoneNumber = commonAPI.getNumberWithHyphen(pd.arPhoneNumber.get(i).szNumber);
        	tvPhoneNumber.setText(szPhoneNumber);
        			
        	ImageButton ivPlipPlop = (ImageButton)v.findViewById(R.id.ibPlipPlop);
        	// Storing the button at index i lets the listener recover the row index by comparing
        	// view identity.
        	vIndexPhone[i] = ivPlipPlop;
        	nPhoneMax++;
        	ivPlipPlop.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int k = 0;
        			// After the scan k is the clicked row; it would equal nPhoneMax only for a
        			// view that was never stored.
        			for(k = 0; k < nPhoneMax; k++) {
        				if(v == vIndexPhone[k]) {
        					break;
        				}
        			}
					ClickPlipPlopButton(k);
				}
			});
        	
        	lyPhone.addView(v);
        }
        // The first number starts expanded, so its call and SMS buttons are visible at once.
        if(pd.arPhoneNumber.size() > 0) {
        	ClickPlipPlopButton(0);
        }
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 이메일
        
        LinearLayout lyEmail = (LinearLayout)findViewById(R.id.lyEmail);
        
        // One row per address; a tap reads the address back from the row rather than from pd.
        for(int i = 0; i < pd.arEmail.size(); i++) {
        	View v = vi.inflate(R.layout.contact_view_email, null);
        	
        	TextView tv = (TextView)v.findViewById(R.id.tvEmail);
        	tv.setText(pd.arEmail.get(i));
        	
        	lyEmail.addView(v);
        	
        	ImageButton ibEmail = (ImageButton)v.findViewById(R.id.ibEmail);
        	ibEmail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Relies on the button and its address text sharing the same LinearLayout
					// parent in the email row layout.
					LinearLayout ly = (LinearLayout)v.getParent();
					TextView tv = (TextView)ly.findViewById(R.id.tvEmail);
					String szEmail = tv.getText().toString();
					commonAPI.RunEmailSend(mContext, szEmail);
				}
			});
        }
 ////////////////////////////////////////////////////////////////////////////////////////////////////////////// 미니홈피 ID
       
        LinearLayout lyMiniHompy = (LinearLayout)findViewById(R.id.lyMinihompy);
             
        // The minihompy row is added only for a non-empty ID; szMiniID must be non-null here.
        if(pd.szMiniID.length() > 0) {
        	View v = vi.inflate(R.layout.contact_view_minihompy, null);
        	
        	lyMiniHompy.addView(v);

        	ImageButton ibMiniHompi = (ImageButton)v.findViewById(R.id.ibMinihompy);
        	ibMiniHompi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonAPI.RunMinihompy(mContext, pd.szMiniID);
				}
			});
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////// 홈페이지
        
        LinearLayout lyHompy = (LinearLayout)findViewById(R.id.lyHompy);
        
        for(int i = 0; i < pd.arHomepage.size(); i++) {
        	// Null and empty homepage entries get no row.
        	if(pd.arHomepage.get(i) != null) {
	        	if(pd.arHomepage.get(i).length() > 0) {
		        	View v = vi.inflate(R.layout.contact_view_hompy, null);

		        	lyHompy.addView(v);
		        	
		        	TextView tv = (TextView)v.findViewById(R.id.tvHompy);
		        	tv.setText(pd.arHomepage.get(i));
		        	
		        	ImageButton ibHompi = (ImageButton)v.findViewById(R.id.ibPlipPlop);
		        	ibHompi.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LinearLayout ly = (LinearLayout)v.getParent();
							TextView tv = (TextView)ly.findViewById(R.id.tvHompy);
							String sztemp = tv.getText().toString();
							if(sztemp.length() > 7) {
								if(sztemp.startsWith("http://") || sztemp.startsWith("https://")) {
									
								} else {
									sztemp = "http://" + sztemp;
								}
							} else {
								sztemp = "http://" + sztemp;
							}
							commonAPI.RunBrowser(mContext, sztemp);
						}
					});
	        	}
        	}
        }
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 그룹
        
        TextView tvGroup = (TextView)findViewById(R.id.tvGroup);
        // A contact in no group shows the group_none label; otherwise the name comes from
        // GroupManager.
        if(pd.nGroupID == GroupItem.GROUP_NONE_ID) {
       		tvGroup.setText(getResources().getString(R.string.group_none));
        } else {
            GroupManager gManager = new GroupManager(mContext);
            // The item returned for pd.nGroupID is used directly, so the ID must exist in
            // GroupManager.
            tvGroup.setText(gManager.getGroupItemByID(pd.nGroupID).getGroupName());
        }
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 생일
        
        TextView tvBirthday = (TextView)findViewById(R.id.tvBirthday);
        // Any zero date part or an empty calendar string blanks the field; otherwise year 1990,
        // month 5, day 3 show as "1990 - 5 - 3 (calendar)" with no zero padding.
        if((pd.nBirthYear == 0 || pd.nBirthMonth == 0 || pd.nBirthDay == 0) || "".equals(pd.szBirthCalendar)) {
        	tvBirthday.setText("");
        } else {
        	tvBirthday.setText(pd.nBirthYear + " - " + pd.nBirthMonth + " - " + pd.nBirthDay + " (" + pd.szBirthCalendar + ")" );
        } 
       
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 주소
        
        TextView tvAddress = (TextView)findViewById(R.id.tvAddress);
        tvAddress.setText(pd.szAddress);
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 회사
        TextView tvCompany = (TextView)findViewById(R.id.tvCompany);
        tvCompany.setText(pd.szCompany);
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 부서
        TextView tvTeam = (TextView)findViewById(R.id.tvTeam);
        tvTeam.setText(pd.szTeam);
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 직위
        TextView tvPosition = (TextView)findViewById(R.id.tvPosition);
        tvPosition.setText(pd.szPosition);
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 메모
        TextView tvMemo = (TextView)findViewById(R.id.tvMemo);
        tvMemo.setText(pd.szMeno);
        
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 버튼
        Button btPre = (Button)findViewById(R.id.btPre);
        btPre.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Contact_View.this.finish();
			}
		});
        
        Button btEdit = (Button)findViewById(R.id.btEdit);
        btEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the editor for this contact and also stores its ID and group in StaticSet,
				// which a later launch with Cy_Login or BackPress reads to reopen the same editor.
				Intent intent = new Intent(mContext, Address_Add.class);
				intent.putExtra("_ID", String.format("%d", nRawID));
			    intent.putExtra("_IS_EDIT", true);
			    intent.putExtra("_GROUP_ID", pd.nGroupID);
			    StaticSet.nRawID = nRawID;
			    StaticSet.nGroupID = pd.nGroupID;
				startActivityForResult(intent, REQUEST_CONTACT_EDIT);
			}
		});
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 발송
        
        ImageButton ibSendPhoneNumber = (ImageButton)findViewById(R.id.ibSendPhoneNumber);
        ibSendPhoneNumber.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Counts every phone, email and homepage entry, including empty homepages that had
				// no row; with zero items only a toast is shown.
				if ((pd.arPhoneNumber.size()+pd.arEmail.size()+pd.arHomepage.size())==0) {
					Toast.makeText(mContext, getString(R.string.noSendData), Toast.LENGTH_LONG).show();
				} else {
					// With exactly one item the message is built at once with no selection dialog;
					// the email and homepage headings are always added, even when those lists are
					// empty.
					if((pd.arPhoneNumber.size()+pd.arEmail.size()+pd.arHomepage.size()) == 1) {
				        String szTemp = getString(R.string.name)+":"+pd.szName+"\n";
				        szTemp = szTemp + "\n" + getString(R.string.number)+":";
						int i, nPos = 0, nNo = 0;
						for(i = 0; i < pd.arPhoneNumber.size(); i++) {
							if ( i == 0 ) {
								nNo++;
								szTemp = szTemp + pd.arPhoneNumber.get(i).szNumber;
							} else {
								// A comma goes in front of an item only once an earlier item has
								// been written, tracked by nNo.
								szTemp = szTemp + ((nNo>0) ? ", " : "") +pd.arPhoneNumber.get(i).szNumber;
								nNo++;
							}
							nPos++;
						}
						nNo = 0;
						szTemp = szTemp + "\n" + getString(R.string.email)+":\n";
						if (pd.arEmail.size()>0) {
							for(i = 0; i < pd.arEmail.size(); i++) {
								if (i == 0) {
									nNo++;
									szTemp = szTemp + pd.arEmail.get(i);
								} else {
									szTemp = szTemp + ((nNo>0) ? ", " : "") +pd.arEmail.get(i);
									nNo++;
								}
								nPos++;
							}
						}
						nNo = 0;
						szTemp = szTemp + "\n" + getString(R.string.homepage)+":\n";
						if (pd.arHomepage.size()>0) {
							for (i=0; i<pd.arHomepage.size(); i++) {
								if ( i==0 ) {
									nNo++;
									szTemp+=pd.arHomepage.get(i);
								} else {
									szTemp+= ", "+pd.arHomepage.get(i);
									nNo++;
								}
								nPos++;
							}
						}
						// An empty recipient leaves the choice of number to the SMS screen; only
						// the body is filled.
						commonAPI.RunSmsSend(mContext, "", szTemp);
					} else	{
						// Items are added in the order phones, emails, homepages; the dialog's
						// bCheckPos array is indexed in that same order.
						selectPhonenumberToSendDlg = new nate_check_list_popup2(mContext);
						selectPhonenumberToSendDlg.setTitleText(getString(R.string.select_item_to_send));
						int i; 
						for (i=0; i<pd.arPhoneNumber.size(); i++) {
							selectPhonenumberToSendDlg.addItem(NumberKindToString(pd.arPhoneNumber.get(i).eKind), pd.arPhoneNumber.get(i).szNumber);
						}
						for(i = 0; i < pd.arEmail.size(); i++) {
							selectPhonenumberToSendDlg.addItem(getString(R.string.email), pd.arEmail.get(i));
						}
						for (i=0; i<pd.arHomepage.size(); i++) {
							selectPhonenumberToSendDlg.addItem(getString(R.string.homepage), pd.arHomepage.get(i));
						}
						selectPhonenumberToSendDlg.show();						
						bPopupShow = true;
						selectPhonenumberToSendDlg.btYes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
							    String szTemp = getString(R.string.name)+":"+pd.szName;
							    szTemp = szTemp + "\n" + getString(R.string.number)+":";
								// nPos runs across all three lists: with two phones, one email and
								// one homepage, positions 0 and 1 are phones, 2 is the email and 3
								// is the homepage.
								int nPos = 0, nNo = 0;
								int i;
								for( i = 0; i < pd.arPhoneNumber.size(); i++) {
									if(selectPhonenumberToSendDlg.bCheckPos[nPos]) {
										// An unchecked first item leaves nNo at zero, so the first
										// checked item after it gets no comma before it.
										if ( i == 0 ) {
											nNo++;
											szTemp = szTemp + pd.arPhoneNumber.get(i).szNumber;
										} else {
											szTemp = szTemp + ((nNo>0) ? ", ":"") +pd.arPhoneNumber.get(i).szNumber;
											nNo++;
										}							     
								    }
								    nPos++;
								}
								nNo = 0; 
								// Unlike the single-item path, a heading is added only when its
								// list is non-empty.
								if (pd.arEmail.size()>0) {
									szTemp = szTemp + "\n" + getString(R.string.email)+":\n";
									for(i = 0; i < pd.arEmail.size(); i++) {
										if(selectPhonenumberToSendDlg.bCheckPos[nPos]) {
											if (i == 0) {
												nNo++;
												szTemp = szTemp + pd.arEmail.get(i);
											} else {
												szTemp = szTemp + ((nNo>0) ? ", " : "") +pd.arEmail.get(i);
												nNo++;
											}
										}
										nPos++;
									}
								}
								nNo = 0;
								if (pd.arHomepage.size()>0) {
									szTemp = szTemp + "\n" + getString(R.string.homepage)+":\n";
									for (i=0; i<pd.arHomepage.size(); i++) {
										if ( selectPhonenumberToSendDlg.bCheckPos[nPos] ) {
											if ( i==0 ) {
												nNo++;
												szTemp+=pd.arHomepage.get(i);
											} else {
												szTemp+= ((nNo>0) ? ", " : "") +pd.arHomepage.get(i);
												nNo++;
											}
										}
										nPos++;
									}
								}
								commonAPI.RunSmsSend(mContext, "", szTemp);
								// Closes the dialog and clears bPopupShow so setMode stops
								// reorienting it.
								selectPhonenumberToSendDlg.cancel();
								bPopupShow = false;
							}
						});
						selectPhonenumberToSendDlg.btNo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								selectPhonenumberToSendDlg.cancel();
								bPopupShow = false;
							}
						});
					}
				}
			}
		});
        
////////////////////////////////////////////////////////////////////////////////////////////////////////////// 삭제
        
        ImageButton ibDel = (ImageButton)findViewById(R.id.ibDelete);
        ibDel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirmation is shown only for a valid raw ID.
				if(nRawID != -1) {
					final nate_alarm deleteDlg = new nate_alarm(mContext);

					deleteDlg.setButtonStyle(2);
					deleteDlg.setTitleText(getString(R.string.contact_delete));
					deleteDlg.setMsgText(getString(R.string.sure_to_delete));
					if(deleteDlg.isShowing() != true) {
						deleteDlg.show();
					}
					// The shared flag records that a delete confirmation is open, so onResume can
					// rebuild it if this dialog is gone.
					PopupStatus popStatus = PopupStatus.getInstance();
					popStatus.bDeleteYesNoPopup = true;
					mDeleteDlg = deleteDlg;
					deleteDlg.btYes.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
							// After deleting, the result carries
							// "contact_view.address_change_status" = true so the caller can
							// refresh before this screen finishes.
							contactCtrl.deleteRawContact(nRawID, false);
							Toast.makeText(mContext, mContext.getString(R.string.contact_deleted), Toast.LENGTH_LONG).show();
							Intent outData = new Intent();
							outData.putExtra("contact_view.address_change_status", true);
							((Activity)mContext).setResult(Activity.RESULT_OK, outData);
							((Activity)mContext).finish();
							deleteDlg.cancel();
    						PopupStatus popStatus = PopupStatus.getInstance();
    						popStatus.bDeleteYesNoPopup = false;
						}
					});
					deleteDlg.btNo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							deleteDlg.cancel();
							PopupStatus popStatus = PopupStatus.getInstance();
							popStatus.bDeleteYesNoPopup = false;
						}
					});
				}
			}
		});
        
        super.onCreate(savedInstanceState);
    }
    
	/**
	 * Shows a short toast with the given string resource, centered on the screen.
	 */
	private void showToastMessage(int resourceID) {
		Toast toast = Toast.makeText(this, null, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		toast.setText(resourceID);
		toast.show();
    }	
	
    /**
     * Gives the same labels as the phone rows in onCreate; a kind not listed returns an empty
     * string.
     */
    public String NumberKindToString(NUMBER_KIND eKind) {
		if(eKind == NUMBER_KIND.NUMBER_CELLPHONE) {
			return getString(R.string.handphone);
		} else if(eKind == NUMBER_KIND.NUMBER_FAX_HOME) {
			return getString(R.string.fax);
		} else if(eKind == NUMBER_KIND.NUMBER_LANDLINE) {
			return getString(R.string.landline);
		} else if(eKind == NUMBER_KIND.NUMBER_OFFICE) {
			return getString(R.string.office);
		} else if(eKind == NUMBER_KIND.NUMBER_OTHER) {
			return getString(R.string.other);
		}		
		return "";
	}
    
	 /**
	  * Toggles the call/SMS row under phone row nPos. A phone row sits at child index nPos + 1
	  * plus the number of open rows before it, which means one child of lyPhone comes ahead of the
	  * first phone row, and its action row goes one index later. With rows 0 and 2 open, toggling
	  * row 3 works at index 3 + 2 + 2 = 7.
	  */
	 public void ClickPlipPlopButton(int nPos) {
     	if(bOpenPhoneButton[nPos] == true) {
     		int nRemoveIndex = nPos + 2;
     		int nOpenIndex = 0;
     		for(nOpenIndex = 0; nOpenIndex < nPos; nOpenIndex++) {
     			if(bOpenPhoneButton[nOpenIndex] == true) {
     				nRemoveIndex++;
     			}
     		}
     		// Removal uses the same index formula as insertion, so the flags must match the views
     		// actually in lyPhone.
     		lyPhone.removeViewAt(nRemoveIndex);
     		bOpenPhoneButton[nPos] = false;
     		vIndexPhone[nPos].setBackgroundResource(R.drawable.contacts_directory_detail_bt_expand2_nor);
     		return;
     	} else {
     		vIndexPhone[nPos].setBackgroundResource(R.drawable.contacts_directory_detail_bt_expand1_nor);
     	}

     	int nAddIndex = nPos + 2;
     	int nOpenIndex = 0;
     	for(nOpenIndex = 0; nOpenIndex < nPos; nOpenIndex++) {
     		if(bOpenPhoneButton[nOpenIndex] == true) {
     			nAddIndex++;
     		}
     	}

     	// New action row for this number, inserted right after its phone row.
     	View vNew = vi.inflate(R.layout.contact_view_phone_number_2, null);
     	lyPhone.addView(vNew, nAddIndex);

     	ImageButton ibCall = (ImageButton)vNew.findViewById(R.id.ibCall);
     	// Kept by row so the shared listener can map the clicked button back to its number.
     	vIndexCall[nPos] = ibCall;
     	ibCall.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int k = 0;
					for(k = 0; k < nPhoneMax; k++) {
						if(v == vIndexCall[k]) {
							break;
						}
					}
					// Calls pd's number at the row found by the identity scan.
					if (nPhoneMax > 0) {
						commonAPI.RunAudioCall(mContext, pd.arPhoneNumber.get(k).szNumber);						
					}
				}
		});

     	ImageButton ibSMS = (ImageButton)vNew.findViewById(R.id.ibSMS);
     	vIndexSMS[nPos] = ibSMS;
     	ibSMS.setOnClickListener(new OnClickListener() {
     		public void onClick(View v) {
     			int k = 0;
     			for(k = 0; k < nPhoneMax; k++) {
     				if(v == vIndexSMS[k]) {
     					break;
     				}
     			}				
     			if (nPhoneMax > 0) {
					commonAPI.RunSmsSend(mContext, pd.arPhoneNumber.get(k).szNumber, "");
     			}
     		}
     	});
     	// Marked open only after the row is inserted, so later index math counts it.
     	bOpenPhoneButton[nPos] = true;
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A successful edit marks the contact as changed for the caller and closes this screen,
		 // since pd no longer matches the stored contact; result code 642 is passed up unchanged
		 // and also closes it.
		 if(requestCode == REQUEST_CONTACT_EDIT) {
			 if (resultCode == RESULT_OK) {
				Intent outData = new Intent();
				outData.putExtra("contact_view.address_change_status", true);
			 	setResult(RESULT_OK, outData);
			 	finish();
			 }
			 if(resultCode == 642) {
				 setResult(642);
				 finish();
			 }
		 }
		 super.onActivityResult(requestCode, resultCode, data);
	 }
    
	/**
	 * Writes photo bytes for the raw contact whose ID is the last segment of personUri. It looks
	 * up the contact's existing photo row in the Data table by raw_contact_id and photo mimetype,
	 * updates that row by its _ID if one is found and otherwise inserts a new one, marked super
	 * primary in both cases.
	 */
	public static void setPhoto(Uri personUri, byte[] data, Context context) {
		int     id    = -1;
		Cursor  cur   = null;
		ContentValues   values = new ContentValues();
	    	
		String where =
            "raw_contact_id == " +
            ContentUris.parseId( personUri) + " AND " +
            "mimetype" + "==" +
            "'" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
	
        try {
            cur  = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                where,
                null, null);                    
            // Only the first matching row is used; with no match id stays -1.
            int idIdx = cur.getColumnIndexOrThrow(ContactsContract.Contacts.Photo._ID);
            if (cur.moveToFirst()) {
                id = cur.getInt(idIdx);
            }
            cur.close();
                
            values.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(personUri));
            values.put(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, data);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                
            // id -1 means the contact has no photo row yet, so one is inserted.
            if(id >= 0) {
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.CommonDataKinds.Photo._ID + " = " + id, null);
            } else {
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
                
         } finally {
                if (cur != null) {
                    cur.close();
                }
         }		
	}

	public static final int METHODS_ID_COLUMN      = 0;
	public static final int METHODS_KIND_COLUMN    = 1;
	public static final int METHODS_DATA_COLUMN    = 2;
	public static final int METHODS_TYPE_COLUMN    = 3;
	public static final int METHODS_LABEL_COLUMN   = 4;
	public static final int METHODS_ISPRIMARY_COLUMN = 5;
	public static final int METHODS_AUX_DATA_COLUMN = 6;
	public static final int METHODS_STATUS_COLUMN = 7;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The shared end_finish flag closes this screen and is cleared here, so the next resumed
		// screen does not also close on it.
		if(StaticSet.end_finish == true) {
			StaticSet.end_finish = false;
			finish();
		} else {
			PopupStatus popStatus = PopupStatus.getInstance();
			// Rebuilds the delete confirmation when the shared flag is still set but this activity
			// holds no visible delete dialog, with the same Yes and No handling as in onCreate.
			if (popStatus.bDeleteYesNoPopup == true && (mDeleteDlg == null || !mDeleteDlg.isShowing())) {
				final nate_alarm deleteDlg = new nate_alarm(mContext);
				deleteDlg.setButtonStyle(2);
				deleteDlg.setTitleText(getString(R.string.contact_delete));
				deleteDlg.setMsgText(getString(R.string.sure_to_delete));
				if (popStatus.bDeleteYesNoPopup == true) {
					deleteDlg.show();
					popStatus.bDeleteYesNoPopup = true;
					mDeleteDlg = deleteDlg;
					deleteDlg.btYes.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
							contactCtrl.deleteRawContact(nRawID, false);
							Toast.makeText(mContext,
									mContext.getString(R.string.contact_deleted),
									Toast.LENGTH_LONG).show();
							Intent outData = new Intent();
							outData.putExtra("contact_view.address_change_status", true);
							((Activity) mContext).setResult(Activity.RESULT_OK, outData);
							((Activity) mContext).finish();
							deleteDlg.cancel();
							PopupStatus popStatus = PopupStatus.getInstance();
							popStatus.bDeleteYesNoPopup = false;
						}
					});
					deleteDlg.btNo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							deleteDlg.cancel();
							PopupStatus popStatus = PopupStatus.getInstance();
							popStatus.bDeleteYesNoPopup = false;
						}
					});
				}
			}
		}
	}
	
	
	/**
	 * Tells the user the favorites store is full; a single button only closes it.
	 */
	private void FavoritesExcessPopup() {
		final nate_alarm dlg = new nate_alarm(this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(mContext.getResources().getString(R.string.notify_msg));
		dlg.setMsgText(mContext.getResources().getString(R.string.favorites_notify));
		dlg.show();
		dlg.btYes.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();

			}
		});
	}
	/**
	 * Restyles the bars for the display rotation: only ROTATION_90 counts as landscape, so
	 * ROTATION_270 uses the portrait styling. Heights and the margin are in pixels: 50 and 67 high
	 * with a 138 left margin in landscape, 72 and 81 with 66 in portrait.
	 */
	private void setMode() {
		final WindowManager manager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		if(display.getOrientation() == Surface.ROTATION_90) {
			
			Button btPre = (Button) findViewById(R.id.btPre);
			btPre.setBackgroundResource(R.drawable.common_top_bt_back_land);
			
			Button btEdit = (Button) findViewById(R.id.btEdit);
			btEdit.setBackgroundResource(R.drawable.common_top_bt_edit_land);
			
			ImageButton ibSendPhoneNumber = (ImageButton) findViewById(R.id.ibSendPhoneNumber);
			ImageButton ibDel = (ImageButton) findViewById(R.id.ibDelete);
			ibSendPhoneNumber.setBackgroundResource(R.drawable.common_softkey_bt_phoneno_move_land);			
			ibDel.setBackgroundResource(R.drawable.common_softkey_bt_phoneno_del_land);
			
			LinearLayout lyTop = (LinearLayout) findViewById(R.id.lyTop);
			LinearLayout lyBottom =  (LinearLayout) findViewById(R.id.lyBottom);
			
			ViewGroup.LayoutParams lyParam = lyTop.getLayoutParams();			
			
			lyParam.height = 50;
			
			lyTop.setLayoutParams(lyParam);
			
			lyParam =  lyBottom.getLayoutParams();
			
			lyParam.height = 67;
			
			lyBottom.setLayoutParams(lyParam);		
			
			// The cast needs the delete button's parent to give it margin layout params.
			ViewGroup.MarginLayoutParams mlyParam = (ViewGroup.MarginLayoutParams)ibDel.getLayoutParams();
			
			mlyParam.leftMargin = 138;
			
			ibDel.setLayoutParams(mlyParam);
			
			// During onCreate bPopupShow is still false, so the selection dialog is reoriented
			// only on a later configuration change.
			if (bPopupShow == true) {
				selectPhonenumberToSendDlg.SetOrientation(true);
			}
		} else {
			Button btPre = (Button) findViewById(R.id.btPre);
			btPre.setBackgroundResource(R.drawable.common_top_bt_back);
			
			Button btEdit = (Button) findViewById(R.id.btEdit);
			btEdit.setBackgroundResource(R.drawable.common_top_bt_edit);
			
			ImageButton ibSendPhoneNumber = (ImageButton) findViewById(R.id.ibSendPhoneNumber);
			ImageButton ibDel = (ImageButton) findViewById(R.id.ibDelete);
			ibSendPhoneNumber.setBackgroundResource(R.drawable.common_softkey_bt_phoneno_move);			
			ibDel.setBackgroundResource(R.drawable.common_softkey_bt_phoneno_del);
			
			LinearLayout lyTop = (LinearLayout) findViewById(R.id.lyTop);
			LinearLayout lyBottom =  (LinearLayout) findViewById(R.id.lyBottom);
			
			ViewGroup.LayoutParams lyParam = lyTop.getLayoutParams();	

			lyParam.height = 72;
			
			lyTop.setLayoutParams(lyParam);
			
			lyParam =  lyBottom.getLayoutParams();
			
			lyParam.height = 81;
			
			lyBottom.setLayoutParams(lyParam);		
			
			ViewGroup.MarginLayoutParams mlyParam = (ViewGroup.MarginLayoutParams)ibDel.getLayoutParams();
			
			mlyParam.leftMargin = 66;
			
			ibDel.setLayoutParams(mlyParam);
			
			if (bPopupShow == true) {
				selectPhonenumberToSendDlg.SetOrientation(false);
			}
		}
	}
	
	/**
	 * Runs only when the activity handles the change itself instead of being recreated, and
	 * restyles the existing views in place.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setMode();
		
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Factory for the managed dialogs; each helper already calls show() on the dialog it returns.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			case COPY_NOTIFICATION_DATA_LOSS_DIALOG:
				dialog = dataLossDialog(false);
				break;
			case MOVE_NOTIFICATION_DATA_LOSS_DIALOG:
				dialog = dataLossDialog(true);
				break;
			case COPY_COMPLETED_DIALOG :
				dialog = setActionDoneDialog(mContext.getResources().getString(R.string.address_copy_completed));
				break;

			case MOVE_COMPLETED_DIALOG :
				dialog = setActionDoneDialog(mContext.getResources().getString(R.string.address_move_completed));
				break;							

			case DELETE_COMPLETED_DIALOG :
				dialog = setActionDoneDialog(mContext.getResources().getString(R.string.contact_deleted));
				break;				
			}
		return dialog;
	}
	
	/**
	 * A completion notice whose OK button closes it and finishes this screen.
	 */
	private Dialog setActionDoneDialog(String msg) {
		final nate_alarm actionDoneDialog = new nate_alarm(mContext);
		actionDoneDialog.setButtonStyle(3);
		actionDoneDialog.setTitleText(getString(R.string.notification));
		actionDoneDialog.setMsgText(msg);
		actionDoneDialog.show();
		actionDoneDialog.btOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				actionDoneDialog.cancel();
				Contact_View.this.finish();
			}
		});
		return actionDoneDialog;
	}
	
	/**
	 * Asks before a SIM copy or move; Yes runs addressMoveCopyAction with the captured move flag,
	 * No only closes it.
	 */
	private Dialog dataLossDialog(boolean isMove) {
		final boolean isMoveDialog = isMove;
		final nate_alarm dataLossDialog = new nate_alarm(mContext);
		dataLossDialog.setButtonStyle(2);
		dataLossDialog.setTitleText(getString(R.string.notification));
		if(isMove) {
			dataLossDialog.setMsgText(getString(R.string.move_data_loss_notification));
		} else {
			dataLossDialog.setMsgText(getString(R.string.copy_data_loss_notification));
		}
		dataLossDialog.show();
		dataLossDialog.btYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dataLossDialog.cancel();
				addressMoveCopyAction(isMoveDialog);
			}
		});
		dataLossDialog.btNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataLossDialog.cancel();
			}
		});
		return dataLossDialog;
	}
	
	/**
	 * Writes the name and the first phone number, or an empty number when there is none, to the
	 * SIM. A move then deletes the raw contact when its ID is valid, and either way the matching
	 * completion dialog is shown.
	 */
	protected void addressMoveCopyAction(boolean isMove) {
		// simcard 에 저장하는 동작
		// 만약 addressmove 이면 database에서 삭제하는 동작
		SimManager sManager = new SimManager(mContext);
		if(pd.arPhoneNumber.size() <= 0) { // phone number 가 없는 경우
			sManager.insertContactToSim(pd.szName, "");
		} else { // phone number 가 있는 경우 첫번째 phone number를 sim card 에 copy, move 한다. 
			sManager.insertContactToSim(pd.szName, pd.arPhoneNumber.get(0).szNumber);
		}
		if(isMove) { // database에서 삭제
			if(nRawID != -1) {
				GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
				contactCtrl.deleteRawContact(nRawID, false);
			}
			showDialog(MOVE_COMPLETED_DIALOG);
		} else {
			showDialog(COPY_COMPLETED_DIALOG);
		}
	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch(id) {
		case COPY_COMPLETED_DIALOG :
			
		case MOVE_COMPLETED_DIALOG :
			
		Handler handler = new Handler();
		
		// close the completion dialog automatically after 3 seconds
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.cancel();
					Contact_View.this.finish();
				}
			}
			
		}, 3000);
		
		break;
		}
		super.onPrepareDialog(id, dialog);
	}
}
