/*
 * Shows an album's photos as a 15-cell thumbnail grid, one page at a time, and lets the user pick
 * one to crop and return to the caller. Paging buttons change currentPage, and set_PagePic asks
 * NetworkManager for that page. If the call succeeds, it starts an Img_Thread that reads rows from
 * the local table mainTable and builds a CyImage per row, each downloading its thumbnail. The
 * thread posts each cell index to mHandler, which paints the cell on the UI thread. cyimage_list
 * is shared with that thread under its own lock, and the img_thread field marks the only loader
 * whose results are kept. Tapping a loaded cell downloads the full image, hands it to CropImage
 * for a 1:1, 96x96 crop, and onActivityResult passes the bitmap back as this activity's result.
 */
package skt.contact.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import skt.contact.R;
import skt.contact.manager.NetworkManager;
import skt.contact.manager.NetworkManager.Network_Result;

public class BlogAlbum_Pic extends Activity {
	private TextView tv, search_text_1;
	private ImageButton bt, bt_first, bt_last, bt_next, bt_prv;
	private static Drawable bt_img, bt_img_land;
	/**
	 * Field rather than local so the anonymous listeners in set_Event can copy it into num when
	 * each is created. The touch listener also reuses it as its own loop counter.
	 */
	private int i = -1;
	private String GroupNum = "", GroupName = "", GroupCnt = "";
	private ArrayList<LinearLayout> ll_list;
	private ArrayList<ImageButton> lli_list;
	private LinearLayout toptitle_layout;
	private FrameLayout mainfm;
	/**
	 * PageCnt is set once in init. currentPage is 1-based and is also read by Img_Thread on its
	 * own thread to decide whether its rows are still wanted.
	 */
	private int PageCnt = -1, currentPage = 1;
	private Handler mHandler;
	/**
	 * Passed by Img_Thread as the Context for each CyImage.
	 */
	private BlogAlbum_Pic me = this;
	private Img_Thread img_thread;
	private ArrayList<CyImage> cyimage_list;
	private NetworkManager networkmanager;
	/**
	 * Guards itemclick against a second download or crop screen while one is already under way.
	 */
	private boolean isCrop = false;


	/**
	 * Request code for the crop screen, matched in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minihomealbum_pic);
		// init must run first: the handler, listeners and page loading all use the views and lists
		// it fills. mHandler must exist before set_PagePic starts a thread that calls
		// send_handler.
		init();
		set_handler();
		set_Event();
		set_PageText();
		set_PagePic(currentPage);
	}

	// 핸들러 호출 함수.
	private void send_handler(String key, int msg) {
		// Lets the image thread hand a cell index to the UI thread, because only the UI thread may
		// change the buttons.
		Message msg1 = mHandler.obtainMessage();
		Bundle b1 = new Bundle();
		b1.putInt(key, msg);
		msg1.setData(b1);
		mHandler.sendMessage(msg1);
	}

	// 핸들러 셋팅 함수.
	private void set_handler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bd = msg.getData();
				try {
					// The only message sent carries a cell index of 0 or more under "get_pic", so
					// index 0 passes this test too.
					if (bd.getInt("get_pic") > -1) {
						synchronized (cyimage_list) {
							int getmsg = bd.getInt("get_pic");
							// Each CyImage remembers the page it was loaded for. A thumbnail
							// arriving after the user has moved to another page is not painted.
							if (cyimage_list.get(getmsg).getCurrentPage() == currentPage) {
								lli_list.get(getmsg).setBackgroundDrawable(cyimage_list.get(getmsg).getThumbnail_image());
							}
						}

					}
				} catch (Exception e) {
				}
				super.handleMessage(msg);
			}
		};

	}

	// 현재 페이지 셋팅
	private void set_PageText() {
		search_text_1.setVisibility(View.VISIBLE);
		search_text_1.setText(String.valueOf(currentPage));
		search_text_1.setTextColor(Color.RED);
	}

	// 사진셋팅.
	private void set_PagePic(int pageNum) {

		// Blanks all 15 cells, both highlight and thumbnail, before the new page's images arrive.
		for (int i = 0; i < ll_list.size(); i++) {
			ll_list.get(i).setBackgroundColor(Color.TRANSPARENT);
			lli_list.get(i).setBackgroundDrawable(null);
		}
		// Under the list's lock, so an image thread still running for the page left can add no more.
		synchronized (cyimage_list) {
			cyimage_list.clear();
			img_thread = null;
		}

		Network_Result nr;
		// "AllView" asks for the page with an empty group number instead of a group id.
		if (GroupNum.equals("AllView")) {
			nr = networkmanager.get_blog_menuinfo("", pageNum);
		} else {
			nr = networkmanager.get_blog_menuinfo(GroupNum, pageNum);
		}

		// On any failed network result the grid stays empty and no loader thread starts.
		if (nr != Network_Result.Success) {
			return;
		}

		img_thread = new Img_Thread(pageNum);
		img_thread.start();
	}

	// 이벤트 셋팅.
	private void set_Event() {
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 현재 페이지 눌렀을경우 현재 페이지 텍스트의 숫자를 읽음.
		search_text_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The text always holds the current page, so a tap reloads the same page.
				currentPage = Integer.parseInt(search_text_1.getText().toString());
				set_PageText();
				set_PagePic(currentPage);
			}
		});

		bt_first.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentPage = 1;
				set_PageText();
				set_PagePic(currentPage);
			}
		});

		bt_last.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With GroupCnt "31", PageCnt is 3 and this jumps to page 3.
				currentPage = PageCnt;
				set_PageText();
				set_PagePic(currentPage);
			}
		});

		bt_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clamped to PageCnt: on page 3 of 3, next leaves currentPage at 3 and reloads it.
				currentPage += 1;
				if (PageCnt < currentPage)
					currentPage = PageCnt;

				set_PageText();
				set_PagePic(currentPage);
			}
		});

		bt_prv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Clamped at 1, so previous on page 1 reloads page 1.
				currentPage -= 1;
				if (1 > currentPage)
					currentPage = 1;

				set_PageText();
				set_PagePic(currentPage);
			}
		});
		// ll_list and lli_list are parallel: index k is the same grid cell in both, so one loop
		// wires all 15 cells.
		for (i = 0; i < ll_list.size(); i++) {
			lli_list.get(i).setOnTouchListener(new OnTouchListener() {
				int num = i;

				public boolean onTouch(View v, MotionEvent event) {
					// A cell reacts only once its image has been added, since cyimage_list grows
					// in cell order as thumbnails load.
					if (cyimage_list.size() > num) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							for (i = 0; i < ll_list.size(); i++) {
								if (i != num) {
									ll_list.get(i).setBackgroundColor(Color.TRANSPARENT);
								}
							}
							// Highlights only the touched cell, clearing every other cell first.
							ll_list.get(num).setBackgroundColor(Color.rgb(0xDF, 0x61, 0x08));
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// When the finger slides off the button it is no longer pressed, so
							// the highlight is dropped.
							if (lli_list.get(num).isPressed() == false) {
								ll_list.get(num).setBackgroundColor(Color.TRANSPARENT);
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							for (i = 0; i < ll_list.size(); i++) {
								if (i != num) {
									ll_list.get(i).setBackgroundColor(Color.TRANSPARENT);
								}
							}
						}
					}
					// Returning false leaves the event unconsumed, so the click listener below
					// still fires on release.
					return false;
				}
			});

			lli_list.get(i).setOnClickListener(new OnClickListener() {
				int num = i;

				public void onClick(View v) {
					if (cyimage_list.size() > num) {
						itemclick(num);
					}
				}
			});
		}
	}

	protected void onResume() {
		super.onResume();
		Log.d("Process Info", "BlogAlbum_Pic.java / onResume()");
		// Back from the crop screen, or on first show, another pick is allowed again.
		// setLayoutView also applies the orientation layout for the first time here.
		isCrop = false;
		setLayoutView();
	}

	protected void onDestroy() {
		super.onDestroy();
		// The static drawables are dropped when the activity goes away, and setLayoutView reloads
		// them.
		bt_img = null;
		bt_img_land = null;
	}

	private void init() {
		toptitle_layout = (LinearLayout) findViewById(R.id.toptitle_layout);
		mainfm = (FrameLayout) findViewById(R.id.mainfl);
		Bundle data = getIntent().getExtras();
		// The launching intent must carry GroupNum, GroupName and GroupCnt. GroupCnt must be a
		// decimal string, or parseInt throws.
		GroupNum = data.getString("GroupNum");
		GroupName = data.getString("GroupName");
		GroupCnt = data.getString("GroupCnt");

		// Ceiling division by 15 cells per page: 30 photos give 2 pages, 31 give 3, and 0 give 0.
		if (Integer.parseInt(GroupCnt) % 15 == 0) {
			PageCnt = Integer.parseInt(GroupCnt) / 15;
		} else {
			PageCnt = Integer.parseInt(GroupCnt) / 15 + 1;
		}

		tv = (TextView) findViewById(R.id.list_title);
		tv.setText(GroupName + "(" + GroupCnt + ")");

		networkmanager = new NetworkManager(this, null);

		ll_list = new ArrayList<LinearLayout>();
		// Portrait order is row by row, three per row, as the LL_rc ids and the margins in
		// setLayoutView follow.
		ll_list.add((LinearLayout) findViewById(R.id.LL_11));
		ll_list.add((LinearLayout) findViewById(R.id.LL_12));
		ll_list.add((LinearLayout) findViewById(R.id.LL_13));
		ll_list.add((LinearLayout) findViewById(R.id.LL_21));
		ll_list.add((LinearLayout) findViewById(R.id.LL_22));
		ll_list.add((LinearLayout) findViewById(R.id.LL_23));
		ll_list.add((LinearLayout) findViewById(R.id.LL_31));
		ll_list.add((LinearLayout) findViewById(R.id.LL_32));
		ll_list.add((LinearLayout) findViewById(R.id.LL_33));
		ll_list.add((LinearLayout) findViewById(R.id.LL_41));
		ll_list.add((LinearLayout) findViewById(R.id.LL_42));
		ll_list.add((LinearLayout) findViewById(R.id.LL_43));
		ll_list.add((LinearLayout) findViewById(R.id.LL_51));
		ll_list.add((LinearLayout) findViewById(R.id.LL_52));
		ll_list.add((LinearLayout) findViewById(R.id.LL_53));

		lli_list = new ArrayList<ImageButton>();
		lli_list.add((ImageButton) findViewById(R.id.LLI_11));
		lli_list.add((ImageButton) findViewById(R.id.LLI_12));
		lli_list.add((ImageButton) findViewById(R.id.LLI_13));
		lli_list.add((ImageButton) findViewById(R.id.LLI_21));
		lli_list.add((ImageButton) findViewById(R.id.LLI_22));
		lli_list.add((ImageButton) findViewById(R.id.LLI_23));
		lli_list.add((ImageButton) findViewById(R.id.LLI_31));
		lli_list.add((ImageButton) findViewById(R.id.LLI_32));
		lli_list.add((ImageButton) findViewById(R.id.LLI_33));
		lli_list.add((ImageButton) findViewById(R.id.LLI_41));
		lli_list.add((ImageButton) findViewById(R.id.LLI_42));
		lli_list.add((ImageButton) findViewById(R.id.LLI_43));
		lli_list.add((ImageButton) findViewById(R.id.LLI_51));
		lli_list.add((ImageButton) findViewById(R.id.LLI_52));
		lli_list.add((ImageButton) findViewById(R.id.LLI_53));

		bt = (ImageButton) findViewById(R.id.cancel);
		bt_first = (ImageButton) findViewById(R.id.bt_first);
		bt_prv = (ImageButton) findViewById(R.id.bt_prv);
		bt_next = (ImageButton) findViewById(R.id.bt_next);
		bt_last = (ImageButton) findViewById(R.id.bt_last);

		search_text_1 = (TextView) findViewById(R.id.search_text_1);

		// Also serves as the lock shared with Img_Thread and the handler.
		cyimage_list = new ArrayList<CyImage>();
	}

	// 선택한 원본 이미지를 내려받아 크롭 화면으로 넘김.
	private void itemclick(int position) {

		// isCrop stays true until onResume, or until the download fails, so repeated taps cannot
		// start a second download or a second crop screen.
		if (isCrop == false) {

			isCrop = true;

			try {
				Intent intent = new Intent(BlogAlbum_Pic.this, CropImage.class);

				// Opens the full-size image URL of the picked cell.
				URL url = new URL(cyimage_list.get(position).getImage_url());
				URLConnection urlc = url.openConnection();

				BufferedInputStream bis = new BufferedInputStream(urlc
						.getInputStream());
				InputStream in = urlc.getInputStream();

				// Writes to imgsource.jpg in the app's private files directory, overwriting the
				// previous pick.
				FileOutputStream fos = openFileOutput("imgsource.jpg",
						Context.MODE_PRIVATE);
				// 내부 임시파일에 저장.
				byte[] buf = new byte[2048];
				int n;

				// read returns -1 at end of stream. n never exceeds 2048, so both branches write
				// exactly n bytes.
				while ((n = in.read(buf, 0, 2048)) >= 0) {
					if (n < 2048) {
						fos.write(buf, 0, n);
					} else {
						fos.write(buf, 0, 2048);
					}
				}

				fos.flush();

				// Built from getFilesDir so it points at the same file openFileOutput just wrote.
				String path = getFilesDir().getAbsolutePath()
						+ "/imgsource.jpg";
				File file = new File(path);

				bis.close();
				in.close();
				fos.close();

				// 크롭파일에 uri값을 넣어줌.
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1); // 이미지크롭
				// 프리뷰화면
				// 비율(X:Y)
				intent.putExtra("aspectY", 1); // 이미지크롭

				// 프리뷰화면
				// 비율(X:Y)
				intent.putExtra("outputX", 96); // 이미지
				// 저장
				// 크기(X:Y)
				intent.putExtra("outputY", 96); // 이미지
				// 저장
				// 크기(X:Y)
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);

				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

			}

			catch (Exception e) {
				Log.d("Exception", e.toString());
				// A failed download allows another pick.
				isCrop = false;
			}

		}

	}

	// url에서 Drawble 변경.
	private synchronized Drawable ImageOperations(Context ctx, String url) {
		try {
			URL draw_url = new URL(url);
			URLConnection draw_urlc = draw_url.openConnection();

			BufferedInputStream draw_bis = new BufferedInputStream(draw_urlc
					.getInputStream());
			InputStream draw_in = draw_urlc.getInputStream();

			// All thumbnails share thumimg.jpg. The Drawable is built from it before the next
			// download overwrites it: the method is synchronized, so image threads take turns.
			FileOutputStream draw_fos = openFileOutput("thumimg.jpg",
					Context.MODE_PRIVATE);
			// 내부 임시파일에 저장.
			byte[] buf = new byte[2048];
			int n;

			// The stream is copied in 2048-byte reads until read reports end of stream with -1.
			while ((n = draw_in.read(buf, 0, 2048)) >= 0) { // 2048
				// 읽고
				// 0 부터
				// 끝까지
				// 쓰고
				if (n < 2048) {
					draw_fos.write(buf, 0, n);
				} else {
					draw_fos.write(buf, 0, 2048);
				}
			}

			draw_fos.flush();

			draw_bis.close();
			draw_in.close();
			draw_fos.close();

			String path = getFilesDir().getAbsolutePath() + "/thumimg.jpg";
			Drawable d = Drawable.createFromPath(path);

			return d;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// url의 내용을 직접 받아옴.
	public Object fetch(String address) throws MalformedURLException,
			IOException {
		URL url = new URL(address);
		Object content = url.getContent();
		return content;
	}

	// 이미지 싱크
	private class Img_Thread extends Thread {
		/**
		 * The page this loader was started for, compared with currentPage for each row.
		 */
		int pageNum = 0;

		public Img_Thread(int pageNum) {
			this.pageNum = pageNum;
		}

		public void run() {
			super.run();
			synchronized (this) {
				Cursor allRows = null;
				SQLiteDatabase findDB;
				try {
					findDB = openOrCreateDatabase("BlogLargemenuInfo_Temp.db", 0, null);
					// Column 1 holds the full image URL and column 2 the thumbnail URL, as passed
					// to CyImage below.
					allRows = findDB.query("mainTable", null, null, null, null, null, null);

					// cnt counts every row, skipped ones included, so row position equals cell
					// index.
					int cnt = 0;
					if (allRows.moveToFirst()) {
						do {
							// Once the user changes page, later rows are skipped without
							// downloading, but the loop still runs to the end.
							if (pageNum == currentPage) {
								// The constructor downloads the thumbnail on this thread, which
								// can take a while per row.
								CyImage cyimage = new CyImage(me, allRows.getString(1), allRows.getString(2), pageNum);
								// A page change during the download has cleared the list and
								// replaced this thread; its image is then dropped.
								synchronized (cyimage_list) {
									if (img_thread == this) {
										// Rows arrive in order and all earlier rows were added, so
										// cnt equals the list size and add appends.
										cyimage_list.add(cnt, cyimage);
										send_handler("get_pic", cnt);
									}
								}
							}

							cnt++;
						} while (allRows.moveToNext());
					}
					allRows.close();
					findDB.close();
				} catch (Exception e) {
					Log.d("Exception", e.toString());
				} finally {
					if (allRows != null) {
						allRows.close();
					}
				}
			}
		}
	}

	// 커스텀 adapter
	private class CyImageAdapter extends BaseAdapter {
		/**
		 * Wraps cyimage_list as 125x125 ImageViews showing each thumbnail. The item and id are
		 * both just the position.
		 */
		private Context mContext;

		public CyImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return cyimage_list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			// Reuses a recycled view when given one and only builds and sizes a new ImageView
			// otherwise.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(125, 125));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageDrawable(cyimage_list.get(position)
					.getThumbnail_image());

			return imageView;
		}
	}

	/**
	 * One photo: its full-image URL, its thumbnail URL, the page it was loaded for, and the
	 * downloaded thumbnail.
	 */
	private class CyImage {
		private int currentPage = 1;
		private String image_url = "";
		private String thumbnail_image_url = "";
		private Drawable thumbnail_image = null;
		private Context mcontext = null;

		public CyImage(Context context, String image_url, String thumbnail_image_url, int currentPage) {
			this.currentPage = currentPage;
			mcontext = context;
			this.image_url = image_url;
			this.thumbnail_image_url = thumbnail_image_url;
			// Blocks on the download through ImageOperations. The thumbnail is null when the
			// download fails, and the handler then paints a null background.
			this.thumbnail_image = ImageOperations(mcontext, thumbnail_image_url);
		}

		public String getThumbnail_image_url() {
			return thumbnail_image_url;
		}

		public String getImage_url() {
			return image_url;
		}

		public Drawable getThumbnail_image() {
			return thumbnail_image;
		}

		public int getCurrentPage() {
			return currentPage;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Acts only on a successful return from the crop screen; a cancelled crop leaves this
		// screen open.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO_PICKED_WITH_DATA) { // 기본앱(크롭앱)에서 돌아올경우에만.

				try {
					// 이미지 처리
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data"); // 이미지를
					// bitmap로
					// 받음.

					Intent msg_intent = getIntent();

					msg_intent.putExtra("data", bitmap); // 이미지만 넘겨줄땐

					setResult(RESULT_OK, msg_intent);
					finish();

				} catch (Exception e) {
					Log.d("Exception", "BlogAlbum_Pic.java onActivityResult() : "+ e.toString());
				}

			}

		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the pixel layout whenever the activity is told of a configuration change.
		setLayoutView();
	}

	private void setLayoutView() {
		// Both button images are reloaded each time, since onDestroy clears the static fields.
		bt_img = getResources().getDrawable(R.drawable.common_top_bt_cancel);
		bt_img_land = getResources().getDrawable(R.drawable.common_top_bt_cancel_land);

		// Portrait puts the 15 cells in 3 columns by 5 rows. Cell k sits at left 13 + 155*(k%3)
		// and top 23 + 120*(k/3), so cell 7 lands at 168, 263. All sizes are raw pixels.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// layout 변경.
			LayoutParams lp;
			MarginLayoutParams mp;
			lp = toptitle_layout.getLayoutParams();
			lp.height = 72;
			toptitle_layout.setLayoutParams(lp);
			tv.setWidth(280);
			lp = bt.getLayoutParams();
			lp.height = 52;
			mp = (MarginLayoutParams) lp;
			mp.topMargin = 9;
			bt.setLayoutParams(mp);
			// The background is cleared before the portrait image is set.
			bt.setBackgroundDrawable(null);
			bt.setBackgroundDrawable(bt_img);

			lp = mainfm.getLayoutParams();
			lp.height = 621;
			mainfm.setLayoutParams(lp);

			// 첫번째줄
			lp = ll_list.get(0).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(13, 23, 0, 0);
			ll_list.get(0).setLayoutParams(mp);

			lp = ll_list.get(1).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(168, 23, 0, 0);
			ll_list.get(1).setLayoutParams(mp);

			lp = ll_list.get(2).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(323, 23, 0, 0);
			ll_list.get(2).setLayoutParams(mp);

			// 두번째줄
			lp = ll_list.get(3).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(13, 143, 0, 0);
			ll_list.get(3).setLayoutParams(mp);

			lp = ll_list.get(4).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(168, 143, 0, 0);
			ll_list.get(4).setLayoutParams(mp);

			lp = ll_list.get(5).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(323, 143, 0, 0);
			ll_list.get(5).setLayoutParams(mp);

			// 세번째줄
			lp = ll_list.get(6).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(13, 263, 0, 0);
			ll_list.get(6).setLayoutParams(mp);

			lp = ll_list.get(7).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(168, 263, 0, 0);
			ll_list.get(7).setLayoutParams(mp);

			lp = ll_list.get(8).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(323, 263, 0, 0);
			ll_list.get(8).setLayoutParams(mp);

			// 네번째줄
			lp = ll_list.get(9).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(13, 383, 0, 0);
			ll_list.get(9).setLayoutParams(mp);

			lp = ll_list.get(10).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(168, 383, 0, 0);
			ll_list.get(10).setLayoutParams(mp);

			lp = ll_list.get(11).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(323, 383, 0, 0);
			ll_list.get(11).setLayoutParams(mp);

			// 마지막줄
			lp = ll_list.get(12).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(13, 503, 0, 0);
			ll_list.get(12).setLayoutParams(mp);

			lp = ll_list.get(13).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(168, 503, 0, 0);
			ll_list.get(13).setLayoutParams(mp);

			lp = ll_list.get(14).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(323, 503, 0, 0);
			ll_list.get(14).setLayoutParams(mp);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// layout 변경.
			LayoutParams lp;
			MarginLayoutParams mp;
			lp = toptitle_layout.getLayoutParams();
			lp.height = 50;
			toptitle_layout.setLayoutParams(lp);
			tv.setWidth(600);
			lp = bt.getLayoutParams();
			lp.height = 37;
			mp = (MarginLayoutParams) lp;
			mp.topMargin = 6;
			bt.setLayoutParams(mp);
			bt.setBackgroundDrawable(null);
			bt.setBackgroundDrawable(bt_img_land);

			lp = mainfm.getLayoutParams();
			lp.height = 400;
			mainfm.setLayoutParams(lp);

			// 첫번째줄
			lp = ll_list.get(0).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(18, 23, 0, 0);
			ll_list.get(0).setLayoutParams(mp);

			lp = ll_list.get(1).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(173, 23, 0, 0);
			ll_list.get(1).setLayoutParams(mp);

			lp = ll_list.get(2).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(328, 23, 0, 0);
			ll_list.get(2).setLayoutParams(mp);

			lp = ll_list.get(3).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(483, 23, 0, 0);
			ll_list.get(3).setLayoutParams(mp);

			lp = ll_list.get(4).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(638, 23, 0, 0);
			ll_list.get(4).setLayoutParams(mp);

			// 두번째줄
			lp = ll_list.get(5).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(18, 143, 0, 0);
			ll_list.get(5).setLayoutParams(mp);

			lp = ll_list.get(6).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(173, 143, 0, 0);
			ll_list.get(6).setLayoutParams(mp);

			lp = ll_list.get(7).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(328, 143, 0, 0);
			ll_list.get(7).setLayoutParams(mp);

			lp = ll_list.get(8).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(483, 143, 0, 0);
			ll_list.get(8).setLayoutParams(mp);

			lp = ll_list.get(9).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(638, 143, 0, 0);
			ll_list.get(9).setLayoutParams(mp);

			// 세번째줄
			lp = ll_list.get(10).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(18, 263, 0, 0);
			ll_list.get(10).setLayoutParams(mp);

			lp = ll_list.get(11).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(173, 263, 0, 0);
			ll_list.get(11).setLayoutParams(mp);

			lp = ll_list.get(12).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(328, 263, 0, 0);
			ll_list.get(12).setLayoutParams(mp);

			lp = ll_list.get(13).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(483, 263, 0, 0);
			ll_list.get(13).setLayoutParams(mp);

			lp = ll_list.get(14).getLayoutParams();
			mp = (MarginLayoutParams) lp;
			mp.setMargins(638, 263, 0, 0);
			ll_list.get(14).setLayoutParams(mp);
		}
	}
}
