/*
 * Lists photo album folders fetched from the network and lets the user open one in
 * MiniHomeAlbum_Pic, passing the bitmap that screen returns back to this activity's caller.
 * onCreate asks NetworkManager for folder info and, on success, reads the folder rows from a local
 * SQLite table into m_orders, after a first "all" entry whose count is the sum of every row's
 * count. The handler takes status messages carried as boolean flags in a Bundle and shows alert
 * dialogs; one of them reads a maintenance description from a local XML file. The layout view is
 * inflated once, kept, and resized for the current orientation on create, on resume and on
 * configuration change.
 */
package skt.contact.cropimage;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import skt.contact.R;
import skt.contact.SKT_Contact;
import skt.contact.manager.NetworkManager;
import skt.contact.manager.NetworkManager.Network_Result;
import skt.contact.popup.nate_alarm;

public class MiniHomeAlbum extends ListActivity {
	/**
	 * Rows shown by the adapter, in display order; index 0 is the synthetic all-folders entry
	 * added in onCreate, and list positions index straight into this list.
	 */
	private ArrayList<Album> m_orders;
	private Intent minihomealbumpic_intent;
	private NetworkManager networkmanager;

	private TextView title;
	private Drawable bt_img_port;
	private Drawable bt_img_land;
	private LinearLayout top_ll;
	private ImageButton bt;
	private LayoutInflater vi;
	private View viewPort;
	private View viewLand;
	private Handler handler;

	/**
	 * Request code for MiniHomeAlbum_Pic; onActivityResult only forwards results that carry this
	 * code.
	 */
	private static final int ADD_PIC_OK = 4159;

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the content view and the orientation sizes; onCreate also calls this, but
		// inflation happens only once because viewPort is kept.
		setLayoutView();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// vi has to be set before setLayoutView, which inflates with it.
		vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setLayoutView();
		// Built before NetworkManager, which receives it; both flags are checked separately, so a
		// Bundle with both set shows two dialogs.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bd = msg.getData();
				if (bd.getBoolean("Non_Connect")) {
					final nate_alarm dlg = new nate_alarm(MiniHomeAlbum.this);
					dlg.setButtonStyle(3);
					dlg.setTitleText("알림");
					dlg.setMsgText("네트워크 신호가 없습니다.\n연결상태를 확인해 주세요.");
					dlg.show();
					// Every button only cancels the dialog, so the activity stays open after a
					// no-connection message.
					dlg.btCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});
					dlg.btOK.setOnClickListener(new View.OnClickListener() {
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
				if (bd.getBoolean("Regular_Inspection")) {
					Log.d("Progress Info",
							"MiniHomeAlbum.java / handler() / Regular_Inspection / excute");
					final nate_alarm dlg = new nate_alarm(MiniHomeAlbum.this);
					dlg.setButtonStyle(3);
					dlg.setTitleText("정기점검");
					dlg.show();
					// OK closes the dialog, stores the current orientation through
					// SKT_Contact.setTap_Address and finishes with RESULT_CANCELED, the same exit
					// as back and the cancel button.
					dlg.btOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
							SKT_Contact
									.setTap_Address(getResources()
											.getConfiguration().orientation);
							Intent intent = getIntent();
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					});

					// Each Description element's text replaces the message, so the last one wins;
					// if the file is missing or parsing fails, the exception is only logged and
					// the dialog keeps whatever text it had.
					FileInputStream fis = null;
					try {
						String NetworkData_XML = "NetworkData_XML.xml";
						fis = openFileInput(NetworkData_XML);
						XmlPullParserFactory factory = null;
						factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(fis, "utf-8");

						int eventType = xpp.getEventType();
						String info;
						while (eventType != xpp.END_DOCUMENT) {
							if (eventType == xpp.START_DOCUMENT) {

							} else if (eventType == xpp.END_DOCUMENT) {

							} else if (eventType == xpp.START_TAG) {
								if (xpp.getName().equals("Description")) {
									info = xpp.nextText();
									dlg.setMsgText(info);
								}
							} else if (eventType == xpp.END_TAG) {

							} else if (eventType == xpp.TEXT) {

							}
							eventType = xpp.next();
						}
					} catch (Exception e) {
						Log.d("Exception",
								"Networkmanager.java / check_Code() / "
										+ e.toString());
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
							}
						}
						// show runs again after parsing, whether parsing succeeded or not.
						dlg.show();
					}
				}
			}
		};
		networkmanager = new NetworkManager(this, handler);
		m_orders = new ArrayList<Album>();
		// The flags "0", "0" make this entry render as a plain folder row; its count of "0" is
		// replaced by the total below.
		m_orders.add(new Album("allView", "전체보기", "0", "0", "0"));
		networkdata_input();
		// Sums every entry's count, including the placeholder's "0"; folders counting "3" and "5"
		// give 8, shown as "(8)". A non-numeric count makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		int total = 0;
		for (int i = 0; i < m_orders.size(); i++) {
			total += Integer.parseInt(m_orders.get(i).getGroupCount());
		}
		m_orders.get(0).setGroupCount(String.valueOf(total));
		// One intent is reused for every click; its extras are overwritten each time.
		minihomealbumpic_intent = new Intent(this, MiniHomeAlbum_Pic.class);
		setListAdapter(new AlbumAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Only rows with a count above zero open the picture screen; other clicks are just logged.
		// parseInt runs for every row, group and separator rows included.
		if (Integer.parseInt(m_orders.get(position).getGroupCount()) > 0) {
			minihomealbumpic_intent.putExtra("GroupNum",
					m_orders.get(position).getGroupNum());
			minihomealbumpic_intent.putExtra("GroupName",
					m_orders.get(position).getGroupName());
			minihomealbumpic_intent.putExtra("GroupCnt",
					m_orders.get(position).getGroupCount());

			startActivityForResult(minihomealbumpic_intent, ADD_PIC_OK);
		}
		Log.d("MiniHomeAlbum", "Position = " + position + " ListItem Click");
	}

	private void networkdata_input() {
		// The table is read right after this call returns, so on Success the folder rows are
		// expected to be in Minihome_FolderInfo_Temp.db already.
		Network_Result result = networkmanager.get_Minihome_FolderInfo();
		if (result == Network_Result.Success) {
			SQLiteDatabase findDB = null;
			Cursor allRows = null;
			try {
				findDB = openOrCreateDatabase("Minihome_FolderInfo_Temp.db",
						SQLiteDatabase.OPEN_READWRITE, null);
				// All columns are fetched; columns 2 to 6 map by position to Album's number, name,
				// count, line flag and group flag, so a change in column order shifts every field.
				allRows = findDB.query("mainTable",
						null, // 조회하려는 필드 (null이면 전체)
						null, // selection : select의 WHERE절을 가리키는 문장
						null, // selectionArgs : selection의 ?부분을 대체할
								// argument
						null, // groupBy
						null, // having
						null); // orderBy
				// An empty table adds nothing, leaving only the placeholder with a total of 0.
				if (allRows.moveToFirst()) {
					while (true) {
						m_orders.add(new Album(allRows.getString(2), allRows
								.getString(3), allRows.getString(4), allRows
								.getString(5), allRows.getString(6)));
						Log.d("MiniHomeAlbum / networkdata_input()",
								"list Loading");
						if (allRows.moveToNext() == false) {
							break;
						}
					}
				}
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			} finally {
				if (allRows != null) {
					allRows.close();
				}
				if (findDB != null) {
					findDB.close();
				}
			}
			Log.d("MiniHomeAlbum", "get_Minihome_FolderInfo() Success.");
		} else if (result == Network_Result.NON_CONNECT) {
			// Finishes without setting a result, so the caller gets the default RESULT_CANCELED.
			finish();
		} else if (result == Network_Result.Regular_Inspection) {
			finish();
		} else if (result == Network_Result.Fail) {
			// onCreate carries on after this returns, so the list is built with only the
			// placeholder and the activity stays open behind the dialog until OK is pressed.
			final nate_alarm dlg = new nate_alarm(this);
			dlg.setButtonStyle(3);
			dlg.setTitleText("알림");
			dlg.setMsgText("네트워크 오류입니다.\n다시 실행해 주세요.");
			dlg.show();
			dlg.btOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					finish();
				}
			});
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 다른
																					// 액티비티의
																					// 결과를
																					// 받아오기
																					// 위한
																					// 함수
		super.onActivityResult(requestCode, resultCode, data);
		// The returned "data" bitmap is copied onto this activity's own launch intent and sent
		// back with RESULT_OK; a null data intent throws, which is only logged, and this screen
		// stays open.
		if (resultCode == RESULT_OK && requestCode == ADD_PIC_OK) {
			try {
				Bitmap bitmap = data.getParcelableExtra("data");
				Intent msg_intent = getIntent();
				msg_intent.putExtra("data", bitmap);
				setResult(RESULT_OK, msg_intent);
				finish();
			} catch (Exception e) {
				Log.d("Exception", "BlogAlbum.java onActivityResult() : "
						+ e.toString());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same three-step exit as the cancel button: store orientation, set RESULT_CANCELED,
		// finish.
		SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
		Intent intent = getIntent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When this callback runs the activity is not recreated, so setLayoutView sets the kept
		// view again and resizes it.
		setLayoutView();
	}

	private void setLayoutView() {
		// Both branches use the same inflated layout and differ only in pixel sizes: header 72 vs
		// 50, button 81x52 with top margin 9 vs 81x37 with 6, title width 280 vs 600. Any other
		// orientation value leaves the layout untouched.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("Process Info",
					"MiniHomeAlbum.java / setLayoutView() / PORTRAIT");
			if (viewPort == null) {
				viewPort = vi.inflate(R.layout.minihomealbum, null);
			}
			setContentView(viewPort);
			// Must run before the sizing, because it looks up top_ll, bt and title in the view
			// just set.
			set_Event();
			LayoutParams lp = null;
			lp = top_ll.getLayoutParams();
			lp.height = 72;
			top_ll.setLayoutParams(lp);
			lp = bt.getLayoutParams();
			// The cast requires bt's layout params to be MarginLayoutParams, or a
			// ClassCastException is thrown.
			MarginLayoutParams mp = (MarginLayoutParams) lp;
			mp.height = 52;
			mp.width = 81;
			mp.topMargin = 9;
			bt.setLayoutParams(mp);
			lp = title.getLayoutParams();
			lp.width = 280;
			title.setLayoutParams(lp);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("Process Info",
					"MiniHomeAlbum.java / setLayoutView() / LANDSCAPE");
			if (viewPort == null) {
				viewPort = vi.inflate(R.layout.minihomealbum, null);
			}
			setContentView(viewPort);
			set_Event();
			LayoutParams lp = null;
			lp = top_ll.getLayoutParams();
			lp.height = 50;
			top_ll.setLayoutParams(lp);
			lp = bt.getLayoutParams();
			MarginLayoutParams mp = (MarginLayoutParams) lp;
			mp.height = 37;
			mp.width = 81;
			mp.topMargin = 6;
			bt.setLayoutParams(mp);
			lp = title.getLayoutParams();
			lp.width = 600;
			title.setLayoutParams(lp);
		}
	}

	private void set_Event() {
		top_ll = (LinearLayout) findViewById(R.id.top_ll);
		title = (TextView) findViewById(R.id.title);

		bt = (ImageButton) findViewById(R.id.cancel);
		// Both drawables are loaded on every call and only the one for the current orientation is
		// applied.
		bt_img_port = getResources().getDrawable(
				R.drawable.common_top_bt_cancel);
		bt_img_land = getResources().getDrawable(
				R.drawable.common_top_bt_cancel_land);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			bt.setImageDrawable(bt_img_port);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bt.setImageDrawable(bt_img_land);
		}
		// The listener is replaced on each call, so only one is ever attached.
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
				Intent intent = getIntent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	}

	/**
	 * One list row; the count stays a string and is parsed wherever it is compared or summed.
	 */
	private class Album {
		private String GroupNum = "";
		private String GroupName = "";
		private String GroupCount = "";
		private boolean Groupisline = false;
		private boolean Groupisgroup = false;

		public Album(String GroupNum, String GroupName, String GroupCount,
				String GroupLine, String isGroup) {
			this.GroupNum = GroupNum;
			this.GroupName = GroupName;
			this.GroupCount = GroupCount;
			// Only the exact string "1" sets a flag; any other value, "" included, gives false,
			// and a null argument throws NullPointerException.
			if (GroupLine.equals("1")) {
				this.Groupisline = true;
			} else
				this.Groupisline = false;
			if (isGroup.equals("1")) {
				this.Groupisgroup = true;
			} else
				this.Groupisgroup = false;
		}

		public String getGroupNum() {
			return GroupNum;
		}

		public String getGroupName() {
			return GroupName;
		}

		public String getGroupCount() {
			return GroupCount;
		}

		public void setGroupCount(String GroupCount) {
			this.GroupCount = GroupCount;
		}

		public boolean getGroupisline() {
			return Groupisline;
		}

		public boolean getisGroup() {
			return Groupisgroup;
		}
	}

	/**
	 * Adapts m_orders to the ListActivity; the row count follows the list's size.
	 */
	public class AlbumAdapter extends BaseAdapter {
		public AlbumAdapter(Context c) {
			mcontext = c;
		}

		Context mcontext;

		@Override
		public int getCount() {
			return m_orders.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Album.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			TextView td;
			TextView td_num;
			Album album = m_orders.get(position);
			// Rows with neither flag use the folder layout with a "(count)" label; a row with
			// either flag uses the group layout showing only the name. A new view is inflated on
			// every call, and convertView is not reused.
			if ((album.getGroupisline() == false)
					&& (album.getisGroup() == false)) {
				v = (View) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.minihom_row, null);
				td = (TextView) v.findViewById(R.id.folder_name);
				td.setText(album.getGroupName());
				td_num = (TextView) v.findViewById(R.id.folder_num);
				td_num.setText("(" + album.getGroupCount() + ")");
			} else { // 그룹 또는 구분선일때
				v = (View) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.minihom_row_group, null);
				td = (TextView) v.findViewById(R.id.folder_name);
				td.setText(album.getGroupName());
			}
			return v;
		}
	}
}
