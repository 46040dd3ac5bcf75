/*
 * Lets the user pick contacts and then move or copy them between the phone's contacts and the SIM
 * card, with the direction and the move/copy mode taken from two boolean Intent extras. onCreate
 * builds the views and the empty shared memberList, then fills that list from the app's local
 * contact database or from the SIM. The list adapter and the select-all softkey toggle each item's
 * checked flag. The confirm button reads those flags to run addressMoveCopyAction, and the result
 * dialogs close the activity with RESULT_OK.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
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

import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Address_Select extends Activity {
	/**
	 * Ids for showDialog and onCreateDialog; onPrepareDialog uses the same ids to decide which
	 * dialogs close themselves after a delay.
	 */
	private static final int NO_MEMBER_SELECTED_DIALOG		= 1;
	private static final int NOTIFICATION_DATA_LOSS_DIALOG	= 2;
	private static final int NOTIFICATION_MOVE_COPY_COMPLETED_DIALOG	= 3;
	private static final int NOTIFICATION_NO_DATA_DIALOG	= 4;

	/**
	 * Decoded once in onCreate and reused by every row with no usable photo, so getView does not
	 * decode it again for each row.
	 */
	Bitmap bmpUnknow = null;
	private MemberAdapter memberAdapter;
	private ArrayList<selectMemberItem> memberList;
	private ImageButton sel_unsel;
	/**
	 * These two flags are static, so they belong to the class rather than the instance; each
	 * onCreate overwrites them from the launching Intent.
	 */
	private static boolean isMove;
	private static boolean fromCellphoneToUsim;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_move_member);
		mContext = this;
		bmpUnknow = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar_unknown);
		// Both extras default to true, so an Intent without them is treated as a move from the
		// phone to the SIM.
		isMove = getIntent().getBooleanExtra("address_select.is_move", true);
		fromCellphoneToUsim = getIntent().getBooleanExtra("address_select.from_cellphone_to_usim", true);
		// resourceInit must run first, because it creates memberList and memberAdapter, which
		// loadMemberList clears, fills and notifies.
		resourceInit();
		loadMemberList();
	}
	private void resourceInit(){
		ImageButton leftButton = (ImageButton)findViewById(R.id.gmmLeftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back only cancels; no contact is touched on this path.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});

		TextView textTitle = (TextView)findViewById(R.id.gmmTitleText);
		if (isMove) {
			textTitle.setText(R.string.address_move);
		}else {
			textTitle.setText(R.string.address_copy);
		}

		Button rightButton = (Button)findViewById(R.id.gmmRightButton);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With nothing checked, only a notice is shown. Phone to SIM goes through a
				// confirmation dialog whose Yes button runs the action. SIM to phone runs the
				// action at once and then shows the completion dialog.
				if(!existCheckedItem()) 
					showDialog(NO_MEMBER_SELECTED_DIALOG);
				else {
					if (fromCellphoneToUsim) {
						showDialog(NOTIFICATION_DATA_LOSS_DIALOG);
					}else {
						addressMoveCopyAction();
						showDialog(NOTIFICATION_MOVE_COPY_COMPLETED_DIALOG);
					}
				}
			}
		});

		// Initialize list of Members
		ListView lv = (ListView) findViewById(R.id.gmmListView);
		memberList = new ArrayList<selectMemberItem>();
		memberAdapter = new MemberAdapter(this, R.layout.row_member_select, memberList);
		lv.setAdapter(memberAdapter);		

		sel_unsel = (ImageButton) findViewById(R.id.gmmSoftkey);
		sel_unsel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Toggles between "all checked" and "none checked". If even one row is unchecked,
				// every row is checked. Example: with 3 rows and 2 checked, one click gives 3
				// checked, and a second click gives 0. On an empty list, nothing changes and the
				// softkey shows "select all".
				int size = memberList.size();
				
				if(existNotCheckedItem()) {
					for(int i = 0; i < size; i++) {
						memberList.get(i).setChecked(true);
					}
					memberAdapter.notifyDataSetChanged();
					changeSoftkey(false);
				}
				else {
					for(int i = 0; i < size; i++) {
						memberList.get(i).setChecked(false);
					}
					memberAdapter.notifyDataSetChanged();
					changeSoftkey(true);
				}
			}
		});
	}

	/**
	 * True as soon as one item is checked; false for an empty list.
	 */
	private boolean existCheckedItem() {
		int size = memberList.size();
		for (int i = 0; i < size; i++) {
			if (memberList.get(i).isChecked())
				return true;
		}
		return false;
	}

	/**
	 * True as soon as one item is unchecked; false for an empty list or when every item is
	 * checked. The result decides which softkey image is shown.
	 */
	private boolean existNotCheckedItem() {
		int size = memberList.size();
		for (int i = 0; i < size; i++) {
			if (!memberList.get(i).isChecked())
				return true;
		}
		return false;
	}

	/**
	 * Builds each managed dialog. The style-2 dialog wires btYes and btNo, and the style-3 dialogs
	 * wire btOK. Listeners that finish the activity always pass RESULT_OK.
	 */
	protected Dialog onCreateDialog(int id) {
		final nate_alarm dialog;
		switch (id) {
			case NO_MEMBER_SELECTED_DIALOG:
				dialog = new nate_alarm(mContext);
				dialog.setButtonStyle(3);
				dialog.setTitleText(mContext.getResources().getString(R.string.notification));
				dialog.setMsgText(mContext.getResources().getString(R.string.noMemberSelected));
				break;

			case NOTIFICATION_DATA_LOSS_DIALOG:
				final nate_alarm dataLossDialog = new nate_alarm(mContext);
				dataLossDialog.setButtonStyle(2);
				dataLossDialog.setTitleText(getString(R.string.notification));
				if (isMove) {
					dataLossDialog.setMsgText(getString(R.string.move_data_loss_notification));
				} else {
					dataLossDialog.setMsgText(getString(R.string.copy_data_loss_notification));
				}
				// The listeners are attached to the buttons after show(); they are in place before
				// the user can tap anything.
				dataLossDialog.show();
				dataLossDialog.btYes.setOnClickListener(new View.OnClickListener()  {
					public void onClick(View v) {
						dataLossDialog.cancel();
						addressMoveCopyAction();
						showDialog(NOTIFICATION_MOVE_COPY_COMPLETED_DIALOG);						
					}
				});
				// Declining the data-loss warning still finishes with RESULT_OK, but
				// addressMoveCopyAction never runs, so no contact changes.
				dataLossDialog.btNo.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						dataLossDialog.cancel();
						setResult(RESULT_OK, null);
						finish();
					}
				});
				return dataLossDialog;

			case NOTIFICATION_MOVE_COPY_COMPLETED_DIALOG:
				final nate_alarm completionPopup = new nate_alarm(mContext);
				completionPopup.setButtonStyle(3);
				completionPopup.setTitleText(getString(R.string.notification));
				if (isMove) {
					completionPopup.setMsgText(getString(R.string.address_move_completed));
				} else {
					completionPopup.setMsgText(getString(R.string.address_copy_completed));
				}
				completionPopup.show();
				completionPopup.btOK.setOnClickListener(new View.OnClickListener()  {
					public void onClick(View v) {
						completionPopup.cancel();
						setResult(RESULT_OK, null);
						finish();
					}
				});
				return completionPopup;

			case NOTIFICATION_NO_DATA_DIALOG:
				final nate_alarm noDataPopup = new nate_alarm(mContext);
				noDataPopup.setButtonStyle(3);
				noDataPopup.setTitleText(getString(R.string.notification));
				if (fromCellphoneToUsim) {
					noDataPopup.setMsgText( getString(R.string.cellphone) + getString(R.string.no_data));
				} else {
					noDataPopup.setMsgText( getString(R.string.usim) + getString(R.string.no_data));
				}
				noDataPopup.show();
				noDataPopup.btOK.setOnClickListener(new View.OnClickListener()  {
					public void onClick(View v) {
						noDataPopup.cancel();
						setResult(RESULT_OK, null);
						finish();
					}
				});
				return noDataPopup;

			// An unknown id yields null, which leaves it to the framework to decide whether any
			// dialog appears.
			default:
				dialog = null;
		}
		return dialog;
	}

	/**
	 * Runs each time a managed dialog is about to be shown, so each showing gets its own 3-second
	 * timer. The completion and no-data dialogs then also finish the activity, which matches their
	 * OK button.
	 */
	protected void onPrepareDialog(int id, final Dialog dialog) {
		Handler handler = null;
		switch (id) {
			case NO_MEMBER_SELECTED_DIALOG:
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The isShowing check makes the timer do nothing if the user already
						// closed the dialog. That way the finish calls do not repeat after the OK
						// button has run.
						if (dialog.isShowing()) {
							dialog.cancel();
						}
					}
				}, 3 * 1000);
				break;
			case NOTIFICATION_MOVE_COPY_COMPLETED_DIALOG:
			case NOTIFICATION_NO_DATA_DIALOG:
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						if (dialog.isShowing()) {
							dialog.cancel();
							setResult(RESULT_OK, null);
							finish();
						}						
					}
				}, 3 * 1000);
				break;
			default:
				break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Reads every candidate row into memberList, all unchecked. Phone rows keep their database id
	 * and photo id so they can be deleted and shown with a picture. SIM rows get -1 for both.
	 */
	private void loadMemberList() {
		memberList.clear();
		if (fromCellphoneToUsim) {
			DBManager dbManager = new DBManager(mContext);
			dbManager.loadDatabase();
			Cursor cur = dbManager.getAllContactData();
			if( cur.moveToFirst() ) {
				do {
					Address_Book.Person ps = new Address_Book.Person(cur.getInt(cur.getColumnIndex("_dbid")),
							cur.getString(cur.getColumnIndex("_name")),
							cur.getString(cur.getColumnIndex("_number")),
							cur.getInt(cur.getColumnIndex("_picid"))
							);
					// Rows with a negative database id are left out, so each phone item has an id
					// that deleteContactfromCellphone can use.
					if (ps.getID() >= 0)
					{
						selectMemberItem gm = new selectMemberItem(ps);
						memberList.add(gm);
					}
				} while(cur.moveToNext());
			}
			memberAdapter.notifyDataSetChanged();
			cur.close();
			dbManager.close();
		}else {
			SimManager sManager = new SimManager(mContext);
			Cursor cur = sManager.querySimData();
			try {
				if( cur.moveToFirst() ) {
					do {
						// SIM entries have no phone-side id or photo; -1 makes getView show the
						// unknown avatar for them.
						Address_Book.Person ps = new Address_Book.Person(-1L, 
								cur.getString(cur.getColumnIndex("name")),
								cur.getString(cur.getColumnIndex("number")),
								-1
								);
						selectMemberItem gm = new selectMemberItem(ps);
						memberList.add(gm);
					} while(cur.moveToNext());
				}
				memberAdapter.notifyDataSetChanged();
				cur.close();
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}

		// An empty list shows the no-data dialog, which finishes the activity after OK or after 3
		// seconds. Its message names the source store.
		if (memberList.isEmpty()) {
			showDialog(NOTIFICATION_NO_DATA_DIALOG);
		}
	}

	/**
	 * Argument true shows the "select all" image and false shows "unselect all". Callers pass
	 * whether an unchecked item remains.
	 */
	private void changeSoftkey(boolean sel_all){
		if(sel_all) {
			sel_unsel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_sel_all));
		}
		else {
			sel_unsel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_unsel_all));
		}
	}

	/**
	 * Applies the action to checked rows only. Going to the SIM, each entry is written to the SIM
	 * first and, on a move, only once the SIM took it, deleted from the phone by its database id.
	 */
	protected void addressMoveCopyAction() {
		SimManager sManager = new SimManager(mContext);

		if (fromCellphoneToUsim) {
			// The phone contact is deleted only when this is a move and insertContactToSim
			// returned a non-null Uri. A failed SIM write therefore leaves the phone copy in
			// place.
			for (int i = 0; i < memberList.size(); i++) {
				if (memberList.get(i).isChecked()) {
					Uri simUri = sManager.insertContactToSim(memberList.get(i).person.getName(), memberList.get(i).person.getNumber());
					if(isMove && simUri != null) {
						long contactID = memberList.get(i).getPerson().getID();
						deleteContactfromCellphone(contactID);
					}
				}
			}
		}else {
			// SIM to phone: each checked entry becomes a new contact in the platform contacts
			// store. The returned id is then written into the app's local database, so both stores
			// hold the contact under the same id.
			GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
			DBManager dbmanager = new DBManager(mContext);
			dbmanager.loadDatabase();

			long dbID;
			String name;
			String number;
			for (int i = 0; i < memberList.size(); i++) {
				if (memberList.get(i).isChecked()) {
					name = memberList.get(i).person.getName();
					number = memberList.get(i).person.getNumber();
					// Each SIM entry carries a single number, so it is stored as one number of
					// kind NUMBER_CELLPHONE; no other field is filled in.
					ArrayList<Address_Add.PhoneNumberData> arPhoneNumber = new ArrayList<Address_Add.PhoneNumberData>();
					Address_Add.PhoneNumberData pnData = new Address_Add.PhoneNumberData();
					pnData.eKind = Address_Add.NUMBER_KIND.NUMBER_CELLPHONE;
					pnData.szNumber = number;
					arPhoneNumber.add(pnData);
					
					try{
						dbID = contactCtrl.AddContactIntoOriginalContactDB(
								name,
								arPhoneNumber,
								null,
								null,
								null,
								null,
								null,
								null,
								null
								);
						dbmanager.insertDB(dbID, name, arPhoneNumber.get(0).szNumber, "", "", -1, 0, 0, 0, "", -1, "", ""); 
					}
					catch (Exception e) {
						Log.e("Address_Select", "error AddContactIntoOriginalContactDB");
						continue;
					}

					// Matches the SIM entry by its name and number, because SIM rows carry no id.
					if(isMove)
					{
						sManager.deleteContactFromSim(name, number);
					}
				}
			}
			dbmanager.close();
		}
	}

	/**
	 * Removes one contact from the platform contacts store, from the local database and from
	 * favorites, all by the same id.
	 */
	private void deleteContactfromCellphone(long contactID) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactID);
		mContext.getContentResolver().delete(uri, null, null);

		// A plain delete of a raw contact only marks it as deleted. Repeating the delete with
		// CALLER_IS_SYNCADAPTER=true removes the row for good in the contacts provider.
		Uri permanentDeletionUri = uri.buildUpon()
									.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		mContext.getContentResolver().delete(permanentDeletionUri, null, null);

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.loadDatabase();
		dbmanager.deleteContactByDBID(contactID);
		dbmanager.close();
		
		// The contact id, turned into a string, is what the favorites lookup receives.
		FavoritesManager fm = new FavoritesManager(mContext);
		fm.deleteFavoritesByNum(String.valueOf(contactID));
	}

	public class MemberAdapter extends ArrayAdapter<selectMemberItem> {
		private ArrayList<selectMemberItem> items;
		public MemberAdapter(Context context, int textViewResourceId, ArrayList<selectMemberItem> items) { 
			super(context, textViewResourceId, items);
			this.items = items; 
		}
		/**
		 * Reuses the recycled row view when one is given. Every visible property (name, photo,
		 * checkbox, background, click listener) is reset for the current position, so no state
		 * from the row's last position remains.
		 */
		public View getView(final int pos, View v, ViewGroup parent) {
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_member_select, null);
			}
	 		selectMemberItem g = items.get(pos);
			Address_Book.Person p = g.getPerson();
			if (p != null) {
				TextView tt = (TextView)v.findViewById(R.id.rsTextView);
				if (tt != null) {
					tt.setText(Html.fromHtml("<b>"+p.getName()+"</b>"));				
				}
			}

			//bitmap load
			ImageView imageView = (ImageView)v.findViewById(R.id.rsAddressPicture);
			// A photo id of zero or less, which covers every SIM row, shows the shared unknown
			// avatar. Otherwise the photo is loaded from the contacts provider using the person's
			// id, falling back to the avatar when no stream comes back.
			if (p.getPhotoID() <= 0)
			{
				imageView.setImageBitmap(bmpUnknow);
			}else
			{
				Uri imageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, p.getID());
				InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), imageUri);
				if(is == null) {
					imageView.setImageBitmap(bmpUnknow);
				}else {
					Bitmap bitmap = BitmapFactory.decodeStream(is);		        
					imageView.setImageBitmap(bitmap);
				}
			}

			final CheckBox checkBox = (CheckBox)v.findViewById(R.id.rsCheckBox);
			checkBox.setChecked(items.get(pos).isChecked());
			
			final LinearLayout rowBackground = (LinearLayout)v.findViewById(R.id.rowBackground);
			if(checkBox.isChecked()) {
				rowBackground.setBackgroundResource(R.color.checked_background_color);
			}
			else {
				rowBackground.setBackgroundResource(R.color.common_background_color);
			}
			// The listener is replaced on each getView and keeps the current pos. A tap therefore
			// updates the item the row now shows, not the one it showed before recycling.
			checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox c = (CheckBox)v;
					items.get(pos).setChecked(c.isChecked());
					
					if(checkBox.isChecked()) {
						rowBackground.setBackgroundResource(R.color.checked_background_color);
					}
					else {
						rowBackground.setBackgroundResource(R.color.common_background_color);
					}
					// Keeps the softkey image in step with single taps. Checking the last
					// unchecked row switches it to "unselect all".
					changeSoftkey(existNotCheckedItem());
				}
			});
			return v;
		}
	}

	/**
	 * Wraps one Person with the checkbox state for this screen; every item starts unchecked.
	 */
	public class selectMemberItem {
		private Address_Book.Person person;
		private boolean checked;

		public selectMemberItem(Address_Book.Person _person) {
			person = _person;
			checked = false;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean value) {
			checked = value;
		}
		public Address_Book.Person getPerson()
		{
			return person;
		}
	}
}
