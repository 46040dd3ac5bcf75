/*
 * Shows a list of service categories with a live search over a large set of name and phone-number
 * entries, all read from numbered string and integer resources. onCreate builds the category rows
 * in m_orders and the full searchable list in allList_orders. The inner adapter then chooses each
 * row's layout from three shared fields: the search text in szTempfindText, bExpand and
 * bLandscape. Row clicks start Life_Category or Life_List with extras, and search rows carry a
 * call button that opens a tel: URI. The search field's watcher is attached lazily from getView,
 * and resourceInit resizes the search bar for the current orientation and writes the last search
 * text back into it.
 */
package skt.contact;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list adapter is swapped between m_orders and find_orders. All mutable state lives in these
 * fields and is shared by the adapter, its click listeners and the text watcher, which all run on
 * the UI thread.
 */
public class Life extends ListActivity {

	/**
	 * Request code used when a group row opens Life_Category.
	 */
	private static final int ADD_LIFE_CATEGORY = 1;
	/**
	 * Request code used when a category row opens Life_List.
	 */
	private static final int ADD_LIFE_LIST = 2;
	
	private Context mContext;
	/**
	 * Scratch reference that the search loop reassigns for each entry it checks.
	 */
	gLife glife;
	
	/**
	 * These hold the toggle button and bar of the most recently built header row, and are
	 * overwritten whenever row 0 is rebuilt.
	 */
	private ImageButton ibOpenClose;
	private LinearLayout lOpenClose;
	
    /**
     * The adapter currently set on the list. The text watcher replaces it with a new instance on
     * every rebuild, and the header listeners notify whichever instance this field holds at click
     * time.
     */
    private gLifeAdapter m_adapter;
    /**
     * Backing list for category mode: index 0 renders as the header row, and which of the
     * remaining resource entries it holds depends on bExpand.
     */
    private ArrayList<gLife> m_orders;
    /**
     * Search results, refilled in allList_orders order. getView reads them whenever szTempfindText
     * is non-empty.
     */
    private ArrayList<gLife> find_orders;
    /**
     * Every searchable name/number pair, appended by allLifeList during onCreate.
     */
    private ArrayList<gLife> allList_orders;
    
    /**
     * Reused for every category-row click; putExtra with the same keys overwrites the values from
     * earlier clicks.
     */
    private Intent gviewIntent;
    /**
     * Reused for every group-row click; each click overwrites the single group-name extra.
     */
    private Intent lviewIntent;
	/**
	 * The last search text applied; empty means category mode. getView checks its length to pick
	 * layouts, and the watcher compares new input against it to skip re-filtering identical text.
	 */
	private String szTempfindText = "";
	
	/**
	 * Selects between the portrait and landscape pixel widths in resourceInit and in the header
	 * row.
	 */
	private boolean bLandscape = false;
	/**
	 * Guards settingEventView so the watcher is registered at most once, even though getView calls
	 * it for every row.
	 */
	private boolean bEventViewSet = false;
	
	String sGroupname = "";
	String sCategoryname = "";
	String sListname = "";
	String sNumber = "";
	String sLife_name = "";
	String sLife_number = "";
	
	/**
	 * list_size, start_name and start_number are scratch values overwritten by each list rebuild.
	 * list_size is a block's entry count from an integer resource, and start_name/start_number are
	 * the block's first string resource IDs.
	 */
	int list_size = 0;
	int start_name = 0;
	int start_number = 0;
    
    /**
     * When false, m_orders holds every lifeSize entry and rows 1 to 6 render as category rows.
     * When true, entries 1 to 6 are left out and every row after the header is a group row. Only
     * the header row's four click listeners change it.
     */
    Boolean bExpand = false;
    
	/**
	 * The order of these steps matters. setContentView must run before setScene, because
	 * resourceInit looks up views in the inflated layout. The watcher is not attached yet, so the
	 * setText inside resourceInit triggers no rebuild.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life);

		setScene(getResources().getConfiguration());
		
		mContext = this;
		gviewIntent = new Intent(mContext, Life_List.class);	//Life_List 클래스를 intent에 연결
		lviewIntent = new Intent(mContext, Life_Category.class);	//Life_Category 클래스를 intent에 연결
		
		m_orders = new ArrayList<gLife>();
		find_orders = new ArrayList<gLife>();
		allList_orders = new ArrayList<gLife>();
		  	        
		// Names are fetched as life1, life1+1, and so on, by adding i to the resource ID, so these
		// string IDs must be consecutive. With a lifeSize of 10, ten entries are added and entry 0
		// becomes the header row.
		list_size = getResources().getInteger(R.integer.lifeSize);
		start_name = R.string.life1;
		
		sLife_name  = new String();
		sLife_number = new String();
		
		//인기업종 그룹 관련 
	    for(int i = 0; i < list_size ; i++) {
	    
	    	sLife_name = getResources().getString(start_name + i);
	    	// Category entries carry an empty number.
	    	sLife_number = "";
	        m_orders.add(new gLife(sLife_name, sLife_number));
	   
	    }
		
		szTempfindText = ""; 
					
		// The layout ID given here never builds a row, because getView inflates its own layouts
		// and does not call the superclass.
		m_adapter = new gLifeAdapter(this, R.layout.row_life_group, m_orders);
		setListAdapter(m_adapter);
		
		// Fills the search source list only; the visible list stays on m_orders until text is
		// typed.
		allLifeList();
		
	}
	
	/**
	 * Recomputes bLandscape from the current configuration and reapplies the search-bar sizes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			bLandscape = true;
		}else {
			bLandscape = false;
		}
		
		// resourceInit writes szTempfindText back into the field, which fires the watcher once it
		// is attached. Empty text rebuilds m_orders and installs a new adapter; unchanged
		// non-empty text is skipped.
		resourceInit();
	}
	
	/**
	 * Any orientation other than portrait or landscape leaves bLandscape as it was, and the search
	 * bar is still resized with the old flag.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
				
		setScene(newConfig);
		
	}
	
	/**
	 * Inflates a fresh view for every row, ignoring convertView, and derives the layout from
	 * shared activity state rather than from the row data alone.
	 */
	private class gLifeAdapter extends ArrayAdapter<gLife> {

		/**
		 * The same list object the adapter was built with, either m_orders or find_orders.
		 * Clearing and refilling m_orders therefore changes what an adapter built on it shows.
		 */
		private ArrayList<gLife> items;

		public gLifeAdapter(Context context, int textViewResourceId, ArrayList<gLife> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		/**
		 * Decision order: a non-empty search text wins. Otherwise, with bExpand true, position 0
		 * is the header and every other position is a group row. With bExpand false, position 0 is
		 * the header, positions 1 to 6 are category rows and the rest are group rows.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
			final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// In search mode this comes from find_orders, since the adapter in use was built on
			// find_orders.
			final gLife l = items.get(position);
			Log.e("getView","....szTempfindText.length():"+szTempfindText.length());	
			Log.e("getView","....bExpand:"+bExpand);
			
			// Search rows show a name, a number and a call button; the row itself gets no click
			// listener.
			if(szTempfindText.length() > 0) {		//실시간 검색일 때 
				v = vi.inflate(R.layout.row_life_list, null);  
				
				TextView tvname = (TextView) v.findViewById(R.id.list_name);
				// Reads find_orders directly rather than items; while searching, both refer to the
				// same list.
				tvname.setText(find_orders.get(position).getName());	// 이름 set
				
				TextView tvphone = (TextView) v.findViewById(R.id.list_phone);
				tvphone.setText(find_orders.get(position).getNumber());	// 전화번호 set
								  						
				ImageViewEx ivCall = (ImageViewEx) v.findViewById(R.id.ivCall);
			    // Stores the row index on the view, so the click handler finds the entry from the
			    // view it receives.
			    ivCall.setPosition(position); 													//이미지 뷰의 position을 set해준다.	

			    ivCall.setOnClickListener(new View.OnClickListener() {					//list 항목의 call 버튼을 눌렀을 경우
				      public void onClick(View v) {
				    	// An ACTION_VIEW intent on a tel: URI opens the dialer with the number
				    	// filled in; it does not place the call itself.
				    	Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", items.get(((ImageViewEx) v).getPosition()).getNumber(), null));
		        		startActivity(viewIntent);																						  				
				      }
			    });
			    															 
			}else {
				
				// Expanded state: there are no category rows here, only the header and group rows.
				if(bExpand == true) {		//전체펴기일 때 
					Log.e("getView","...if (bExpand == true)....position:"+position);
					
					if(position == 0) {		//전체펴기 그룹 
						v = vi.inflate(R.layout.row_life_f_group, null);
						
						LinearLayout fgroupl = (LinearLayout) v.findViewById(R.id.fgroupLinearLayout);		//전체 필터 그룹부분 
						final ViewGroup.LayoutParams fgrouplLyparam = fgroupl.getLayoutParams();
						
						// Fixed pixel widths for the header row, chosen by the orientation flag.
						if(bLandscape == false){
							fgrouplLyparam.width = 405;
						}
						else{													
							fgrouplLyparam.width = 725;
						}		
						
						ibOpenClose = (ImageButton) v.findViewById(R.id.openclose_group);	//전체펴기 그룹부분
						// The expanded state shows the close-group drawable; the collapsed branch
						// below shows the open-group one.
						ibOpenClose.setBackgroundResource(R.drawable.contact_nateon_closegroup);
						ibOpenClose.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {		//그룹전체펴기 버튼 
									
								// Collapses the list: m_orders is refilled with all lifeSize
								// entries, exactly as onCreate builds it, and bExpand is cleared
								// so positions 1 to 6 become category rows again.
								m_orders.clear();
								
								list_size = getResources().getInteger(R.integer.lifeSize);
								start_name = R.string.life1;
								
								sLife_name  = new String();
								sLife_number = new String();
								
								//인기업종 그룹 관련 
							    for(int i = 0; i < list_size ; i++) {
							    
							    	sLife_name = getResources().getString(start_name + i);
							    	sLife_number = "";
							        m_orders.add(new gLife(sLife_name, sLife_number));
							   
							    }
								
								// Makes the list drop its current rows and request them again from
								// m_orders.
								m_adapter.notifyDataSetInvalidated();
								bExpand = false;
							}
						});
						
						// Clicking anywhere on the header bar does the same as the toggle button.
						lOpenClose = (LinearLayout) v.findViewById(R.id.life_f_group_listbar);	//전체펴기 부분
						lOpenClose.setOnClickListener(new View.OnClickListener() {
						
						
							public void onClick(View v) {  //전체 펴기 그룹부분
									m_orders.clear();
								
								list_size = getResources().getInteger(R.integer.lifeSize);
								start_name = R.string.life1;
								
								sLife_name  = new String();
								sLife_number = new String();
								
							    for(int i = 0; i < list_size ; i++) {
							    
							    	sLife_name = getResources().getString(start_name + i);
							    	sLife_number = "";						    
							        m_orders.add(new gLife(sLife_name, sLife_number));
							   
							    }		
								
								m_adapter.notifyDataSetInvalidated();
								bExpand = false;
							}
						});
						
											
					}else{	//실제 그룹 	
				
						// The captured l is this row's entry, so the extra carries the clicked
						// group's name into Life_Category.
						v = vi.inflate(R.layout.row_life_group, null);					
						LinearLayout life_group_listbar = (LinearLayout) v.findViewById(R.id.life_group_listbar); 			//하나의 업종			    
			    		life_group_listbar.setOnClickListener(new View.OnClickListener() {
						
			    			public void onClick(View v) {  //업종 1줄 부분 클릭시
			    				lviewIntent.putExtra("_Life_Group_Name", l.getName());
			    				startActivityForResult(lviewIntent, ADD_LIFE_CATEGORY);// Category로 다시  intent				    				
			    			}
			    		});
					}
			    						    		
				}else{		//전체펴기가 아닐 때 
					
					// Collapsed state: the header offers expansion.
					if (position == 0) {	
						
						v = vi.inflate(R.layout.row_life_f_group, null);
						
						LinearLayout fgroupl = (LinearLayout) v.findViewById(R.id.fgroupLinearLayout);		//전체 필터 그룹부분 
						final ViewGroup.LayoutParams fgrouplLyparam = fgroupl.getLayoutParams();
						
						if(bLandscape == false){
							fgrouplLyparam.width = 405;
						}
						else{													
							fgrouplLyparam.width = 725;
						}		
						
						ibOpenClose = (ImageButton) v.findViewById(R.id.openclose_group);	//전체펴기 그룹부분
						ibOpenClose.setBackgroundResource(R.drawable.contact_nateon_opengroup);
						ibOpenClose.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {		//그룹전체펴기 버튼 
									
								// Expands the list by refilling m_orders without resource entries
								// 1 to 6, then setting bExpand. With a lifeSize of 10, the list
								// shrinks from 10 rows to 4: entries 0, 7, 8 and 9.
								m_orders.clear();
								
								list_size = getResources().getInteger(R.integer.lifeSize);
								start_name = R.string.life1;
								
								sLife_name  = new String();
								sLife_number = new String();
								
								//인기업종 그룹 관련 
							    for(int i = 0; i < list_size ; i++) {
							    
							    	sLife_name = getResources().getString(start_name + i);
							    	sLife_number = "";	
							    	
							    	// The if-branch is empty on purpose, so indices 1 to 6 are
							    	// skipped and all other indices are added.
							    	if((i == 1)||(i == 2)||(i == 3)||(i == 4)||(i == 5)||(i == 6));
							    	else{
							    		m_orders.add(new gLife(sLife_name, sLife_number));
							    	}
							   
							    }
								
								// After this, positions map differently. Position 1 now holds
								// resource entry 7, which the expanded branch renders as a group
								// row.
								m_adapter.notifyDataSetInvalidated();
								bExpand = true;
							}
						});
						
						lOpenClose = (LinearLayout) v.findViewById(R.id.life_f_group_listbar);	//전체펴기 부분
						lOpenClose.setOnClickListener(new View.OnClickListener() {
						
						
							public void onClick(View v) {  //전체 펴기 그룹부분
								m_orders.clear();
								
								list_size = getResources().getInteger(R.integer.lifeSize);
								start_name = R.string.life1;
								
								sLife_name  = new String();
								sLife_number = new String();
								
							    for(int i = 0; i < list_size ; i++) {
							    
							    	sLife_name = getResources().getString(start_name + i);
							    	sLife_number = "";
							    	
							    	if((i == 1)||(i == 2)||(i == 3)||(i == 4)||(i == 5)||(i == 6));
							    	else{
							    		m_orders.add(new gLife(sLife_name, sLife_number));
							    	}		
								}
							    
								
								m_adapter.notifyDataSetInvalidated();
								bExpand = true;
							}
						});
						
						
					}else if((position !=1) && (position !=2) && (position !=3) && (position !=4) && (position !=5) && (position !=6)) {
						// Positions other than 0 to 6 are group rows and open Life_Category like
						// the expanded branch does.
						v = vi.inflate(R.layout.row_life_group, null);
						
						LinearLayout life_group_listbar = (LinearLayout) v.findViewById(R.id.life_group_listbar); 			//하나의 업종			    
				    
						life_group_listbar.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {  //업종 1줄 부분 클릭시				    				
								lviewIntent.putExtra("_Life_Group_Name", l.getName());
				    		  
								startActivityForResult(lviewIntent, ADD_LIFE_CATEGORY);
							}
						});
										  
					}else{	//인기업종 Category 	
						
						// Positions 1 to 6 in the collapsed state are category rows that open
						// Life_List directly, skipping Life_Category.
						v = vi.inflate(R.layout.row_life_f_category, null);					
						LinearLayout life_listbar = (LinearLayout) v.findViewById(R.id.life_listbar); 				//하나의 list 항목			    
					    
						life_listbar.setOnClickListener(new View.OnClickListener() {
						
							public void onClick(View v) {  //분야 1줄 부분 클릭시	    				
								// The group-name extra is the fixed literal, not a row value; only
								// the category name comes from the clicked entry.
								gviewIntent.putExtra("_Life_Group_Name", "인기업종");
								gviewIntent.putExtra("_Life_Category_Name", l.getName());
								startActivityForResult(gviewIntent, ADD_LIFE_LIST); //Life_List 로 intent
								
							}
						});
					}
				}
	
				// Non-search rows get their name here, after the layout is chosen. The null check
				// skips any layout without a list_name view.
				if (l != null) {

					TextView tvName = (TextView) v.findViewById(R.id.list_name);
						if (tvName != null) {
							tvName.setText(l.getName());
						}
				}
			}
			// Runs for every row, but the bEventViewSet guard attaches the watcher only on the
			// first call.
			settingEventView();
			return v;
		}
	}
	
	/**
	 * A name/number pair that is never changed after construction; category entries use an empty
	 * number.
	 */
	private class gLife {
		private String Name;
		private String Number;

		public gLife(String _Name, String _Number) {
			Name = _Name;
			Number = _Number;
		}

		public String getName() {
			return Name;
		}
		
		public String getNumber() {
			return Number;
		}
	}
			
	/**
	 * Empty input rebuilds m_orders from lifeSize, honouring bExpand, and installs a new adapter
	 * on it. Non-empty input that differs from the last applied text filters allList_orders into
	 * find_orders and installs a new adapter on that list.
	 */
	private void settingEventView() {
		if (bEventViewSet) return;
		bEventViewSet = true;
		EditText etfind = (EditText) findViewById(R.id.etfind);
		
		etfind.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void onTextChanged(CharSequence inputed, int start, int before, int count) {
				String szTemp = inputed.toString();
								
				// szTempfindText is reset before the new adapter is installed, so getView sees
				// category mode when it redraws.
				if(szTemp.equals("")){
				
					m_orders.clear();
					
					szTempfindText = szTemp; 
								
					list_size = getResources().getInteger(R.integer.lifeSize);
					start_name = R.string.life1;
					
					//인기업종 그룹 관련 
				    for(int i = 0; i < list_size ; i++) {
				    
				    	sLife_name = getResources().getString(start_name + i);
				    	sLife_number = "";
				    	
				    	// Same skip rule as the header's expand listeners, so clearing the search
				    	// keeps the current expanded or collapsed shape.
				    	if(bExpand == true){  //전체 펴기 일때 
				    		if( (i == 1)||(i == 2)||(i == 3)||(i == 4)||(i == 5)||(i == 6));
				    		else{ 
				    			m_orders.add(new gLife(sLife_name, sLife_number));
				    		}
				    	}
				    	else{  //전체 펴기 일때가 아닐 때 
				    		 m_orders.add(new gLife(sLife_name, sLife_number));
				    	} 
				    }
				    
					// m_adapter again wraps m_orders, so the header listeners notify the adapter
					// that is actually displayed.
					m_adapter = new gLifeAdapter(mContext, R.layout.row_life_list, m_orders);
					setListAdapter(m_adapter);

					m_adapter.notifyDataSetChanged();					
				}else{					
					// Avoids refiltering when the same text arrives again, for example when
					// resourceInit writes it back on resume.
					if(!szTempfindText.equals(szTemp)) {
						szTempfindText = szTemp;
		
						// Results are recomputed from scratch for each new text rather than
						// narrowed from the previous results.
						if(find_orders != null)	find_orders.clear();
						
						int ncount = 0;
					
						//리스트 검색관련
						for(int i=0; i < allList_orders.size(); i++) {
		    		
							glife = (gLife) allList_orders.get(i);
		    		
							String strTmpName = glife.getName();
							String strTmpNum = glife.getNumber();
		    						    		
		    				// The match test is delegated to CompareData.compare, which receives
		    				// the entry's name and number, the full input and the count of
		    				// characters just inserted.
		    				if(CompareData.compare(strTmpName, strTmpNum, inputed, count)){
		    					// ncount always equals find_orders' current size, so this inserts
		    					// at the end and preserves the source order.
		    					find_orders.add(ncount, glife);
		    					ncount++;
		    				}
						}
						
						// A new adapter on find_orders makes getView take the search branch,
						// because szTempfindText is already non-empty.
						m_adapter = new gLifeAdapter(mContext, R.layout.row_life_list, find_orders);
						setListAdapter(m_adapter);
						m_adapter.notifyDataSetChanged();
					}			 									
				}
			}
		});
	}
	
	/**
	 * Appends to allList_orders without clearing it, so a second call would add every entry again.
	 * Every block follows one pattern: an integer resource gives the count n, and names and
	 * numbers are read from two runs of n consecutive string IDs. Blocks are appended in the order
	 * written, and search results keep that order.
	 */
	private ArrayList<gLife> allLifeList() {			
		sLife_name  = new String();
		sLife_number = new String();

		// Example: with an emergencySize of 3, names come from emergency1 to emergency1+2 and
		// numbers from emergencyNum1 to emergencyNum1+2, pairing the i-th name with the i-th
		// number to make three entries.
		list_size = getResources().getInteger(R.integer.emergencySize);
		start_name = R.string.emergency1;
		start_number = R.string.emergencyNum1;
		
		int i;
		
		//긴급전화 
	    for(i = 0; i < list_size ; i++) {
	    
	    	sLife_name = getResources().getString(start_name + i);
	    	sLife_number = getResources().getString(start_number + i);
	        allList_orders.add(new gLife(sLife_name, sLife_number));
	    }
		
	    // A count of 0 adds nothing for that block. A count beyond the run of IDs reads whatever
	    // string follows, or throws Resources.NotFoundException when no resource has that ID.
	    list_size = getResources().getInteger(R.integer.bongsaSize);
		start_name = R.string.bongsa1;
		start_number = R.string.bongsaNum1;
		
	    for(i = 0; i < list_size ; i++) {
	    
	    	sLife_name = getResources().getString(start_name + i);
	    	sLife_number = getResources().getString(start_number + i);
	        allList_orders.add(new gLife(sLife_name, sLife_number));
	    }
	    	
		//가전 관련(서비스)
		list_size = getResources().getInteger(R.integer.serviceSize);
		// Like every block, this reuses the shared start_name and start_number fields, so after
		// allLifeList they hold the last block's values.
		start_name = R.string.service1;
		start_number = R.string.serviceNum1;

		for (i = 0; i < list_size; i++) {

			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//음식 관련.(배달) pizza
        list_size = getResources().getInteger(R.integer.pizzaSize);
		start_name = R.string.pizza1;
		start_number = R.string.pizzaNum1;
	
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//음식 관련.(배달) burger
        list_size = getResources().getInteger(R.integer.burgerSize);
		start_name = R.string.burger1;
		start_number = R.string.burgerNum1;
        
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//음식 관련.(배달) chicken
        list_size = getResources().getInteger(R.integer.chickenSize);
		start_name = R.string.chicken1;
		start_number = R.string.chickenNum1;
        
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//음식 관련.(요식) restaurant
        list_size = getResources().getInteger(R.integer.restaurantSize);
		start_name = R.string.restaurant1;
		start_number = R.string.restaurantNum1;
      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//음식 관련.(요식) bossam
        list_size = getResources().getInteger(R.integer.bossamSize);
        start_name = R.string.bossam1;
        start_number = R.string.bossamNum1;
		
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}    

	    //음식 관련.(요식) coffe
	    list_size = getResources().getInteger(R.integer.coffeSize);
		start_name = R.string.coffe1;
		start_number = R.string.coffeNum1;		
			
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

	    list_size = getResources().getInteger(R.integer.texiSize);
		start_name = R.string.texi1;
		start_number = R.string.texiNum1;
		
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
	    list_size = getResources().getInteger(R.integer.DriveSize);
		start_name = R.string.Drive1;
		start_number = R.string.DriveNum1;
			
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		list_size = getResources().getInteger(R.integer.rentSize);
        start_name = R.string.rent1;
        start_number = R.string.rentNum1;
      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		list_size = getResources().getInteger(R.integer.takbaeSize);
        start_name = R.string.takbae1;
        start_number = R.string.takbaeNum1;
      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

	    //레져 관련(골프) golf
	    list_size = getResources().getInteger(R.integer.golfSize);
		start_name = R.string.golf1;
		start_number = R.string.golfNum1;
			
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

	    //레져 관련(낚시) fishing
	    list_size = getResources().getInteger(R.integer.fishingSize);
		start_name = R.string.fishing1;
		start_number = R.string.fishingNum1;
			
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		list_size = getResources().getInteger(R.integer.asSize);
		start_name = R.string.as1;
		start_number = R.string.asNum1;
		
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//레져 관련(문화생활) curture
		list_size = getResources().getInteger(R.integer.curtureSize);
		start_name = R.string.curture1;
		start_number = R.string.curtureNum1;
		
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//레져 관련(여행) trip
		list_size = getResources().getInteger(R.integer.tripSize);
		start_name = R.string.trip1;
		start_number = R.string.tripNum1;
		
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		list_size = getResources().getInteger(R.integer.flowerSize);
		start_name = R.string.flower1;
		start_number = R.string.flowerNum1;
		
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//사무/문구 관련 office.
		list_size = getResources().getInteger(R.integer.officeSize);
        start_name = R.string.office1;
        start_number = R.string.officeNum1;
      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//사무/문구 관련 bookStore.
		list_size = getResources().getInteger(R.integer.bookStoreSize);
        start_name = R.string.bookStore1;
        start_number = R.string.bookStoreNum1;
      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		list_size = getResources().getInteger(R.integer.regionSize);
		start_name = R.string.region1;
		start_number = R.string.regionNum1;
	      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		list_size = getResources().getInteger(R.integer.courthouseSize);
		start_name = R.string.courthouse1;
		start_number = R.string.courthouseNum1;
	      
		for (i = 0; i < list_size; i++) {
		  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
	    list_size = getResources().getInteger(R.integer.taxOfficeSize);
		start_name = R.string.taxOffice1;
		start_number = R.string.taxOfficeNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
				
		list_size = getResources().getInteger(R.integer.healthSize);
		start_name = R.string.health1;
		start_number = R.string.healthNum1;
		      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
			
		//금융 관련 bank.
		list_size = getResources().getInteger(R.integer.bankSize);
		start_name = R.string.bank1;
		start_number = R.string.bankNum1;
		      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//금융 관련 Securities.
		list_size = getResources().getInteger(R.integer.SecuritiesSize);
		start_name = R.string.Securities1;
		start_number = R.string.SecuritiesNum1;
		      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//금융 관련 insurance.
		list_size = getResources().getInteger(R.integer.insuranceSize);
		start_name = R.string.insurance1;
		start_number = R.string.insuranceNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
	
		//신용카드 관련 card.
		list_size = getResources().getInteger(R.integer.cardSize);
		start_name = R.string.card1;
		start_number = R.string.cardNum1;
		      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		list_size = getResources().getInteger(R.integer.hotelSize);
		start_name = R.string.hotel1;
		start_number = R.string.hotelNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		list_size = getResources().getInteger(R.integer.condoSize);
		start_name = R.string.condo1;
		start_number = R.string.condoNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		list_size = getResources().getInteger(R.integer.departmentSize);
		start_name = R.string.department1;
		start_number = R.string.departmentNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		list_size = getResources().getInteger(R.integer.DiscountSize);
		start_name = R.string.Discount1;
		start_number = R.string.DiscountNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		list_size = getResources().getInteger(R.integer.homeShopSize);
		start_name = R.string.homeShop1;
		start_number = R.string.homeShopNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		list_size = getResources().getInteger(R.integer.hospitaSize);
		start_name = R.string.hospita1;
		start_number = R.string.hospitaNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//교통 관련 airline.
		list_size = getResources().getInteger(R.integer.airlineSize);
		start_name = R.string.airline1;
		start_number = R.string.airlineNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//교통 관련 bus.
		list_size = getResources().getInteger(R.integer.busSize);
		start_name = R.string.bus1;
		start_number = R.string.busNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
			
		//교통 관련 rail.
		list_size = getResources().getInteger(R.integer.railSize);
		start_name = R.string.rail1;
		start_number = R.string.railNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//교육/공공/기관/정부 univ.
		list_size = getResources().getInteger(R.integer.univSize);
		start_name = R.string.univ1;
		start_number = R.string.univNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//교육/공공/기관/정부 broadcast.
		list_size = getResources().getInteger(R.integer.broadcastSize);
		start_name = R.string.broadcast1;
		start_number = R.string.broadcastNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//교육/공공/기관/정부 newspaper.
		list_size = getResources().getInteger(R.integer.newspaperSize);
		start_name = R.string.newspaper1;
		start_number = R.string.newspaperNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
			
		//교육/공공/기관/정부 Magazine.
		list_size = getResources().getInteger(R.integer.MagazineSize);
		start_name = R.string.Magazine1;
		start_number = R.string.MagazineNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
		
		//교육/공공/기관/정부 stadium.
		list_size = getResources().getInteger(R.integer.stadiumSize);
		start_name = R.string.stadium1;
		start_number = R.string.stadiumNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//교육/공공/기관/정부 museum.
		list_size = getResources().getInteger(R.integer.museumSize);
		start_name = R.string.museum1;
		start_number = R.string.museumNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}

		//교육/공공/기관/정부 info.
		list_size = getResources().getInteger(R.integer.infoSize);
		start_name = R.string.info1;
		start_number = R.string.infoNum1;
			      
		for (i = 0; i < list_size; i++) {
			  
			sLife_name = getResources().getString(start_name + i);
			sLife_number = getResources().getString(start_number + i);
			allList_orders.add(new gLife(sLife_name, sLife_number));
		}
			 
		// Returns the field's own list object, not a copy.
		return allList_orders;
	}
		
	/**
	 * Only updates the flag for portrait or landscape, then resizes the search bar whether or not
	 * the flag changed.
	 */
	private void setScene(Configuration newConfig) {
		if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){ 
			bLandscape = false;
		}else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			bLandscape = true;
		}

		resourceInit();
	}

	/**
	 * Looks up views in the activity layout, so it needs setContentView to have run first. Both
	 * orientations use heights of 82 and 60 pixels; only the widths differ.
	 */
	private void resourceInit() {
		LinearLayout findoutl = (LinearLayout) findViewById(R.id.findoutLinearLayout);
		final ViewGroup.LayoutParams findoutlLyparam = findoutl.getLayoutParams();
		LinearLayout findinl = (LinearLayout) findViewById(R.id.findinLinearLayout);
		final ViewGroup.LayoutParams findinlLyparam = findinl.getLayoutParams();
		EditText etfind = (EditText) findViewById(R.id.etfind);
		final ViewGroup.LayoutParams etfindLyparam = etfind.getLayoutParams();
		// Once the watcher is attached, this setText fires it: empty text rebuilds the category
		// list, and unchanged non-empty text is skipped.
		etfind.setText(szTempfindText);

		// Portrait widths: 480 for the outer bar, 450 for the inner bar and 405 for the text
		// field. Landscape uses 800, 770 and 714 with its own background.
		if(bLandscape==false){
			findinl.setBackgroundResource( R.drawable.contacts_directory_search_searchbar_nor );
			
			findoutlLyparam.height = 82;
			findoutlLyparam.width = 480;
			findinlLyparam.height = 60;
			findinlLyparam.width = 450;
			etfindLyparam.width = 405;
			
		}
		else{
			findinl.setBackgroundResource( R.drawable.contacts_directory_search_searchbar_nor_land );

			findoutlLyparam.height = 82;
			findoutlLyparam.width = 800;
			findinlLyparam.height = 60;	
			findinlLyparam.width = 770;	
			etfindLyparam.width = 714;	

			
		}
		
		// The changed params are assigned back so the views lay out again with the new sizes.
		findoutl.setLayoutParams(findoutlLyparam );
		findinl.setLayoutParams(findinlLyparam );
		etfind.setLayoutParams(etfindLyparam );

	}
}
