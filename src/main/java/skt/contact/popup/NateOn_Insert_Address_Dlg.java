/*
 * Shows a progress popup for a NateOn insert job and turns "send_init" (total) and "send" (count
 * done) messages into a bar on a 302-pixel track and a percentage. NATEON_INSERT_PROCESS is raised
 * in onStart and lowered in onStop; the handler draws only while it is raised. Because onStop runs
 * on every close, the counters are reset there instead of in the Cancel handler.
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

import skt.contact.R;

public class NateOn_Insert_Address_Dlg extends Dialog {
	private long[] id;
	private Button btCancel;
	public	ImageView progressbar;
	public	ImageView start_progressbar;
	public	ImageView end_progressbar;
	public TextView tv;
	public TextView tvinfo;
	public Handler handler;
	/**
	 * While false, the handler discards progress messages.
	 */
	public	static boolean NATEON_INSERT_PROCESS = false;

	/**
	 * Public, but onStop resets both counters to -1 on every close.
	 */
	public int send_init = -1;
	public int send = -1;
	
	public long[] getId() {
		return id;
	}
	
	public NateOn_Insert_Address_Dlg(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		NATEON_INSERT_PROCESS = true;
		// Reuses the Cy insert popup's layout, so the view ids below match it.
		setContentView(R.layout.popup_cy_insert_progress);
		
		btCancel = (Button)findViewById(R.id.btCancel);
		progressbar = (ImageView)findViewById(R.id.Progressbar);
		start_progressbar = (ImageView)findViewById(R.id.start_progressbar);
		end_progressbar = (ImageView)findViewById(R.id.end_progressbar);
		tv = (TextView)findViewById(R.id.tvPercent);
		tvinfo = (TextView)findViewById(R.id.tvinfo);
		
		btCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the popup; the flag and counters are cleared in onStop, which
				// closing triggers.
				cancel();
			}
		});
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle bd = msg.getData();
				// A missing key reads as 0; the total is taken once, then each nonzero count moves
				// the bar.
				if(NATEON_INSERT_PROCESS){
				
				// 초기수행
				if(send_init == -1 && bd.getInt("send_init") != 0)
					send_init = bd.getInt("send_init");
				// 이후수행
				if(send_init != -1 && bd.getInt("send") != 0){
					send = bd.getInt("send");
					ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
				
					try {
					// For example, total 3 and count 1 give 100.67, so the width is 100, the
					// margin is 99 and the text shows 33.
					float per = (302F/(float)send_init)*(float)send;
					Log.d("NateOn_Insert_Address", String.valueOf(send_init) + "   " + String.valueOf(send));
					if(per > 302F)
						per = 302F;
					lp.width = (int)per;
					} catch(Exception e){
						
					}
					ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) end_progressbar.getLayoutParams();
					lp2.leftMargin = lp.width - 1;
					progressbar.setLayoutParams(lp);
					end_progressbar.setLayoutParams(lp2);
					
					int per_show = lp.width*100 / 302;
					tv.setText(String.valueOf(per_show));
					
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
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("Excute", "onStop");
		// Every close path arrives here, so the next show waits for a fresh total.
		NATEON_INSERT_PROCESS = false;
		send_init = -1;
		send = -1;
	}
}
