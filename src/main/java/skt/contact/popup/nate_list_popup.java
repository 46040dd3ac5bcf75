/*
 * Shows a dialog with a title, a cancel button and a plain list of strings that closes when any
 * row is tapped. Callers fill arList with addItem and set the title before the dialog is first
 * shown, because onCreate copies szTitle and fixes the list height at that point from the row
 * count at that moment. A row tap only cancels, and the code records no chosen row.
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

import skt.contact.R;

public class nate_list_popup extends Dialog {
	private nate_list_popup me;
    private LayoutInflater inflater;
    private Context mContext;
    
    /**
     * This list is passed to the adapter as is, so the adapter's items and this list are the same
     * object.
     */
    public ArrayList<String> arList = new ArrayList<String>();
	public String szTitle = "";
	public String szMsg = "";
	public Button btCancel;
	public ListView lvItems;
	public LinearLayout lyItems;

	
	public nate_list_popup(Context context) {
		super(context);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.popup_list );
		
		this.me = this;
		
		TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		tvTitle.setText(szTitle);
		
		this.btCancel = (Button)this.findViewById(R.id.btCancel);
		this.btCancel.setOnClickListener( new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				me.cancel();
			}
		});

		this.lvItems = (ListView)this.findViewById(R.id.lvList);
		nate_list_popup_ArrayAdapter arAdapter = new nate_list_popup_ArrayAdapter(mContext, android.R.layout.simple_list_item_1, arList);
		lvItems.setAdapter(arAdapter);
		lvItems.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				me.cancel();
			}
		});
		
		// The height is computed only once, here. Portrait (rotation 0) with more than 7 rows
		// fixes the list at 600 pixels, and any other rotation with more than 3 rows fixes it at
		// 250. Smaller lists keep the layout's own height. Example: 5 rows in landscape give 250,
		// while 5 rows in portrait leave it unchanged.
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int nOrientation = display.getOrientation();
    	if(nOrientation==0){
			if(arList.size()>7)
			{ 
				ViewGroup.LayoutParams lp = lvItems.getLayoutParams();
				lp.height = 600;
				lvItems.setLayoutParams(lp);
			}
		}else{		
			if(arList.size()>3)
			{
				ViewGroup.LayoutParams lp =lvItems.getLayoutParams();
				lp.height = 250;
				lvItems.setLayoutParams(lp);
			}
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 리스트 아이템 추가
	 * @param szItem
	 */
	public void addItem(String szItem){
		arList.add(szItem);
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
	
	
	
	public class nate_list_popup_ArrayAdapter extends ArrayAdapter<String>{
		private ArrayList<String> items = new ArrayList<String>();
		
		public nate_list_popup_ArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			// A new row is inflated on each call and convertView is ignored, and only the text is
			// set.
			View v = inflater.inflate(R.layout.popup_list_item, null);

			TextView tv = (TextView)v.findViewById(R.id.tvItem);
			tv.setText(items.get(position));
			
			return v;
		}
	}
}
