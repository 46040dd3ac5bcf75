/*
 * Runs a two-scene screen: a login form and, after a successful login, a checkable list of
 * contacts that the network layer delivers one record at a time through mHandler. onCreate builds
 * the shared dialogs, drawables and the handler, hands the handler to NetworkManager, and may log
 * in at once when the stored auto-login flag is on and a saved key exists. onResume and setScene
 * then pick the scene from NetworkManager.isCyLogin and islogin_success, and each scene rebinds
 * its view fields, so those fields are valid only for the scene last shown. Incoming records
 * gather in m_orders_temp and move into m_orders in growing batches; a text filter fills
 * m_orders_search, and PersonAdapter shows whichever list isSearch selects. Checked records are
 * copied into parallel lists, matched against existing contacts on a worker thread, then inserted
 * or merged through gcd while progress dialogs report each step. Checkbox states and the
 * remembered ID persist as small XML files in app-private storage.
 */
package skt.contact.ilchon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import skt.contact.Address_Add;
import skt.contact.Address_Book;
import skt.contact.CompareData;
import skt.contact.Contact_View;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.R;
import skt.contact.SKT_Contact;
import skt.contact.manager.NetworkManager;
import skt.contact.manager.NetworkManager.Network_Result;
import skt.contact.manager.SharedPreferenceManager;
import skt.contact.nateon.Buddy_State;
import skt.contact.popup.Cy_Insert_Address_Dlg;
import skt.contact.popup.Cy_Overlap_Address_Dlg;
import skt.contact.popup.nate_alarm;
import skt.contact.util.StaticSet;

public class IlChon_Login extends Activity {
	/**
	 * Set to the newest instance in onCreate; setScene reads the current orientation through this
	 * static reference rather than through the instance itself.
	 */
	public static Context mContext;
	// Login Resource
	private View ilchon_login_port;
	private View ilchon_login_land;
	private View v;
	private LayoutInflater vi;
	/**
	 * Login layout for the picture-add mode, inflated and set as content by set_CYLOGIN_FOR_ADDPIC
	 * only while it is null; the logout listeners also reset it.
	 */
	private View ilchon_login_port_forimg;
	private View ilchon_login_land_forimg;
	
	private FrameLayout top_ll;
	private ImageButton cancelBT;

	private LinearLayout clclLL;
	private ImageView clclIMG;
	private LinearLayout cicLL;
	private ImageView cicIMG;
	private LinearLayout clnlLL;
	private ImageView clnlIMG;
	private LinearLayout cfskLL;
	private ImageView cfskIMG;
	private LinearLayout cyidLL;
	private LinearLayout cypassLL;
	private LinearLayout cyhanengLL;
	private LinearLayout clbtLL;
	private LinearLayout cyidsaveLL;
	private LinearLayout idsaveLL;
	private LinearLayout cyautologinLL;
	private LinearLayout autologinLL;
	
	private Button bt_haneng;
	private Button login_bt;
	private EditText cy_id;
	private EditText cy_pw;
	private EditText cybuddy_find;
	private CheckBox autoid;
	private CheckBox autologin;
	private String pw_Temp="";
	// ilchone_scene
	IlChon_Scene ilchon_scene;
	/**
	 * Chooses which layout setScene shows; onCreate's auto-login branch, onResume, ready_list and
	 * the logout listeners set it before calling setScene.
	 */
	enum IlChon_Scene{LOGIN,LIST_VIEW};
	
	// ListView Resource
	private ArrayList<Person> m_orders;
	/**
	 * Records received through mHandler but not yet shown; add_list flushes it into m_orders when
	 * it passes addlist_cnt, and the isEnd message flushes whatever is left.
	 */
	private ArrayList<Person> m_orders_temp;
	/**
	 * Subset of m_orders whose records match the search text; it holds the same Person objects, so
	 * checking a row here also checks it in m_orders. The adapter and the item click read it while
	 * isSearch is true.
	 */
	private ArrayList<Person> m_orders_search;
	private PersonAdapter m_adapter;
	private View ilchon_portland;
	/**
	 * Batch threshold for add_list: the pending list is flushed once it holds more than this many
	 * records and the value is then squared. Starting from 2, flushes happen at 3, then 5, then
	 * 17, then 257 pending records; isEnd resets it to 2.
	 */
	private int addlist_cnt=2;
	/**
	 * Select-all state toggled by the middle bottom button; while true, records flushed from
	 * m_orders_temp arrive already checked, and adding before the download ends is refused.
	 */
	private boolean allcheck=false;
	private ListView lv;
	private LinearLayout top_layout;
	private LinearLayout bottom_layout;
	private LinearLayout cy_bottom1_ll;
	private LinearLayout cy_bottom2_ll;
	private LinearLayout cy_bottom3_ll;
	private ImageView logout_layout;
	private ImageView allselect_layout;
	private ImageView addaddress_layout;
	/**
	 * Progress dialog shown while logging in and fetching; the handler cancels it on the isFirst
	 * and Cancel_readyDlg flags and on OK in the connection and maintenance notices.
	 */
	private ProgressDialog readyDlg;
	/**
	 * Third-tab backgrounds for logged-in and logged-out states in each orientation;
	 * check_Login_Tap picks one and onDestroy clears them.
	 */
	private static Drawable tab_login,tab_logout,tab_login_land,tab_logout_land;
	private Drawable common_softkey_bt_logout_port,common_softkey_bt_logout_land,
	common_softkey_bt_sel_all_port,common_softkey_bt_sel_all_land,
	common_softkey_bt_add_list_port,common_softkey_bt_add_list_land;
	private LinearLayout list,ly;
	private boolean extramsg=false;
	/**
	 * Cleared by ready_list at the start of a download and set by the isEnd message; the add
	 * button checks it together with allcheck.
	 */
	private boolean isEnd_download=false;
	private boolean isAdd_address = false;
	private int cnt=0;
	/**
	 * Result of gcd.find_OverlapDB_cy, read by index in step with arName and the other parallel
	 * lists; -1 marks a record with no existing match, any other value is passed to
	 * modify_OverlapDB for merging.
	 */
	long[] id;
	private boolean isSearch=false;
	/**
	 * Last search text and inserted-character count from the watcher; set_search_text_update
	 * reuses them to refilter as records arrive, and Resume_ready_list writes the text back into
	 * the field.
	 */
	private CharSequence search_text="";
	private int search_text_cnt=-1;
	private String search_Text_Temp="";
	private TextWatcher search_watcher;
	/**
	 * Parallel lists filled from the checked records when the add button is pressed; index i in
	 * every list, and in id, belongs to the same record.
	 */
	ArrayList<String> arName;
	ArrayList<String> arHome_phone;
	ArrayList<String> arMobile_phone;
	ArrayList<String> arCo_phone;
	ArrayList<String> arEmail;
	ArrayList<String> arHomepage;
	ArrayList<String> arAddress;
	// 팝업창 관련 Resource
	private Cy_Overlap_Address_Dlg cyoverlap_Dlg;
	private Cy_Insert_Address_Dlg cyinsert_Dlg;
	private GoogleContactDBCtrl gcd;
	
	// addpic
	private Intent addpic_Intent;
	private Intent popup_Add_Address_Info_Intent;
	private Intent popup_Add_Address_Check_Intent;
	private Intent contact_view_Intent;
	
	// 기타
	private boolean isautologinfail = false; // 자동로그인 실패
	/**
	 * Set by login_success and cleared by logout; onResume uses it to tell a first entry after
	 * login, which must start the fetch, from a return to a list that is already filled.
	 */
	private boolean islogin_success=false;
	private TextView autosaveText;
	private TextView autologinText;
	
	private Drawable address_book_search_port;
	private Drawable address_book_search_land;
	private TextView titletext;
	
	// Network Resource
	
	private NetworkManager networkmanager;
	private int selection = 0;
	
	/**
	 * Prepares shared objects and the message handler before any view exists; the content view is
	 * set later by setScene, either from the auto-login branch here or from onResume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IlChon_Login.mContext = this;
		
		Log.d("Process Info", "IlChon_Login.java / onCreate() Excute!!");
		
		vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		readyDlg = new ProgressDialog(this);
		readyDlg.setMessage(getString(R.string.loginmsg));
		
		tab_login = getResources().getDrawable(R.drawable.contacts_relation_sel);
		tab_login_land = getResources().getDrawable(R.drawable.contacts_relation_sel_land);
		tab_logout = getResources().getDrawable(R.drawable.contacts_relation_sel_login);
		tab_logout_land = getResources().getDrawable(R.drawable.contacts_relation_sel_login_land);
		
		common_softkey_bt_logout_port = getResources().getDrawable(R.drawable.common_softkey_bt_logout);
		common_softkey_bt_logout_land = getResources().getDrawable(R.drawable.common_softkey_bt_logout_land);
		common_softkey_bt_sel_all_port = getResources().getDrawable(R.drawable.common_softkey_bt_sel_all);
		common_softkey_bt_sel_all_land = getResources().getDrawable(R.drawable.common_softkey_bt_sel_all_land);
		common_softkey_bt_add_list_port = getResources().getDrawable(R.drawable.common_softkey_bt_add_list);
		common_softkey_bt_add_list_land = getResources().getDrawable(R.drawable.common_softkey_bt_add_list_land);
		
		m_orders = new ArrayList<Person>();
		m_orders_temp = new ArrayList<Person>();
		m_orders_search = new ArrayList<Person>();
		m_adapter = new PersonAdapter(this);

		// Init 팝업창
		gcd = new GoogleContactDBCtrl(this);
		cyoverlap_Dlg = new Cy_Overlap_Address_Dlg(this);
		cyinsert_Dlg = new Cy_Insert_Address_Dlg(this);
		
		// Init - addpic
		addpic_Intent = new Intent(IlChon_Login.this,Address_Add.class);
		contact_view_Intent = new Intent(IlChon_Login.this,Contact_View.class);
		
		address_book_search_port = getResources().getDrawable(R.drawable.address_book_search);
		address_book_search_land = getResources().getDrawable(R.drawable.address_book_search_land);
		
		// handler 초기화
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				Bundle bd = msg.getData();
				
				if(!StaticSet.CYLOGIN_FOR_ADDPIC){
					// A data list carries one contact as seven strings in the order name, email,
					// home number, mobile number, company number, address and cmn, matching the
					// parameters of add_list.
					List<String> data = bd.getStringArrayList("data");
					if(data != null){
						add_list(data.get(0), data.get(1), data.get(2), data.get(3), data.get(4), data.get(5),data.get(6));
					}
	
					if(bd.getBoolean("Cancel_readyDlg")){
						readyDlg.cancel();
					}
	
					bd.getBoolean("islogin");
	
					// The isFirst flag switches to the list scene and clears the lists, the search
					// and the download flag in ready_list, so it has to arrive before the data
					// messages of a new download.
					if(bd.getBoolean("isFirst")){
						readyDlg.cancel();
						ready_list();
					}
	
					// End of download: records still below the batch threshold in m_orders_temp
					// are checked if select-all is on, moved into m_orders, and the threshold is
					// reset to 2; an active search is refreshed so it sees them.
					if(bd.getBoolean("isEnd")){
						if(!m_orders_temp.isEmpty()){
							if(allcheck){
								for(int i=0;i<m_orders_temp.size();i++){
									m_orders_temp.get(i).setCheck(true);
								}
							}
							m_orders.addAll(m_orders_temp);
							m_orders_temp.clear();
							m_adapter.notifyDataSetChanged();
							addlist_cnt = 2;
							
							
							set_search_text_update();
						}
						isEnd_download = true;
					}
					
					// On a processing error the whole setup in onCreate runs again with the same
					// bundle, which rebuilds the dialogs, the handler and the NetworkManager.
					if(bd.getBoolean("Process_Error")){
						onCreate(savedInstanceState);
					}
					
					// Connection notice with button style 3; only its OK button also cancels
					// readyDlg, every other button just closes the notice.
					if(bd.getBoolean("Non_Connect")){
						final nate_alarm dlg  = new nate_alarm(IlChon_Login.this);
						dlg.setButtonStyle(3);
						dlg.setTitleText(getResources().getString(R.string.notify_msg));
						dlg.setMsgText(getResources().getString(R.string.network_connet_msg));
						dlg.show();
						dlg.btCancel.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								dlg.cancel();
							}
						});
						dlg.btOK.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								readyDlg.cancel();
								dlg.cancel();
							}
						});
						dlg.btYes.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								dlg.cancel();
							}
						});
						dlg.btNo.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								dlg.cancel();
							}
						});
					}
					
					// Maintenance notice: the default text is replaced by the Description element
					// of NetworkData_XML.xml from app-private storage when that file can be read;
					// any file or parse error is logged and leaves the default text.
					if(bd.getBoolean("Regular_Inspection")){						
						final nate_alarm dlg  = new nate_alarm(IlChon_Login.this);
						dlg.setButtonStyle(3);
						dlg.setTitleText(getResources().getString(R.string.regularChecks));
						dlg.setMsgText(getResources().getString(R.string.test_msg));
						dlg.show();
						dlg.btOK.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								readyDlg.cancel();
								dlg.cancel();
							}
						});
						FileInputStream fis = null;
						try{
							String NetworkData_XML = "NetworkData_XML.xml";
							fis = openFileInput(NetworkData_XML);
							XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
							factory.setNamespaceAware(true);
							XmlPullParser xpp = factory.newPullParser();
							xpp.setInput(fis,"utf-8");
							int eventType = xpp.getEventType();
							while(eventType != XmlPullParser.END_DOCUMENT){
								if(eventType == XmlPullParser.START_DOCUMENT){						
	
								}else if(eventType == XmlPullParser.END_DOCUMENT){
	
								}else if(eventType == XmlPullParser.START_TAG){
									if(xpp.getName().equals("Description")){
										String info = xpp.nextText();
										dlg.setMsgText(info);
									}
								}
								eventType = xpp.next();
							}
						}catch(Exception e){
							Log.d("Exception", "Networkmanager.java / check_Code() / "+e.toString());
						}finally{
							try{
								if(fis != null) fis.close();
							}catch(IOException e){	
							}
							// show is called again in finally, so the notice stays visible with
							// whichever text was set, whether or not the file was read.
							dlg.show();
						}
					}
				}
				super.handleMessage(msg);
			}
		};

		// 네트워크 초기화
		networkmanager = new NetworkManager(this,mHandler);		

		// Auto-login is tried only when the stored auto-login flag is on and the saved key is not
		// empty.
		if(get_logincheckbox() == true && networkmanager.spm.loadCyKey().equals("") == false){
			// Regular_Inspection and NON_CONNECT end onCreate with no scene set; Fail shows a
			// notice and turns auto-login off, which in set_logincheckbox also blanks the saved
			// key; Success goes straight to the list scene and starts the contact fetch.
			Network_Result islogin = networkmanager.cy_Login_Check();
			if(islogin == Network_Result.Regular_Inspection) return;
			else if(islogin == Network_Result.Fail){
				isautologinfail = true;
				PopUP_autoLoginFail();
				set_logincheckbox(false);
			}else if(islogin == Network_Result.Success){
				ilchon_scene = IlChon_Scene.LIST_VIEW;
				setScene();
				readyDlg.show();
				login_success();
				return;
			}else if(islogin == Network_Result.NON_CONNECT)return;
		}
		// Auto ID 저장 체크
			set_idcheckbox(get_idcheckbox());
	}

	/**
	 * Binds the login controls and their listeners from the current content view; set_LoginWindow
	 * does the same wiring plus positioning, with different handling when ID saving is turned off.
	 */
	private void settingLoginView(){
		cy_id = (EditText)findViewById(R.id.Cy_ID);
		cy_pw = (EditText)findViewById(R.id.Cy_Pass);
		login_bt = (Button)findViewById(R.id.Cy_bt_login);
		autoid = (CheckBox)findViewById(R.id.Cy_id_save);
		autologin = (CheckBox)findViewById(R.id.Cy_auto_login);
		Bundle intent_re = getIntent().getExtras();
		extramsg = intent_re.getBoolean("request_Address_Picture_Add");
		
		cy_pw.setText(pw_Temp);
		
		bt_haneng = (Button) findViewById(R.id.Cy_haneng);
		bt_haneng.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				InputMethodManager m_imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				m_imm.hideSoftInputFromWindow(cy_pw.getWindowToken(),0);
				String org = cy_pw.getText().toString();
				// The converted password is applied only when, after trimming, it is at least as
				// long as the original; a shorter result leaves the field unchanged.
				String pw = CompareData.changeHanguleToEnglis(org).trim();
				if(pw == null || pw.length() < org.length()) {}
				else cy_pw.setText(pw.toCharArray(),0,pw.length());
			}});
		
		// ID저장 관련 init 
		autoid.setChecked(get_idcheckbox());
		autologin.setChecked(get_logincheckbox());
		autoid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				set_idcheckbox(isChecked);
				// Turning ID saving on stores the ID field's text at that moment; turning it off
				// only rewrites the flag.
				if(isChecked)save_ID(cy_id.getText().toString());
			}
		});
		autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				set_logincheckbox(isChecked);
			}
		});
		// login 버튼 초기화
		login_bt.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(cy_id.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(cy_pw.getWindowToken(), 0);
				// An empty ID or password shows the failure popup without contacting the network.
				if(cy_id.getText().toString().equals("") || cy_pw.getText().toString().equals("")){
					PopUP_loginfail();
					return;}
				// The authentication call returns its result directly in this click handler;
				// Regular_Inspection and NON_CONNECT leave the form as typed.
				Network_Result islogin = networkmanager.cyWorld_Authentication(cy_id.getText().toString(),cy_pw.getText().toString());													
				if(islogin == Network_Result.Regular_Inspection) return;
				else if(islogin == Network_Result.NON_CONNECT)return ;

				// Picture-add mode only authenticates: on Success it saves the ID if asked,
				// returns RESULT_OK with the starting intent and finishes, so the list scene is
				// never shown; Fail clears both fields and stays.
				if(StaticSet.CYLOGIN_FOR_ADDPIC){
					autoid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
							set_idcheckbox(isChecked);
							if(isChecked)save_ID(cy_id.getText().toString());
						}
					});
					autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
							set_logincheckbox(isChecked);
						}
					});
					if(islogin == Network_Result.Success){
						if(autoid.isChecked())save_ID(cy_id.getText().toString());
					}else if(islogin == Network_Result.Fail){
						PopUP_loginfail();
						cy_id.setText("");
						cy_pw.setText("");
						return;
					}
					InputMethodManager mgr1 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					mgr1.hideSoftInputFromWindow(cy_id.getWindowToken(), 0);
					mgr1.hideSoftInputFromWindow(cy_pw.getWindowToken(), 0);
					Intent fintent = getIntent();
					setResult(RESULT_OK,fintent);
					finish();
					Log.d("Process Info", "IlChon_Login.java / ImageCall()");
				}else{
					// Normal mode: on Success the progress dialog appears, the tab is redrawn and
					// login_success starts the fetch whose messages reach mHandler; on Fail both
					// fields are cleared.
					if(islogin == Network_Result.Success){
						if(autoid.isChecked())save_ID(cy_id.getText().toString());
						readyDlg.show();
						check_Login_Tap();
						login_success();
					}else if(islogin == Network_Result.Fail){
						PopUP_loginfail();
						cy_id.setText("");
						cy_pw.setText("");
					}
				}
			}		
		});
		// StaticSet.ONETIME_ILCHON_AUTOIDSAVE lets the saved ID be loaded into the field only
		// once; the flag is cleared before loading so later passes keep what the user typed.
		if(autoid.isChecked() && StaticSet.ONETIME_ILCHON_AUTOIDSAVE) {
			StaticSet.ONETIME_ILCHON_AUTOIDSAVE = false;
			cy_id.setText(load_ID());}
				
		// Each field's background has three states, focused, empty and filled; it is set once here
		// and then again on every focus change.
		if(cy_id.isFocused()) cy_id.setBackgroundResource(R.drawable.common_login_check_tab2);
		else if(cy_id.getText().toString().equals("")) cy_id.setBackgroundResource(R.drawable.common_login_input_area_cyworld_nor);
		else cy_id.setBackgroundResource(R.drawable.common_login_check_tab2_c);
		if(cy_pw.isFocused()) cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2);
		else if(cy_pw.getText().toString().equals("")) cy_pw.setBackgroundResource(R.drawable.common_login_input_area_nor2);
		else cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2_c);
		
		cy_id.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) cy_id.setBackgroundResource(R.drawable.common_login_check_tab2);
				else if(cy_id.getText().toString().equals("")) cy_id.setBackgroundResource(R.drawable.common_login_input_area_cyworld_nor);
				else cy_id.setBackgroundResource(R.drawable.common_login_check_tab2_c);
			}});
		cy_pw.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2);
				else if(cy_pw.getText().toString().equals("")) cy_pw.setBackgroundResource(R.drawable.common_login_input_area_nor2);
				else cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2_c);
			}});
	}
	protected void onStop() {
		super.onStop();
		Log.d("Process Info", "IlChon_Login.java / onStop()");
	}
	/**
	 * Three cases: logged in but not yet fetched, show the list scene and start the fetch; logged
	 * in and already fetched, rebind the list views on the current content; otherwise show the
	 * login scene. While picture-add mode is on, only the login branch can run.
	 */
	protected void onResume() {
		super.onResume();
		Log.d("Process Info", "IlChon_Login.java / onResume() Excute!!");
		if(NetworkManager.isCyLogin && !StaticSet.CYLOGIN_FOR_ADDPIC && islogin_success == false){
			Log.d("IlChone_Login", "onResume() login_success");
			ilchon_scene = IlChon_Scene.LIST_VIEW;
			setScene();
			readyDlg.show();
			login_success();
		}else if(NetworkManager.isCyLogin && !StaticSet.CYLOGIN_FOR_ADDPIC){
			Resume_ready_list();
			m_adapter.notifyDataSetChanged();
		}else {ilchon_scene = IlChon_Scene.LOGIN; setScene();check_Login_Tap();}
	}
	/**
	 * Each call removes the previous watcher before adding a new one, so only one watcher filters
	 * the list, and rebinds cybuddy_find from the current content view.
	 */
	private void set_search_Text(){
		cybuddy_find = (EditText)findViewById(R.id.cybuddy_find);
		if(search_watcher != null) cybuddy_find.removeTextChangedListener(search_watcher);
		search_watcher = new TextWatcher(){
			public void onTextChanged(CharSequence inputed, int start, int before, int count) {
				search_text=inputed;
				// count is the number of characters just inserted by this change;
				// CompareData.compare receives it along with the whole text.
				search_text_cnt = count;
				// Empty text turns searching off so the adapter falls back to m_orders; any other
				// text rebuilds m_orders_search from a copy of m_orders, keeping each record whose
				// name, mobile number or email matches.
				if(search_text.toString().equals(""))isSearch = false;
				else{
					isSearch = true;
					m_orders_search.clear();
					ArrayList<Person> m_orders_search_temp = new ArrayList<Person>();
					m_orders_search_temp.addAll(m_orders);
					for(int i=0;i<m_orders_search_temp.size();i++){
						if(CompareData.compare(m_orders_search_temp.get(i).getName(), m_orders_search_temp.get(i).getmNumber(), m_orders_search_temp.get(i).getEmail(), search_text, search_text_cnt))m_orders_search.add(m_orders_search_temp.get(i));
					}
				}
				m_adapter.notifyDataSetChanged();
			}
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}};
		cybuddy_find.addTextChangedListener(search_watcher);
	}
    /**
     * Re-runs the current filter so records that reach m_orders after the text was typed also
     * appear in the results; does nothing while no search is active.
     */
    private void set_search_text_update(){
    	if(isSearch){
			m_orders_search.clear();
			ArrayList<Person> m_orders_search_temp = new ArrayList<Person>();
			m_orders_search_temp.addAll(m_orders);
			for(int i=0;i<m_orders_search_temp.size();i++){
				if(CompareData.compare(m_orders_search_temp.get(i).getName(), m_orders_search_temp.get(i).getmNumber(), m_orders_search_temp.get(i).getEmail(), search_text, search_text_cnt))m_orders_search.add(m_orders_search_temp.get(i));
			}
			m_adapter.notifyDataSetChanged();
    	}
    }    
    
    /**
     * Built in onCreate and passed to NetworkManager; every list update from the network arrives
     * through it on the UI thread.
     */
    private Handler mHandler;
	
    @Override
    public void onBackPressed(){
    	// In picture-add mode the flag is cleared before leaving, so the next entry to this screen
    	// is not treated as picture-add mode.
    	if(StaticSet.CYLOGIN_FOR_ADDPIC) {
    		StaticSet.CYLOGIN_FOR_ADDPIC = false;
    		finish();
    	}
    	super.onBackPressed();
    }
    
	/**
	 * One downloaded contact plus its check flag; the adapter's click listeners and the select-all
	 * button change check, and the add button copies the checked records' fields into the parallel
	 * lists.
	 */
	public class Person {
		private String	Name		= "";
		private String	Email		= "";
		private String	hNumber		= "";
		private String	mNumber		= "";
		private String	coNumber	= "";
		private String	address	 	= "";
		private String	cmn			= "";
		private boolean	check		= false;

		public Person(String _Name, String _Email, String _hNumber, String _mNumber, String _coNumber, String _address, boolean check,String cmn) {
			Name = _Name;
			Email = _Email;
			hNumber = _hNumber;
			mNumber = _mNumber;
			coNumber = _coNumber;
			address = _address;
			this.check = check;
			this.cmn=cmn;
		}
		public void setCmn(String cmn){
			this.cmn=cmn;
		}
		public String getCmn(){
			return cmn;
		}
		public void setCheck(boolean _check) {
			check = _check;
		}
		public boolean getCheck() {
			return check;
		}
		public String getName() {
			return Name;
		}

		public String getEmail() {
			return Email;
		}

		public String gethNumber() {
			return hNumber;
		}

		public String getmNumber() {
			return mNumber;
		}

		public String getCoNumber() {
			return coNumber;
		}

		public String getAddress() {
			return address;
		}
	}

	/**
	 * Marks the session as fetched, which onResume relies on, and asks NetworkManager for the
	 * contacts; the list is filled only by the isFirst, data and isEnd messages that mHandler
	 * handles.
	 */
	private void login_success() {
		islogin_success = true;
		networkmanager.get_Cyworld_Contact();
	}
	
	/**
	 * Reads CyAutoLoginCheck.xml and takes the text of the stored element: true or false sets the
	 * result, and any other text leaves the previous value. A missing or unreadable file gives
	 * false, so auto-login is off by default.
	 */
	private boolean get_logincheckbox(){
		boolean ischeck = false;
		try{
			String NetworkData_XML = "CyAutoLoginCheck.xml";
			FileInputStream fis = openFileInput(NetworkData_XML);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis,"utf-8");
			int eventType = xpp.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT){						

				}else if(eventType == XmlPullParser.END_DOCUMENT){

				}else if(eventType == XmlPullParser.START_TAG){
					if(xpp.getName().equals("cyworldLoginCheck")){
						String temp = xpp.nextText();
						if(temp.equals("true")) ischeck = true;
						else if(temp.equals("false")) ischeck = false;
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			return ischeck;
		}catch(Exception e){Log.d("Exception",e.toString());}
		return ischeck;
		}
		/**
		 * Turning auto-login off also blanks the saved key through SharedPreferenceManager, so the
		 * auto-login check in onCreate cannot start again. The file is rewritten in full in
		 * private mode; write errors are only logged.
		 */
		private void set_logincheckbox(boolean idcheck){
			if(idcheck == false) {
				SharedPreferenceManager spm = new SharedPreferenceManager(this);
				spm.saveCyKey("");}
			try{
				XmlSerializer xml = Xml.newSerializer();
				String NetworkData_XML = "CyAutoLoginCheck.xml";
				FileOutputStream idfile = openFileOutput(NetworkData_XML,Context.MODE_PRIVATE);
				xml.setOutput(idfile,"utf-8");		
				xml.startDocument("UTF-8", true);
				xml.startTag("", "cyworldLoginCheck");
				xml.text(String.valueOf(idcheck));
				xml.endTag("", "cyworldLoginCheck");
				xml.endDocument();
				xml.flush();
				idfile.flush();
				idfile.close();
			}catch(Exception e){Log.d("Exception",e.toString());}
		}
	/**
	 * Same format as get_logincheckbox, but any failure, including a missing file, returns true,
	 * so ID saving is on by default.
	 */
	private boolean get_idcheckbox(){
		try{
			String NetworkData_XML = "CyAutoIDCheck.xml";
			FileInputStream fis = openFileInput(NetworkData_XML);
			boolean ischeck = false;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis,"utf-8");
			int eventType = xpp.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT){						

				}else if(eventType == XmlPullParser.END_DOCUMENT){

				}else if(eventType == XmlPullParser.START_TAG){
					if(xpp.getName().equals("cyworldIDCheck")){
						String temp = xpp.nextText();
						if(temp.equals("true")) ischeck = true;
						else if(temp.equals("false")) ischeck = false;
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			return ischeck;
		}catch(Exception e){
			Log.d("Exception",e.toString());
			return true;
		}
	}
	/**
	 * Overwrites CyAutoIDCheck.xml with a single element holding true or false; errors are only
	 * logged, leaving the previous file if the open failed.
	 */
	private void set_idcheckbox(boolean idcheck){
		try{
			XmlSerializer xml = Xml.newSerializer();
			String NetworkData_XML = "CyAutoIDCheck.xml";
			FileOutputStream idfile = openFileOutput(NetworkData_XML,Context.MODE_PRIVATE);
			xml.setOutput(idfile,"utf-8");		
			xml.startDocument("UTF-8", true);
			xml.startTag("", "cyworldIDCheck");
			xml.text(String.valueOf(idcheck));
			xml.endTag("", "cyworldIDCheck");
			xml.endDocument();
			xml.flush();
			idfile.flush();
			idfile.close();
		}catch(Exception e){Log.d("Exception",e.toString());}
	}
	/**
	 * Overwrites CyAutoID.xml with a single element holding the given text; passing an empty
	 * string clears the remembered ID.
	 */
	private void save_ID(String id){
		try{
			XmlSerializer xml = Xml.newSerializer();
			String NetworkData_XML = "CyAutoID.xml";
			FileOutputStream idfile = openFileOutput(NetworkData_XML,Context.MODE_PRIVATE);
			xml.setOutput(idfile,"utf-8");		
			xml.startDocument("UTF-8", true);
			xml.startTag("", "cyworldID");
			xml.text(id);
			xml.endTag("", "cyworldID");
			xml.endDocument();
			xml.flush();
			idfile.flush();
			idfile.close();
		}catch(Exception e){Log.d("Exception",e.toString());}
	}
	/**
	 * Returns the text of the last matching element in CyAutoID.xml, or an empty string when the
	 * file is missing or cannot be parsed.
	 */
	private String load_ID(){
		String id = "";
		try{
			String NetworkData_XML = "CyAutoID.xml";
			FileInputStream fis = openFileInput(NetworkData_XML);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis,"utf-8");
			int eventType = xpp.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT){						

				}else if(eventType == XmlPullParser.END_DOCUMENT){

				}else if(eventType == XmlPullParser.START_TAG){
					if(xpp.getName().equals("cyworldID")){
						id = xpp.nextText();
					}
				}
				eventType = xpp.next();
			}
			fis.close();
			return id;
		}catch(Exception e){Log.d("Exception",e.toString());}
		return id;
	}
	/**
	 * Runs on the isFirst message: resets the lists and the download flag, switches to the list
	 * scene, clears the login fields and the search, then installs the list and bottom-button
	 * listeners, replacing those Resume_ready_list set moments earlier inside setScene.
	 */
	private void ready_list(){
		m_orders.clear();
		m_orders_temp.clear();
		isEnd_download = false;
		
		ilchon_scene = IlChon_Scene.LIST_VIEW;
		setScene();

		// cy_id stays null when no login scene was ever bound, as after a successful auto-login in
		// onCreate; cy_pw is bound together with it, so one check covers both.
		if(cy_id != null){
			cy_id.setText("");
			cy_pw.setText("");
		}
		cybuddy_find = (EditText)findViewById(R.id.cybuddy_find);
		cybuddy_find.setText("");
		isSearch = false;
		set_search_Text();
		
		lv = (ListView)findViewById(R.id.cyView);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(m_adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			// position indexes m_orders_search while searching and m_orders otherwise, matching
			// what the adapter shows in getCount and getView.
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				try{
					String name = "";
					String email="";
					String phone="";
					String hompy = "";
					// birth and birth_cd are never filled here; Buddy_State receives them as empty
					// extras.
					String birth="";
					String birth_cd = "";
					if(isSearch)
					{
						name = m_orders_search.get(position).getName();
						email = m_orders_search.get(position).getEmail();
						phone = m_orders_search.get(position).getmNumber();
						hompy = m_orders_search.get(position).getCmn();
					}
					else
					{	
						name = m_orders.get(position).getName();
						email = m_orders.get(position).getEmail();
						phone = m_orders.get(position).getmNumber();
						hompy = m_orders.get(position).getCmn();
					}
					// Buddy_State로 이동
					Intent buddy_state_go = new Intent(IlChon_Login.this,Buddy_State.class);
					buddy_state_go.putExtra("buddy_name", name);						
					try{
						// A mobile number that does not begin with 0 is sent as empty, matching
						// how the row hides it; for example 0123 is passed on and 123 becomes
						// empty. An exception here is logged and the number is sent as it stands.
						if(phone != null && !phone.equals("")){
							if(!phone.substring(0,1).equals("0")) phone = ""; 
						}
					}catch(Exception e){Log.d("Exception","IlChon_Login / lv.setOnItemClickListener() : "+e.toString());}
					buddy_state_go.putExtra("buddy_phone", phone);
					buddy_state_go.putExtra("buddy_email", email);
					buddy_state_go.putExtra("buddy_hompy", hompy);
					buddy_state_go.putExtra("buddy_birth", birth);
					buddy_state_go.putExtra("buddy_birth_cd", birth_cd);
					startActivity(buddy_state_go);

				}catch(Exception e){Log.d("Exception",e.toString());}
			}
		});
		logout_layout = (ImageView) findViewById(R.id.cy_bottom1);
		allselect_layout = (ImageView) findViewById(R.id.cy_bottom2);
		addaddress_layout = (ImageView) findViewById(R.id.cy_bottom3);
		// Clears the static session values in NetworkManager; the remembered ID is kept only while
		// ID saving is on. Auto-login is turned off, which also blanks the saved key, both login
		// layouts are dropped so setScene inflates them again, and the tab is redrawn in its
		// logged-out form.
		logout_layout.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(get_idcheckbox() == false){
				NetworkManager.cyworld_ID = "";
				}
				NetworkManager.CYWORLD_KEY = "";
				NetworkManager.CYWORLD_USERNUM = "";
				NetworkManager.isCyLogin = false;
				islogin_success = false;
				set_logincheckbox(false);
				ilchon_login_port_forimg = null;
				ilchon_login_port = null;
				ilchon_scene = IlChon_Scene.LOGIN; 
				setScene();
				cy_pw.clearFocus();
				check_Login_Tap();
			}});
		
		// Toggles allcheck and its icon for the current orientation, then sets every record in
		// m_orders to match; because search results are the same objects, a filtered view shows
		// the change as well.
		allselect_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(allcheck){
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) allselect_layout.setImageResource(R.drawable.common_softkey_bt_sel_all);
					else allselect_layout.setImageResource(R.drawable.common_softkey_bt_sel_all_land);
					allcheck=false;
				}else{
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) allselect_layout.setImageResource(R.drawable.common_softkey_bt_unsel_all);
					else allselect_layout.setImageResource(R.drawable.common_softkey_bt_unsel_all_land);
					allcheck=true;
				}
				if(allcheck){
					for(int i=0;i<m_orders.size();i++){
						m_orders.get(i).setCheck(true);
					}
					m_adapter.notifyDataSetChanged();
				}else{
					for(int i=0;i<m_orders.size();i++){
						m_orders.get(i).setCheck(false);
					}
					m_adapter.notifyDataSetChanged();
				}
			}
		});
		// The add button requires at least one checked record in the list currently shown;
		// otherwise a notice appears and nothing is copied.
		addaddress_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isAdd_address = true;
				if(isSearch){
					boolean is = false;
					for(int i=0;i<m_orders_search.size();i++){
						if(m_orders_search.get(i).getCheck())is = true;
					}
					if(!is){
						PopUP_OK(getResources().getString(R.string.notify_msg), getResources().getString(R.string.noMemberSelected));
						return;
					}
				}else{
					boolean is = false;
					for(int i=0;i<m_orders.size();i++){
						if(m_orders.get(i).getCheck())is = true;
					}
					if(!is){
						PopUP_OK(getResources().getString(R.string.notify_msg), getResources().getString(R.string.noMemberSelected));
						return;
					}
				}
				// With select-all on and the download unfinished, m_orders does not hold every
				// record yet, so adding is refused with a notice.
				if(allcheck && !isEnd_download) PopUP_YetDownload();
				else{
					// 아이콘 클릭 후 , 체크된 리스트들의 정보들을 추출
					arName = new ArrayList<String>();
					arHome_phone = new ArrayList<String>();
					arMobile_phone = new ArrayList<String>();
					arCo_phone = new ArrayList<String>();
					arEmail = new ArrayList<String>();
					arHomepage = new ArrayList<String>();
					arAddress = new ArrayList<String>();
					// Only the visible list is copied: while searching, checked records hidden by
					// the filter are left out of the parallel lists.
					if(isSearch){
						int size = m_orders_search.size();
						for(int i=0;i<size;i++){
							if(m_orders_search.get(i).getCheck()){
								arName.add(m_orders_search.get(i).getName());
								arHome_phone.add(m_orders_search.get(i).gethNumber());
								arMobile_phone.add(m_orders_search.get(i).getmNumber());
								arCo_phone.add(m_orders_search.get(i).getCoNumber());
								arEmail.add(m_orders_search.get(i).getEmail());
								arHomepage.add(m_orders_search.get(i).getCmn());
								arAddress.add(m_orders_search.get(i).getAddress());
							}
						}
					}
					else
					{
						int size = m_orders.size();
						for(int i=0;i<size;i++){
							if(m_orders.get(i).getCheck()){							
								arName.add(m_orders.get(i).getName());
								arHome_phone.add(m_orders.get(i).gethNumber());
								arMobile_phone.add(m_orders.get(i).getmNumber());
								arCo_phone.add(m_orders.get(i).getCoNumber());
								arEmail.add(m_orders.get(i).getEmail());
								arHomepage.add(m_orders.get(i).getCmn());
								arAddress.add(m_orders.get(i).getAddress());
							}
						}
					}
					// The duplicate search runs on a worker thread while cyoverlap_Dlg shows its
					// progress through the dialog's own handler; closing that dialog triggers the
					// cancel listener installed below.
					if(arName.size() > 0) {
						cyoverlap_Dlg.show();
						// find
						Thread thread = new Thread("") {
							public void run() {
								id = gcd.find_OverlapDB_cy(arName, arHome_phone,arMobile_phone,arCo_phone,arEmail,arHomepage,cyoverlap_Dlg.handler);
								// Closed on the UI thread, so the cancel listener set below is in place first.
								runOnUiThread(new Runnable() {
									public void run() {
										cyoverlap_Dlg.cancel();
									}
								});
								// resetKey runs on the worker right after the cancel is posted, so
								// it can run before the cancel listener reads CY_OVERLAP_PROCESS
								// on the UI thread.
								cyoverlap_Dlg.resetKey();
							}
						};
						thread.start();
					}
					// 리스너 처리
					cyoverlap_Dlg.setOnCancelListener(new OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if(!Cy_Overlap_Address_Dlg.CY_OVERLAP_PROCESS)	return;
							try{
								if(Cy_Overlap_Address_Dlg.CY_OVERLAP_PROCESS)
								{
									cnt = 0;
									for (int i = 0; i < id.length; i++) {
										if (id[i] != -1)
											cnt++;
									}
									if (cnt > 0) {
										PopUP_Overlap_addressAdd(cnt);
										return;
									}
									cyinsert_Dlg.show();
									Thread thread = new Thread("") {
										public void run() {
											if (arName.size() > 0) {
												// Progress protocol for cyinsert_Dlg: one send_init
												// message carrying the total, then a send message
												// with i+1 after each record, then cancel, which
												// calls the insert dialog's own cancel listener.
												Message msg1 = cyinsert_Dlg.handler.obtainMessage();
												Bundle b1 = new Bundle();
												b1.putInt("send_init", arName.size());
												msg1.setData(b1);
												cyinsert_Dlg.handler.sendMessage(msg1);
												for (int i = 0; i < arName.size(); i++) {
													// The loop stops early when CY_INSERT_PROCESS is
													// false; records already inserted stay in the
													// database.
													if (!Cy_Insert_Address_Dlg.CY_INSERT_PROCESS)
														break;
													// A failing insert is only logged, and progress
													// still advances for that record.
													try {
														gcd.add_DB_IlChon(arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arAddress.get(i),arHomepage.get(i));
													} catch (Exception e) {
														Log.d("Exception", e.toString());
													}
													Log.d("IlChon_Login",
															"Insert DB to NateContact");
													Message msg11 = cyinsert_Dlg.handler.obtainMessage();
													Bundle b11 = new Bundle();
													b11.putInt("send", i+1);
													msg11.setData(b11);
													cyinsert_Dlg.handler.sendMessage(msg11);
												}
												cyinsert_Dlg.cancel();
												cyinsert_Dlg.resetKey();
											}
										}
									};
									thread.start();
								}
								}catch(Exception e){
									Log.d("Exception", "cyoverlap_Dlg.setOnCancelListene() : "+e.toString());
								}
						}
					});				
				}
			}
		});

		// Runs when the insert dialog closes; if inserting was not aborted, PopUP_addressAdd
		// offers to switch to the address tab.
		cyinsert_Dlg.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (Cy_Insert_Address_Dlg.CY_INSERT_PROCESS) {
					PopUP_addressAdd();
				}
			}
		});
	}
	/**
	 * Blanks the mobile number if it holds any character other than a digit or a hyphen, for
	 * example 010-12 is kept and 010 12 becomes empty, then buffers the record and flushes
	 * buffered records in batches.
	 */
	private void add_list(String _Name, String _Email, String _hNumber, String _mNumber, String _coNumber, String _address, String _cmn) {
		char[] tmp = _mNumber.toCharArray();
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i] < '0' || tmp[i] > '9') {
				if (tmp[i] == '-') {
				} else {
					_mNumber = "";
					break;
				}
			}
		}
		m_orders_temp.add(new Person(_Name, _Email, _hNumber, _mNumber, _coNumber,_address,false,_cmn));
		// Batching trace from addlist_cnt 2: the third record flushes three and sets 4, the next
		// flush comes when five are pending and sets 16, then at seventeen. Squaring in int
		// arithmetic turns 65536 into 0, after which every record is flushed on arrival.
		if (m_orders_temp.size() > addlist_cnt) {
			if (allcheck) {
				for (int i = 0; i < m_orders_temp.size(); i++) {
					m_orders_temp.get(i).setCheck(true);
				}
			}
			m_orders.addAll(m_orders_temp);
			m_orders_temp.clear();
			m_adapter.notifyDataSetChanged();
			addlist_cnt *= addlist_cnt;
		}
		// Called for every record, so an active search keeps up with m_orders as batches are
		// flushed.
		set_search_text_update();
	}
	
	/**
	 * Handles only request code 1 with RESULT_OK: Yes merges each matched record through
	 * modify_OverlapDB and inserts the rest, No inserts all as new. These database writes run on
	 * the UI thread, unlike the dialog-driven paths that use worker threads.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != Activity.RESULT_OK)return;
		if(requestCode != 3) {
			if(requestCode == 1){
			if(data.getStringExtra("result").equals("Yes")){
					for (int i = 0; i < id.length; i++) {
						if (id[i] != -1) {
							try {						
								gcd.modify_OverlapDB(id[i],arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arHomepage.get(i),arAddress.get(i));
							} catch (Exception e) {Log.d("Exception", e.toString());}
						} else if (id[i] == -1) {
							try {
								gcd.add_DB_IlChon(arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arAddress.get(i),arHomepage.get(i));
							} catch (Exception e) {Log.d("Exception",e.toString());}
						}
					}
					startActivity(popup_Add_Address_Check_Intent);
				}else if(data.getStringExtra("result").equals("No")){
					if (arName.size() > 0) {
						for (int i = 0; i < arName.size(); i++) {
							try {
								gcd.add_DB_IlChon(arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arAddress.get(i),arHomepage.get(i));
							} catch (Exception e) {Log.d("Exception", e.toString());}
							Log.d("IlChon_Login", "Insert DB to NateContact");
						}
						startActivity(popup_Add_Address_Check_Intent);
					}
				}
			}
		}
	}
	/**
	 * Notice shown when adding during a select-all download; button style 1 with btCancel
	 * relabelled as confirm, and every button only closes it.
	 */
	private void PopUP_YetDownload(){
		final nate_alarm dlg  = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getResources().getString(R.string.notify_msg));
		dlg.setMsgText(getResources().getString(R.string.download_address));
		dlg.show();
		dlg.btCancel.setText(getResources().getString(R.string.confirm));
		dlg.btCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btNo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}
	/**
	 * Closes itself after three seconds from a background thread, or earlier on OK.
	 */
	private void PopUP_LoginFail(){
		final nate_alarm dlg  = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(getResources().getString(R.string.login_fail));
		dlg.setMsgText(getResources().getString(R.string.login_fail_text));
		dlg.show();
		Thread thread = new Thread("") {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				dlg.cancel();
			}
		};
		thread.start();
		dlg.btOK.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}

	/**
	 * Shown when the auto-login check in onCreate fails; like PopUP_LoginFail it closes itself
	 * after three seconds or on OK.
	 */
	private void PopUP_autoLoginFail(){
		final nate_alarm dlg = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(getString(R.string.login_fail));
		dlg.setMsgText(getString(R.string.cylogin_autologin_fail));
		dlg.show();
		Thread thread = new Thread("") {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				dlg.cancel();
			}
		};
		thread.start();
		dlg.btOK.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Connection failure notice; button style 1 with btCancel relabelled as check, and every
	 * button only closes it.
	 */
	private void PopUP_Networkfail(){
		final nate_alarm dlg = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getString(R.string.network_connet_fail));
		dlg.setMsgText(getString(R.string.network_connet_fail_msg));
		dlg.show();
		dlg.btCancel.setText(getResources().getString(R.string.check));
		dlg.btCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btNo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}

	/**
	 * One-button notice with the title and text passed in; btCancel is relabelled as check and,
	 * like the other buttons, only closes it.
	 */
	private void PopUP_OK(String title, String text){
		final nate_alarm dlg = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(title);
		dlg.setMsgText(text);
		dlg.show();
		dlg.btCancel.setText(getResources().getString(R.string.check));
		dlg.btCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btNo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Login failure notice used by the login buttons; unlike PopUP_LoginFail it stays open until a
	 * button is pressed.
	 */
	private void PopUP_loginfail(){
		final nate_alarm dlg = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(1);
		dlg.setTitleText(getString(R.string.login_fail));
		dlg.setMsgText(getString(R.string.login_fail_text));
		dlg.show();
		dlg.btCancel.setText(getString(R.string.check));
		dlg.btCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
		dlg.btNo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});		
	}
	/**
	 * Both Yes and No mark Address_Book for redraw; Yes also switches the host activity to the
	 * address tab for the current orientation.
	 */
	private void PopUP_addressAdd(){
		final nate_alarm dlg = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(2);
		dlg.setTitleText(getString(R.string.address_check));
		dlg.setMsgText(getString(R.string.address_check_text));
		dlg.show();
		dlg.btCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}});
		dlg.btYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Address_Book.bIsNeedToReDraw = true;
				SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
				dlg.cancel();
			}});
		dlg.btNo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Address_Book.bIsNeedToReDraw = true;
				dlg.cancel();
			}});
	}
	
	/**
	 * cnt is placed in front of the message text, so two matches show as 2 followed by the string.
	 * Yes merges matched records and inserts the others, with progress counted over id.length; No
	 * inserts every selected record as new, ignoring matches.
	 */
	private void PopUP_Overlap_addressAdd(final int cnt) {
		final nate_alarm dlg = new nate_alarm(IlChon_Login.this);
		dlg.setButtonStyle(2);
		dlg.setTitleText(getString(R.string.overlap_msg));
		dlg.setMsgText(cnt + getString(R.string.marge_duplicate_address_msg));
		dlg.show();
		dlg.btCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.btYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// hide keeps the popup alive: on Yes the worker cancels it after the last record,
				// on No it is cancelled right after the thread starts.
				dlg.hide();
				cyinsert_Dlg.show();
				Thread thread = new Thread("") {
					public void run() {
						Message msg1 = cyinsert_Dlg.handler.obtainMessage();
						Bundle b1 = new Bundle();
						b1.putInt("send_init", id.length);
						msg1.setData(b1);
						cyinsert_Dlg.handler.sendMessage(msg1);
						for (int i = 0; i < id.length; i++) {
							// An abort returns from the thread at once, so the cancel and resetKey
							// calls after the loop do not run on that path.
							if (!Cy_Insert_Address_Dlg.CY_INSERT_PROCESS)
								return;
							if (id[i] != -1) {
								try {
									gcd.modify_OverlapDB(id[i],arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arHomepage.get(i),arAddress.get(i));
								} catch (Exception e) {Log.d("Exception", e.toString());}
							} else if (id[i] == -1) {
								try {
									gcd.add_DB_IlChon(arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arAddress.get(i),arHomepage.get(i));
								} catch (Exception e) {Log.d("Exception",e.toString());}
							}
							msg1 = cyinsert_Dlg.handler.obtainMessage();
							Bundle b11 = new Bundle();
							b11.putInt("send", i+1);
							msg1.setData(b11);
							cyinsert_Dlg.handler.sendMessage(msg1);
						}
						cyinsert_Dlg.cancel();
						cyinsert_Dlg.resetKey();
						dlg.cancel();
					}
				};
				thread.start();
			}
		});
		dlg.btNo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.hide();
				cyinsert_Dlg.show();
				Thread thread = new Thread("") {
					public void run() {
						Message msg1 = cyinsert_Dlg.handler.obtainMessage();
						Bundle b1 = new Bundle();
						b1.putInt("send_init", arName.size());
						msg1.setData(b1);
						cyinsert_Dlg.handler.sendMessage(msg1);
						if (arName.size() > 0) {
							for (int i = 0; i < arName.size(); i++) {
								if (!Cy_Insert_Address_Dlg.CY_INSERT_PROCESS)
									return;
								try {
									gcd.add_DB_IlChon(arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arAddress.get(i),arHomepage.get(i));
								} catch (Exception e) {Log.d("Exception",e.toString());}
								Log.d("IlChon_Login","Insert DB to NateContact");
								msg1 = cyinsert_Dlg.handler.obtainMessage();
								Bundle b11 = new Bundle();
								b11.putInt("send", i+1);
								msg1.setData(b11);
								cyinsert_Dlg.handler.sendMessage(msg1);
							}
							cyinsert_Dlg.cancel();
							cyinsert_Dlg.resetKey();
						}
					}
				};
				thread.start();
				dlg.cancel();
			}
		});
	}
	/**
	 * Rebinds every login control from the current content view, applies the orientation-specific
	 * positions, and installs listeners; here turning ID saving off also overwrites the remembered
	 * ID with empty text.
	 */
	private void set_LoginWindow(){
		clclLL = (LinearLayout)findViewById(R.id.clclLL);
		clclIMG = (ImageView)findViewById(R.id.clclIMG);
		cicLL = (LinearLayout)findViewById(R.id.cicLL);
		cicIMG = (ImageView)findViewById(R.id.cicIMG);
		clnlLL = (LinearLayout)findViewById(R.id.clnlLL);
		clnlIMG = (ImageView)findViewById(R.id.clnlIMG);
		cfskLL = (LinearLayout)findViewById(R.id.cfskLL);
		cfskIMG = (ImageView)findViewById(R.id.cfskIMG);
		cyidLL = (LinearLayout)findViewById(R.id.cyidLL);
		cy_id = (EditText)findViewById(R.id.Cy_ID);
		cypassLL = (LinearLayout)findViewById(R.id.cypassLL);
		cy_pw = (EditText)findViewById(R.id.Cy_Pass);
		cyhanengLL = (LinearLayout)findViewById(R.id.cyhanengLL);
		bt_haneng = (Button)findViewById(R.id.Cy_haneng);
		clbtLL = (LinearLayout)findViewById(R.id.clbtLL);
		login_bt = (Button)findViewById(R.id.Cy_bt_login);
		cyidsaveLL = (LinearLayout)findViewById(R.id.cyidsaveLL);
		autoid = (CheckBox)findViewById(R.id.Cy_id_save);
		idsaveLL = (LinearLayout)findViewById(R.id.idsaveLL);
		autosaveText = (TextView)findViewById(R.id.autosaveText);
		cyautologinLL = (LinearLayout)findViewById(R.id.cyautologinLL);
		autologin = (CheckBox)findViewById(R.id.Cy_auto_login);
		autologinLL = (LinearLayout)findViewById(R.id.autologinLL);
		autologinText = (TextView)findViewById(R.id.autologinText);
		
		set_Login_UI();
		bt_haneng.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				InputMethodManager m_imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				m_imm.hideSoftInputFromWindow(cy_pw.getWindowToken(),0);
				String org = cy_pw.getText().toString();
				String pw = CompareData.changeHanguleToEnglis(org).trim();
				if(pw == null || pw.length() < org.length()) {}
				else cy_pw.setText(pw.toCharArray(),0,pw.length());
			}});
		
		// ID저장 관련 init 
		autoid.setChecked(get_idcheckbox());
		autologin.setChecked(get_logincheckbox());
		// The saved ID is restored into an empty ID field whenever ID saving is on.
		if(get_idcheckbox() && cy_id.getText().length() == 0)cy_id.setText(load_ID());
		// Keeps the flag and the stored ID in step: on stores the current field text, off stores
		// an empty ID.
		autoid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				if(isChecked){
					set_idcheckbox(true);
					save_ID(cy_id.getText().toString());
				}else{
					set_idcheckbox(false);
					save_ID("");
				}
			}
		});
		autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				set_logincheckbox(isChecked);
			}
		});
		// login 버튼 초기화
		login_bt.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(cy_id.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(cy_pw.getWindowToken(), 0);
				if(cy_id.getText().toString().equals("") || cy_pw.getText().toString().equals("")){
					PopUP_loginfail();
					return;}
				Network_Result islogin = networkmanager.cyWorld_Authentication(cy_id.getText().toString(),cy_pw.getText().toString());													
				if(islogin == Network_Result.Regular_Inspection) return;
				else if(islogin == Network_Result.NON_CONNECT)return ;

				// Picture-add mode: on Success the flag is written to match the checkbox and the
				// ID stored when checked, then RESULT_OK is returned and the screen finishes; Fail
				// clears both fields and stays.
				if(StaticSet.CYLOGIN_FOR_ADDPIC){
					autoid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
							set_idcheckbox(isChecked);
							if(isChecked)save_ID(cy_id.getText().toString());
						}
					});
					autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
							set_logincheckbox(isChecked);
						}
					});
					if(islogin == Network_Result.Success){
						if(autoid.isChecked()){
							set_idcheckbox(true);
							save_ID(cy_id.getText().toString());}
						else set_idcheckbox(false);
					}else if(islogin == Network_Result.Fail){
						PopUP_loginfail();
						cy_id.setText("");
						cy_pw.setText("");
						return;
					}
					InputMethodManager mgr1 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					mgr1.hideSoftInputFromWindow(cy_id.getWindowToken(), 0);
					mgr1.hideSoftInputFromWindow(cy_pw.getWindowToken(), 0);
					Intent fintent = getIntent();
					setResult(RESULT_OK,fintent);
					finish();
					Log.d("Process Info", "IlChon_Login.java / ImageCall()");
				}else{
					// Normal mode success shows progress, redraws the tab and starts the fetch
					// through login_success; the list appears when the isFirst message arrives.
					if(islogin == Network_Result.Success){
						if(autoid.isChecked())save_ID(cy_id.getText().toString());
						readyDlg.show();
						check_Login_Tap();
						login_success();
					}else if(islogin == Network_Result.Fail){
						PopUP_loginfail();
						cy_id.setText("");
						cy_pw.setText("");
					}
				}
			}		
		});
		if(autoid.isChecked() && StaticSet.ONETIME_ILCHON_AUTOIDSAVE) {
			StaticSet.ONETIME_ILCHON_AUTOIDSAVE = false;
			cy_id.setText(load_ID());}// 최초 한번 만 실행하기위해 true -> false로 바꾸어줌. 
		
		if(cy_id.isFocused()) cy_id.setBackgroundResource(R.drawable.common_login_check_tab2);
		else if(cy_id.getText().toString().equals("")) cy_id.setBackgroundResource(R.drawable.common_login_input_area_cyworld_nor);
		else cy_id.setBackgroundResource(R.drawable.common_login_check_tab2_c);
		if(cy_pw.isFocused()) cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2);
		else if(cy_pw.getText().toString().equals("")) cy_pw.setBackgroundResource(R.drawable.common_login_input_area_nor2);
		else cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2_c);
		
		cy_id.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) cy_id.setBackgroundResource(R.drawable.common_login_check_tab2);
				else if(cy_id.getText().toString().equals("")) cy_id.setBackgroundResource(R.drawable.common_login_input_area_cyworld_nor);
				else cy_id.setBackgroundResource(R.drawable.common_login_check_tab2_c);
			}});
		cy_pw.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2);
				else if(cy_pw.getText().toString().equals("")) cy_pw.setBackgroundResource(R.drawable.common_login_input_area_nor2);
				else cy_pw.setBackgroundResource(R.drawable.common_login_check_tab2_c);
			}});
	}
	/**
	 * Rebinds the list-scene views from the current content; writing search_text back into the
	 * field fires the new watcher, which rebuilds m_orders_search. The adapter is attached only
	 * the first time, while lv is null.
	 */
	private void Resume_ready_list(){
		set_search_Text();
		cybuddy_find.setText(search_text);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		if(lv == null) {
		lv = (ListView) findViewById(R.id.cyView);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(m_adapter);}
		logout_layout = (ImageView) findViewById(R.id.cy_bottom1);
		allselect_layout = (ImageView) findViewById(R.id.cy_bottom2);
		addaddress_layout = (ImageView) findViewById(R.id.cy_bottom3);
		cy_bottom1_ll = (LinearLayout) findViewById(R.id.cy_bottom1_ll);
		cy_bottom2_ll = (LinearLayout) findViewById(R.id.cy_bottom2_ll);
		cy_bottom3_ll = (LinearLayout) findViewById(R.id.cy_bottom3_ll);
		// set_UI always installs the select-all icon, so the icon is corrected from allcheck just
		// below.
		set_UI();

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				try{
					String name = "";
					String email="";
					String phone="";
					String hompy = "";
					String birth="";
					String birth_cd = "";
					if(isSearch)
					{
						name = m_orders_search.get(position).getName();
						email = m_orders_search.get(position).getEmail();
						phone = m_orders_search.get(position).getmNumber();
						hompy = m_orders_search.get(position).getCmn(); 
					}
					else
					{	
						name = m_orders.get(position).getName();
						email = m_orders.get(position).getEmail();
						phone = m_orders.get(position).getmNumber();
						hompy = m_orders.get(position).getCmn();
					}
					// Buddy_State로 이동
					Intent buddy_state_go = new Intent(IlChon_Login.this,Buddy_State.class);
					buddy_state_go.putExtra("buddy_name", name);						
					try{
						if(phone != null && !phone.equals("")){
							if(!phone.substring(0,1).equals("0")) phone = ""; 
						}
					}catch(Exception e){Log.d("Exception","IlChon_Login / lv.setOnItemClickListener() : "+e.toString());}
					buddy_state_go.putExtra("buddy_phone", phone);
					buddy_state_go.putExtra("buddy_email", email);
					buddy_state_go.putExtra("buddy_hompy", hompy);
					buddy_state_go.putExtra("buddy_birth", birth);
					buddy_state_go.putExtra("buddy_birth_cd", birth_cd);
					startActivity(buddy_state_go);

				}catch(Exception e){Log.d("Exception",e.toString());}
			}
		});
		// Unlike the logout listener in ready_list, this one always clears the remembered ID in
		// NetworkManager, whatever the ID-saving flag says.
		logout_layout.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				NetworkManager.cyworld_ID = "";
				NetworkManager.CYWORLD_KEY = "";
				NetworkManager.CYWORLD_USERNUM = "";
				NetworkManager.isCyLogin = false;
				islogin_success = false;
				set_logincheckbox(false); 
				ilchon_scene = IlChon_Scene.LOGIN; 
				ilchon_login_port_forimg = null;
				ilchon_login_port = null;
				setScene();
				check_Login_Tap();
			}});
		if(allcheck){ 
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) allselect_layout.setImageResource(R.drawable.common_softkey_bt_unsel_all);
			else allselect_layout.setImageResource(R.drawable.common_softkey_bt_unsel_all_land);
		} else{ 
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) allselect_layout.setImageResource(R.drawable.common_softkey_bt_sel_all);
			else allselect_layout.setImageResource(R.drawable.common_softkey_bt_sel_all_land);
		}
		// Same toggle as in ready_list: flips allcheck and its icon, then sets every record in
		// m_orders, which search results share.
		allselect_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(allcheck){
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) allselect_layout.setImageResource(R.drawable.common_softkey_bt_sel_all);
					else allselect_layout.setImageResource(R.drawable.common_softkey_bt_sel_all_land);
					allcheck=false;
				}else{
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) allselect_layout.setImageResource(R.drawable.common_softkey_bt_unsel_all);
					else allselect_layout.setImageResource(R.drawable.common_softkey_bt_unsel_all_land);
					allcheck=true;
				}
				if(allcheck){
					for(int i=0;i<m_orders.size();i++){
						m_orders.get(i).setCheck(true);
					}
					m_adapter.notifyDataSetChanged();
				}else{
					for(int i=0;i<m_orders.size();i++){
						m_orders.get(i).setCheck(false);
					}
					m_adapter.notifyDataSetChanged();
				}
			}
		});
		// Same add flow as in ready_list: checks for a selection, refuses during a select-all
		// download, copies the visible checked records, runs the duplicate search and then inserts
		// or offers a merge.
		addaddress_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isAdd_address = true;
				if(isSearch){
					boolean is = false;
					for(int i=0;i<m_orders_search.size();i++){
						if(m_orders_search.get(i).getCheck())is = true;
					}
					if(!is){
						PopUP_OK(getString(R.string.notify_msg), getString(R.string.noMemberSelected));
						return;
					}
				}else{
					boolean is = false;
					for(int i=0;i<m_orders.size();i++){
						if(m_orders.get(i).getCheck())is = true;
					}
					if(!is){
						PopUP_OK(getString(R.string.notify_msg), getString(R.string.noMemberSelected));
						return;
					}
				}
				if(allcheck && !isEnd_download) PopUP_YetDownload();
				else{
					// 아이콘 클릭 후 , 체크된 리스트들의 정보들을 추출
					arName = new ArrayList<String>();
					arHome_phone = new ArrayList<String>();
					arMobile_phone = new ArrayList<String>();
					arCo_phone = new ArrayList<String>();
					arEmail = new ArrayList<String>();
					arHomepage = new ArrayList<String>();
					arAddress = new ArrayList<String>();
					if(isSearch){
						int size = m_orders_search.size();
						for(int i=0;i<size;i++){
							if(m_orders_search.get(i).getCheck()){
								arName.add(m_orders_search.get(i).getName());
								arHome_phone.add(m_orders_search.get(i).gethNumber());
								arMobile_phone.add(m_orders_search.get(i).getmNumber());
								arCo_phone.add(m_orders_search.get(i).getCoNumber());
								arEmail.add(m_orders_search.get(i).getEmail());
								arHomepage.add(m_orders_search.get(i).getCmn());
								arAddress.add(m_orders_search.get(i).getAddress());
							}
						}
					}
					else
					{
						int size = m_orders.size();
						for(int i=0;i<size;i++){
							if(m_orders.get(i).getCheck()){							
								arName.add(m_orders.get(i).getName());
								arHome_phone.add(m_orders.get(i).gethNumber());
								arMobile_phone.add(m_orders.get(i).getmNumber());
								arCo_phone.add(m_orders.get(i).getCoNumber());
								arEmail.add(m_orders.get(i).getEmail());
								arHomepage.add(m_orders.get(i).getCmn());
								arAddress.add(m_orders.get(i).getAddress());
							}
						}
					}
					if(arName.size() > 0) {
						cyoverlap_Dlg.show();
						// find
						Thread thread = new Thread("") {
							public void run() {
								id = gcd.find_OverlapDB_cy(arName, arHome_phone,arMobile_phone,arCo_phone,arEmail,arHomepage,cyoverlap_Dlg.handler);
								Log.v("---------check overlap", "-------call id:"+id);
								// Closed on the UI thread, so the cancel listener set below is in place first.
								runOnUiThread(new Runnable() {
									public void run() {
										cyoverlap_Dlg.cancel();
									}
								});
								cyoverlap_Dlg.resetKey();
							}
						};
						thread.start();
					}
					// 리스너 처리
					cyoverlap_Dlg.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {  
							if(!Cy_Overlap_Address_Dlg.CY_OVERLAP_PROCESS)	return;
							try{
								if(Cy_Overlap_Address_Dlg.CY_OVERLAP_PROCESS)
								{
									cnt = 0;
									for (int i = 0; i < id.length; i++) {
										if (id[i] != -1)
											cnt++;
									}
									if (cnt > 0) {
										PopUP_Overlap_addressAdd(cnt);
										return;
									}
									cyinsert_Dlg.show();
									Thread thread = new Thread("") {
										public void run() {
											if (arName.size() > 0) { 
												Message msg1 = cyinsert_Dlg.handler.obtainMessage();
												Bundle b1 = new Bundle();
												b1.putInt("send_init", arName.size());
												msg1.setData(b1);
												cyinsert_Dlg.handler.sendMessage(msg1);
												for (int i = 0; i < arName.size(); i++) {
													if (!Cy_Insert_Address_Dlg.CY_INSERT_PROCESS)
														break;
													try {
														gcd.add_DB_IlChon(arName.get(i),arHome_phone.get(i),arMobile_phone.get(i),arCo_phone.get(i),arEmail.get(i),arAddress.get(i),arHomepage.get(i));
													} catch (Exception e) {Log.d("Exception",e.toString());}
													Log.d("IlChon_Login","Insert DB to NateContact");
													Message msg11 = cyinsert_Dlg.handler.obtainMessage();
													Bundle b11 = new Bundle();
													b11.putInt("send", i+1);
													msg11.setData(b11);
													cyinsert_Dlg.handler.sendMessage(msg11);
												}
												cyinsert_Dlg.cancel();
												cyinsert_Dlg.resetKey();
											}
										}
									};
									thread.start();
								}
								}catch(Exception e){
									Log.d("Exception", "cyoverlap_Dlg.setOnCancelListene() : "+e.toString());
								}
						}
					});				
				}
			}
		});

		// Replaces the insert dialog's cancel listener with the same behaviour as in ready_list.
		cyinsert_Dlg.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (Cy_Insert_Address_Dlg.CY_INSERT_PROCESS) {
					PopUP_addressAdd();
				}
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("Process Info", "IlChon_Login.java / onPause() / call");
		// Leaving the screen ends picture-add mode, so a later onResume follows the normal login
		// and list flow.
		if(StaticSet.CYLOGIN_FOR_ADDPIC) StaticSet.CYLOGIN_FOR_ADDPIC = false;
	}
	/**
	 * Rebinds the current scene for the new orientation through setScene and redraws the tab,
	 * keeping the lists and flags as they were.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		setScene();
		check_Login_Tap();
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Acts only in picture-add mode: shows the separate login layout the first time, with a back
	 * button that ends the mode and finishes, then sizes the top bar and button in fixed pixels
	 * chosen by orientation.
	 */
	private void set_CYLOGIN_FOR_ADDPIC(boolean isLand){
		if(isLand == true){
			if(StaticSet.CYLOGIN_FOR_ADDPIC){
				if(ilchon_login_port_forimg == null){
					ilchon_login_port_forimg = vi.inflate(R.layout.ilchon_login_forimg, null);
					setContentView(ilchon_login_port_forimg);
				}
				top_ll = (FrameLayout)findViewById(R.id.top_ll);
				cancelBT = (ImageButton)findViewById(R.id.cancel);
				cancelBT.setOnClickListener(new OnClickListener(){	
					public void onClick(View v) {
					StaticSet.CYLOGIN_FOR_ADDPIC = false;
					finish();
				}});
				ViewGroup.LayoutParams lp = top_ll.getLayoutParams();
				lp.height = 50;
				top_ll.setLayoutParams(lp);

				lp = cancelBT.getLayoutParams();
				lp.height = 37;
				lp.width = 81;
				cancelBT.setLayoutParams(lp);
				
				lp = cancelBT.getLayoutParams();
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(14, 6, 0, 0);
				cancelBT.setLayoutParams(mp);
				cancelBT.setBackgroundResource(R.drawable.common_top_bt_back_land);
			}		
		}else{
			if(StaticSet.CYLOGIN_FOR_ADDPIC){
				if(ilchon_login_port_forimg == null){
					ilchon_login_port_forimg = vi.inflate(R.layout.ilchon_login_forimg, null);
					setContentView(ilchon_login_port_forimg);
				}
				top_ll = (FrameLayout)findViewById(R.id.top_ll);
				cancelBT = (ImageButton)findViewById(R.id.cancel);
				cancelBT.setOnClickListener(new OnClickListener(){	
					public void onClick(View v) {
					StaticSet.CYLOGIN_FOR_ADDPIC = false;
					finish();
				}});
				ViewGroup.LayoutParams lp = top_ll.getLayoutParams();
				lp.height = 72;
				top_ll.setLayoutParams(lp);

				lp = cancelBT.getLayoutParams();
				lp.height = 52;
				lp.width = 81;
				cancelBT.setLayoutParams(lp);
				
				lp = cancelBT.getLayoutParams();
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(14, 9, 0, 0);
				cancelBT.setLayoutParams(mp);
				cancelBT.setBackgroundResource(R.drawable.common_top_bt_back);
			}
		}
	}
	
	/**
	 * Picks one of four cases from orientation and scene; both orientations share the same layouts
	 * and differ only in the positions applied afterwards. Login sets the standard layout only
	 * when first inflated, lets picture-add mode replace it, then binds controls; List sets the
	 * single list layout every time and rebinds it through Resume_ready_list.
	 */
	public void setScene(){
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && ilchon_scene == IlChon_Scene.LOGIN){
			/////////////////////////Add For addpic ///////////////////////////////////////
			if(ilchon_login_port == null){
				ilchon_login_port = vi.inflate(R.layout.ilchon_login, null);
				setContentView(ilchon_login_port);}
			set_CYLOGIN_FOR_ADDPIC(false);
			set_LoginWindow();
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && ilchon_scene == IlChon_Scene.LOGIN){
			/////////////////////////Add For addpic ///////////////////////////////////////
			if(ilchon_login_port == null){
				ilchon_login_port = vi.inflate(R.layout.ilchon_login, null);
				setContentView(ilchon_login_port);}
			set_CYLOGIN_FOR_ADDPIC(true);
			set_LoginWindow();
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && ilchon_scene == IlChon_Scene.LIST_VIEW){
			if(ilchon_portland == null){
			ilchon_portland = vi.inflate(R.layout.ilchon, null);}
			setContentView(ilchon_portland);
			Resume_ready_list();
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && ilchon_scene == IlChon_Scene.LIST_VIEW){
			if(ilchon_portland == null){
			ilchon_portland = vi.inflate(R.layout.ilchon, null);}
			setContentView(ilchon_portland);
			Resume_ready_list();
		}
	}
	/**
	 * Clears the static tab drawables, which the class would otherwise keep referencing after this
	 * instance ends.
	 */
	protected void onDestroy() {
		super.onDestroy();
		tab_logout = null;
		tab_login = null;
		tab_login_land = null;
		tab_logout_land = null;
	}
	
	/**
	 * Positions the login controls with fixed pixel margins and sizes for each orientation; it
	 * relies on set_LoginWindow having bound every field first and on each parent using
	 * MarginLayoutParams.
	 */
	private void set_Login_UI(){
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ViewGroup.LayoutParams lp = clclLL.getLayoutParams();
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(25, 18, 0, 0);
			clclLL.setLayoutParams(mp);

			lp = cicLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(149, 449, 0, 0);
			cicLL.setLayoutParams(mp);
			
			lp = cicIMG.getLayoutParams();
			lp.height = 149;
			lp.width = 186;
			cicIMG.setLayoutParams(lp);
			
			lp = clnlLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(25, 273, 0, 0);
			clnlLL.setLayoutParams(mp);
			
			lp = cfskLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(120, 653, 0, 0);
			cfskLL.setLayoutParams(mp);
			
			lp = cyidLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(25, 63, 0, 0);
			cyidLL.setLayoutParams(mp);
		
			lp = cy_id.getLayoutParams();
			lp.height = 60;
			lp.width = 330;
			cy_id.setLayoutParams(lp);
			
			lp = cypassLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(25, 133, 0, 0);
			cypassLL.setLayoutParams(mp);
			
			lp = cy_pw.getLayoutParams();
			lp.height = 60;
			lp.width = 330;
			cy_pw.setLayoutParams(lp);
			
			lp = cyhanengLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(298, 139, 0, 0);
			cyhanengLL.setLayoutParams(mp);
			
			lp = bt_haneng.getLayoutParams();
			lp.height = 51;
			lp.width = 54;
			bt_haneng.setLayoutParams(lp);
			
			lp = clbtLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(365, 63, 0, 0);
			clbtLL.setLayoutParams(mp);
			
			lp = login_bt.getLayoutParams();
			lp.height = 135;
			lp.width = 95;
			login_bt.setLayoutParams(lp);
			
			lp = cyidsaveLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(26, 209, 0, 0);
			cyidsaveLL.setLayoutParams(mp);
			        
			lp = idsaveLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(78, 217, 0, 0);
			idsaveLL.setLayoutParams(mp);
			
			lp = cyautologinLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(226, 209, 0, 0);
			cyautologinLL.setLayoutParams(mp);
			        
			lp = autologinLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(279, 217, 0, 0);
			autologinLL.setLayoutParams(mp);
			
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ViewGroup.LayoutParams lp = clclLL.getLayoutParams();
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(137, 15, 0, 0);
			clclLL.setLayoutParams(mp);

			lp = cicLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(141, 202, 0, 0);
			cicLL.setLayoutParams(mp);
			
			lp = cicIMG.getLayoutParams();
			lp.height = 77;
			lp.width = 99;
			cicIMG.setLayoutParams(lp);
			
			lp = clnlLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(185, 292, 0, 0);
			clnlLL.setLayoutParams(mp);
			
			lp = cfskLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(280, 360, 0, 0);
			cfskLL.setLayoutParams(mp);
			
			lp = cyidLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(134, 53, 0, 0);
			cyidLL.setLayoutParams(mp);
		
			lp = cy_id.getLayoutParams();
			lp.height = 62;
			lp.width = 434;
			cy_id.setLayoutParams(lp);
			
			lp = cypassLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(134, 125, 0, 0);
			cypassLL.setLayoutParams(mp);
			
			lp = cy_pw.getLayoutParams();
			lp.height = 62;
			lp.width = 434;
			cy_pw.setLayoutParams(lp);
			
			lp = cyhanengLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(510, 131, 0, 0);
			cyhanengLL.setLayoutParams(mp);
			
			lp = bt_haneng.getLayoutParams();
			lp.height = 51;
			lp.width = 54;
			bt_haneng.setLayoutParams(lp);
			
			lp = clbtLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(577, 55, 0, 0);
			clbtLL.setLayoutParams(mp);
			
			lp = login_bt.getLayoutParams();
			lp.height = 135;
			lp.width = 95;
			login_bt.setLayoutParams(lp);
			
			lp = cyidsaveLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(276, 219, 0, 0);
			cyidsaveLL.setLayoutParams(mp);
			        
			lp = idsaveLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(328, 225, 0, 0);
			idsaveLL.setLayoutParams(mp);
			
			lp = cyautologinLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(476, 219, 0, 0);
			cyautologinLL.setLayoutParams(mp);
			        
			lp = autologinLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(529, 225, 0, 0);
			autologinLL.setLayoutParams(mp);
		}
	}
	/**
	 * Sizes and positions the search bar and the three bottom buttons in fixed pixels per
	 * orientation, and installs the orientation's icons; the final notify makes the rows re-layout
	 * for the new orientation.
	 */
	private void set_UI(){
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ViewGroup.LayoutParams lp = top_layout.getLayoutParams();
			lp.width = 450;
			top_layout.setLayoutParams(lp);
			top_layout.setBackgroundDrawable(address_book_search_port);
			
			lp = cybuddy_find.getLayoutParams();
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
			mp.width = 313;
			cybuddy_find.setLayoutParams(mp);
			
			lp = bottom_layout.getLayoutParams();
			lp.height = 81;
			bottom_layout.setLayoutParams(lp);
			
			lp = cy_bottom1_ll.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(33, 5, 0, 0);
			cy_bottom1_ll.setLayoutParams(mp);
			
			lp = cy_bottom2_ll.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(187, 5, 0, 0);
			cy_bottom2_ll.setLayoutParams(mp);
			
			lp = cy_bottom3_ll.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(341, 5, 0, 0);
			cy_bottom3_ll.setLayoutParams(mp);
			
			lp = logout_layout.getLayoutParams();
			lp.height = 73;
			lp.width = 104;
			logout_layout.setLayoutParams(lp);
			logout_layout.setImageDrawable(common_softkey_bt_logout_port);
			
			lp = allselect_layout.getLayoutParams();
			lp.height = 73;
			lp.width = 104;
			allselect_layout.setLayoutParams(lp);
			allselect_layout.setImageDrawable(common_softkey_bt_sel_all_port);

			lp = addaddress_layout.getLayoutParams();
			lp.height = 73;
			lp.width = 104;
			addaddress_layout.setLayoutParams(lp);
			addaddress_layout.setImageDrawable(common_softkey_bt_add_list_port);
			
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ViewGroup.LayoutParams lp = top_layout.getLayoutParams();
			lp.width = 770;
			top_layout.setLayoutParams(lp);
			top_layout.setBackgroundDrawable(address_book_search_land);
			
			lp = cybuddy_find.getLayoutParams();
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)lp;
			mp.width = 714;
			cybuddy_find.setLayoutParams(mp);
			
			lp = bottom_layout.getLayoutParams();
			lp.height = 67;
			bottom_layout.setLayoutParams(lp);
			
			lp = cy_bottom1_ll.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(107, 2, 0, 0);
			cy_bottom1_ll.setLayoutParams(mp);
			
			lp = cy_bottom2_ll.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(338, 2, 0, 0);
			cy_bottom2_ll.setLayoutParams(mp);
			
			lp = cy_bottom3_ll.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(569, 2, 0, 0);
			cy_bottom3_ll.setLayoutParams(mp);
			
			lp = logout_layout.getLayoutParams();
			lp.height = 64;
			lp.width = 124;
			logout_layout.setLayoutParams(lp);
			logout_layout.setImageDrawable(common_softkey_bt_logout_land);
			
			lp = allselect_layout.getLayoutParams();
			lp.height = 64;
			lp.width = 124;
			allselect_layout.setLayoutParams(lp);
			allselect_layout.setImageDrawable(common_softkey_bt_sel_all_land);

			lp = addaddress_layout.getLayoutParams();
			lp.height = 64;
			lp.width = 124;
			addaddress_layout.setLayoutParams(lp);
			addaddress_layout.setImageDrawable(common_softkey_bt_add_list_land);
		}
		m_adapter.notifyDataSetChanged();
	}
	// Updates the background of the third tab according to the login state and orientation
	private void check_Login_Tap(){
		Log.d("Process Info", "IlChon_Login.java check_Login_Tap()");
		// Child index 2 of the host's tab widget is this screen's tab; its background reflects
		// NetworkManager.isCyLogin in the current orientation.
		if(NetworkManager.isCyLogin){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				SKT_Contact.tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_login);
				Log.d("Process Info", "IlChon_Login.java check_Login_Tap() / Port - Login");
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				SKT_Contact.tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_login_land);
				Log.d("Process Info", "IlChon_Login.java check_Login_Tap() / Land - Login");
			}
		}else{
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				SKT_Contact.tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout);
				Log.d("Process Info", "IlChon_Login.java check_Login_Tap() / Port - Logout");
			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				SKT_Contact.tabHost.getTabWidget().getChildAt(2).setBackgroundDrawable(tab_logout_land);
				Log.d("Process Info", "IlChon_Login.java check_Login_Tap() / Land - Logout");
			}
		}
	}
	/**
	 * Serves whichever list isSearch selects; getItem and getItemId both return the position. Rows
	 * are recycled, so each getView resets the text, colours, check state and listeners for the
	 * record now at that position.
	 */
	public class PersonAdapter extends BaseAdapter {
		Context mcontext;

		public PersonAdapter(Context c) {
			mcontext = c;
		}
		/**
		 * These fields are shared across getView calls and are overwritten on each call; the click
		 * listeners use the final per-call copies instead, so they stay tied to their own row.
		 */
		FrameLayout bakcframe;
		LinearLayout icon_ll,name_ll,check_ll,email_ll,phone_ll,checkll;
		ViewGroup.LayoutParams lp;
		ViewGroup.MarginLayoutParams mp;
		TextView temail;
		TextView tphone;
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Person p;
			if(isSearch) p = m_orders_search.get(position);
			else p = m_orders.get(position);
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.cyworld_buddy, null);
			}	

			bakcframe = (FrameLayout)v.findViewById(R.id.back);
			final FrameLayout bakcframe_temp = (FrameLayout)v.findViewById(R.id.back);
			check_ll = (LinearLayout)v.findViewById(R.id.CheckBoxll);
			final LinearLayout check_ll_temp = (LinearLayout)v.findViewById(R.id.CheckBoxll);
			
			TextView tname = (TextView) v.findViewById(R.id.cyText_Name);		
			tname.setText(p.getName());
			final TextView temail_temp = (TextView)v.findViewById(R.id.cyText_Email);
			final TextView tphone_temp = (TextView)v.findViewById(R.id.cyText_Phone);
			temail = (TextView)v.findViewById(R.id.cyText_Email);
			temail.setText(p.getEmail());
			tphone = (TextView)v.findViewById(R.id.cyText_Phone);
			// The phone text is cleared first so a recycled row never keeps the previous record's
			// number; it is filled only for a non-empty number starting with 0.
			tphone.setText("");
			
			icon_ll = (LinearLayout)v.findViewById(R.id.icon_ll);
			name_ll = (LinearLayout)v.findViewById(R.id.name_ll);
			email_ll = (LinearLayout)v.findViewById(R.id.email_ll);
			phone_ll = (LinearLayout)v.findViewById(R.id.phone_ll);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				lp = icon_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(19, 29, 0, 0);
				icon_ll.setLayoutParams(mp);
				
				lp = name_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(78, 38, 0, 0);
				name_ll.setLayoutParams(mp);

				lp = email_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(162, 15, 0, 0);
				email_ll.setLayoutParams(mp);

				lp = phone_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(162, 53, 0, 0);
				phone_ll.setLayoutParams(mp);

				lp = check_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(422, 0, 0, 0);
				check_ll.setLayoutParams(mp);

			}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				lp = icon_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(24, 30, 0, 0);
				icon_ll.setLayoutParams(mp);
				
				lp = name_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(93, 37, 0, 0);
				name_ll.setLayoutParams(mp);

				lp = email_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(322, 14, 0, 0);
				email_ll.setLayoutParams(mp);

				lp = phone_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(322, 52, 0, 0);
				phone_ll.setLayoutParams(mp);

				lp = check_ll.getLayoutParams();
				mp = (ViewGroup.MarginLayoutParams)lp;
				mp.setMargins(733, 0, 0, 0);
				check_ll.setLayoutParams(mp);
			}
			
			try{
				if(p.getmNumber() != null && !p.getmNumber().equals("")){
					if(p.getmNumber().substring(0,1).equals("0")) tphone.setText(p.getmNumber()); 
					else tphone.setText("");
				}
			}catch(Exception e){Log.d("Exception","IlChon_Login / GetView() : "+e.toString());}
			
			final CheckBox check = (CheckBox)v.findViewById(R.id.CheckBox);

			// Both the checkbox and its surrounding layout toggle the captured record's check flag
			// and the row colours; checked rows turn grey on the list_back2 background.
			check.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (p.getCheck()) {
						ColorStateList cl = null;
						try {
							XmlResourceParser xpp = getResources().getXml(R.drawable.list_backcolor_cy_text);
							cl = ColorStateList.createFromXml(getResources(),xpp);
						} catch (Exception e) {}
						temail_temp.setTextColor(cl);
						tphone_temp.setTextColor(cl);
						bakcframe_temp.setBackgroundResource(R.drawable.list_backcolor_cy);
						p.setCheck(false);
						// findViewById on the clicked view returns the checkbox itself or, for the
						// layout listener, the checkbox inside it.
						CheckBox check = (CheckBox) v.findViewById(R.id.CheckBox);
						check.setChecked(false);
					} else {
						temail_temp.setTextColor(Color.rgb(136, 136, 137));
						tphone_temp.setTextColor(Color.rgb(136, 136, 137));
						bakcframe_temp.setBackgroundResource(R.color.list_back2);
						p.setCheck(true);
						CheckBox check = (CheckBox) v.findViewById(R.id.CheckBox);
						check.setChecked(true);
					}
				}
			});
			check_ll_temp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (p.getCheck()) {
						ColorStateList cl = null;
						try {
							XmlResourceParser xpp = getResources().getXml(R.drawable.list_backcolor_cy_text);
							cl = ColorStateList.createFromXml(getResources(),xpp);
						} catch (Exception e) {}
						temail_temp.setTextColor(cl);
						tphone_temp.setTextColor(cl);
						bakcframe_temp.setBackgroundResource(R.drawable.list_backcolor_cy);
						p.setCheck(false);
						CheckBox check = (CheckBox) v.findViewById(R.id.CheckBox);
						check.setChecked(false);
					} else {
						temail_temp.setTextColor(Color.rgb(136, 136, 137));
						tphone_temp.setTextColor(Color.rgb(136, 136, 137));
						bakcframe_temp.setBackgroundResource(R.color.list_back2);
						p.setCheck(true);
						CheckBox check = (CheckBox) v.findViewById(R.id.CheckBox);
						check.setChecked(true);
					}
				}
			});
			// Initial rendering from the record's flag: checked rows get grey text and the
			// list_back2 background, unchecked rows load their text colours from a colour state
			// list resource.
			if (p.getCheck()) {
				temail_temp.setTextColor(Color.rgb(136, 136, 137));
				tphone_temp.setTextColor(Color.rgb(136, 136, 137));
				
				bakcframe_temp.setBackgroundResource(R.color.list_back2);
				check.setChecked(true);
			}
			else {
				ColorStateList cl = null;
				try {
					XmlResourceParser xpp = getResources().getXml(R.drawable.list_backcolor_cy_text);
					cl = ColorStateList.createFromXml(getResources(),xpp);
				} catch (Exception e) {}
					temail_temp.setTextColor(cl);
					tphone_temp.setTextColor(cl);

				bakcframe_temp.setBackgroundResource(R.drawable.list_backcolor_cy);
				check.setChecked(false);
			}
			return (v);
		}

		/**
		 * Must agree with getView and the item click: while searching the count and positions come
		 * from m_orders_search, otherwise from m_orders.
		 */
		public int getCount() {
			if(isSearch)return m_orders_search.size();
			else return m_orders.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
	}
}
