/*
 * Builds and runs the form for creating or editing one phone contact, then saves it to the device
 * contact store and to a local database. onCreate reads the edit flag, group id and raw id from
 * the Intent and builds a fixed stack of row views in the LinearLayout ly. Phone, email, homepage
 * and extra-detail rows are later inserted into ly at indices computed from the current row
 * counts. In edit mode setData fills those rows from the stored contact. The save button reads
 * every row back, writes the device contact, then updates or inserts the local record and returns
 * RESULT_OK. A picture dialog chains network album, gallery, camera and crop screens through
 * onActivityResult, and a Handler turns bundle flags from the timer and from NetworkManager into a
 * scroll or alert dialogs.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import skt.contact.cropimage.Address_Picture_Add;
import skt.contact.cropimage.BlogAlbum;
import skt.contact.cropimage.CropImage;
import skt.contact.cropimage.MiniHomeAlbum;
import skt.contact.ilchon.IlChon_Login;
import skt.contact.manager.NetworkManager;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_list_popup;
import skt.contact.popup.nate_radio_list_popup;
import skt.contact.util.StaticSet;

/**
 * Activity for one add or edit session; its row views and the counters that locate them in ly are
 * its shared state, and most methods rely on them staying in step.
 */
public class Address_Add extends Activity {
	/**
	 * Result code passed to setResult just before finish() when the picture flow's saved-login
	 * check returns Fail, so the calling screen can take over the login.
	 */
	public static final int LOAD_CYWORLD_LOGIN = 642;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, and CY_LOGIN,
	 * GETPICTURE and ADD_PIC_OK chain the picture steps together.
	 */
	private static final int CY_LOGIN = 4156;
	private static final int GETPICTURE = 4157;
	private static final int ADD_PIC_OK = 4159;
	private static final int LOGIN_FAIL = 4158;
	private static final int PHONENUMBER = 5;
	private static final int EMAIL = 7;
	private static final int ETC = 8;
	private static final int HOMEPAGE = 9;
	/**
	 * Request codes for the group picker and the birthday screen, both handled near the top of
	 * onActivityResult.
	 */
	private static final int PICK_GROUP_SUBACTIVITY = 1;
	private static final int PICK_BIRTHDAY_SUBACTIVITY = 2;
	
	/**
	 * The birthday fields are looked up again with findViewById in setData, in the save handler
	 * and in onActivityResult before each use, so they hold nothing until one of those runs.
	 */
	EditText edBirthdayYear;
	EditText edBirthdayMonth;
	EditText edBirthdayDay;
	EditText edBirthdayCalendar;
	private EditText name;
	/**
	 * Static, so it refers to the group button of the most recently built instance of this screen.
	 */
	private static Button btGroup;
	/**
	 * Set in onCreate before SetList, because SetListFromLineThreeToEnd reads it to label btGroup.
	 * The group picker result replaces it, and save stores it with the local record.
	 */
	private int group_id;
	Button bBirthday;
	private Context mContext;
	private Handler mHandler;
	/**
	 * The scroll view around ly; the "time" handler message scrolls it to the bottom so newly
	 * added rows come into view.
	 */
	private ScrollView lv;
	public ListView lvPhoneNumber;
	/**
	 * Holds every row in a fixed order; rows added later are inserted by index, so any change to
	 * the order of addView calls in SetList shifts every computed position.
	 */
	private LinearLayout ly;
    /**
     * The phone-kind popup currently open, kept in a field so onConfigurationChanged can adjust it
     * while showPopUp is true.
     */
    private nate_radio_list_popup dlg;
	private LayoutInflater vi;
	private Button addBT;
	/**
	 * Phone rows in screen order. PhoneNumberImageButtonIndex[i] holds the minus layout of the row
	 * in PhoneNumberIndex[i], and nPhoneNumberCount counts the valid slots, never more than
	 * nPhoneNumberMax.
	 */
	private int nPhoneNumberMax = 5;
	private int nPhoneNumberCount = 0;
	private View[] PhoneNumberIndex = new View[nPhoneNumberMax];
	private LinearLayout[] PhoneNumberImageButtonIndex = new LinearLayout[nPhoneNumberMax];
	/**
	 * Email rows use the same parallel-array layout, capped at three.
	 */
	private int nEmailMax = 3;
	private int nEmailCount = 0;
	private View[] EmailIndex = new View[nEmailMax];
	private LinearLayout[] EmailImageButtonIndex = new LinearLayout[nEmailMax];
	/**
	 * Homepage rows use the same parallel-array layout, capped at one.
	 */
	private int nHomepageMax = 1;
	private int nHomepageCount = 0;
	private View[] HomepageIndex = new View[nHomepageMax];
	private LinearLayout[] HomepageImageButtonIndex = new LinearLayout[nHomepageMax];
	/**
	 * The five extra-detail rows (address, company, team, position, memo). Each is null while
	 * absent; save reads only non-null ones, and the remove handlers count the non-null earlier
	 * rows to find a row's index.
	 */
	private View tempAddressView = null;
	private View tempCompanyView = null;
	private View tempTeamView = null;
	private View tempPositionView = null;
	private View tempMemoView = null;
	/**
	 * Read by SetList and SetListFromLineThreeToEnd, so onCreate must set it before calling
	 * SetList.
	 */
	private boolean bEdit = false;
	private boolean bStart = true;
	/**
	 * Stays -1 in add mode. In edit mode it holds the decoded "_ID" extra, which is the key for
	 * loading, updating and the birthday screen.
	 */
	private long nRawId = -1;
	private Button btLocation = null;
	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	private DBManager dbmanager;
	/**
	 * Photo that save compresses to PNG and passes to the contact store; null means no image is
	 * sent.
	 */
	private Bitmap bmpPicture = null;
	private String tempName = "";
	
	private NetworkManager networkmanager;
	private Intent camera_intent;
	private Intent addpic_Intent;
	private Intent popup_blog_notify_intent;
	private Intent addresspic_Intent;
	private Intent cyminihome_intent;
	private Intent cyblog_intent;
	private Intent logincy_intent;
	private Intent skt_intent;
	private Intent phone_intent;
	/**
	 * True only between showing the phone-kind popup and closing it with either button.
	 */
	private boolean showPopUp;
	
	private ImageButton tempImageButton;
	private ImageButton btHomepage = null;
	private ImageButton btEmail = null;
	private ImageButton btPhoneNumber = null;
	private ImageButton ibAddEtc = null;
	
	private LinearLayout lyHomepage = null;
	private LinearLayout lyEmail = null;
	private LinearLayout lyPhoneNumber = null;
	private LinearLayout lyAddEtc = null;
	
	private EditText etAddPhoneNumber = null;
	
	/**
	 * Mini id copied from the loaded contact in setData and written back by updateDB on edit; a
	 * new contact stores "" instead.
	 */
	private String tempMinihompi = "";
	
	/**
	 * Only five of these kinds have a label in the UI. NUMBER_FAX_OFFICE and NUMBER_PAGER match no
	 * branch in AddPhonenumberItem, so such a row keeps the button text from its layout.
	 */
	public enum NUMBER_KIND
	{
		NUMBER_CELLPHONE,
		NUMBER_LANDLINE,
		NUMBER_OFFICE,
		NUMBER_FAX_HOME,
		NUMBER_FAX_OFFICE,
		NUMBER_PAGER,
		NUMBER_OTHER
	}
	
	/**
	 * One phone row as collected at save time. Save always sets nQuickNum to -1, and a label that
	 * matches no kind leaves eKind at its cellphone default.
	 */
	public static class PhoneNumberData
	{
		public NUMBER_KIND eKind = NUMBER_KIND.NUMBER_CELLPHONE;
		public String szNumber = "";
		public int nQuickNum = 0;
	}
	
	public enum SAVE_KIND
	{
		SAVE_CELLPHONE,
		SAVE_USIM,
	}
	private SAVE_KIND eSaveKind = SAVE_KIND.SAVE_CELLPHONE;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Order matters here. Intents and the Handler are created first, then NetworkManager, which
	 * needs the Handler. The optional album jump follows, then the layout and rows, then edit
	 * data, and last the optional picture dialog and the orientation styling.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Log.d("Address_Add","call onCreate()");
		addpic_Intent = new Intent(this, Address_Add.class);
        cyminihome_intent = new Intent(this,MiniHomeAlbum.class);
        cyblog_intent = new Intent(this,BlogAlbum.class);
        logincy_intent = new Intent(this,IlChon_Login.class);
        skt_intent = new Intent(this,SKT_Contact.class);
 	   
 	   // Every message carries a Bundle of boolean flags. Each flag is checked on its own, so one
 	   // message can trigger more than one branch.
 	   mHandler = new Handler() {
 		  @Override
 		  public void handleMessage(Message msg) {
 			  Bundle bd = msg.getData();
 			  if (bd.getBoolean("time")) {
 				  // Sent by the timer in addEtcItems, so the extra-detail rows that were just
 				  // inserted scroll into view.
 				  lv.fullScroll(View.FOCUS_DOWN);
 			  }
 			  // All four buttons are wired to close the dialog, whichever ones the chosen button
 			  // style shows.
 			  if (bd.getBoolean("Non_Connect")) {
 				 final nate_alarm dlg = new nate_alarm(Address_Add.this);
 				dlg.setButtonStyle(3);
 		  		dlg.setTitleText(getString(R.string.notify_msg));
 		  		dlg.setMsgText(getString(R.string.network_connet_msg));
 		  		dlg.show(); 		  		
 		    	dlg.btCancel.setOnClickListener(new OnClickListener(){
 		    		@Override
 					public void onClick(View v) {
 		    			dlg.cancel();
 					}
 		    	});
 		    	dlg.btOK.setOnClickListener(new OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						dlg.cancel();
 					}
 		    	});
 		    	dlg.btYes.setOnClickListener(new OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						dlg.cancel();
 					}
 		    	});
 		    	dlg.btNo.setOnClickListener(new OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						dlg.cancel();
 					}
 		    	});
 			  }
 			 // The title is set first. The message then comes from the last Description tag in
 			 // NetworkData_XML.xml; if the file is missing or can't be parsed, the error is only
 			 // logged and no message is set.
 			 if (bd.getBoolean("Regular_Inspection")) {
				Log.d("Progress Info", "MiniHomeAlbum.java / handler() / Regular_Inspection / excute");
				final nate_alarm dlg = new nate_alarm(Address_Add.this);
				dlg.setButtonStyle(3);
				dlg.setTitleText(getString(R.string.regularChecks));
				dlg.show();
				dlg.btOK.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				FileInputStream fis = null;
				try {
					String NetworkData_XML = "NetworkData_XML.xml";
					fis = openFileInput(NetworkData_XML);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(fis, "utf-8");
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_DOCUMENT) {
						} else if (eventType == XmlPullParser.END_DOCUMENT) {
						} else if (eventType == XmlPullParser.START_TAG) {
							if (xpp.getName().equals("Description")) {
								String info = xpp.nextText();
								dlg.setMsgText(info);
							}
						}
						eventType = xpp.next();
					}
				} catch (Exception e) {
					Log.d("Exception", "Networkmanager.java / check_Code() / "
							+ e.toString());
				} finally {
					try {
						if (fis != null)
							fis.close();
					} catch (IOException e) {
					}
				}
			}
 			 super.handleMessage(msg);
 		  }
 		};
 	   
 	   // Handed mHandler, the Handler whose bundle flags drive the dialogs above.
 	   networkmanager = new NetworkManager(this,mHandler);
        try {
        	// If there are no extras, getExtras() returns null and the resulting exception is
        	// swallowed by the empty catch, so a plain launch skips this whole branch.
        	Bundle CyLogin = getIntent().getExtras();
        	if(CyLogin.getBoolean("Cy_Login")) {
        		SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
        		// Asks which album type applies, then opens the matching album picker with
        		// ADD_PIC_OK so the chosen bitmap comes back through the normal picture handling.
        		// This runs before setContentView, and the new activity starts while this screen
        		// is still being built.
        		NetworkManager.Network_Result nr = networkmanager.get_minihome_or_blog();
        		if(nr == NetworkManager.Network_Result.Success) {
        			String data = networkmanager.search_Minihome_or_Blog();
        			if(data.equals("Minihome")) {
        	        	startActivityForResult(cyminihome_intent, ADD_PIC_OK);
        			} else if(data.equals("Blog")) {
        				NetworkManager.Network_Result nr1 = networkmanager.get_blog_largemenuinfo();
                        // Fail and Regular_Inspection open nothing here.
                        if(nr1 == NetworkManager.Network_Result.Fail){	//수신 에러.
                        } else if(nr1 == NetworkManager.Network_Result.Regular_Inspection){	//수신 에러.
                        } else {
                        	if(networkmanager.is_Blog_menu()) {
        	    	        	startActivityForResult(cyblog_intent, ADD_PIC_OK);
                        	} else {
        	    	    		// When the blog has no usable menu, the notice popup is shown
        	    	    		// unless is306503 is set.
        	    	    		if(!networkmanager.is306503) {
        	    	    			popup_blog_notify();
        	    	    		}
                        	}
                        }
        			}
        		} 
        	}
        }catch (Exception e) {}
		setContentView(R.layout.address_add);
		mContext = this;
		Intent intent = getIntent();
		// bEdit and group_id must be set before SetList, which reads both while it builds the
		// rows.
		bEdit = intent.getBooleanExtra("_IS_EDIT", false);
		group_id = -1;
		if (bEdit == true) {
			group_id = intent.getIntExtra("_GROUP_ID", -1);
		} else {
			// Add mode takes the group from a different extra key; -1 is used when it is absent.
			group_id = getIntent().getIntExtra("group_view.group_id_for_address_add", -1);
		}
		
		SetList(); // LinearLayout에 contents들 붙임.
		dbmanager = new DBManager(this);
		dbmanager.loadDatabase();
		
		if(bEdit == true)
		{
			String ID = intent.getStringExtra("_ID");
			// Integer.decode also accepts hex and octal prefixes, and it throws if "_ID" is
			// missing or not a number.
			nRawId = Integer.decode(ID);
			
			GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
			GoogleContactDBCtrl.PERSON_DATA pd = new GoogleContactDBCtrl.PERSON_DATA();
			// setData needs the rows that SetList built, because it fills name and inserts rows
			// into ly by index.
			pd = contactCtrl.getContactData(nRawId);
			setData(pd);
			
			ImageView addpic = (ImageView) findViewById(R.id.addpic);			
			int nTempPhotoID = contactCtrl.getColumnData(nRawId).getPhotoID();
			// A photo is decoded only when the contact has a positive photo id and the store
			// returns a stream; otherwise the placeholder image stays and bmpPicture stays null.
			if(nTempPhotoID > 0)
			{
				GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
				InputStream is = contactctrl.openContactPhotoInputStream(nRawId);
				if(is != null)
				{
					bmpPicture = BitmapFactory.decodeStream(is);
					addpic.setImageBitmap(bmpPicture);
				}
			}
		}
		addresspic_Intent = new Intent(this, Address_Picture_Add.class);
		try {
			// Placed after setContentView and SetList because add_Pic_Dialog reads the addpic
			// view. Missing extras are swallowed in the same way as above.
			if(getIntent().getExtras().getBoolean("BackPress")) {
				SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
				Log.d("Process Info", "Address_Add.java / BackPress");
				add_Pic_Dialog();
			}
        }catch (Exception e) {}
		// Applies the orientation styling once the header buttons exist.
		setMode();
	}

	@Override
	protected void onDestroy() {
		// Closes the database that onCreate opened with loadDatabase.
		dbmanager.close();
		super.onDestroy();
	}

	/**
	 * Adds the first two children of ly (the list_1 view and a divider), wires the save and cancel
	 * buttons, then calls SetListFromLineThreeToEnd for the rest of the rows.
	 */
	public void SetList() {
		lv = (ScrollView) findViewById(R.id.scAddContact);
		ly = (LinearLayout)findViewById(R.id.container);
		vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.address_add_list_1, null);
		ly.addView(v);
		// The title and the save and cancel buttons are looked up in the first child of the scroll
		// view's parent, the bar above the scrolling list, not in the view just inflated.
		v = ((LinearLayout)lv.getParent()).getChildAt(0);
		if (bEdit == true) {
			TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
			tvTitle.setText(getString(R.string.contact_edit));
		}
		Button btSave = (Button) v.findViewById(R.id.btSave);
		// Saving needs a non-empty name. It collects the rows, writes the device contact, then
		// writes the local record, and it finishes only on the non-empty-name path.
		btSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoritesManager fm = new FavoritesManager(mContext);
				String szName = name.getText().toString();
				if(szName.length() > 0) {
					
					ArrayList<PhoneNumberData> arPhoneNumber = new ArrayList<PhoneNumberData>();
					int i; 
					// Only the first nPhoneNumberCount slots are valid. Rows with empty text are
					// dropped, so two rows where one is blank yield one entry.
					for (i=0; i<nPhoneNumberCount; i++) {
					String szTempPhoneNumber = ((EditText)PhoneNumberIndex[i].findViewById(R.id.edPhoneNumber)).getText().toString();
					Log.d("jsptest", szTempPhoneNumber);
						if (szTempPhoneNumber.length() > 0) {
							PhoneNumberData pnData = new PhoneNumberData();
							pnData.szNumber = szTempPhoneNumber;
							pnData.nQuickNum = -1;
							
							// Converts the row's button label back to a kind. This only works
							// because AddPhonenumberItem and the kind popup set exactly these
							// resource strings.
							String szPhoneKindTemp = ((Button)PhoneNumberIndex[i].findViewById(R.id.btPhoneKind)).getText().toString();
							if (szPhoneKindTemp.equals(getString(R.string.handphone))) {
								pnData.eKind =  NUMBER_KIND.NUMBER_CELLPHONE;
							} else if (szPhoneKindTemp.equals(getString(R.string.home))) {
								pnData.eKind = NUMBER_KIND.NUMBER_LANDLINE;
							} else if (szPhoneKindTemp.equals(getString(R.string.office))) {
								pnData.eKind = NUMBER_KIND.NUMBER_OFFICE;
							} else if (szPhoneKindTemp.equals(getString(R.string.fax))) {
								pnData.eKind = NUMBER_KIND.NUMBER_FAX_HOME;
							} else if (szPhoneKindTemp.equals(getString(R.string.etc2))) {
								pnData.eKind = NUMBER_KIND.NUMBER_OTHER;
							}
							arPhoneNumber.add(pnData);
						}
					}
					
					// Emails and homepages follow the same rule: blank rows are left out, and the
					// order on screen is kept.
					ArrayList<String> arEmail = new ArrayList<String>();
					for (i=0; i<nEmailCount; i++) {
						String szTempEmail = ((EditText)EmailIndex[i].findViewById(R.id.edEmail)).getText().toString(); 
						if (szTempEmail.length()> 0) {
							arEmail.add(szTempEmail);
						}
					}
					
					ArrayList<String> arHomepage = new ArrayList<String>();
					for (i=0; i<nHomepageCount; i++) {
						String szTempHomepage = ((EditText)HomepageIndex[i].findViewById(R.id.edHomepage)).getText().toString(); 
						if(szTempHomepage.length() > 0) {
							arHomepage.add(szTempHomepage);
						}
					}
					
					// Fields without a row are passed as a single space, except team, which is
					// passed as an empty string.
					String szAddress = " ", szCompany = " ", szTeam = "", szPosition = " ", szMeno = " ";
					// Stays -1 if writing the device contact throws, and that skips the local
					// database step below.
					long nDBID = -1;
					try {
						Log.e("Address_Add, save","tempAddressView:" + String.valueOf(tempAddressView));
						Log.e("Address_Add, save","tempCompanyView:" + String.valueOf(tempCompanyView));
						Log.e("Address_Add, save","tempTeamView:" + String.valueOf(tempTeamView));
						Log.e("Address_Add, save","tempPositionView:" + String.valueOf(tempPositionView));
						Log.e("Address_Add, save","tempMemoView:" + String.valueOf(tempMemoView));
						
						if (tempAddressView != null) {
							szAddress = ((EditText)tempAddressView.findViewById(R.id.edAddress)).getText().toString(); 
						}
						if (tempCompanyView != null) {
							szCompany = ((EditText)tempCompanyView.findViewById(R.id.edCompany)).getText().toString(); 
						}
						if (tempTeamView != null) {
							szTeam = ((EditText)tempTeamView.findViewById(R.id.edTeam)).getText().toString(); 
						}
						if (tempPositionView != null) {
							szPosition = ((EditText)tempPositionView.findViewById(R.id.edPosition)).getText().toString(); 
						}
						if (tempMemoView != null) {
							szMeno = ((EditText)tempMemoView.findViewById(R.id.edMemo)).getText().toString(); 
						}
						
						GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
						
						// PNG is lossless, so the quality value of 100 has no effect; img stays
						// null when no photo is set.
						byte[] img = null;
						if(bmpPicture != null) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bmpPicture.compress(Bitmap.CompressFormat.PNG, 100,baos);
							img = baos.toByteArray();
						}
						// Edit updates the existing raw contact and reuses nRawId as the id; add
						// inserts a new contact and takes the id returned by the store.
						if(bEdit)
						{
							nDBID = nRawId;
							Log.e("Address_Add, updateContactInOriginalContactDB", "szAddress:" + szAddress);
							Log.e("Address_Add, updateContactInOriginalContactDB", "szCompany:" + szCompany);
							Log.e("Address_Add, updateContactInOriginalContactDB", "szPosition:" + szPosition);
							Log.e("Address_Add, updateContactInOriginalContactDB", "szMeno:" + szMeno);
							Log.e("Address_Add, updateContactInOriginalContactDB", "szTeam:" + szTeam);
							contactCtrl.updateContactInOriginalContactDB(nRawId, szName
									, arPhoneNumber, arEmail, arHomepage, szAddress, szCompany, szPosition, szMeno, img, true);
						} else
						{
							nDBID = contactCtrl.AddContactIntoOriginalContactDB(szName
									, arPhoneNumber, arEmail, arHomepage, szAddress, szCompany, szPosition, szMeno, img);
						}
						
						// Only edits refresh the favorites entry, using the first phone and first
						// email and an empty homepage, and mark the address book for a redraw.
						if(bEdit) {
							int nSize = arPhoneNumber.size();
							String szPhone = "";
							for(i=0; i<nSize; i++) {
								if(arPhoneNumber.get(i).szNumber.length() > 0) {
									szPhone = arPhoneNumber.get(i).szNumber;
									break;
								}
							}
							
							nSize = arEmail.size();
							String szEmail = "";
							for(i=0; i<nSize; i++) {
								if(arEmail.get(i).length() > 0) {
									szEmail = arEmail.get(i);
									break;
								}
							}
							
							String Homepi = "";
							
							// arEmail holds only non-empty strings, so this gives the same first
							// entry the loop above already found.
							if(arEmail.size() > 0) {
								szEmail = arEmail.get(0);
							}
	
							fm.updateFavoritesData(nRawId, String.valueOf(nDBID), szName, szPhone, szEmail, Homepi);
							Address_Book.bIsNeedToReDraw = true;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					// The local record is written only when the device contact has a valid id. Its
					// photo id is read back from the store after the write.
					if(nDBID >= 0) {
						edBirthdayYear = (EditText)findViewById(R.id.edBirthdayYear);
						edBirthdayMonth = (EditText)findViewById(R.id.edBirthdayMonth);
						edBirthdayDay = (EditText)findViewById(R.id.edBirthdayDay);
						edBirthdayCalendar = (EditText)findViewById(R.id.edBirthdayCalendar);
						
						int nBirthYear = 0, nBirthMonth = 0, nBirthDay = 0;
						String szBirthCalendar = "";
						// A blank birthday field stays 0 (or "" for the calendar); non-blank
						// fields are parsed as decimal integers.
						if (edBirthdayYear.getText() != null 
								&& edBirthdayMonth.getText() != null
								&& edBirthdayDay.getText() != null
								&& edBirthdayCalendar.getText() != null) {
							if (edBirthdayYear.getText().toString().length() > 0) 
								nBirthYear = Integer.parseInt(edBirthdayYear.getText().toString());
							if (edBirthdayMonth.getText().toString().length() > 0) 
								nBirthMonth = Integer.parseInt(edBirthdayMonth.getText().toString());
							if (edBirthdayDay.getText().toString().length() > 0)	
								nBirthDay = Integer.parseInt(edBirthdayDay.getText().toString());
							if (edBirthdayCalendar.getText().toString().length() > 0)	
								szBirthCalendar = edBirthdayCalendar.getText().toString();
						}
	
						String szDefaultNumber = "";
						String szDefaultEmail = "";
						String szDefaultHompy = "";
						if(bEdit) {
							GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
							int nPicID = contactCtrl.getColumnData(nDBID).getPhotoID();
							DBManager.DBData db = dbmanager.getPersonData((int)nDBID);
							// The default number is the last entry equal to the stored one,
							// falling back to index 0. For example, if the stored number is "0101"
							// and the rows are ["0102", "0101"], then nPos is 1.
							if(arPhoneNumber.size() > 0) {
								int nPos = 0;
								for(i=0; i<arPhoneNumber.size(); i++) {
									if(db._number.equals(arPhoneNumber.get(i).szNumber)) {
										nPos = i;
									}
								}
								szDefaultNumber = arPhoneNumber.get(nPos).szNumber;
							}
							// The default email is chosen the same way, by matching the stored
							// email.
							if(arEmail.size() > 0) {
								int nPos = 0;
								for(i=0; i<arEmail.size(); i++) {
									if(db._email.equals(arEmail.get(i))) {
										nPos = i;
									}
								}
								szDefaultEmail = arEmail.get(nPos);
							}
							if(arHomepage.size() > 0) {
								int nPos = 0;
								for(i=0; i<arHomepage.size(); i++) {
									if(db._email.equals(arHomepage.get(i))) {
										nPos = i;
									}
								}
								szDefaultHompy = arHomepage.get(nPos);
							}
							dbmanager.updateDB(nDBID, szName, szDefaultNumber, szDefaultEmail, szDefaultHompy
									, nPicID, nBirthYear, nBirthMonth, nBirthDay, szBirthCalendar, group_id, szTeam, tempMinihompi);
						} else {
							// A new record takes the first phone, email and homepage as defaults,
							// and its mini id is "".
							GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
							int nPicID = contactCtrl.getColumnData(nDBID).getPhotoID();
							if(arPhoneNumber.size() > 0) {
								szDefaultNumber = arPhoneNumber.get(0).szNumber;
							}
							if(arEmail.size() > 0) {
								szDefaultEmail = arEmail.get(0);
							}
							if(arHomepage.size() > 0) {
								szDefaultHompy = arHomepage.get(0);
							}
							dbmanager.insertDB(nDBID, szName, szDefaultNumber, szDefaultEmail,
									szDefaultHompy, nPicID, nBirthYear, nBirthMonth, nBirthDay, szBirthCalendar, group_id, szTeam, "");
						}
					}
					// Hides the keyboard, confirms with a toast, and returns RESULT_OK with the
					// launching Intent before closing.
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((((Button)v.findViewById(R.id.btSave)).getWindowToken()), 0);
					Toast.makeText(mContext, getString(R.string.contact_saved), Toast.LENGTH_LONG).show();
					Intent intent = getIntent();
					setResult(Activity.RESULT_OK, intent);
					finish();
					// finish() only schedules the close, so this static tab update still runs
					// afterwards.
					SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
				} else {
					Toast.makeText(mContext, getString(R.string.input_error_name), Toast.LENGTH_LONG).show();
				}
			}
		});
		Button btCancel = (Button) v.findViewById(R.id.btCancel);
		// Cancel discards the form and returns RESULT_CANCELED, with "isEdited" set to true on the
		// launching Intent.
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
		    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		    	Button btCancel = (Button)v.findViewById(R.id.btCancel);
		    	imm.hideSoftInputFromWindow(btCancel.getWindowToken(), 0);
		    	Intent intent = getIntent();
		    	intent.putExtra("isEdited", true);
		    	setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		});
		
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.divider);
		ly.addView(iv);
		
		SetListFromLineThreeToEnd();
	}

	/**
	 * Appends the remaining fixed rows. With p phone, e email and h homepage rows the final
	 * indices in ly are: 0 list_1, 1 divider, 2 list_3, 3 divider, 4 phone header, then phones
	 * from 5, a divider at 5+p, the email header at 6+p, emails from 7+p, then a divider, the
	 * homepage header at 8+p+e, homepages from 9+p+e, and so on until the extra-detail header at
	 * 14+p+e+h.
	 */
	public void SetListFromLineThreeToEnd() {
		View v = vi.inflate(R.layout.address_add_list_3, null);
		ly.addView(v);
		name = (EditText) v.findViewById(R.id.edName);
		// The "touch please" hint is shown only while the name field lacks focus.
		name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if(focus) {
					name.setHint("");
				} else {
					name.setHint(R.string.touch_please);
				}
			}				
		});
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.divider);
		ly.addView(iv);
		
    	ImageView addpic = (ImageView)v.findViewById(R.id.addpic);
		// Tapping the photo opens the picture source dialog.
		addpic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	add_Pic_Dialog();
			}
		});	
		v = vi.inflate(R.layout.address_add_list_4_up, null);
		ly.addView(v);
		btPhoneNumber = (ImageButton)v.findViewById(R.id.btAddPhoneNumber);
		lyPhoneNumber = (LinearLayout) v.findViewById(R.id.lyAddPhoneNumber);
		// A tap anywhere on the header row adds an empty cellphone row; AddPhonenumberItem ignores
		// the tap once five rows exist.
		lyPhoneNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddPhonenumberItem(NUMBER_KIND.NUMBER_CELLPHONE, null);				
			}
		});
		// Only swaps the add icon between its pressed and normal images. Returning false lets the
		// click listener still fire.
		lyPhoneNumber.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				switch (motion.getAction())
				{
					case MotionEvent.ACTION_DOWN :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btPhoneNumber.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_tap);
						break;
					}
					case MotionEvent.ACTION_UP :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btPhoneNumber.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
					default :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btPhoneNumber.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
				}
				return false;
			}
		});		
		// Add mode starts with one empty cellphone row and its divider. Edit mode adds both later
		// in setData, after the stored numbers.
		if(bEdit == false)
		{
			AddPhonenumberItem(NUMBER_KIND.NUMBER_CELLPHONE, null);
			ImageView iv1 = new ImageView(this);
			iv1.setBackgroundResource(R.drawable.divider);
			ly.addView(iv1);
		}

		v = vi.inflate(R.layout.address_add_list_5_up, null);
		ly.addView(v);
		btEmail = (ImageButton) v.findViewById(R.id.btAddEmail);	
		lyEmail = (LinearLayout) v.findViewById(R.id.lyAddEmail);
		// Adds an empty email row.
		lyEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addEmailItem(null);
			}
		});
		lyEmail.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				switch (motion.getAction())
				{
					case MotionEvent.ACTION_DOWN :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btEmail.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_tap);
						break;
					}
					case MotionEvent.ACTION_UP :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btEmail.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
					default :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btEmail.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
				}
				return false;
			}
		});	
		// Email rows are inserted in front of this divider, so it ends up below the last email.
		ImageView iv1 = new ImageView(this);
		iv1.setBackgroundResource(R.drawable.divider);
		ly.addView(iv1);
		
		v = vi.inflate(R.layout.address_add_list_6_up, null);
		ly.addView(v);
		btHomepage = (ImageButton) v.findViewById(R.id.btAddHomepage);	
		lyHomepage = (LinearLayout) v.findViewById(R.id.lyAddHomepage);
		lyHomepage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addHomepageItem(null);
			}
		});
		lyHomepage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				switch (motion.getAction())
				{
					case MotionEvent.ACTION_DOWN :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btHomepage.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_tap);
						break;
					}
					case MotionEvent.ACTION_UP :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btHomepage.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
					default :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						btHomepage.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
				}
				return false;
			}
		});	
		ImageView iv2 = new ImageView(this);
		iv2.setBackgroundResource(R.drawable.divider);
		ly.addView(iv2);
		
		v = vi.inflate(R.layout.address_add_list_7, null);
		ly.addView(v);	
		btGroup = (Button) v.findViewById(R.id.btGroup);
		// GROUP_NONE_ID gets the "no group" label; any other id is shown by its group name.
		if(group_id == GroupItem.GROUP_NONE_ID){
			btGroup.setText(getResources().getString(R.string.group_none));
		}
		else {
			GroupManager gManager = new GroupManager(mContext);
			btGroup.setText(gManager.getGroupItemByID(group_id).getGroupName());
		}
		
		btGroup.setOnClickListener(new OnClickListener(){
    		@Override
			public void onClick(View v){
    			// Passes the current group id so the picker can show the current choice; the
    			// result is handled under PICK_GROUP_SUBACTIVITY.
    			Intent intent = new Intent(mContext, Group_ListForSelecting.class);
    			intent.putExtra("address_add.group_id", group_id);
    			startActivityForResult(intent, PICK_GROUP_SUBACTIVITY);
    		}				
		});
		
		ImageView iv3 = new ImageView(this);
		iv3.setBackgroundResource(R.drawable.divider);
		ly.addView(iv3);		
		
		v = vi.inflate(R.layout.address_add_list_8, null);
		ly.addView(v);			
		bBirthday = (Button) v.findViewById(R.id.bBirthday);
		bBirthday.setOnClickListener(new OnClickListener(){
    		@Override
			public void onClick(View v){
    			// Passes nRawId as text, so a new contact sends "-1".
    			Intent intent = new Intent(mContext, Birthday.class);
    			intent.putExtra("_ID", String.valueOf(nRawId));
    			startActivityForResult(intent, PICK_BIRTHDAY_SUBACTIVITY);
    		}
		});
		
		ImageView iv4 = new ImageView(this);
		iv4.setBackgroundResource(R.drawable.divider);
		ly.addView(iv4);		
		
		v = vi.inflate(R.layout.address_add_list_9_up, null);
		ly.addView(v);			
		ibAddEtc = (ImageButton) v.findViewById(R.id.btAddEtc);
		lyAddEtc = (LinearLayout) v.findViewById(R.id.lyAddEtc);
		// Adds every missing extra-detail row, scrolls to them, and hides the add icon. Each
		// remove handler shows the icon again.
		lyAddEtc.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				addEtcItems(null, null, null, null, null, true);
				ibAddEtc.setVisibility(View.INVISIBLE);
			}
		});
		lyAddEtc.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				switch (motion.getAction())
				{
					case MotionEvent.ACTION_DOWN :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						ibAddEtc.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_tap);
						break;
					}
					case MotionEvent.ACTION_UP :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						ibAddEtc.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
					default :
					{
						Log.d("Execute", "Motion is " + motion.getAction());
						ibAddEtc.setBackgroundResource(R.drawable.contacts_directory_add_bt_add_nor);
						break;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Appends a phone row if fewer than nPhoneNumberMax exist. szName is the number text to
	 * prefill, or null for an empty row with a hint. Each row gets a kind button and a minus
	 * button, and the row is recorded in the parallel arrays.
	 */
	public void AddPhonenumberItem(NUMBER_KIND eNumKind, String szName) {
		if (nPhoneNumberCount < nPhoneNumberMax) {
			// Phone rows start right after the phone header at index 4. With two rows already
			// present, the new one goes to index 7.
			int nAddPos = nPhoneNumberCount + 5;
			View view = vi.inflate(R.layout.address_add_list_4_item, null);
			etAddPhoneNumber = (EditText)view.findViewById(R.id.edPhoneNumber);
			etAddPhoneNumber.setHint(R.string.touch_please);
			ly.addView(view, nAddPos);
			
			// A prefilled row gets no focus listener, so its hint is never toggled.
			if(szName != null) {
				etAddPhoneNumber.setText(szName);
			} else {
				etAddPhoneNumber.setOnFocusChangeListener(new OnFocusChangeListener(){
					@Override
					public void onFocusChange(View v, boolean focus) {
						// etAddPhoneNumber is shared by all rows, so each focus change points it
						// at the field that actually changed before updating the hint.
						etAddPhoneNumber = (EditText)v.findViewById(R.id.edPhoneNumber);
						if(focus) {
							etAddPhoneNumber.setHint("");
						}
						if(!focus) {
							etAddPhoneNumber.setHint(R.string.touch_please);
						}
					}
				});
			}
			
			// Sets the label from the kind. Save reads this text back, so the labels here must
			// match the ones checked there.
			Button btPhoneKind = (Button)view.findViewById(R.id.btPhoneKind);
			if(eNumKind == NUMBER_KIND.NUMBER_CELLPHONE) {
				btPhoneKind.setText(getString(R.string.handphone));
			} else if(eNumKind == NUMBER_KIND.NUMBER_LANDLINE) {
				btPhoneKind.setText(getString(R.string.home));
			} else if(eNumKind == NUMBER_KIND.NUMBER_OFFICE) {
				btPhoneKind.setText(getString(R.string.office));
			} else if(eNumKind == NUMBER_KIND.NUMBER_FAX_HOME) {
				btPhoneKind.setText(getString(R.string.fax));
			} else if(eNumKind == NUMBER_KIND.NUMBER_OTHER) {
				btPhoneKind.setText(getString(R.string.etc2));
			}
			btPhoneKind.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// A new popup is built on each tap and kept in dlg, so onConfigurationChanged
					// can reach the open one.
					dlg = new nate_radio_list_popup(mContext);
					dlg.eNatePopupButtonStyle = nate_radio_list_popup.NatePopupButtonStyle.NATE_POPUP_BUTTON_STYLE_OK_CANCEL;
					dlg.setTitleText(getString(R.string.select_number_kind));
					dlg.eNatePopupStyle = nate_radio_list_popup.NatePopupStyle.NATE_POPUP_STYLE_ONE_ITEM;
	            	dlg.addItem(getString(R.string.handphone), "");
	            	dlg.addItem(getString(R.string.home), "");
	            	dlg.addItem(getString(R.string.office), "");
	            	dlg.addItem(getString(R.string.fax), "");
	            	dlg.addItem(getString(R.string.etc2), "");
	            	
	            	// Preselects the radio item that matches the current label. The indices 0 to 4
	            	// follow the addItem order above.
	            	String szTemp = ((Button)v).getText().toString();
	            	if (szTemp.equals(getString(R.string.handphone))) {
	            		dlg.nCheckPos = 0;
	            	} else if (szTemp.equals(getString(R.string.home))) {
	            		dlg.nCheckPos = 1;
	            	} else if (szTemp.equals(getString(R.string.office))) {
	            		dlg.nCheckPos = 2;
	            	} else if (szTemp.equals(getString(R.string.fax))) {
	            		dlg.nCheckPos = 3;
	            	} else if (szTemp.equals(getString(R.string.etc2))) {
	            		dlg.nCheckPos = 4;
	            	}
	            	// Remembers which row's kind button opened the popup, since the popup is
	            	// shared across rows.
	            	dlg.tempView = v;
	            	dlg.show();
	            	showPopUp = true;
	            	
	            	dlg.btYes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int nCheck = dlg.nCheckPos;
			            	// Goes up to the row layout and looks up the kind button there, so the
			            	// label changes on the row that opened the popup.
			            	Button btPhoneKind = (Button)((LinearLayout)dlg.tempView.getParent()).findViewById(R.id.btPhoneKind);
			            	if (nCheck == 0) {
			            		btPhoneKind.setText(getString(R.string.handphone));
			            	} else if (nCheck == 1) {
			            		btPhoneKind.setText(getString(R.string.home));
			            	} else if (nCheck == 2) {
			            		btPhoneKind.setText(getString(R.string.office));
			            	} else if (nCheck == 3) {
			            		btPhoneKind.setText(getString(R.string.fax));
			            	} else if (nCheck == 4) {
			            		btPhoneKind.setText(getString(R.string.etc2));
			            	}
			            	dlg.cancel();
			            	showPopUp = false;
			            	((Button)v).invalidate();
						}
	            	
					});
					dlg.btNo.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							dlg.cancel();
							showPopUp = false;
						}
					});
				}
			});
			
			LinearLayout lyMinus = (LinearLayout)view.findViewById(R.id.lyMinus); 
			// Finds the tapped minus layout by identity, removes its row from ly, closes the gap
			// in both arrays and shrinks the count. For example, removing B from [A, B, C] leaves
			// [A, C] with a count of 2.
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = 0;
					for(i=0; i<nPhoneNumberCount; i++) {
						if (v == PhoneNumberImageButtonIndex[i]) {
							ly.removeView(PhoneNumberIndex[i]);
							btPhoneNumber.setVisibility(View.VISIBLE);
							break;
						}
					}
					// If i equals the count, no slot matched and nothing is shifted.
					if (i != nPhoneNumberCount) {
						for(int j=i; j<nPhoneNumberCount-1; j++) {
							PhoneNumberIndex[j] = PhoneNumberIndex[j+1];
							PhoneNumberImageButtonIndex[j] = PhoneNumberImageButtonIndex[j+1];
						}
						nPhoneNumberCount--;
					}
				}
			});
			// Swaps only the minus icon's pressed and normal images; returning false keeps the
			// click working.
			lyMinus.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent motion) {
					tempImageButton = (ImageButton)v.findViewById(R.id.ibMinus);
					 switch (motion.getAction())
					 {
					  case MotionEvent.ACTION_DOWN :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_tap);
					   break;
					  }
					  case MotionEvent.ACTION_UP :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
					   break;
					  }
					  default :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
					   break;
					  }
					 }
					 return false;
				}
			});
			// Records the row in the next slot, keeping both arrays in the order rows appear on
			// screen.
			PhoneNumberIndex[nPhoneNumberCount] = view;
			PhoneNumberImageButtonIndex[nPhoneNumberCount] = lyMinus;
			nPhoneNumberCount++;
		}
		// Hides the add icon once the cap is reached. This also runs when the call added nothing.
		if (nPhoneNumberCount == nPhoneNumberMax) {
			btPhoneNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same scheme as phone rows, with a cap of three, and an optional prefilled address.
	 */
	public void addEmailItem(String szEmail) {
		if (nEmailCount < nEmailMax) {
			// Email rows start right after the email header at 6+p. With one phone row and no
			// emails the first one goes to index 8.
			int nAddPos = nPhoneNumberCount + 7 + nEmailCount;
			View view = vi.inflate(R.layout.address_add_list_5_item, null);
			ly.addView(view, nAddPos);
			
			if(szEmail != null) {
				EditText et = (EditText)view.findViewById(R.id.edEmail);
				et.setText(szEmail);
			}
			
			LinearLayout lyMinus = (LinearLayout)view.findViewById(R.id.lyMinus); 
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = 0;
					for(i=0; i<nEmailCount; i++) {
						if (v == EmailImageButtonIndex[i]) {
							ly.removeView(EmailIndex[i]);
							btEmail.setVisibility(View.VISIBLE);
							break;
						}
					}
					if (i != nEmailCount) {
						for(int j=i; j<nEmailCount-1; j++) {
							EmailIndex[j] = EmailIndex[j+1];
							EmailImageButtonIndex[j] = EmailImageButtonIndex[j+1];
						}
						nEmailCount--;
					}
				}
			});
			lyMinus.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent motion) {
					tempImageButton = (ImageButton)v.findViewById(R.id.ibMinus);
					 switch (motion.getAction())
					 {
					  case MotionEvent.ACTION_DOWN :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_tap);
					   break;
					  }
					  case MotionEvent.ACTION_UP :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
					   break;
					  }
					  default :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
					   break;
					  }
					 }
					 return false;
				}
			});
			EmailIndex[nEmailCount] = view;
			EmailImageButtonIndex[nEmailCount] = lyMinus;
			nEmailCount++;
		}
		if (nEmailCount == nEmailMax) {
			btEmail.setVisibility(View.GONE);
		}
	}
	
	public void addHomepageItem(String szHomepage) {
		if (nHomepageCount < nHomepageMax) {
			// Homepage rows start after the homepage header at 8+p+e. With one phone row and no
			// emails the row goes to index 10.
			int nAddPos = nPhoneNumberCount + 9 + nEmailCount + nHomepageCount; 
			View view = vi.inflate(R.layout.address_add_list_6_item, null);
			ly.addView(view, nAddPos);

			EditText et = (EditText)view.findViewById(R.id.edHomepage);
			if(szHomepage != null) {
				et.setText(szHomepage);
			} else {
				et.setText("http://");
			}
			
			LinearLayout lyMinus = (LinearLayout)view.findViewById(R.id.lyMinus); 
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = 0;
					for(i=0; i<nHomepageCount; i++) {
						if (v == HomepageImageButtonIndex[i]) {
							ly.removeView(HomepageIndex[i]);
							btHomepage.setVisibility(View.VISIBLE);
							break;
						}
					}
					if (i != nHomepageCount) {
						for(int j=i; j<nHomepageCount-1; j++) {
							HomepageIndex[j] = HomepageIndex[j+1];
							HomepageImageButtonIndex[j] = HomepageImageButtonIndex[j+1];
						}
						nHomepageCount--;
					}
				}
			});
			lyMinus.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent motion) {
					tempImageButton = (ImageButton)v.findViewById(R.id.ibMinus);
					switch (motion.getAction())
					 {
					  case MotionEvent.ACTION_DOWN :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_tap);
					   break;
					  }
					  case MotionEvent.ACTION_UP :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
					   break;
					  }
					  default :
					  {
					   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
					   break;
					  }
					 }
					 return false;
				}
			});
			HomepageIndex[nHomepageCount] = view;
			HomepageImageButtonIndex[nHomepageCount] = lyMinus;
			nHomepageCount++;
		}
		if (nHomepageCount == nHomepageMax) {
			btHomepage.setVisibility(View.GONE);
		}
	}

	/**
	 * Inserts each extra-detail row that is currently null, in order, right after the extra-detail
	 * header, prefilling any non-null argument. Every missing row is re-added in one call, so the
	 * fixed offsets +15 to +19 (past p+e+h) always land on consecutive slots.
	 */
	public void addEtcItems(String szAddress, String szCompany, String szTeam, String szPosition, String szMemo, boolean bScroolMove) {
		// One touch listener shared by all five minus buttons; it only swaps the pressed and
		// normal icon.
		OnTouchListener touch = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motion) {
				tempImageButton = (ImageButton)v.findViewById(R.id.ibMinus);
				switch (motion.getAction())
				 {
				  case MotionEvent.ACTION_DOWN :
				  {
				   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_tap);
				   break;
				  }
				  case MotionEvent.ACTION_UP :
				  {
				   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
				   break;
				  }
				  default :
				  {
				   tempImageButton.setBackgroundResource(R.drawable.contacts_directory_add_bt_del_nor);
				   break;
				  }
				 }
				 return false;
			}
		};
		
		if(tempAddressView == null) {
			// The first slot after the extra-detail header. With one phone row and no emails or
			// homepages this is index 16.
			int nAddPos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 7;
			tempAddressView = vi.inflate(R.layout.address_add_list_9_item_1, null);
			ly.addView(tempAddressView, nAddPos);
			if(szAddress != null) {
				EditText et = (EditText)tempAddressView.findViewById(R.id.edAddress);
				et.setText(szAddress);
			}			
			
			LinearLayout lyMinus = (LinearLayout)tempAddressView.findViewById(R.id.lyMinus);
			lyMinus.setOnClickListener(new OnClickListener() {			// Address 삭제
				@Override
				public void onClick(View v) {
					// Address is the first of the five, so its index needs no adjustment for other
					// rows.
					int nRemovePos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 7;
					ly.removeViewAt(nRemovePos);
					tempAddressView = null;
					ibAddEtc.setVisibility(View.VISIBLE);
					Log.e("lyMinus.setOnClick, tempAddressView remove","nRemovePos:" + nRemovePos + ", tempAddressView:" + String.valueOf(tempAddressView));
				}
			});
			lyMinus.setOnTouchListener(touch);
		}
 
		if(tempCompanyView == null) {
			int nAddPos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 8;
			tempCompanyView = vi.inflate(R.layout.address_add_list_9_item_2, null);
			ly.addView(tempCompanyView, nAddPos);
			if(szCompany != null) {
				EditText et = (EditText)tempCompanyView.findViewById(R.id.edCompany);
				et.setText(szCompany);
			}
			
			LinearLayout lyMinus = (LinearLayout)tempCompanyView.findViewById(R.id.lyMinus);
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each extra-detail row present above this one adds one to the index. If the
					// address row is absent, company sits at the base index.
					int nAdd = 0;
					if(tempAddressView != null) {
						nAdd++;
					}
					int nRemovePos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 7 + nAdd;
					ly.removeViewAt(nRemovePos);
					tempCompanyView = null;
					Log.e("lyMinus.setOnClick, tempAddressView remove","nRemovePos:" + nRemovePos + ", tempCompanyView:" + String.valueOf(tempCompanyView));
					ibAddEtc.setVisibility(View.VISIBLE);
				}
			});
			lyMinus.setOnTouchListener(touch);
		}

		if(tempTeamView == null) {
			int nAddPos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 9;
			tempTeamView = vi.inflate(R.layout.address_add_list_9_item_3, null);
			ly.addView(tempTeamView, nAddPos);
			if(szTeam != null) {
				EditText et = (EditText)tempTeamView.findViewById(R.id.edTeam);
				et.setText(szTeam);
			}			
			
			LinearLayout lyMinus = (LinearLayout)tempTeamView.findViewById(R.id.lyMinus);
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Team's index depends on whether the address and company rows are present.
					int nAdd = 0;
					if(tempAddressView != null) {
						nAdd++;
					}
					if(tempCompanyView != null) {
						nAdd++;
					}
					int nRemovePos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 7 + nAdd;
					ly.removeViewAt(nRemovePos);
					tempTeamView = null;
					Log.e("lyMinus.setOnClick, tempTeamView remove","nRemovePos:" + nRemovePos + ", tempTeamView:" + String.valueOf(tempTeamView));
					ibAddEtc.setVisibility(View.VISIBLE);
				}
			});
			lyMinus.setOnTouchListener(touch);
		}
		
		if(tempPositionView == null) {
			int nAddPos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 10;
			tempPositionView = vi.inflate(R.layout.address_add_list_9_item_4, null);
			ly.addView(tempPositionView, nAddPos);
			if(szPosition != null) {
				EditText et = (EditText)tempPositionView.findViewById(R.id.edPosition);
				et.setText(szPosition);
			}			
			
			LinearLayout lyMinus = (LinearLayout)tempPositionView.findViewById(R.id.lyMinus);
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position's index depends on whether the address, company and team rows are
					// present.
					int nAdd = 0;
					if(tempAddressView != null) {
						nAdd++;
					}
					if(tempCompanyView != null) {
						nAdd++;
					}
					if(tempTeamView != null) {
						nAdd++;
					}
					int nRemovePos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 7 + nAdd;
					ly.removeViewAt(nRemovePos);
					tempPositionView = null;
					Log.e("lyMinus.setOnClick, tempPositionView remove","nRemovePos:" + nRemovePos + ", tempPositionView:" + String.valueOf(tempPositionView));
					ibAddEtc.setVisibility(View.VISIBLE);
				}
			});
			lyMinus.setOnTouchListener(touch);
		}
		
		if(tempMemoView == null) {
			int nAddPos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 11;
			tempMemoView = vi.inflate(R.layout.address_add_list_9_item_5, null);
			ly.addView(tempMemoView, nAddPos);
			if(szMemo != null) {
				EditText et = (EditText)tempMemoView.findViewById(R.id.edMemo);
				et.setText(szMemo);
			}
			
			LinearLayout lyMinus = (LinearLayout)tempMemoView.findViewById(R.id.lyMinus);
			lyMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Memo's index depends on whether all four rows above it are present.
					int nAdd = 0;
					if(tempAddressView != null) {
						nAdd++;
					}
					if(tempCompanyView != null) {
						nAdd++;
					}
					if(tempTeamView != null) {
						nAdd++;
					}
					if(tempPositionView != null) {
						nAdd++;
					}
					int nRemovePos = nPhoneNumberCount + 8 + nEmailCount + nHomepageCount + 7 + nAdd;
					ly.removeViewAt(nRemovePos);
					tempMemoView = null;
					Log.e("lyMinus.setOnClick, tempMemoView remove","nRemovePos:" + nRemovePos + ", tempMemoView:" + String.valueOf(tempMemoView));
					ibAddEtc.setVisibility(View.VISIBLE);
				}
			});
			lyMinus.setOnTouchListener(touch);
		}
		
		// setData passes false, so loading an existing contact does not jump to the bottom.
		if(bScroolMove) {
			final Timer blockTimer;
			try
			{
				blockTimer = new Timer();
				// The task cancels itself and its timer on its first run, so the fixed-rate schedule yields a
				// single scroll 500 ms after the rows were added, once ly has laid them out. The
				// view work goes through mHandler because this runs on the Timer's own thread.
				blockTimer.scheduleAtFixedRate(new TimerTask(){
					@Override
					public void run() {
						Message msg = mHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putBoolean("time", true);
						msg.setData(b);
						mHandler.sendMessage(msg);
						cancel();
						blockTimer.cancel();
					}
					
				}, 500, 500);
			}
			catch(Exception e1)
			{
				System.out.print("Timer create error/n");
			}
		}
	}
	
	/**
	 * Fills the form from a stored contact. Phones must be added first because the divider and
	 * every later insert position depend on nPhoneNumberCount; emails come next, then homepages.
	 */
	private void setData(GoogleContactDBCtrl.PERSON_DATA pd)
	{
		name.setText(pd.szName);
		for(int j=0; j<pd.arPhoneNumber.size(); j++)
		{
			AddPhonenumberItem(pd.arPhoneNumber.get(j).eKind, pd.arPhoneNumber.get(j).szNumber);
		}
		
		// Puts the phone-section divider right after the last phone row, the same place add mode
		// puts it.
		int nAddPos = nPhoneNumberCount + 5;
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.divider);
		ly.addView(iv, nAddPos);
		
		int i = 0;
		for(i=0; i<pd.arEmail.size(); i++)
		{
			addEmailItem(pd.arEmail.get(i));
		}
		for(i=0; i<pd.arHomepage.size(); i++)
		{
			addHomepageItem(pd.arHomepage.get(i));
		}
		
		// Each birthday field is written only when it is set. Year, month and day are zero-padded,
		// so 1985, 3, 7 becomes "1985", "03", "07".
		if(pd.nBirthYear > 0) {
			edBirthdayYear = (EditText)findViewById(R.id.edBirthdayYear);
			edBirthdayYear.setText(String.format ("%04d",pd.nBirthYear));
		}
		if(pd.nBirthMonth > 0) {
			edBirthdayMonth = (EditText)findViewById(R.id.edBirthdayMonth);
			edBirthdayMonth.setText(String.format ("%02d",pd.nBirthMonth));
		}
		if(pd.nBirthDay > 0) {
			edBirthdayDay = (EditText)findViewById(R.id.edBirthdayDay);
			edBirthdayDay.setText(String.format ("%02d",pd.nBirthDay));
		}
		if(pd.szBirthCalendar.length() > 0) {
			edBirthdayCalendar = (EditText)findViewById(R.id.edBirthdayCalendar);
			edBirthdayCalendar.setText(String.format (pd.szBirthCalendar));
		}
		// The button text is built only when all four parts are present, and it uses the unpadded
		// numbers, such as "1985 - 3 - 7 (…)".
		if(pd.nBirthYear > 0 && pd.nBirthMonth > 0 && pd.nBirthDay > 0 && pd.szBirthCalendar.length() > 0) {
			bBirthday.setText(pd.nBirthYear + " - " + pd.nBirthMonth + " - " +  pd.nBirthDay + " (" + pd.szBirthCalendar + ") ");
		}		
		
		try {
			// The extra-detail rows are built only when at least one field has text. Any
			// exception, such as from a null field, is logged and the rows are skipped.
			if(pd.szAddress.length() > 0 || pd.szCompany.length() > 0 || pd.szTeam.length() > 0 || pd.szPosition.length() > 0 || pd.szMeno.length() > 0) {
				addEtcItems(pd.szAddress, pd.szCompany, pd.szTeam, pd.szPosition, pd.szMeno,false);
				ibAddEtc.setVisibility(View.INVISIBLE);
			}
		} catch(Exception e) {
			Log.e("", e.toString());
		}
		
		// A null mini id is stored as "", so save always passes a non-null value.
		if(pd.szMiniID!= null) {
			tempMinihompi = pd.szMiniID;
		} else {
			tempMinihompi = "";
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Picture steps pass from one to the next: a login leads to an album, the camera leads to
		// crop, and each ends at ADD_PIC_OK. A cancel at any step reopens the picture dialog so
		// the user can choose again.
		switch (requestCode)
		{
			case PICK_GROUP_SUBACTIVITY:
				if (resultCode == Activity.RESULT_OK) {
					// Updates both the label and the id that save will store. A cancel keeps the
					// old group.
					btGroup.setText(data.getStringExtra("group_list_for_selecting.selected_group_name"));
					group_id = data.getIntExtra("group_list_for_selecting.selected_group_id", -1);
				}
				break;
				
			case PICK_BIRTHDAY_SUBACTIVITY:
				if (resultCode == Activity.RESULT_OK) {
					String szYear = data.getStringExtra("birthday_year");
					String szMonth = data.getStringExtra("birthday_month");
					String szDay = data.getStringExtra("birthday_day");
					
					// If year, month or day is blank or "0", the stored birthday is cleared
					// entirely, including the calendar field and the button text.
					if (szYear.equals("") || szYear.equals("0") || szMonth.equals("") || szMonth.equals("0") || szDay.equals("") || szDay.equals("0")) {
						edBirthdayYear = (EditText)findViewById(R.id.edBirthdayYear);
						edBirthdayYear.setText("");
						edBirthdayMonth = (EditText)findViewById(R.id.edBirthdayMonth);
						edBirthdayMonth.setText("");
						edBirthdayDay = (EditText)findViewById(R.id.edBirthdayDay);
						edBirthdayDay.setText("");
						edBirthdayCalendar = (EditText)findViewById(R.id.edBirthdayCalendar);
						edBirthdayCalendar.setText("");
						bBirthday.setText("");
					} else {
						edBirthdayYear = (EditText)findViewById(R.id.edBirthdayYear);
						edBirthdayYear.setText(szYear);
						edBirthdayMonth = (EditText)findViewById(R.id.edBirthdayMonth);
						edBirthdayMonth.setText(szMonth);
						edBirthdayDay = (EditText)findViewById(R.id.edBirthdayDay);
						edBirthdayDay.setText(szDay);
						edBirthdayCalendar = (EditText)findViewById(R.id.edBirthdayCalendar);
						edBirthdayCalendar.setText(data.getStringExtra("birthday_calendar"));
						bBirthday.setText(data.getStringExtra("birthday_year") + " - " + data.getStringExtra("birthday_month") + " - " + data.getStringExtra("birthday_day")+ " (" + data.getStringExtra("birthday_calendar") + ")");
					}
				}
				break;
		
			case CY_LOGIN :
				// After a successful login the album lookup runs; a cancel reopens the picture
				// dialog.
				if(resultCode == RESULT_OK) {
					loadPicfolderList();
				} 
	        	if(resultCode == RESULT_CANCELED){
	        		Log.d("Process Info", "Address_Add.java / onActivityResult() / Cancel");
	        		add_Pic_Dialog();
	        	}
				break;
	       case LOGIN_FAIL :
	    	   // Repeats the album lookup without checking its result, then opens the matching
	    	   // album. Fail or Regular_Inspection from the blog menu step returns early, and any
	    	   // other path continues below with this request's resultCode.
	    	   networkmanager.get_minihome_or_blog();
	    	   String sdata = networkmanager.search_Minihome_or_Blog();
    			if(sdata.equals("Minihome")) {
    	        	startActivityForResult(cyminihome_intent, ADD_PIC_OK);
    			} else if(sdata.equals("Blog")) {
    				NetworkManager.Network_Result nr = networkmanager.get_blog_largemenuinfo();
                    if(nr == NetworkManager.Network_Result.Fail){	//수신 에러.
                    	return;
                    } else if(nr == NetworkManager.Network_Result.Regular_Inspection){	//수신 에러.
                    	return;
                    } else {
                    	if(networkmanager.is_Blog_menu()) {
    	    	        	startActivityForResult(cyblog_intent, ADD_PIC_OK);
                    	} else {
    	    	    		if(!networkmanager.is306503) {
    	    	    			popup_blog_notify();
    	    	    		}
                    	}
                    }
    			}
    			// continues with the GETPICTURE handling
			case GETPICTURE :
		    	// The camera wrote its picture to imgsource.jpg in external storage. That file
		    	// goes to the crop screen with a 1:1 ratio and a 96 by 96 output returned as data,
		    	// and the crop result arrives as ADD_PIC_OK.
		    	if (resultCode == Activity.RESULT_OK) {
		    		try {
		            	Intent intent = new Intent(this,CropImage.class);
		            	File file = new File(Environment.getExternalStorageDirectory(), "imgsource.jpg");
		            	intent.setDataAndType(Uri.fromFile(file),"image/*");
		            	intent.putExtra("crop", "true");
		            	
		            	intent.putExtra("aspectX", 1);
		            	intent.putExtra("aspectY", 1);
		            	intent.putExtra("outputX", 96);
		            	intent.putExtra("outputY", 96);
		            	intent.putExtra("noFaceDetection", true);
		            	intent.putExtra("return-data", true);
	            
		            	startActivityForResult(intent, ADD_PIC_OK);
		    		} catch(Exception e) {
		        		Log.d("Exception","Address_Add.java onActivityResult() : "+e.toString());
		    		}
		    	}
		    	if (resultCode == RESULT_CANCELED){
	        		Log.d("Process Info", "Address_Add.java / onActivityResult() / GETPICTURE");
	        		add_Pic_Dialog();
	        	}
		    	break;
			case ADD_PIC_OK :
		    	// Gallery, album and crop screens all return the bitmap in the "data" extra. It
		    	// becomes the photo to save and is shown at once.
		    	if (resultCode == Activity.RESULT_OK) {
		    		try {
						bmpPicture = (Bitmap)data.getParcelableExtra("data");
		    			ImageView addpic = (ImageView)findViewById(R.id.addpic);
						addpic.setImageBitmap(bmpPicture);
		    		} catch(Exception e) {
		        		Log.d("Exception","Address_Add.java onActivityResult() : "+e.toString());
		    		}
		    	}
		    	if(resultCode == RESULT_CANCELED){
	        		Log.d("Process Info", "Address_Add.java / onActivityResult() / Cancel");
	        		add_Pic_Dialog();
	        	}
	        	break;
		}
	}
	
	/**
	 * Offers three photo sources, and adds a fourth "none" option when a photo is set. Each choice
	 * starts the matching screen, and the results come back through onActivityResult.
	 */
	private void add_Pic_Dialog() {
		ImageView addpic = (ImageView)findViewById(R.id.addpic);
    	final nate_list_popup dlg = new nate_list_popup(mContext);
    	dlg.setTitleText(getString(R.string.selectpic));
    	dlg.addItem(getString(R.string.cybpic_title));
    	dlg.addItem(getString(R.string.phoneAlbum));
    	dlg.addItem(getString(R.string.takepic));
    	
    	
    	// Detects whether a photo is set by comparing the shown bitmap with the placeholder
    	// drawable pixel by pixel. The cast assumes the shown drawable is a BitmapDrawable.
    	BitmapDrawable drawA_t = (BitmapDrawable) addpic.getDrawable();
    	Bitmap drawA = drawA_t.getBitmap();
    	BitmapDrawable drawB_t = (BitmapDrawable) getResources().getDrawable(R.drawable.contacts_directory_add_bg_photo1);
    	Bitmap drawB = drawB_t.getBitmap();
    	boolean isCompare = false;
    	int height = 0;
    	int width = 0;
    	
    	// Only the overlapping area is compared. A 96 by 96 photo against a 120 by 90 placeholder
    	// checks 96 columns by 90 rows.
    	if (drawA.getHeight() < drawB.getHeight()) {
			height = drawA.getHeight();
		} else {
			height = drawB.getHeight();
		}
    	if (drawA.getWidth() < drawB.getWidth()) {
			width = drawA.getWidth();
		} else {
			width = drawB.getWidth();
		}
        for (int i = 0; i < height; i++) {
        	for (int j = 0; j < width; j++) {
		 	   if (drawA.getPixel(j, i) != drawB.getPixel(j, i)) {
		 		   isCompare = true;
		 	   }
			}
        }
        // The "none" option appears only when some pixel differs, so it becomes list position 3
        // only when a photo is set.
        if (isCompare)
        {
        	dlg.addItem(getString(R.string.none));
        }
    	dlg.show();
     	dlg.lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				if(position == 0) {
			    	// Position 0 is the network album. An existing session loads the album list
			    	// directly; otherwise a saved auto-login setting triggers a login check, and
			    	// without one the login screen opens.
			    	if(NetworkManager.isCyLogin) {
			    		loadPicfolderList();
			    	} else {
			    		if(get_logincheckbox()) {
			    			NetworkManager.Network_Result islogin = networkmanager.cy_Login_Check();
			    			// Regular_Inspection and NON_CONNECT return before dlg.cancel(), so
			    			// the dialog stays open.
			    			if(islogin ==  NetworkManager.Network_Result.Regular_Inspection){//수신 에러.
			    				return;
			    			} else if(islogin == NetworkManager.Network_Result.Fail) {
			    				// On a failed login check, static flags are set, the result code
			    				// tells the caller to log in, and this screen closes.
			    				StaticSet.CYLOGIN_FOR_ADDPIC = true;
			    				StaticSet.isEdit = bEdit;
			    				dlg.cancel();
			    				Intent fintent = getIntent();
		    		        	setResult(LOAD_CYWORLD_LOGIN, fintent);
		    		        	finish();
			    			} 
			    			else if(islogin == NetworkManager.Network_Result.Success) {
			    				loadPicfolderList();	
			    			} else if(islogin == NetworkManager.Network_Result.NON_CONNECT) {
			    				return;
			    			}
			    		} else {
			    			Log.d("Process Info", "Address_Add.java / moveCylogin");
							// Opens the login screen with its flags set; its result comes back as
							// CY_LOGIN.
							logincy_intent.putExtra("CyLogin", true);
							StaticSet.CYLOGIN_FOR_ADDPIC = true;
							StaticSet.ONETIME_ILCHON_AUTOIDSAVE = true;
							startActivityForResult(logincy_intent, CY_LOGIN);
		        		}
			    	}
			    } else if(position == 1) {
		        	try {
		                // Position 1 picks a gallery image with the same 1:1, 96 by 96 crop
		                // request and returns straight to ADD_PIC_OK.
		                Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);    
		                i.setType("image/*");
		                i.putExtra("crop", "true");
		            	i.putExtra("aspectX", 1);
		            	i.putExtra("aspectY", 1);
		            	i.putExtra("outputX", 96);
		            	i.putExtra("outputY", 96);
		                i.putExtra("return-data", true);
		                startActivityForResult(i, ADD_PIC_OK);
		        	} catch(Exception e) {
		        		Log.d("Exception","Address_Add.java onListItemClick() : "+e.toString());
		        	}
				} else if(position == 2) {
					Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Position 2 tells the camera to write to the file that the GETPICTURE step
					// later crops.
					camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "imgsource.jpg")));
					startActivityForResult(camera_intent, GETPICTURE);
				}
				
				// Runs the placeholder comparison again, so position 3 clears the photo only when
				// one was set.
				ImageView addpic = (ImageView)findViewById(R.id.addpic);
				
				BitmapDrawable drawA_t = (BitmapDrawable) addpic.getDrawable();
				Bitmap drawA = drawA_t.getBitmap();
				BitmapDrawable drawB_t = (BitmapDrawable) getResources().getDrawable(R.drawable.contacts_directory_add_bg_photo1);
				Bitmap drawB = drawB_t.getBitmap();
				boolean isCompare = false;
				int height = 0;
				int width = 0;
		    	
				if (drawA.getHeight() < drawB.getHeight()) {
					height = drawA.getHeight();
				} else {
					height = drawB.getHeight();
				}
				if (drawA.getWidth() < drawB.getWidth()) {
					width = drawA.getWidth();
				} else {
					width = drawB.getWidth();
				}
				for (int i = 0; i < height; i++) {
					for (int j = 0; j < width; j++) {
						if (drawA.getPixel(j, i) != drawB.getPixel(j, i)) {
							isCompare = true;
						}
					}
				}
				if (isCompare)
				{
					if (position ==  3) {
						ImageView addpic1 = (ImageView)findViewById(R.id.addpic);
						// Restores the placeholder and drops bmpPicture, so the next save sends no
						// image.
						addpic1.setImageDrawable(getResources().getDrawable(R.drawable.contacts_directory_add_bg_photo1));
						bmpPicture = null;
					}
				}
				dlg.cancel();
            }
		});
	}

	// 체크박스 상태를 불러옴.
	private boolean get_logincheckbox() {
		// Reads the saved auto-login choice from CyAutoLoginCheck.xml, the file written by
		// set_logincheckbox. A missing or unreadable file leaves the result false.
		boolean ischeck = false;
		FileInputStream fis = null;
		try {
			fis = openFileInput("CyAutoLoginCheck.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					// The result is true only when the cyworldLoginCheck element's text is "true".
					if (xpp.getName().equals("cyworldLoginCheck")) {
						if (xpp.nextText().equals("true")) {
							ischeck = true;
						} else if (xpp.nextText().equals("false")) {
							ischeck = false;
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			Log.d("Exception", e.toString());
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return ischeck;
	}

	// 싸이 아이디/패스워드 불러옴.
	private String[] load_IDPW() {
		// Returns a two-element array with the id in slot 0 and the password in slot 1, read from
		// CyAutoLogin.xml. A slot stays null if its tag is missing or the file can't be read.
		String[] idpw = new String[2];
		try {
			FileInputStream fis = openFileInput("CyAutoLogin.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("cyworldID")) {
						idpw[0] = xpp.nextText();
					}
					if (xpp.getName().equals("cyworldPW")) {
						idpw[1] = xpp.nextText();
					}
				}
				eventType = xpp.next();
			}
			fis.close();
		} catch (Exception e) {
			Log.d("Exception", e.toString());
		}
		return idpw;
	}
	
 	/**
 	 * Shows the blog notice with its default message, then replaces that message with the last
 	 * Description text from NetworkData_XML.xml when one exists.
 	 */
 	private void popup_blog_notify() {
        final nate_alarm dlg = new nate_alarm(this);
        dlg.setButtonStyle(3);
        dlg.setTitleText(getString(R.string.notify_msg));
        dlg.setMsgText(getString(R.string.blognotusedmsg));
        dlg.show();
        dlg.btOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        
        FileInputStream fis = null;
        try {
            String NetworkData_XML = "NetworkData_XML.xml";
            fis = openFileInput(NetworkData_XML);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(fis, "utf-8");
            int eventType = xpp.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.END_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    if(xpp.getName().equals("Description")) {
                        String info = xpp.nextText();
                        dlg.setMsgText(info);
                    }
                }
                eventType = xpp.next();
            }
        } catch(Exception e) {
            // Parse or file errors are only logged, so the default message stays.
            Log.d("Exception", "Networkmanager.java / check_Code() / "+e.toString());
        } finally{
            try{
                if(fis!=null) fis.close();
            }catch(IOException e) {}
        }
        
    }
 	
 	/**
 	 * Resolves the album type and opens the matching album screen with ADD_PIC_OK. Fail at either
 	 * network step shows an error dialog.
 	 */
 	private void loadPicfolderList() {
 		SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
 		NetworkManager.Network_Result nr = networkmanager.get_minihome_or_blog();
		if(nr == NetworkManager.Network_Result.Fail) {
			final nate_alarm dlg = new nate_alarm(this);
            dlg.setButtonStyle(3);
            dlg.setTitleText(getString(R.string.notify_msg));
            dlg.setMsgText(getString(R.string.network_error_msg));
            dlg.show();
            dlg.btOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
		} else if(nr == NetworkManager.Network_Result.Regular_Inspection || nr == NetworkManager.Network_Result.NON_CONNECT){
			
		} else {
			// Reached only on Success. The string it returns selects the minihome or the blog
			// path, and any other value opens nothing.
			String data = networkmanager.search_Minihome_or_Blog();
			if(data.equals("Minihome")) {
				startActivityForResult(cyminihome_intent, ADD_PIC_OK);
			} else if(data.equals("Blog")) {
				nr = networkmanager.get_blog_largemenuinfo();
				if(nr == NetworkManager.Network_Result.Fail){
					final nate_alarm dlg = new nate_alarm(this);
		            dlg.setButtonStyle(3);
		            dlg.setTitleText(getString(R.string.notify_msg));
		            dlg.setMsgText(getString(R.string.network_error_msg));
		            dlg.show();
		            dlg.btOK.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    dlg.cancel();
		                }
		            });
				} else if(nr == NetworkManager.Network_Result.Regular_Inspection || nr == NetworkManager.Network_Result.NON_CONNECT){
				
				} else {
					// The blog album opens only when a menu exists; otherwise the notice is shown
					// unless is306503 is set.
					if(networkmanager.is_Blog_menu()) {
						startActivityForResult(cyblog_intent, ADD_PIC_OK);
					} else {
						if(!networkmanager.is306503) {
							popup_blog_notify();
			    		}
					}
				}
			}
		}
 	}
 	
 	/**
 	 * Shows the auto-login failure notice, which closes after three seconds or when OK is tapped,
 	 * whichever comes first.
 	 */
 	private void PopUP_autoLoginFail() {
        final nate_alarm dlg = new nate_alarm(this);
        dlg.setButtonStyle(3);
        dlg.setTitleText(getString(R.string.login_fail));
        dlg.setMsgText(getString(R.string.cylogin_autologin_fail));
        dlg.show();
        // A separate thread waits three seconds and then closes the dialog.
        Thread thread = new Thread("") {
			@Override
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                dlg.cancel();
			}
        };
        thread.start();
        dlg.btOK.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		dlg.cancel();
        	}
        });
        
    }
 	
	// 체크박스 상태를 저장해줌.
	private void set_logincheckbox(boolean idcheck) {
		// Writes a one-element XML file, such as a cyworldLoginCheck element with the text "true",
		// that get_logincheckbox reads back. Errors are only logged.
		try {
			XmlSerializer xml = Xml.newSerializer();
			FileOutputStream idfile = openFileOutput("CyAutoLoginCheck.xml",
					MODE_PRIVATE);
			xml.setOutput(idfile, "utf-8");
			xml.startDocument("UTF-8", true);
			xml.startTag("", "cyworldLoginCheck");
			xml.text(String.valueOf(idcheck));
			xml.endTag("", "cyworldLoginCheck");

			xml.endDocument();
			xml.flush();
			idfile.flush();
			idfile.close();
		} catch (Exception e) {
			Log.d("Exception", e.toString());
		}
	}
 	 
	/**
	 * Picks the landscape or portrait header images and height from the display rotation.
	 */
	private void setMode() {
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		// A rotation value of 1 is Surface.ROTATION_90, which is treated as landscape. Rotation
		// 270 falls to the portrait branch.
		if (display.getOrientation() == 1) {
			((Button) findViewById(R.id.btCancel)).setBackgroundResource(R.drawable.common_top_bt_cancel_nor_land);
			((Button) findViewById(R.id.btSave)).setBackgroundResource(R.drawable.common_top_bt_save_land);
			LinearLayout lyTop = (LinearLayout) findViewById(R.id.lyoutMain);
			ViewGroup.LayoutParams lyParam = lyTop.getLayoutParams();
			// The layout height is in pixels: 50 in landscape and 72 in portrait.
			lyParam.height = 50;
			lyTop.setLayoutParams(lyParam);
			lyTop.setBackgroundResource(R.drawable.common_tapmenu_back_land);
		} else {
			((Button) findViewById(R.id.btCancel)).setBackgroundResource(R.drawable.common_top_bt_cancel_nor);
			((Button) findViewById(R.id.btSave)).setBackgroundResource(R.drawable.common_top_bt_save);
			LinearLayout lyTop = (LinearLayout) findViewById(R.id.lyoutMain);
			ViewGroup.LayoutParams lyParam = lyTop.getLayoutParams();
			lyParam.height = 72;
			lyTop.setLayoutParams(lyParam);
			lyTop.setBackgroundResource(R.drawable.common_tapmenu_back);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the header style in place, without rebuilding the form.
		setMode();
        // showPopUp is set only after dlg is created, so dlg is never null here.
        if (showPopUp)
        {
        	dlg.setScreenMode();
        }
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Shows a short, centered toast with the given string resource.
	 */
	private void showToastMessage(int rid) {
		Toast sc = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
		sc.setGravity(Gravity.CENTER, 0, 0);
		sc.setText(rid);
		sc.show();
	}
}
