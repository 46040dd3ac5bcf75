/*
 * Lets the user check one favorite with a radio button, shift it up or down the list and save the
 * new order. onCreate loads the favorites from FavoritesManager into fdata, the single in-memory
 * list that the adapter, the radio listeners and the arrow buttons all read and change. setScene
 * rebuilds the layout, buttons and adapter on each configuration change, so edits survive
 * rotation. Nothing is stored until confirm clears the stored favorites and writes fdata back;
 * cancel just closes.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

public class Favorites_Edit extends Activity {
	
	/**
	 * Set by setScene from the orientation and read by getView to pick the name width; other
	 * orientation values leave it unchanged.
	 */
	private boolean bLandscape = false;
	
	String[] projection1 = new String[] {CallLog.Calls._ID};
	
	private FavoritesManager f_dbmanager;
	private  ArrayList<FavoritesManager.Favorites_Data> fdata;
	private PersonAdapter personadapter;
	private LinearLayout lyRowMain;
	
	private Context mContext;
	
	/**
	 * Decoded once in onCreate and shared by every row that has no contact photo.
	 */
	private Bitmap bitmapUnknown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		f_dbmanager = new FavoritesManager(this);
		// fdata is loaded before setScene so the adapter built there wraps this list.
		fdata = f_dbmanager.selectDB_Data();
		
		setScene(getResources().getConfiguration());
		mContext = Favorites_Edit.this;
		bitmapUnknown = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		setScene(newConfig);
	}
	private void resourceInit() {
		TextView title = (TextView) findViewById(R.id.feTitleText);
		title.setText(R.string.edit_favorites);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.feLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton confirmButton = (ImageButton) findViewById(R.id.feRightButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deleting first and then inserting the whole list makes the stored order match
				// fdata exactly, including the moves made by the arrow buttons.
				f_dbmanager.deleteDatabase();
				f_dbmanager.insertListDB(fdata);
				finish();
			}
		});
		
		ImageButton ibUp = (ImageButton)findViewById(R.id.ibUp);
		ibUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				// Only the first checked item moves, and the radio listener keeps at most one
				// checked. The first item wraps: for [A,B,C] with A checked, removing A and
				// appending it gives [B,C,A]; any other item swaps with its upper neighbour.
				for(int i = 0; i < fdata.size(); i++) {
					if(fdata.get(i).getCheck()) {
						FavoritesManager.Favorites_Data data_temp;
					
						if(i == 0) {
							data_temp = fdata.get(0);
							fdata.remove(0);
							fdata.add(data_temp);
						}
						else {
							data_temp = fdata.get(i-1);
							fdata.set(i-1, fdata.get(i));
							fdata.set(i, data_temp);
						}
						break;
					}
				}
					
				personadapter.notifyDataSetChanged();
				}
				catch(Exception e) {
					
				}
			}
		});
		
		ImageButton ibDown = (ImageButton)findViewById(R.id.ibDown);
		ibDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				for(int i = 0; i < fdata.size(); i++) {
					if(fdata.get(i).getCheck()) {
						FavoritesManager.Favorites_Data data_temp;
						// The last item wraps to the top by rotating the list: moving the head to
						// the tail i times turns [A,B,C] with C checked into [B,C,A] and then
						// [C,A,B], keeping the others in order.
						if(i == fdata.size()-1) {
							for(int j = 0; j < i; j++) {
								data_temp = fdata.get(0);
								fdata.remove(0);
								fdata.add(data_temp);
							}
						}
						else {
							data_temp = fdata.get(i+1);
							fdata.set(i+1, fdata.get(i));
							fdata.set(i, data_temp);
						}
						break;
					}
				}
					
				personadapter.notifyDataSetChanged();
				}
				catch(Exception e) {
					
				}
			}
		});
	}
	private void favorites_list()
	{
		ListView memberList;
		memberList = (ListView)findViewById(R.id.feListView);
		
		int layoutID = R.layout.row;
		// The adapter wraps fdata itself, so moves made by the buttons show after
		// notifyDataSetChanged.
		personadapter = new PersonAdapter(this, layoutID, fdata);
        
		memberList.setAdapter(personadapter);

	}
	private void setScene(Configuration newConfig) {
		// setContentView replaces the whole view tree, so the buttons and the list adapter must be
		// attached again by the next two calls.
		setContentView(R.layout.favorites_edit);
		resourceInit();
		favorites_list();
		// bLandscape is set after the adapter is built; rows are made in a later layout pass, so
		// getView reads the new value.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bLandscape = false;
    	}
    	else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		bLandscape = true;
    	}
	}
	
	/**
	 * Binds each favorite to a row_radio row with photo, name and radio button, and turns a radio
	 * check into the single checked item in fdata.
	 */
	public class PersonAdapter extends ArrayAdapter<FavoritesManager.Favorites_Data> {
		private ArrayList<FavoritesManager.Favorites_Data> items;

		public PersonAdapter(Context context, int textViewResourceId, ArrayList<FavoritesManager.Favorites_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_radio, null);
			}
			
			FavoritesManager.Favorites_Data p = items.get(position);
			
			if (p != null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_radio, null);
				ImageView ivAddressPicture = (ImageView)v.findViewById(R.id.ivAddressPicture);
				// A pid of "-1" gets the shared unknown avatar; otherwise getNum is parsed as the
				// id for the photo lookup, and a null stream also falls back to the avatar.
				if(!p.getPid().equals("-1")) {
					GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
					InputStream is = contactctrl.openContactPhotoInputStream(Long.parseLong(p.getNum()));
					if(is == null) {
						ivAddressPicture.setImageBitmap(bitmapUnknown);
						ivAddressPicture.invalidate();
					}
					else {
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						ivAddressPicture.setImageBitmap(bitmap);
					}
				}	
				else ivAddressPicture.setImageBitmap(bitmapUnknown);
				
	            TextView tt = (TextView) v.findViewById(R.id.toptext);
	            if (tt != null) {
		              tt.setText(p.getName());
	            }
	            // The name width is 300 in portrait and 620 in landscape, in layout pixels.
	            if(!bLandscape) {
		        	ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
		           	lyparam.width = 300;
		           	tt.setLayoutParams(lyparam);
	            }
	            else {
	            	ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
	       	        lyparam.width = 620;
	       	        tt.setLayoutParams(lyparam);
	            }
			}
			RadioButton rb = (RadioButton)v.findViewById(R.id.frRadioButton);
			lyRowMain = (LinearLayout)v.findViewById(R.id.lyRowMain);
			// The checked row also gets the highlight background, so radio state and row colour
			// both follow fdata.
			if(p.getCheck()) {
				rb.setChecked(true);
				lyRowMain.setBackgroundResource(R.color.checked_background_color);
			}
			else {
				rb.setChecked(false);
				lyRowMain.setBackgroundResource(R.color.common_background_color);
			}		
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Clearing every check before setting this row keeps at most one item checked,
					// which the arrow buttons rely on; notifyDataSetChanged then redraws every
					// radio.
					for(int i = 0; i < fdata.size(); i++) {
						if(fdata.get(i).getCheck()) {
							fdata.get(i).setCheck(false);
						}
					}
					fdata.get(position).setCheck(true);
					notifyDataSetChanged();
				}
			});
				
			return v;
		}				
	}
}
