/*
 * Logs a user into a remote buddy service, copies their groups and buddies into per-account SQLite
 * files, shows them as an expandable, searchable and checkable list, and copies chosen buddies
 * into the phone address book after a duplicate search. The Handler built in onCreate is the hub:
 * NetworkManager and this class's worker threads post Bundles whose boolean keys pick the step to
 * run next on the main thread. setMode chooses a cached login or list layout by login state and
 * rotation. buddy_member, buddy_group, add_list with its parallel string lists, and duplication
 * are shared by every step. Login choices are kept in small XML files in private storage.
 */
package skt.contact.nateon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import skt.contact.Address_Book;
import skt.contact.Address_Download;
import skt.contact.Address_Upload;
import skt.contact.CompareData;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.R;
import skt.contact.SKT_Contact;
import skt.contact.manager.NetworkManager;
import skt.contact.manager.SharedPreferenceManager;
import skt.contact.popup.NateOn_Insert_Address_Dlg;
import skt.contact.popup.NateOn_Overlap_Address_Dlg;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_radio_list_popup;
import skt.contact.util.PublicAPI;
import skt.contact.util.StaticSet;

public class NateOn extends Activity {
    static final int DOWNLOAD_DB = 5523;
    static final int UPLOAD_DB = 5522;
    static final int WEEK_VIEW_MODE = 1;
    static final int DAY_VIEW_MODE = 0;
    /**
     * Compared with Display.getOrientation(), which reports rotation; 0 is the natural rotation
     * and 1 is a quarter turn, so rotations 2 and 3 match neither constant.
     */
    static final int PORTRAIT = 0;
    static final int LANDSCAPE = 1;
    
    // popup창의 상태 체크
    private boolean showPopUp;
    // 전화번호 관련
    private PublicAPI commonAPI;

    /**
     * Static so the adapter, popups and listeners can reach the live activity; init sets it to
     * this instance before any of them is built.
     */
    public static Context mContext;
    private Intent upload_intent, download_intent;
    private Button bt_login, bt_haneng;
    /**
     * Kept as a field so onConfigurationChanged can pass the new orientation to the tail selector
     * while showPopUp says it is open.
     */
    private nate_radio_list_popup dlg;
    private ImageButton cancelBT, ib_Tail_Selector;
    private EditText et_ID, et_Pass, et_Tail;
    private NetworkManager netmanager;
    /**
     * Result of the last auth call to NetworkManager; logout sets it back to null.
     */
    private NetworkManager.Network_Result identify;
    private String input_id, input_pass, tail, full_id;
    /**
     * Containers that setLayoutParams places with fixed pixel margins for each orientation.
     */
    private LinearLayout cyidLL, cypassLL, cyhanengLL, clbtLL, clclLL,
            cicLL, clnlLL, cfskLL, cyidsaveLL, idsaveLL, cyautologinLL, autologinLL;
    private ImageView clclIMG, cicIMG, clnlIMG, cfskIMG;
    private CheckBox cb_ID_Save, cb_Auto_Login;
    private TextView autosaveText, autologinText;

    /**
     * Cached inflated layouts; null means not inflated yet. setMode inflates each one only once,
     * and logout nulls the login and list ones so they are rebuilt.
     */
    private View screen_Mode, lyNateOn_Login_Land, lyNateOn_Login_Land_forupdown, lyNateOn_Login_forupdown,
            lyNateOn_Land, lyNateOn_Login, lyNateOn;
    private FrameLayout top_ll;
    private TextView titletext;

    // progress 창
    private ProgressDialog readyDlg;

    // 주소록동기화 및 그룹 관련
    private boolean first_connection;
    private Handler mHandler;
    /**
     * Holds the address book writes (add_DB, modify_OverlapDB) and the duplicate search used by
     * every copy path.
     */
    private GoogleContactDBCtrl db_ctrl;
    
    /**
     * Opened on the main thread just before an insert worker starts; that worker closes it in its
     * finally block.
     */
    private SQLiteDatabase nateContacts_Members_Temp;
    private EditText et_find;
    /**
     * Flat member list loaded by buddy_data_mapping; buddy_data_mapping swaps in a new list object
     * on each load.
     */
    private ArrayList<Buddy> buddy_member;
    /**
     * Buddies chosen for copying. The six string lists below run in parallel with it by index; the
     * home, mobile and office lists all receive the same phone value.
     */
    private ArrayList<Buddy> add_list;
    private ArrayList<String> add_list_name;
    private ArrayList<String> add_list_ho_phone;
    private ArrayList<String> add_list_mo_phone;
    private ArrayList<String> add_list_co_phone;
    private ArrayList<String> add_list_email;
    private ArrayList<String> add_list_hompy;
    /**
     * Rows the adapter shows: each group header (isGroup_check true) followed by copies of its
     * members, or during a search a flat list of matching members.
     */
    private ArrayList<Buddy_Group> buddy_group;
    /**
     * Set by the DataAdapter constructor to the list it displays; built from buddy_group, so both
     * names refer to one object while buddy_group_mapping keeps clearing rather than replacing it.
     */
    private ArrayList<Buddy_Group> nate_data;
    /**
     * Account-specific database file names such as "<id>_NateContacts_Members_Temp.db".
     */
    private String DB_Buddyname, DB_Groupname;
    private Buddy_Group group;
    /**
     * Last member row created by the mapping or search code; getView hides the divider under the
     * row equal to it.
     */
    private Buddy buddy, last_buddy;
    private NateOn_Overlap_Address_Dlg nate_Overlap_Dlg;
    private NateOn_Insert_Address_Dlg nate_Insert_Dlg;
    /**
     * One entry per add_list index from find_OverlapDB_nate: -1 means no existing contact matched,
     * any other value is passed to modify_OverlapDB as the contact to merge into. OverlapDB_count
     * counts the entries that are not -1.
     */
    private long [] duplication;
    private int OverlapDB_count;
    /**
     * szTemp is the current search text and szTempfindText the text the list was last filtered
     * for, so a repeated non-empty text skips re-filtering.
     */
    private String szTemp = "";
    private String szTempfindText = "";

    // 리스트 관련 부분
    private ListView lv_list;
    private ImageView iv_logout, iv_select_all, iv_add_list;
    /**
     * Select-all state; true shows the "unselect all" icon because the next tap clears the checks.
     */
    private boolean allcheck = false;
    private DataAdapter group_adapter;

    //updata list
    private NateOn_UpdataList updata;
    /**
     * Rows read by update_mapping, each a cmn string and the mark to copy onto the member with
     * that cmn.
     */
    private ArrayList<NateOn_UpdataList> updata_list;
    
    // 자동로그인 상태 체크
    private boolean isautologin = false;

    /**
     * Orientation saved in onPause; onResume rebinds the list only when it differs.
     */
    private int tempScreenState;

    /**
     * Static, so init resets it for each new instance; it selects the list layout over the login
     * layout in setMode and the tab icon in change_Tab.
     */
    public static boolean complete_login = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Execute", "NateOn onCreate()");
        super.onCreate(savedInstanceState);
        // Must run first: the handler and later steps use readyDlg, the dialogs and the lists that
        // init creates.
        init();
     
        // Each boolean key is tested on its own, so one Bundle carrying several keys runs several
        // steps in the order written; every step runs on the main thread.
        if (mHandler == null == true) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bd = msg.getData();
                    
                    // 로딩 시작
                    if (bd.getBoolean("islogin") == true) {
                        readyDlg.show();
                    }
                    
                    // 처음에 시작할때 뜨는 창
                    if (bd.getBoolean("isFirst") == true) {
                        readyDlg.show();
                    }
                    
					// 중간에 오류가 발생하였을때 사용
                    if (bd.getBoolean("Process_Error") == true) {
                        readyDlg.cancel();
                        if (screen_Mode == null) {
                            lyNateOn_Login = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nateon_login, null);
                            screen_Mode = lyNateOn_Login;
                        }
                        setting_LoginView(screen_Mode);
                        setLayoutParams();
                        PopUP_Networkfail();
                    }

                    // 동기화가 끝났을때 발생되는 이벤트
                    if (bd.getBoolean("isEnd") == true) {
                        readyDlg.cancel();
						buddy_group_mapping(DB_Groupname);
						buddy_data_mapping(DB_Buddyname);
                        // 처음 동기화 할때
                        if (first_connection == true) {
                            group_buddy_mapping(buddy_group, buddy_member);
                            group_adapter = new DataAdapter(mContext,
                                    R.layout.nateon_group, buddy_group);
                            Log.d("Execute", "First Connection");
                            PopUP_AddressAdd();
							setMode(false);
                        } else { // 동기화가 아닐때
							Log.v("bbong","Not First Connection");
							// update_mapping fills updata_list from the update database so the
							// marks below can be applied before the list is rebuilt.
							update_mapping();
                            /* 업데이트 된 Data와 비교 */
                            if(updata_list.size() > 0){
                                for (int i = 0; i < updata_list.size(); i++) {
                                    NateOn_UpdataList data = updata_list.get(i);
                                    long data_cmn = Long.parseLong(data.getCmn());
                                    for(int j = 0; j < buddy_member.size(); j++){

                                        long buddy_cmn = buddy_member.get(j).getCmn();
                                        if(data_cmn == buddy_cmn){
                                                buddy_member.get(j).setMark(data.getMark());
                                                Log.v("bbong","buddy_member(j).getEmail() : " + buddy_member.get(j).getEmail() + "\tbuddy_member.get(j).getMark() : " + buddy_member.get(j).getMark());
                                                break;
                                        }
                                    }
                                }
                            }
                            // Rebuilds the grouped rows and a fresh adapter; setMode(false) then
                            // shows the list layout because complete_login is already true.
                            group_buddy_mapping(buddy_group, buddy_member);
                            group_adapter = new DataAdapter(mContext, R.layout.nateon_group, buddy_group);
							setMode(false);
                        }

                        change_Tab();
                    }

                    // 중복처리 끝났을때 넘어오는 함수
                    if (bd.getBoolean("End_overlap_first") == true) {
                        // 중복되는 주소가 없을 때
                        if (OverlapDB_count == 0) {
                            nate_Insert_Dlg.show();
                            // Opened here and closed in the worker's finally block.
                            nateContacts_Members_Temp = openOrCreateDatabase(DB_Buddyname, MODE_PRIVATE, null);
                            new Thread("") {

                                public void run() {
                                	
                                	// The insert dialog takes the total under "send_init" and then
                                	// each index under "send" to draw its progress.
                                	Message msg1 = nate_Insert_Dlg.handler.obtainMessage();
                                    Bundle b1 = new Bundle();
                                    b1.putInt("send_init", buddy_member.size());
                                    msg1.setData(b1);
                                    nate_Insert_Dlg.handler.sendMessage(msg1);
                                	Log.d("BBong","member.size() = " +buddy_member.size());

                                	// 기존의 data 구조가 일정하여, buddy_member, buddy_group 함께 업데이트를 해주는 것이 좋을 것 같음!
                                    SQLiteDatabase nateContacts_Members_Temp = NateOn.this.nateContacts_Members_Temp;
                                    ContentValues newValues = new ContentValues();

                                    // A null where clause updates every row, so all members in the
                                    // database are marked as copied before any contact is added.
                                    newValues.put("_mark", "Duplication");
                                    nateContacts_Members_Temp.update("mainTable", newValues, null, null);

                                    // Returns without posting End_incert when the insert dialog's
                                    // static NATEON_INSERT_PROCESS flag is false, so the selection
                                    // lists are not cleared on that path.
                                    for(int i=0;i<buddy_member.size();i++){
                   						if(NateOn_Insert_Address_Dlg.NATEON_INSERT_PROCESS == false){
                   							return;
                   						}
                       					msg1 = nate_Insert_Dlg.handler.obtainMessage();
                                        Bundle b = new Bundle();
                                        b.putInt("send", i);
                                        msg1.setData(b);
                                        nate_Insert_Dlg.handler.sendMessage(msg1);
                
                                    	try {
                                        // add_DB takes name, an empty value, the phone, another
                                        // empty value, email, cyCmn, birth and birth code, in that
                                        // order.
                                        db_ctrl.add_DB(buddy_member.get(i).getName(),
                                                "",
                                                buddy_member.get(i).getPhone(),
                                                "",
                                                buddy_member.get(i).getEmail(),
                                                buddy_member.get(i).getCyCmn(),
                                                buddy_member.get(i).getBirth(),
                                                buddy_member.get(i).getBirth_cd()
                                        );
                                        buddy_member.get(i).setMark("Duplication");

                                        } catch (Exception e) {
                                        	Log.d("Exception", "add_DB, Exception!!");
                                        	e.printStackTrace();
                                    	} finally {
                                    		if(nateContacts_Members_Temp != null) {
                                    			nateContacts_Members_Temp.close();
                                    		}
                                    	}
                                    	
                                    }

                                    // Marks every non-header row too, so the list icons match the
                                    // database.
                                    for(int i = 0; i < buddy_group.size(); i++){
                                        if(buddy_group.get(i).isGroup_check() == false){
                                            buddy_group.get(i).setMark("Duplication");
                                        }
                                    }
                                    
                                    // Closing the dialog and posting End_incert leads to clearing
                                    // the selection lists and asking whether to open the address
                                    // book.
                                    nate_Insert_Dlg.cancel();
                                    msg1 = mHandler.obtainMessage();
                                    Bundle b2 = new Bundle();
                                    b2.putBoolean("End_incert", true);
                                    msg1.setData(b2);
                                    mHandler.sendMessage(msg1);
                                }
                            }.start();
                            // A cancel resets the dialog's counters to -1 and flags the address
                            // book tab to redraw.
                            nate_Insert_Dlg.setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    try
                                    {
                                        Address_Book.bIsNeedToReDraw = true;
                                        nate_Insert_Dlg.send_init = -1;
                                        nate_Insert_Dlg.send = -1;
                                    } catch(Exception e) {
                                    	Log.d("Exception", "[End_overlap_first]  setOnCancelListene() : " + e.toString() );
                                    }
                                }
                            });
                        } else {
                            PopUP_Overlap_addressAdd(OverlapDB_count, duplication);
                        }
                    }

                    // Posted from the overlap dialog's cancel listener after a search over only
                    // the checked rows; the same two paths follow, with add_list in place of the
                    // whole member list.
                    if (bd.getBoolean("End_overlap_button") == true) {
                    	Log.d("Execute", "End_overap_button");
                    	Log.d("Execute", "====================================");
                    	Log.d("Execute", "add_list SIZE = " + add_list.size());
                    	Log.d("Execute", "OverlapDB_count = " + OverlapDB_count);
                    	Log.d("Execute", "====================================");
                        if (OverlapDB_count == 0) {
                            nate_Insert_Dlg.show();
                            nateContacts_Members_Temp = openOrCreateDatabase(DB_Buddyname, MODE_PRIVATE, null);
                            new Thread("") {

                                public void run() {

                                    try {
                                    	Message msg1 = nate_Insert_Dlg.handler.obtainMessage();
                                        Bundle b1 = new Bundle();
                                        b1.putInt("send_init", add_list.size());
                                        msg1.setData(b1);
                                        nate_Insert_Dlg.handler.sendMessage(msg1);

										// Each pass reports progress, adds the contact, then marks
										// the matching member and list row.
										for(int i = 0; i < add_list.size(); i++) {
	                						if(NateOn_Insert_Address_Dlg.NATEON_INSERT_PROCESS == false){
	                							return;
	                						}

											msg1 = nate_Insert_Dlg.handler.obtainMessage();
	                                        Bundle b11 = new Bundle();
	                                        b11.putInt("send", i);
	                                        msg1.setData(b11);
	                                        nate_Insert_Dlg.handler.sendMessage(msg1);

	                                        Buddy add_item = add_list.get(i);
	                                        db_ctrl.add_DB(add_item.getName(),
	                                                "",
	                                                add_item.getPhone(),
	                                                "",
	                                                add_item.getEmail(),
	                                                add_item.getCyCmn(),
	                                                add_item.getBirth(),
	                                                add_item.getBirth_cd());

	                                        ContentValues newValues = new ContentValues();
	                                        newValues.put("_mark", "Duplication");

	                                        // Matching is by email: the first member with the same
	                                        // email whose mark is neither "New" nor "Update"
	                                        // becomes "Duplication"; a match still marked "New" or
	                                        // "Update" is passed over and the search goes on.
	                                        for (int j = 0; j < buddy_member.size(); j++) {
	                                            buddy = buddy_member.get(j);

	                                            if (add_item.getEmail().equals(buddy.getEmail())) {
	                                                if (buddy.getMark().equals("New") != true
	                                                        && buddy.getMark().equals("Update") != true) {
	                                                    buddy.setMark("Duplication");
	                                                    break;
	                                                }
	                                            }
	                                        }

	                                        for (int j = 0; j < buddy_group.size(); j++) {
	                                            Buddy_Group data;
	                                            // Header rows carry no buddy data and are skipped.
	                                            if (buddy_group.get(j).isGroup_check() == true)
	                                                continue;
	                                            data = buddy_group.get(j);

	                                            if (add_item.getEmail().equals(data.getEmail())) {
	                                                if (data.getMark().equals("New") != true
	                                                        && data.getMark().equals("Update") != true) {

	                                                    data.setMark("Duplication");
	                                                    break;
	                                                }
	                                            }
	                                        }
	                                    }

	                                } catch (Exception e) {
	                                	Log.d("Exception", "add_DB, Exception!!");
	                                	e.printStackTrace();
	                            	} finally {
	                            		if(nateContacts_Members_Temp != null) {
	                            			nateContacts_Members_Temp.close();
	                            		}
	                            	}

                                    nate_Insert_Dlg.cancel();

                                    Message msg2 = mHandler.obtainMessage();
                                    Bundle b2 = new Bundle();
                                    b2.putBoolean("End_incert", true);
                                   
                                    msg2.setData(b2);
                                    mHandler.sendMessage(msg2);
                                }
                            }.start();
                        } else {
                            PopUP_Overlap_addressAdd(OverlapDB_count, duplication);
                        }
                        // Registered on both branches, after the worker has started.
                        nate_Insert_Dlg.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                                try {
                                    Address_Book.bIsNeedToReDraw = true;
                                    nate_Insert_Dlg.send_init = -1;
                                    nate_Insert_Dlg.send = -1;
                                } catch (Exception e) {
                                	Log.d("Exception", "[]  setOnCancelListene() : " + e.toString() );
                                }
                            }
                        });
                    }

                    // Final step of every copy path: empties the selection lists and duplication
                    // so the next copy starts clean, then asks whether to view the address book.
                    if (bd.getBoolean("End_incert") == true) {
                        add_list.clear();
                        add_list_name.clear();
                        add_list_ho_phone.clear();
                        add_list_mo_phone.clear();
                        add_list_co_phone.clear();
                        add_list_email.clear();
                        add_list_hompy.clear();
                        duplication = null;
                        PopUP_CheckAddress();
                    }

                    // Style 3 alarm; each of its three buttons just closes it.
                    if (bd.getBoolean("Non_Connect") == true) {
                        final nate_alarm dlg = new nate_alarm(NateOn.this);
                        dlg.setButtonStyle(3);
                        dlg.setTitleText("알림");
                        dlg.setMsgText("네트워크 신호가 없습니다.\n연결상태를 확인해 주세요.");
                        dlg.show();

                        dlg.btCancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });
                        dlg.btYes.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });
                        dlg.btNo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });
                    }
                    
                    // Shows the alarm with placeholder text, then swaps in the text of each
                    // Description element read from NetworkData_XML.xml in private storage, the
                    // last one winning.
                    if (bd.getBoolean("Regular_Inspection") == true) {
						final nate_alarm dlg = new nate_alarm(NateOn.this);
						dlg.setButtonStyle(3);
						dlg.setTitleText("정기점검");
						dlg.setMsgText("테스트입니다.");
						dlg.show();

						// Closing this alarm also closes the progress dialog left open by the
						// login attempt.
						dlg.btOK.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.cancel();
								readyDlg.cancel();
							}
						});
						
						FileInputStream fis = null;
						try {
							String NetworkData_XML = "NetworkData_XML.xml";
							fis = openFileInput(NetworkData_XML);
							XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
							factory.setNamespaceAware(true);
							XmlPullParser xpp = factory.newPullParser();
							xpp.setInput(fis, "utf-8");
							int eventType = xpp.getEventType();
							
							// Pull parser walk; only start tags are acted on, and nextText
							// consumes the element's text.
							while (eventType != XmlPullParser.END_DOCUMENT) {
								if (eventType == XmlPullParser.START_DOCUMENT) {
									
								} else if (eventType == XmlPullParser.END_DOCUMENT) {

								} else if(eventType == XmlPullParser.START_TAG) {
									if (xpp.getName().equals("Description")) {
										String info = xpp.nextText();
										dlg.setMsgText(info);
									}
								}
								eventType = xpp.next();
							}
						} catch (Exception e) {
							// Any read or parse error leaves the placeholder message; show() in
							// finally runs either way.
							Log.d("Exception", "Networkmanager.java / check_Code() / " + e.toString());
						} finally {
							try {
								if (fis != null) {
									fis.close();
								}
							} catch (IOException e) {
							}
							dlg.show();
						}
					}
                    
                    
                    super.handleMessage(msg);
                }
            };
        }

        // NetworkManager gets the handler, which is how its results reach the steps above.
        netmanager = new NetworkManager(this, mHandler);
        db_ctrl = new GoogleContactDBCtrl(mContext);

        // Auto login runs only when the stored checkbox is true and a saved key exists; returning
        // early leaves the layout to onResume, which calls setMode.
        if (get_logincheckbox() == true) {
        	if(netmanager.spm.loadNateKey().equals("")) {
        		return;
        	}
            Log.d("Execute", "Auto Login");
            identify = netmanager.nateOn_Login_Check();
            
            if (identify == NetworkManager.Network_Result.Regular_Inspection) {
				Log.d("Execute", "Network_Result.Regular_Inspection");
			} else if (identify == NetworkManager.Network_Result.NON_CONNECT) {
				Log.d("Execute", "Network_Result.NON_CONNECT");
			} else if (identify == NetworkManager.Network_Result.Success) {
                
				/* 업/다운로드를 위해 로그인했을 경우 */
                if (StaticSet.NATELOGIN_FOR_UPDOWN == true) {
                    complete_login = true;
                    if (StaticSet.upNdown == true) {
                        Intent fintent;
                        fintent = getIntent();
                        setResult(RESULT_OK, fintent);
                        finish();
                    } else if (StaticSet.upNdown == false) {
                        Intent fintent;
                        fintent = getIntent();
                        setResult(RESULT_OK, fintent);
                        finish();
                    }
                }
            } else if (identify == NetworkManager.Network_Result.Fail) {
                Log.d("Execute", "Auto Login = true,\tidentyfy = false");
                set_logincheckbox(false);
                PopUP_autoLoginFail();
                isautologin = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Execute", "NateOn onResume(), StaticSet.NATELOGIN_FOR_UPDOWN :" + StaticSet.NATELOGIN_FOR_UPDOWN);

        /**
         * NetworkManager.isNateLogin의 true,false를 이용해 로그인 여부를 확인
         * StaticSet.NATELOGIN_FOR_UPDOWN의 true,false를 이용해 업다운 여부를 확인
         */
        if (NetworkManager.isNateLogin == true && StaticSet.NATELOGIN_FOR_UPDOWN == false && buddy_member.size() <= 0) {
        	Log.d("Execute", "111");
        	complete_login = true;
        	
        	readyDlg.show();
        	// Here the file names come from NetworkManager.nate_ID, while start_Login builds them
        	// from full_id.
        	DB_Buddyname = NetworkManager.nate_ID + "_NateContacts_Members_Temp.db";
			DB_Groupname = NetworkManager.nate_ID + "_NateContacts_Groups_Temp.db";
    		// A missing members file means this account has never been synced.
    		first_connection = !netmanager.is_Database(NetworkManager.nate_ID + "_NateContacts_Members_Temp.db");
    		// 처음 동기화 일때
			if (first_connection) {
				netmanager.get_NateOn_Contact();
			} else {
				// when_Update_Database reads the last update time, and the incremental fetch asks
				// only for changes since then.
				String last_update = netmanager.when_Update_Database(DB_Buddyname);
                Log.d("bbong",last_update);
				netmanager.get_Update_NateOn_Contact(last_update);
			}
        } else if (NetworkManager.isNateLogin == true && StaticSet.NATELOGIN_FOR_UPDOWN == false) {
            Log.d("Execute", "222");
            setMode(true);
            if (tempScreenState != getScreen_Mode()) {
			    if (complete_login) {
					// Looks up the list inside the layout setMode just set as content view.
					lv_list = (ListView) findViewById(R.id.list_buddy);
					lv_list.setAdapter(group_adapter);
					
					et_find.setOnTouchListener(new OnTouchListener(){
	                    @Override
	                    public boolean onTouch(View v, MotionEvent event) {
	                        Log.d("test","touched");
	                        return false;
	                    }
	                });
					et_find.setOnEditorActionListener(new OnEditorActionListener() {
	 
	                    @Override
	                    public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
	                        Log.d("test",  String.format("%d", actionId) + ", " + String.format("%d", event.getKeyCode()));
	                        return false;
	                    }
	                });
					// The previous watcher is kept in the view's tag and removed first, so only
					// one watcher filters the list.
					if(et_find.getTag() != null) et_find.removeTextChangedListener((TextWatcher) et_find.getTag());
					TextWatcher find_watcher = new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence inputed, int start,
								int before, int count) {
	                        // Empty text restores the grouped view: headers reloaded, counted and
	                        // interleaved. New non-empty text replaces buddy_group with one row
	                        // per member that CompareData.compare accepts.
	                        szTemp = inputed.toString();

	                        if( szTemp.equals("") )
	                        {
	                            // Group으로 설정되어 있는 상태를 확인하기 위한 flag
	                            szTempfindText = szTemp;

	                            buddy_group_mapping(DB_Groupname);
	                            buddy_counting(buddy_group);
	                            group_buddy_mapping(buddy_group, buddy_member);
	                        }
	                        else
	                        {
	                            if ( !szTempfindText.equals(szTemp) )
	                            {
	                                int ncount = 0;
	                                buddy_group.clear();
	                                szTempfindText = szTemp;
	                                String strTmpName, strTmpNum, strTmpEmail;

	                                for (int i = 0; i < buddy_member.size(); i++) {
	                                    buddy = buddy_member.get(i);
	                                    strTmpName = buddy.getName();
	                                    strTmpNum = buddy.getPhone();
	                                    strTmpEmail = buddy.getEmail();
	                                    if( CompareData.compare(strTmpName, strTmpNum, strTmpEmail, inputed, count) )
	                                    {
	                                        Log.d("BBong", "Compare Test  " + i + "\t\t" + buddy.getEmail());
	                                        Buddy_Group data = new Buddy_Group();
	                                        data.setGroup_check(false);
	                                        data.setBirth(buddy.getBirth());
	                                        data.setBirth_cd(buddy.getBirth_cd());
	                                        data.setCmn(buddy.getCmn());
	                                        data.setEmail(buddy.getEmail());
	                                        data.setMark(buddy.getMark());
	                                        data.setName(buddy.getName());
	                                        data.setPhone(buddy.getPhone());
	                                        data.setCyCmn(buddy.getCyCmn());
	                                        buddy_group.add(ncount, data);
	                                        ++ncount;
	                                        last_buddy = buddy;
	                                    }
	                                }
	                            }
	                        }
	                        // buddy_group is changed in place, and the adapter holds that same
	                        // list, so invalidating is enough to redraw.
	                        group_adapter.notifyDataSetInvalidated();   // 이 매소드를 항상 호출해야 한다.
						}
						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1,
								int arg2, int arg3) {
						}
						@Override
						public void afterTextChanged(Editable arg0) {
						}
					};
					et_find.setTag(find_watcher);
					et_find.addTextChangedListener(find_watcher);
					
					// Opens the buddy detail screen with the tapped row's fields as extras; the
					// position indexes buddy_group.
					lv_list.setOnItemClickListener(new OnItemClickListener() {
			            @Override
			            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			                buddy = buddy_group.get(arg2);
			                
			                Intent buddy_state_go = new Intent(NateOn.this, Buddy_State.class);
			                buddy_state_go.putExtra("buddy_name", buddy.getName());
			                buddy_state_go.putExtra("buddy_phone", buddy.getPhone());
			                buddy_state_go.putExtra("buddy_email", buddy.getEmail());
			                buddy_state_go.putExtra("buddy_hompy", buddy.getCyCmn());
			                buddy_state_go.putExtra("buddy_birth", buddy.getBirth());
			                buddy_state_go.putExtra("buddy_birth_cd", buddy.getBirth_cd());
			                startActivity(buddy_state_go);
			            }
			        });
			    }
            }
        } else {
            Log.d("Execute", "333");
            setMode(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Execute", "NateOn onPause()");

        // Saved so onResume can tell whether the rotation changed while the activity was hidden.
        tempScreenState = getScreen_Mode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// setMode(true) picks the layout for the new rotation and restores a typed password on the
    	// login form.
    	System.gc();
        Log.d("Execute", "onConfigurationChanged()");
       
        setMode(true);

        // The select-all icon is refreshed because each rotation has its own drawable; allcheck
        // true shows the "unselect" variant.
        if (complete_login == true) {
            if (allcheck == true) {
                if (getScreen_Mode() == LANDSCAPE) {
                    iv_select_all
                            .setBackgroundResource(R.drawable.common_softkey_bt_unsel_all_land);
                } else
                    iv_select_all
                            .setBackgroundResource(R.drawable.common_softkey_bt_unsel_all);
            } else {
                if (getScreen_Mode() == LANDSCAPE) {
                    iv_select_all
                            .setBackgroundResource(R.drawable.common_softkey_bt_sel_all_land);
                } else {
                    iv_select_all
                            .setBackgroundResource(R.drawable.common_softkey_bt_sel_all);
                }
            }
        }
        // The tail selector popup is told the new rotation only while it is open.
        if(showPopUp == true)
        {
        	dlg.setScreenMode(getScreen_Mode());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
    	Log.d("Execute", "onBackPressed()");
    	// Leaving an upload/download login clears the three shared flags so the next visit shows
    	// the normal login form.
    	if(StaticSet.NATELOGIN_FOR_UPDOWN == true)
    	{
    		StaticSet.NATELOGIN_FOR_UPDOWN = false;
    		StaticSet.NATELOGIN_FOR_UP = false;
    		StaticSet.NATELOGIN_FOR_DOWN = false;
    		finish();
    	}
        super.onBackPressed();
    }

    /**
     * Resets per-instance state; complete_login is static and keeps the previous instance's value
     * until reset here.
     */
    private void init() {
        // popup창의 상태
        showPopUp = false;

        complete_login = false;

        // Shown during login and download; the handler steps and the inspection alarm close it.
        readyDlg = new ProgressDialog(this);
        readyDlg.setMessage(getString(R.string.loginmsg));
        
        upload_intent = new Intent(this, Address_Upload.class);
        download_intent = new Intent(this, Address_Download.class);

        buddy_member = new ArrayList<Buddy>();
        add_list = new ArrayList<Buddy>();
        add_list_name = new ArrayList<String>();
        add_list_ho_phone = new ArrayList<String>();
        add_list_mo_phone = new ArrayList<String>();
        add_list_co_phone = new ArrayList<String>();
        add_list_email = new ArrayList<String>();
        add_list_hompy = new ArrayList<String>();
        last_buddy = null;
        mContext = this;

        // Both dialogs are built once and reused by every copy run.
        nate_Overlap_Dlg = new NateOn_Overlap_Address_Dlg(this);
        nate_Insert_Dlg = new NateOn_Insert_Address_Dlg(this);

        commonAPI = new PublicAPI();
        lyNateOn_Login_Land = null;
        lyNateOn_Land = null;
        lyNateOn_Login = null;
        lyNateOn = null;
    }

    // change login or list layout and portrait or land
    public void setMode(boolean change_Mode) {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("Execute", "setMode()");
        if (getScreen_Mode() == LANDSCAPE) {
        	/* Main Login or list Screen Mode */
			if (complete_login) {
				Log.d("Execute", "nateon_land.xml");
				// The landscape list is inflated once; lv_list and et_find are repointed into it,
				// and the adapter may still be null on first build.
				if (lyNateOn_Land == null) {
					lyNateOn_Land = vi.inflate(R.layout.nateon_land, null);
					lv_list = (ListView) lyNateOn_Land.findViewById(R.id.list_buddy);
					et_find = (EditText) lyNateOn_Land.findViewById(R.id.buddy_find);
					lv_list.setAdapter(group_adapter);
				}
				add_listview(lyNateOn_Land, change_Mode);
			} else {
				Log.d("Execute", "nateon_login_land.xml");
				
				/*
				 *Login Screen가 업다운을 위해 사용자가 button을 선택한 경우, 
				 *백버튼이 있는 Layout을 사용한다.
				 */
				
				if(StaticSet.NATELOGIN_FOR_UPDOWN == true)
				{
					if (lyNateOn_Login_forupdown == null) {
						lyNateOn_Login_forupdown = vi.inflate(R.layout.nateon_login_forupdown, null);
						setting_LoginView(lyNateOn_Login_forupdown);
					}
					setLayoutParams();
					// findViewById searches the current content view, which setting_LoginView set
					// when this layout was first inflated.
					top_ll = (FrameLayout) findViewById(R.id.top_ll);
					cancelBT = (ImageButton)findViewById(R.id.cancel);
					
					
					cancelBT.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							StaticSet.NATELOGIN_FOR_UPDOWN = false;
							StaticSet.NATELOGIN_FOR_UP = false;
					    	StaticSet.NATELOGIN_FOR_DOWN = false;
							finish();
						}
					});
					// Fixed pixel sizes for landscape: bar 50 high, button 81 by 37, margins 14
					// left and 6 top.
					ViewGroup.LayoutParams lp = top_ll.getLayoutParams();
					
					lp.height = 50;//top_ll height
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
				else
				{
					if (lyNateOn_Login == null) {
						lyNateOn_Login = vi.inflate(R.layout.nateon_login, null);
						setting_LoginView(lyNateOn_Login);
					}
					setLayoutParams();
					// Only the landscape path restores the typed password; the saved ID is not
					// loaded here.
					if ((change_Mode == true) && (input_pass != null)) {
						et_Pass.setText(input_pass);
						et_Pass.setBackgroundResource(R.drawable.common_login_check_tab2_c);
					}
				}
			}
        }

        // A separate if rather than else; rotations 2 and 3 match neither branch and leave the
        // screen unchanged.
        if (getScreen_Mode() == PORTRAIT) {
        	/* Main login or list screen Mode */
			if (complete_login) {
				Log.d("Execute", "nateon.xml");
				if (lyNateOn == null) {
					lyNateOn = vi.inflate(R.layout.nateon, null);
					lv_list = ((ListView) lyNateOn.findViewById(R.id.list_buddy));
					et_find = (EditText) lyNateOn.findViewById(R.id.buddy_find);
					lv_list.setAdapter(group_adapter);
				}

				add_listview(lyNateOn, change_Mode);
			} else {
				Log.d("Execute", "nateon_login.xml");
				if(StaticSet.NATELOGIN_FOR_UPDOWN == true)
				{
					if (lyNateOn_Login_forupdown == null) {
						lyNateOn_Login_forupdown = vi.inflate(R.layout.nateon_login_forupdown, null);
						setting_LoginView(lyNateOn_Login_forupdown);
					}
					setLayoutParams();
					top_ll = (FrameLayout) findViewById(R.id.top_ll);
					cancelBT = (ImageButton)findViewById(R.id.cancel);
					cancelBT.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							StaticSet.NATELOGIN_FOR_UPDOWN = false;
							StaticSet.NATELOGIN_FOR_UP = false;
					    	StaticSet.NATELOGIN_FOR_DOWN = false;
							finish();
						}
					});
					// Portrait sizes: bar 72 high, button 81 by 52, margins 14 left and 9 top.
					ViewGroup.LayoutParams lp = top_ll.getLayoutParams();
					lp.height = 72;//top_ll heigth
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
					
				}else{
					if (lyNateOn_Login == null) {
						lyNateOn_Login = vi.inflate(R.layout.nateon_login, null);
						setting_LoginView(lyNateOn_Login);
					}
					setLayoutParams();
				}
				// Portrait restores the typed password on rotation, or otherwise fills the saved
				// ID and tail when ID saving is on.
				if ((change_Mode == true) && (input_pass != null)) {
					et_Pass.setText(input_pass);
					et_Pass.setBackgroundResource(R.drawable.common_login_check_tab2_c);
				} else if (this.get_idcheckbox() == true) {
					String[] temp;
					temp = load_ID();
					et_ID.setText(temp[0]);
					et_Tail.setText(temp[1]);
				}

			}
		}
    }

    /**
     * Sets the given login layout as content and looks up every login widget; it must run before
     * setLayoutParams, which uses all of them.
     */
    private void setting_LoginView(View screen_Mode) {

        /* Login Screen Mode */
        this.screen_Mode = screen_Mode;
        setContentView(screen_Mode);
        et_ID = (EditText) findViewById(R.id.nateon_id_input);
        et_Tail = (EditText) findViewById(R.id.nateon_tail_input);
        ib_Tail_Selector = (ImageButton) findViewById(R.id.tail_selector);
        
        et_Pass = (EditText) findViewById(R.id.nateon_pass_input);
        bt_haneng = (Button) findViewById(R.id.nateon_han);
        cb_ID_Save = (CheckBox) findViewById (R.id.id_save);
        cb_Auto_Login = (CheckBox) findViewById(R.id.auto_login);
        bt_login = (Button) findViewById(R.id.bt_login);

        clclLL = (LinearLayout)findViewById(R.id.clclLL);
        clclIMG = (ImageView)findViewById(R.id.clclIMG);
        cicLL = (LinearLayout)findViewById(R.id.cicLL);
        cicIMG = (ImageView)findViewById(R.id.cicIMG);
        clnlLL = (LinearLayout)findViewById(R.id.clnlLL);
        clnlIMG = (ImageView)findViewById(R.id.clnlIMG);
        cfskLL = (LinearLayout)findViewById(R.id.cfskLL);
        cfskIMG = (ImageView)findViewById(R.id.cfskIMG);
        
        cyidLL = (LinearLayout)findViewById(R.id.cyidLL);
        cypassLL = (LinearLayout)findViewById(R.id.cypassLL);
        cyhanengLL = (LinearLayout)findViewById(R.id.cyhanengLL);
        clbtLL = (LinearLayout)findViewById(R.id.clbtLL);
        
        cyidsaveLL = (LinearLayout)findViewById(R.id.cyidsaveLL);
        idsaveLL = (LinearLayout)findViewById(R.id.idsaveLL);
        autosaveText = (TextView)findViewById(R.id.autosaveText);
        cyautologinLL = (LinearLayout)findViewById(R.id.cyautologinLL);
        autologinLL = (LinearLayout)findViewById(R.id.autologinLL);
        autologinText = (TextView)findViewById(R.id.autologinText);
    }


    
    /**
     * Places every login widget with fixed pixel margins and sizes for the orientation the
     * Configuration reports, then syncs the checkboxes and field backgrounds and attaches the
     * listeners.
     */
    private void setLayoutParams() {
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
			
			// 아이디
			lp = cyidLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(25, 63, 0, 0);
			cyidLL.setLayoutParams(mp);
			
			lp = et_ID.getLayoutParams();
			lp.height = 60;
			lp.width = 177;
			et_ID.setLayoutParams(lp);
			
			lp = et_Tail.getLayoutParams();
			lp.height = 60;
			lp.width = 88;
			et_Tail.setLayoutParams(lp);

			lp = ib_Tail_Selector.getLayoutParams();
			// The selector button is square, 60 by 60 here.
			lp.width = lp.height = 60;
			ib_Tail_Selector.setLayoutParams(lp);
			
			lp = cypassLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(25, 133, 0, 0);
			cypassLL.setLayoutParams(mp);
			
			lp = et_Pass.getLayoutParams();
			lp.height = 60;
			lp.width = 330;
			et_Pass.setLayoutParams(lp);
			
			lp = cyhanengLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(298, 139, 0, 0);
			cyhanengLL.setLayoutParams(mp);
			
			lp = bt_haneng.getLayoutParams();
			lp.height = 51;
			lp.width = 54;
			bt_haneng.setLayoutParams(lp);
			
			// 버튼위치
			lp = clbtLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(365, 63, 0, 0);
			clbtLL.setLayoutParams(mp);
			
			lp = bt_login.getLayoutParams();
			lp.height = 135;
			lp.width = 95;
			bt_login.setLayoutParams(lp);
			
			//자동로그인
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
			
			// 아이디
			lp = cyidLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(134, 53, 0, 0);
			cyidLL.setLayoutParams(mp);
			
			lp = et_ID.getLayoutParams();
			lp.height = 62;
			lp.width = 187;
			et_ID.setLayoutParams(lp);
			
			lp = et_Tail.getLayoutParams();
			lp.height = 62;
			lp.width = 179;
			et_Tail.setLayoutParams(lp);

			lp = ib_Tail_Selector.getLayoutParams();
			lp.width = lp.height = 62;
			ib_Tail_Selector.setLayoutParams(lp);
			
			lp = cypassLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(134, 125, 0, 0);
			cypassLL.setLayoutParams(mp);
			
			lp = et_Pass.getLayoutParams();
			lp.height = 62;
			lp.width = 434;
			et_Pass.setLayoutParams(lp);
			
			lp = cyhanengLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(510, 131, 0, 0);
			cyhanengLL.setLayoutParams(mp);
			
			lp = bt_haneng.getLayoutParams();
			lp.height = 51;
			lp.width = 54;
			bt_haneng.setLayoutParams(lp);
			
			// 버튼위치
			lp = clbtLL.getLayoutParams();
			mp = (ViewGroup.MarginLayoutParams)lp;
			mp.setMargins(577, 55, 0, 0);
			clbtLL.setLayoutParams(mp);
			
			lp = bt_login.getLayoutParams();
			lp.height = 135;
			lp.width = 95;
			bt_login.setLayoutParams(lp);
			
			//자동로그인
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

    	this.get_idcheckbox();
        // Both checkboxes come from the XML files, so their states survive restarts.
        cb_ID_Save.setChecked(this.get_idcheckbox());
        
        cb_Auto_Login.setChecked(this.get_logincheckbox());
        
        // The saved ID is filled at most once per process; the shared flag is cleared right after.
        if((cb_ID_Save.isChecked()) && (StaticSet.ONETIME_NATE_AUTOIDSAVE == true)){
        	StaticSet.ONETIME_NATE_AUTOIDSAVE = false;
        	String[] temp;
			temp = load_ID();
			et_ID.setText(temp[0]);
			et_Tail.setText(temp[1]);
       }
        
       // Each field shows one of three backgrounds: focused, empty, or filled.
       if(et_ID.isFocused()){
    	   et_ID.setBackgroundResource(R.drawable.common_login_input_area_tap);
       }else{
    	   if(et_ID.getText().toString().equals("")){
    		   et_ID.setBackgroundResource(R.drawable.common_login_input_area_nor);
    	   }else{
    		   et_ID.setBackgroundResource(R.drawable.common_login_input_area_tap_c);
    	   }
       }
       
       // The tail field uses the same background whether empty or filled.
       if(et_Tail.isFocused()){
    	   et_Tail.setBackgroundResource(R.drawable.common_login_input_area_enter);
       }else{
    	   if(et_Tail.getText().toString().equals("")){
    		   et_Tail.setBackgroundResource(R.drawable.common_login_input_area_nor3);
    	   }else{
    		   et_Tail.setBackgroundResource(R.drawable.common_login_input_area_nor3);
    	   }
       }
       
       if(et_Pass.isFocused()){
    	   et_Pass.setBackgroundResource(R.drawable.common_login_check_tab2);
       }else{
    	   if(et_Pass.getText().toString().equals("")){
    		   et_Pass.setBackgroundResource(R.drawable.common_login_input_area_nor2);
    	   }else{
    		   et_Pass.setBackgroundResource(R.drawable.common_login_check_tab2_c);
    	   }
       }  
       
       if(cb_ID_Save.isChecked() == true){
       	cb_ID_Save.setButtonDrawable(R.drawable.contact_login_check_sel);
       }else{
     	cb_ID_Save.setButtonDrawable(R.drawable.contact_login_check_nor);
       }
       
       if(cb_Auto_Login.isChecked() == true){
     	 cb_Auto_Login.setButtonDrawable(R.drawable.contact_login_check_sel);
       }else{
     	 cb_Auto_Login.setButtonDrawable(R.drawable.contact_login_check_nor);
       }

        // The focus listeners keep those backgrounds in step as focus moves.
        et_ID.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) { 
				if (hasFocus) {
					et_ID.setBackgroundResource(R.drawable.common_login_input_area_tap);
				} else {
					if(et_ID.getText().toString().equals("")) {
						et_ID.setBackgroundResource(R.drawable.common_login_input_area_nor);
					} else {
						et_ID.setBackgroundResource(R.drawable.common_login_input_area_tap_c);
					}
				}
		        
			}
		});
		
		et_Tail.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) { 
				if (hasFocus) {
					et_Tail.setBackgroundResource(R.drawable.common_login_input_area_enter);
				} else {
					if(et_Tail.getText().toString().equals("")){
						et_Tail.setBackgroundResource(R.drawable.common_login_input_area_nor3);
					}else{
						et_Tail.setBackgroundResource(R.drawable.common_login_input_area_nor3);
					}
				}
		        
			}
		});
		
		et_Pass.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) { 
				if (hasFocus) {
					et_Pass.setBackgroundResource(R.drawable.common_login_check_tab2);
				} else {
					if(et_Pass.getText().toString().equals("")) {
						et_Pass.setBackgroundResource(R.drawable.common_login_input_area_nor2);
					} else {
						et_Pass.setBackgroundResource(R.drawable.common_login_check_tab2_c);
					}
				}
		        
			}
		});
		// Hides the keyboard and converts a password typed on the Hangul keyboard into the
		// matching Latin keys; the text is replaced only when the result is at least as long as
		// the original.
		bt_haneng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager m_imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m_imm.hideSoftInputFromWindow(et_Pass.getWindowToken(), 0);
				String org, pw;
				org = et_Pass.getText().toString();
				pw = CompareData.changeHanguleToEnglis(org).trim();

				if (pw != null) {
					if (pw.length() >= org.length()) {
						et_Pass.setText(pw.toCharArray(), 0, pw.length());
					}
				}
			}
		});
		
		// Checking saves the current ID and tail at once; unchecking overwrites the file with an
		// empty ID and the default tail.
		cb_ID_Save.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
                set_idcheckbox(isChecked);
                if (isChecked == true){
                    save_ID(et_ID.getText().toString(), et_Tail.getText().toString());
                    cb_ID_Save.setButtonDrawable(R.drawable.contact_login_check_sel);
                } else {
                    save_ID("", "nate.com");
                    cb_ID_Save.setButtonDrawable(R.drawable.contact_login_check_nor);
                }
			}
		}); 
		// Unchecking also blanks the saved key through set_logincheckbox.
		cb_Auto_Login.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
                set_logincheckbox(isChecked);
                if(isChecked == true){
                    cb_Auto_Login.setButtonDrawable(R.drawable.contact_login_check_sel);
                }else{
                    cb_Auto_Login.setButtonDrawable(R.drawable.contact_login_check_nor);
                }
			}
		});
		
		// Offers five fixed entries and preselects the one equal to the current tail; OK writes
		// the chosen tail, and the last entry empties the field for manual entry.
		ib_Tail_Selector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg = new nate_radio_list_popup(NateOn.mContext);
				dlg.eNatePopupButtonStyle = nate_radio_list_popup.NatePopupButtonStyle.NATE_POPUP_BUTTON_STYLE_OK_CANCEL;
				dlg.setTitleText(getString(R.string.select_email_kind));
				dlg.eNatePopupStyle = nate_radio_list_popup.NatePopupStyle.NATE_POPUP_STYLE_ONE_ITEM;
				dlg.addItem(getString(R.string.nate), "");
				dlg.addItem(getString(R.string.empas), "");
				dlg.addItem(getString(R.string.lycos), "");
				dlg.addItem(getString(R.string.netsgo), "");
				dlg.addItem(getString(R.string.select_other), "");
				
				String szTemp = et_Tail.getText().toString();
				
				if(szTemp.equals(getString(R.string.nate))) {
					dlg.nCheckPos = 0;
				}
				else if(szTemp.equals(getString(R.string.empas))) {
					dlg.nCheckPos = 1;
				}
				else if(szTemp.equals(getString(R.string.lycos))) {
					dlg.nCheckPos = 2;
				}
				else if(szTemp.equals(getString(R.string.netsgo))) {
					dlg.nCheckPos = 3;
				}
				else if(szTemp.equals(getString(R.string.select_other))) {
					dlg.nCheckPos = 4;
				}
				
				dlg.show();
				showPopUp = true;
				dlg.btYes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int nCheck = dlg.nCheckPos;
						
						if(nCheck == 0) {
							et_Tail.setText(getString(R.string.nate));
						}
						else if(nCheck == 1) {
							et_Tail.setText(getString(R.string.empas));
						}
						else if(nCheck == 2) {
							et_Tail.setText(getString(R.string.lycos));
						}
						else if(nCheck == 3) {
							et_Tail.setText(getString(R.string.netsgo));
						}
						else if(nCheck == 4) {
							et_Tail.setText("");
						}
						
						showPopUp = false;
						dlg.cancel();
						((Button) v).invalidate();
					}
				});
				   
				dlg.btNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopUp = false;
						dlg.cancel();
					}
				});
			}
		});

        // Reads all fields first, so full_id and input_pass are current for both login modes.
        bt_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input_id = et_ID.getText().toString();
                tail = et_Tail.getText().toString();
                full_id =  input_id + "@" + tail;
                input_pass = et_Pass.getText().toString();
			/*
			 * 'Login Page가 UPDOWN을 선택한 경우'
			 * 업로드나 다운로드 버튼을 클릭하면 로그인을 하도록 되어 있음.
			 */
                if (StaticSet.NATELOGIN_FOR_UPDOWN == true) {
                	// getText().toString() does not return null, so empty fields also reach
                	// authentication here.
                	if ((input_id != null) && (input_pass != null)) {
					/*
					 * 입력받은 ID/PASS로 인증하고, 성공하면 결과를 돌려주고 종료함.
					 */
						identify = netmanager.nateOn_Authentication(full_id,
								input_pass);

						if (identify == NetworkManager.Network_Result.Success) {
							complete_login = true;

							InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(et_ID.getWindowToken(),
									0);
							mgr.hideSoftInputFromWindow(
									et_Pass.getWindowToken(), 0);

							// In this mode the two checkbox choices are stored only after a
							// successful login.
							Log.d("cb_ID_Save test", String.valueOf(cb_ID_Save));
							if (cb_ID_Save.isChecked()) {
								set_idcheckbox(true);
								save_ID(input_id, tail);
							} else {
								set_idcheckbox(false);
							}
							
							if (cb_Auto_Login.isChecked())
							{
								set_logincheckbox(true);
							}
							else
							{
								set_logincheckbox(false);
							}

							// Both branches return RESULT_OK with the original intent and finish.
							if (StaticSet.upNdown == true) {
								Intent fintent;
								fintent = getIntent();
								setResult(RESULT_OK, fintent);
								finish();
							} else if (StaticSet.upNdown == false) {
								Intent fintent;
								fintent = getIntent();
								setResult(RESULT_OK, fintent);
								finish();
							}
						} else if (identify == NetworkManager.Network_Result.Fail) {
							Log.d("Connection State", "Network_Result.Fail");
							PopUP_LoginFail();
						} else if (identify == NetworkManager.Network_Result.Regular_Inspection) {
							Log.d("Connection State", "Network_Result.Inspection");
						} else if (identify == NetworkManager.Network_Result.NON_Competence) {
							Log.d("Connection State", "Network_Result.NON_Competence");
							final nate_alarm dlg = new nate_alarm(NateOn.mContext);
							dlg.setButtonStyle(3);
							dlg.setTitleText("알림");
							dlg.setMsgText("사용 권한 없음: 액세스가 거부되었습니다.\nWipi 연결상태.");
							dlg.show();
							dlg.btOK.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.cancel();
								}
							});
						} else if (identify == NetworkManager.Network_Result.NON_CONNECT) {
							Log.d("Connection State", "Network_Result.NON_CONNECT");
							final nate_alarm dlg = new nate_alarm(NateOn.mContext);
							dlg.setButtonStyle(3);
							dlg.setTitleText("알림");
							dlg.setMsgText("네트워크 신호가 없습니다.\n연결상태를 확인해 주세요.");
							dlg.show();
							dlg.btOK.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.cancel();
								}
							});
						}
					} else {
						PopUP_LoginFail();
					}
				} else {
				/* Normal Login Screen Page */
					InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(et_ID.getWindowToken(), 0);
					mgr.hideSoftInputFromWindow(et_Pass.getWindowToken(), 0);
					
					if (cb_ID_Save.isChecked()) {
                        set_idcheckbox(true);
                        save_ID(input_id, tail);
                    } else {
                        set_idcheckbox(false);
                    }

                    start_Login(input_id, tail, input_pass, cb_Auto_Login.isChecked());
                }
            }
        });
    }

    /**
     * Sets the list layout as content and wires the list, the search field and the three softkeys;
     * lv_list and et_find already point into screen_Mode from setMode.
     */
    public void add_listview(View screen_Mode, boolean screen_Changed) {
        Log.d("Execute","NateOn add_listview()");

        complete_login = true;
        setContentView(screen_Mode);

        lv_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				Log.d("Execute", "Clicked List");
				buddy = buddy_group.get(postion);

				Intent buddy_state_go = new Intent(NateOn.this, Buddy_State.class);
				buddy_state_go.putExtra("buddy_name", buddy.getName());
				buddy_state_go.putExtra("buddy_phone", buddy.getPhone());
				buddy_state_go.putExtra("buddy_email", buddy.getEmail());
				buddy_state_go.putExtra("buddy_hompy", buddy.getCyCmn());
				buddy_state_go.putExtra("buddy_birth", buddy.getBirth());
				buddy_state_go.putExtra("buddy_birth_cd", buddy.getBirth_cd());
				startActivity(buddy_state_go);
            }
        });
		et_find.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("test","touched");
                return false;
            }
        });
        et_find.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                return false;
            }
        });
        // Replaces the previous watcher kept in the tag, as onResume does.
        if(et_find.getTag() != null) et_find.removeTextChangedListener((TextWatcher) et_find.getTag());
        TextWatcher find_watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence inputed, int start,
                    int before, int count) {
                // Same filtering as in onResume: empty text rebuilds the grouped rows, new text
                // gives a flat list of matches.
                szTemp = inputed.toString();

                if( szTemp.equals("") )
                {
                    // Group으로 설정되어 있는 상태를 확인하기 위한 flag
                    szTempfindText = szTemp;

                    buddy_group_mapping(DB_Groupname);
                    buddy_counting(buddy_group);
                    group_buddy_mapping(buddy_group, buddy_member);
                }
                else
                {
                    if ( !szTempfindText.equals(szTemp) )
                    {
                        int ncount = 0;
                        buddy_group.clear();
                        szTempfindText = szTemp;
                        String strTmpName, strTmpNum, strTmpEmail;

                        for (int i = 0; i < buddy_member.size(); i++) {
                            buddy = buddy_member.get(i);
                            strTmpName = buddy.getName();
                            strTmpNum = buddy.getPhone();
                            strTmpEmail = buddy.getEmail();
                            
                            if( CompareData.compare(strTmpName, strTmpNum, strTmpEmail, inputed, count))
                            {
                                Log.d("BBong", "Compare Test  " + i + "\t\t" + buddy.getEmail());
                                Buddy_Group data = new Buddy_Group();
                                data.setGroup_check(false);
                                data.setBirth(buddy.getBirth());
                                data.setBirth_cd(buddy.getBirth_cd());
                                data.setCmn(buddy.getCmn());
                                data.setEmail(buddy.getEmail());
                                data.setMark(buddy.getMark());
                                data.setName(buddy.getName());
                                data.setPhone(buddy.getPhone());
                                data.setCyCmn(buddy.getCyCmn());
                                buddy_group.add(ncount, data);
                                ++ncount;
                                last_buddy = buddy;
                            }
                        }
                    }
                }

                group_adapter.notifyDataSetInvalidated();   // 이 매소드를 항상 호출해야 한다.
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        };
        et_find.setTag(find_watcher);
        et_find.addTextChangedListener(find_watcher);

        // Looked up after setContentView so they belong to the layout just shown.
        iv_logout = (ImageView) findViewById(R.id.logout);
        iv_select_all = (ImageView) findViewById(R.id.select_all);
        iv_add_list = (ImageView) findViewById(R.id.add_list);

        // Logout clears the static session fields, the cached layouts and every list, then calls
        // setMode(false), which shows the login layout because complete_login is now false.
        iv_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lyNateOn_Login = null;
                lyNateOn_Login_forupdown = null;
                NetworkManager.nate_ID = "";
                NetworkManager.NATEON_USERNUM = "";
                NetworkManager.NATEON_KEY = "";
                NetworkManager.isNateLogin = false;
                NateOn.this.allcheck = false;
                identify = null;
                group_adapter = null;
                complete_login = false;

                input_pass = "";
                set_logincheckbox(false);
                
				// updata_list is filled only by update_mapping, which runs on the non-first path.
				if (first_connection != true)
					updata_list.clear();
                lyNateOn_Land = null;
                lyNateOn = null;
                buddy_group.clear();
                buddy_member.clear();
                nate_data.clear();
                duplication = null;
                add_list.clear();
                add_list_name.clear();
                add_list_ho_phone.clear();
                add_list_mo_phone.clear();
                add_list_co_phone.clear();
                add_list_email.clear();
                add_list_hompy.clear();
                
                setMode(false);
                // After setMode, which builds the login form (an auto login never built one).
                // Restores the saved ID, or empties it with the default tail when saving is off.
                if (get_idcheckbox() == false) {
                    input_id = "";
                    tail = "nate.com";
                } else {
                    String[] temp;
                    temp = load_ID();
                    input_id = temp[0];
                    tail = temp[1];
                    et_ID.setText(temp[0]);
                    et_Tail.setText(temp[1]);
                }
                et_Pass.setText(null);
                et_Pass.clearFocus();
                // Switches the tab icon to the logged-out variant.
                change_Tab();
            }
        });
        // Toggles allcheck and its icon, then sets the check flag on every row currently in
        // buddy_group, headers included; clearing also empties add_list.
        iv_select_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (allcheck == true) {
                    if (getScreen_Mode() == LANDSCAPE) {
                        iv_select_all
                                .setBackgroundResource(R.drawable.common_softkey_bt_sel_all_land);
                    } else {
                        iv_select_all
                                .setBackgroundResource(R.drawable.common_softkey_bt_sel_all);

                    }
                    allcheck = false;
                } else {
                    if (getScreen_Mode() == LANDSCAPE) {
                        iv_select_all
                                .setBackgroundResource(R.drawable.common_softkey_bt_unsel_all_land);
                    } else {
                        iv_select_all
                                .setBackgroundResource(R.drawable.common_softkey_bt_unsel_all);
                    }
                    allcheck = true;
                }

                if (allcheck == true) {

					for (int i = 0; i < buddy_group.size(); i++) {
						buddy_group.get(i).setCheck(true);
					}
				} else {
					for (int i = 0; i < buddy_group.size(); i++) {
						buddy_group.get(i).setCheck(false);
						if (add_list != null) {
							add_list.removeAll(add_list);
							add_list.clear();
						}
					}
				}
                group_adapter.notifyDataSetChanged();
            }
        });
        // Collects checked member rows into add_list and the parallel lists, runs the duplicate
        // search on a worker, and lets the overlap dialog's cancel listener count matches and post
        // End_overlap_button.
        iv_add_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                duplication = null;
                OverlapDB_count = 0;
                if (add_list != null) {
                    add_list.removeAll(add_list);
                }
                // removeAll of a list with itself empties it.
                add_list_name.removeAll(add_list_name);
                add_list_ho_phone.removeAll(add_list_ho_phone);
                add_list_mo_phone.removeAll(add_list_mo_phone);
                add_list_co_phone.removeAll(add_list_co_phone);
                add_list_email.removeAll(add_list_email);
                add_list_hompy.removeAll(add_list_hompy);

                for (int i = 0; i < buddy_group.size(); i++) {
                    if ((buddy_group.get(i).isCheck() == true)&&
                            (buddy_group.get(i).isGroup_check() == false)) {

                        Buddy_Group data = buddy_group.get(i);

                        // A Buddy_Group row fits an ArrayList<Buddy>, so Buddy_Group is a subtype
                        // of Buddy.
                        add_list.add(data);
                        add_list_name.add(data.getName());
                        add_list_ho_phone.add(data.getPhone());
                        add_list_mo_phone.add(data.getPhone());
                        add_list_co_phone.add(data.getPhone());
                        add_list_email.add(data.getEmail());
                        add_list_hompy.add(data.getCyCmn());
                        
                        Log.d("Execute", data.getEmail());
                    }
                }
                
                Log.d("Execute", "add_list SIZE = " + add_list.size());
                if (add_list.size() != 0) {
                	for (int i=0; i<add_list.size(); i++){
						Log.d("Execute",	"getCyCmn() of add_list  :  "	+ add_list.get(i).getCyCmn());
					}
                    nate_Overlap_Dlg.show();
                    Thread thread = new Thread("") {
                        public void run() {
                            // find_OverlapDB_nate returns one id per entry, or -1, and reports
                            // progress through the dialog's handler; the worker then closes the
                            // dialog, which fires the listener below.
                            duplication = db_ctrl.find_OverlapDB_nate(
                                    add_list_name,
                                    add_list_ho_phone,
                                    add_list_mo_phone,
                                    add_list_co_phone,
                                    add_list_email,
                                    add_list_hompy,
                                    nate_Overlap_Dlg.handler);
                            nate_Overlap_Dlg.cancel();
                        }
                    };
                    thread.start();
                } else {
                    PopUP_NotChecked();
                }

                nate_Overlap_Dlg.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        try {

                            // Counts entries that matched an existing contact; for {-1, 42, -1}
                            // the count becomes 1.
                            for (int i = 0; i < duplication.length; i++) {
                                if (duplication[i] != -1) {
                                    ++OverlapDB_count;
                                }
                            }
                            nate_Overlap_Dlg.send_init = -1;
                            nate_Overlap_Dlg.send = -1;
                            Message msg1 = mHandler.obtainMessage();
                            Bundle b1 = new Bundle();
                            b1.putBoolean("End_overlap_button", true);
                            b1.putBoolean("", true);
                            msg1.setData(b1);
                            mHandler.sendMessage(msg1);
                        } catch (Exception e) {
                        	Log.d("Exception", "nate_Overlap_Dlg.setOnCancelListene() : " + e.toString() );
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds one to the count of the first header whose group id equals each member's group; members
     * with gids 1, 1, 2 under headers 1 and 2 give 2 and 1. Counts add to the current value, and
     * the callers run it right after buddy_group_mapping builds new headers.
     */
    private void buddy_counting(ArrayList<Buddy_Group> group_list) {

        for (int i = 0; i < buddy_member.size(); i++) {
            String buddy_gid = buddy_member.get(i).getGroup();
            for (int j = 0; j < group_list.size(); j++) {
                group = group_list.get(j);
                String group_gid = group.getGroup_ID();

                if (buddy_gid.equals(group_gid)) {
                    group.setBuddy_count(group.getBuddy_count() + 1);
                    break;
                }
            }
        }
    }

    /**
     * Returns the display rotation 0 to 3; only 0 and 1 match PORTRAIT and LANDSCAPE.
     */
    private int getScreen_Mode() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getOrientation();
    }

    /**
     * Shows header and member rows from one list and handles expand, collapse and per-row checks
     * in place.
     */
    public class DataAdapter extends ArrayAdapter<Buddy_Group> {

        public DataAdapter(Context context, int textViewResourceId,
                ArrayList<Buddy_Group> group_list) {
            super(context, textViewResourceId, group_list);
            // Keeps the list it shows in nate_data and counts members per header once, when built.
            nate_data = group_list;
            buddy_counting(nate_data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int pos = position;
            View v = convertView;
            final Buddy_Group list_data = nate_data.get(position);
            ViewHolder_Group vh_Group;
            ViewHolder_Buddy vh_Buddy;
            
			if (list_data.isGroup_check() == true) {
				vh_Group = new ViewHolder_Group();

				// A recycled view may be a member row, so the header layout is rebuilt when it
				// lacks the Group_List child.
				if(v == null || (LinearLayout)v.findViewById(R.id.Group_List) == null){
				
					Log.d("Execute","NULL\tnateon_group CREATE\t\t" + list_data.getGroup_Name());
					v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nateon_group, null);
					vh_Group.layout_group = (ExLinearLayout) v.findViewById(R.id.Group_List);
					vh_Group.group_name = (TextView) v.findViewById(R.id.Group_Name);
					vh_Group.group_count = (TextView) v.findViewById(R.id.Buddy_Count);
					vh_Group.bt_open_close = (ImageView) v.findViewById(R.id.Open_Close);
					v.setTag(vh_Group);
				}
				vh_Group = (ViewHolder_Group) v.getTag();
				vh_Group.group_name.setText(Html.fromHtml("<b>" + list_data.getGroup_Name() + "</b>"));
				vh_Group.group_count.setText(Html.fromHtml("<b>(" + list_data.getBuddy_count() + ")</b>"));

				if (list_data.isGroup_Open()) {
					vh_Group.layout_group.setBackgroundResource(R.drawable.contact_nateon_grouptapbg);
					vh_Group.bt_open_close.setBackgroundResource(R.drawable.contact_nateon_opengroup);
				} else {
					vh_Group.layout_group.setBackgroundResource(R.drawable.contact_nateon_groupbg);
					vh_Group.bt_open_close.setBackgroundResource(R.drawable.contact_nateon_closegroup);
				}

				vh_Group.layout_group.setBackgroundIV(vh_Group.bt_open_close);

				// Collapsing removes the getBuddy_count rows right after the header; expanding
				// inserts a copy of each member with the same group id at pos+1, pos+2 and so on.
				// A header at 3 with 2 members gets rows 4 and 5, and collapsing removes index 4
				// twice.
				vh_Group.layout_group.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list_data.isGroup_Open() == true) {
							/* 그룹이 펼쳐져 있다 */
							int delete_count = list_data.getBuddy_count();
							while (delete_count != 0) {
								nate_data.remove(pos + 1);
								--delete_count;
							}
							group_adapter.notifyDataSetChanged();
							list_data.setGroup_Open(false);
							((ExLinearLayout) v).getBackgroundIV().setBackgroundResource(R.drawable.contact_nateon_closegroup);
							// After a collapse, if no checked member rows remain, select-all is
							// reset.
							int check_count = 0;

							for (int i = 0; i < nate_data.size(); i++) {
								if ((nate_data.get(i).isCheck() == true)
                                    && !(nate_data.get(i).isGroup_check() == true)) {
									Log.d("checked", nate_data.get(i).getEmail());
									++check_count;
								}
							}

							if (check_count == 0) {
								allcheck = false;
								LinearLayout lytemp;	//MainLayout
								ImageView allcheck_iv;
								
								// Walks up the view tree to reach the select_all icon, which
								// depends on the list sitting two levels under a parent whose
								// second child holds the softkeys.
								lytemp = (LinearLayout) lv_list.getParent();	// 위아래가 쌓인 LinearLayout
								lytemp = (LinearLayout) lytemp.getParent();		// 위아래 + 전체 + 검색 창
								lytemp = (LinearLayout) lytemp.getChildAt(1);	// 전체 + 검색 창
								allcheck_iv = (ImageView) lytemp.findViewById(R.id.select_all);
								if (getScreen_Mode() == LANDSCAPE) {
									allcheck_iv.setBackgroundResource(R.drawable.common_softkey_bt_sel_all_land);
								} else {
									allcheck_iv.setBackgroundResource(R.drawable.common_softkey_bt_sel_all);
								}
							}
						} else {
							String group_id = list_data.getGroup_ID();
							int count = 1;

							for (Iterator<Buddy> iter = buddy_member.iterator(); iter.hasNext();) {
								Buddy buddy = (Buddy) iter.next();
								String buddy_id = buddy.getGroup();

								if (group_id.equals(buddy_id)) {
									Buddy_Group data = new Buddy_Group();
									data.setGroup_check(false);
									data.setCmn(buddy.getCmn());
									data.setMark(buddy.getMark());
									data.setName(buddy.getName());
									data.setEmail(buddy.getEmail());
									data.setPhone(buddy.getPhone());
									data.setBirth(buddy.getBirth());
									data.setBirth_cd(buddy.getBirth_cd());
									data.setCheck(buddy.isCheck());
									data.setCyCmn(buddy.getCyCmn());
									last_buddy = data;
									group_adapter.insert(data, pos + (count++));
								}
							}
							group_adapter.notifyDataSetChanged();
							list_data.setGroup_Open(true);
							((ExLinearLayout) v).getBackgroundIV().setBackgroundResource(R.drawable.contact_nateon_opengroup);
						}
					}
				});
			} else {
				// Member rows use a layout per rotation; a recycled view without the NateOn_Icon
				// child is replaced.
				vh_Buddy = new ViewHolder_Buddy();
				
				if (v == null || (ImageView)v.findViewById(R.id.NateOn_Icon) == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
					Log.d("Execute","NULL\tnateon_buddy CREATE\t\t" + list_data.getEmail());
					if (getScreen_Mode() == LANDSCAPE) {
						v = vi.inflate(R.layout.nateon_buddy_land, null);
					}

					if (getScreen_Mode() == PORTRAIT) {
						v = vi.inflate(R.layout.nateon_buddy, null);
					}


					vh_Buddy.list_body = (ExLinearLayout) v.findViewById(R.id.buddy);
					vh_Buddy.NateOn_Icon = (ImageView) v.findViewById(R.id.NateOn_Icon);
					vh_Buddy.name = (TextView) v.findViewById(R.id.Text_Name);
					vh_Buddy.email = (TextView) v.findViewById(R.id.Text_Email);
					vh_Buddy.phone = (TextView) v.findViewById(R.id.Text_Phone);
					vh_Buddy.checkbox = (CheckBox) v.findViewById(R.id.CheckBox);
					vh_Buddy.ly_Cb = (ExLinearLayout) v.findViewById(R.id.Ly_CheckBox);
					vh_Buddy.divider = (LinearLayout) v.findViewById(R.id.buddy_divider);
					v.setTag(vh_Buddy);
				}
				
				vh_Buddy = (ViewHolder_Buddy) v.getTag();
				// Marks map to icons: "" or " " to a, "Update" to b, "New" to c, "Duplication" to
				// d; any other mark keeps the icon the recycled view had.
				vh_Buddy.NateOn_Icon.setBackgroundResource(R.drawable.contact_nateon_normal);

				/* mark image setting */
				ImageView Mark_Icon = (ImageView) v.findViewById(R.id.Mark_Icon);
				/* A일때 */
				if ((list_data.getMark().equals("")) || (list_data.getMark().equals(" "))) {
					Mark_Icon.setBackgroundResource(R.drawable.contact_nateon_a);
				}

				if (list_data.getMark().equals("Update")) {
					/* B일때 */
					Mark_Icon.setBackgroundResource(R.drawable.contact_nateon_b);
				}

				if (list_data.getMark().equals("New")) {
					/* C일때 */
					Mark_Icon.setBackgroundResource(R.drawable.contact_nateon_c);
				}

				if (list_data.getMark().equals("Duplication")) {
					/* D일때 */
					Mark_Icon.setBackgroundResource(R.drawable.contact_nateon_d);
				}

				if (vh_Buddy.name != null) {
					vh_Buddy.name.setText(Html.fromHtml("<b>"
							+ list_data.getName() + "</b>"));
				}

				if (vh_Buddy.email != null) {
					vh_Buddy.email.setText(Html.fromHtml("<b>"
							+ list_data.getEmail() + "</b>"));
				}
				if (vh_Buddy.phone != null) {
					String phoneNum = list_data.getPhone();
					// 하이픈이 들어간 형태로 번호 변환
					phoneNum = commonAPI.getNumberWithHyphen(phoneNum);
					vh_Buddy.phone.setText(Html.fromHtml("<b>"
							+ phoneNum + "</b>"));
				}
				
				// 8 is the value of View.GONE; the divider is hidden under last_buddy, the last
				// member row built.
				if(last_buddy.equals(list_data) == true){
                    vh_Buddy.divider.setVisibility(8);
                } else {
                    vh_Buddy.divider.setVisibility(View.VISIBLE);
                }

				// Check state and row colour follow the row's own flag on each bind.
				vh_Buddy.checkbox.setChecked(list_data.isCheck());

				if (vh_Buddy.checkbox != null) {
					if (vh_Buddy.checkbox.isChecked()) {
						vh_Buddy.checkbox.setButtonDrawable(R.drawable.contact_login_check_sel);
						vh_Buddy.list_body.setBackgroundColor(Color.rgb(222,
								215, 209));
					} else {
						vh_Buddy.checkbox.setButtonDrawable(R.drawable.contact_login_check_nor);
						vh_Buddy.list_body.setBackgroundColor(Color.rgb(243,
								243, 243));
					}
				}

				if (last_buddy.equals(list_data) == true) {
					vh_Buddy.divider.setVisibility(8);
				}

				// The checkbox area keeps references to the checkbox and row body, so a tap can
				// restyle both without rebinding.
				vh_Buddy.ly_Cb.setCb(vh_Buddy.checkbox);
				vh_Buddy.ly_Cb.setLy(vh_Buddy.list_body);

				vh_Buddy.ly_Cb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d("check", "ly_cb Checking   " + list_data.isCheck());
						if (list_data.isCheck() == true) {

							Log.d("check1", "ly_cb Checking   "
									+ list_data.isCheck());
							list_data.setCheck(false);
							((ExLinearLayout) v).getCb().setButtonDrawable(
									R.drawable.contact_login_check_nor);
							((ExLinearLayout) v).getLy().setBackgroundColor(
									Color.rgb(243, 243, 243));
						} else {

							Log.d("check2", "ly_cb Checking   "
									+ list_data.isCheck());
							list_data.setCheck(true);
							((ExLinearLayout) v).getCb().setButtonDrawable(
									R.drawable.contact_login_check_sel);
							((ExLinearLayout) v).getLy().setBackgroundColor(
									Color.rgb(222, 215, 209));
						}
					}
				});
			}
			return v;
        }
    }

    /**
     * Cached child views of a member row, stored in the row view's tag.
     */
    public static class ViewHolder_Buddy {
        ImageView NateOn_Icon;
        TextView name;
        TextView email;
        TextView phone;
        CheckBox checkbox;
        LinearLayout divider;
        ExLinearLayout list_body;
        ExLinearLayout ly_Right;
        ExLinearLayout ly_Cb;
    }

    /**
     * Cached child views of a group header row, stored in its tag.
     */
    public static class ViewHolder_Group {

        TextView group_name;
        TextView group_count;
        ImageView bt_open_close;
        ExLinearLayout layout_group;
    }

    /**
     * Sets the background of tab 1 in the host's static tabHost by login state and rotation.
     */
    private void change_Tab() {
        if (complete_login == true) {
            Log.d("Execute", "chaneg_Tab Image\t\tcomplete_login = " + complete_login);
            if(getScreen_Mode() == PORTRAIT)
            {
            	SKT_Contact.tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(SKT_Contact.drContactsNateonSel);
            }else{
            	SKT_Contact.tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(SKT_Contact.drContactsNateonSelLand);
            }
        }
        else {
            Log.d("Execute", "chaneg_Tab Image\t\tcomplete_login = " + complete_login);
            if(getScreen_Mode() == PORTRAIT)
            {
            	SKT_Contact.tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(SKT_Contact.drContactsNateonLoginSel);
            }else{
            	SKT_Contact.tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(SKT_Contact.drContactsNateonSelLoginLand);
            }
        }
    }
    
    /**
     * Needs a non-empty ID and password, else shows the failure popup. On success it names the
     * account's database files from full_id and starts a full or incremental download whose end
     * arrives as isEnd.
     */
    private void start_Login(final String input_id, final String tail,final String input_pass, final boolean AutoLogin) {
    	
		if (input_id.equals("") == false && input_pass.equals("") == false) {
			identify = netmanager.nateOn_Authentication(full_id, input_pass);
			if (identify == NetworkManager.Network_Result.Regular_Inspection) {
			} else if (identify == NetworkManager.Network_Result.Success) {
				complete_login = true;
				change_Tab();

				DB_Buddyname = full_id + "_NateContacts_Members_Temp.db";
				DB_Groupname = full_id + "_NateContacts_Groups_Temp.db";

				first_connection = !netmanager.is_Database(DB_Buddyname);
				// 처음 동기화 일때
				if (first_connection) {
					netmanager.get_NateOn_Contact();
				} else {
					/* 업데이트 하는 부분 */
					String last_update = netmanager
							.when_Update_Database(DB_Buddyname); // 마지막 업데이트 시간 확인
					netmanager.get_Update_NateOn_Contact(last_update);
				}
			} else if (identify == NetworkManager.Network_Result.Fail) {
				PopUP_LoginFail();
			} else if (identify == NetworkManager.Network_Result.Regular_Inspection) {
			
			} else if (identify == NetworkManager.Network_Result.NON_CONNECT) {
			}
		} else {
			PopUP_LoginFail();
		}
    }
    
	/**
	 * Reads NateAutoIDCheck.xml; the last nateIDCheck element wins and text other than "true" or
	 * "false" leaves the value unchanged. Any exception, such as the file not existing yet,
	 * returns true, so ID saving starts on.
	 */
	private boolean get_idcheckbox() {
        boolean ischeck = false;

        try {
            FileInputStream fis = openFileInput("NateAutoIDCheck.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(fis, "utf-8");
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    ;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    ;
                } else if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("nateIDCheck")) {
                        String temp;
                        temp = xpp.nextText();
                        if (temp.equals("true"))
                            ischeck = true;
                        else if (temp.equals("false"))
                            ischeck = false;
                    }
                }
                eventType = xpp.next();
            }
            fis.close();
        } catch (Exception e) {
            ischeck = true;
            Log.d("Exception", e.toString());
        }

        return ischeck;
    }
    
    /**
     * Overwrites the file (mode 0 is private) with a single nateIDCheck element; write errors are
     * only logged.
     */
    private void set_idcheckbox(boolean idcheck) {
        try {
            XmlSerializer xml;
            FileOutputStream idfile;
            xml = Xml.newSerializer();
            idfile = openFileOutput("NateAutoIDCheck.xml", 0);
            xml.setOutput(idfile, "utf-8");
            xml.startDocument("UTF-8", true);
            xml.text("\n");
            xml.startTag("", "nateIDCheck");
            xml.text(String.valueOf(idcheck));
            xml.endTag("", "nateIDCheck");

            xml.endDocument();
            xml.flush();
            idfile.flush();
            idfile.close();
        } catch (Exception e) {
            Log.d("Exception",e.toString());
        }
    }
    
    /**
     * Same format as get_idcheckbox, but any failure returns false, so auto login starts off.
     */
    private boolean get_logincheckbox()
    {
        boolean ischeck = false;
        try
        {
            FileInputStream fis= openFileInput("NateAutoLoginCheck.xml");
            XmlPullParserFactory factory;
            XmlPullParser xpp;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xpp = factory.newPullParser();
            xpp.setInput(fis, "utf-8");
            int eventType = xpp.getEventType();
            String value; 
            while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                    } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    } else if (eventType == XmlPullParser.START_TAG) {
                            if (xpp.getName().equals("nateLoginCheck"))
                            {
                            	value = xpp.nextText();
                            	if(value.equals("true"))
                            		ischeck = true;
                            	if(value.equals("false"))
                            		ischeck = false;
                            }

                    }
                    eventType = xpp.next();
            }
            fis.close();

        }
        catch (Exception e)
        {
            Log.d("Exception",e.toString());
        }
        return ischeck;
    }
    
    
    private void set_logincheckbox(boolean idcheck)
    {
    	// Turning auto login off also blanks the saved key, which onCreate checks before trying an
    	// auto login.
    	if(idcheck == false)
    	{
    		SharedPreferenceManager spm = new SharedPreferenceManager(this);
    		spm.saveNateKey("");
    	}
        try
        {
            XmlSerializer xml;
            FileOutputStream idfile;
            xml = Xml.newSerializer();
            idfile = openFileOutput("NateAutoLoginCheck.xml",0);
            xml.setOutput(idfile, "utf-8");
            xml.startDocument("UTF-8",true);
            xml.text("\n");
            xml.startTag("", "nateLoginCheck");
            xml.text(String.valueOf(idcheck));
            xml.endTag("", "nateLoginCheck");
            xml.endDocument();
            xml.flush();
            idfile.flush();
            idfile.close();
        }
        catch (Exception e)
        {
            Log.d("Exception",e.toString());
        }
    }
    
    /**
     * Overwrites NateAutoID.xml with nateID and nateTail elements that load_ID reads back.
     */
    private void save_ID(String id, String tail)
    {
        try
        {
            XmlSerializer xml;
            FileOutputStream idfile;
            xml = Xml.newSerializer();
            idfile = openFileOutput("NateAutoID.xml",0);
            xml.setOutput(idfile, "utf-8");
            xml.startDocument("UTF-8",true);
            xml.text("\n");
            xml.startTag("", "nateID");
            xml.text(id);
            xml.endTag("", "nateID");
            xml.text("\n");
            xml.startTag("", "nateTail");
            xml.text(tail);
            xml.endTag("", "nateTail");
            xml.endDocument();
            xml.flush();
            idfile.flush();
            idfile.close();
        }
        catch (Exception e)
        {
            Log.d("Exception",e.toString());
        }
    }
    
    private void buddy_group_mapping(String DB_Groupname) {
        // Cleared in place rather than replaced so an adapter built on this list keeps seeing it.
        if (buddy_group == null) {
            buddy_group = new ArrayList<Buddy_Group>();
        } else {
            buddy_group.clear();
        }

        SQLiteDatabase findDB = null;
        Cursor allRows = null;
        
        try {
        	findDB = openOrCreateDatabase(DB_Groupname, 0, null);
            allRows = findDB.query("mainTable", null,
                    null, null, null, null, null);

            // Column 2 holds the group id and column 3 the name. On an empty table the first read
            // throws, the catch swallows it, and buddy_group stays empty.
            allRows.moveToFirst();

            String str;
            do {
                group = new Buddy_Group();
                allRows.getInt(0);

                str = allRows.getString(2);
                String gid = str;

                str = allRows.getString(3);
                String gname = str;

                group.setGroup_ID(gid);
                group.setGroup_Name(gname);
                // Every header starts open, matching group_buddy_mapping, which puts members right
                // after each header.
                group.setGroup_Open(true);
                buddy_group.add(group);
            } while (allRows.moveToNext());
        } catch (Exception e) {
        } finally {
        	if( allRows != null ) {
        		allRows.close();
        	}

        	if( findDB != null ) {
        		findDB.close();
        	}
        }

        Log.d("Success", "buddy_group_mapping");
    }
    
    private void buddy_data_mapping(String DB_Buddyname) {

        // A new list object each load, so earlier references keep the old members.
        buddy_member = new ArrayList<Buddy>();
        
        SQLiteDatabase findDB = null;
        Cursor allRows = null;
        
        try {
        	findDB = openOrCreateDatabase(DB_Buddyname, 0, null);
            allRows = findDB.query("mainTable", null,
    		null, null, null, null, null);
            allRows.moveToFirst();
            if(allRows.getCount() != 0){
    	            do{
    	        	buddy = new Buddy();
    		        // Column order: 2 cmn (parsed to Long), 3 email, 4 name, 5 phone, 6 birth, 7
    		        // birth code, 8 cyCmn, 9 group id, 10 mark. An error mid-read ends the load
    		        // with the rows read so far.
    		        Long cmn = Long.parseLong(allRows.getString(2));
    		        String name = allRows.getString(4);
    		        String email = allRows.getString(3);
    		        String phone = allRows.getString(5);
    		        String birth = allRows.getString(6);
                            String birth_cd = allRows.getString(7);
    		        String cyCmn = allRows.getString(8);
    		        String gid = allRows.getString(9);
    		        String mark = allRows.getString(10);
                    buddy.setMark(mark);
    		        buddy.setCmn(cmn);
    		        buddy.setName(name);
    		        buddy.setEmail(email);
    		        buddy.setPhone(phone);
    		        buddy.setBirth(birth);
                            buddy.setBirth_cd(birth_cd);
    		        buddy.setGroup(gid);
    		        buddy.setCyCmn(cyCmn);
    		        buddy_member.add(buddy);
	            } while (allRows.moveToNext());
            }
        } catch (Exception e) {
        } finally {
        	if( allRows != null ){
        		allRows.close();
        	}

    		if( findDB != null ){
    			findDB.close();
    		}
    	}

        Log.d("Success", "buddy_date_mapping");
    }
    
    /**
     * Interleaves members into buddy_group after their header. The bound group_cnt + buddy_cnt
     * equals the final length when every member matches exactly one header.
     */
    private void group_buddy_mapping(ArrayList<Buddy_Group> buddy_group, ArrayList<Buddy> buddy_member) {
        
        int group_cnt = buddy_group.size();
        int buddy_cnt = buddy_member.size();


        // i points at a header and i += pos jumps past it and its inserted members. Headers [G1,
        // G2] with members a(G1), b(G2), c(G1): a goes to 1, c to 2, i becomes 3; b goes to 4, i
        // becomes 5 and the loop ends with [G1, a, c, G2, b].
        for (int i = 0, pos = 1; i < (group_cnt + buddy_cnt); i += pos, pos = 1) {
            group = buddy_group.get(i);
            String group_id = group.getGroup_ID();

            for (Iterator<Buddy> iter = buddy_member.iterator(); iter.hasNext();) {
                Buddy buddy = (Buddy) iter.next();
                String buddy_id = buddy.getGroup();
                if (group_id.equals(buddy_id)) {
                    Buddy_Group data = new Buddy_Group();
                    data.setGroup_check(false);
                    data.setCmn(buddy.getCmn());
                    data.setMark(buddy.getMark());
                    data.setName(buddy.getName());
                    data.setEmail(buddy.getEmail());
                    data.setPhone(buddy.getPhone());
                    data.setBirth(buddy.getBirth());
                    data.setBirth_cd(buddy.getBirth_cd());
                    data.setCheck(buddy.isCheck());
                    data.setCyCmn(buddy.getCyCmn());
                    last_buddy = data;
                    buddy_group.add(i + pos, data);
                    ++pos;
                }
            }
        }
    }
    
	/**
	 * Reads every row of the update database (a fixed name, not per account) into a new
	 * updata_list: column 2 the cmn, column 3 the mark.
	 */
	private void update_mapping() {
		updata_list = new ArrayList<NateOn_UpdataList>();
		/* 업데이트 된 목록을 저장 */
		String update_DB = "nateContacts_update_new_list_Temp.db";
		SQLiteDatabase findDB = openOrCreateDatabase(update_DB, MODE_PRIVATE, null);
		Cursor allRows = findDB.query("mainTable", null, null, null, null,	null, null);
		allRows.moveToFirst();

		if (allRows.getCount() > 0) {
			do {
				String updata_cmm = allRows.getString(2);
				String updata_mark = allRows.getString(3);
				updata = new NateOn_UpdataList(updata_cmm, updata_mark);
				updata_list.add(updata);
			} while (allRows.moveToNext());
            // A second pass only logs each row.
            allRows.moveToFirst();
            do {
                Log.v("bbong",
                        "allRow(0) : " + allRows.getString(0) + "\t allRow(1) : " + allRows.getString(1) + "\tallRow(2) : " + allRows.getString(2) + "\t allRow(3) : " + allRows.getString(3));
            } while (allRows.moveToNext());
		}
        allRows.close();
		findDB.close();
        Log.d("Success", "update_mapping");
	}
    
	/**
	 * Returns {id, tail}; a tag missing from the file leaves "" in its slot, and any exception
	 * gives an empty ID with the default tail.
	 */
	private String[] load_ID() {
		String id[] = { "", "" };

		try {
			FileInputStream fis = openFileInput("NateAutoID.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("nateID")) {
						id[0] = xpp.nextText();
					}
					if (xpp.getName().equals("nateTail")) {
						id[1] = xpp.nextText();
					}
				}
				eventType = xpp.next();
			}
			fis.close();
		} catch (Exception e) {
			id[0] = "";
			id[1] = "nate.com";
			Log.d("Exception", e.toString());
		}
		return id;
	}
    
	/**
	 * A style 3 alarm that a background thread closes after 3000 ms unless the user closes it
	 * first; the three popups below work the same way.
	 */
	private void PopUP_Networkfail() {
		final nate_alarm dlg = new nate_alarm(NateOn.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText("네트워크 실패");
		dlg.setMsgText("네트워크 상태가\n원활하지 않습니다.\n잠시 후 다시 시도해 주십시오.");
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
		dlg.btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	private void PopUP_LoginFail() {
		final nate_alarm dlg = new nate_alarm(NateOn.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(getString(R.string.login_fail)); 
		dlg.setMsgText(getString(R.string.login_fail_text));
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
		dlg.btOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	private void PopUP_autoLoginFail() {
		final nate_alarm dlg = new nate_alarm(NateOn.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(getString(R.string.login_fail));
		dlg.setMsgText(getString(R.string.overdate_text));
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
		dlg.btOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	private void PopUP_NotChecked(){
		final nate_alarm dlg = new nate_alarm(NateOn.this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(getString(R.string.notification));
		dlg.setMsgText(getString(R.string.noMemberSelected));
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
		dlg.btOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		
	}

    /**
     * Resets the duplicate count, then on Yes copies every member into add_list and the parallel
     * lists on a worker, runs the duplicate search, counts matches and posts End_overlap_first.
     */
    private void PopUP_AddressAdd()
    {
        OverlapDB_count = 0;
        final nate_alarm dlg = new nate_alarm(this);
        dlg.setButtonStyle(2);
        dlg.setTitleText(getString(R.string.address_update));
        dlg.setMsgText(getString(R.string.address_update_text));
        dlg.show();
        dlg.btYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                nate_Overlap_Dlg.show();
                Thread thread = new Thread("") {
                    public void run() {
                        // Appends; the lists are emptied by the End_incert step and by logout.
                        for (int i = 0; i < buddy_member.size(); i++) {
                            add_list.add(buddy_member.get(i));
                            add_list_name.add(buddy_member.get(i).getName());
                            add_list_ho_phone.add(buddy_member.get(i).getPhone());
                            add_list_mo_phone.add(buddy_member.get(i).getPhone());
                            add_list_co_phone.add(buddy_member.get(i).getPhone());
                            add_list_email.add(buddy_member.get(i).getEmail());
                            add_list_hompy.add(buddy_member.get(i).getCyCmn());

                        }
                        duplication = db_ctrl.find_OverlapDB_nate(add_list_name,
                                add_list_ho_phone, add_list_mo_phone,
                                add_list_co_phone, add_list_email, add_list_hompy, nate_Overlap_Dlg.handler);
                        for (int i = 0; i < duplication.length; i++) {
                            if (duplication[i] != -1) {
                                ++OverlapDB_count;
                            }
                        }

                        nate_Overlap_Dlg.cancel();
                        // The overlap dialog's counters go back to -1 so the next run starts its
                        // progress fresh.
                        nate_Overlap_Dlg.send_init = -1;
                        nate_Overlap_Dlg.send = -1;
                        Message msg1 = mHandler.obtainMessage();
                        Bundle b1 = new Bundle();
                        b1.putBoolean("End_overlap_first", true);
                        msg1.setData(b1);
                        mHandler.sendMessage(msg1);
                    }
                };
                thread.start();
            }
        });
        dlg.btNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }
    
/**
 * The parameters shadow the fields of the same names. Yes merges each duplicate into its existing
 * contact and adds the rest; No adds every selected buddy as a new contact.
 */
private void PopUP_Overlap_addressAdd(int OverlapDB_count, final long [] duplication){

		final nate_alarm dlg = new nate_alarm(NateOn.this);
		dlg.setButtonStyle(2);
		dlg.setTitleText("중복주소록 정리");
		dlg.setMsgText(String.valueOf(OverlapDB_count) + getString(R.string.marge_duplicate_address_msg));
		
		dlg.show();
		
		dlg.btYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
				
				nateContacts_Members_Temp = openOrCreateDatabase(DB_Buddyname, MODE_PRIVATE, null);
            	nate_Insert_Dlg.show();
                Thread thread = new Thread("") {

                    public void run() {
                		   try {
                			    Message msg1 = nate_Insert_Dlg.handler.obtainMessage();
	                            Bundle b1 = new Bundle();
	                            b1.putInt("send_init", add_list.size());
	                            msg1.setData(b1);
	                            nate_Insert_Dlg.handler.sendMessage(msg1);
		                            
								for (int i = 0; i < add_list.size(); i++) {
									if (NateOn_Insert_Address_Dlg.NATEON_INSERT_PROCESS == false) {
										return;
									}

									msg1 = nate_Insert_Dlg.handler.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("send", i);
									msg1.setData(b);
									nate_Insert_Dlg.handler.sendMessage(msg1);
								
									// -1 means no existing contact matched, so a new one is added;
									// otherwise modify_OverlapDB merges the values into contact
									// duplication[i].
									if (duplication[i] == -1) {
										// add_DB
										db_ctrl.add_DB(add_list.get(i).getName(),
												"",
												add_list.get(i).getPhone(),
												"",
												add_list.get(i).getEmail(),
												add_list.get(i).getCyCmn(),
												add_list.get(i).getBirth(),
												add_list.get(i).getBirth_cd());
									} else {
										Log.d("Execute", "NateOn     "+add_list_hompy.get(i));
										db_ctrl.modify_OverlapDB(duplication[i],
												add_list_name.get(i),
												add_list_ho_phone.get(i),
												add_list_mo_phone.get(i),
												add_list_co_phone.get(i),
												add_list_email.get(i),
												add_list_hompy.get(i),
												"");
									}

									ContentValues newValues = new ContentValues();
									newValues.put("_mark", "Duplication");
									// Marks only this buddy's row, e.g. where "_cmn=1234", then
									// the first matching member and the first matching list row.
									nateContacts_Members_Temp.update("mainTable",
											newValues,
											"_cmn=" + add_list.get(i).getCmn(),
											null);

									for (int j = 0; j < buddy_member.size(); j++) {
										if (add_list.get(i).getCmn() == buddy_member.get(j).getCmn()) {
											buddy_member.get(j).setMark("Duplication");
											break;
										}
									}

									if (buddy_group != null) {
										for (int j = 0; j < buddy_group.size(); j++) {
											if (add_list.get(i).getCmn() == buddy_group.get(j).getCmn()) {
												buddy_group.get(j).setMark("Duplication");
												break;
											}
										}
									}
								}
							}
							catch (Exception e)
							{
								Log.d("Exception", "add_DB, Exception!!");								
								e.printStackTrace();
							} finally {
								if(nateContacts_Members_Temp != null) {
									nateContacts_Members_Temp.close();
								}
							}
		                 nate_Insert_Dlg.cancel();

		                 Message msg2 = mHandler.obtainMessage();
		                 Bundle b2 = new Bundle();
		                 b2.putBoolean("End_incert", true);

		                 msg2.setData(b2);
		                 mHandler.sendMessage(msg2);
                    
                    }
                };
                thread.start();
                
    			nate_Insert_Dlg.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						Address_Book.bIsNeedToReDraw = true;
						nate_Insert_Dlg.send_init = -1;
						nate_Insert_Dlg.send = -1;
					}
				});
			}
		});
		
		dlg.btNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
				
				// The No path skips the duplicate ids and adds each selected buddy as a new
				// contact, then marks it the same way.
				nateContacts_Members_Temp = openOrCreateDatabase(DB_Buddyname, MODE_PRIVATE, null);
            	nate_Insert_Dlg.show();
                Thread thread = new Thread("") {
                    public void run() {
                    	try
                    	{
		                    	Message msg1 = nate_Insert_Dlg.handler.obtainMessage();
		                        Bundle b1 = new Bundle();
		                        b1.putInt("send_init", add_list.size());
		                        msg1.setData(b1);
		                        nate_Insert_Dlg.handler.sendMessage(msg1);
		                        
			                    for (int i = 0; i < add_list.size(); i++) {
			                    	if(NateOn_Insert_Address_Dlg.NATEON_INSERT_PROCESS == false){
	        							return;
	        						}

			                        msg1 = nate_Insert_Dlg.handler.obtainMessage();
			                        Bundle b = new Bundle();
			                        b.putInt("send", i);
			                        msg1.setData(b);
			                        nate_Insert_Dlg.handler.sendMessage(msg1);
			
			                            db_ctrl.add_DB(add_list.get(i).getName(),
			                                    "",
			                                    add_list.get(i).getPhone(),
			                                    "",
			                                    add_list.get(i).getEmail(),
			                                    add_list.get(i).getCyCmn(),
			                                    add_list.get(i).getBirth(),
			                                    add_list.get(i).getBirth_cd());

			                        ContentValues newValues = new ContentValues();
			                        newValues.put("_mark", "Duplication");

			                        nateContacts_Members_Temp.update("mainTable", newValues,
		                                    "_cmn=" + add_list.get(i).getCmn(), null);

			                        for (int j = 0; j < buddy_member.size(); j++) {
			                            if (add_list.get(i).getCmn() == buddy_member.get(j).getCmn()) {
			                                buddy_member.get(j).setMark("Duplication");
			                                break;
			                            }

			                        }

			                        if (buddy_group != null) {

			                            for (int j = 0; j < buddy_group.size(); j++) {
			                                if (add_list.get(i).getCmn() == buddy_group.get(j).getCmn()) {
			                                    buddy_group.get(j).setMark("Duplication");
			
			                                    break;
			                                }
			
			                            }
			                        }
			                    }
                    	}
                    	catch (Exception e)
                    	{
                    		Log.d("Exception", "add_DB, Exception!!");
                    		e.printStackTrace();
                    	} finally {
                        	if(nateContacts_Members_Temp != null) {
                        		nateContacts_Members_Temp.close();
                        	}
                    	}
                    nate_Insert_Dlg.cancel();

                    Message msg2 = mHandler.obtainMessage();
                    Bundle b2 = new Bundle();
                    b2.putBoolean("End_incert", true);
                    msg2.setData(b2);
                    mHandler.sendMessage(msg2);
                    }
                };
                thread.start();
    			nate_Insert_Dlg.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						nate_Insert_Dlg.send_init = -1;
						nate_Insert_Dlg.send = -1;
						Address_Book.bIsNeedToReDraw = true;
					}
				});
			}
		});
	}
    
/**
 * Both buttons flag the address book tab to redraw and refresh the list so the new "Duplication"
 * icons show; Yes also switches to tab 0 and resets the four tab backgrounds.
 */
private void PopUP_CheckAddress(){
		
		final nate_alarm dlg = new nate_alarm(NateOn.this);
		dlg.setButtonStyle(2);
		dlg.setTitleText("주소록 확인");
		dlg.setMsgText("\n주소록에 성공적으로\n저장되었습니다.\n확인하시겠습니까?");
		dlg.show();
		dlg.btYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Address_Book.bIsNeedToReDraw = true;
				SKT_Contact.tabHost.setCurrentTab(0);
				SKT_Contact.tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.contacts_address_sel);
				SKT_Contact.tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.contacts_nateon_nor);
				SKT_Contact.tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.contacts_relation_nor);
				SKT_Contact.tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.contacts_life_nor);
				group_adapter.notifyDataSetChanged();
				dlg.cancel();
			}
		});
		dlg.btNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Address_Book.bIsNeedToReDraw = true;
				group_adapter.notifyDataSetChanged();
				dlg.cancel();
			}
		});

	}
}
