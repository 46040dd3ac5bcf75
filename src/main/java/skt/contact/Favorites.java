/*
 * Shows the user's favorite contacts in a list loaded from FavoritesManager, each row with a
 * photo, name, hyphenated number and call, SMS, email and homepage buttons. onCreate (through
 * setScene) and onResume both set the layout and run resourceInit, then favorites_list, so the
 * list is rebuilt from storage whenever the screen comes back to the front. DBManager is opened in
 * onResume and closed in onPause, and the long-press default-number dialog writes through it.
 * bLandscape, recorded by setScene, decides the fixed widths and margins that PersonAdapter gives
 * each row.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.Address_Add.NUMBER_KIND;
import skt.contact.FavoritesManager.Favorites_Data;
import skt.contact.GoogleContactDBCtrl.PERSON_DATA;
import skt.contact.popup.nate_radio_list_popup;
import skt.contact.util.PublicAPI;

public class Favorites extends Activity {

	/**
	 * Request code passed with startActivityForResult when a row opens Contact_View.
	 */
	private static final int ADD_CONTACT_VIEW = 1;
	/**
	 * Set by setScene from the configuration orientation and read by getView to pick portrait or
	 * landscape sizes; an orientation that is neither keeps the previous value.
	 */
	private boolean bLandscape = false;

	/**
	 * Non-null only between onResume and onPause, the window in which the default-number dialog
	 * can write through it.
	 */
	private DBManager dbmanager = null;
	private FavoritesManager f_dbmanager;

	PersonAdapter m_adapter;
	protected Context mContext;

	private ListView memberList;
	/**
	 * The same list is handed to PersonAdapter, so a row's adapter position indexes both fdata and
	 * the adapter's items.
	 */
	ArrayList<Favorites_Data> fdata;

	/**
	 * Placeholder avatar for rows with no linked contact or no contact photo.
	 */
	private Bitmap bitmapUnknown;

	private ImageButton ibFavoritesAdd;

	private ImageButton ibFavoritesDelete;
	private ImageButton ibFavoritesEdit;
	private ImageButton ibAdress;

	/**
	 * One field reused by all three toolbar buttons; each click overwrites it before starting its
	 * activity.
	 */
	private Intent addIntent;

	private PublicAPI commonAPI = null;

	String[] projection1 = new String[] { BaseColumns._ID,
			};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		commonAPI=new PublicAPI();

		Configuration config = getResources().getConfiguration();
		// Builds the layout and list and records the starting orientation.
		setScene(config);

		bitmapUnknown = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.avatar_unknown);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the whole screen so that rows are redrawn with the widths for the new
		// orientation.
		setScene(newConfig);
	}

	/**
	 * findViewById searches the current content view, so this must run after setContentView, as
	 * setScene and onResume both ensure.
	 */
	private void resourceInit() {

		TextView tvTitleTextField = (TextView) findViewById(R.id.fTitleText);
		tvTitleTextField.setText(R.string.favorites);

		ImageButton prevButton = (ImageButton) findViewById(R.id.fLeftButton);
		prevButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				finish();

			}
		});

		// Like the back button, this just finishes and returns to the activity below on the stack.
		ibAdress=(ImageButton)findViewById(R.id.ibAdress);
		ibAdress.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				finish();

			}
		});

		ibFavoritesDelete = (ImageButton) findViewById(R.id.ibFavoritesDelete);
		ibFavoritesDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View d) {
				addIntent = new Intent(mContext, Favorites_Delete.class);
				mContext.startActivity(addIntent);

			}
		});

		ibFavoritesEdit = (ImageButton) findViewById(R.id.ibFavoritesEdit);
		ibFavoritesEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View d) {
				addIntent = new Intent(mContext, Favorites_Edit.class);
				mContext.startActivity(addIntent);

			}
		});

		ibFavoritesAdd = (ImageButton) findViewById(R.id.ibFavoritesAdd);
		ibFavoritesAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View d) {
				addIntent = new Intent(mContext, Favorites_Add.class);
				mContext.startActivity(addIntent);

			}
		});

	}

	/**
	 * Reads the favorites fresh from FavoritesManager on each call and binds a new PersonAdapter
	 * over them.
	 */
	private void favorites_list() {
		memberList = (ListView) findViewById(R.id.container);

		f_dbmanager = new FavoritesManager(this);
		fdata = f_dbmanager.selectDB_Data();

		int layoutID = R.layout.row;

		PersonAdapter personAdapter = new PersonAdapter(this, layoutID, fdata);
		memberList.setAdapter(personAdapter);

		memberList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent addIntent = new Intent(mContext, Contact_View.class);

				// Values come from fdata by position; tapping the third row sends the num, name
				// and phone of fdata.get(2).
				addIntent.putExtra("_ID", fdata.get(position).getNum());
				addIntent.putExtra("_Name", fdata.get(position).getName());

				addIntent.putExtra("_Number", fdata.get(position).getPhone());

				startActivityForResult(addIntent, ADD_CONTACT_VIEW);

			}

		});

	}

	protected void onDestroy() {
		if (dbmanager != null) {
			dbmanager.close();
		}

		super.onDestroy();
	};

	@Override
	protected void onResume() {
		// The null check keeps a single open instance; onPause nulls the field so each resume
		// opens a fresh one.
		if (dbmanager == null) {
			dbmanager = new DBManager(this);
			dbmanager.loadDatabase();
		}

		super.onResume();

		// Re-inflating on every resume reloads the favorites, so changes made in the add, edit or
		// delete screens started here show when they return.
		this.setContentView(R.layout.favorites);

		f_dbmanager = new FavoritesManager(this);

		resourceInit();
		favorites_list();

	};

	@Override
	protected void onPause() {

		// Nulling after closing lets onResume tell that it must open the database again.
		if (dbmanager != null) {
			dbmanager.close();
			dbmanager = null;
		}

		super.onPause();
	};

	/**
	 * Orientation is stored after the list is bound, but rows are drawn later by getView, so they
	 * see the new value.
	 */
	private void setScene(Configuration newConfig) {

		setContentView(R.layout.favorites);

		resourceInit();
		favorites_list();

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			bLandscape = false;

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			bLandscape = true;

		}

	}

	/**
	 * Builds one row per favorite; the row buttons look up their item through the position stored
	 * in each ImageViewEx.
	 */
	public class PersonAdapter extends ArrayAdapter<Favorites_Data> {
		private ArrayList<Favorites_Data> items;

		public PersonAdapter(Context context, int textViewResourceId,
				ArrayList<Favorites_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Each non-null item gets a freshly inflated row below, so this view is returned as is
			// only when the item is null.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row, null);

			}

			final Favorites_Data p = items.get(position);

			if (p != null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row, null);

				ImageView ivAddressPicture = (ImageView) v.findViewById(R.id.ivAddressPicture);
				// A pid of "-1" skips the photo lookup; otherwise getNum is parsed as the contact
				// id whose photo stream is read, falling back to the placeholder when there is
				// none.
				if(!p.getPid().equals("-1"))
				{
					GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
					InputStream is = contactctrl.openContactPhotoInputStream(Long.parseLong(p.getNum()));
					if(is == null)
					{
						ivAddressPicture.setImageBitmap(bitmapUnknown);
						ivAddressPicture.invalidate();
					}
					else
					{
						Bitmap bitmap = BitmapFactory.decodeStream(is);  
						ivAddressPicture.setImageBitmap(bitmap);
					}
				}
				else
				{
					ivAddressPicture.setImageBitmap(bitmapUnknown);
				}
				
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				if (tt != null) {
					tt.setText(p.getName());

					// Fixed widths: 140 for the name and 180 for the number in portrait, 280 and
					// 365 in landscape; the call button's left margin likewise goes from 22 to
					// 330.
					if (!bLandscape) {
						ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
						lyparam.width = 140;
						tt.setLayoutParams(lyparam);

					} else {
						ViewGroup.LayoutParams lyparam = tt.getLayoutParams();
						lyparam.width = 280;
						tt.setLayoutParams(lyparam);
					}

				}

				TextView tt2 = (TextView) v.findViewById(R.id.toptext2);
				if (tt2 != null) {
					tt2.setText(commonAPI.getNumberWithHyphen(p.getPhone()));
					if (!bLandscape) {

						ViewGroup.LayoutParams lyparam = tt2.getLayoutParams();
						lyparam.width = 180;
						tt2.setLayoutParams(lyparam);
					} else {
						ViewGroup.LayoutParams lyparam = tt2.getLayoutParams();
						lyparam.width = 365;
						tt2.setLayoutParams(lyparam);
					}

				}

				ImageViewEx ivCall = (ImageViewEx) v.findViewById(R.id.ivCall);
				// Stored so the listeners can find the row's item from the clicked view itself.
				ivCall.setPosition(position);
				if (!bLandscape) {
					MarginLayoutParams lyparam = (MarginLayoutParams) ivCall
							.getLayoutParams();
					lyparam.leftMargin = 22;
					ivCall.setLayoutParams(lyparam);

				} else {
					MarginLayoutParams lyparam = (MarginLayoutParams) ivCall
							.getLayoutParams();
					lyparam.leftMargin = 330;
					ivCall.setLayoutParams(lyparam);
				}

				// An empty number only dims the button; the click handler checks the length again,
				// so a tap then does nothing.
				if (p.getPhone().length() <= 0) {
					ivCall.setBackgroundResource(R.drawable.call_button_dim);
				}

				ivCall.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (items.get(((ImageViewEx) v).getPosition())
								.getPhone().length() > 0)
							commonAPI
									.RunAudioCall(
											mContext,
											items.get(
													((ImageViewEx) v)
															.getPosition())
													.getPhone());
					}
				});

				ivCall
						.setOnLongClickListener(new View.OnLongClickListener() {

							public boolean onLongClick(View v) {

								// Lists the contact's numbers with fax and pager entries left out
								// and preselects the one equal to the favorite's current number;
								// kinds not matched below are listed with an empty label.
								if (items.get(((ImageViewEx) v).getPosition())
										.getPhone().length() > 0) {
									// show number list
									final nate_radio_list_popup dlg = new nate_radio_list_popup(
											mContext);
									String szMessage = getString(R.string.select_default_number);
									dlg.setTitleText(szMessage);

									GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);

									dlg.nDBID = Long.parseLong(p.getNum());
									dlg.nPos = (((ImageViewEx) v).nPosition);

									PERSON_DATA pd = contactCtrl
									.getContactData(dlg.nDBID);
									
									int nSize = pd.arPhoneNumber.size();

									String szTemp = "";
									int nSelectedPos=0;
									
									// count of skipped fax/pager numbers, to map list index to dialog index
									int nTemp=0;
									
									for (int i = 0; i < nSize; i++) {
										szTemp = "";
										if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_CELLPHONE) {
											szTemp = getString(R.string.handphone);
										} else if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_HOME) {
											nTemp++;
											continue;
										} else if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_FAX_OFFICE) {
											nTemp++;
											continue;
										} else if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_LANDLINE) {
											szTemp = getString(R.string.landline);
										} else if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_OFFICE) {
											szTemp = getString(R.string.office);
										} else if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_OTHER) {
											szTemp = getString(R.string.other);
										} else if (pd.arPhoneNumber.get(i).eKind == NUMBER_KIND.NUMBER_PAGER) {
											nTemp++;
											continue;
										}
										
										if(items.get(((ImageViewEx) v).getPosition()).getPhone().equals(pd.arPhoneNumber.get(i).szNumber))
										{
											// Dialog rows exclude skipped numbers, so the index is
											// shifted back; numbers [cell, home fax, office] with
											// office matching at i=2 and one skip give position 1.
											nSelectedPos=i-nTemp;
										}
										dlg.addItem(
												szTemp,
												pd.arPhoneNumber.get(i).szNumber);
									}

									// Stays 0, the first listed number, when no number matches.
									dlg.nCheckPos=nSelectedPos;
									
									dlg.show();

									dlg.btYes
											.setOnClickListener(new Button.OnClickListener() {
												public void onClick(
														View v) {
													
													// Read only when Yes is pressed, so it holds
													// whichever row is checked at that moment.
													int nCheck=dlg.nCheckPos;

													// The chosen number is stored three ways: as the
													// contact's default in DBManager, in the in-memory
													// item, and in the favorites table through
													// setPhoneByNum, after which the row is redrawn.
													dbmanager
															.setDefaultNumber(
																	dlg.arList
																			.get(
																					nCheck).szMsg2,
																	String
																			.format(
																					"%d",
																					dlg.nDBID));
													items
															.get(
																	dlg.nPos)
															.setPhone(
																	dlg.arList
																			.get(
																					nCheck).szMsg2);

													f_dbmanager.setPhoneByNum(String.valueOf(dlg.nDBID), dlg.arList
															.get(nCheck).szMsg2);
													
													
													notifyDataSetChanged();
													

													// Raises Address_Book's static redraw flag, since
													// the contact's default number has changed.
													Address_Book.bIsNeedToReDraw = true;

													dlg.cancel();
												}

											});

									dlg.btNo
											.setOnClickListener(new Button.OnClickListener() {
												public void onClick(
														View v) {

													dlg.cancel();
												}

											});

								}
								// Returns true even when there is no number, so the long press is
								// consumed and no click follows it.
								return true;
							}
						});

				ImageViewEx ivSMS = (ImageViewEx) v.findViewById(R.id.ivSms);
				ivSMS.setPosition(position);
				if (p.getPhone().length() <= 0) {
					ivSMS.setBackgroundResource(R.drawable.sms_button_dim);
				}

				ivSMS.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (items.get(((ImageViewEx) v).getPosition())
								.getPhone().length() > 0) {
							commonAPI
									.RunSmsSend(
											mContext,
											items.get(
													((ImageViewEx) v)
															.getPosition())
													.getPhone(), "");
						}
					}

				});

				ImageViewEx ivEmail = (ImageViewEx) v.findViewById(R.id.ivEmail);
				ivEmail.setPosition(position);
				if (p.getEmail().length() <= 0) {
					ivEmail.setBackgroundResource(R.drawable.email_button_dim);
				}

				ivEmail.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (items.get(((ImageViewEx) v).getPosition())
								.getEmail().length() > 0) {
							String szEmail = items.get(
									((ImageViewEx) v).getPosition()).getEmail();

							commonAPI.RunEmailSend(mContext, szEmail);
						}

					}

				});

				ImageViewEx ivHome = (ImageViewEx) v.findViewById(R.id.ivHome);
				ivHome.setPosition(position);
				if (p.getHomepi().length() <= 0) {
					ivHome.setBackgroundResource(R.drawable.hompy_button_dim);
				}
				ivHome.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Unlike the other buttons, this one reads the item captured when the row
						// was built rather than looking it up by position.
						if (p.getHomepi().length() > 0) {

							commonAPI.RunMinihompy(mContext,
									p.getHomepi());
						}

					}
				});
			}

			return v;
		}
	}

}
