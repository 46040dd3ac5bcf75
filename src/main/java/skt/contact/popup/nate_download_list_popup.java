/*
 * Shows a dialog listing entries with a date, a total and a sequence value, where a row tap marks
 * only that row. The row data lives in arList, which the BaseAdapter created in the constructor
 * reads directly, so addItem can add rows and refresh the list before or after the dialog is
 * shown. A row tap clears every checked flag, sets the tapped one and redraws the list, and each
 * row's CheckBox mirrors its flag; callers read the chosen row from arList. Both buttons only
 * cancel the dialog, and onCreate sets the list height once from orientation and row count.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.R;

public class nate_download_list_popup extends Dialog {
	private nate_download_list_popup me;
    private Context mContext;
    private TextView tv;
    private TextView tv2;
    private CheckBox chk;
    
    public ArrayList<DownList_Data> arList;
    private nate_list_popup_ArrayAdapter arAdapter;
	public String szTitle = "";
	public String szMsg = "";
	public Button btCancel;
	public Button btOK;
	public ListView lvItems;
	private Handler handler;
	
	public nate_download_list_popup(Context context) {
		super(context);
		mContext = context;
		// The adapter is built here rather than in onCreate, so that addItem's
		// notifyDataSetChanged has an adapter before the dialog exists.
		arAdapter = new nate_list_popup_ArrayAdapter(mContext);
		arList = new ArrayList<DownList_Data>();
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.popup_downlist );
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		
		this.me = this;
		
		TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		tvTitle.setText(szTitle);
		
		this.btCancel = (Button)this.findViewById(R.id.btRight);
		this.btOK = (Button)this.findViewById(R.id.btLeft);
		this.btCancel.setOnClickListener( new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				me.cancel();
			}
		});
		this.btOK.setOnClickListener( new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				me.cancel();
			}
		});

		this.lvItems = (ListView)this.findViewById(R.id.lvList);
		lvItems.setAdapter(arAdapter);
		lvItems.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// 한개만 선택됨
				for(int i=0;i<arList.size(); i++) {
					arList.get(i).setChecked(false);
				}
				arList.get(position).setChecked(true);
				arAdapter.notifyDataSetChanged();
			}
		});
		setScreenMode();
		super.onCreate(savedInstanceState);
	}

	public void setScreenMode(){
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	// Rotation 0 is the unrotated state and is treated as portrait. In portrait, more than 7
    	// rows fix the list at 600 pixels; in landscape, fewer than 3 rows fix it at 250 pixels.
    	// Every other case keeps the layout's own height. Example: 2 rows in landscape give 250,
    	// while 5 rows in landscape leave the height unchanged.
    	int nOrientation = display.getOrientation();
    	if(nOrientation==0){
			if(arList.size()>7)
			{ 
				ViewGroup.LayoutParams lp = lvItems.getLayoutParams();
				lp.height = 600;
				lvItems.setLayoutParams(lp);
			}
		}else{		
			if(arList.size()<3)
			{
				ViewGroup.LayoutParams lp =lvItems.getLayoutParams();
				lp.height = 250;
				lvItems.setLayoutParams(lp);
			}
		}
    }	
	
	/**
	 * 리스트 아이템 추가
	 */
	public void addItem(String time,String totalNum,String seq){
		arList.add(new DownList_Data(time,totalNum,seq));
		// The list can be refreshed at once because the adapter already exists from the
		// constructor.
		arAdapter.notifyDataSetChanged();
	}
	/**
	 * 리스트 아이템 전체 삭제
	 */
	public void removeAll(){
		// Unlike addItem, this asks for no redraw.
		arList.clear();
	}
	/**
	 * 아이템 전체 개수 반환
	 */
	public int getCount(){
		return arList.size();
	}
	public void setTitleText(String szTitle){
		this.szTitle = szTitle;
	}
	
	//---------------------------------------------------------------
	
	// ArrayList 의 Data 단위
	public class DownList_Data {
		private String date = "";
		private String total = "0";
		private String seq = "";
		/**
		 * This is the selection flag. It starts false and changes only through setChecked, which
		 * the row tap handler calls.
		 */
		private boolean checked = false;
		public DownList_Data(String data, String total, String seq) {
			this.date = data;
			this.total = total;
			this.seq = seq;
		}
		
		public String getDate(){
			return date;
		}
		public String getTotal(){
			return total;
		}
		public boolean getChecked() {
			return checked;
		}
		public void setChecked(boolean check) {
			this.checked = check;
		}
		public String getSeq(){
			return seq;
		}
	}
	
	// ArrayAdapter
	public class nate_list_popup_ArrayAdapter extends BaseAdapter {
		Context mcontext;

		public nate_list_popup_ArrayAdapter(Context context) {
			this.mcontext = context;
		}

		@Override
		public int getCount() {
			return arList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the DownList_Data, because rows are read
			// from arList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored. tv, tv2 and chk
			// are outer fields overwritten here, so they refer to whichever row was drawn last.
			View view = ((LayoutInflater)mcontext.getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.popup_download_list_item, null);
			tv = (TextView)view.findViewById(R.id.tvItem1);
			tv.setText(arList.get(position).getDate());
			tv2 = (TextView)view.findViewById(R.id.tvItem2);
			tv2.setText(arList.get(position).getTotal());
			chk = (CheckBox)view.findViewById(R.id.ivCheck);
			// The box only displays the flag, and selection changes come from the row tap handler.
			chk.setChecked(arList.get(position).getChecked());
			
			return view;
		}
	}
}
