/*
 * Shows a phone directory for one group and category named in the launching intent, lets the user
 * filter it by typing, and starts a call from any row. onCreate turns the two names into an entry
 * count and two starting string-resource IDs. It loads that many name/number pairs into m_orders
 * and binds them through LifeAdapter. setScene runs on creation, on resume and on configuration
 * change; it re-inflates the layout and sizes the header and search bar for the current
 * orientation. Each bound row hands its number to PublicAPI.RunAudioCall when tapped. The search
 * field's watcher, attached when a row is first bound, rebuilds or filters the list and swaps in a
 * new adapter, reusing list_size, start_name and start_number from onCreate.
 */
package skt.contact;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.util.PublicAPI;

public class Life_List extends ListActivity {
	
	/**
	 * Matches for the current search text. It is cleared and refilled for each new query and
	 * handed to a fresh adapter, so the adapter on screen holds this same list.
	 */
	private ArrayList<Life> find_orders;
	/**
	 * The search field, looked up again on every row binding so its listeners are always set on
	 * the field in the current layout.
	 */
	private EditText etfind;
	/**
	 * The search field that already has the text watcher, so one EditText never gets two. After
	 * setScene re-inflates the layout, the new EditText differs from this one and gets its own
	 * watcher.
	 */
	private EditText watchedFind;
	/**
	 * Full entry list for the category, built from resources. Filtering reads it but never changes
	 * it, and it is refilled only when the search text becomes empty.
	 */
	private ArrayList<Life> m_orders;
	
	private LifeAdapter m_adapter;
	/**
	 * Scratch slot holding the entry being checked during filtering.
	 */
	Life life;
	/**
	 * Last search text acted on; a change event carrying the same text again is ignored.
	 */
	private String	szTempfindText = "";
	private TextView title;
	/**
	 * True in landscape; resourceInit and getView read it to pick pixel sizes. It keeps its old
	 * value if the orientation is neither portrait nor landscape.
	 */
	private boolean	bLandscape = false;
	private Context mContext;
	/**
	 * Used by each row's call button to place the call.
	 */
	private PublicAPI commAPI;
	
	String sGroupname = "";
	String sCategoryname = "";
	String sListname = "";
	String sNumber = "";
	String sLife_name = "";
	String sLife_number = "";
	/**
	 * Entry count of the chosen category and the resource IDs of its first name and first number.
	 * All three stay 0 when the names match no known category, and the list is then empty.
	 */
	int list_size = 0;
	int start_name = 0;
	int start_number = 0;
	
	/**
	 * Reads the group and category from the intent, picks the matching resource range, fills
	 * m_orders and attaches the adapter. Both extras must be present, because getStringExtra
	 * returns null for an absent key and the equals checks below call methods on these values.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        find_orders = new ArrayList<Life>();
        // Kept so the anonymous listeners in the adapter can pass the activity as a Context.
        mContext = this;
        commAPI = new PublicAPI();
        
        Intent intent = getIntent();
        sGroupname= intent.getStringExtra("_Life_Group_Name");
        sCategoryname = intent.getStringExtra("_Life_Category_Name");
        
        // The content view is built before the list is filled, so the title and search bar exist;
        // the adapter is attached only at the end of this method.
        setScene(getResources().getConfiguration());
        
        m_orders = new ArrayList<Life>();
        // An empty group name skips every lookup, leaving m_orders empty and the list blank.
        if((!sGroupname.toString().equals("")))
        {
        	// Each group has its own chain of category names. A category listed under several
        	// groups, such as taxi or pizza, maps to the same resource range in each of them.
        	if(sGroupname.toString().equals("인기업종"))
        	{
        		if((sCategoryname.toString().equals("콜택시")))
        		{
        			list_size = getResources().getInteger(R.integer.texiSize);
        			
        			start_name = R.string.texi1;
        			start_number = R.string.texiNum1;
        		}	
        	    else if((sCategoryname.toString().equals("대리운전")))
        		{
        	    	list_size = getResources().getInteger(R.integer.DriveSize);
        	    	
        	    	start_name = R.string.Drive1;
        			start_number = R.string.DriveNum1;
        		}
        	    if((sCategoryname.toString().equals("피자")))
    		    {
    		       list_size = getResources().getInteger(R.integer.pizzaSize);
    		       
    		       start_name = R.string.pizza1;
    			   start_number = R.string.pizzaNum1;
    		    }
        	    else if((sCategoryname.toString().equals("치킨")))
        		{
        		   list_size = getResources().getInteger(R.integer.chickenSize);
        		   
        		   start_name = R.string.chicken1;
  			       start_number = R.string.chickenNum1;
        		}
        	    else if((sCategoryname.toString().equals("꽃배달")))
        		{
        	       list_size = getResources().getInteger(R.integer.flowerSize);

        	       start_name = R.string.flower1;
        		   start_number = R.string.flowerNum1;
        		}
        	    else if((sCategoryname.toString().equals("여행")))
        		{
        	       list_size = getResources().getInteger(R.integer.tripSize);
        	       
        	       start_name = R.string.trip1;
	  			   start_number = R.string.tripNum1;
        		}
         	    
        	}
        	else if(sGroupname.toString().equals("민원 번호"))
            {
        		if((sCategoryname.toString().equals("신고, 각종 긴급")))
        		{
        			list_size = getResources().getInteger(R.integer.emergencySize);
        			
        			start_name = R.string.emergency1;
        			start_number = R.string.emergencyNum1;
        		}	
        	    else if((sCategoryname.toString().equals("민원봉사, 상담")))
        		{
        	    	list_size = getResources().getInteger(R.integer.bongsaSize);
        	    	
        	    	start_name = R.string.bongsa1;
        			start_number = R.string.bongsaNum1;
        		}
        	    else if((sCategoryname.toString().equals("생활, 경제, 서비스")))
    		    {
    		       list_size = getResources().getInteger(R.integer.serviceSize);
    		       
    		       start_name = R.string.service1;
    			   start_number = R.string.serviceNum1;
    		    }
         	    
        	}
            else if((sGroupname.toString().equals("음식")))
            {
            	if((sCategoryname.toString().equals("피자")))
            	{
            		list_size = getResources().getInteger(R.integer.pizzaSize);
            		
            		start_name = R.string.pizza1;
    			    start_number = R.string.pizzaNum1;
            		
            	}
            	    else if((sCategoryname.toString().equals("햄버거")))
            		{
            		  list_size = getResources().getInteger(R.integer.burgerSize);
            		  
            		  start_name = R.string.burger1;
        	          start_number = R.string.burgerNum1;
            		}
            	    else if((sCategoryname.toString().equals("치킨")))
            	    {
            	          list_size = getResources().getInteger(R.integer.chickenSize);
            	          
            	          start_name = R.string.chicken1;
        			      start_number = R.string.chickenNum1;
            	    }
            	    else if((sCategoryname.toString().equals("패밀리레스토랑")))
            	    {
            	          list_size = getResources().getInteger(R.integer.restaurantSize);
            	          
            	          start_name = R.string.restaurant1;
        			      start_number = R.string.restaurantNum1;  
            	    }
            	    else if((sCategoryname.toString().equals("족발, 보쌈")))
            	    {
            	          list_size = getResources().getInteger(R.integer.bossamSize);
            	          
            	          start_name = R.string.bossam1;
      			          start_number = R.string.bossamNum1;    
            	    }	    
            	    else if((sCategoryname.toString().equals("커피전문점")))
            	    {
            	          list_size = getResources().getInteger(R.integer.coffeSize);
            	          
            	          start_name = R.string.coffe1;
  			              start_number = R.string.coffeNum1;    
            	    }             	   
            	            	            	
            }
            else if((sGroupname.toString().equals("생활 번호")))
            {
            	if((sCategoryname.toString().equals("콜택시")))
            	{
            		list_size = getResources().getInteger(R.integer.texiSize);
            		
            		start_name = R.string.texi1;
    			    start_number = R.string.texiNum1;
            		
            	}
            	    else if((sCategoryname.toString().equals("대리운전")))
            	{
            		
            		list_size = getResources().getInteger(R.integer.DriveSize);
            		
            		start_name = R.string.Drive1;
    			    start_number = R.string.DriveNum1;
            	}
            	    else if((sCategoryname.toString().equals("렌터카")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.rentSize);
            	    	
            	    	start_name = R.string.rent1;
            			start_number = R.string.rentNum1;
            	    }
            	    else if((sCategoryname.toString().equals("퀵서비스, 택배")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.takbaeSize);
            	    	
            	    	start_name = R.string.takbae1;
            			start_number = R.string.takbaeNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("골프장")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.golfSize);
            	    	
            	    	start_name = R.string.golf1;
            			start_number = R.string.golfNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("낚시터")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.fishingSize);
            	    	
            	    	start_name = R.string.fishing1;
            			start_number = R.string.fishingNum1;
            	    }	    	    
            	    else if((sCategoryname.toString().equals("A/S센터")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.asSize);
            	    	
            	    	start_name = R.string.as1;
            			start_number = R.string.asNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("문화 공간")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.curtureSize);
            	    	
            	    	start_name = R.string.curture1;
            			start_number = R.string.curtureNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("여행")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.tripSize);
            	    	
            	    	start_name = R.string.trip1;
            			start_number = R.string.tripNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("꽃배달")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.flowerSize);
            	    	
            	    	start_name = R.string.flower1;
            			start_number = R.string.flowerNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("사무용품")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.officeSize);
            	    	
            	    	start_name = R.string.office1;
            			start_number = R.string.officeNum1;
            	    }	    
            	    else if((sCategoryname.toString().equals("대형서점")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.bookStoreSize);
            	    	
            	    	start_name = R.string.bookStore1;
            			start_number = R.string.bookStoreNum1;
            	    }	    
            	            	            	
            }
            else if((sGroupname.toString().equals("주요 기관")))
                {
            	if((sCategoryname.toString().equals("시군구청")))
            	{
            		list_size = getResources().getInteger(R.integer.regionSize);
            		
            		start_name = R.string.region1;
    			    start_number = R.string.regionNum1;
            		
            	}
            	    else if((sCategoryname.toString().equals("법원")))
            		{
            		  list_size = getResources().getInteger(R.integer.courthouseSize);
            		  
            		  start_name = R.string.courthouse1;
        	          start_number = R.string.courthouseNum1;
            		}
            	    else if((sCategoryname.toString().equals("세무서")))
            	    {
            	          list_size = getResources().getInteger(R.integer.taxOfficeSize);
            	          
            	          start_name = R.string.taxOffice1;
        			      start_number = R.string.taxOfficeNum1;
            	    }
            	    else if((sCategoryname.toString().equals("보건소")))
            	    {
            	          list_size = getResources().getInteger(R.integer.healthSize);
            	          
            	          start_name = R.string.health1;
        			      start_number = R.string.healthNum1;  
            	    }
            	    else if((sCategoryname.toString().equals("은행")))
            	    {
            	          list_size = getResources().getInteger(R.integer.bankSize);
            	          
            	          start_name = R.string.bank1;
      			          start_number = R.string.bankNum1;    
            	    }	    
            	    else if((sCategoryname.toString().equals("증권")))
            	    {
            	          list_size = getResources().getInteger(R.integer.SecuritiesSize);
            	          
            	          start_name = R.string.Securities1;
  			              start_number = R.string.SecuritiesNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("보험")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.insuranceSize);
            	    	
            	    	start_name = R.string.insurance1;
                        start_number = R.string.insuranceNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("카드")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.cardSize);
            	    	
            	    	start_name = R.string.card1;
                        start_number = R.string.cardNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("호텔")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.hotelSize);
            	    	
            	    	start_name = R.string.hotel1;
                        start_number = R.string.hotelNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("콘도")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.condoSize);
            	    	
            	    	start_name = R.string.condo1;
                        start_number = R.string.condoNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("백화점")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.departmentSize);
            	    	
            	    	start_name = R.string.department1;
                        start_number = R.string.departmentNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("할인점")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.DiscountSize);
            	    	
            	    	start_name = R.string.Discount1;
                        start_number = R.string.DiscountNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("홈쇼핑")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.homeShopSize);
            	    	
            	    	start_name = R.string.homeShop1;
                        start_number = R.string.homeShopNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("종합병원 응급안내")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.hospitaSize);
            	    	
            	    	start_name = R.string.hospita1;
                        start_number = R.string.hospitaNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("공항, 항공")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.airlineSize);
            	    	
            	    	start_name = R.string.airline1;
                        start_number = R.string.airlineNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("고속버스, 시외버스")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.busSize);
            	    	
            	    	start_name = R.string.bus1;
                        start_number = R.string.busNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("철도 , 지하철")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.railSize);
            	    	
            	    	start_name = R.string.rail1;
                        start_number = R.string.railNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("대학교")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.univSize);
            	    	
            	    	start_name = R.string.univ1;
                        start_number = R.string.univNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("방송국")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.broadcastSize);
            	    	
            	    	start_name = R.string.broadcast1;
                        start_number = R.string.broadcastNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("신문사")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.newspaperSize);
            	    	
            	    	start_name = R.string.newspaper1;
                        start_number = R.string.newspaperNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("잡지사")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.MagazineSize);
            	    	
            	    	start_name = R.string.Magazine1;
                        start_number = R.string.MagazineNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("경기장")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.stadiumSize);
            	    	
            	    	start_name = R.string.stadium1;
                        start_number = R.string.stadiumNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("박물관, 기념관")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.museumSize);
            	    	
            	    	start_name = R.string.museum1;
                        start_number = R.string.museumNum1;    
            	    }
            	    else if((sCategoryname.toString().equals("관광안내소")))
            	    {
            	    	list_size = getResources().getInteger(R.integer.infoSize);
            	    	
            	    	start_name = R.string.info1;
                        start_number = R.string.infoNum1;    
            	    }
            	            	            	
            }
        
        	// Both fields start as empty strings and this class never assigns them, so the
        	// category entries are loaded here.
        	if(sListname.toString().equals("") || sNumber.toString().equals(""))
        	{
            		sLife_name = new String();
            		sLife_number = new String();
            		
            		// Entries are stored as consecutive string resources starting at start_name / start_number
                    for(int i = 0; i < list_size; i++ )
                    {
                    	 // Example: with list_size 3, the loop reads the name IDs start_name,
                    	 // start_name+1 and start_name+2 and pairs each with start_number+i. The
                    	 // name and number ranges must therefore line up entry by entry.
                    	 sLife_name = ((String) getResources().getString(start_name+i));
                    	 sLife_number = ((String) getResources().getString(start_number+i));
                    	
                    	 m_orders.add(new Life(sLife_name, sLife_number));
                    }
        	}
        }
                
        // The adapter wraps m_orders itself, so it shows whatever that list holds.
        m_adapter = new LifeAdapter(this, R.layout.row_life_list, m_orders);
        setListAdapter(m_adapter);
    }
       
	/**
	 * Rebuilds the layout each time the activity comes to the foreground, so on first start the
	 * view is built both here and in onCreate.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        setScene(getResources().getConfiguration());
    }
	/**
	 * Re-inflates and re-sizes the layout for the new orientation when the activity handles the
	 * change itself instead of being recreated.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        setScene(newConfig);
	}

	/**
	 * Replaces the whole content view, so every view reference and listener from the previous
	 * layout is dropped. resourceInit must run afterwards to size and wire the new views.
	 */
	private void setScene(Configuration newConfig) {
		setContentView(R.layout.life_list);
			
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
			bLandscape = false;
		else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			bLandscape = true;
		
		// Must come after the orientation flag is set, since resourceInit chooses its sizes from
		// bLandscape.
		resourceInit();
	}

	/**
	 * Sets the header title and applies fixed sizes to the header, back button, title and search
	 * bar for the current orientation, then makes the back button close the activity.
	 */
	private void resourceInit() {
		title = (TextView)findViewById(R.id.lTitleText);
		// Example: group "A" and category "B" give the title "[A]B".
		title.setText("[" + sGroupname + "]" + sCategoryname);
		
	    LinearLayout ll = (LinearLayout)findViewById(R.id.lLifecategory);
		ViewGroup.LayoutParams llLyparam = ll.getLayoutParams();
		
		ImageButton	lbt = (ImageButton)findViewById(R.id.lLeftButton);
		ViewGroup.LayoutParams lbtLyparam = lbt.getLayoutParams();
		
		title = (TextView)findViewById(R.id.lTitleText);
		ViewGroup.LayoutParams titleLyparam = title.getLayoutParams();
		
		LinearLayout findoutl = (LinearLayout)findViewById(R.id.findoutLinearLayout);
		ViewGroup.LayoutParams findoutlLyparam = findoutl.getLayoutParams();
		
		LinearLayout findinl = (LinearLayout)findViewById(R.id.findinLinearLayout);
		ViewGroup.LayoutParams findinlLyparam = findinl.getLayoutParams();
		
		// A local lookup; the field etfind is assigned later in getView, not here.
		EditText etfind = (EditText)findViewById(R.id.etfind);
		ViewGroup.LayoutParams etfindLyparam = etfind.getLayoutParams();
		
		// Sizes are raw pixels and are not scaled by screen density.
		if(!bLandscape){
			findinl.setBackgroundResource(R.drawable.contacts_directory_search_searchbar_nor);
			
			llLyparam.height = 72;   llLyparam.width = 480;
			lbtLyparam.height = 52;
			lbt.setBackgroundResource(R.drawable.common_top_bt_back);

			// Example: a title of 10 or more characters gets width 385 and a shorter one gets 290;
			// "[음식]피자" has 6 characters and gets 290. Landscape always uses 615.
			if(title.getText().length() >= 10)
				titleLyparam.width = 385;
			else
				titleLyparam.width = 290;
			
			findoutlLyparam.height = 87; findoutlLyparam.width = 480;
			findinlLyparam.height = 65; findinlLyparam.width = 450;
			etfindLyparam.width = 405;
		}else{
			// Landscape uses a wider search-bar background and back-button image, and wider widths
			// throughout.
			findinl.setBackgroundResource(R.drawable.contacts_directory_search_searchbar_nor_land);
			
			llLyparam.height = 50; llLyparam.width = 800;
			lbtLyparam.height = 37;
			lbt.setBackgroundResource(R.drawable.common_top_bt_back_land);
			
			titleLyparam.width = 615;
			
			findoutlLyparam.height = 82; findoutlLyparam.width = 800;
			findinlLyparam.height = 60; findinlLyparam.width = 770;
			etfindLyparam.width = 714;
		}
		
		// Each changed params object is set back on its view so the new size takes effect.
		ll.setLayoutParams(llLyparam);
		lbt.setLayoutParams(lbtLyparam);
		title.setLayoutParams(titleLyparam);
		findoutl.setLayoutParams(findoutlLyparam);
		findinl.setLayoutParams(findinlLyparam);
		etfind.setLayoutParams(etfindLyparam);
				
		lbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ends the activity and returns to the screen that launched it.
				finish();
			}
		});
	}
	
    // Life object	
	class Life{         
        /**
         * Display name and phone number of one directory entry, set once in the constructor and
         * only read afterwards.
         */
        private String Name;
        private String Number;
        
        public Life(String _Name, String _Number) {
                Name = _Name;
                Number = _Number;
        }
        
        public String getName(){
                return Name;
        }
        
        public String getNumber(){
                return Number;
        }
        
    }
	
    // Life Adapter
	private class LifeAdapter extends ArrayAdapter<Life> {

        /**
         * The same list passed to the superclass, kept so the call listener can look up a number
         * by position.
         */
        private ArrayList<Life> items;

        public LifeAdapter(Context context, int textViewResourceId, ArrayList<Life> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        /**
         * Fills a row from the entry at the given position and also wires the activity's search
         * field. The search watcher is therefore attached only once some row has been drawn; an
         * empty category never gets one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;

                // Reuses a recycled row when one is given; otherwise a new row is inflated with no
                // parent.
                if (v == null) {
                	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	    v = inflater.inflate(R.layout.row_life_list, null);
                }
                
                Life l = items.get(position);
                
                // A null entry leaves the row's views untouched, so a recycled row would keep the
                // previous entry's text.
                if (l != null) {
                        LinearLayout textl = (LinearLayout)v.findViewById(R.id.textLinearLayout);
                        ViewGroup.LayoutParams lyparam = textl.getLayoutParams();
                        // Text area width follows orientation: 349 px in portrait and 669 px in
                        // landscape.
                        if(!bLandscape){
                        	lyparam.width = 349;
                        	textl.setLayoutParams(lyparam);
                        }else{
                        	lyparam.width = 669;
                        	textl.setLayoutParams(lyparam);
                        }                                                             
                        
                	    TextView tvName = (TextView) v.findViewById(R.id.list_name);
                        TextView tvPhone = (TextView) v.findViewById(R.id.list_phone);
                        
                        // A missing name or phone view is skipped rather than causing a failure.
                        if (tvName != null) {
                        	tvName.setText(l.getName());                            
                        }

                        if(tvPhone != null){
                        	tvPhone.setText(l.getNumber());
                        }
                        
                        // The call button is cast to ImageViewEx, so the row layout must use that
                        // view for ivCall.
                        final ImageViewEx ivCall = (ImageViewEx) v.findViewById(R.id.ivCall);
                	    // The position is stored on the view so the listener reads it back at
                	    // click time. With recycled rows, this keeps the number in step with the
                	    // entry the row now shows.
                	    ivCall.setPosition(position);
                	    
                	    // Each binding sets a new listener, replacing the one from the row's
                	    // previous use.
                	    ivCall.setOnClickListener(new View.OnClickListener() {
                				
                			public void onClick(View v) {
                				// Swaps the button image to the call drawable before the call is
                				// started.
                				ivCall.setBackgroundResource(R.drawable.contacts_directory_bt_call);
                				// Looks up the number in this adapter's own list, so in a filtered
                				// view the position indexes the filtered entries.
                				commAPI.RunAudioCall(mContext, items.get(((ImageViewEx) v).getPosition()).getNumber());
                			}
                	    });
                	    
                	    // Fetched from the activity's current layout on every binding, so after
                	    // setScene it points at the newly inflated field.
                	    etfind = (EditText)findViewById(R.id.etfind);
        				// Returning false lets the touch reach the field's normal handling.
        				etfind.setOnTouchListener(new View.OnTouchListener() {
        					public boolean onTouch(View v, MotionEvent event) {//이벤트 발생시
        						return false;
        					}
        				});
        				
        				// Returning false keeps the default behavior for editor actions.
        				etfind.setOnEditorActionListener(new TextView.OnEditorActionListener(){
        					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        						return false;
        					}
        				});
        				
        				// The text watcher is added only once per search field.
        				if (etfind != watchedFind) {
        				watchedFind = etfind;
        				etfind.addTextChangedListener(new TextWatcher() {
        					// Runs on every edit: empty text restores the full category, and any
        					// other new text filters it.
        					public void onTextChanged(CharSequence inputed, int start, int before, int count) {
        						String szTemp = inputed.toString();
        						
        						// Clearing the field rebuilds m_orders from the same resource
        						// range used in onCreate, then binds a new adapter over it.
        						if(szTemp.equals("")){
        							m_orders.clear();
        							
        							// Records the empty text, so a following non-empty text always
        							// counts as changed.
        							szTempfindText = szTemp;

        		                    for(int i = 0; i < list_size; i++ )
        		                    {
        		                    	 sLife_name = ((String) getResources().getString(start_name+i));
        		                    	 sLife_number = ((String) getResources().getString(start_number+i));
        		                    	
        		                    	 m_orders.add(new Life(sLife_name, sLife_number));
        		                    }
        		                    
        		                    m_adapter = new LifeAdapter(mContext, R.layout.row_life_list, m_orders);
            				        setListAdapter(m_adapter);
        							// The unqualified call resolves to the enclosing LifeAdapter,
        							// the one that added this watcher, not the adapter just
        							// created.
        							notifyDataSetInvalidated();
        							return;
        						}
        						
        						// Text equal to the last text does nothing. Example: typing "a"
        						// then "ab" filters twice, and each pass starts again from the
        						// full m_orders.
        						if(!szTempfindText.equals(szTemp)){
        							szTempfindText = szTemp;
        							// Counts matches; inserting at n appends, so matches keep the
        							// order they have in m_orders.
        							int n = 0;
        							if(find_orders!=null) {
        								find_orders.clear();
        							}
        							
        							for(int i=0;i<m_orders.size();i++){
        								life = m_orders.get(i);
        								String strTmpName = life.getName();
        								String strTmpNum = life.getNumber();
        								// Name 비교 Routine 함수호출
        								boolean bRet=CompareData.compare(strTmpName, strTmpNum, inputed , count);
        								
        								// Entries accepted by CompareData.compare are collected;
        								// it receives the name, the number, the full input and the
        								// count of characters just inserted.
        								if(bRet==true){
        								    find_orders.add(n,life);
        									n++;
        								}
        							}
        							// A new adapter over find_orders replaces the shown list. The
        							// next query clears find_orders in place, which changes the
        							// data this adapter holds.
        							m_adapter = new LifeAdapter(mContext, R.layout.row_life_list, find_orders);
        					        setListAdapter(m_adapter);
        					        notifyDataSetInvalidated();
        						}
        					}
        					// Only onTextChanged does work; the other two callbacks are required
        					// by TextWatcher.
        					public void afterTextChanged(Editable s) {}
    						public void beforeTextChanged(CharSequence s, int start, int count,int after) {}        					
        				});                             
        				}
                }

                return v;
        }
	}
  }
