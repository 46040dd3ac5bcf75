/*
 * Runs the screen for downloading an address-book backup from the NateOn server into the phone.
 * settingView inflates the portrait or landscape layout and wires the buttons. The OK button
 * either starts the NateOn login activity for a result or goes straight to show_downloadDlg.
 * show_downloadDlg asks NetworkManager for the server's backup list, fills a selection popup from
 * a local temp database, and hands the chosen sequence to Address_Download_Dlg, whose cancel
 * listener reports completion. Static StaticSet flags tell the login screen why it was opened, and
 * a Handler passed to NetworkManager shows any maintenance notice it reports.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import skt.contact.manager.NetworkManager;
import skt.contact.nateon.NateOn;
import skt.contact.popup.Address_Download_Dlg;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_download_list_popup;
import skt.contact.util.StaticSet;

public class Address_Download extends Activity {

	/**
	 * Each orientation's layout is inflated once, on first need in settingView, and reused on
	 * every later rotation or resume.
	 */
	private View address_download_port; 
	private View address_download_land;
	private LayoutInflater vi;

	private NetworkManager networkmanager;

	/**
	 * Kept so anonymous listeners can reach the activity where `this` would mean the listener.
	 */
	private Address_Download me = this;

	/**
	 * Created once in onCreate; settingView re-attaches its cancel listener each time the view is
	 * rebuilt.
	 */
	private Address_Download_Dlg add;
	/**
	 * Stays null until the first select_downlist_Dlg call, which is why settingView checks it
	 * before resizing.
	 */
	private nate_download_list_popup list_dlg;

	private Intent nateLogin;

	private ImageButton cancelBT;
	private ImageButton OKBT;

	private TextView title;

	private TextView text_1;
	private TextView text_2;
	private TextView text_3;
	private TextView text_4;
	private TextView text_5;

	private ImageView backview;
	private TextView text_upload;
	private TextView uploadday;
	private TextView totaladdress;

	/**
	 * Set when the backup list popup is shown and cleared when a checked item is confirmed;
	 * onConfigurationChanged resizes the popup only while it is true.
	 */
	private boolean showDlg = false;

	private Handler handler;

	/**
	 * Pairs a backup time with an address count; total_num starts at -1 until set.
	 */
	private class Downlist_Data {
		private String time = "";
		private int total_num = -1;

		public Downlist_Data(String time, int total_num) {
			this.time = time;
			this.total_num = total_num;
		}

		public String getTime() {
			return time;
		}

		public int getTotal_num() {
			return total_num;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTotal_num(int totalNum) {
			total_num = totalNum;
		}
	}

	/**
	 * Request code matched in onActivityResult to resume the download after a NateOn login.
	 */
	private static final int NATE_LOGIN_DOWNLOAD = 12;

	@Override
	protected void onResume() {
		// Runs before super.onResume on every resume, so the layout matches the current
		// orientation and the upload record is re-read each time.
		settingView(getResources().getConfiguration());
		super.onResume();
		Log.d("Address_Download onResume()", "Excute!!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		nateLogin = new Intent(this, NateOn.class);

		// Built without a Looper argument inside onCreate, so it is bound to the main thread and
		// handleMessage can touch views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Only messages whose Bundle holds Regular_Inspection = true are handled;
				// Bundle.getBoolean yields false when the key is absent, so other messages are
				// ignored.
				if (msg.getData().getBoolean("Regular_Inspection")) {
					Log.d("Progress Info",
							"Address_Download.java / handler() / Regular_Inspection / excute");

					// The alarm is shown with only its title; the message text is filled in below
					// as the saved XML is parsed.
					final nate_alarm dlg = new nate_alarm(
							Address_Download.this);
					dlg.setButtonStyle(3);
					dlg.setTitleText(getString(R.string.regularChecks));
					dlg.show();

					dlg.btOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});

					// read the inspection notice saved by the network manager
					FileInputStream fis = null;
					try {
						String NetworkData_XML = "NetworkData_XML.xml";
						// openFileInput reads from the app's private file storage, so the file
						// must have been written there with this same name.
						fis = openFileInput(NetworkData_XML);

						XmlPullParserFactory factory = null;
						factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);

						XmlPullParser xpp = null;
						xpp = factory.newPullParser();
						xpp.setInput(fis, "utf-8");

						int eventType = 0;
						eventType = xpp.getEventType();

						// Only START_TAG events named Description are acted on; each one replaces
						// the message text, so the last Description in the file wins.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_DOCUMENT)
								;
							else if (eventType == XmlPullParser.START_TAG) {

								if (xpp.getName().equals("Description")) {
									// nextText moves the parser to the matching END_TAG, and
									// xpp.next() then carries on from there.
									String info = xpp.nextText();
									dlg.setMsgText(info);
								}
							} else if (eventType == XmlPullParser.END_TAG)
								;
							else if (eventType == XmlPullParser.TEXT)
								;

							eventType = xpp.next();
						}
					} catch (Exception e) {
						// A missing file or bad XML is only logged; the alarm stays up with its
						// title and no message.
						Log.d("Exception",
								"Networkmanager.java / check_Code() / "
										+ e.toString());
					} finally {
						if (fis != null)
							try {
								fis.close();
							} catch (IOException e) {
							}
					}
				}
			}
		};

		networkmanager = new NetworkManager(this, handler);
		add = new Address_Download_Dlg(this);

		// The launching intent must carry extras. A true NateON flag means login is already done,
		// so the list is fetched at once without waiting for OK.
		if (getIntent().getExtras().getBoolean("NateON")) {
			// These flags are cleared because no login screen is needed on this path.
			StaticSet.NATELOGIN_FOR_UPDOWN = false;
			StaticSet.NATELOGIN_FOR_DOWN = false;

			show_downloadDlg();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case NATE_LOGIN_DOWNLOAD:
			// A cancelled or failed login leaves the flags as the OK button set them and shows
			// nothing.
			if (resultCode == RESULT_OK) {
				StaticSet.NATELOGIN_FOR_UPDOWN = false;
				StaticSet.NATELOGIN_FOR_DOWN = false;
				show_downloadDlg();
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only a Success result leads to a dialog; any other result returns silently here.
	 */
	private void show_downloadDlg() {
		// Get DownloadList
		NetworkManager.Network_Result nr = networkmanager.get_download_list();

		// Check and show select_downlist_Dlg Dialog
		if (nr == NetworkManager.Network_Result.Success) {
			// The list fetch can succeed yet report no backups, which leads to the no-data alarm
			// instead of the selection popup.
			boolean isdown = networkmanager.isDownload_list();
			if (isdown) {
				// Select Backup data dialog
				select_downlist_Dlg();
			} else {
				// noData dialog
				noData_Dlg();
			}
		}
	}

	/**
	 * Reads every row of mainTable in Download_list_Temp.db, taking column 1 as the sequence and
	 * column 2 as the time, and adds each row to the popup with a default count label.
	 */
	private void select_downlist_Dlg() {
		list_dlg = new nate_download_list_popup(this);
		list_dlg.setTitleText(getString(R.string.download_address_select));

		SQLiteDatabase findDB = null;
		Cursor allRows = null;
		try {
			findDB = openOrCreateDatabase("Download_list_Temp.db",
					SQLiteDatabase.OPEN_READWRITE, null);

			allRows = findDB.query("mainTable", null, null, null, null, null,
					null);

			// An empty table leaves the popup with no items; it is still shown.
			if (allRows.moveToFirst()) {

				do {
					String time = allRows.getString(2);
					String seq = allRows.getString(1);

					Log.d("Test", time);

					list_dlg.addItem(time,
							getString(R.string.defalt_downlod_count), seq);
				} while (allRows.moveToNext());
			}

			allRows.close();
			findDB.close();

		} catch (Exception e) {
			Log.d("Exception", e.toString());
		} finally {
			if (findDB != null)
				findDB.close();
			if (allRows != null)
				allRows.close();
		}

		// Shown even when the query threw, in which case it holds whatever rows were added before
		// the failure.
		list_dlg.show();
		showDlg = true;

		list_dlg.btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = false;
				// The first checked item wins. Its sequence goes to the download dialog, which is
				// then shown. With nothing checked, the list stays open and a reminder pops up.
				for (int i = 0; i < list_dlg.arList.size(); i++) {
					if (list_dlg.arList.get(i).getChecked()) {
						checked = true;
						list_dlg.cancel();
						showDlg = false;
						add.setSeq(list_dlg.arList.get(i).getSeq());
						add.show();
						break;
					}
				}
				if (!checked)
					popup_NoCheck();
			}
		});
	}

	/**
	 * Returns a new, empty list.
	 */
	private ArrayList<Downlist_Data> get_DownloadList() {
		ArrayList<Downlist_Data> downlist = new ArrayList<Downlist_Data>();

		return downlist;
	}

	/*----------------------------------------------------------------------------------*/
	/** no download data */
	/*----------------------------------------------------------------------------------*/
	private void noData_Dlg() {
		// Confirming switches the host to the NateOn tab for the current orientation and closes
		// this screen.
		final nate_alarm dlg = new nate_alarm(this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getString(R.string.notification));
		dlg.setMsgText(getString(R.string.nodate_on_servier));
		dlg.show();
		dlg.btCancel.setText(getString(R.string.confirm));
		dlg.btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				SKT_Contact.setTap_NateOn(getResources().getConfiguration().orientation);
				finish();
			}
		});
	}

	/*----------------------------------------------------------------------------------*/
	/*** showing Database information of UPLOAD.DB */
	/*----------------------------------------------------------------------------------*/
	private void setUploadInfo(boolean key) {
		// Does nothing when key is false. Otherwise it creates the table if needed, reads row
		// _num=1, and shows its _time and _total. With no such row the views keep their old text.
		if (key) {
			SQLiteDatabase findDB = null;
			Cursor allRows = null;
			try {
				// find upload db
				findDB = openOrCreateDatabase("upload_Temp.db",
						SQLiteDatabase.OPEN_READWRITE, null);
				String createQuery = "create table if not exists mainTable ( "
						+ "_num integer primary key autoincrement, _time text, _total text"
						+ ");";
				findDB.execSQL(createQuery);

				allRows = findDB.query("mainTable", null, "_num=1", null, null,
						null, null);

				if (allRows.moveToFirst()) {
					uploadday.setText(allRows.getString(1));
					setText_tatalAddress(allRows.getString(2));
				}
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			} finally {
				if (findDB != null)
					findDB.close();
				if (allRows != null)
					allRows.close();
			}
		}
	}
	
	/**
	 * The backdrop and three upload-info views are always shown or hidden together.
	 */
	private void setShowBottom(boolean key){
		if(key){
			backview.setVisibility(View.VISIBLE);
			text_upload.setVisibility(View.VISIBLE);
			uploadday.setVisibility(View.VISIBLE);
			totaladdress.setVisibility(View.VISIBLE);
		}
		else{
			backview.setVisibility(View.GONE);
			text_upload.setVisibility(View.GONE);
			uploadday.setVisibility(View.GONE);
			totaladdress.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when upload_Temp.db has a row with _num=1; an empty table or any exception
	 * gives false. Opening it creates the database file and table if they are absent.
	 */
	private boolean find_isFirstUpload() {
		SQLiteDatabase findDB = null;
		Cursor allRows = null;

		boolean bool_return = false;
		try {
			// find upload db
			findDB = openOrCreateDatabase("upload_Temp.db",
					SQLiteDatabase.OPEN_READWRITE, null);
			String createQuery = "create table if not exists mainTable ( _num integer primary key autoincrement, _time text, _total text);";
			findDB.execSQL(createQuery);

			allRows = findDB.query("mainTable", null, "_num=1", null, null,
					null, null);

			// Returning inside try still runs the finally block, so the database and cursor are
			// closed on this path too.
			if (allRows.moveToFirst())
				return true;
			else
				bool_return = false;

		} catch (Exception e) {
			Log.d("Exception", e.toString());
		} finally {
			if (findDB != null)
				findDB.close();
			if (allRows != null)
				allRows.close();
		}

		return bool_return;
	}

	/**
	 * Loads Arial from the app's assets and applies it to the title, the five text lines and the
	 * three upload-info views.
	 */
	private void font_Change() {
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"fonts/ARIAL.TTF");

		title.setTypeface(font);

		text_1.setTypeface(font);
		text_2.setTypeface(font);
		text_3.setTypeface(font);
		text_4.setTypeface(font);
		text_5.setTypeface(font);

		text_upload.setTypeface(font);
		totaladdress.setTypeface(font);
		uploadday.setTypeface(font);

	}

	/**
	 * Builds label, colored number, then count suffix. For num "125" the view reads the
	 * uploaded-count label, then "125" in RGB 219,114,52, then the count string; the span covers
	 * characters 0 to 3.
	 */
	private void setText_tatalAddress(String num) {
		totaladdress.setText(getString(R.string.address_uploaded_count));
		SpannableStringBuilder sp = new SpannableStringBuilder(num);
		sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, num
				.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		totaladdress.append(sp);
		totaladdress.append(getString(R.string.count));
	}

	/*----------------------------------------------------------------------------------*/
	/*** when success upload */
	/*----------------------------------------------------------------------------------*/
	private void show_success_Dlg() {
		// Confirming returns the host to tab 0 and sets tab backgrounds by hand: tab 0 gets the
		// selected image, tabs 1 to 3 the normal ones.
		final nate_alarm dlg = new nate_alarm(this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getString(R.string.select_menu_2));
		dlg.setMsgText(getString(R.string.sucess_upload));
		dlg.show();
		dlg.btCancel.setText(getString(R.string.confirm));
		dlg.btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				SKT_Contact.tabHost.setCurrentTab(0);
				SKT_Contact.tabHost.getTabWidget().getChildAt(0)
						.setBackgroundResource(R.drawable.contacts_address_sel);
				SKT_Contact.tabHost.getTabWidget().getChildAt(1)
						.setBackgroundResource(R.drawable.contacts_nateon_nor);
				SKT_Contact.tabHost.getTabWidget().getChildAt(2)
						.setBackgroundResource(R.drawable.contacts_relation_nor);
				SKT_Contact.tabHost.getTabWidget().getChildAt(3)
						.setBackgroundResource(R.drawable.contacts_life_nor);
				finish();
			}
		});
	}

	/*----------------------------------------------------------------------------------*/
	/*** when fail upload */
	/*----------------------------------------------------------------------------------*/
	private void show_fail_Dlg() {
		// Confirming returns the host to the address tab for the current orientation and closes
		// this screen.
		final nate_alarm dlg = new nate_alarm(this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getString(R.string.select_menu_2));
		dlg.setMsgText(getString(R.string.failed_upload));
		dlg.show();
		dlg.btCancel.setText(getString(R.string.confirm));
		dlg.btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back behaves exactly like the cancel button: switch to the address tab and finish.
		SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
		finish();
	}
	
	/*----------------------------------------------------------------------------------*/
	/*** when non check */
	/*----------------------------------------------------------------------------------*/
	private void popup_NoCheck() {
		// Every button on this reminder only dismisses it, leaving the backup list open for
		// another choice.
		final nate_alarm dlg = new nate_alarm(this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getString(R.string.notify_msg));
		dlg.setMsgText(getString(R.string.select_download_addressbook));
		dlg.show();
		dlg.btCancel.setText(getString(R.string.confirm));
		dlg.btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.btYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.btNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/*----------------------------------------------------------------------------------*/
	/*** when configuration change, rebuild the view and resize the list dialog */
	/*----------------------------------------------------------------------------------*/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The view is rebuilt for the new orientation first, so the list popup is resized against
		// the new mode.
		settingView(newConfig);

		if (showDlg)
			list_dlg.setScreenMode();

		super.onConfigurationChanged(newConfig);
	}

	private void settingView(Configuration config) {
		// In portrait, more than 7 items caps the list at a fixed 600 px; in landscape the cap is
		// 250 px above 3 items. Otherwise it wraps its content. Example: 8 items in portrait gives
		// 600, while 3 items in landscape wraps.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (address_download_port == null)
				address_download_port = vi.inflate(
						R.layout.address_download, null);

			// After swapping the content view, setViewComponent must look every view up again,
			// since findViewById searches only the current content.
			setContentView(address_download_port);

			setViewComponent();

			if (list_dlg != null) {
				
				if (list_dlg.arList.size() > 7) {
					ViewGroup.LayoutParams lp = list_dlg.lvItems
							.getLayoutParams();
					lp.height = 600;
					list_dlg.lvItems.setLayoutParams(lp);
				} else {
					ViewGroup.LayoutParams lp = list_dlg.lvItems
							.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					list_dlg.lvItems.setLayoutParams(lp);
				}
			}

		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (address_download_land == null)
				address_download_land = vi.inflate(
						R.layout.address_download_land, null);
			setContentView(address_download_land);

			setViewComponent();

			if (list_dlg != null) {
				
				if (list_dlg.arList.size() > 3) {
					ViewGroup.LayoutParams lp = list_dlg.lvItems
							.getLayoutParams();
					lp.height = 250;
					list_dlg.lvItems.setLayoutParams(lp);
				} else {
					ViewGroup.LayoutParams lp = list_dlg.lvItems
							.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					list_dlg.lvItems.setLayoutParams(lp);
				}
			}
		}
		
		
	}

	private void setViewComponent() {

		backview = (ImageView) findViewById(R.id.backview);
		text_upload = (TextView) findViewById(R.id.text_upload);
		uploadday = (TextView) findViewById(R.id.uploadday);
		totaladdress = (TextView) findViewById(R.id.totaladdress);

		title = (TextView) findViewById(R.id.dlgtitle);

		cancelBT = (ImageButton) findViewById(R.id.cancelBT);
		OKBT = (ImageButton) findViewById(R.id.OKBT);

		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);
		text_3 = (TextView) findViewById(R.id.text_3);
		text_4 = (TextView) findViewById(R.id.text_4);
		text_5 = (TextView) findViewById(R.id.text_5);

		backview = (ImageView) findViewById(R.id.backview);
		text_upload = (TextView) findViewById(R.id.text_upload);
		uploadday = (TextView) findViewById(R.id.uploadday);
		totaladdress = (TextView) findViewById(R.id.totaladdress);
		
		// The upload table is queried twice; with no record, the bottom area is hidden and its
		// text is left as it was.
		setShowBottom(find_isFirstUpload());
		setUploadInfo(find_isFirstUpload());

		cancelBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel returns the host to the address tab for the current orientation before
				// closing.
				SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
				finish();
			}
		});

		OKBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// When not logged in, the flags tell the login screen it was opened for a
				// download, and onActivityResult resumes with show_downloadDlg after a successful
				// login.
				if (!NetworkManager.isNateLogin) {

					StaticSet.NATELOGIN_FOR_UPDOWN = true;
					StaticSet.NATELOGIN_FOR_DOWN = true;
					StaticSet.upNdown = false;
					StaticSet.ONETIME_NATE_AUTOIDSAVE = true;

					startActivityForResult(nateLogin, NATE_LOGIN_DOWNLOAD);

				} else {
					StaticSet.NATELOGIN_FOR_UPDOWN = false;
					StaticSet.NATELOGIN_FOR_DOWN = false;

					show_downloadDlg();

				}
			}
		});

		// Set again on every view rebuild; a dialog keeps only one cancel listener, so the newest
		// replaces the previous one.
		add.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				add.resetKey();

				// The completion alarm appears only when the download dialog reports success
				// through isok; any other cancel just resets its key.
				if (add.isok) {
					final nate_alarm dlg = new nate_alarm(me);
					dlg.setButtonStyle(1);
					dlg.setTitleText(getString(R.string.select_menu_3));
					dlg.setMsgText(getString(R.string.finished_download_addressbook));
					dlg.show();
					dlg.btCancel.setText(getString(R.string.confirm));
					dlg.btCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The activity is finished first, then the alarm is dismissed.
							me.finish();
							dlg.cancel();
						}
					});
					dlg.btYes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});
					dlg.btNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This button flags the address book to redraw before the alarm
							// closes, leaving this screen open.
							Address_Book.bIsNeedToReDraw = true;
							dlg.cancel();
						}
					});
				}
			}
		});
	}
}
