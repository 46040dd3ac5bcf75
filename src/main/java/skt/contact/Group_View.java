/*
 * Shows the members of one contact group in a list and lets the user move members, add a contact
 * to the group, open a contact, or call, text, e-mail or open a mini homepage from each row.
 * onCreate wires the views in resourceInit and only then fills the static personList through
 * loadPersonList, because the list view, the empty-text view and the adapter must exist first.
 * Each sub-activity result that reports a change goes through reloadPersonList, which takes the
 * group ID from GroupManager, rebuilds the title and reloads the members. The static mChanged flag
 * records any such change, so leaving by the top back button or the back key returns RESULT_OK
 * instead of RESULT_CANCELED.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.Address_Book.Person;
import skt.contact.popup.nate_radio_list_popup;
import skt.contact.util.PublicAPI;

/**
 * 현재 그룹의 멤버 연락처 보여주는 Activity 메인 부분
 */
public class Group_View extends Activity
{
	private File mTempFile;
	private String TEMP_IMAGE_PATH = "/data/data/skt.comtact/files/tempimage.png";
	private PublicAPI commonAPI = null;		// 전화번호 '-' 붙이기 위한 API
	private static final int MOVE_GROUP_MEMBERS_SUBACTIVITY = 1;
	private static final int ADDRESS_ADD_SUBACTIVITY = 2;
	private static final int CONTACT_VIEW_SUBACTIVITY = 3;
	public static final String EXTRA_GROUP_ID_FOR_ADDRESS_ADD = "group_view.group_id_for_address_add";
	/**
	 * group_id, mChanged and personList are static, so every instance of this screen shares them;
	 * onCreate resets mChanged and resourceInit replaces personList each time.
	 */
	private static int group_id;					// group id (key)
	private static boolean mChanged;				// 그룹 멤버에 변동이 있었는지
	private Context mContext;
	private static ArrayList<Person> personList;	// personList(멤버연락처 정보)
	private PersonAdapter personAdapter;			// personList ArrayAdapter
	private ListView lv;						// ListView
	private TextView noPersonInGroup;		// "멤버가 없습니다" 텍스트
	private TextView title;					// 상단 title 텍스트
	private String space_text = "       ";			// 타이틀에 공백추가

  @Override
  protected void onCreate(Bundle icicle)
  {
      super.onCreate(icicle);
      setContentView(R.layout.group_view);
      mContext = this;
      mChanged = false;       // 그룹 멤버에 변동이 발생한 것인지
      commonAPI = new PublicAPI();
      resourceInit();
      
      // 선택된 group id
      group_id = getIntent().getIntExtra("group_list.selected_group_id", -1);
      // When the extra is absent, -1 is used, and loadPersonList passes it to GroupManager
      // unchanged.
      loadPersonList(group_id);       
  }

  /**
   * 리소스 생성 및 리스너 설정 메소드
   */
	private void resourceInit()
	{
	  // 하단 "주소록" 버튼 - 그룹리스트뷰 액티비티 돌아가기위한 기능 (onActivityResult 리턴 상태 1)
		ImageButton address = (ImageButton) findViewById(R.id.gvSoftkeyAddress);
		address.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller
				// can tell the address-book button apart from the back button.
				setResult(1);
				finish();
			}
		});
		
		// 하단 "멤버이동" 버튼
	  ImageButton group_del = (ImageButton) findViewById(R.id.gvSoftkeyGroupMoveMember);
    group_del.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {

        	// 로드된 그룹 멤버를 모두 false로 초기화 시킴.
        	// 이동을 위해 체크되어 있던 멤버가 있는채로 이동할 수 있기 때문.
        	GroupManager gManager = new GroupManager(mContext);
        	// A new GroupManager is asked for its loaded members, so the flags cleared here belong
        	// to the list it reports, not to personList.
        	int size = gManager.getLoadedGroupMemberListSize();
        	for(int i=0; i<size; i++) {
        		gManager.setLoadedGroupMember(i, false);
        	}
            
          Intent intent = new Intent(mContext, Group_MoveMember.class);
          startActivityForResult(intent, MOVE_GROUP_MEMBERS_SUBACTIVITY);
        }
		});
    
    // 하단 "멤버등록" 버튼
    ImageButton group_edit = (ImageButton) findViewById(R.id.gvSoftkeyAddressAdd);
    group_edit.setOnClickListener(new OnClickListener() {
      public void onClick(View view) {
      	Intent intent = new Intent(mContext, Address_Add.class);
      	// The group ID is sent so Address_Add can put the new contact in this group; the result is
      	// handled under ADDRESS_ADD_SUBACTIVITY whatever its result code.
      	intent.putExtra(EXTRA_GROUP_ID_FOR_ADDRESS_ADD, group_id);
      	startActivityForResult(intent, ADDRESS_ADD_SUBACTIVITY);
      }
  	});

    // 최상단 뒤로가기 버튼
		ImageButton prevButton = (ImageButton) findViewById(R.id.gvLeftButton);
		prevButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same result logic as onKeyUp; mChanged is cleared after setResult because it is
				// static and would otherwise carry into the next instance.
				if(mChanged) {
					// 멤버이동이나 등록을 했을경우
					setResult(Activity.RESULT_OK);
					mChanged = false;
				} else {
					setResult(Activity.RESULT_CANCELED);
				}
				finish();
	    }});

		title = (TextView) findViewById(R.id.gvTitleText);
		// 상단 타이틀 텍스트
		title.setText(getIntent().getStringExtra("group_list.selected_group_name"));
		// 텍스트 크기가 타이틀바 크기보다 작으면 공백추가
    if(title.getTextSize() < title.getWidth() - 60) {
    	title.append(space_text);       
  	}
    
		lv = (ListView) findViewById(R.id.gvListView);
		// A new list is made on every resourceInit and the adapter is bound to that same instance,
		// so later updates must use clear and add on personList rather than replace it.
		personList = new ArrayList<Person>();
		personAdapter = new PersonAdapter(this, R.layout.row, personList);
		lv.setAdapter(personAdapter);
				
		// 리스트뷰 아이템 클릭 리스너
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent viewIntent = new Intent(Group_View.this, Contact_View.class);
				// The ID is sent as a decimal string, so ID 42 becomes "42"; the name and number
				// go along so Contact_View can show them.
				viewIntent.putExtra("_ID", String.format("%d", personList.get(position).getID()));
		   	viewIntent.putExtra("_Name", personList.get(position).getName());
		   	viewIntent.putExtra("_Number", personList.get(position).getNumber());
		   	startActivityForResult(viewIntent, CONTACT_VIEW_SUBACTIVITY);
		  }});
		
		// 멤버가 없을 경우 보여줄 텍스트
    noPersonInGroup = (TextView) findViewById(R.id.noPersonInGroupText);
	}
	
	/**
	 * group_id에 해당하는 멤버리스트를 받아오는 메소드
	 * @param group_id DB상 키값
	 */
	private void loadPersonList(int group_id)
	{
		// Clearing first keeps members of a previously shown group from staying in the list when
		// it is refilled.
		personList.clear();
		GroupManager gManager = new GroupManager(mContext);
		gManager.loadGroupMembers(group_id);
		
		int size = gManager.getLoadedGroupMemberListSize();
		for( int i=0; i<size; i++ ) {
			// Each loaded GroupMember is unwrapped to its Person, in the order GroupManager
			// returns them.
			personList.add(gManager.getLoadedGroupMember(i).getPerson());
		}
		
		// personList는 이 메소드에서만 갱신되므로
		// 이 메소드에서만 어댑터 갱신해주면 됨.
		personAdapter.notifyDataSetChanged();
		
		// 멤버가 있으면 리스트보여주지만, 멤버가 없을경우 현재 그룹에 멤버가 없습니다 표시하도록 함.
		if(personList.isEmpty()) {
			lv.setVisibility(View.GONE);
			noPersonInGroup.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			noPersonInGroup.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * onActivityResult에서 호출되어 PersonList 갱신을 위한 메소드
	 */
	private void reloadPersonList()
	{
		GroupManager gManager = new GroupManager(mContext);
		String group_name;
		int item_cnt;
		
		// 이동한 GroupMember가 속한 그룹으로 변경해야하므로 GroupManager에 설정된 LoadedGroupID를 가져와서
		// 그 그룹의 member count를 다시 설정함.
		group_id = gManager.getLoadedGroupID();
		// The no-group case has no GroupItem to look up, so its name comes from a string resource
		// and its count from getGroupMemberCount.
		if(group_id == GroupItem.GROUP_NONE_ID) {
      group_name = (String)getResources().getString(R.string.group_none);
      item_cnt = gManager.getGroupMemberCount(GroupItem.GROUP_NONE_ID);
    } else {
      group_name = gManager.getGroupItemByID(group_id).getGroupName();
      item_cnt = gManager.getGroupItemByID(group_id).getGroupMemberCount();
    }
		
		// The title becomes the name followed by the count in parentheses, so a group named Family
		// with 3 members shows Family(3); onCreate shows the name from the intent as it is.
		title.setText(new String(group_name+'('+item_cnt+')'));
		if(title.getTextSize() < title.getWidth() - 60) {
    	title.append(space_text);
  	}

		// Loads the group GroupManager last loaded, which after a member move can differ from the
		// group opened at start.
		loadPersonList(group_id);
	}
	
	/**
	 * 멤버이동/등록,연락처뷰 에서 돌아왔을 때의 결과 구분을 위한 메소드
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode) {
		case MOVE_GROUP_MEMBERS_SUBACTIVITY :
			// A move counts only when Group_MoveMember returns RESULT_OK; any other result leaves
			// the list and the flag unchanged.
			if(resultCode == Activity.RESULT_OK) {
  			reloadPersonList();
  			mChanged = true;
      }
			break;
		case ADDRESS_ADD_SUBACTIVITY :
  			// Reloads and marks the group changed for any result code, a cancelled add included.
  			reloadPersonList();
  			mChanged = true;
			break;
		case CONTACT_VIEW_SUBACTIVITY :
			if(resultCode == Activity.RESULT_OK) {
				// Contact_View reports edits through this boolean extra; a missing extra reads as
				// false, so nothing is reloaded.
				boolean isChanged = data.getBooleanExtra("contact_view.address_change_status", false);
				if( isChanged ) {
    			reloadPersonList();
    			mChanged = true;
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
  /**
   * back 키 오버라이드
   */
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
  	boolean bNext = false;
  	switch(keyCode) {
  	case KeyEvent.KEYCODE_BACK:
			// onActivityResult sets mChanged after every reload, so one change during this
			// screen's life makes the caller get RESULT_OK.
			if(mChanged) {
				// 멤버이동/등록을 했거나, 연락처뷰에서 멤버이동/등록이 됬을경우
				setResult(Activity.RESULT_OK);
				mChanged = false;
			} else {
				setResult(Activity.RESULT_CANCELED);
			}
			finish();
			// Returning true marks the back key as handled here; every other key goes to the
			// default handling.
			bNext = true;
			break;
  	default :
  		bNext = super.onKeyUp(keyCode, event);
  	}
  	return bNext;
  }
		
	/**
	 * ArrayAdapter 확장
	 */
	public class PersonAdapter extends ArrayAdapter<Person>
	{
		static final int CROP_DONE = 2;
		/**
		 * items is the same list given to the superclass, personList in this activity, so getView
		 * and the long-click handler read the rows the adapter counts.
		 */
		private ArrayList<Person> items;
		private int resource;
		
		public PersonAdapter(Context context, int textViewResourceId, ArrayList<Person> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
			resource = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		  View v = convertView;
		  // Decoded on every getView call; it is the fallback picture, and it is also stored on
		  // the Person when the contact has no photo.
		  final Bitmap bitmapUnknown = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
		  
		  // A recycled row is reused as it is, so every text, image and listener below is set
		  // again, and nothing from the row's previous person remains.
		  if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(resource, null);
			}
			
			final Person p = items.get(position);
			if (p != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				if (tt != null) {
		        tt.setText(p.getName());
				}
				TextView tt2 = (TextView) v.findViewById(R.id.toptext2);
				if (tt2 != null) {
	        // The number is shown with hyphens added by PublicAPI; the number stored on the Person
	        // is left unchanged.
	        tt2.setText(commonAPI.getNumberWithHyphen(p.getNumber()));
				}
 			}
			
			// 프로필사진
			
		  ImageView imageView = (ImageView)v.findViewById(R.id.ivAddressPicture);  
		  
		  {
		  GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
          
         // The photo is read by contact ID; a null stream means the contact has no photo.
         InputStream is = contactctrl.openContactPhotoInputStream(p.getID());
          
         if (is == null) {
            imageView.setImageBitmap(bitmapUnknown);
            // The bitmap shown in the row is also stored on the Person.
            p.setFaceImage(bitmapUnknown);
          }
         else {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            imageView.setImageBitmap(bitmap);
            p.setFaceImage(bitmap);            
         }   
		  }
			
			// 전화걸기 버튼 이벤트 처리
			ImageViewEx ivCall  = (ImageViewEx)v.findViewById(R.id.ivCall);
			// The row position is stored on the button, so the long-click handler can find this
			// row's person from the view alone.
			ivCall.setPosition( position );
			// An empty number gets the dimmed button; the click handler checks the length again,
			// so a dimmed button does nothing.
			if( p.getNumber().length() > 0)
			{
	    	ivCall.setBackgroundResource(R.drawable.call_button);
	    }
			else
	    {
	    	ivCall.setBackgroundResource(R.drawable.call_button_dim);
			}
			
			ivCall.setOnClickListener(new OnClickListener() {
	      public void onClick(View v) {
	      	if( p.getNumber().length() > 0 ) {
	      		commonAPI.RunAudioCall(mContext, p.getNumber());
	      	}
	    }});
			
			ivCall.setOnLongClickListener(new OnLongClickListener() {
	      public boolean onLongClick(View v) {
	      if( p.getNumber().length() > 0 ) {
	    	  final GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);

	    	  // The contact data is fetched again by the ID of the row at the button's stored
	    	  // position, so the popup lists every number the contact DB holds, not only the row's
	    	  // default.
	    	  GoogleContactDBCtrl.PERSON_DATA pd = 
	    		 contactCtrl.getContactData( getPersonID( ((ImageViewEx)v).nPosition ) );
	    	  
	    	  int nPhoneSize = 0;
	    	  // Counts the numbers that are not home or office fax. A cellphone plus a home fax
	    	  // gives 1, so no popup opens and false is returned, while a cellphone plus an office
	    	  // number gives 2.
	    	  for( int i=0; i<pd.arPhoneNumber.size(); i++ )
	          {
	              if( pd.arPhoneNumber.get(i).eKind ==
	                  Address_Add.NUMBER_KIND.NUMBER_FAX_HOME || 
	                  pd.arPhoneNumber.get(i).eKind == 
	                  Address_Add.NUMBER_KIND.NUMBER_FAX_OFFICE )
	                  continue;
	                  
	              nPhoneSize++;
	          }
	    	  
	    	  if( nPhoneSize > 1 ) {
	    		  
	    		  final nate_radio_list_popup dlg = new nate_radio_list_popup( mContext );
		          dlg.setTitleText(getString(R.string.select_default_number));
		          dlg.nDBID = getPersonID( ((ImageViewEx)v).nPosition );
		          dlg.nPos  = ((ImageViewEx)v).nPosition;
		          
		          // Every number, fax ones included, goes into the popup in the contact data's
		          // order; a kind not matched below keeps an empty label.
		          int nSize = pd.arPhoneNumber.size();
		          int nSelectedPos = 0;
		          for( int i=0; i<nSize; i++ )
		          {
		              String szTemp = "";
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_CELLPHONE )
		                  szTemp = getString(R.string.handphone);
		              else
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_FAX_HOME )
		                  szTemp = getString(R.string.fax_home);
		              else
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_FAX_OFFICE )
		                  szTemp = getString(R.string.fax_office);
		              else
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_LANDLINE )
		                  szTemp = getString(R.string.landline);
		              else
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_OFFICE )
		                  szTemp = getString(R.string.office);
		              else
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_OTHER )
		                  szTemp = getString(R.string.other);
		              else
		              if( pd.arPhoneNumber.get(i).eKind == 
		                  Address_Add.NUMBER_KIND.NUMBER_PAGER )
		                  szTemp = getString(R.string.pager);
		                  
		              // Pre-selects the entry equal to the row's current number. If several match,
		              // the last one wins; if none match, the first entry is checked.
		              if( p.getNumber().equals(pd.arPhoneNumber.get(i).szNumber) )
		                  nSelectedPos = i;
		                  
		              dlg.addItem(szTemp, pd.arPhoneNumber.get(i).szNumber);
		          }
		          
		          dlg.nCheckPos = nSelectedPos;
		          dlg.show();
		          
		          // Confirm writes the checked number as the contact's default, then updates
		          // matching favorites and the Person in memory before closing the popup.
		          dlg.btYes.setOnClickListener( new OnClickListener() {
		          	public void onClick(View v) {
		          		int nCheck = dlg.nCheckPos;
		          		DBManager dbmanager = new DBManager(mContext);
		          		dbmanager.loadDatabase();
		          		// The contact ID is passed as a decimal string, and szMsg2 of the checked
		          		// entry is used as the new number.
		          		dbmanager.setDefaultNumber(dlg.arList.get(nCheck).szMsg2, String.format("%d", dlg.nDBID));
		          		dbmanager.close();
		          		
		          		// 즐겨찾기에 저장된 번호도 갱신
		          		FavoritesManager f_dbmanager = new FavoritesManager(mContext);
		          		ArrayList<FavoritesManager.Favorites_Data> fdata = new ArrayList<FavoritesManager.Favorites_Data>();
		          		fdata = f_dbmanager.selectDB_Data();
		          		// Each favorites row whose stored ID equals the contact ID gets the new
		          		// number, so favorites show the same default.
		          		for(int i = 0; i<fdata.size();i++){
		          			if(f_dbmanager.selectDB_Num(i).equals(String.valueOf(dlg.nDBID))){
		          				f_dbmanager.setPhoneByNum(String.valueOf(dlg.nDBID), dlg.arList.get(nCheck).szMsg2);
		          			}
		          		}
		          		
		          		// Updating the Person in items and invalidating the adapter redraws the
		          		// rows, so the new number is shown and used by the call and SMS buttons.
		          		items.get(dlg.nPos).setNumber(dlg.arList.get(nCheck).szMsg2);
		          		PersonAdapter.this.notifyDataSetInvalidated();
		          		
		          		dlg.cancel();
		          	}
		          });
		          
		          dlg.btNo.setOnClickListener( new OnClickListener() {
		          	public void onClick(View v) {
		          		dlg.cancel();
		          }});
	            
	            // true consumes the long click only when the popup was shown; the two false
	            // returns leave it unhandled.
	            return true;
	    	  }
	      return false;
	      }
	      
	      return false;
	    }
	    // Helper of the long-click listener that maps a row position to the contact ID of the
	    // Person there.
	    private long getPersonID(int nPosition)
	    {
	    	return items.get(nPosition).getID();
	    }});
			
			// 메시지보내기 버튼 이벤트 처리
      ImageViewEx ivSMS  = (ImageViewEx)v.findViewById(R.id.ivSms);
      ivSMS.setPosition( position );
      if( p.getNumber().length() > 0)
      {
      	ivSMS.setBackgroundResource(R.drawable.sms_button);
      }
      else
      {
      	ivSMS.setBackgroundResource(R.drawable.sms_button_dim);
      }
      
      ivSMS.setOnClickListener(new OnClickListener() {
	    public void onClick(View v) {
	    	if( p.getNumber().length() > 0 ) {
	    		// Opens an SMS to the number with an empty body.
	    		commonAPI.RunSmsSend(mContext, p.getNumber(), "");
	      }
	  }});
			
			// 이메일보내기 버튼 이벤트 처리
			ImageViewEx ivEmail = (ImageViewEx)v.findViewById(R.id.ivEmail);
			ivEmail.setPosition( position );
			// Same dimmed-or-active pattern as the call and SMS buttons, but it depends on the
			// e-mail address instead of the number.
			if( p.getEmail().length() > 0)
	    {
	    	ivEmail.setBackgroundResource(R.drawable.email_button);
	    }
			else
			{
	    	ivEmail.setBackgroundResource(R.drawable.email_button_dim);
			}
			
			ivEmail.setOnClickListener(new OnClickListener() {
	    public void onClick(View v) {
	    	if( p.getEmail().length() > 0 ) {
	    		String szEmail = p.getEmail();
	    		commonAPI.RunEmailSend(mContext, szEmail);
	    	}
	  }});
			
			ImageViewEx ivHome = (ImageViewEx)v.findViewById(R.id.ivHome);
			ivHome.setPosition( position );
			// Besides setting the background, setData stores the position and sets bIsSet to true
			// when the mini ID is empty and to false when it is present.
			if( p.getMiniID().length() > 0)
	    {
	    	ivHome.setBackgroundResource(R.drawable.homel_button);
	    	ivHome.setData(position, false);
	    }
			else
			{
				ivHome.setBackgroundResource(R.drawable.hompy_button_dim);
				ivHome.setData(position, true);
			}
			
			ivHome.setOnClickListener(new OnClickListener() {
	    public void onClick(View v) {
	    	if( p.getMiniID().length() > 0 ) {
	    		commonAPI.RunMinihompy(mContext, p.getMiniID());
	    	}
	  }});
			
			return v;
		}
		
	/**
	 * Puts crop extras on the given intent. The output size and the aspect ratio are the
	 * wallpaper's desired minimum size, scaling is on and face detection is off, and the result
	 * goes as PNG to the file at TEMP_IMAGE_PATH, which is also kept in mTempFile.
	 */
	protected void formatIntent(Intent intent)
	{
		mTempFile = new File(TEMP_IMAGE_PATH);

        int width = getWallpaperDesiredMinimumWidth();
        int height = getWallpaperDesiredMinimumHeight();
        
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("scale", true);       
        intent.putExtra("noFaceDetection", true);       
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
	}	
	
	}
	
}
