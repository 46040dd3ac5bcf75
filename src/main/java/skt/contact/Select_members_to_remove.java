/*
 * Lets the user tick contacts loaded from the app's own contact database, then deletes the ticked
 * ones from the platform contacts provider, the app database and favorites. resourceInit wires the
 * buttons and list adapter, and loadPersonList fills the shared list. The confirmation's Yes
 * button counts the ticked rows into PopupStatus and starts DeleteContacts on a worker thread.
 * That thread posts one message per deleted contact to mHandler, which redraws the progress dialog
 * and finishes the activity with RESULT_OK after the last one. Popup visibility flags live in the
 * PopupStatus singleton so onResume can reopen whichever popup was up.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Select_members_to_remove extends Activity{
	
	private static final int NO_MEMBER_SELECTED_DIALOG = 1;
	private static final int SELECT_DESTINATION_GROUP_SUBACTIVITY = 1;
	/**
	 * Static so the handler, worker thread and dialogs can reach the current activity; it is
	 * reassigned on every onCreate.
	 */
	private static Context mContext; //this
	private static PersonAdapter personAdapter;
	/**
	 * Static, so it survives activity recreation; resourceInit only replaces it when isStart is
	 * true, otherwise the earlier rows and their ticks are reused.
	 */
	private static ArrayList<selectMemberItem> personList;
	private static ImageButton sel_unsel;
	private Handler mHandler;
	Bitmap bmpUnknow = null;
	Bitmap bmpUSIM = null;
	
	private Thread thread = null;
	/**
	 * nMax and nPos bound the worker loop: nMax is the list size when deletion starts, and nPos
	 * counts every row the thread has visited, ticked or not.
	 */
	private int nMax = 0;
	private int nPos = 0;
	/**
	 * Checked by the worker thread before each row; once false the thread resets the PopupStatus
	 * counters and exits without saving the contacts database time.
	 */
	public volatile boolean bDeleting = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.group_move_member);
				
		mContext = this;
		
		Button rightBtn = (Button) findViewById(R.id.gmmRightButton);
		rightBtn.setBackgroundResource(R.drawable.common_top_bt_del);
		//최초 한번만 읽는다
		bmpUnknow = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
		bmpUSIM = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_directory_photo_usim);
		
		Intent getintent = getIntent();
		if ( getintent.getBooleanExtra("isStart", false) ) {
			// The flag is cleared on this Intent object so later reads of it see false and do not
			// reload the list.
			getintent.putExtra("isStart", false);
			//Initialize starting state
			resourceInit(true);
			loadPersonList();
		} else {
			resourceInit(false);
		}
		PopupStatus popStatus = PopupStatus.getInstance();
		// Stored in the singleton so both mHandler and onResume work on the same progress dialog.
		popStatus.contactRemoveDlg = new Contact_Remove_Dlg(mContext);
		//핸들러 기반의 삭제 진행률 다이얼로그 갱신
		mHandler = new Handler() {
			@Override
	        public void handleMessage(Message msg) {
				PopupStatus popStatus = PopupStatus.getInstance();
				TextView tvPercent = (TextView)popStatus.contactRemoveDlg.findViewById(R.id.tvPercent);
	        	float nPercent = 0;
	        	// Percent comes from the singleton counters, e.g. 3 of 10 deleted gives 30.0; with
	        	// both at zero the float division yields NaN instead of throwing.
	        	nPercent = (((popStatus.nDeletePos*1.0f)/(popStatus.nDeleteMax*1.0f)) * 100.0f);
	        	// The computed number is shown until the next-to-last contact; from nDeletePos >=
	        	// nDeleteMax-1 (e.g. 9 of 10) the label already reads 100.
	        	if( popStatus.nDeletePos < popStatus.nDeleteMax-1 &&
	        		(popStatus.nDeletePos != 0 || popStatus.nDeleteMax != 0) )
	        	{
	        		tvPercent.setText(String.format("%d", (int)nPercent));
	        	}
	        	else
	        	{	        			
	        		tvPercent.setText("100");
	        	}
	        	
	        	TextView tvPercent2 = (TextView)popStatus.contactRemoveDlg.findViewById(R.id.tvPercent2);
	        	//progressbar
	        	ViewGroup.LayoutParams lp = popStatus.contactRemoveDlg.progressbar.getLayoutParams();
	        	// 302 is the bar's full width; 30 percent gives (int)90.6 = 90.
	        	int i = (int)(302 * ((nPercent*1.0f) / 100.0f));
	        	
	       		try {
	       			lp.width = i;
		        } catch (Exception e) {
		        }
	       		
	        	if( (popStatus.nDeletePos >= popStatus.nDeleteMax-1) ||
	        		(popStatus.nDeletePos == 0 && popStatus.nDeleteMax == 0) ) {
	       			lp.width = 302;
	       		}
	        	
	        	popStatus.contactRemoveDlg.progressbar.setLayoutParams(lp);
	        		
	        	// Only true once nDeletePos equals nDeleteMax, so at 9 of 10 the label shows 100
	        	// but the dialog stays open until the final message.
	        	if(nPercent == 100)
	        	{
	        		popStatus.contactRemoveDlg.cancel();
	        		popStatus.bDeleteContactsPopup = false;
	        		// The counters must return to zero because the Yes handler adds to nDeleteMax
	        		// rather than assigning it.
	        		popStatus.nDeleteMax = 0;
	        		popStatus.nDeletePos = 0;
	        		Address_Book.bIsNeedToReDraw = true;
	        		//RESULT_OK 로 이 액티비티를 종료한다. mContext 는 이 액티비티의 this
	 		       ((Select_members_to_remove) mContext).CloseActivity();
	       		}
	       		
	       		tvPercent.invalidate();
	       		tvPercent2.invalidate();	        		
			super.handleMessage(msg);
	        }
		};
	}

	
	private void resourceInit(boolean isStart)
	{
		// gmmLeftButton을 눌렀을 때 취소버튼 역할을 수행하는 Activity로 돌아가게 한다.
		ImageButton cancelButton = (ImageButton)findViewById(R.id.gmmLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Leaves with RESULT_CANCELED and deletes nothing.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		TextView title = (TextView)findViewById(R.id.gmmTitleText);
		title.setText(getResources().getString(R.string.select_delete));
		
		Button confirmButton = (Button)findViewById(R.id.gmmRightButton);
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// With no ticked row the confirmation is skipped and the self-closing notice is
				// shown instead.
				if(existCheckedItem()) {
					PopupStatus popStatus = PopupStatus.getInstance();
					// Kept in PopupStatus together with its visibility flag so onResume can
					// rebuild the confirmation.
					popStatus.DeleteContactsYesNoDlg = new nate_alarm(mContext);
					popStatus.DeleteContactsYesNoDlg.setButtonStyle(2);
					popStatus.DeleteContactsYesNoDlg.setTitleText(mContext.getResources().getString(R.string.contact_delete));
					popStatus.DeleteContactsYesNoDlg.setMsgText(mContext.getResources().getString(R.string.sure_to_delete));
					popStatus.DeleteContactsYesNoDlg.show();
					popStatus.bDeleteContactsYesNoPopup = true;
					
					popStatus.DeleteContactsYesNoDlg.btYes.setOnClickListener(new View.OnClickListener() {			
						public void onClick(View v) {
							PopupStatus popStatus = PopupStatus.getInstance();
							
							// The worker thread reads the list through PopupStatus, so the
							// reference is handed over before counting.
							popStatus.personList = personList;			
							nMax = popStatus.personList.size();
							nPos = 0;			
							
							// Adds the ticked rows to nDeleteMax, the total the progress is
							// measured against; e.g. 4 ticked out of 20 rows gives nMax 20 and
							// nDeleteMax 4.
							for( int i = 0; i < nMax; i++ )
							{
								if(popStatus.personList.get(i).getChecked())
									popStatus.nDeleteMax++;
							}		
										
							//다이얼러그 팝업 오픈
			       			popStatus.contactRemoveDlg.show();
			       			popStatus.bDeleteContactsPopup = true;
					       			
			       			// Set before the thread starts, because a false left over from a
			       			// stopped run would end the new run at its first row.
			       			bDeleting = true;
							DeleteContacts();
							
							popStatus.DeleteContactsYesNoDlg.cancel();
							popStatus.bDeleteContactsYesNoPopup = false;
						}
					});
				} else {
					showDialog(NO_MEMBER_SELECTED_DIALOG);
				}
			}
		});
		
		ListView lv = (ListView)findViewById(R.id.gmmListView);
		
		// Only a fresh start gets a new list; otherwise the adapter is bound to the existing
		// static list.
		if(isStart) {
			personList = new ArrayList<selectMemberItem>();
		}
		
		personAdapter = new PersonAdapter(this, R.layout.row_member_select, personList);
		lv.setAdapter(personAdapter);
		lv.setFadingEdgeLength(0);
		
		sel_unsel = (ImageButton)findViewById(R.id.gmmSoftkey);
		sel_unsel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int size = personList.size();
				
				// If any row is unticked, every row gets ticked and the softkey switches to its
				// unselect-all image. Otherwise every row is unticked and select-all is shown,
				// which is also the branch an empty list takes.
				if(existNotCheckedItem())
				{
					for(int i=0;i<size;i++)
					{
						personList.get(i).setChecked(true);
					}
					personAdapter.notifyDataSetChanged();
					changeSoftkey(false);
				}
				else
				{
					for(int i=0;i<size;i++)
					{
						personList.get(i).setChecked(false);
					}
					personAdapter.notifyDataSetChanged();
					changeSoftkey(true);
				}
			}
		});
	}
	
	protected void DeleteContacts()
	{
		thread =
		new Thread("") {
	        public void run() {
	        	PopupStatus popStatus = PopupStatus.getInstance();
	        	
	        	// Runs only while deletions remain, e.g. 0 of 4 done; with both counters at zero
	        	// nothing happens.
	        	if( popStatus.nDeleteMax > popStatus.nDeletePos )
	        	{
	        		DBManager dbmanager = new DBManager(mContext);
        			dbmanager.loadDatabase();
        			FavoritesManager fm = new FavoritesManager(mContext);
        			 
	        		// Resumes from nPos, which advances for every visited row, ticked or not.
	        		for( int i = nPos; i < nMax; i++ ) {	        			
		        		if( bDeleting )
		        		{
		        			nPos++;
		        			if(popStatus.personList.get(i).getChecked()){
		        				// The raw contact URI is built from the person's ID; this first
		        				// delete takes the provider's normal path.
		        				Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, popStatus.personList.get(i).getPerson().getID());
		        				//실제 데이터 삭제
		        				mContext.getContentResolver().delete(uri, null, null);
		        				//폰 DB에서 데이터 삭제
		        				Uri permanentDeletionUri = uri.buildUpon()
		        				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

		        				// The repeated delete carries CALLER_IS_SYNCADAPTER=true, which
		        				// the contacts provider treats as permanent removal rather than
		        				// only marking the row deleted.
		        				mContext.getContentResolver().delete(permanentDeletionUri, null, null);
		        				// The same ID then removes the row from the app's own database and
		        				// its favorites entry, which is keyed by the ID as a string.
		        				dbmanager.deleteContactByDBID(popStatus.personList.get(i).getPerson().getID());
		        				fm.deleteFavoritesByNum(String.valueOf(popStatus.personList.get(i).getPerson().getID()));
		        				//삭제후 체크 아이템 클리어
		        				popStatus.personList.get(i).setChecked(false);
		        				//퍼센트 업데이트
		        				popStatus.nDeletePos++;
		        				//핸들러에 메시지 전달.
		        				Message msg1 = mHandler.obtainMessage();
		        				// The message carries no data; mHandler reads the counters from
		        				// PopupStatus and redraws on the UI thread.
		        				mHandler.sendMessage(msg1);
		        			}
		        		}
		        		else
		        		{
		        			// The stop path closes the database, asks for a list redraw and zeroes
		        			// the counters, but skips saving the modification time.
		        			dbmanager.close();
		        			Address_Book.bIsNeedToReDraw = true;
		        			popStatus.bDeleteContactsPopup = false;
		        			popStatus.nDeleteMax = 0;
		        			popStatus.nDeletePos = 0;
		        			return;
		        		}
	        		}
	        		dbmanager.close();
        			Address_Book.bIsNeedToReDraw = true;
        			// After a full pass, the contacts database file's modification time is saved;
        			// File.lastModified returns 0 if the file cannot be read.
        			File file = new File("/data/data/com.android.providers.contacts/databases/contacts2.db");
        			long lastModifiedTime = file.lastModified();
        			GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(
        					mContext);
        			contactctrl.saveAndroidContactLastModifiedTime(lastModifiedTime);
	        	}
	        }
		};
	    thread.start();
	}
	
	private boolean existCheckedItem()
	{
		// Returns true at the first ticked row; an empty list gives false.
		int size = personList.size();
		
		for(int i=0;i<size;i++)
		{
			if(personList.get(i).getChecked())
				return true;
		}
		
		return false;
	}
	
	private boolean existNotCheckedItem()
	{
		// Returns true at the first unticked row; an empty list gives false, which sends the
		// softkey handler into its untick branch.
		int size = personList.size();
		
		for(int i=0;i<size;i++)
		{
			if(!personList.get(i).getChecked())
				return true;
		}
		
		return false;
	}
	
	private void clearCheckItem()
	{
		// Unticks every row without notifying the adapter.
		int size = personList.size();
		
		for(int i=0;i<size;i++)
			personList.get(i).setChecked(false);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only NO_MEMBER_SELECTED_DIALOG is built here; any other id returns null.
		Dialog noMemberNotiDialog = null;
		
		switch(id)
		{	
		case NO_MEMBER_SELECTED_DIALOG:
			{
				nate_alarm dialog = new nate_alarm(mContext);
				
				dialog.setButtonStyle(3);
				dialog.setTitleText(mContext.getResources().getString(R.string.notification));
				dialog.setMsgText(mContext.getResources().getString(R.string.noMemberSelected));
				
				noMemberNotiDialog = dialog;
			}
			break;
		}
		
		return noMemberNotiDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{		
		switch(id)
		{
		case NO_MEMBER_SELECTED_DIALOG:
			{
				Handler handler = new Handler();
				
				// onPrepareDialog runs on every showDialog, so each showing of the cached notice
				// is cancelled after 3000 ms if it is still open.
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						if(dialog.isShowing())
						{
							dialog.cancel();
						}
					}
				}, 3000);
			}
			break;
		}
		
		super.onPrepareDialog(id, dialog);
	}
	
	private void loadPersonList()
	{
		// The list is cleared first, so repeated calls never leave duplicate rows.
		personList.clear();
		
		DBManager dbManager = new DBManager(mContext);
		dbManager.loadDatabase();
		Cursor cur = dbManager.getAllContactData();
		
		// Every cursor row becomes one item; column 0 supplies the ID that deletion later uses,
		// and an empty cursor leaves the list empty.
		int nSize = cur.getCount();
		cur.moveToFirst();
		
		Address_Book.Person ps;
		selectMemberItem gm;
		
		for(int i=0;i<nSize;i++)
		{
			ps = new Address_Book.Person(cur.getInt(0), cur.getString(1), cur.getString(2), cur.getInt(5));
			gm = new selectMemberItem(ps);
			cur.moveToNext();
			
			personList.add(gm);
			// Notifies the adapter after each added row, not once at the end.
			personAdapter.notifyDataSetChanged();
		}
		
		cur.close();
		dbManager.close();
	}
	
	/**
	 * A row model pairing a Person with its tick state; every row starts unticked.
	 */
	public class selectMemberItem
	{
		private Address_Book.Person person;
		private boolean checked;
		
		public selectMemberItem(Address_Book.Person _person)
		{
			this.person = _person;
			this.checked = false;
		}
		
		public boolean getChecked()
		{
			return this.checked;
		}
		
		public void setChecked(boolean value)
		{
			this.checked = value;
		}
		
		public Address_Book.Person getPerson()
		{
			return this.person;
		}
	}
	
	public class PersonAdapter extends ArrayAdapter<selectMemberItem>
	{
		static final int CROP_DONE = 2;
		private ArrayList<selectMemberItem> items;
		public PersonAdapter(Context context, int textViewResourceId, ArrayList<selectMemberItem> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final int pos = position;
			View v = convertView;
			
			// A recycled row view is reused and only its contents are reset below.
			if(v == null)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_member_select, null);
			}
			selectMemberItem g = items.get(position);
			Address_Book.Person p = g.getPerson();
			
			if(p != null)
			{
				TextView tt = (TextView) v.findViewById(R.id.rsTextView);
				
				if(tt != null)
					tt.setText(Html.fromHtml("<b>"+p.getName()+"</b>"));
			}
			
			ImageView imageView = (ImageView)v.findViewById(R.id.rsAddressPicture);
			Bitmap bitmap = null;
			{
				// Rows without a photo ID get a placeholder: a negative contact ID shows the USIM
				// image and any other ID the unknown avatar. Otherwise the contact's photo stream
				// is decoded, with the unknown avatar used when no stream opens.
				if( p.getPhotoID() <= 0 ) {
					if( p.getID() < 0 )
						imageView.setImageBitmap(bmpUSIM);
					else
						imageView.setImageBitmap(bmpUnknow);
				} else {
					GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(
							mContext);
					InputStream is = contactctrl.openContactPhotoInputStream(p
							.getID()); // 썸네일 추출
					if (is == null) {
						imageView.setImageBitmap(bmpUnknow);
					} else {
						bitmap = BitmapFactory.decodeStream(is);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
			//CheckBox의 상태를 항목의 선택 여부에 따라 설정한다.
			CheckBox checkBox = (CheckBox)v.findViewById(R.id.rsCheckBox);
			checkBox.setChecked(items.get(pos).getChecked());
			LinearLayout lyBack = (LinearLayout)v.findViewById(R.id.rowBackground);
			if(items.get(pos).getChecked()) {
				lyBack.setBackgroundResource(R.color.checked_background_color);
			} else {
				lyBack.setBackgroundResource(R.color.common_background_color);
			}
			
			lyBack.invalidate();
			
			// The listener is attached again on every getView so that its captured pos matches the
			// row a recycled view now shows.
			checkBox.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					CheckBox c = (CheckBox)v;
					items.get(pos).setChecked(c.isChecked());
					
					// The row background is reached two parents up from the box, so the checkbox
					// must stay nested that way in row_member_select.
					LinearLayout lyBack = (LinearLayout) c.getParent().getParent();
					if(c.isChecked()) {
						lyBack.setBackgroundResource(R.color.checked_background_color);
					} else {
						lyBack.setBackgroundResource(R.color.common_background_color);
					}
					lyBack.invalidate();
					
					// After each tap the softkey shows select-all while any row is still unticked.
					changeSoftkey(existNotCheckedItem());
				}
			});
			
			return v;
		}
	}
	
	/**
	 * true shows the select-all image and false the unselect-all image.
	 */
	private void changeSoftkey(boolean sel_all)
	{
		if(sel_all)
			sel_unsel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_sel_all));
		else
			sel_unsel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_unsel_all));
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		case SELECT_DESTINATION_GROUP_SUBACTIVITY:
			{
				// A successful sub-activity also closes this screen with RESULT_OK.
				if(resultCode == RESULT_OK)
				{
					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Called from mHandler through the static context after the last deletion.
	 */
	public void CloseActivity()
	{
		setResult(RESULT_OK);
		finish();
	}
	@Override
	protected void onResume() {

		// Restores popups from the singleton flags. The progress dialog is shown again, while the
		// confirmation is rebuilt against the current context with the same Yes handling as in
		// resourceInit.
		PopupStatus popStatus = PopupStatus.getInstance();
    	//Delete Popup 이 켜져있었다면 다시 살려준다.
		if(popStatus.bDeleteContactsPopup)
		{
			//다이얼러그 팝업 오픈
			popStatus.contactRemoveDlg.show();
		}
		
		if(popStatus.bDeleteContactsYesNoPopup)
		{
			popStatus.DeleteContactsYesNoDlg = new nate_alarm(mContext);
			popStatus.DeleteContactsYesNoDlg.setButtonStyle(2);
			popStatus.DeleteContactsYesNoDlg.setTitleText(mContext.getResources().getString(R.string.contact_delete));
			popStatus.DeleteContactsYesNoDlg.setMsgText(mContext.getResources().getString(R.string.sure_to_delete));
			popStatus.DeleteContactsYesNoDlg.show();
			popStatus.bDeleteContactsYesNoPopup = true;
			
			popStatus.DeleteContactsYesNoDlg.btYes.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {
					PopupStatus popStatus = PopupStatus.getInstance();
					
					popStatus.personList = personList;			
					nMax = popStatus.personList.size();
					nPos = 0;			
					
					for( int i = 0; i < nMax; i++ )
					{
						if(popStatus.personList.get(i).getChecked())
							popStatus.nDeleteMax++;
					}		
								
					//다이얼러그 팝업 오픈
	       			popStatus.contactRemoveDlg.show();
	       			popStatus.bDeleteContactsPopup = true;
			       			
	       			bDeleting = true;
					DeleteContacts();
					
					popStatus.DeleteContactsYesNoDlg.cancel();
					popStatus.bDeleteContactsYesNoPopup = false;
				}
			});
		}
		
		
		super.onResume();
	}
	public void RedrawList() {
		// Rebuilds from scratch: a new list and adapter, a reload from the database, every tick
		// cleared, then a softkey refresh, so a non-empty list ends up showing select-all.
		resourceInit(true);
		loadPersonList();
		clearCheckItem();
		changeSoftkey(existNotCheckedItem());
	}
}
