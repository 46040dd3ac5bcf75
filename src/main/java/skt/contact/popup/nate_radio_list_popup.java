/*
 * Shows a single-choice list dialog with a title, two buttons and a radio icon on each row, where
 * each row carries one or two lines of text. szTitle and the button style are applied in onCreate,
 * so they are set before the dialog is created. The row style is read each time a row is drawn.
 * Tapping a row stores its index in nCheckPos and redraws the list, so the adapter marks only that
 * row as selected. setScreenMode sizes the list box from the display rotation and relabels the
 * buttons for the confirm/cancel style.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.nateon.ExLinearLayout;
import skt.contact.R;

public class nate_radio_list_popup extends Dialog {

	private Context mContext;
	private LayoutInflater inflater;
	private nate_radio_list_popup_ArrayAdapter arAdapter;
	public Button btYes;
	public Button btNo;
	private nate_radio_list_popup me;
    public ArrayList<radioListItem> arList = new ArrayList<radioListItem>();
    public String szTitle = "";
    public long nDBID = -1L;
    public int nPos = -1;

    /**
     * Index of the selected row; 0 by default, so the first row starts selected. Any value outside
     * 0 to count-1 leaves every radio unselected.
     */
    public int nCheckPos = 0;
    public ListView lvItems;
    public LinearLayout	lyItems;
    
    public View tempView = null;
    public NatePopupButtonStyle eNatePopupButtonStyle = NatePopupButtonStyle.NATE_POPUP_BUTTON_STYLE_YES_NO;
    
    public enum NatePopupButtonStyle
    {
    	/** @def 좌측버튼  : Yes, 우측버튼 : No */
    	NATE_POPUP_BUTTON_STYLE_YES_NO,
        /** @def 좌측버튼  : 확인, 우측버튼 : 취소 */
        NATE_POPUP_BUTTON_STYLE_OK_CANCEL
    }
    
    public NatePopupStyle eNatePopupStyle = NatePopupStyle.NATE_POPUP_STYLE_TWO_ITEMS;

    public enum NatePopupStyle
    {    	
    	/** @def 한줄의 항목 */
    	NATE_POPUP_STYLE_ONE_ITEM,
        /** @def 두줄의 항목 */
        NATE_POPUP_STYLE_TWO_ITEMS
    }
    
	public class radioListItem
	{
		public String szMsg;
		public String szMsg2;
		/**
		 * Holds the check icon from the row most recently built for this item; getView overwrites
		 * it on each redraw.
		 */
		public ImageView tempView = null;
		radioListItem(String szMsg, String szMsg2)
		{ 
		  this.szMsg = szMsg; 
		  this.szMsg2 = szMsg2; 
		}
	}
    
	public nate_radio_list_popup(Context context) {
		super(context);
		mContext = context;		
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.popup_check_list);
		me = this;
		
		// title
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		// The title is copied into the view only here, so a later setTitleText call does not
		// change the shown text.
		tvTitle.setText(szTitle);
		
		// yes button
		btYes = (Button)findViewById(R.id.btLeft);
		btYes.setOnClickListener( new View.OnClickListener() {				
			@Override
			public void onClick(View v) 
			{
				// Both buttons only cancel the dialog; the chosen index stays in nCheckPos.
				me.cancel();
			}
		} );

		
		// no button
		btNo = (Button)findViewById(R.id.btRight);
		btNo.setOnClickListener( new View.OnClickListener() {				
			@Override
			public void onClick(View v) 
			{
				me.cancel();
			}
		} );

		
		// list. listbox
		lvItems = (ListView)findViewById(R.id.lvList);
		arAdapter = new nate_radio_list_popup_ArrayAdapter(mContext, android.R.layout.simple_list_item_1, arList);
		lvItems.setAdapter(arAdapter);
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        }
	    });

		lyItems = (LinearLayout)findViewById(R.id.lyList);
		
		// Runs after lyItems and both buttons are looked up, since setScreenMode touches all
		// three.
		setScreenMode();
		
		super.onCreate(savedInstanceState);
	}	
	
	public void setScreenMode()
	{		
		Display 	display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int			nOrientation;
		
		// Rotation 0 is the display's natural orientation; any other rotation takes the fixed
		// 250-pixel branch.
		nOrientation = display.getOrientation();
		
		if ( nOrientation == 0 ) 
		{
			ViewGroup.LayoutParams 	lp = lyItems.getLayoutParams();
			
			// More than seven items fix the box at 600 pixels. For example, 8 items give 600,
			// while 7 items wrap their content.
			if ( arList.size() > 7 )
				lp.height = 600;
			else
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			lyItems.setLayoutParams(lp);			
		}
		else
		{
			ViewGroup.LayoutParams 	lp = lyItems.getLayoutParams();
			
			lp.height = 250;
			
			lyItems.setLayoutParams(lp);
		}

		if ( eNatePopupButtonStyle == NatePopupButtonStyle.NATE_POPUP_BUTTON_STYLE_OK_CANCEL ) 
		{				
			btYes.setText( mContext.getString(R.string.confirm) );
			btNo.setText( mContext.getString(R.string.cancel) );
		}
	}
	
	/**
	 * Works like setScreenMode(), but takes the rotation from the caller. For rotation 0 it always
	 * wraps content, whatever the item count.
	 */
	public void setScreenMode(int nOrientation)
	{		
		if ( nOrientation == 0 ) 
		{
			ViewGroup.LayoutParams 	lp = lyItems.getLayoutParams();

			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			lyItems.setLayoutParams(lp);			
		}
		else
		{
			ViewGroup.LayoutParams 	lp = lyItems.getLayoutParams();
			
			lp.height = 250;
			
			lyItems.setLayoutParams(lp);
		}

		if ( eNatePopupButtonStyle == NatePopupButtonStyle.NATE_POPUP_BUTTON_STYLE_OK_CANCEL ) 
		{				
			btYes.setText( mContext.getString(R.string.confirm) );
			btNo.setText( mContext.getString(R.string.cancel) );
		}
	}
	
	public void addItem(String szItem1, String szItem2)
    {
		arList.add(new radioListItem(szItem1, szItem2));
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

	public class nate_radio_list_popup_ArrayAdapter extends ArrayAdapter<radioListItem> 
	{
		   private ArrayList<radioListItem> items = new ArrayList<radioListItem>();

		   public nate_radio_list_popup_ArrayAdapter(Context context, int textViewResourceId, ArrayList<radioListItem> objects) 
		   {
		      super(context, textViewResourceId, objects);
		      items = objects;
		   }
		 
		   public View getView(final int position, View convertView, ViewGroup parent) 
		   {
		      View v = inflater.inflate(R.layout.popup_check_list_item, null); 
		      TextView tv = (TextView)v.findViewById(R.id.tvItem);	
		      tv.setText(items.get(position).szMsg);
		      
		      TextView tv2 = (TextView)v.findViewById(R.id.tvItem2);	
		      tv2.setText(items.get(position).szMsg2);
		      
		      // The one-line style hides the second text. It also turns the first text's parent
		      // into a full-width, left-aligned block with 40 pixels of left padding.
		      if (eNatePopupStyle == NatePopupStyle.NATE_POPUP_STYLE_ONE_ITEM) 
		      {
			    	tv2.setVisibility(View.GONE);
		    	
			    	LinearLayout lyItem = (LinearLayout)tv.getParent();
			    	ViewGroup.LayoutParams lp = lyItem.getLayoutParams();
			    	lp.width = ViewGroup.LayoutParams.FILL_PARENT;			  			
			      	
			  		lyItem.setGravity(Gravity.LEFT);
			  		lyItem.setPadding(40, 0, 0, 0);
			  		lyItem.setLayoutParams(lp);
		      }
		      
		      ExLinearLayout lyItem = (ExLinearLayout)v.findViewById(R.id.Ly_Item);
		      final ImageView ivCheck = (ImageView)v.findViewById(R.id.ivCheck);					      		      
		      
		      // The row stores its own position, so the click listener can read it back from the
		      // clicked view instead of relying on the captured variable.
		      lyItem.nPosition = position;
		      
		      lyItem.setOnClickListener( new View.OnClickListener() {				
 					public void onClick(View v) 
					{
						int nPos;

						nPos = ((ExLinearLayout)v).nPosition;

						// Tapping the third row, for example, sets nCheckPos to 2.
						// notifyDataSetChanged then rebuilds every row, so only that row gets the
						// selected radio image.
						nate_radio_list_popup.this.nCheckPos = nPos;

						nate_radio_list_popup.this.arAdapter.notifyDataSetChanged();
					} 
				} );

		      if ( position == nate_radio_list_popup.this.nCheckPos )
		      {
		    	  // The check image is chosen on every rebuild, so the selection shown always
		    	  // follows nCheckPos rather than any earlier row state.
		    	  ivCheck.setBackgroundResource(R.drawable.common_bt_radio_sel);						    	  
		    	            	
		      }
		      else
		      {
		    	  ivCheck.setBackgroundResource(R.drawable.common_bt_radio_nor);					      	            		
		      }
		      
		      items.get(position).tempView = ivCheck;

		      return v;
		   }
		   
	}	
}
