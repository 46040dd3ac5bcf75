/*
 * Shows a modal progress popup while the contact list is downloaded from the server, then records
 * how it ended. onStart raises the static DOWNLOAD_PROCESS flag, builds the views, hands a Handler
 * to a NetworkManager and calls get_Contact with the value from setSeq, so setSeq must run before
 * show. The Handler turns bundle values into a bar in two halves, shows alarm popups for
 * maintenance or no network, and on the "trans_success" code sets uploadSuccess, isok and the
 * Address_Book redraw flag before closing. Cancel and back share one path that clears the flag and
 * the counters.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import skt.contact.Address_Book;
import skt.contact.R;
import skt.contact.SKT_Contact;
import skt.contact.manager.NetworkManager;

public class Address_Download_Dlg extends Dialog{
	/**
	 * Each counter starts at -1, meaning its total has not been received yet; resetKey returns
	 * them all to that state.
	 */
	private int uploading_init = -1;
	private int uploading = -1;
	private int getDB_init = -1;
	private int getDB = -1;
	private int trans_init = -1;
	private int trans = -1;
	/**
	 * Passed to get_Contact when the dialog starts; it stays empty unless setSeq ran first.
	 */
	private String seq = "";
	/**
	 * Becomes true only on a "200" result and false on any other result code.
	 */
	public boolean isok = false;
	/**-1 : 초기값 
	 * 1 : 다운로드 성공
	 * 2 : 다운로드 실패
	 * 3 : 다운로드중 팝업창 닫음*/
	public int uploadSuccess = -1;
	
	private Context mContext;
	private Button btCancel;
	private Handler handler;
	public ImageView progressbar;
	public ImageView start_progressbar;
	public ImageView end_progressbar;
	public TextView tv;
	public TextView tvinfo;
	
	/**
	 * Static, so every instance and other classes share it; the Handler ignores progress and
	 * result messages while it is false.
	 */
	public static boolean DOWNLOAD_PROCESS = false;
	private NetworkManager networkmanager;
	
	public Address_Download_Dlg(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Sets the totals back to -1 so a later run waits for fresh totals instead of scaling new
	 * counts against old ones.
	 */
	public void resetKey()
	{
		uploading_init = -1;
		uploading = -1;
		getDB_init = -1;
		getDB = -1;
		trans_init = -1;
		trans = -1;	
	}
	public void setSeq(String seq)
	{
		this.seq = seq;
	}
	
	/**
	 * Same steps as the cancel button plus the default back handling; uploadSuccess 3 tells the
	 * caller the user closed the popup mid-download.
	 */
	public void onBackPressed() 
	{		
		DOWNLOAD_PROCESS = false;
		uploadSuccess = 3;
		resetKey();
		Address_Book.bIsNeedToReDraw = true;
		cancel();
		super.onBackPressed();		
	}	

	@Override
	protected void onStart() {
		super.onStart();	
		// 현재 다운로드 중임을 알려주도록 flag를 설정한다. 
		
		DOWNLOAD_PROCESS = true;
		
		// The layout is set here rather than in onCreate, so each show rebuilds the views and
		// starts a new request.
		setContentView(R.layout.popup_download_progress);
				
		btCancel = (Button) findViewById(R.id.btCancel);
		progressbar = (ImageView) findViewById(R.id.Progressbar);
		start_progressbar = (ImageView) findViewById(R.id.start_progressbar);
		end_progressbar = (ImageView) findViewById(R.id.end_progressbar);
		
		tv = (TextView) findViewById(R.id.tvPercent);
		tvinfo = (TextView) findViewById(R.id.tvinfo);
		
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DOWNLOAD_PROCESS = false;
				uploadSuccess = 3;
				resetKey();
				Address_Book.bIsNeedToReDraw = true;
				cancel();
			}
		});
		
		/** 다운로드 진행 상황과 결과를 받아오는 Handler
		 * getData().getBoolean("Regular_Inspection") 정기점검 알림팝업창 출력 */
		handler=new Handler(){
			public void handleMessage(Message nmsg){
				Bundle bd = nmsg.getData();
				
				//정기점검 팝업 띄우기
				if(bd.getBoolean("Regular_Inspection")== true)
				{
					// Shows the alarm with placeholder text, then replaces it with the text of
					// each Description element in the stored NetworkData_XML.xml file; if there
					// are several, the last one wins.
					Log.d("Progress Info","Address_Download_Dlg.java / handler() / Regular_Inspection / excute");
					final nate_alarm dlg = new nate_alarm( mContext );
					dlg.setButtonStyle(3);
					dlg.setTitleText("정기점검");
					dlg.setMsgText("테스트입니다.");
					dlg.show();
					
					dlg.btOK.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.cancel();
							cancel();
						}
					});
					
					FileInputStream fis = null;
					try{
						String NetworkData_XML = "NetworkData_XML.xml";
						fis = mContext.openFileInput(NetworkData_XML);
						
						XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
						parserCreator.setNamespaceAware( true );
						XmlPullParser xpp = parserCreator.newPullParser();
						xpp.setInput(fis, "utf-8");
						
						int parserEvent = xpp.getEventType();
						while(parserEvent != XmlPullParser.END_DOCUMENT){
							switch(parserEvent){
								case XmlPullParser.START_TAG:
									if(xpp.getName().equals("Description")){
										String info = xpp.nextText();
										dlg.setMsgText(info);
									}
								default:
								break;
							}
							parserEvent = xpp.next();
						}
					}catch(Exception ex){
						Log.d("Exception", "Networkmanager.java / check_Code() / "+ex.toString());
					}finally{
						try{
							if(fis != null)
								fis.close();
						}
						catch(IOException ex){}
						// Runs even when the file is missing or cannot be parsed, so the alarm
						// stays up with its placeholder text.
						dlg.show();
					}
					
				}
				
				if(bd.getBoolean("Non_Connect") == true)
				{
					final nate_alarm dlg = new nate_alarm( mContext );
	 				dlg.setButtonStyle(3);
	 				dlg.setTitleText("알림");
	 				dlg.setMsgText("네트워크 신호가 없습니다.\n연결상태를 확인해 주세요.");
	 				dlg.show();
	 				
	 				dlg.btOK.setOnClickListener(new View.OnClickListener() {
	 						public void onClick(View v) {
	 								dlg.cancel();
	 								cancel();
	 						}
	 				});
				}
				
				// 프로세스 인디케이션 표시 => 현재 다운로드 중이면 
				if(DOWNLOAD_PROCESS)
				{
					//연락처 카운트
					if(getDB_init == -1)
					{
						// Bundle.getInt gives 0 for a missing key, so 0 means "not in this
						// message"; a total of zero is never stored, which keeps the divisor below
						// nonzero.
						if(bd.getInt("getDB_init") != 0)
							getDB_init = bd.getInt("getDB_init");
					}
					// The first half of the bar moves only until the save total arrives.
					if(getDB_init != -1 && trans_init == -1)
					{
						if(bd.getInt("getDB") != 0)
						{
							getDB = bd.getInt("getDB");
							
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{
							// Maps fetched contacts onto 0..150 units; for example, getDB_init 200
							// and getDB 100 give 75 units.
							float width = (float)(150 / (float)getDB_init) * getDB;
							Log.d("Address_Download_Dlg / trans",getDB_init +"   "+getDB);
							if(width > 150)
							{
								width = 150;
							}
							lp.width = (int)width;
							}catch(Exception e){}
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							// Keeps the end-cap image one unit inside the bar's new right edge.
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp);
							end_progressbar.setLayoutParams(margin);


							//퍼센트 표시
							int i = (int) (lp.width * 100) / 302;
							// The percent is width*100/302, with 302 the full width set on
							// success, so 75 units show 24 and the phases alone reach at most 99.
							tv.setText(String.valueOf(i));
							tvinfo.setText("주소록 다운로드중..");
						}
					}
					
					//주소록 저장
					if(trans_init == -1)
					{
						// The save total is read before the second-half check, so a message
						// carrying both trans_init and trans moves the bar at once.
						if(bd.getInt("trans_init") != 0)
							trans_init = bd.getInt("trans_init");
					}
					if(getDB_init != -1 && trans_init != -1)
					{
						if(bd.getInt("trans") != 0)
						{
							trans = bd.getInt("trans");
							
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{								
							// The second half maps saved contacts onto 150..300; for example,
							// trans_init 50 and trans 25 give 225 units, shown as 74 percent.
							float width = ((float)(150 / (float)trans_init) * trans) + 150;
							Log.d("Address_Download_Dlg / trans",trans_init +"   "+trans);
							if(width > 300)
							{
								width = 300;
							}
							if(width> 300)
							{
								width = 300;
							}
							lp.width = (int)width;
							}catch(Exception e){}
							
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp);
							end_progressbar.setLayoutParams(margin);							
						
							int i = (int) (lp.width * 100) / 302;
							tv.setText(String.valueOf(i));
							tvinfo.setText("주소록  저장중..");
							
						}
					}
					
					// 다운로드 결과 코드 string을 받아옴 (200 : 성공)
					String is_success = bd.getString("trans_success");
					// Any code other than "200" counts as a failure.
					if(is_success != null)
					{
						if(is_success.equals("200"))
						{	
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{
							// 302 fills the bar completely, and the text is set to 100 directly
							// instead of being computed.
							lp.width = 302;
							}catch(Exception e){}
							
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp); 
							end_progressbar.setLayoutParams(margin);
							
							tv.setText("100");
							tvinfo.setText("주소록 저장완료..");
							uploadSuccess = 1;
							Address_Book.bIsNeedToReDraw = true;
							isok = true;
							// Passes the current screen orientation to SKT_Contact.setTap_Address
							// before the popup closes.
							SKT_Contact.setTap_Address(mContext.getResources().getConfiguration().orientation);
							cancel();
						}
						else
						{
							isok = false;
							if(DOWNLOAD_PROCESS)
							{
								uploadSuccess = 2; //다운로드 실패
								cancel();
							}	
						} 
					}
				}
				super.handleMessage(nmsg);
		}};
		
		// Created after the views and the Handler exist, since the NetworkManager reports progress
		// to them through this Handler.
		networkmanager = new NetworkManager(mContext, handler);
		networkmanager.get_Contact(seq);

	}
}
