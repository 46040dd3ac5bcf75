/*
 * Shows a list of blog photo folders and passes a picked bitmap back to the caller. onCreate
 * builds the list in a fixed order: a first "전체보기" entry, then one Album per row of mainTable in
 * BlogLargemenuInfo_Temp.db, and then sets the first entry's count to the sum of all counts.
 * Tapping a folder with a positive count opens BlogAlbum_Pic for it. A RESULT_OK reply to request
 * 4159 has its "data" bitmap copied into this activity's own intent and returned. The handler
 * given to NetworkManager shows a notice for a Regular_Inspection message, and the layout is
 * rebuilt on resume and on each orientation change.
 */
package skt.contact.cropimage;

import android.app.Activity;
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
import skt.contact.popup.nate_alarm;

public class BlogAlbum extends ListActivity {

	private LinearLayout top_ll;
	private LayoutInflater vi;
	private TextView title;
	private ImageButton bt;
	/**
	 * Request code used for BlogAlbum_Pic; onActivityResult forwards a bitmap only for this code.
	 */
	private static final int ADD_PIC_OK = 4159;
	/**
	 * Index 0 is the all-view entry and the rest follow cursor order, so a list position indexes
	 * this list directly.
	 */
	private ArrayList<Album> m_orders;
	private View viewPort;
	private View viewLand;
	private Intent blogalbumpic_intent; // 폴더 클릭 Intent 생성
	private NetworkManager networkmanager; // 네트워크 매니저
	private static Drawable bt_img_port;
	private static Drawable bt_img_land;
	private Handler handler;

	@Override
	protected void onResume() {
		super.onResume();

		setLayoutView(); // 화면 가로 세로 설정
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Process Info", "BlogAlbum.java / onCreate() / Excute");
		vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 레이아웃
																					// 가로
																					// 세로에
																					// 따라
																					// inflate
		setLayoutView(); // 화면 가로 세로 설정

		// Only messages whose data has Regular_Inspection set to true are acted on; any other
		// message is ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.getData().getBoolean("Regular_Inspection")) { // 정기 점검에
																		// 해당된다면
																		// 경고창을
																		// 띄운다.
					Log.d("Process Info",
							"BlogAlbum.java / handler() / Regular_Inspection / first");

					final nate_alarm dlg = new nate_alarm(BlogAlbum.this);// 경고창
																			// 생성
					dlg.setButtonStyle(3);
					dlg.setTitleText("정기점검");
					dlg.show();

					// Closing the notice also ends this activity: it records the current
					// orientation with SKT_Contact.setTap_Address and returns RESULT_CANCELED.
					dlg.btOK.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.cancel();

							SKT_Contact.setTap_Address(getResources()
									.getConfiguration().orientation);

							Intent intent = getIntent(); // 넘어갈 Activity
							setResult(RESULT_CANCELED, intent); // 결과값 없이 넘어감
							finish(); // Activity 종료
						}
					});

					// The notice text is read from each Description element in the app-private
					// NetworkData_XML.xml; each one overwrites the last, so the final one is
					// shown. On a read or parse error the dialog keeps no message text.
					FileInputStream fis = null;

					try {

						String NetworkData_XML = "NetworkData_XML.xml";

						fis = openFileInput(NetworkData_XML);

						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						factory.setNamespaceAware(true);

						XmlPullParser xpp = factory.newPullParser();

						xpp.setInput(fis, "utf-8");

						int eventType = xpp.getEventType();

						String info;

						while (eventType != XmlPullParser.END_DOCUMENT) {

							if (eventType == XmlPullParser.START_TAG) {
								if (xpp.getName()
										.equals("Description")) { // Description만 파싱한다.

									info = xpp.nextText();

									dlg.setMsgText(info);
								}
							}

							eventType = xpp.next(); // 다음 parsing 단계.
						}
					} catch (Exception e) {
						Log.d("Exception",
								"Networkmanager.java / check_Code() / "
										+ e.toString());
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException ignore) {
							}
						}
						Log.d("Process Info",
								"BlogAlbum.java / handler() / Regular_Inspection / last");
					}

				}
			}
		};

		// Must exist before networkdata_input, which calls it, and it needs the handler to report
		// an inspection.
		networkmanager = new NetworkManager(this, handler);

		m_orders = new ArrayList<Album>();
		// Its count starts at "0" so the sum below adds only folder counts; folders with 3 and 5
		// photos give 0+3+5 = 8 for this entry. Every count must parse as an integer, or parseInt
		// throws.
		m_orders.add(new Album("전체보기", "AllView", "0"));
		networkdata_input();

		// 전체보기 데이터 추가
		int total = 0;
		for (int i = 0; i < m_orders.size(); i++)
			total += (Integer.parseInt(m_orders.get(i).getGroupCount()));

		m_orders.get(0).setGroupCount(String.valueOf(total));

		// Created once and reused; each click overwrites the same three extras.
		blogalbumpic_intent = new Intent(BlogAlbum.this, BlogAlbum_Pic.class);

		setListAdapter(new AlbumAdapter(BlogAlbum.this)); // 데이터 ListAdapter 연결
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Folders whose count is 0 are not opened, including the all-view entry when every folder
		// is empty.
		if (Integer.parseInt(m_orders.get(position).getGroupCount()) > 0) {

			blogalbumpic_intent.putExtra("GroupNum", m_orders.get(position)
					.getGroupNum());
			blogalbumpic_intent.putExtra("GroupName", m_orders.get(position)
					.getGroupName());
			blogalbumpic_intent.putExtra("GroupCnt", m_orders.get(position)
					.getGroupCount());

			startActivityForResult(blogalbumpic_intent, ADD_PIC_OK);
		}

		Log.d("BlogAlbum",
				"Position = " + String.valueOf(position) + " ListItem Click");
	}

	/** 데이터 확인 및 로딩 **/
	private void networkdata_input() {

		// The database is read only when the call reports Success; on any other result the list
		// holds only the all-view entry.
		if (NetworkManager.Network_Result.Success == networkmanager.get_blog_largemenuinfo()) { // 블로그
																					// Large
																					// Menu
																					// DatabaseDB
																					// 설정
			Cursor mMainCursor = null;

			try {
				SQLiteDatabase findDB = openOrCreateDatabase(
						"BlogLargemenuInfo_Temp.db", MODE_PRIVATE, null);
				// Reads every row and column of mainTable; columns 1, 2 and 3 are passed as name,
				// number and count, which is the Album constructor's order.
				mMainCursor = findDB.query("mainTable", // Which table to query
						null, // The columns to return
						null, // The columns for the WHERE clause
						null, // The values for the WHERE clause
						null, // don't group the rows
						null, // don't filter by row groups
						null); // The sort order

				// An empty table adds no folders.
				if (mMainCursor.moveToFirst()) {
					do {
						m_orders.add(new Album(mMainCursor.getString(1),
								mMainCursor.getString(2), mMainCursor
										.getString(3))); // 앨범이름, 앨범넘버,
															// 앨범개수 ArrayList에
															// 추가
					} while (mMainCursor.moveToNext());
				}
				mMainCursor.close();
				findDB.close();
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			} finally {
				// Releases the cursor when the query or a read throws before the close above.
				if (mMainCursor != null)
					mMainCursor.close();
			}

			Log.d("BlogAlbum", "get_Minihome_FolderInfo() Success.");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A cancel or any other request code does nothing, and the folder list stays open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ADD_PIC_OK) {

				try {
					// The bitmap is put under the same "data" key in this activity's launching
					// intent, so the caller reads it the same way this code reads it from
					// BlogAlbum_Pic.
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");// data
																				// parse해서
																				// bitmap
																				// 생성

					Intent msg_intent = getIntent();
					msg_intent.putExtra("data", bitmap); // bitmap값 intent에 extra로
															// 등록
					setResult(Activity.RESULT_OK, msg_intent);

					finish();

				} catch (Exception e) {
					Log.d("Exception", "BlogAlbum.java onActivityResult() : "
							+ e.toString());
				}
			}
		}
	}

	public class AlbumAdapter extends BaseAdapter { // 앨범 Adapter 설정

		Context mcontext;

		public AlbumAdapter(Context c) {
			mcontext = c;
		}

		/**
		 * Reuses convertView when given; every row uses minihom_row and shows the count in
		 * parentheses, such as "(8)".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Album album = m_orders.get(position);

			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.minihom_row, null);
			}

			TextView folderinfo = (TextView) v.findViewById(R.id.folder_name);
			folderinfo.setText(album.getGroupName());

			TextView folderinfo2 = (TextView) v.findViewById(R.id.folder_num);
			folderinfo2.setText("(" + album.getGroupCount() + ")");

			return v;
		}

		public int getCount() {
			return m_orders.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Counts stay strings as read from the database and are parsed only when summed or clicked.
	 */
	private class Album {
		private String GroupNum = "";
		private String GroupName = "";
		private String GroupCount = "";

		public Album(String GroupName, String GroupNum, String GroupCount) {
			this.GroupNum = GroupNum;
			this.GroupName = GroupName;
			this.GroupCount = GroupCount;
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

		public void setGroupCount(String groupCount) {
			GroupCount = groupCount;
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setLayoutView(); // 화면 가로 세로 설정
	}

	private void setLayoutView() { // 화면 가로 세로 설정 함수

		// Both orientations reuse the one inflated blogalbum view and change only sizes and the
		// button image. Portrait sets a 72 px bar, an 81x52 button with a top margin of 9 and a
		// 280 px title, and landscape sets 50, 81x37 with a margin of 6, and 600.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 단말기
																									// 세로
																									// 화면
			if (viewPort == null)
				viewPort = (View) vi.inflate(R.layout.blogalbum, null); // 화면
																			// 구성파일
																			// inflate
																			// 시킴

			setContentView(viewPort); // 화면에 적용

			// Must come after setContentView, because it looks up top_ll, title and the cancel
			// button in the view just set; the size changes below use those fields.
			set_Event(); // 이벤트를 설계

			// 화면 구성 동적 변화

			ViewGroup.LayoutParams lp = top_ll.getLayoutParams();
			lp.height = 72;
			top_ll.setLayoutParams(lp);

			lp = bt.getLayoutParams();
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
			mp.height = 52;
			mp.width = 81;
			mp.topMargin = 9;
			bt.setLayoutParams(mp);

			lp = title.getLayoutParams();
			lp.width = 280;
			title.setLayoutParams(lp);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 가로
																											// 화면
			if (viewPort == null)
				viewPort = (View) vi.inflate(R.layout.blogalbum, null); // 화면
																			// 구성파일
																			// inflate
																			// 시킴

			setContentView(viewPort); // 화면에 적용

			set_Event(); // 이벤트를 설계

			// 화면 구성 동적 변화

			ViewGroup.LayoutParams lp = top_ll.getLayoutParams();
			lp.height = 50;
			top_ll.setLayoutParams(lp);

			lp = bt.getLayoutParams();
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
			mp.height = 37;
			mp.width = 81;
			mp.topMargin = 6;
			bt.setLayoutParams(mp);

			lp = title.getLayoutParams();
			lp.width = 600;
			title.setLayoutParams(lp);
		}
	}

	/**
	 * Runs on every layout pass, so the view fields and the cancel listener always belong to the
	 * content view in use.
	 */
	private void set_Event() { // 이벤트 설정 함수
		top_ll = (LinearLayout) findViewById(R.id.top_ll);
		title = (TextView) findViewById(R.id.title);
		bt = (ImageButton) findViewById(R.id.cancel);
		bt_img_port = getResources().getDrawable(R.drawable.common_top_bt_cancel); // 위
																					// 돌아가기
																					// 버튼
																					// 세로
																					// 화면
																					// 설정
		bt_img_land = getResources().getDrawable(
				R.drawable.common_top_bt_cancel_land); // 위 돌아가기 버튼 가로 화면
														// 설정
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			bt.setImageDrawable(bt_img_port);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bt.setImageDrawable(bt_img_land);
		}
		// Cancel works like closing the inspection notice: it records the orientation and returns
		// RESULT_CANCELED with no bitmap.
		bt.setOnClickListener(new View.OnClickListener() { // 위 돌아가기 버튼 이벤트 설정

					public void onClick(View v) {

						SKT_Contact.setTap_Address(getResources()
								.getConfiguration().orientation);

						Intent intent = getIntent(); // 넘어갈 Activity
						setResult(RESULT_CANCELED, intent); // 결과값 없이 넘어감
						finish(); // Activity 종료
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The button drawables are static fields; clearing them here drops them once the activity
		// is destroyed.
		bt_img_port = null;
		bt_img_land = null;
	}
}
