/*
 * Shows a modal progress popup while the local contact list is sent to the server, then records
 * the outcome in uploadSuccess. onStart raises the static UPLOAD_PROCESS flag, builds the views,
 * gives a Handler to a NetworkManager and calls put_Contact. The Handler splits the bar into three
 * 100-unit phases (reading contacts, preparing, sending), each moving once its total arrives. It
 * also shows alarm popups for maintenance or no network, and closes the dialog on the
 * "trans_success" code. Cancel and back share one path that clears the flag and the counters.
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

import skt.contact.R;
import skt.contact.manager.NetworkManager;

public class Address_Upload_Dlg extends Dialog {
	/**
	 * Totals and counts for the three phases; -1 means a total has not arrived, and a phase's bar
	 * moves only once its own total and every earlier total are set.
	 */
	private int uploading_init = -1;
	private int uploading = -1;
	private int getDB_init = -1;
	private int getDB = -1;
	private int trans_init = -1;
	private int trans = -1;
	/**-1 : 초기값 
	 * 1 : 업로드 성공
	 * 2 : 업로드 실패
	 * 3 : 업로드중 팝업창 닫음, 또는 결과 코드 306 / 503*/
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
	 * Static and shared by all instances; while it is false, the Handler drops progress and result
	 * messages.
	 */
	public static boolean UPLOAD_PROCESS = false;
	private NetworkManager networkmanager;
	
	public Address_Upload_Dlg(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Mirrors the cancel button; uploadSuccess 3 tells the caller the user closed the popup before
	 * completion.
	 */
	public void onBackPressed() 
	{		
		UPLOAD_PROCESS = false;
		uploadSuccess = 3;
		resetKey();
		cancel();
		super.onBackPressed();
	}
	/**
	 * Sets the totals back to -1 so a later run cannot scale new counts against old totals.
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
	@Override
	protected void onStart() {
		super.onStart();	
		// 현재 업로드 중임을 알려주도록 flag를 설정한다. 
		
		Log.d("Process Info","Address_Upload_Dlg.java / onStart()");
		UPLOAD_PROCESS = true;
		
		// Set here rather than in onCreate, so each show rebuilds the views and starts a fresh
		// upload.
		setContentView(R.layout.popup_upload_progress);
		
		btCancel = (Button) findViewById(R.id.btCancel);
		progressbar = (ImageView) findViewById(R.id.Progressbar);
		start_progressbar = (ImageView) findViewById(R.id.start_progressbar);
		end_progressbar = (ImageView) findViewById(R.id.end_progressbar);
		
		tv = (TextView) findViewById(R.id.tvPercent);
		tvinfo = (TextView) findViewById(R.id.tvinfo);
		
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("Process Info","Address_Upload_Dlg.java / cancel()");
				UPLOAD_PROCESS = false;
				uploadSuccess = 3;
				resetKey();
				cancel();
			}
		});
		
		/** 업로드 결과를 받아오는 Handler
		 * getData().getBoolean("Regular_Inspection") 정기점검 알림팝업창 출력
		 * 
		 * */
		handler=new Handler(){
			public void handleMessage(Message nmsg){
				Bundle bd = nmsg.getData();
				// Unlike the download popup, no message text is set before showing; the text comes
				// only from Description elements in the stored NetworkData_XML.xml, and the last
				// one wins.
				if(bd.getBoolean("Regular_Inspection") == true)
				{
					Log.d("Progress Info","Address_Download_Dlg.java / handler() / Regular_Inspection / excute");
					final nate_alarm dlg = new nate_alarm( mContext );
					dlg.setButtonStyle(3);
					dlg.setTitleText("정기점검");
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
						// Runs even when reading or parsing the file fails, so the alarm stays
						// shown.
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
	 				
	 				// Closing the alarm closes the progress popup too.
	 				dlg.btOK.setOnClickListener(new View.OnClickListener() {
	 						public void onClick(View v) {
	 								dlg.cancel();
	 								cancel();
	 						}
	 				});
				}
				
				
				// 프로세스 인디케이션 표시 => 현재 업로드 중이면 
				if(UPLOAD_PROCESS)
				{
					//연락처 카운트
					if(getDB_init == -1)
					{
						// A missing key reads as 0, so 0 is treated as "not in this message"; a
						// stored total is therefore never zero when it is used as a divisor.
						if(bd.getInt("getDB_init") != 0)
							getDB_init = bd.getInt("getDB_init");
					}
					// Phase one moves only before either later total has arrived.
					if(getDB_init != -1 && uploading_init == -1 && trans_init == -1)
					{
						if(bd.getInt("getDB") != 0)
						{
							getDB = bd.getInt("getDB");
							
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{
							// For example, getDB_init 50 and getDB 25 give 50 units.
							float width = (float)(100 / (float)getDB_init) * getDB;
							Log.d("Address_Upload_Dlg / getdb",getDB_init +"   "+getDB);
							if(width > 100)
							{
								width = 100;
							}
							lp.width = (int)width;
							}catch(Exception e){}
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp);
							end_progressbar.setLayoutParams(margin);


							//퍼센트 표시
							int i = (int) (lp.width * 100) / 302;
							// The percent is width*100/302, with 302 the full width set on
							// success, so 50 units show 16 and the phases alone reach at most 99.
							tv.setText(String.valueOf(i));
							tvinfo.setText("주소록 조회..");
						}
					}
					
					//전송 준비
					
					if(uploading_init == -1)
					{
						if(bd.getInt("Uploading_init") != 0)
							uploading_init = bd.getInt("Uploading_init");
					}
					// Phase two stops moving once trans_init arrives.
					if(getDB_init != -1 && uploading_init != -1 && trans_init == -1)
					{
						if(bd.getInt("Uploading") != 0)
						{
							uploading = bd.getInt("Uploading");
							
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{
							// Offset by 100 so it follows phase one; for example, uploading_init
							// 40 and uploading 10 give 125 units, shown as 41 percent.
							float width = (float)(100 / (float)uploading_init) * uploading + 100;
							
							if(width>200)
							{
								width = 200;
							}
							lp.width = (int)width;
							}catch(Exception e){}
							
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp);
							end_progressbar.setLayoutParams(margin);

							int i = (int) (lp.width * 100) / 302;
							tv.setText(String.valueOf(i));
							tvinfo.setText("주소록 전송준비..");
							
						}
					}
					
					//실제 업로드 
					if(trans_init == -1)
					{
						if(bd.getInt("trans_init") != 0)
							trans_init = bd.getInt("trans_init");
					}
					// Needs all three totals, so a trans count that arrives before Uploading_init
					// is dropped.
					if(getDB_init != -1 && uploading_init != -1 && trans_init != -1)
					{
						if(bd.getInt("trans") != 0)
						{
							trans = bd.getInt("trans");
							
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{
							// Offset by 200; for example, trans_init 10 and trans 10 give 300
							// units, shown as 99 percent.
							float width = (float)(100 / (float)trans_init) * trans + 200;
							Log.d("Address_Upload_Dlg / trans",trans_init +"   "+trans);
							if(width > 300)
							{
								width = 300;
							}
							lp.width = (int)width;
							}catch(Exception e){}
							
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							// Keeps the end-cap image one unit inside the bar's new right edge.
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp);
							end_progressbar.setLayoutParams(margin);
							

							int i = (int) (lp.width * 100) / 302;
							tv.setText(String.valueOf(i));
							tvinfo.setText("주소록 전송..");
							
						}					
					}
					// "200" means success; "306" and "503" are reported like a user cancel (3);
					// any other code is a failure (2).
					String is_success = bd.getString("trans_success");
					if(is_success != null)
					{
						if(is_success.equals("200"))
						{
							
							ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
							try{
							// Fills the bar completely, and the text is set to 100 directly
							// instead of being computed.
							lp.width = 302;
							}catch(Exception e){}
							
							ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams(); 
							margin.leftMargin = lp.width - 1;

							progressbar.setLayoutParams(lp); 
							end_progressbar.setLayoutParams(margin);
							
							tv.setText("100");
							tvinfo.setText("주소록 전송완료..");
							uploadSuccess = 1;
							cancel();
						}
						else
						{
							if(is_success.equals("306") || is_success.equals("503"))
							{
								uploadSuccess = 3;
								cancel();
							}
							else if(UPLOAD_PROCESS)
							{
								uploadSuccess = 2; //업로드 실패
								cancel();
							}	
						} 
					}
				}
				super.handleMessage(nmsg);
		}};
				
		// The NetworkManager reports through this Handler; unlike the download popup, put_Contact
		// takes no sequence value.
		networkmanager = new NetworkManager(mContext, handler);
	
		networkmanager.put_Contact();
		
		
	}
}
