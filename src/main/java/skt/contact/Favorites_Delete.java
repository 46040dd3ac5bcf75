/*
 * Lets the user check stored favorites and delete the checked ones. The favorites are read once in
 * onCreate into fdata, whose check flags drive the rows, the select-all button and the delete
 * step. nFDBCount tracks how many rows are checked, so the select-all icon can follow whether
 * every row is checked. The confirm button deletes each checked favorite by ID and closes the
 * screen, or shows a popup when none is checked.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Favorites_Delete extends Activity {
	/**
	 * Stored favorites loaded in onCreate; kept across layout rebuilds, so checks survive
	 * rotation.
	 */
	private ArrayList<FavoritesManager.Favorites_Data> fdata;
	private PersonAdapter personadapter;
	private FavoritesManager f_dbmanager;
	private CheckBox cb;
	private LinearLayout lyRowMain;
	private ImageButton ibAll;
	
	private boolean bLandscape = false;
	
	private Context mContext;
	/**
	 * Number of checked rows, compared with the adapter count to decide the select-all state.
	 */
	private int nFDBCount = 0;
	String[] projection1 = { ContactsContract.Contacts._ID };
	/**
	 * Whether every row is checked; toggled by the select-all button and recomputed on each
	 * checkbox change.
	 */
	private boolean allcheck = false;
	
	private Bitmap bitmapUnknown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		f_dbmanager = new FavoritesManager(this);
		// Favorites are read once here, not on resume, so the list shows the database as it was at
		// creation.
		fdata = f_dbmanager.selectDB_Data();
		setScene(getResources().getConfiguration());
		bitmapUnknown = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	    super.onConfigurationChanged(newConfig);
	    // When the system delivers a configuration change here instead of recreating the activity,
	    // the screen is rebuilt keeping fdata and its checks.
	    setScene(newConfig);
	}

	/*** Custom Adapter Class ***/
	public class PersonAdapter extends ArrayAdapter<FavoritesManager.Favorites_Data> {
		private ArrayList<FavoritesManager.Favorites_Data> items;

		public PersonAdapter(Context context, int textViewResourceId, ArrayList<FavoritesManager.Favorites_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@SuppressWarnings("resource")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final FavoritesManager.Favorites_Data p;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_check, null);
			}

			p = items.get(position);
			if (p != null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_check, null);

				// Set Profile Image
				ImageView ivAddressPicture = (ImageView) v.findViewById(R.id.ivAddressPicture);
				if (!p.getPid().equals("-1")) {
					GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
					InputStream is = contactctrl.openContactPhotoInputStream(Long.parseLong(p.getNum()));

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

			// The check state is read from fdata at the same position, the list this adapter was
			// built on.
			if (fdata.get(position).getCheck()) {
				cb.setChecked(true);
				lyRowMain.setBackgroundResource(R.color.checked_background_color);
			} else {
				cb.setChecked(false);
				lyRowMain.setBackgroundResource(R.color.common_background_color);
			}

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@SuppressWarnings("static-access")
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					p.setCheck(isChecked);
					lyRowMain = (LinearLayout) buttonView.getParent().getParent();

					if (p.getCheck()) {
						lyRowMain.setBackgroundResource(R.color.checked_background_color);
						nFDBCount++;
					} else {
						lyRowMain.setBackgroundResource(R.color.common_background_color);
						nFDBCount--;
					}
					// Select-all turns on only when the list is non-empty and every row is
					// checked; with 3 favorites, checking the third brings nFDBCount to 3 and
					// switches the icon.
					if(0 < personadapter.getCount() && personadapter.getCount() == nFDBCount) {
						allcheck = true;
						changeSelectState(allcheck);
					} else {
						allcheck = false;
						changeSelectState(allcheck);
					}					
				}
			});
			return v;
		}
	}

	private void resourceInit() {
		// Title
		((TextView) findViewById(R.id.fdTitleText)).setText(R.string.delete_favorites);
		
		/* 좌측버튼(취소) */
		ImageButton cancelButton = (ImageButton) findViewById(R.id.fdLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		/* 우측버튼(완료) */
		ImageButton confirmButton = (ImageButton) findViewById(R.id.fdRightButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Deletes by each favorite's ID and counts the deletions, so zero checked rows
				// shows the popup instead of closing.
				int nDeleteCount = 0;
				for(int i = 0; i < fdata.size(); i++) {
					if(fdata.get(i).getCheck()) {
						f_dbmanager.deleteDB(String.valueOf(fdata.get(i).getID()));
						nDeleteCount++;
					}
				}
				if(nDeleteCount == 0) FavoritesUncheckPopup();
				else finish();
			}
		});
		
		/* 모두선택 버튼 */
		ibAll = (ImageButton) findViewById(R.id.ibAll);
		ibAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Toggles the select-all state; an empty list forces it back to false.
				if(allcheck) allcheck = false;
				else {
					allcheck = true;
					
					if(fdata.size() == 0) allcheck = false;
				}
				
				if(allcheck) {
					for(int i = 0; i < fdata.size(); i++) {
						fdata.get(i).setCheck(true);
					}
					// The count is set directly to the full size or to zero to match the flags
					// just written, and notifyDataSetChanged redraws every checkbox.
					nFDBCount = fdata.size();
					personadapter.notifyDataSetChanged();
				}
				else {
					for(int i = 0; i < fdata.size(); i++) {
						fdata.get(i).setCheck(false);
					}
					nFDBCount = 0;
					personadapter.notifyDataSetChanged();
				}
				
				changeSelectState(allcheck);
			}
		});
	}
	
	/**
	 * True shows the unsel_all drawable, false the sel_all one.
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

	private void favorites_list(){
		ListView memberList = (ListView) findViewById(R.id.fdListView);
		// R.layout.row only goes to the ArrayAdapter constructor; getView inflates row_check
		// itself.
		int layoutID = R.layout.row;		
		personadapter = new PersonAdapter(this, layoutID,fdata);
		memberList.setAdapter(personadapter);
	}

	/**
	 * Tells the user no row is selected; the yes button just dismisses it.
	 */
	private void FavoritesUncheckPopup(){
		final nate_alarm dlg = new nate_alarm(Favorites_Delete.this);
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
	 * Rebuilds the content view, buttons and adapter over the same fdata, then stores the
	 * orientation that getView uses for the name width.
	 */
	private void setScene(Configuration newConfig){
		setContentView(R.layout.favorites_delete);
		resourceInit();
		
		favorites_list();
		
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			bLandscape = false;
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			bLandscape = true;
		}
		
	}
	
}
