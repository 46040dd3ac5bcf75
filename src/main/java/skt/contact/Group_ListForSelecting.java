/*
 * Lets the user pick one group for a contact and returns its name and ID as the activity result.
 * The row whose ID matches the incoming "address_add.group_id" extra is preselected; with no such
 * extra the "no group" row is preselected. Confirming sends the adapter's current selection back.
 * Adding a group returns the newly added group at once. A configuration change re-inflates the
 * layout and rewires the new views in resetResources, keeping the same adapter so the rows and the
 * selection carry over.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Group_ListForSelecting extends Activity {
	
	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int ADD_GROUP_SUBACTIVITY 				= 1; //그룹 추가
	private static final int EDIT_GROUP_NAME_SUBACTIVITY		= 2; //그룹 이름 수정
	private Context mContext = null;		

	
	/**
	 * Rebuilt in resourceInit and shared with the adapter; row 0 is always the "no group" entry.
	 */
	private static ArrayList<GroupItem> groupItems = null;
    public GroupSingleSelectAdapter groupSSAdapter = null;
    
    private ImageButton group_add = null;
    
    public static final String EXTRA_SELECTED_GROUP_NAME = "group_list_for_selecting.selected_group_name";
    public static final String EXTRA_SELECTED_GROUP_ID = "group_list_for_selecting.selected_group_id";
    
    /**
     * Selected row: 0 means "no group", and any row k above 0 is GroupManager index k-1.
     */
    private int mIndex;

	@Override
    protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
    	setContentView(R.layout.group_list_for_selecting);
    	mContext = this;
    	
    	resourceInit();
    	loadGroupList();
    }
		
	private void resourceInit() {
		
		ImageButton cancelButton = (ImageButton)findViewById(R.id.glsLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View arg0) {
    			finish();
    		}
    	});
		
		final TextView tv = (TextView) findViewById(R.id.glsTitleText);
		tv.setText(R.string.group);
		
		ListView lv = (ListView)findViewById(R.id.glsGroupList);
    	groupItems = new ArrayList<GroupItem>();
    	// The adapter tracks the chosen row itself; the confirm button reads it through
    	// getSelectedIndex.
    	groupSSAdapter = new GroupSingleSelectAdapter(this, R.layout.row_single_select, groupItems);
    	lv.setAdapter(groupSSAdapter);
    	
    	// 그룹 추가 버튼
		group_add = (ImageButton)findViewById(R.id.glsSoftkeyGroupAdd);
    	group_add.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View arg0) {						
    			Intent intent = new Intent(mContext, Group_Add.class);
    			startActivityForResult(intent, ADD_GROUP_SUBACTIVITY);
    		}
    	});
    	
    	final ImageButton btn = (ImageButton)findViewById(R.id.glsRightButton);
    	btn.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View v) {
    			// A negative index means nothing is selected, so the press is ignored and the
    			// screen stays open.
    			mIndex = groupSSAdapter.getSelectedIndex();
    			if(mIndex >= 0) {
    				//메인화면에 변경된 선택된 그룹 정보 전달.
    				sendResult();
    				finish();
    			}
    		}
    	});
	}
	
	protected void sendResult() {
		Intent outData = new Intent();
	
		// Row 0 is the synthetic "no group" entry. Other rows are shifted by one, so row 2 reads
		// getGroupItem(1) from a new GroupManager rather than from groupItems.
		if(mIndex == 0) {  //그룹없음
			
			String group_name = getResources().getString(R.string.group_none); 
			outData.putExtra(EXTRA_SELECTED_GROUP_NAME,group_name);
			outData.putExtra(EXTRA_SELECTED_GROUP_ID, GroupItem.GROUP_NONE_ID);
			
		} else {
			GroupManager gManager = new GroupManager(mContext);
			outData.putExtra(EXTRA_SELECTED_GROUP_NAME,gManager.getGroupItem(mIndex-1).getGroupName());
			outData.putExtra(EXTRA_SELECTED_GROUP_ID,gManager.getGroupItem(mIndex-1).getGroupID());	
		}
		
		// Only the result is set here; the click handlers call finish() right after.
		setResult(RESULT_OK, outData);
	}
	
	
	private void loadGroupList() {
		if(groupItems == null) {
			groupItems = new ArrayList<GroupItem>();
		}
		groupItems.clear();

		int i;
		
		GroupManager gManager = new GroupManager(mContext);

		//그룹 없음
		String group_name = getResources().getString(R.string.group_none); 
		int group_count = gManager.getGroupMemberCount(GroupItem.GROUP_NONE_ID); 
		groupItems.add(new GroupItem(GroupItem.GROUP_NONE_ID, group_name, group_count));
		
		//나머지 그룹들
		int group_id;
		int size = gManager.getGroupListSize();
		for(i=0; i<size; ++i){                        					
			group_id = gManager.getGroupItem(i).getGroupID();
			group_name = gManager.getGroupItem(i).getGroupName(); 
			group_count = gManager.getGroupItem(i).getGroupMemberCount();
			groupItems.add(new GroupItem(group_id, group_name, group_count)); 			
		}		
		
		Intent intent = getIntent();
		// -1 marks "no group passed in", so the else branch preselects row 0.
		int selected_group_id = intent.getIntExtra("address_add.group_id", -1);

		// 선택된 그룹이 있을 경우,
		if(selected_group_id != -1){
			// The first row with a matching ID wins. If no row matches, mIndex keeps its earlier
			// value, which is 0 on a first load.
			for(i = 0; i < groupItems.size(); i++){
				if( groupItems.get(i).getGroupID() == selected_group_id){
					mIndex = i;
					break;
				}
			}
	
		}else{ // 선택된 그룹이 없는 경우 그룹없음으로 디폴트 선택.
			mIndex = 0;
		}
		
		// 디폴트 선택 값 저장
		groupItems.get(mIndex).setSelected(true);	
		groupSSAdapter.setSelectedIndex(mIndex);
		
		groupSSAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	// A new group counts as the choice: its name and ID from the Group_Add result are returned
    	// and this screen closes. A missing ID extra becomes -1.
    	case ADD_GROUP_SUBACTIVITY:
    		if (resultCode == RESULT_OK) { 
    			Intent outData = new Intent();
    			outData.putExtra(EXTRA_SELECTED_GROUP_NAME,data.getStringExtra("group_add.added_group_name"));
    			outData.putExtra(EXTRA_SELECTED_GROUP_ID,data.getIntExtra("group_add.added_group_id", -1));
    			setResult(RESULT_OK, outData);
    			finish();
    		}
    		break;
    	case EDIT_GROUP_NAME_SUBACTIVITY:
    		// On RESULT_OK the rows are rebuilt and the preselection is worked out again from the
    		// intent extra.
    		if (resultCode == RESULT_OK) { 
    			loadGroupList();
    		}
    		break;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
////////////////////////////////////////////////////////////////////////////////
// Landscape 화면 대응용 재정의 함수
//
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The new layout holds new view objects, so every listener and the adapter must be
		// attached again. Without resetResources the buttons would do nothing.
		setContentView(R.layout.group_list_for_selecting);
		resetResources();
		super.onConfigurationChanged(newConfig);
	}

	
	private void resetResources() {
		ImageButton cancelButton = (ImageButton)findViewById(R.id.glsLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View arg0) {
    			finish();
    		}
    	});
		
    	final ImageButton btn = (ImageButton)findViewById(R.id.glsRightButton);
    	btn.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View v) {
    			mIndex = groupSSAdapter.getSelectedIndex();
    			if(mIndex >= 0) {
    				//메인화면에 변경된 선택된 그룹 정보 전달.
    				sendResult();
    				finish();
    			}
    		}
    	});
		
		final TextView tv = (TextView) findViewById(R.id.glsTitleText);
		tv.setText(R.string.group);

		ListView lv = (ListView)findViewById(R.id.glsGroupList);
		// The existing adapter is reused, so the rows and the selected index survive without a
		// reload.
		lv.setAdapter(groupSSAdapter);

		// 그룹 추가 버튼
		group_add = (ImageButton)findViewById(R.id.glsSoftkeyGroupAdd);
    	group_add.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View arg0) {						
    			Intent intent = new Intent(mContext, Group_Add.class);
    			startActivityForResult(intent, ADD_GROUP_SUBACTIVITY);
    		}
    	});
	}
	
}
