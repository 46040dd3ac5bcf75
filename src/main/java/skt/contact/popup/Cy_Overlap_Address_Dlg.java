/*
 * Shows a progress popup for an overlap job and draws the reported progress as a bar on a
 * 302-pixel track with a percentage beside it. A worker posts Messages to the public handler; the
 * first nonzero "send_init" fixes the total, and each nonzero "send" sets the count done.
 * CY_OVERLAP_PROCESS is set in onStart and cleared by Cancel or Back, and the handler ignores
 * messages while it is false. Both close paths also reset the counters; unlike the insert popup,
 * neither touches Address_Book.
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

import skt.contact.GoogleContactDBCtrl;
import skt.contact.R;

public class Cy_Overlap_Address_Dlg extends Dialog {
	private Cy_Overlap_Address_Dlg me;
	private GoogleContactDBCtrl gcd;
	private long[] id;
	private Button btCancel;
	public	ImageView progressbar;
	public	ImageView start_progressbar;
	public	ImageView end_progressbar;
	public TextView tv;
	public TextView tvinfo;
	public Handler handler;
	/**
	 * Shared across instances because it is static; it gates every progress message.
	 */
	public  static boolean CY_OVERLAP_PROCESS = false;

	/**
	 * Holds the total; it stays -1 until a message brings a nonzero total, and only resetKey
	 * clears it again.
	 */
	private int send_init = -1;
	private int send = -1;
	
	public void resetKey(){
		// 전역변수 초기화
		send_init = -1;
		send = -1;
	}
	
	public long[] getId() {
		return id;
	}
	
	private Context mContext;
	public Cy_Overlap_Address_Dlg(Context context) {
		super(context);
		mContext = context;
		gcd = new GoogleContactDBCtrl(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.me = this;
	}
	
	@Override
	public void onBackPressed() {
		// Clears the flag and counters before closing, so any message that arrives later is
		// ignored.
		CY_OVERLAP_PROCESS = false;
		resetKey();
		cancel();
		super.onBackPressed();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Process Info", "Cy_Overlap_Address_Dlg.java / onStart()");
		CY_OVERLAP_PROCESS = true;
		setContentView(R.layout.popup_cy_overlap_progress);
		
		btCancel = (Button)findViewById(R.id.btCancel);
		progressbar = (ImageView)findViewById(R.id.Progressbar);
		start_progressbar = (ImageView)findViewById(R.id.start_progressbar);
		end_progressbar = (ImageView)findViewById(R.id.end_progressbar);
		tv = (TextView)findViewById(R.id.tvPercent);
		tvinfo = (TextView)findViewById(R.id.tvinfo);
		
		btCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Process Info", "Cy_Overlap_Address_Dlg.java / Cancel()");
				CY_OVERLAP_PROCESS = false;
				resetKey();
				cancel();
			}
		});
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle bd = msg.getData();
				// A key that is absent reads as 0, which the checks below treat as "not sent".
				if(CY_OVERLAP_PROCESS){
				
				// 초기수행
				if(send_init == -1 && bd.getInt("send_init") != 0)
					send_init = bd.getInt("send_init");
				// 이후수행
				if(send_init != -1 && bd.getInt("send") != 0){
					send = bd.getInt("send");
					ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
				
					try {
						// For example, total 40 and count 13 give 7.55*13 = 98.15, so the width is
						// 98, the end cap's margin is 97 and the text shows 9800/302 = 32.
						float per = (302F/(float)send_init)*(float)send;
					Log.d("Cy_Overlap_Address", String.valueOf(send_init) + "   " + String.valueOf(send));
					if(per > 302F)
						per = 302F;
					lp.width = (int)per;
					} catch(Exception e){
						
					}
					ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams();
					lp2.leftMargin = lp.width - 1;
					progressbar.setLayoutParams(lp);
					end_progressbar.setLayoutParams(lp2);
					
					// The percentage comes from the already-truncated width, not from the raw
					// count.
					int per_show = lp.width*100 / 302;
					tv.setText(String.valueOf(per_show));
					
					// When the count reaches the total, full width and 100 are set explicitly.
					if(send_init == send){
						lp.width = 302;
						lp2.leftMargin = lp.width - 1;
						progressbar.setLayoutParams(lp);
						end_progressbar.setLayoutParams(lp2);
						tv.setText(String.valueOf(100));
					}
				} 
				
				}
				super.handleMessage(msg);
			}
		};
		
	}	
}
