/*
 * Shows one photo folder as pages of up to fifteen thumbnails, or all recent photos when GroupNum
 * is "allView", and returns a cropped 96x96 picture of the one the user taps. Each page change
 * blanks the grid and asks NetworkManager for that page, waiting for its result. On success it
 * starts an Img_Thread, which reads rows from a local SQLite table, downloads each thumbnail and
 * posts its slot index to mHandler, which paints it on the UI thread. cyimage_list, locked on
 * itself, and the img_thread reference are shared between the threads, and a thread that has been
 * replaced adds nothing more. A tap saves the full image to a private file and hands it to
 * CropImage, whose bitmap goes back to the caller through setResult.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import skt.contact.R;
import skt.contact.manager.NetworkManager;
import skt.contact.popup.nate_alarm;

/**
 * Expects the launch extras GroupNum, GroupName and GroupCnt, the last a decimal count; a missing
 * bundle or a non-numeric count throws in onCreate.
 */
public class MiniHomeAlbum_Pic extends Activity{

	private ImageButton bt_first, bt_prv, bt_next, bt_last, bt;
	/**
	 * search_text_1 shows the current page number in red, and tapping it reloads that page.
	 */
	private TextView search_text_1, tv;
	
	private LinearLayout toptitle_layout;
	private FrameLayout mainfm;

	/**
	 * Loop index shared by set_Event and every slot's touch listener; as a field it can seed each
	 * anonymous listener's num when that listener is built.
	 */
	private int i = -1;
	private NetworkManager networkmanager; 
	/**
	 * Fifteen slot frames, filled in a fixed order by init; index k here matches index k in
	 * lli_list, in cyimage_list and in a get_pic message.
	 */
	private ArrayList<LinearLayout> ll_list;
	private ArrayList<ImageButton> lli_list;
	
	private Handler mHandler;
	
	/**
	 * GroupNum "allView" selects the all-photos query, and any other value is passed on as a
	 * folder id.
	 */
	private String GroupNum = "";
	private String GroupName = "";
	private String GroupCnt = ""; 
	
	/**
	 * Thumbnails of the page on screen, in slot order; Img_Thread adds to it, set_PagePic clears
	 * it, and both, like the handler, hold its lock while doing so.
	 */
	private ArrayList<CyImage> cyimage_list;

	/**
	 * Number of 15-slot pages, set once in onCreate; currentPage is 1-based.
	 */
	private int PageCnt = -1;
	private int currentPage = 1;

	/**
	 * Static, so onDestroy clears them; setLayoutView reloads both on every call.
	 */
	private static Drawable bt_img;
	private static Drawable bt_img_land;

	/**
	 * Loader for the page on screen; set_PagePic nulls or replaces it, and a running thread checks
	 * it still equals itself before adding an image.
	 */
	private Img_Thread img_thread; 

	/**
	 * The activity as a Context for CyImage inside Img_Thread, where this names the thread.
	 */
	private MiniHomeAlbum_Pic me = this;
	
	/**
	 * Set by itemclick while a download and crop are under way; onResume and a failed download
	 * clear it.
	 */
	private boolean isCrop = false;
	
	/**
	 * Request code for CropImage, matched in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	
	@Override
	protected void onResume() {

		super.onResume();

		Log.d("Process Info", "MiniHomeAlbume_Pic.java / onResume()");
		
		// Coming back from CropImage resumes the activity, so clearing the flag here lets the user
		// tap another thumbnail.
		isCrop = false;
		
		// 레이아웃 설정
		setLayoutView();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.minihomealbum_pic);

		// 핸들러 설정	
		set_handler();

		//번들 데이터
		Bundle data = getIntent().getExtras();

		GroupNum = data.getString("GroupNum");
		GroupName = data.getString("GroupName");
		GroupCnt = data.getString("GroupCnt"); 

		// Rounds up: 31 photos give 31 / 15 = 2, plus 1, so 3 pages; 30 give exactly 2; 0 give 0.
		if (Integer.parseInt(GroupCnt) % 15 == 0 )
			PageCnt = (Integer.parseInt(GroupCnt) / 15);
		else
			PageCnt = (Integer.parseInt(GroupCnt)  / 15) +1;

		/* 네트워크 매니저 할당 */
		networkmanager = new NetworkManager(this,mHandler);

		// 변수 초기화  
		init();		

		// 이벤트 등록 
		set_Event();

		// Runs after init and set_Event, which create the views and the list that set_PagePic
		// uses; page 1 is loaded first.
		set_PageText();
		set_PagePic(currentPage);
	}

	/**
	 * Posts a message whose bundle holds one int under key_str; Img_Thread uses it to report a
	 * finished slot so the view work happens on the handler's thread.
	 */
	private void send_handler(String key_str, int key_int)
	{ 
		Message msg = mHandler.obtainMessage();   
		Bundle b = new Bundle();
		b.putInt(key_str, key_int);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}	

	/******************************************************************************
	 * 핸들러 설정
	 ******************************************************************************/
	private void set_handler(){

		// Built in onCreate with the no-argument constructor, so it is bound to the UI thread's
		// looper and every message, including Img_Thread's, may touch views.
		mHandler = new Handler() {

			public void handleMessage(Message msg)
			{
				//Bundle객체로 전달되어진 데이터를 처리 한다. 
				Bundle bd = msg.getData();

				try{
					// 이미지 설정
					if(bd.getInt("get_pic") > -1){
						// Under the list lock the slot is painted only if the image at that index
						// belongs to the page now shown; if a page change emptied the list, get
						// throws and the catch below ignores the message.
						synchronized(cyimage_list)
						{
							int getmsg = bd.getInt("get_pic");							
							if (cyimage_list.get(getmsg).getCurrentPage() == currentPage )											
								lli_list.get(getmsg).setBackgroundDrawable(cyimage_list.get(getmsg).getThumbnail_image());
						}
					}
				}catch (Exception e) {
				}

				// Every button of this notice only dismisses it; the activity stays open.
				if (bd.getBoolean("Non_Connect")){
					final nate_alarm dlg = new nate_alarm(MiniHomeAlbum_Pic.this);
					dlg.setButtonStyle(3);
					dlg.setTitleText("알림");
					dlg.setMsgText("네트워크 신호가 없습니다.\n연결상태를 확인해 주세요.");
					dlg.show();					

					dlg.btCancel.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dlg.cancel();	
						}			
					});

					dlg.btOK.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dlg.cancel();
						}			
					});

					dlg.btYes.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dlg.cancel();
						}			
					});

					dlg.btNo.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dlg.cancel();
						}			
					});
				}

				// Shows a maintenance dialog at once, then fills its message from the Description
				// element of NetworkData_XML.xml in private storage; OK closes both the dialog and
				// the activity.
				if (bd.getBoolean("Regular_Inspection")){

					Log.d("Progress Info", "MiniHomeAlbum_Pic.java / handler() / Regular_Inspection / excute");

					final nate_alarm dlg = new nate_alarm(MiniHomeAlbum_Pic.this);
					dlg.setButtonStyle(3);
					dlg.setTitleText("정기점검");							
					dlg.show();
					dlg.btOK.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.cancel();
							MiniHomeAlbum_Pic.this.finish();
						}			
					});	

					FileInputStream fis = null;
					try {
						String NetworkData_XML = "NetworkData_XML.xml";
						fis = openFileInput(NetworkData_XML);

						/* XML 파싱 */ 
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);

						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput( fis , "utf-8"); 

						int eventType = xpp.getEventType(); 
						while (eventType != XmlPullParser.END_DOCUMENT) 
						{ 
							switch (eventType) 
							{ 
							case XmlPullParser.START_DOCUMENT: 
								break;
							case XmlPullParser.START_TAG: 
								if (xpp.getName().equals("Description"))
								{
									// nextText returns the element's text and leaves the parser on
									// its end tag, so the next() below moves past it; with several
									// Description elements the last one wins.
									String info = xpp.nextText(); 
									dlg.setMsgText(info);								
								}								
								break; 
							case XmlPullParser.TEXT: 
								break; 
							case XmlPullParser.END_TAG: 
								break; 
							} 
							eventType = xpp.next(); 
						} 						
					} catch (Exception e) {
						Log.d("Exception", "Networkmanager.java / check_Code() / " + e.toString()); 
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
							}
						}
						// Runs whether or not parsing worked, so the dialog stays up, with the
						// parsed message or with the title alone.
						dlg.show();
					}
				}
				super.handleMessage(msg);
			}
		};

	}

	/******************************************************************************
	 * 페이지 텍스트 설정
	 ******************************************************************************/
	private void set_PageText()
	{
		search_text_1.setVisibility(View.VISIBLE);

		search_text_1.setText(String.valueOf(currentPage));
		search_text_1.setTextColor(Color.RED);

	}

	/******************************************************************************
	 * 페이지 이미지 설정
	 ******************************************************************************/
	private void set_PagePic(int num)
	{  
		// Blanks all fifteen slots first, so a page with fewer photos shows empty slots and not
		// the previous page's thumbnails.
		for(int zz = 0; zz < ll_list.size(); zz++){
			ll_list.get(zz).setBackgroundColor(0);
			lli_list.get(zz).setBackgroundDrawable(null);
		}

		// Img_Thread refills this list for the new page. Indexes 0..14 match ll_list and lli_list.
		// Under the list's lock, so an image thread still running for the page left can add no more.
		synchronized(cyimage_list){
			cyimage_list.clear(); 
			img_thread = null;
		}

		// NetworkManager is called on the UI thread and its result picks the path;
		// Regular_Inspection and NON_CONNECT close the activity with no dialog of their own here.
		NetworkManager.Network_Result nr;

		// GroupNum이 allView이면 최신 전체보기 아니면 폴더 사진 가져오기 
		if (GroupNum.equals("allView")){
			// Success starts a loader for page num; Fail shows an error dialog whose OK closes the
			// activity.
			nr = networkmanager.get_Minihome_AllPic(num);
			if (NetworkManager.Network_Result.Success == nr){
				// 이미지 로드 쓰레드 시작 
				img_thread = new Img_Thread(num);
				img_thread.start(); 
			}else if (NetworkManager.Network_Result.Fail == nr){
				final nate_alarm dlg = new nate_alarm(MiniHomeAlbum_Pic.this);
				dlg.setButtonStyle(3);
				dlg.setTitleText("알림");
				dlg.setMsgText("네트워크 오류입니다.\n다시 시도해 주세요.");

				dlg.show();			
				dlg.btOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
						MiniHomeAlbum_Pic.this.finish();
					}				
				});				
			}else if (NetworkManager.Network_Result.Regular_Inspection == nr){
				MiniHomeAlbum_Pic.this.finish();
			}else if (NetworkManager.Network_Result.NON_CONNECT == nr){
				MiniHomeAlbum_Pic.this.finish();
			}
		} else{
			// Same outcomes as the allView branch, but for the photos of folder GroupNum.
			nr = networkmanager.get_Minihome_SelectFolderPic(GroupNum, num);
			if (NetworkManager.Network_Result.Success == nr){
				// 이미지 로드 쓰레드 시작 
				img_thread = new Img_Thread(num);
				img_thread.start(); 
			}else if (NetworkManager.Network_Result.Fail == nr){
				final nate_alarm dlg = new nate_alarm(MiniHomeAlbum_Pic.this);
				dlg.setButtonStyle(3);
				dlg.setTitleText("알림");
				dlg.setMsgText("네트워크 오류입니다.\n다시 시도해 주세요.");

				dlg.show();			
				dlg.btOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
						MiniHomeAlbum_Pic.this.finish();
					}				
				});				
			}else if (NetworkManager.Network_Result.Regular_Inspection == nr){
				MiniHomeAlbum_Pic.this.finish();
			}else if (NetworkManager.Network_Result.NON_CONNECT == nr){
				MiniHomeAlbum_Pic.this.finish();
			}
		}		
	}

	/******************************************************************************
	 * 이벤트 등록
	 ******************************************************************************/
	private void set_Event(){

		// 취소
		bt.setBackgroundResource(R.drawable.common_top_bt_cancel);

		// Finishes without setResult, so the caller receives RESULT_CANCELED.
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MiniHomeAlbum_Pic.this.finish();
			}
		});	


		search_text_1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The text always comes from set_PageText, so parseInt gets the current page
				// number and the same page is fetched again.
				currentPage = Integer.parseInt(search_text_1.getText().toString());

				set_PageText();
				set_PagePic(currentPage);
			}
		});

		// 처음으로
		bt_first.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				currentPage = 1;
				set_PageText();
				set_PagePic(1);
			}
		});

		//끝으로
		bt_last.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Jumps straight to the last page computed in onCreate.
				currentPage = PageCnt;
				set_PageText();
				set_PagePic(PageCnt);
			}
		});

		// 다음 버튼
		bt_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Clamped at the end: on page 3 of 3, currentPage becomes 4 and then 3 again, and
				// page 3 is reloaded.
				currentPage++;

				if(PageCnt < currentPage )
					currentPage = PageCnt;

				set_PageText();
				set_PagePic(currentPage); 
			}
		});

		// 이전 버튼
		bt_prv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Clamped at the start the same way: on page 1 it becomes 0, then 1, and page 1 is
				// reloaded.
				currentPage--;

				if(1 > currentPage )
					currentPage = 1;

				set_PageText();
				set_PagePic(currentPage);
			}
		});

		// Wires all fifteen slots; the loop runs on field i so each listener's num initializer can
		// capture its slot index.
		for (i = 0; i < ll_list.size(); i++){
			lli_list.get(i).setOnTouchListener(new View.OnTouchListener() {	

				// Takes i's value when this listener is constructed, fixing the slot index; i
				// itself is reused later by the loops below and by every other listener.
				int num = i;

				public boolean onTouch(View v, MotionEvent event) {
					// Slots past the number of loaded thumbnails ignore touches, and the click
					// guard below does the same.
					if (cyimage_list.size() > num){
						if (event.getAction() == MotionEvent.ACTION_DOWN){

							for(i = 0; i < ll_list.size(); i++){
								if (i != num)
									ll_list.get(i).setBackgroundColor(Color.TRANSPARENT);
							}					
							// 눌린 항목 강조
							ll_list.get(num).setBackgroundColor(Color.rgb(223, 97, 8));
						} else if (event.getAction() == MotionEvent.ACTION_UP){

							for(i = 0; i < ll_list.size(); i++){
								if (i != num)
									ll_list.get(i).setBackgroundColor(Color.TRANSPARENT);
							}
						} else if (event.getAction() == MotionEvent.ACTION_MOVE){								
							// When a move takes the finger off the button it is no longer pressed,
							// and its orange highlight is removed.
							if(!lli_list.get(num).isPressed()){

								ll_list.get(num).setBackgroundColor(Color.TRANSPARENT);
							}				
						}
					}
					// Returning false lets the button handle the event too, so its OnClickListener
					// still fires.
					return false;
				}			
			});

			lli_list.get(i).setOnClickListener(new View.OnClickListener() { 
				int num = i;
				public void onClick(View v) {	
					if (cyimage_list.size() > num)
						itemclick(num);
				}
			});	
		}		
	}

	/******************************************************************************
	 * 변수 초기화 
	 ******************************************************************************/
	private void init(){

		// Title reads as the name followed by the count in parentheses, such as Travel(31).
		tv = (TextView)findViewById(R.id.list_title);
		tv.setText(GroupName+"("+GroupCnt+")");
		toptitle_layout = (LinearLayout)findViewById(R.id.toptitle_layout);

		// 레이아웃
		ll_list = new ArrayList<LinearLayout>();
		// Order matters: setLayoutView places index k at fixed margins, and index k pairs with
		// lli_list index k.
		ll_list.add((LinearLayout)findViewById(R.id.LL_11));
		ll_list.add((LinearLayout)findViewById(R.id.LL_12));
		ll_list.add((LinearLayout)findViewById(R.id.LL_13));
		ll_list.add((LinearLayout)findViewById(R.id.LL_21));
		ll_list.add((LinearLayout)findViewById(R.id.LL_22));
		ll_list.add((LinearLayout)findViewById(R.id.LL_23)); 
		ll_list.add((LinearLayout)findViewById(R.id.LL_31));
		ll_list.add((LinearLayout)findViewById(R.id.LL_32));
		ll_list.add((LinearLayout)findViewById(R.id.LL_33));
		ll_list.add((LinearLayout)findViewById(R.id.LL_41));
		ll_list.add((LinearLayout)findViewById(R.id.LL_42));
		ll_list.add((LinearLayout)findViewById(R.id.LL_43));
		ll_list.add((LinearLayout)findViewById(R.id.LL_51));
		ll_list.add((LinearLayout)findViewById(R.id.LL_52));
		ll_list.add((LinearLayout)findViewById(R.id.LL_53)); 

		//버튼
		lli_list = new ArrayList<ImageButton>();
		lli_list.add((ImageButton)findViewById(R.id.LLI_11));
		lli_list.add((ImageButton)findViewById(R.id.LLI_12));
		lli_list.add((ImageButton)findViewById(R.id.LLI_13));
		lli_list.add((ImageButton)findViewById(R.id.LLI_21));
		lli_list.add((ImageButton)findViewById(R.id.LLI_22));
		lli_list.add((ImageButton)findViewById(R.id.LLI_23)); 
		lli_list.add((ImageButton)findViewById(R.id.LLI_31));
		lli_list.add((ImageButton)findViewById(R.id.LLI_32));
		lli_list.add((ImageButton)findViewById(R.id.LLI_33));
		lli_list.add((ImageButton)findViewById(R.id.LLI_41));
		lli_list.add((ImageButton)findViewById(R.id.LLI_42));
		lli_list.add((ImageButton)findViewById(R.id.LLI_43));
		lli_list.add((ImageButton)findViewById(R.id.LLI_51));
		lli_list.add((ImageButton)findViewById(R.id.LLI_52));
		lli_list.add((ImageButton)findViewById(R.id.LLI_53)); 

		// 버튼
		bt = (ImageButton) findViewById(R.id.cancel);
		bt_first = (ImageButton)findViewById(R.id.bt_first);
		bt_prv = (ImageButton)findViewById(R.id.bt_prv);
		bt_next = (ImageButton)findViewById(R.id.bt_next);
		bt_last = (ImageButton)findViewById(R.id.bt_last);

		// 텍스트
		search_text_1 = (TextView)findViewById(R.id.search_text_1);

		// 전체보기 리스트  
		cyimage_list = new ArrayList<CyImage>();  

		mainfm = (FrameLayout) findViewById(R.id.mainfl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Static fields outlive this instance, so both are dropped here.
		bt_img = null;
		bt_img_land = null;
	}

	/**
	 * Thumnail Container Class
	 */	
	private class CyImage
	{  		 
		/**
		 * Page this thumbnail was loaded for; the handler compares it with currentPage before
		 * drawing.
		 */
		private int currentPage = 1;
		private String image_url = "";
		private String thumbnail_image_url = "";
		private Drawable thumbnail_image = null;

		private Context mcontext;

		/**
		 * Downloads and decodes the thumbnail inside the constructor and blocks the caller;
		 * Img_Thread builds these off the UI thread, and thumbnail_image stays null if
		 * ImageOperations fails.
		 */
		public CyImage(Context c ,String giu, String tiu, int cpn)
		{  
			currentPage = cpn;  

			mcontext = c;

			image_url = giu;
			thumbnail_image_url = tiu; 

			thumbnail_image = ImageOperations(mcontext, tiu); 
		}  

		public String getThumbnail_image_url()
		{
			return thumbnail_image_url;
		} 

		public String getImage_url()
		{
			return image_url;
		} 

		public Drawable getThumbnail_image()
		{  
			return thumbnail_image;  
		}  

		public int getCurrentPage()
		{  
			return currentPage;  
		}		
	}

	/**
	 * Select Folder Pic Adapter Class
	 */	
	private class CyImageAdapter extends BaseAdapter
	{ 

		private Context mContext;  

		public CyImageAdapter(Context c)
		{  
			mContext = c;  
		}  

		public int getCount()
		{  
			return cyimage_list.size();  
		}  

		public Object getItem(int position)
		{  
			// Returns the position itself, not a CyImage.
			return position;  
		}

		public long getItemId(int position)
		{  
			return position;  
		}  

		/**
		 * Reuses a recycled ImageView when one is offered, or else builds a 125 by 125 FIT_CENTER
		 * one, then shows the thumbnail at that position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{  
			ImageView imageView;  
			if (convertView == null) {  
				// if it's not recycled, initialize some attributes  
				imageView = new ImageView(mContext);  
				imageView.setLayoutParams(new AbsListView.LayoutParams(125,125)); 
				imageView.setAdjustViewBounds(false); 
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); 
			} else { 
				imageView = (ImageView) convertView;  
			}      

			imageView.setImageDrawable(cyimage_list.get(position).getThumbnail_image());

			return imageView;  
		}
	}

	// 이미지 스레드 
	private class Img_Thread extends Thread { 
		/**
		 * Page this thread was started for. Rows are fetched only while it still equals currentPage,
		 * and added only while this thread is still img_thread.
		 */
		int pageNum = 0;

		public Img_Thread(int num)
		{
			pageNum = num;

		}
		/**
		 * Reads every row of mainTable in the temporary database and builds one CyImage per row
		 * while its page is still current; row k goes to slot k.
		 */
		public void run(){ 

			super.run();

			synchronized (this) {

				SQLiteDatabase findDB = null;               
				Cursor allRows = null; 

				try
				{          
					// Any failure here or in the loop lands in the catch below, which ends the
					// thread after the finally closes what was opened.
					findDB = openOrCreateDatabase("Minihome_SelectFolderPic_Temp.db", SQLiteDatabase.OPEN_READWRITE, null);

					allRows = findDB.query("mainTable", null,null,null, null, null, null);

					if (allRows.moveToFirst()){
						int c=0;

						do{
							if (pageNum == currentPage ){
								// 1: 원본 이미지 URL, 2: 썸네일 이미지 URL
								CyImage cyimage = new CyImage(me
										,allRows.getString(1)
										,allRows.getString(2)
										,pageNum);
								// A page change during the download has cleared the list and
								// replaced this thread; its image is then dropped.
								synchronized(cyimage_list){
									if (img_thread == this){
										cyimage_list.add(c, cyimage);
										send_handler("get_pic", c);
									}
								}
							}
							// Counts every row, skipped ones too, so a slot index stays tied to
							// its row position.
							c++;
						}while(allRows.moveToNext());
					}
				}           
				catch(Exception e) 
				{                
					Log.d("Exception", e.toString());                
				} 
				finally
				{                
					if(allRows!=null)
					{                        
						allRows.close();                        
					}                    
					if(findDB!=null)
					{                        
						findDB.close();                        
					} 
				}
			}
		}
	}
	
	private void itemclick(int position){	
		// Blocks a second tap from starting another download and crop before onResume resets the
		// flag, or a failed download clears it.
		if(!isCrop){
			isCrop = true;
			
			// Runs the full-size download on the calling thread, the UI thread for a click, before
			// the crop starts.
			try {
				// 이미지 자르기 intent 호출
				Intent intent = new Intent(MiniHomeAlbum_Pic.this, CropImage.class);
				
				URL img_url = new URL(cyimage_list.get(position).getImage_url());
				URLConnection draw_urlc = img_url.openConnection();
				BufferedInputStream draw_bis = new BufferedInputStream(draw_urlc.getInputStream());
				InputStream draw_in = draw_urlc.getInputStream();
				
				// Overwrites imgsource.jpg in private files on each tap.
				FileOutputStream draw_fos = openFileOutput("imgsource.jpg", MODE_PRIVATE);
				byte[] buf = new byte[2048];
				
				while(true){
					// Each read gives up to 2048 bytes or -1 at the end; both write branches write
					// exactly the n bytes read, for example 700 for a final short chunk.
					int n = draw_in.read(buf,0,2048);
					
					if(n < 0 ){
						break;
					} else if(n < 2048){
						draw_fos.write(buf,0,n);
					} else {
						draw_fos.write(buf,0,2048);
					}
				}
				
				draw_fos.flush();
	            
	            String imgpath = getFilesDir().getAbsolutePath() + "/imgsource.jpg";
	            File imgfile = new File(imgpath);
				
	            draw_bis.close();
	            draw_in.close();
	            draw_fos.close();
				

				// Asks for a square 1:1 crop scaled to 96 by 96 with the bitmap returned in the
				// result; onActivityResult reads it from the data extra.
				intent.setDataAndType(Uri.fromFile(imgfile), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 96);
				intent.putExtra("outputY", 96);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} catch (Exception e) {
				Log.d("Exception", e.toString());
				// A failed download allows another tap.
				isCrop = false;
			}
		}
	}
	
	/**
	 * Downloads url to thumimg.jpg and decodes it with Drawable.createFromPath, which gives null
	 * for an undecodable file; malformed URLs and I/O errors are printed and also give null.
	 */
	private synchronized Drawable ImageOperations(Context ctx, String url){
		Drawable d = null;
		try {
			URL draw_url = new URL(url);
			URLConnection draw_urlc = draw_url.openConnection();
			BufferedInputStream draw_bis = new BufferedInputStream(draw_urlc.getInputStream());
			InputStream draw_in = draw_urlc.getInputStream();
			// All thumbnails share this one file, so each decode must finish before the next
			// download starts. The method is synchronized, so two image threads take turns.
			FileOutputStream draw_fos = openFileOutput("thumimg.jpg", MODE_PRIVATE);
			byte[] buf = new byte[2048]; 
			while(true) {
				int n = draw_in.read(buf,0,2048);
				if(n < 0 ) 
				{ 
					break; 
				}
				else if(n < 2048)
				{ 
					draw_fos.write(buf,0,n); 
				}
				else 
				{ 
					draw_fos.write(buf,0,2048); 
				} 
			}

			draw_fos.flush();

			draw_bis.close();
			draw_in.close();
			draw_fos.close();

			String imgpath = getFilesDir().getAbsolutePath() + "/thumimg.jpg";

			d = Drawable.createFromPath(imgpath);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return d;     
	}
	
	/**
	 * Returns whatever URL.getContent yields, its type set by the content handler for the
	 * response; errors go to the caller.
	 */
	public Object fetch(String address) throws MalformedURLException,IOException 
	{ 
		URL url = new URL(address); 
		Object content = url.getContent(); 
		return content; 
	}	
	
	/**
	 * Acts only on a successful crop: the bitmap is added to the intent that started this
	 * activity, so its original extras go back as well, and the activity closes; any other result
	 * leaves the grid open.
	 */
	@Override 
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    super.onActivityResult(requestCode, resultCode, data); 
	  
	    if (resultCode == RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA) { 
	      try 
	      { 
	    	  Bitmap bit = (Bitmap) data.getParcelableExtra("data");
	    	  Intent msg_intent = getIntent();
	    	  
	    	  msg_intent.putExtra("data", bit);
	    	  
	    	  setResult(RESULT_OK, msg_intent);
	    	  MiniHomeAlbum_Pic.this.finish();
	      } 
	      catch(Exception e){
	         Log.d("Exception", "BlogAlbum_Pic.java onActivityResult() : "+e.toString()); 
	  }}} 
	
	
	/*
	 * Configuration Change 이벤트 처리 메소드
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the fixed sizes and slot margins to the existing views for the new
		// orientation.
		super.onConfigurationChanged(newConfig);
		
		// 레이아웃 설정
		setLayoutView();
		
	}
	
	/*
	 * 레이아웃 셋팅
	 */

	private void setLayoutView()
	{
		// Both cancel images are loaded on each call because onDestroy clears the static fields.
		bt_img = getResources().getDrawable(R.drawable.common_top_bt_cancel);
		bt_img_land = getResources().getDrawable(R.drawable.common_top_bt_cancel_land); 
		
		// Portrait uses 3 columns by 5 rows: slot k sits at column k % 3 and row k / 3, with x =
		// 13 + 155 × column and y = 23 + 120 × row in pixels, so slot 7 lands at (168, 263).
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)	// 포트레이트 모드 일 경우
		{
			ViewGroup.LayoutParams lp = toptitle_layout.getLayoutParams();
			lp.height = 72;
			toptitle_layout.setLayoutParams(lp);
			
			tv.setWidth(280);
			lp = bt.getLayoutParams();
			lp.height = 52;
			// The cast needs the button's parent to give MarginLayoutParams, or it throws
			// ClassCastException.
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
			mp.topMargin = 9;
			bt.setLayoutParams(mp);
			bt.setBackgroundDrawable(bt_img);
			lp = mainfm.getLayoutParams();
			lp.height = 621;
			mainfm.setLayoutParams(lp);
			
			lp = ll_list.get(0).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(13, 23, 0, 0);
			ll_list.get(0).setLayoutParams(mp);

			lp = ll_list.get(1).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(168, 23, 0, 0);
			ll_list.get(1).setLayoutParams(mp);

			lp = ll_list.get(2).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(323, 23, 0, 0);
			ll_list.get(2).setLayoutParams(mp);

			lp = ll_list.get(3).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(13, 143, 0, 0);
			ll_list.get(3).setLayoutParams(mp);
			
			lp = ll_list.get(4).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(168, 143, 0, 0);
			ll_list.get(4).setLayoutParams(mp);

			lp = ll_list.get(5).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(323, 143, 0, 0);
			ll_list.get(5).setLayoutParams(mp);

			lp = ll_list.get(6).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(13, 263, 0, 0);
			ll_list.get(6).setLayoutParams(mp);

			lp = ll_list.get(7).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(168, 263, 0, 0);
			ll_list.get(7).setLayoutParams(mp);

			lp = ll_list.get(8).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(323, 263, 0, 0);
			ll_list.get(8).setLayoutParams(mp);

			lp = ll_list.get(9).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(13, 383, 0, 0);
			ll_list.get(9).setLayoutParams(mp);
			
			lp = ll_list.get(10).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(168, 383, 0, 0);
			ll_list.get(10).setLayoutParams(mp);

			lp = ll_list.get(11).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(323, 383, 0, 0);
			ll_list.get(11).setLayoutParams(mp);

			lp = ll_list.get(12).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(13, 503, 0, 0);
			ll_list.get(12).setLayoutParams(mp);
			
			lp = ll_list.get(13).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(168, 503, 0, 0);
			ll_list.get(13).setLayoutParams(mp);

			lp = ll_list.get(14).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(323, 503, 0, 0);
			ll_list.get(14).setLayoutParams(mp);
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)	// 랜드스케이프 모드일 경우
		{
			// Landscape uses 5 columns by 3 rows: column k % 5 and row k / 5, with x = 18 + 155 ×
			// column and y = 23 + 120 × row, so slot 7 lands at (328, 143); any other orientation
			// leaves the layout as it was.
			ViewGroup.LayoutParams lp = toptitle_layout.getLayoutParams();
			lp.height = 50;
			toptitle_layout.setLayoutParams(lp);
			
			tv.setWidth(600);
			lp = bt.getLayoutParams();
			lp.height = 37;
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
			mp.topMargin = 6;
			bt.setLayoutParams(mp);
			bt.setBackgroundDrawable(bt_img_land);
			lp = mainfm.getLayoutParams();
			lp.height = 400;
			mainfm.setLayoutParams(lp);
			
			lp = ll_list.get(0).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(18, 23, 0, 0);
			ll_list.get(0).setLayoutParams(mp);

			lp = ll_list.get(1).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(173, 23, 0, 0);
			ll_list.get(1).setLayoutParams(mp);

			lp = ll_list.get(2).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(328, 23, 0, 0);
			ll_list.get(2).setLayoutParams(mp);

			lp = ll_list.get(3).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(483, 23, 0, 0);
			ll_list.get(3).setLayoutParams(mp);
			
			lp = ll_list.get(4).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(638, 23, 0, 0);
			ll_list.get(4).setLayoutParams(mp);

			lp = ll_list.get(5).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(18, 143, 0, 0);
			ll_list.get(5).setLayoutParams(mp);

			lp = ll_list.get(6).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(173, 143, 0, 0);
			ll_list.get(6).setLayoutParams(mp);

			lp = ll_list.get(7).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(328, 143, 0, 0);
			ll_list.get(7).setLayoutParams(mp);

			lp = ll_list.get(8).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(483, 143, 0, 0);
			ll_list.get(8).setLayoutParams(mp);
			
			lp = ll_list.get(9).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(638, 143, 0, 0);
			ll_list.get(9).setLayoutParams(mp);

			lp = ll_list.get(10).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(18, 263, 0, 0);
			ll_list.get(10).setLayoutParams(mp);

			lp = ll_list.get(11).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(173, 263, 0, 0);
			ll_list.get(11).setLayoutParams(mp);

			lp = ll_list.get(12).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(328, 263, 0, 0);
			ll_list.get(12).setLayoutParams(mp);

			lp = ll_list.get(13).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(483, 263, 0, 0);
			ll_list.get(13).setLayoutParams(mp);
			
			lp = ll_list.get(14).getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(638, 263, 0, 0);
			ll_list.get(14).setLayoutParams(mp);
		}
	}
}
