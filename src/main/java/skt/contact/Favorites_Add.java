/*
 * Lets the user pick contacts that are not yet favorites and save the picked ones as favorites. On
 * each resume the stored favorites are read through FavoritesManager and all contacts are loaded
 * through DBManager. db_process then drops the contacts already stored, leaving m_orders as the
 * list rows. Checking a row sets its Person flag and raises nFDBCount, which counts stored
 * favorites plus checked rows and is capped at 42. The confirm button inserts every checked row
 * and closes the screen, and a layout rebuild on rotation keeps m_orders and its checks.
 */
package skt.contact;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Favorites_Add extends ListActivity {
	private PersonAdapter m_adapter;
	/**
	 * Contacts not yet stored as favorites, in contact-query order; the adapter renders this list
	 * and the confirm button reads its check flags.
	 */
	private ArrayList<Person> m_orders;
	/**
	 * Every contact read from DBManager, before stored favorites are filtered out.
	 */
	private ArrayList<Person> person;
	/**
	 * Favorites already stored, as returned by selectDB_Data.
	 */
	private ArrayList<FavoritesManager.Favorites_Data> fdata;
	private FavoritesManager f_dbmanager;
	private CheckBox cb;
	private LinearLayout lyRowMain;

	private boolean bLandscape = false;
	
	private Context mContext;
	/**
	 * Stored favorites plus rows checked on this screen; for example 40 stored and 2 checked gives
	 * 42.
	 */
	private int nFDBCount = 0;
	/**
	 * Ceiling for nFDBCount, so stored plus newly checked favorites cannot go past 42.
	 */
	private int nFDBCountMax = 42;
	/**
	 * Placeholder image for rows with no photo stream or a Pid of -1.
	 */
	private Bitmap bitmapUnknown;
	String[] projection1 = { ContactsContract.Contacts._ID };
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lists and the database helper are rebuilt on every resume, so checks made before
		// leaving the screen are dropped.
		mContext = this;
		f_dbmanager = new FavoritesManager(this);
		this.person = new ArrayList<Person>();
		this.fdata = new ArrayList<FavoritesManager.Favorites_Data>();
		this.m_orders = new ArrayList<Person>();
		
		this.m_orders.clear();
		this.fdata.clear();
		this.person.clear();
		
		// Loads contacts and favorites first; setScene then installs the layout and rebinds the
		// same m_orders without querying again.
		unfavorites_list(false);
		
		setScene(getResources().getConfiguration());
		bitmapUnknown = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * One contact row; ischeck holds whether the user has selected it on this screen.
	 */
	private class Person {
		private String ID = "";
		private String Pid = "";
		private String Name = "";
		private String Number = "";
		private String szEmail = "";
		private String szHome = "";
		private boolean ischeck = false;

		private Person(String _ID, String _Pid, String _Name, String _Number, String _Email, String _Home) {
			this.ID = _ID;
			this.Pid = _Pid;
			this.Name = _Name;
			this.Number = _Number;
			this.szEmail = _Email;
			this.szHome = _Home;
		}

		public String getID() {
			return ID;
		}

		public String getPid() {
			return Pid;
		}

		public String getName() {
			return Name;
		}

		public String getNumber() {
			return Number;
		}
		public String getEmail() {
			return szEmail;
		}

		public String getHome() {
			return szHome;
		}

		public void setCheck(boolean ischeck) {
			this.ischeck = ischeck;
		}
		
		public boolean getCheck() {
			return ischeck;
		}

	}

	/*** Custom Adapter Class ***/
	public class PersonAdapter extends BaseAdapter {
		Context mcontext;

		public PersonAdapter(Context c) {
			mcontext = c;
		}

		@SuppressWarnings("resource")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final Person p;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_check, null);
			}

			p = m_orders.get(position);
			if (p != null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_check, null);

				ImageView ivAddressPicture = (ImageView) v.findViewById(R.id.ivAddressPicture);
				// A Pid of -1 skips the photo lookup; otherwise the contact ID is parsed as a long
				// to open the photo stream, and a null stream falls back to the placeholder.
				if (!p.getPid().equals("-1")) {
					GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
					InputStream is = contactctrl.openContactPhotoInputStream(Long.parseLong(p.getID()));

					if (is == null) {
						ivAddressPicture.setImageBitmap(bitmapUnknown);
						ivAddressPicture.invalidate();
					} else {
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						ivAddressPicture.setImageBitmap(bitmap);
					}
				} else
					ivAddressPicture.setImageBitmap(bitmapUnknown);

				// Set Name Info
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				if (tt != null) {
					tt.setText(p.getName());
				}
				// The name width is fixed at 300 in portrait and 620 in landscape, using the
				// orientation stored by setScene.
				if(!bLandscape){
					ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
					lyparam.width = 300;
					tt.setLayoutParams(lyparam);
				}else{
					ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
					lyparam.width = 620;
					tt.setLayoutParams(lyparam);
				}
			}

			cb = (CheckBox) v.findViewById(R.id.frCheckBox);
			lyRowMain = (LinearLayout) v.findViewById(R.id.lyRowMain);

			// The check state and background are restored from the Person before the listener is
			// attached, so restoring a freshly inflated row does not count it again.
			if (m_orders.get(position).getCheck()) {
				cb.setChecked(true);
				lyRowMain.setBackgroundResource(R.color.checked_background_color);
			} else {
				cb.setChecked(false);
				lyRowMain.setBackgroundResource(R.color.common_background_color);
			}

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					p.setCheck(isChecked);
					// The row layout is the checkbox's grandparent, found from the clicked view
					// rather than the shared lyRowMain field, which holds whichever row was bound
					// last.
					lyRowMain = (LinearLayout) buttonView.getParent().getParent();

					if (p.getCheck()) {
						nFDBCount = nFDBCount + 1;
						// Going past the cap reverts the check and the count: with 42 already
						// counted, a new check makes 43, shows the limit popup and returns the
						// count to 42, and notifyDataSetChanged redraws the box unchecked.
						if(nFDBCount > nFDBCountMax) {
							FavoritesExcessPopup();
							p.setCheck(false);
							nFDBCount = nFDBCount - 1;
							notifyDataSetChanged();
						}
						lyRowMain.setBackgroundResource(R.color.checked_background_color);
					} else {
						nFDBCount = nFDBCount - 1;
						lyRowMain.setBackgroundResource(R.color.common_background_color);
					}
				}
			});
			return v;
		}

		public int getCount() {
			return m_orders.size();
		}

		/**
		 * Returns the position itself rather than the Person at it.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Binds the title and header buttons of the layout just set; setScene calls it after every
	 * setContentView because the buttons are new views each time.
	 */
	private void resourceInit() {
		/* Title */
		((TextView) findViewById(R.id.faTitleText)).setText(R.string.add_favorites);

		/* 좌측버튼(취소) */
		ImageButton cancelButton = (ImageButton) findViewById(R.id.faLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		/* 우측버튼(확인) */
		ImageButton confirmButton = (ImageButton) findViewById(R.id.faRightButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each checked row is inserted and counted once more; nFDBCount already held
				// stored favorites plus checked rows, so with 5 stored and 2 checked it goes from
				// 7 to 9.
				for(int i = 0; i < m_orders.size(); i++) {
					if(m_orders.get(i).getCheck()) {
						f_dbmanager.insertDB(String.valueOf(m_orders.get(i).getID()),
								String.valueOf(m_orders.get(i).getPid()),
								String.valueOf(m_orders.get(i).getName()),
								String.valueOf(m_orders.get(i).getNumber()),
								String.valueOf(m_orders.get(i).getEmail()),
								String.valueOf(m_orders.get(i).getHome()));
						nFDBCount++;
					}
				}
				// The count still equals the stored favorites only when no row was checked, so the
				// no-selection popup shows and the screen stays open.
				if(nFDBCount == fdata.size()) FavoritesUncheckPopup();
				else finish();
			}
		});
	}

	/**
	 * A true flag shows the unsel_all drawable on ibAll, false shows sel_all.
	 */
	private void changeSelectState(Boolean isSelectedAll) {
		ImageButton ibAll = (ImageButton) findViewById(R.id.ibAll);
		if(isSelectedAll) {
			ibAll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_unsel_all));
		}
		else {
			ibAll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_sel_all));
		}
	}
	
	/**
	 * With isModeChange set, the contact query is skipped and the existing m_orders is rebound.
	 * The favorites count is re-read from the database; on a mode change the rows still checked
	 * are added to it.
	 */
	private void unfavorites_list(boolean isModeChange) {
		fdata = f_dbmanager.selectDB_Data();
		nFDBCount = fdata.size();
		// On a mode change, rows the user had checked are still in m_orders and are added on top
		// of the freshly read favorites size.
		if (isModeChange) {
			for (Person kept : m_orders) {
				if (kept.getCheck()) nFDBCount++;
			}
		}
		Uri contacts;
		contacts = ContactsContract.Contacts.CONTENT_URI;

		if (!isModeChange) {
            person = getColumnDataAll(contacts);
			m_orders = db_process();
		}
			int nSize = m_orders.size();

			// An empty list sets no new adapter.
			if (nSize > 0) {
				m_adapter = new PersonAdapter(this);
				setListAdapter(m_adapter);
			}
	}

	/**
	 * Keeps each contact whose ID matches no favorite's getNum value; with contacts 1, 2 and 3 and
	 * one favorite whose number is 2, it returns 1 and 3, and with no favorites every contact is
	 * kept.
	 */
	private ArrayList<Person> db_process() {
		ArrayList<Person> retList = new ArrayList<Person>();
		boolean isSame = false;
		for (int i = 0; i < person.size(); i++) {
			isSame = false;
			for (int j = 0; j < fdata.size(); j++) {
				if (person.get(i).getID().equals(fdata.get(j).getNum())) {
					isSame = true;
				}
			}

			if(fdata.size() != 0 && !isSame) retList.add(person.get(i));
			if(fdata.size() == 0) retList.add(person.get(i));
		}
		return retList;
	}
	
    private ArrayList<Person> getColumnDataAll( Uri uri )
    {
        ArrayList<Person> retList = new ArrayList<Person>();
        DBManager dbmanager = new DBManager( mContext );
        dbmanager.loadDatabase();
        Cursor cur = dbmanager.getAllContactData();

        // Any exception while reading stops the loop and returns the rows read so far.
        try
        {
            if(cur.moveToFirst())
            {
                do
                {
                    // Cursor columns map as 0 to ID, 5 to Pid, 1 to Name, 2 to Number, 3 to Email
                    // and 7 to Home.
                    retList.add( new Person(cur.getString(0), cur.getString(5), cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(7) ));

                } while(cur.moveToNext());
            }
        }
        catch( Exception ignore )
        {
        }
        cur.close();
        dbmanager.close();

        return retList;
    }
	

	/**
	 * Tells the user that at most 42 favorites can be added; the yes button only dismisses the
	 * dialog.
	 */
	private void FavoritesExcessPopup(){
		final nate_alarm dlg = new nate_alarm(Favorites_Add.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText("알림");
		dlg.setMsgText("즐겨찾기는 42개까지\n추가가 가능합니다.");

		dlg.show();
		dlg.btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Tells the user no row is selected; dismissing it leaves the screen open for another try.
	 */
	private void FavoritesUncheckPopup(){
		final nate_alarm dlg = new nate_alarm(Favorites_Add.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText("알림");
		dlg.setMsgText("선택된 목록이\n없습니다.");

		dlg.show();
		dlg.btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Rebuilds the screen from the layout: content view, buttons, then an adapter over the
	 * existing m_orders, and finally records the orientation that getView reads for the name
	 * width.
	 */
	private void setScene(Configuration newConfig){
		setContentView(R.layout.favorites_add);
		resourceInit();
		
		unfavorites_list(true);
		
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			bLandscape = false;
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			bLandscape = true;
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    	// When the system hands the configuration change to the activity rather than recreating
    	// it, the layout is rebuilt while m_orders and its checks are kept.
    	setScene(newConfig);
    }

}
