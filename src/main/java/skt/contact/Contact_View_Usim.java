/*
 * Shows one SIM contact, passed in by intent as an ID, a name and one number, and offers actions
 * on it. onCreate builds a PERSON_DATA from the extras, then viewInit wires the top bar, the body
 * and the bottom bar. The body holds the favorite star, number rows that expand into call and SMS
 * rows, email rows and the group label. The bottom bar offers delete, send as a message, and copy
 * or move into the phone contacts. ClickPlipPlopButton finds each row by position through parallel
 * arrays and bOpenPhoneButton, copy and move run through showDialog ids, and the delete prompt's
 * state sits in PopupStatus so onResume can show it again.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_check_list_popup2;
import skt.contact.util.PublicAPI;
import skt.contact.util.StaticSet;

public class Contact_View_Usim extends Activity {

	/**
	 * Number rows are kept by their index in pd.arPhoneNumber. This array and the three view
	 * arrays below each have five slots, and the click listeners find a row's index by comparing
	 * the clicked view against these slots.
	 */
	public View[]		vIndexPhone = new View[5];
	/**
	 * Count of number rows built so far. The click handlers use it as the bound when they look up
	 * which slot a clicked view came from.
	 */
	public int		nPhoneMax = 0;
	/**
	 * Per row, true while its call and SMS row is inserted under it. ClickPlipPlopButton reads it
	 * both to toggle the row and to work out child positions in lyPhone.
	 */
	private boolean[]		bOpenPhoneButton = new boolean[5];
	private View[]			vIndexCall = new View[5];
	private View[]			vIndexTvCall = new View[5];
	private View[]			vIndexSMS = new View[5];
	public LinearLayout		lyPhone;
	public int		nRawID = 0;
	/**
	 * Built only from the intent extras in onCreate, so it starts with the passed name and a
	 * single phone number entry.
	 */
	private GoogleContactDBCtrl.PERSON_DATA pd;
	private boolean		bPopupShow = false;
	/**
	 * Holds the delete prompt that is showing, so onResume can tell whether it still needs to
	 * recreate one.
	 */
	private nate_alarm mDeleteDlg = null;
	/**
	 * Whether this contact is in the favorites table. The star's click handler uses it to choose
	 * between inserting and deleting.
	 */
	private boolean		bFavorites = false;
	/**
	 * Favorites limit. The star handler refuses an insert once the table count reaches this value,
	 * and FavoritesExcessPopup shows the same limit to the user.
	 */
	private final static int	nFDBCountMax = 42;
	private PublicAPI commonAPI = null;
	private Context		mContext;
	
	private LayoutInflater vi;
	
    public Contact_View_Usim() { }

    @Override
    protected void	onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.contact_view_usim);
		mContext = this;        
		commonAPI = new PublicAPI();
        
		Intent intent = getIntent();

		String strID = intent.getStringExtra("_ID");
		String strName = intent.getStringExtra("_Name");
		String strNumber = intent.getStringExtra("_Number");
		// Integer.decode also accepts 0x-prefixed hex and leading-zero octal, so an extra of "010"
		// gives 8, not 10.
		nRawID = Integer.decode(strID).intValue();
		// Only the name and one number come from the intent. Other PERSON_DATA fields keep
		// whatever the class sets them to.
		pd = new GoogleContactDBCtrl.PERSON_DATA();
		pd.szName = strName;
		Address_Add.PhoneNumberData pnd = new Address_Add.PhoneNumberData();
		pnd.szNumber = strNumber;
		pd.arPhoneNumber.add(pnd);
	    
	    // The inflater has to be ready before viewInit, because setBody and ClickPlipPlopButton
	    // inflate row layouts with it.
	    vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewInit();
        super.onCreate(savedInstanceState);
    }
    
    private void viewInit()
    {
		setTopSoftkey();
		setBody();
		setBottomSoftkey();
    }
    
    private void setTopSoftkey()
    {
		Button btPre = (Button)findViewById(R.id.cvuLeftButton);
		btPre.setOnClickListener(new View.OnClickListener() {
			public void	onClick(View v)
			{
				finish();
			}
		});
    }

    private void setBody()
    {
		// Declared final because the star's click listener below keeps using this same manager
		// after setBody returns.
		final FavoritesManager f_dbmanager = new FavoritesManager(this);
		ArrayList<FavoritesManager.Favorites_Data> fdata=new ArrayList<FavoritesManager.Favorites_Data>();  // 즐겨찾기 이름 및 번호가  있는 arraylist
		fdata = f_dbmanager.selectDB_Data();
		
		final ImageView favoritesIcon = (ImageView) findViewById(R.id.cvuFavorites);
		// Marks the contact as a favorite when any stored favorite, read by index through
		// selectDB_Num, equals pd.nDBID as text. The scan stops at the first match.
		for(int i = 0 ; i < fdata.size(); i++)
		{
			if(f_dbmanager.selectDB_Num(i).equals(String.valueOf(pd.nDBID)))
			{
				bFavorites = true;
				break;
			}
			
		}
		favoritesIcon.setOnClickListener(new View.OnClickListener()
		{
			// Reads the contact's full record from DBManager so that an insert can copy its id,
			// picture id, name, number, email and homepage into the favorites table.
			public void onClick(View v) {
				DBManager dbmanager = new DBManager(mContext);
				dbmanager.loadDatabase();
				DBManager.DBData db = dbmanager.getPersonData(pd.nDBID);
				int nFDBCount   =  f_dbmanager.getCount();								
					if(bFavorites == false)
					{
						// At 42 or more stored favorites, the limit popup shows and the star stays
						// in the non-favorite image. Otherwise the record is inserted and the star
						// switches to the favorite image.
						if(nFDBCount >= nFDBCountMax){
							FavoritesExcessPopup();                                                                          
							bFavorites = false;
							favoritesIcon.setBackgroundResource(R.drawable.contacts_directory_detail_img_nonfovorite);
						}else{
							f_dbmanager.insertDB(String.valueOf(db._dbid), String.valueOf(db._picid), String.valueOf(db._name), String.valueOf(db._number), String.valueOf(db._email), String.valueOf(db._hompy));
							nFDBCount++;
							bFavorites = true;
							favoritesIcon.setBackgroundResource(R.drawable.contacts_directory_detail_img_fovorite);
						}

					}
					else
					{
						// Removal is keyed by the contact's id as text, matching the comparison
						// used in the scan above.
						f_dbmanager.deleteFavoritesByNum(String.valueOf(pd.nDBID));
						favoritesIcon.setBackgroundResource(R.drawable.contacts_directory_detail_img_nonfovorite);
						bFavorites = false;
						nFDBCount--;
					}
				
				
				dbmanager.close();
			}
		});
	
		
		
		
		// Sets the star's first image from the result of the scan, before the user has touched it.
		if(bFavorites == false)
			favoritesIcon.setBackgroundResource(R.drawable.contacts_directory_detail_img_nonfovorite);
        else 
        	favoritesIcon.setBackgroundResource(R.drawable.contacts_directory_detail_img_fovorite);
        
		TextView tvName = (TextView)findViewById(R.id.cvuName);
		tvName.setText(pd.szName);

		
		lyPhone = (LinearLayout)findViewById(R.id.cvuPhoneNumberLayout);
		// For each number, this inflates a row with a kind label, a hyphen-formatted number and an
		// expand button. The button is stored in vIndexPhone at the same index as the number.
		for(int i = 0; i < pd.arPhoneNumber.size(); i++)
		{
			View v = vi.inflate(R.layout.contact_view_phone_number_1, null);
			TextView tvNumberKind = (TextView)v.findViewById(R.id.tvNumberKind);

			// Kinds outside these five leave the label with the layout's own text.
			if(pd.arPhoneNumber.get(i).eKind == Address_Add.NUMBER_KIND.NUMBER_CELLPHONE)
				tvNumberKind.setText(getString(R.string.handphone));
			else if(pd.arPhoneNumber.get(i).eKind == Address_Add.NUMBER_KIND.NUMBER_FAX_HOME)
				tvNumberKind.setText(getString(R.string.fax));
			else if(pd.arPhoneNumber.get(i).eKind == Address_Add.NUMBER_KIND.NUMBER_LANDLINE)
				tvNumberKind.setText(getString(R.string.landline));
			else if(pd.arPhoneNumber.get(i).eKind == Address_Add.NUMBER_KIND.NUMBER_OFFICE)
				tvNumberKind.setText(getString(R.string.office));
			else if(pd.arPhoneNumber.get(i).eKind == Address_Add.NUMBER_KIND.NUMBER_OTHER)
				tvNumberKind.setText(getString(R.string.other));
			
			TextView tvPhoneNumber = (TextView)v.findViewById(R.id.tvPhoneNumber);
			String szPhoneNumber = commonAPI.getNumberWithHyphen(pd.arPhoneNumber.get(i).szNumber);
			tvPhoneNumber.setText(szPhoneNumber);
			
			ImageButton ivPlipPlop = (ImageButton)v.findViewById(R.id.ibPlipPlop);
			vIndexPhone[i] = ivPlipPlop;
			nPhoneMax++;
			ivPlipPlop.setOnClickListener(new View.OnClickListener() {
				public void	onClick(View v)
				{
					// 클릭된 버튼의 위치를 찾아 펼침 상태를 전환
					int k=0;
					// Finds the index of the clicked button by identity in vIndexPhone, which is
					// the same index as its number in pd.arPhoneNumber.
					for(; k < nPhoneMax; k++)
					{
						if(v == vIndexPhone[k])
							break;
					}
					ClickPlipPlopButton(k);
				}
			});
			lyPhone.addView(v);
			// Toggles the first row's call and SMS row right after each number row is added.
			if(pd.arPhoneNumber.size() > 0)
				ClickPlipPlopButton(0);
		}
		
		
		
		LinearLayout lyEmail = (LinearLayout)findViewById(R.id.cvuEmailLayout);
		for(int i = 0; i < pd.arEmail.size(); i++)
		{
			View v = vi.inflate(R.layout.contact_view_email, null);
			TextView tv = (TextView)v.findViewById(R.id.tvEmail);
			tv.setText(pd.arEmail.get(i));
			lyEmail.addView(v);

			ImageButton	ibEmail = (ImageButton)v.findViewById(R.id.ibEmail);
			ibEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)	{
					// Reads the address from the clicked row itself, not from a loop variable. The
					// cast requires the button's direct parent to be a LinearLayout that contains
					// tvEmail.
					TextView tv = (TextView)((LinearLayout)(v).getParent()).findViewById(R.id.tvEmail);		
					String szEmail = tv.getText().toString();
					// Appends the address to a web mail URL without encoding it and opens the
					// result with ACTION_VIEW.
					String sendMail = "http://m.mail.nate.com/rd/pims/write/?to="+szEmail; 
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sendMail));
					startActivity(myIntent);
				}
			});
		}
		
		TextView tvGroup = (TextView)findViewById(R.id.cvuGroup);
		// The group label is always set to the no-group text. No group is read for this contact.
		tvGroup.setText(getResources().getString(R.string.group_none));

    }
    
    private void setBottomSoftkey()
    {
    	 ImageButton ibDel = (ImageButton)findViewById(R.id.cvuDelete);
    	 ibDel.setOnClickListener(new View.OnClickListener()
    	 {
			public void onClick(View v) {
				// The prompt uses two-button style 2. Setting bDeleteYesNoPopup and keeping
				// mDeleteDlg lets onResume recreate the prompt if the activity comes back with the
				// flag still set.
				final nate_alarm deleteDlg = new nate_alarm(mContext);
				deleteDlg.setButtonStyle(2);
				deleteDlg.setTitleText(getString(R.string.contact_delete));
				deleteDlg.setMsgText(getString(R.string.sure_to_delete));
		        deleteDlg.show();
				PopupStatus.getInstance().bDeleteYesNoPopup = true;
				mDeleteDlg = deleteDlg;
		        deleteDlg.btYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SimManager sManager = new SimManager(mContext);
						// The SIM entry is found by name and first number, so this needs at least
						// one number in pd.arPhoneNumber.
						sManager.deleteContactFromSim(pd.szName,pd.arPhoneNumber.get(0).szNumber);
						showToastMessage(R.string.contact_deleted);
		                Intent outData = new Intent();
		                // setResult must run before finish so the calling activity receives this
		                // extra together with RESULT_OK.
		                outData.putExtra("contact_view_usim.address_change_status", true);
		                ((Activity) mContext).setResult(RESULT_OK, outData);
 						((Activity) mContext).finish();
						deleteDlg.cancel();
						PopupStatus popStatus = PopupStatus.getInstance();
						// Clearing the flag stops onResume from showing the prompt again.
						popStatus.bDeleteYesNoPopup = false;
					}
				});
		        deleteDlg.btNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDlg.cancel();
						PopupStatus popStatus = PopupStatus.getInstance();
						popStatus.bDeleteYesNoPopup = false;
					}
				});
			}
		});
    	 
    	 ImageButton ibSendPhoneNumber = (ImageButton)findViewById(R.id.cvuSendPhoneNumber);
    	 ibSendPhoneNumber.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no numbers, emails or homepages there is nothing to send, so the handler
				// returns without any UI.
				if(pd.arPhoneNumber.size() + pd.arEmail.size() + pd.arHomepage.size() == 0)
					return ;
				// With exactly one item, the choice dialog is skipped and every entry goes into
				// the text. For a name A and one number N, the body is the name label, ":A", a
				// newline, then the number label, ":N", and a newline.
				if(pd.arPhoneNumber.size() + pd.arEmail.size() + pd.arHomepage.size() == 1)
				{
					String szTemp = getString(R.string.name) + ":" + pd.szName + "\n";
					szTemp += getString(R.string.number) + ":";
					int nPos = 0;
					for(int i = 0; i < pd.arPhoneNumber.size(); i++)
					{
						if(i==0)
						{
							szTemp += pd.arPhoneNumber.get(i).szNumber;
						}
						else
						{
							szTemp += ", " + pd.arPhoneNumber.get(i).szNumber;
						}
						nPos++;
					}
					szTemp += "\n";
					if(pd.arEmail.size() > 0)
					{
						szTemp += getString(R.string.email) + ":" + "\n";
						for(int i = 0; i < pd.arEmail.size(); i++)
						{
							if(i==0)
							{
								szTemp += pd.arEmail.get(i);
							}
							else
							{
								szTemp += ", " + pd.arEmail.get(i);
							}
							nPos++;
						}
						szTemp += "\n";
					}
					if(pd.arHomepage.size() > 0)
					{
						szTemp += getString(R.string.homepage) + ":" + "\n";
						for(int i = 0; i < pd.arHomepage.size(); i++)
						{
							if(i==0)
							{
								szTemp += pd.arHomepage.get(i);
							}
							else
							{
								szTemp += ", " + pd.arHomepage.get(i);
							}
							nPos++;
						}
					}
					// An empty address plus sms_body on the mms-sms type opens the messaging app
					// with the text filled in and no recipient.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("address", "");
					intent.putExtra("sms_body", szTemp);
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					return ;
				}
				
				// Items go in as numbers, then emails, then homepages. The yes handler relies on
				// that order to map positions in bCheckPos back to entries.
				final nate_check_list_popup2 selectPhonenumberToSendDlg = new nate_check_list_popup2(mContext);
				selectPhonenumberToSendDlg.setTitleText(getString(R.string.select_item_to_send));
				for(int i = 0; i < pd.arPhoneNumber.size(); i++)
					selectPhonenumberToSendDlg.addItem(NumberKindToString(pd.arPhoneNumber.get(i).eKind), pd.arPhoneNumber.get(i).szNumber);
				for(int i = 0; i < pd.arEmail.size(); i++)
					selectPhonenumberToSendDlg.addItem(getString(R.string.email), pd.arEmail.get(i));
				for(int i = 0; i < pd.arHomepage.size(); i++)
					selectPhonenumberToSendDlg.addItem(getString(R.string.homepage), pd.arHomepage.get(i));
				selectPhonenumberToSendDlg.show();
				bPopupShow = true;

		        selectPhonenumberToSendDlg.btYes.setOnClickListener(new View.OnClickListener() {
		     		public void onClick(View v) {

			        	String szTemp = getString(R.string.name) + ":" + pd.szName + "\n";
						szTemp += getString(R.string.number) + ":";
						// nPos walks the same order as the dialog items. For example, with two
						// numbers and one email, positions 0 and 1 are the numbers and position 2
						// is the email. nPos advances for every entry, checked or not.
						int nPos = 0;
						for(int i = 0; i < pd.arPhoneNumber.size(); i++)
						{
							if(selectPhonenumberToSendDlg.bCheckPos[nPos])
							{
								if(i==0)
								{
									szTemp += pd.arPhoneNumber.get(i).szNumber;
								}
								else
								{
									szTemp += ", " + pd.arPhoneNumber.get(i).szNumber;
								}
							}
							nPos++;
						}
						szTemp += "\n";
						if(pd.arEmail.size() > 0)
						{
							szTemp += getString(R.string.email) + ":" + "\n";
							for(int i = 0; i < pd.arEmail.size(); i++)
							{
								if(selectPhonenumberToSendDlg.bCheckPos[nPos])
								{
									if(i==0)
									{
										szTemp += pd.arEmail.get(i);
									}
									else
									{
										szTemp += ", " + pd.arEmail.get(i);
									}
								}
								nPos++;
							}
							szTemp += "\n";
						}
						if(pd.arHomepage.size() > 0)
						{
							szTemp += getString(R.string.homepage) + ":" + "\n";
							for(int i = 0; i < pd.arHomepage.size(); i++)
							{
								if(selectPhonenumberToSendDlg.bCheckPos[nPos])
								{
									if(i==0)
									{
										szTemp += pd.arHomepage.get(i);
									}
									else
									{
										szTemp += ", " + pd.arHomepage.get(i);
									}
								}
								nPos++;
							}
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.putExtra("address", "");
						intent.putExtra("sms_body", szTemp);
						intent.setType("vnd.android-dir/mms-sms");
						startActivity(intent);

		        		selectPhonenumberToSendDlg.cancel();
						bPopupShow = false;
		        	}
				});
		        selectPhonenumberToSendDlg.btNo.setOnClickListener(new View.OnClickListener() {
		     		public void onClick(View v) {
		        		selectPhonenumberToSendDlg.cancel();
						bPopupShow = false;
		        	}
				});
			}
		});    	 
    	 
    	 
    	 ImageButton ibCopyAddress = (ImageButton)findViewById(R.id.cvuCopyAddress);
    	 ibCopyAddress.setOnClickListener(new View.OnClickListener()
    	 {
			public void onClick(View v) {
				// showDialog with a fixed id makes onCreateDialog build this prompt the first
				// time; later calls reuse the same dialog object and its listeners.
				showDialog(ADDRESS_COPY_DIALOG);				
			}
		});    	 
    	
    	 ImageButton ibMoveAddress = (ImageButton)findViewById(R.id.cvuMoveAddress);
    	 ibMoveAddress.setOnClickListener(new View.OnClickListener()
    	 {
			public void onClick(View v) {
				showDialog(ADDRESS_MOVE_DIALOG);				
			}
		});    	 
    }
    
    /**
     * Ids passed to showDialog. onCreateDialog builds the dialog for each id, and onPrepareDialog
     * adds an auto-close timer for the two completed ids.
     */
    private final static int    ADDRESS_COPY_DIALOG    = 0;
    private final static int    ADDRESS_MOVE_DIALOG    = 1;
    private final static int    COPY_COMPLETED_DIALOG    = 2;
    private final static int    MOVE_COMPLETED_DIALOG    = 3;
    private final static int    DELETE_COMPLETED_DIALOG    = 4;    
    
	@Override
	protected Dialog onCreateDialog(int id)
	{
	    Dialog	dialog = null;
	
	    // Each case builds a nate_alarm and calls show() on it itself before returning it as the
	    // dialog for that id. An unknown id returns null.
	    switch (id)
	    {
	    	case ADDRESS_COPY_DIALOG:
	    	{			
				final nate_alarm addressCopyDialog = new nate_alarm(mContext);
				addressCopyDialog.setButtonStyle(2);
				addressCopyDialog.setTitleText(getString(R.string.notification));
				addressCopyDialog.setMsgText(getString(R.string.sure_to_copy_to_cellphone));
				addressCopyDialog.show();
				
				addressCopyDialog.btYes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						addressCopyDialog.cancel();
						// The prompt closes first, then the copy runs with isMove false, which
						// ends in COPY_COMPLETED_DIALOG.
						addressMoveCopyAction(false);
					}
				});
				addressCopyDialog.btNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						addressCopyDialog.cancel();
					}
				});
				
				dialog = addressCopyDialog;
			    break;
	    	}
	    	case ADDRESS_MOVE_DIALOG:
	    	{
				final nate_alarm addressMoveDialog = new nate_alarm(mContext);
				addressMoveDialog.setButtonStyle(2);
				addressMoveDialog.setTitleText(getString(R.string.notification));
				addressMoveDialog.setMsgText(getString(R.string.sure_to_move_to_cellphone));
				addressMoveDialog.show();
				
				addressMoveDialog.btYes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						addressMoveDialog.cancel();
						// With isMove true, the contact is also removed from the SIM after the
						// copy succeeds.
						addressMoveCopyAction(true);
					}					
				});
				addressMoveDialog.btNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						addressMoveDialog.cancel();
					}
				});
				
				dialog = addressMoveDialog;
			    break;
	    	}
	    	case COPY_COMPLETED_DIALOG:
	    	{
	    		dialog = setActionDoneDialog(mContext.getResources().getString(R.string.address_copy_completed));
	    		break;
	    	}
	    	case MOVE_COMPLETED_DIALOG:
	    	{
	    		dialog = setActionDoneDialog(mContext.getResources().getString(R.string.address_move_completed));
	    		break;
	    	}
	    	case DELETE_COMPLETED_DIALOG:
	    	{
	    		dialog = setActionDoneDialog(mContext.getResources().getString(R.string.contact_deleted));
	    		break;
	    	}
	    }
	    return dialog;
	}

	/**
	 * Builds the single-button notice (style 3) used for all three completed messages. Pressing OK
	 * closes it and also finishes the activity.
	 */
	private Dialog setActionDoneDialog(String msg)
	{
	
		final nate_alarm actionDoneDialog = new nate_alarm(mContext);
		actionDoneDialog.setButtonStyle(3);
		actionDoneDialog.setTitleText(getString(R.string.notification));
		actionDoneDialog.setMsgText(msg);
		actionDoneDialog.show();
		
		actionDoneDialog.btOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				actionDoneDialog.cancel();
				finish();
			}
		});
		
	    return actionDoneDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog)
	{
	    // Runs each time a dialog with this id is about to show. For copy and move notices it
	    // posts a 3000 ms timer, so a notice left open closes itself and finishes the activity.
	    switch (id)
	    {
	    	case COPY_COMPLETED_DIALOG:
	    	case MOVE_COMPLETED_DIALOG:
	    	{
	    		Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The check skips the close when the user has already pressed OK, which
						// has already finished the activity.
						if(dialog.isShowing() == true)
						{
							dialog.cancel();
							finish();
						}
					}
				}, 3000);
			    break;
	    	}
	    }
		super.onPrepareDialog(id, dialog);
	}
    
	private void showToastMessage(int rid) {
		// The toast is made with null text and the string resource is set afterwards, so the text
		// comes from rid. Gravity centers it on screen.
		Toast	sc = Toast.makeText(this, null, Toast.LENGTH_SHORT);
		sc.setGravity(Gravity.CENTER, 0, 0);
		sc.setText(rid);
		sc.show();
	}
    
    /**
     * Maps a number kind to its label string, the same mapping setBody uses. Any other kind,
     * including null, gives an empty string.
     */
    public String NumberKindToString(Address_Add.NUMBER_KIND eKind)
    {
    	if(eKind == Address_Add.NUMBER_KIND.NUMBER_CELLPHONE)
    		return getString(R.string.handphone);
    	if(eKind == Address_Add.NUMBER_KIND.NUMBER_FAX_HOME)
    		return getString(R.string.fax);
    	if(eKind == Address_Add.NUMBER_KIND.NUMBER_LANDLINE)
    		return getString(R.string.landline);
    	if(eKind == Address_Add.NUMBER_KIND.NUMBER_OFFICE)
    		return getString(R.string.office);
    	if(eKind == Address_Add.NUMBER_KIND.NUMBER_OTHER)
    		return getString(R.string.other);
    	return "";
    }
    
	/**
	 * Toggles the call and SMS row under number row nPos. The child index is 2 + nPos plus one for
	 * each lower row that is open; for nPos 2 with rows 0 and 1 open, that gives 6. Add and remove
	 * use the same formula, so a remove targets the view the add inserted at that position.
	 */
	public void	ClickPlipPlopButton(int nPos)
	{
		int k = nPos;
		if(bOpenPhoneButton[k] == true)
		{
			int nRemoveIndex = 2+k;
			for(int l = 0; l < k; l++)
			{
				if(bOpenPhoneButton[l] == true)
				{
					nRemoveIndex++;
				}
			}
			// The expand button switches to the expand2 image when the row closes and to expand1
			// when it opens.
			lyPhone.removeViewAt(nRemoveIndex);
			bOpenPhoneButton[k] = false;
			vIndexPhone[k].setBackgroundResource(R.drawable.contacts_directory_detail_bt_expand2_nor);
		}
		else
		{
			vIndexPhone[k].setBackgroundResource(R.drawable.contacts_directory_detail_bt_expand1_nor);
			int nAddIndex = 2+k;
			for(int l = 0; l < k; l++)
			{
				if(bOpenPhoneButton[l] == true)
				{
					nAddIndex++;
				}
			}
			View vNew = vi.inflate(R.layout.contact_view_phone_number_2, null);
			lyPhone.addView(vNew, nAddIndex);
			ImageButton ibCall = (ImageButton)vNew.findViewById(R.id.ibCall);
			// Kept at the row's index so the listener can find which number to dial by comparing
			// the clicked view.
			vIndexCall[k] = ibCall;
			ibCall.setOnClickListener(new View.OnClickListener() {
				public void	onClick(View v)
				{
					int k=0;
					for(; k < nPhoneMax; k++)
					{
						if(v == vIndexCall[k])
							break;
					}
					if(nPhoneMax > 0)
					{
						// Builds a tel: URI from the number and opens it with ACTION_VIEW. This
						// shows the dialer with the number filled in and does not place the call
						// directly.
						Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel",pd.arPhoneNumber.get(k).szNumber,null)); 
						startActivity(viewIntent);
					}
				}
			});
			
			
			ImageButton ibSMS = (ImageButton)vNew.findViewById(R.id.ibSMS);
			vIndexSMS[k] = ibSMS;
			ibSMS.setOnClickListener(new View.OnClickListener() {
				public void	onClick(View v)
				{
					int k=0;
					for(; k < nPhoneMax; k++)
					{
						if(v == vIndexSMS[k])
							break;
					}
					if(nPhoneMax > 0)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// This time the number goes into the address extra and no body is set, so
						// the messaging app opens addressed to this number.
						intent.putExtra("address", pd.arPhoneNumber.get(k).szNumber);
						intent.setType("vnd.android-dir/mms-sms");
						startActivity(intent);
					}
				}
			});
			// Set only after both listeners are attached. The next call for this index then takes
			// the remove branch.
			bOpenPhoneButton[k] = true;
		}			
	}
    
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// A set end_finish flag is cleared and this activity finishes, so the flag is consumed by
		// the first activity that resumes and checks it.
		if(StaticSet.end_finish) 
		{
			StaticSet.end_finish = false;
			finish();
		}
		else
		{
			PopupStatus popStatus = PopupStatus.getInstance();
			// This re-creates the delete prompt recorded by bDeleteYesNoPopup. Its Yes deletes the
			// SIM entry by name and first number.
			if(popStatus.bDeleteYesNoPopup && (mDeleteDlg == null || !mDeleteDlg.isShowing()))
			{
				final nate_alarm deleteDlg = new nate_alarm(mContext);
				deleteDlg.setButtonStyle(2);
				deleteDlg.setTitleText(getString(R.string.contact_delete));
				deleteDlg.setMsgText(getString(R.string.sure_to_delete));
		        deleteDlg.show();
				popStatus.bDeleteYesNoPopup = true;
				mDeleteDlg = deleteDlg;
		        deleteDlg.btYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SimManager sManager = new SimManager(mContext);
						sManager.deleteContactFromSim(pd.szName,pd.arPhoneNumber.get(0).szNumber);
						showToastMessage(R.string.contact_deleted);
		                Intent outData = new Intent();
		                outData.putExtra("contact_view_usim.address_change_status", true);
		                ((Activity) mContext).setResult(RESULT_OK, outData);
 						((Activity) mContext).finish();
						deleteDlg.cancel();
						PopupStatus popStatus = PopupStatus.getInstance();
						popStatus.bDeleteYesNoPopup = false;
					}
				});
		        deleteDlg.btNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDlg.cancel();
						PopupStatus popStatus = PopupStatus.getInstance();
						popStatus.bDeleteYesNoPopup = false;
					}
				});
			}
		}
	}	
	
	  /**
	   * Single-button notice shown when the favorites limit is reached. Its only listener closes
	   * it.
	   */
	  private void FavoritesExcessPopup()
	    {
		    final nate_alarm dlg = new nate_alarm(this);
			    dlg.setButtonStyle(3);
			    dlg.setTitleText("알림");
			    dlg.setMsgText("즐겨찾기는 42개까지\n추가가 가능합니다.");
			    dlg.show();
			    // The close listener is attached to btYes even though the dialog uses button style
			    // 3, while setActionDoneDialog attaches its close to btOK.
			    dlg.btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			                            dlg.cancel();
			                    }
			});
			    
	    }	
	  
	  /**
	   * Copies the contact into the phone contacts and then into DBManager under the returned id.
	   * A move then removes the SIM entry. Success ends in the matching completed notice, which
	   * finishes the activity.
	   */
	  protected void addressMoveCopyAction(boolean isMove) {

			GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);

			DBManager dbmanager = new DBManager(mContext);
			dbmanager.loadDatabase();
        	long dbID = 0;
			// If adding to the phone contacts throws, the error is logged and nothing more is
			// done. No completed dialog shows and, on a move, the SIM entry is kept.
			try {
				// Only the name and numbers are passed; every other contact field goes in as null.
				dbID = contactCtrl.AddContactIntoOriginalContactDB(pd.szName, pd.arPhoneNumber, null, null, null, null, null, null, null);
				// The DBManager row takes the first number when there is one and an empty number
				// otherwise. The remaining columns get fixed empty and -1 or 0 values.
				if(pd.arPhoneNumber.size() > 0)
					dbmanager.insertDB(dbID, pd.szName, pd.arPhoneNumber.get(0).szNumber, "", "", -1, 0, 0, 0, "", -1, "", "");
				else
					dbmanager.insertDB(dbID, pd.szName, "", "", "", -1, 0, 0, 0, "", -1, "", "");					
			} catch (Exception e) {
				Log.e("Contact_View_Usim", "error AddContactIntoOriginalContactDB");
				return;
			} finally {
				// The finally block closes the database on both paths, including the early return
				// from the catch.
				dbmanager.close();
			}
			
			if(isMove) {
				SimManager sManager = new SimManager(mContext);
				// The SIM entry is deleted only after the phone copy has succeeded. This reads the
				// first number, so it needs at least one number in the list.
				sManager.deleteContactFromSim(pd.szName, pd.arPhoneNumber.get(0).szNumber);
				showDialog(MOVE_COMPLETED_DIALOG);
			}
			else {
				showDialog(COPY_COMPLETED_DIALOG);					
			}
		}	  
}
