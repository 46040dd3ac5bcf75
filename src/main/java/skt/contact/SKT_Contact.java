/*
 * Runs the app's main screen as a tab activity with four tabs: address book, NateOn, IlChon login
 * and Life. Each tab's look comes from background drawables swapped on the tab strip, not from the
 * indicator views. onCreate loads every drawable into static fields, builds the tabs, attaches one
 * touch listener per tab, and then selects the first tab. On press, a listener stores the tab
 * index in the static nSelectedTab, switches tabs through a static setTap_* method and shows a
 * pressed image; on release it repaints all four tabs from nSelectedTab and the login flags.
 * setTabImages does the same repaint plus sizing on start, resume and configuration change, and
 * the static tabHost and mMainActivity let other code switch tabs or ask the orientation once
 * onCreate has set them.
 */
package skt.contact;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import skt.contact.ilchon.IlChon_Login;
import skt.contact.manager.NetworkManager;
import skt.contact.nateon.NateOn;
import skt.contact.util.StaticSet;

/**
 * Extends TabActivity, so getTabHost and getTabWidget return the host and the tab strip from
 * R.layout.tab_activity. The strip's children are indexed 0 to 3 in the order the tabs are added,
 * and every method below addresses them by those indices.
 */
public class SKT_Contact extends TabActivity
{
	/**
	 * Intent for the IlChon tab; onCreate adds a copy of it, so changing this field later does not
	 * change what the tab already holds.
	 */
	private Intent ilchon_intent;
	private LayoutInflater lyInflater;
	/**
	 * Used only inside onCreate, where the database is created and the helper is closed again
	 * before any tab is added.
	 */
	private DBManager dbmanager;
	
	//group
	public static TabHost tabHost;
	private View[] tabView = new View[4]; 
	/**
	 * Index of the tab painted as selected: 0 address book, 1 NateOn, 2 IlChon, 3 Life. Listeners
	 * set it on press, and setTabImages overwrites it with the host's current tab.
	 */
	private static int nSelectedTab = 0;
	/**
	 * Set to this activity in onCreate; isLandMode reads the configuration through it, so calling
	 * isLandMode before onCreate throws a NullPointerException.
	 */
	public static Context mMainActivity = null;
	/**
	 * Written by setTabImages from the live configuration: true for landscape, false for any other
	 * orientation.
	 */
	public static boolean bIsLandscape = false;
	
	//Background
	private static Drawable drBackPort = null;
	/**
	 * Host backgrounds for portrait and landscape; setTabImages picks one with isLandMode.
	 */
	private static Drawable drBackLand = null;
	
	//Contents
	private static Drawable drContactsAddressNor = null, drContactsNateonNor = null, drContactsIlchonNor = null, 
							drContactsLifeNor = null, drContactsAddressSel = null,
							drContactsIlchonSel = null, drContactsIlchonLoginSel = null, 
							drContactsLifeSel = null, drContactsAddressNorLand = null,
							drContactsIlchonNorLand = null, drContactsLifeNorLand = null, drContactsAddressSelLand = null, 
							drContactsIlchonSelLand = null,
							drContactsIlchonSelLoginLand = null, drContactsLifeSelLand = null,
							drContactsAddressTap = null, drContactsNateonTap = null, drContactsIlchonTap = null,
							drContactsLifeTap = null, drContactsAddressTapLand = null, drContactsNateonTapLand = null,
							drContactsIlchonTapLand = null, drContactsLifeTapLand = null;
	/**
	 * The NateOn selected images are public static, unlike the other tab images. Sel is shown when
	 * NateOn.complete_login is true, and the LoginSel variants when it is false.
	 */
	public static Drawable drContactsNateonSel = null, drContactsNateonLoginSel = null, drContactsNateonNorLand = null,
							drContactsNateonSelLand = null, drContactsNateonSelLoginLand = null;
	
	private ImageView ivAddress, ivNateon, ivIlchon, ivLife;
	/**
	 * IlChon selected images: tab_login and tab_login_land load the plain relation Sel resources,
	 * tab_logout and tab_logout_land the login variants. So tab_logout shows the same picture as
	 * drContactsIlchonLoginSel; onDestroy sets all four to null.
	 */
	private static Drawable tab_login, tab_logout, tab_login_land, tab_logout_land;
	
	/**
	 * Order matters here: every drawable must be loaded before setTabImages runs. All four tabs
	 * must also exist before set_TabEvent, which fetches children 0 to 3 of the tab widget.
	 */
	@Override
	protected void onCreate(Bundle icircle)
	{
		super.onCreate(icircle);
		Log.d("Process Info", "SKT_Contact.java / onCreate() / call");
		setContentView(R.layout.tab_activity);
		// Published before any tab work, so the static isLandMode can be used by setTabImages and
		// the touch listeners.
		mMainActivity = this;
		//로그인 , 로그아웃
		tab_login = getResources().getDrawable(R.drawable.contacts_relation_sel);
		tab_logout = getResources().getDrawable(R.drawable.contacts_relation_sel_login);		
		tab_login_land = getResources().getDrawable(R.drawable.contacts_relation_sel_land);
		tab_logout_land = getResources().getDrawable(R.drawable.contacts_relation_sel_login_land);
		
		//배경색
		drBackPort = getResources().getDrawable(R.drawable.common_tabmenu_back);
		drBackLand = getResources().getDrawable(R.drawable.common_tabmenu_back_land);
		
		// Nor marks an unselected tab, Sel the selected one and Tap the pressed one. Each has a
		// portrait and a Land version, and the caller chooses between them from the current
		// orientation.
		drContactsAddressNor = getResources().getDrawable(R.drawable.contacts_address_nor);  //탭이 선택되지않았을때 깔리는 nor이미지.
		drContactsNateonNor = getResources().getDrawable(R.drawable.contacts_nateon_nor);
		drContactsIlchonNor = getResources().getDrawable(R.drawable.contacts_relation_nor);
		drContactsLifeNor = getResources().getDrawable(R.drawable.contacts_life_nor);
		
		drContactsAddressSel = getResources().getDrawable(R.drawable.contacts_address_sel);   //탭이 선택되었을때 깔리는 sel이미지
		drContactsNateonSel = getResources().getDrawable(R.drawable.contacts_nateon_sel);
		drContactsNateonLoginSel = getResources().getDrawable(R.drawable.contacts_nateon_sel_login);
		drContactsIlchonSel = getResources().getDrawable(R.drawable.contacts_relation_sel);
		drContactsIlchonLoginSel = getResources().getDrawable(R.drawable.contacts_relation_sel_login);
		drContactsLifeSel = getResources().getDrawable(R.drawable.contacts_life_sel);
		
		drContactsAddressNorLand = getResources().getDrawable(R.drawable.contacts_address_nor_land);  //가로모드
		drContactsNateonNorLand = getResources().getDrawable(R.drawable.contacts_nateon_nor_land);
		drContactsIlchonNorLand = getResources().getDrawable(R.drawable.contacts_relation_nor_land);
		drContactsLifeNorLand = getResources().getDrawable(R.drawable.contacts_life_nor_land);
		
		drContactsAddressSelLand = getResources().getDrawable(R.drawable.contacts_address_sel_land);
		drContactsNateonSelLand = getResources().getDrawable(R.drawable.contacts_nateon_sel_land);
		drContactsNateonSelLoginLand = getResources().getDrawable(R.drawable.contacts_nateon_sel_login_land);
		drContactsIlchonSelLand = getResources().getDrawable(R.drawable.contacts_relation_sel_land);
		drContactsIlchonSelLoginLand = getResources().getDrawable(R.drawable.contacts_relation_sel_login_land);
		drContactsLifeSelLand = getResources().getDrawable(R.drawable.contacts_life_sel_land);
		
		drContactsAddressTap = getResources().getDrawable(R.drawable.contacts_address_tap); //버튼을 눌렀을때..
		drContactsNateonTap = getResources().getDrawable(R.drawable.contacts_nateon_tap);
		drContactsIlchonTap = getResources().getDrawable(R.drawable.contacts_relation_tap);
		drContactsLifeTap = getResources().getDrawable(R.drawable.contacts_life_tap);
		
		drContactsAddressTapLand = getResources().getDrawable(R.drawable.contacts_address_tap_land); //가로모드
		drContactsNateonTapLand = getResources().getDrawable(R.drawable.contacts_nateon_tap_land);
		drContactsIlchonTapLand = getResources().getDrawable(R.drawable.contacts_relation_tap_land);
		drContactsLifeTapLand = getResources().getDrawable(R.drawable.contacts_life_tap_land);
		
		// The database is created through DBManager and the helper closed straight away, before
		// the tab host is touched.
		dbmanager = new DBManager(SKT_Contact.this);
		dbmanager.createDatabase();
		dbmanager.close();
		
		tabHost = getTabHost();
		// Each indicator is an inflated R.layout.dummy view; what the user sees on a tab is the
		// background set later on the widget child.
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//주소록
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(inflater.inflate(R.layout.dummy, getTabWidget(), false))
				.setContent(new Intent(SKT_Contact.this, Address_Book.class)));
		//네이트온
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(inflater.inflate(R.layout.dummy, getTabWidget(), false))
				.setContent(new Intent(SKT_Contact.this, NateOn.class)));
		//일촌
		ilchon_intent = new Intent(SKT_Contact.this, IlChon_Login.class);
		// The IlChon tab's activity receives this extra with the value false.
		ilchon_intent.putExtra("request_Address_Picture_Add", false);
		
		// Adds a copy made with the Intent copy constructor, so it carries the extra set just
		// above.
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator(inflater.inflate(R.layout.dummy, getTabWidget(), false))
				.setContent(new Intent(ilchon_intent)));
	    //삶
		tabHost.addTab(tabHost.newTabSpec("tab4")
				.setIndicator(inflater.inflate(R.layout.dummy, getTabWidget(), false))
				.setContent(new Intent(SKT_Contact.this, Life.class)));
		
	    // TabHost makes the first added tab current, so this normally stores 0.
	    nSelectedTab=getTabHost().getCurrentTab();
	    
	    // Sizes and paints the four tabs for the current orientation, using the index just read.
	    setTabImages();
		
		// Listeners are attached only after all four tabs exist, because each one is fetched by
		// index.
		set_TabEvent();
		
		// Forces the address book tab: resource backgrounds are set and setCurrentTab(0) is
		// called, whatever setTabImages painted a moment earlier.
		setTap_Address(getResources().getConfiguration().orientation);
	}
	
	/**
	 * Asks NetworkManager and StaticSet to reset their static values, then clears the four IlChon
	 * login images. The other static drawables keep their values until a new onCreate loads them
	 * again.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.d("Process Info", "SKT_Contact.java / onDestroy() / call");
		
		//////////////////////// Static Values Reset /////////////////////////
		NetworkManager.reset_IDPWInfo(); //네이트온 로그인시 사용자의 아이디/비밀번호가 저장되는 변수 초기화;
		StaticSet.reset_All();
		//////////////////////////////////////////////////////////////////////
		tab_logout = null;
		tab_login = null;
		tab_login_land = null;
		tab_logout_land = null;
	}
	
	
	/**
	 * Attaches one touch listener to each strip child, and all four follow the same steps. On
	 * ACTION_DOWN a listener stores its index in nSelectedTab, calls its setTap_* method to switch
	 * tabs, and paints its own tab with the Tap image and the rest with Nor. On ACTION_UP it
	 * paints all four Nor and then the Sel image on nSelectedTab; any other action, such as
	 * ACTION_MOVE or ACTION_CANCEL, changes nothing.
	 */
	private void set_TabEvent(){
		// Reads the host again from this activity before the four children are fetched by index.
		tabHost = getTabHost();
		///////////////////////////////// 주소록 or 터치 이벤트 /////////////////////////////////
		tabHost.getTabWidget().getChildAt(0).setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Compares against the current child 0, so the body runs only while this view is
				// still the first tab.
				if(v == tabHost.getTabWidget().getChildAt(0)) 
				{
					Log.d("Process Info", "SKT_Contact.java / set_TabEvent() / if(v==tabHost.getTabWidget().getChildAt(0)) / call");
					int action = event.getAction();
					if(action == MotionEvent.ACTION_DOWN) {
						nSelectedTab=0;
						// setTap_Address sets resource backgrounds and makes tab 0 current. The
						// lines below then overwrite those backgrounds with the pressed look, so
						// what remains visible is the switch and the images set next.
						setTap_Address(getResources().getConfiguration().orientation); //Tap이미지 선택된 이미지로 변경해줌..
						
						// isLandMode reads the orientation through mMainActivity; portrait and any
						// orientation other than landscape use the portrait images.
						if(!isLandMode()) {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressTap);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
						}
						else {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressTapLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
						}
						
					}
					else if(action==MotionEvent.ACTION_UP){
						// Release: every tab goes back to Nor first, so only the tab matching
						// nSelectedTab ends up selected.
						if(!isLandMode()){
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
							
							// NateOn's selected image depends on NateOn.complete_login; this
							// listener paints IlChon with the plain Sel image without checking the
							// IlChon login.
							if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSel);
			 				else if(nSelectedTab==1){
			 					if(NateOn.complete_login)
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSel);
								else
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonLoginSel);
			 				}
			 				else if(nSelectedTab==2){
			 					getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSel);
			 				}
			 				else if(nSelectedTab==3)
									getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSel);
						}
						else{
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
							if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSelLand);
			 				else if(nSelectedTab==1)
			 				{
								 if(NateOn.complete_login)
								 	getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLand);
								 else
								 	getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLoginLand);
			 				}
			 				else if(nSelectedTab==2)
								getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSelLand);
			 				else if(nSelectedTab==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSelLand);
						}
					}
				}
				// Returning false leaves the event unconsumed, so the tab view's own touch
				// handling still runs after these background changes.
				return false;
			}
		});
		
		///////////////////////////////// 네이트온 or 터치 이벤트 /////////////////////////////////
		tabHost.getTabWidget().getChildAt(1).setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(v==tabHost.getTabWidget().getChildAt(1)) 
				{
					Log.d("Process Info", "SKT_Contact.java / set_TabEvent() / if(v==tabHost.getTabWidget().getChildAt(1)) / call");
					int action = event.getAction();
					if(action==MotionEvent.ACTION_DOWN) {
						nSelectedTab=1;
						// The flag is set on every press of this tab, before setTap_NateOn
						// switches to tab 1.
						StaticSet.ONETIME_NATE_AUTOIDSAVE=true;//네이트온 들어갈때 로그인 정보 초기화 (자동 아이디 저장.)
						setTap_NateOn(getResources().getConfiguration().orientation); //Tap이미지 선택된 이미지로 변경해줌..
						
						if(!isLandMode()) {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonTap);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
						}
						else {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonTapLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
						}
					}
					
					else if(action==MotionEvent.ACTION_UP) {
						// Example: press and release NateOn in portrait while
						// NateOn.complete_login is false. DOWN stores 1 and shows
						// drContactsNateonTap; UP sets all four to Nor and then child 1 to
						// drContactsNateonLoginSel.
						if(!isLandMode()) {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
			 				
			 				if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSel);
							else if(nSelectedTab==1) {
									if(NateOn.complete_login) //네이트온 로그인이 되었을경우에만 작동하게...
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSel);
								 else
									 getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonLoginSel);
							}
							else if(nSelectedTab==2){
				 					getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSel);
			 				}
							else if(nSelectedTab==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSel);
						}
						else {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
			 				
							if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSelLand);
			 				else if(nSelectedTab==1) {
			 					if(NateOn.complete_login)
			 						getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLand);
			 					else 
			 						getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLoginLand);
			 				}
			 				else if(nSelectedTab==2){
									getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSelLand);
								}
			 				else if(nSelectedTab==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSelLand);
						}
					}
				}
				// Unconsumed, as in the other listeners.
				return false;
			}
		});
		
		///////////////////////////////// 일촌 or 터치 이벤트 /////////////////////////////////
		tabHost.getTabWidget().getChildAt(2).setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				 // This log line is written for every event, before the view check.
				 Log.d("Process Info", "SKT_Contact.java / tabHost.getTabWidget().getChildAt(2).setOnTouchListener()");
				 if(v ==tabHost.getTabWidget().getChildAt(2)) {
					 int action = event.getAction();
					 if(action == MotionEvent.ACTION_DOWN) {
						 nSelectedTab=2;
						 // Set on every press of this tab, before setTap_IlChon switches to tab 2.
						 StaticSet.ONETIME_ILCHON_AUTOIDSAVE=true;//일촌 들어갈때 로그인 정보 초기화
						 setTap_IlChon(getResources().getConfiguration().orientation); //Tap이미지 선택된 이미지로 변경해줌..
						 
						 if(!isLandMode()) {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonTap);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
						 }
						 
						 else {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonTapLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
						 }
						 
					}
					else if(action==MotionEvent.ACTION_UP) {
						 if(!isLandMode()) {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
								
							if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSel);
							else if(nSelectedTab==1) {
			 					if(NateOn.complete_login)
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSel);
								 else
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonLoginSel);
							}
							else if(nSelectedTab==2) {
								// Only this listener checks NetworkManager.isCyLogin on release.
								// Logged in gives drContactsIlchonSel; otherwise the tab gets
								// tab_logout, which holds the relation login image.
								if(NetworkManager.isCyLogin)
									getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSel);
								else
									getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout);
							}
							else if(nSelectedTab==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSel);
						}
						 else {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
			 				
							if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSelLand);
			 				else if(nSelectedTab==1) {
									if(NateOn.complete_login)
										getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLand);
									else
										getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLoginLand);
			 				}
							else if(nSelectedTab==2) {
								// Landscape form of the same choice, between
								// drContactsIlchonSelLand and tab_logout_land.
								if(NetworkManager.isCyLogin)
									getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSelLand);
								else
									getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout_land);
							}
			 				else if(nSelectedTab==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSelLand);
						 }
					 }
				 }
				 // Unconsumed, as in the other listeners.
				 return false;
			}
		});
		
		///////////////////////////////// 삶 or 터치 이벤트 /////////////////////////////////
		tabHost.getTabWidget().getChildAt(3).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v==tabHost.getTabWidget().getChildAt(3)) {
					int action = event.getAction();
					if(action==MotionEvent.ACTION_DOWN) {
						// The Life listener sets no StaticSet flag and writes no log; otherwise it
						// follows the same press and release steps with index 3.
						nSelectedTab=3;
						setTap_Life(getResources().getConfiguration().orientation);
						
						 if(!isLandMode()) {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeTap);
						}
						 
						else {
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeTapLand);
						}
					}
					
					else if(action==MotionEvent.ACTION_UP) {
						// Example: releasing Life in portrait sets all four to Nor, and then
						// nSelectedTab 3 gives child 3 drContactsLifeSel.
						if(!isLandMode()){
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
								
							if(nSelectedTab==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSel);
			 				else if(nSelectedTab==1) {
			 					if(NateOn.complete_login)
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSel);
			 					else
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonLoginSel);
			 				}
			 				else if(nSelectedTab==2)
								getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSel);
			 				else if(nSelectedTab==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSel);
						}
						else{
							getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
							getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
							getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
							getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
								
							if(nSelectedTab ==0)
								getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSelLand);
			 				else if(nSelectedTab ==1) {
			 					if(NateOn.complete_login)
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLand);
				 				else
									getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLoginLand);
			 				}
			 				else if(nSelectedTab ==2)
								getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSelLand);
			 				else if(nSelectedTab ==3)
								getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSelLand);
						}
					}
				}
				// Unconsumed, as in the other listeners.
				return false;
			}
		});
	}
	
	// Address 지정
	public static void setTap_Address(int orientation) {
		// Static, so other code can call it through the class, but only after onCreate has set
		// tabHost. Only Configuration.ORIENTATION_LANDSCAPE selects the land resources; portrait
		// or any other value gets the portrait ones. These backgrounds come from resource ids, not
		// the cached drawables.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_sel_land);
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor_land);
			tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor_land);
			tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor_land);
		}
		else{
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_sel);
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor);
			tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor);
			tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor);
		}
		// Makes tab 0 current after painting. nSelectedTab is not changed here; callers set it, or
		// setTabImages reads it back from the host.
		tabHost.setCurrentTab(0);
	}
	
	// NateOn 지정
	public static void setTap_NateOn(int orientation)
	{
		Log.d("Process Info", "SKT_Contact.java / setTap_NateOn()");
		
		// Same pattern as setTap_Address, with the NateOn Sel resource on child 1 and no check of
		// NateOn.complete_login.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_nor_land);
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_sel_land);
			tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor_land);
			tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor_land);
		}
		else{
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_nor);
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_sel);
			tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor);
			tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor);
		}
		
		// Makes tab 1 current; nSelectedTab is again left to the caller.
		tabHost.setCurrentTab(1);
	}
	
	@Override
	protected void onStop() {
		// Only logs after the superclass stop; no tab state is touched.
		super.onStop();
		Log.d("Process Info", "SKT_Contact.java/ onStop()");
	}
		
	// IlChon 지정
	public static void setTap_IlChon(int orientation){
		
			// Always paints the plain relation Sel resource on child 2, whatever the IlChon login
			// state; a later release or setTabImages may replace it.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_nor_land);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor_land);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_sel_land);
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor_land);
			}
			else{
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_nor);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_sel);
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor);
			}
		
		// Makes tab 2 current after painting.
		tabHost.setCurrentTab(2);
		
	}
	
	
	// Life 지정
	public static void setTap_Life(int orientation) {
			
			// Same pattern, with the Life Sel resource on child 3.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_nor_land);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor_land);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor_land);
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_sel_land);
			}
			else{
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_nor);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor);
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_sel);
			}
		
		// Makes tab 3 current after painting.
		tabHost.setCurrentTab(3);
	}
	
	/**
	 * Both orientation branches make the same calls: tab 0 calls Address_Book.setLandscape, tab 1
	 * NateOn.setMode(true), tab 2 IlChon_Login.setScene. Each goes through that class's static
	 * mContext cast to its type, so that field must refer to a live instance. Tab 3 gets no call,
	 * and an orientation that is neither landscape nor portrait skips all of them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d("Process Info", "SKT_Contact.java/ onConfigurationChanged()");
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			//address book
			if(nSelectedTab == 0){
				((Address_Book)Address_Book.mContext).setLandscape();
			}
			//NateOn
			if(nSelectedTab == 1){
				((NateOn)NateOn.mContext).setMode(true);
			}
			//IlChon
			if(nSelectedTab == 2){
				((IlChon_Login)IlChon_Login.mContext).setScene();  //일촌로그인 호출.
			}
		}
		
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			//address book
			if(nSelectedTab == 0){
				((Address_Book)Address_Book.mContext).setLandscape();
			}
			//NateOn
			if(nSelectedTab == 1)
			{
				((NateOn)NateOn.mContext).setMode(true);
			}
			//IlChon
			if(nSelectedTab == 2)
			{
				((IlChon_Login)IlChon_Login.mContext).setScene();  //일촌로그인 호출.
			}
		}
		// Repaints and resizes the tabs for the new orientation before passing the change to the
		// superclass.
		setTabImages();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Reads the live configuration rather than bIsLandscape, and returns true only for
	 * ORIENTATION_LANDSCAPE.
	 */
	public static boolean isLandMode(){
		return mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Rebuilds the strip's look from the host's state rather than from the listeners.
	 */
	public void setTabImages(){
		// Replaces whatever a listener stored with the host's current tab, so the two stay in
		// agreement after each repaint.
		nSelectedTab=tabHost.getCurrentTab();
		LinearLayout.LayoutParams lyout;
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			bIsLandscape = true;
		else
			bIsLandscape = false;
		
		//creating new layout for tabs && setting background for tab view
		if(isLandMode() == false){
				// LayoutParams sizes are in pixels. Portrait tabs are 109 by 64 with margins top
				// 9, left 6, right 5 and bottom 0, so each takes 109 + 6 + 5 = 120 pixels across
				// and four take 480.
				lyout=new LinearLayout.LayoutParams(109, 64);//width, height
				lyout.topMargin=9; lyout.leftMargin=6; lyout.rightMargin=5; lyout.bottomMargin = 0;
		}
		else {
				// Landscape tabs are 189 by 45 with a top margin of 5, so four take 4 × (189 + 6 +
				// 5) = 800 pixels across.
				lyout=new LinearLayout.LayoutParams(189, 45);//width, height
				lyout.topMargin=5; lyout.leftMargin=6; lyout.rightMargin=5; lyout.bottomMargin = 0;
		}
		
		if(isLandMode() == false) //세로 모드.
			tabHost.setBackgroundDrawable(drBackPort);
		else
			tabHost.setBackgroundDrawable(drBackLand);
		
		// One LayoutParams object is shared by all four children.
		tabHost.getTabWidget().getChildAt(0).setLayoutParams(lyout);
		tabHost.getTabWidget().getChildAt(1).setLayoutParams(lyout);
		tabHost.getTabWidget().getChildAt(2).setLayoutParams(lyout);
		tabHost.getTabWidget().getChildAt(3).setLayoutParams(lyout);
		
		if(isLandMode() == false){ //가로 모드가 아닌경우...
			tabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNor);
			tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNor);
			tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNor);
			tabHost.getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNor);
			// NateOn chooses Sel or LoginSel from NateOn.complete_login, and IlChon chooses
			// drContactsIlchonSel or tab_logout from NetworkManager.isCyLogin. Example: current
			// tab 2 in portrait with isCyLogin false leaves children 0, 1 and 3 on Nor and child 2
			// on tab_logout.
			if(nSelectedTab == 0)
				tabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSel);
			else if(nSelectedTab == 1)
			{
				if(NateOn.complete_login)
					tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSel);
				else
					tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonLoginSel);
			}
			else if(nSelectedTab == 2){
				if(NetworkManager.isCyLogin)
					tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSel);
				else
					tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout);
			}
			else if(nSelectedTab == 3)
				tabHost.getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSel);
		}
		else { //가로모드인경우...
			// Landscape uses the same rules with the Land images and tab_logout_land.
			tabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressNorLand);
			tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonNorLand);
			tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonNorLand);
			tabHost.getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeNorLand);
			if(nSelectedTab == 0)
				tabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(drContactsAddressSelLand);
			else if(nSelectedTab == 1)
			{
				if(NateOn.complete_login)
					tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLand);
				else
					tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(drContactsNateonSelLoginLand);
			}
			else if(nSelectedTab == 2){
				if(NetworkManager.isCyLogin)
					tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(drContactsIlchonSelLand);
				else
					tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout_land);
			}
			else if(nSelectedTab == 3)
				tabHost.getTabWidget().getChildAt(3).setBackgroundDrawable(drContactsLifeSelLand);
		}
	}
	
	@Override
	protected void onStart() {
		// Repaints before the superclass start, so the strip matches the host's current tab and
		// the login flags each time the activity becomes visible.
		setTabImages();
		
		super.onStart();
	}
	
	
	@Override
	protected void onResume() {
		Log.d("Process Info", "SKT_Contact.java/ Resume()");
		
		// Repaints again on resume, so login flags changed elsewhere show on the strip.
		setTabImages();
		super.onResume();
	}
	
	/**
	 * Paints only the IlChon tab, from NetworkManager.isCyLogin and the orientation, and ignores
	 * nSelectedTab. Logged in uses tab_login or tab_login_land, otherwise tab_logout or
	 * tab_logout_land; an orientation that is neither portrait nor landscape leaves the tab
	 * unchanged.
	 */
	private void check_Login_Tap(){
		if(NetworkManager.isCyLogin){//Ilchon
			if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT)
				tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_login);
			else if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE)
				tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_login_land);
		}
		else{
			if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT)
				tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout);
			else if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE)
				tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout_land);
		}
	}
	
}
