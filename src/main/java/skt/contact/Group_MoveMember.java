/*
 * Lets the user check members from the member list GroupManager has loaded, then choose a
 * destination group for them. Tapping a checkbox updates the item and the select/unselect-all
 * button. Confirming with at least one member checked writes each checked flag back to
 * GroupManager by position and opens Group_SelectDest. When that screen returns RESULT_OK, this
 * one finishes with RESULT_OK. Confirming with nothing checked shows an alert that closes itself
 * after three seconds.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Group_MoveMember extends Activity {
    
	// subactivity
	private static final int SELECT_DESTINATION_GROUP_SUBACTIVITY = 1;
	
	
	// 배열 데이터를 저장
	private static ArrayList<GroupMemberItem> personList = null;
	/**
	 * Bound to personList; every change to a check flag is followed by notifyDataSetChanged or a
	 * direct row update.
	 */
	private PersonAdapter personAdapter = null;
	
	// 전체 선택/해제 버튼
	private ImageButton sel_unsel = null;
	
	// Dialog id
	private static final int NO_MEMBER_SELECTED_DIALOG = 1;
	
	private Context mContext = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.group_move_member);
		mContext = this;
		// resourceInit creates personList and personAdapter, and loadPersonList clears and fills
		// them, so this order is required.
		resourceInit();

		// 배열 부름
		loadPersonList();
	}

	private void resourceInit() {
		// Cancel button 등록
		ImageButton cancelButton = (ImageButton)findViewById(R.id.gmmLeftButton);
		cancelButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// Select button 등록
		Button confirmButton = (Button)findViewById(R.id.gmmRightButton);
		confirmButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty list counts as nothing checked and shows the alert.
				if(existCheckedItem())
				{	
					// Person data 변경 사항 저장
					int size = personList.size();
					
					// Index i in personList matches GroupManager's loaded index i because
					// loadPersonList copied them in that order. The flags must be saved before the
					// destination screen opens.
					GroupManager gManager = new GroupManager(mContext); 
					for(int i = 0; i < size; i++) {
						gManager.setLoadedGroupMember(i, personList.get(i).getChecked());
					}
					
					Intent intent = new Intent(Group_MoveMember.this, Group_SelectDest.class);
					startActivityForResult(intent, SELECT_DESTINATION_GROUP_SUBACTIVITY);
				}
				else{
					// showDialog builds the dialog through onCreateDialog the first time and runs
					// onPrepareDialog on every show, so the timer restarts each time.
					showDialog(NO_MEMBER_SELECTED_DIALOG);
				}
			}
		});
		
		// Address List 등록
		ListView lv = (ListView)findViewById(R.id.gmmListView);
		personList = new ArrayList<GroupMemberItem>();
		
		personAdapter = new PersonAdapter(this, R.layout.row_member_select, personList);
		lv.setAdapter(personAdapter);
		
		
		sel_unsel = (ImageButton)findViewById(R.id.gmmSoftkey);
		sel_unsel.setOnClickListener(new Button.OnClickListener() {						
			@Override
			public void onClick(View v) {
				
				int size = personList.size();
				
					// If any member is unchecked, all are checked and the button turns into
					// "unselect all"; otherwise all are unchecked. With an empty list the else
					// branch runs and shows "select all".
					if(existNotCheckedItem()){
						for(int i = 0; i < size; i++) {
						      personList.get(i).setChecked(true);
						   }
						personAdapter.notifyDataSetChanged();
						
						changeSoftkey(false); //전체해제 버튼으로 변경
					}
					else{
						for(int i = 0; i < size; i++) {
						      personList.get(i).setChecked(false);
						   }
						personAdapter.notifyDataSetChanged();
						
						changeSoftkey(true); //전체선택 버튼으로 변경
					}
			}
		});

	}
	
	/**
	 * Stops at the first checked member; returns false for an empty list.
	 */
	private boolean existCheckedItem() {
		  int size = personList.size();
		   for(int i = 0; i < size; i++) {
		      if(personList.get(i).getChecked()) return true;
		   }
		   return false;
		}
	
	/**
	 * Mirror of existCheckedItem: stops at the first unchecked member and also returns false for
	 * an empty list.
	 */
	private boolean existNotCheckedItem() {
		int size = personList.size();
		for(int i = 0; i < size; i++) {
			if(!(personList.get(i).getChecked())) return true;
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		nate_alarm dialog;
		switch(id){
		case NO_MEMBER_SELECTED_DIALOG :
			dialog = new nate_alarm(mContext);
			dialog.setButtonStyle(3);
			dialog.setTitleText(mContext.getResources().getString(R.string.notification));
			dialog.setMsgText(mContext.getResources().getString(R.string.noMemberSelected));
			break;
			default:
				// Unknown ids return null, so no dialog is created for them.
				dialog = null;
		}
		
		return dialog;

	}
	
	// 3초 후 알림 팝업 자동 닫기
	@Override
	 protected void onPrepareDialog(int id, final Dialog dialog) {
		switch(id) {
		case NO_MEMBER_SELECTED_DIALOG:
			Handler	waiting_handler = new Handler();
		    
		    // After 3000 ms the dialog is cancelled, but only if it is still showing, so an alert
		    // the user already closed is left alone.
		    waiting_handler.postDelayed(new Runnable() {
		    	@Override
		    	public void run() {
		    		if(dialog.isShowing()) {
		    			dialog.cancel(); 
		    		}
		       	}
		    }, 3000);
		    
			break;
		default:
			break;
		}
		
		super.onPrepareDialog(id, dialog);
	}


	private void loadPersonList() {
		int i;
		
		// Clears first so a repeated load does not duplicate rows, then adds what
		// getLoadedGroupMember returns for each index.
		personList.clear();
		
		GroupManager gManager = new GroupManager(mContext);
		int size = gManager.getLoadedGroupMemberListSize();
		for(i = 0; i < size; i++){
			personList.add(gManager.getLoadedGroupMember(i));
		}

		// Adapter에 알림
		personAdapter.notifyDataSetChanged();
	}

	
	private void changeSoftkey(boolean sel_all){
		if(sel_all){ //전체선택
			// true shows the "select all" image and false shows "unselect all"; the button's click
			// handler decides its action from the check flags, not from this image.
			sel_unsel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_sel_all));
		}
		else{  //전체해제
			sel_unsel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_softkey_bt_unsel_all));
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case SELECT_DESTINATION_GROUP_SUBACTIVITY :
			// Only RESULT_OK closes this screen; a cancelled destination pick leaves the checks in
			// place for another try.
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// personList의 member를 화면에 출력하는 ArrayAdapter
	// adapter는 배열 데이터를 어떻게 화면에 뿌려줄지 하나하나의 항목을 정의해 주는 형태..
	public class PersonAdapter extends ArrayAdapter<GroupMemberItem> {
		// 변수
		private ArrayList<GroupMemberItem> items = null;
		static final int CROP_DONE = 2;
		
		// 생성자
		public PersonAdapter(Context context, int textViewResourceId,
				ArrayList<GroupMemberItem> objects) {
			super(context, textViewResourceId, objects);
			// 변수 값 초기화
			items = objects;
		}

		// 각각의 항목별로 화면에 출력해주는 함수
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// The placeholder bitmap is decoded again on every getView call and used whenever no
			// photo is available.
			Bitmap bitmapUnknown = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknown);
			
			final int pos = position;
			View v = convertView;

			if (v == null) {
				String ser = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater)getSystemService(ser);
				// Inflates row_member_select directly; the layout id passed to the constructor is
				// not kept by this adapter.
				v = vi.inflate(R.layout.row_member_select, null);
			}

			// null이 아니라면 Name을 출력
			GroupMemberItem g = items.get(position);
			Address_Book.Person p = g.getPerson();
			if (p != null) {
				TextView tt = (TextView) v.findViewById(R.id.rsTextView);
				if (tt != null) {
					tt.setText(p.getName());
				}
			}
			
			ImageView imageView = (ImageView)v.findViewById(R.id.rsAddressPicture);
			// The photo is read only when the contact has a photo ID and no cached image. The
			// decoded bitmap, or the placeholder if the stream is null, is stored on the Person so
			// later calls skip the lookup.
			if (p.getPhotoID() > 0) {
				if (p.getFaceImage() == null) {
					GoogleContactDBCtrl contactctrl = new GoogleContactDBCtrl(mContext);
					
					InputStream is = contactctrl.openContactPhotoInputStream(p.getID());
					
					if (is == null) {
						imageView.setImageBitmap(bitmapUnknown);
						p.setFaceImage(bitmapUnknown);
					} else {
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						imageView.setImageBitmap(bitmap);
						p.setFaceImage(bitmap);
					}
				} else {
					imageView.setImageBitmap(p.getFaceImage());
				}
			} else {
				imageView.setImageBitmap(bitmapUnknown);
			}

			// 화면에 보여줄 check box 설정
			CheckBox checkBox = (CheckBox)v.findViewById(R.id.rsCheckBox);
			// Recycled rows keep the old checkbox state and background, so both are reset from the
			// item on every call.
			checkBox.setChecked(items.get(pos).getChecked());
			
			final LinearLayout rowBackground = (LinearLayout)v.findViewById(R.id.rowBackground);
			
			if(checkBox.isChecked()){
				rowBackground.setBackgroundResource(R.color.checked_background_color);
			}else{
				rowBackground.setBackgroundResource(R.color.common_background_color);
			}
			
			// 실제 체크박스를 체크할 경우 처리 부분
			checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox)v;
					items.get(pos).setChecked(c.isChecked()); //여기서 구분되는 pos가 final로 선언된 변수여야함.
					
					if(c.isChecked()){
						rowBackground.setBackgroundResource(R.color.checked_background_color);
					}else{
						rowBackground.setBackgroundResource(R.color.common_background_color);
					}
					
					// After each tap the button shows "select all" while any member is still
					// unchecked, and "unselect all" once every member is checked.
					changeSoftkey(existNotCheckedItem());

				}
				});
			
			
			
			return v;
		}


	}
	


}
