/*
 * Shows a dialog with a title, two buttons and a list of text rows, each with a check image whose
 * state lives in a checkListItem flag. Callers fill arList through addItem and set the title with
 * setTitleText before the dialog is first shown, since onCreate copies szTitle into the view and
 * binds the list to arList at that point. A row tap or a tap on the check image flips the item's
 * bChecked, and the caller reads the flags back from arList. Both buttons only cancel the dialog.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.ImageViewEx;
import skt.contact.R;

public class nate_check_list_popup extends Dialog {
	private nate_check_list_popup me;
    private LayoutInflater inflater;
    private Context mContext;
    
    /**
     * The adapter built in onCreate holds this same list object, so flags toggled in the dialog
     * can be read here by the caller.
     */
    public ArrayList<checkListItem> arList = new ArrayList<checkListItem>();
	public String szTitle = "";
	public Button btYes;
	public Button btNo;
	public ListView lvItems;
	
	public nate_check_list_popup(Context context) {
		super(context);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.popup_check_list );
		
		this.me = this;
		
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
		this.btNo.setOnClickListener( new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				me.cancel();
			}
		});

		this.lvItems = (ListView)this.findViewById(R.id.lvList);
		// The row resource id given to the base class is not used for drawing, since getView
		// inflates its own row layout.
		final nate_check_list_popup_ArrayAdapter arAdapter = new nate_check_list_popup_ArrayAdapter(mContext, android.R.layout.simple_list_item_1, arList);
		lvItems.setAdapter(arAdapter);
		lvItems.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This changes the stored flag and asks the list to redraw, so the check image is
				// set from the flag on the next getView.
				if(arList.get(position).bChecked){
					arList.get(position).bChecked = false;
				}else{
					arList.get(position).bChecked = true;
				}
				arAdapter.notifyDataSetChanged();
				
			}
		});
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 리스트 아이템 추가
	 * @param szItem
	 */
	public void addItem(String szItem, boolean bCheck){
		arList.add(new checkListItem(szItem, bCheck));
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
	
	
	public class checkListItem{
		public String szMsg;
		public boolean bChecked = false;
		public  ImageViewEx tempView = null;

		checkListItem(String szMsg, boolean bChecked){
			this.szMsg = szMsg;
			this.bChecked = bChecked;
		}
	}
	public class nate_check_list_popup_ArrayAdapter extends ArrayAdapter<checkListItem>{
		private ArrayList<checkListItem> items = new ArrayList<checkListItem>();
		
		public nate_check_list_popup_ArrayAdapter(Context context, int textViewResourceId, ArrayList<checkListItem> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			// A new row view is inflated on every call and convertView is ignored, so each row's
			// listener and image are built fresh from the current flag.
			View v = inflater.inflate(R.layout.popup_check_list_item, null);

			TextView tv = (TextView)v.findViewById(R.id.tvItem);
			tv.setText(items.get(position).szMsg);
			
			ImageViewEx ivCheck = (ImageViewEx)v.findViewById(R.id.ivCheck);
			ivCheck.nPosition = position;
			// Tapping the image flips the flag and repaints only this view, without
			// notifyDataSetChanged. nPosition, set just above, tells the listener which item the
			// view belongs to. Example: tapping the image on row 2 while its flag is false sets it
			// true and shows the selected drawable.
			ivCheck.setOnClickListener( new View.OnClickListener() {
	 			@Override
				public void onClick(View v) {
					int nPos = ((ImageViewEx)v).nPosition;
					if(items.get(nPos).bChecked){
						items.get(nPos).bChecked = false;
						v.setBackgroundResource(R.drawable.common_bt_check_nor);
					}else{
						items.get(nPos).bChecked = true;
						v.setBackgroundResource(R.drawable.common_bt_check_sel);
					}
					
				}
			});
			

			
			
			if(items.get(position).bChecked){
				ivCheck.setBackgroundResource(R.drawable.common_bt_check_sel);
			}else{
				ivCheck.setBackgroundResource(R.drawable.common_bt_check_nor);
			}
				
			// Keeps a reference to the latest image view built for the item, and it is replaced
			// every time the row is redrawn.
			items.get(position).tempView = ivCheck;
			return v;
		}
	}
}
