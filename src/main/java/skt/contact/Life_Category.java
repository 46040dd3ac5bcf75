/*
 * Lists the entries of one life-information group and opens Life_List for the entry that is
 * tapped. onCreate picks the entries by matching the group name from the intent against four fixed
 * names and reading a counted run of string resources. setScene sizes the title bar for the
 * current orientation and runs again on each configuration change the activity receives.
 */
package skt.contact;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Life_Category extends ListActivity {
	private static final int ADD_LIFE_LIST = 1;
	
	Life life;
	protected Context mContext; 
	private TextView title;
	private boolean bLandscape = false;
	String sGroupname = "";
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.life_category);
	    mContext = this;
	    
	    //Bundle에 넣은 데이터를 빼냄, String 타입의 그룹명 보관(화면 제목에서 라이프생활 부분이 바꿔나갈 String)
	    sGroupname = getIntent().getStringExtra("_Life_Group_Name");
	    
	    title = (TextView)findViewById(R.id.lTitleText);
	    title.setText(sGroupname);
	      
	    // Called after the title text is set, because setScene chooses the portrait title width
	    // from the title's length.
	    setScene(getResources().getConfiguration());
	    
	    ArrayList<Life> m_orders = new ArrayList<Life>();
	    
	    // An empty group name skips this block, and a name that matches none of the four leaves
	    // size at 0, so in both cases the list stays empty.
	    if(!sGroupname.toString().equals("")){
		    int size = 0;
		    int start = 0;
		    if(sGroupname.toString().equals("민원 번호")){
		    	// Each group has a count resource and the resource ID of its first string.
		    	size = getResources().getInteger(R.integer.minwonSize);
		    	start = R.string.minwon1;
		    }
		    else if(sGroupname.toString().equals("음식")){
		    	size = getResources().getInteger(R.integer.foodSize);
		    	start = R.string.food1;
		    }
		    else if(sGroupname.toString().equals("생활 번호")){ 
		    	size = getResources().getInteger(R.integer.lifelistSize);
		    	start = R.string.lifelist1;
		    }
		    else if(sGroupname.toString().equals("주요 기관")){
		    	size = getResources().getInteger(R.integer.MajorInsSize);
		    	start = R.string.MajorIns1;
		    }
		    
		    if(life == null){
		        String sLife = new String();        
		    	
		    	// Reads size strings from IDs start, start+1 and onward, so a group's strings must
		    	// have consecutive resource IDs; with foodSize 3, the IDs food1, food1+1 and
		    	// food1+2 are read.
		    	for(int i = 0; i<size; i++){
		    		sLife = getResources().getString(start+i);
		    		m_orders.add(new Life(sLife));
		    	}
		    }
	    }
	    
	    LifeAdapter m_adapter = new LifeAdapter(this, R.layout.row_life_category, m_orders);
	    setListAdapter(m_adapter);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setScene(newConfig);
	}
	
	private void setScene(Configuration newConfig) {
		
		// 화면 방향에 따라 UI 조절
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bLandscape = false;
		} else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bLandscape = true;
		}
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.lLifecategory);
		ViewGroup.LayoutParams llLyparam = ll.getLayoutParams();
		ImageButton lbt = (ImageButton)findViewById(R.id.lLeftButton); 
		ViewGroup.LayoutParams lbtLyparam = lbt.getLayoutParams();
		
	    title = (TextView)findViewById(R.id.lTitleText);
	    ViewGroup.LayoutParams titleLyparam = title.getLayoutParams(); 
	    
		if (!bLandscape) 
		{
			// Sizes are in pixels: the portrait bar is 480 by 72 and the landscape bar is 800 by
			// 50.
			llLyparam.height = 72;
			llLyparam.width = 480;
			
			lbtLyparam.height = 52;			 
			lbt.setBackgroundResource(R.drawable.common_top_bt_back);
			
			// A title of 10 or more characters, such as a 12-character name, gets the wider
			// 385-pixel field; shorter titles get 290.
			if(title.getText().length() >= 10)
				titleLyparam.width = 385;
			else
				titleLyparam.width = 290;		    
		}
		else {
			llLyparam.height = 50;
			llLyparam.width = 800;
			
			lbtLyparam.height = 37;			
			lbt.setBackgroundResource(R.drawable.common_top_bt_back_land);
			
			titleLyparam.width = 615;
			
		}
		
		// The changed layout params are set back on each view so the new sizes take effect.
		ll.setLayoutParams(llLyparam);
		lbt.setLayoutParams(lbtLyparam);
		title.setLayoutParams(titleLyparam);
		
		//뒤로가기 버튼
 		lbt.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	finish();
	    }});
		 
	}
	
	
	/**
	 * Holds only the display name of one entry.
	 */
	class Life {
		
		private String Name;
		
		public Life (String _Name){
			Name = _Name;			
		}		
		
		public String getName() 
		{
		    return Name;
		}
	}
	
	private class LifeAdapter extends ArrayAdapter<Life> {

		private ArrayList<Life> items;

		public LifeAdapter(Context context, int textViewResourceId, ArrayList<Life> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
					LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.row_life_category, null);
			}

			final Life l = items.get(position);

			if (l != null) {

					TextView tvName = (TextView) v.findViewById(R.id.list_name);
					if (tvName != null) {
						tvName.setText(l.getName());
					}
			}
			
			//lifecategory listbar 클릭시
			LinearLayout life_listbar = (LinearLayout) v.findViewById(R.id.life_listbar);
			// The row's bar takes the click, not the list item, and it sends both the group name
			// and this entry's name to Life_List.
			life_listbar.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {
				    		
		        	//라이프 그룹의 항목을 클릭 했을때 버튼(문자)를 인텐트를 통해 Life_List로 넘김. 
		        	Intent viewIntent = new Intent(mContext, Life_List.class);
		        	
		        	viewIntent.putExtra("_Life_Group_Name", sGroupname.toString());
		        	viewIntent.putExtra("_Life_Category_Name", l.getName());
		        	
		        	startActivityForResult(viewIntent, ADD_LIFE_LIST);
		        	
		    }});

			return v;
		}

	}
	
}
