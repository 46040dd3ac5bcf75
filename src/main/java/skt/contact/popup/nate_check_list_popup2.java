/*
 * Shows a dialog with a title, two buttons and a list of two-line rows, each with a check image.
 * The check state is not kept in the items but in the bCheckPos array, indexed by row, which
 * setDefaultCheckPos presets and the adapter grows and reads in getView. Callers add rows with
 * addItem and set the title before the dialog is first shown. onCreate binds the list and then
 * sizes the list's container by screen orientation, and SetOrientation can redo that sizing on
 * demand. Both buttons only cancel the dialog and row taps do nothing, so only the check image
 * toggles a row.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.ImageViewEx;
import skt.contact.R;

public class nate_check_list_popup2 extends Dialog {
	private nate_check_list_popup2 me;
    private LayoutInflater inflater;
    private Context mContext;
    
	private nate_radio_list_popup_ArrayAdapter arAdapter;

    public ArrayList<radioListItem> arList = new ArrayList<radioListItem>();
	public String szTitle = "";
	public Button btYes;
	public Button btNo;
	public ListView lvItems;
	public LinearLayout lyItems;
	public long nDBID = -1;
	public int nPos = -1;
	/**
	 * Check state by row index. Starts with positions 0 to 14 and grows to the list size when
	 * rows are shown.
	 */
	public boolean bCheckPos[] = new boolean[15];
	public View tempView = null;
	
	
	public nate_check_list_popup2(Context context) {
		super(context);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * Popup 화면 자체를 생성한다.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// The feature request above must come before setContentView, or Android refuses it.
		setContentView( R.layout.popup_check_list );
		
		this.me = this;
		
		for(int i=0;i<15; i++){bCheckPos[0] = false;}
		
		TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		tvTitle.setText(szTitle);
		
		this.btYes = (Button)this.findViewById(R.id.btLeft);
		this.btYes.setOnClickListener( new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				me.cancel();
			}
		});
		this.btNo = (Button)this.findViewById(R.id.btRight);
		// Only the right button's label is replaced, and the left one keeps whatever the layout
		// gives it.
		this.btNo.setText(mContext.getString(R.string.cancel));
		this.btNo.setOnClickListener( new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				me.cancel();
			}
		});

		this.lvItems = (ListView)this.findViewById(R.id.lvList);
		arAdapter = new nate_radio_list_popup_ArrayAdapter(mContext, android.R.layout.simple_list_item_1, arList);
		lvItems.setAdapter(arAdapter);
		lvItems.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		// lyItems must be found before setScreenMode runs, because that method reads its layout
		// parameters.
		this.lyItems = (LinearLayout)this.findViewById(R.id.lyList);
		
		setScreenMode();
		
		super.onCreate(savedInstanceState);
	}
	
	/**
     * Portrait, Landscape mode 를 설정한다
     */
    public void setScreenMode(){
    	// 초기화 부분에서 화면 가로/세로에 따른 변경사항
    	Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	// getOrientation returns the display rotation, and 0 is the unrotated state, which is
    	// treated here as portrait. Portrait with more than 7 rows gets a fixed height of 600
    	// pixels (8 rows gives 600), while 7 or fewer wrap their content. Any other rotation gets
    	// 250 pixels whatever the count.
    	int nOrientation = display.getOrientation();
    	if(nOrientation==0){
			ViewGroup.LayoutParams lp = lyItems.getLayoutParams();
			if(arList.size()>7)
			{
				lp.height = 600;
			}
			else
			{
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			lyItems.setLayoutParams(lp);
		}else{		
			ViewGroup.LayoutParams lp = lyItems.getLayoutParams();
			lp.height = 250;
			lyItems.setLayoutParams(lp);
		}
    }
    
    /**
     * Applies the same sizing as setScreenMode but follows the caller's flag instead of the
     * display. lyItems must already be set, so this can only be called after onCreate.
     */
    public void SetOrientation(boolean isLand){
    	if(!isLand){
			ViewGroup.LayoutParams lp = lyItems.getLayoutParams();
			if(arList.size()>7)
			{
				lp.height = 600;
			}
			else
			{
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			lyItems.setLayoutParams(lp);
		}else{		
			ViewGroup.LayoutParams lp = lyItems.getLayoutParams();
			lp.height = 250;
			lyItems.setLayoutParams(lp);
		}
    }
	
	/**
	 * 리스트 아이템 추가
	 */
	public void addItem(String szItem1, String szItem2){
		arList.add(new radioListItem(szItem1, szItem2));
	}
	/**
	 * 리스트 아이템 전체 삭제
	 */
	public void removeAll(){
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
	/**
	 * nPos must be below the current array length, which is 15 until a row has been drawn, or the
	 * store throws ArrayIndexOutOfBoundsException. Call this before the dialog is shown for the
	 * mark to appear in the first drawing.
	 */
	public void setDefaultCheckPos(int nPos){
		bCheckPos[nPos] = true;
	}
	
	/**
	 * The array only ever grows and never shrinks. Example: 20 rows with a 15-slot array give a
	 * 20-slot array whose first 15 flags are copied and whose last 5 are false.
	 */
	private void ensureCheckCapacity(int nSize){
		if(nSize > bCheckPos.length){
			boolean[] bNew = new boolean[nSize];
			System.arraycopy(bCheckPos, 0, bNew, 0, bCheckPos.length);
			bCheckPos = bNew;
		}
	}
	
	
	public class radioListItem{
		public String szMsg;
		public String szMsg2;
		public ImageViewEx tempView = null;

		radioListItem(String szMsg, String szMsg2){
			this.szMsg = szMsg;
			this.szMsg2 = szMsg2;
		}
	}
	public class nate_radio_list_popup_ArrayAdapter extends ArrayAdapter<radioListItem>{
		private ArrayList<radioListItem> items = new ArrayList<radioListItem>();
		
		public nate_radio_list_popup_ArrayAdapter(Context context, 
				int textViewResourceId, ArrayList<radioListItem> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			// This runs before any bCheckPos lookup so that positions past 14 are in range.
			ensureCheckCapacity(items.size());
			// A recycled row is reused when the list offers one, so the texts, the listener and
			// the image below must all be reset for this position.
			View v = convertView; 
			if (v == null) { 
				v = inflater.inflate(R.layout.popup_check_list_item2, null); 
			} 
		
			TextView tv = (TextView)v.findViewById(R.id.tvItem);
			tv.setText(items.get(position).szMsg);
			TextView tv2 = (TextView)v.findViewById(R.id.tvItem2);
			tv2.setText(items.get(position).szMsg2);
			ImageViewEx ivCheck = (ImageViewEx)v.findViewById(R.id.ivCheck);
			ivCheck.nPosition = position;
			ivCheck.setOnClickListener( new View.OnClickListener() {
	 			@Override
				public void onClick(View v) {
					// The position is read from the clicked view rather than captured, because
					// recycled views get a new nPosition each time they are bound.
					int nPos = ((ImageViewEx)v).nPosition;
					if(bCheckPos[nPos]){
						bCheckPos[nPos] = false;
					}else{
						bCheckPos[nPos] = true;
					}
					// Redrawing the whole list lets getView repaint the image from bCheckPos
					// instead of this handler changing the view.
					arAdapter.notifyDataSetChanged();
				}
			});
			
			
			if(bCheckPos[position]){
				ivCheck.setBackgroundResource(R.drawable.common_bt_check_sel);
			}else{
				ivCheck.setBackgroundResource(R.drawable.common_bt_check_nor);
			}
				
			items.get(position).tempView = ivCheck;
			return v;
		}
	}
}
