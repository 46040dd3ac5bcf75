/*
 * Shows an untitled menu dialog whose rows come from a string list. The first row gets a top-edge
 * background and the last row a bottom-edge one. onCreate inflates the layout, binds the list
 * through an adapter that shares the same list instance, and sets the menu area height for
 * landscape. A handler darkens a background layout in ten alpha steps per message and then cancels
 * the fade timer. setOrientationMode needs the content view that onCreate sets.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import skt.contact.R;
import skt.contact.SKT_Contact;

public class nate_menu_popup extends Dialog {

	private Context mContext;
	private LayoutInflater inflater;
	private nate_menu_popup_ArrayAdapter arAdapter;
	public Button btYes;
	public Button btNo;
	private nate_menu_popup me;
    /**
     * The adapter is built over this same instance, so addItem and removeAll change what the
     * ListView reads.
     */
    public ArrayList<String> arList = new ArrayList<String>();
    public String szTitle = "";
    public int nCheckPos = 1;
    public ListView lvItems;
    private LinearLayout ly;
    private Handler mHandler;
    private Timer fadeTimer;
    /**
     * Fade steps handled so far; it is raised before drawing, so the first drawn step is 1.
     */
    private int nFadeCount = 0;	
	
	public nate_menu_popup(Context context, int theme) {
		super(context, theme);
		mContext = context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public nate_menu_popup(Context context) {
		super(context);
		mContext = context;		
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.popup_menu);
		me = this;

		
		ly = (LinearLayout)findViewById(R.id.lyoutFade);
	    
		if (   SKT_Contact.isLandMode() == true )
		{
			LinearLayout    lyButton = (LinearLayout)findViewById(R.id.lyoutMenu);
			LinearLayout.LayoutParams    lp = (LinearLayout.LayoutParams)lyButton.getLayoutParams();
			
			lp.height = 70;

			lyButton.setLayoutParams(lp);			
		}
		
		// list. listbox
		lvItems = (ListView)findViewById(R.id.lvList);
		arAdapter = new nate_menu_popup_ArrayAdapter(mContext, android.R.layout.simple_list_item_1, arList);
		lvItems.setAdapter(arAdapter);
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        }
	    });

		
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{			
				// Each message advances the fade by one step; the eleventh message stops the timer
				// instead of drawing.
				nFadeCount += 1;
				
				if ( nFadeCount > 10 )
				{
					fadeTimer.cancel();
				} 
				else
				{
					int nFadeColor = 0x12000000;
					
					// Only the alpha byte grows, e.g. step 3 gives 0x36000000 and step 10 gives
					// 0xB4000000; from step 8 the product wraps negative as an int, but its bits
					// are still that ARGB black.
					nFadeColor *= nFadeCount;
									    	
					ly.setBackgroundColor(nFadeColor);
				    ly.invalidate();				  
				}  	
				
				super.handleMessage(msg);	
			}		
		}; 	 	
		
		super.onCreate(savedInstanceState);
	}	
	
	public void addItem(String szItem1)
    {
		arList.add(szItem1);
    }
    
    
    public void removeAll()
    {
    	arList.clear();
    }

    public int getCount()
    {
    	return arList.size();
    }
    
    public void setTitleText(String szTitle)
    {
        this.szTitle = szTitle;
    }
    
    public void setDefaultCheckPos(int nPos)
    {
        nCheckPos = nPos;
    }

	public class nate_menu_popup_ArrayAdapter extends ArrayAdapter<String> 
	{
		   private ArrayList<String> items = new ArrayList<String>();
		 
		   public nate_menu_popup_ArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) 
		   {
		      super(context, textViewResourceId, objects);
		      items = objects;
		   }
		 
		   public View getView(final int position, View convertView, ViewGroup parent) 
		   {
		      // A new row is inflated on every call, without convertView, and filled from the
		      // shared list.
		      View v = inflater.inflate(R.layout.popup_menu_item, null); 
		      TextView tv = (TextView)v.findViewById(R.id.tvText);	
		      tv.setText(items.get(position));
		      
				// With a single item, position 0 is also the last position, and the else-if
				// applies only the top background.
				if ( position == 0 )
				{
					LinearLayout lyItem = (LinearLayout)v.findViewById(R.id.lyItem);
					lyItem.setBackgroundResource(R.drawable.common_menu_popup_top);						
				}
				else if ( position == items.size()-1 )
				{
					LinearLayout lyItem = (LinearLayout)v.findViewById(R.id.lyItem);
					lyItem.setBackgroundResource(R.drawable.common_menu_popup_bottom);						
				}				
		 
		      return v;
		   }

	}
	
	/**
	 * Uses findViewById, so it only works after onCreate has set the content view; heights are
	 * pixels, 70 in landscape and 82 otherwise.
	 */
	public void setOrientationMode(boolean isLand){
		LinearLayout    lyButton = (LinearLayout)findViewById(R.id.lyoutMenu);
		LinearLayout.LayoutParams    lp = (LinearLayout.LayoutParams)lyButton.getLayoutParams();
		if(isLand)
			lp.height = 70;
		else
			lp.height = 82;
		lyButton.setLayoutParams(lp);			
	}
	
}
