/*
 * Shows the contact groups with their member counts, starting with a fixed "no group" row, and
 * opens other screens to view a group's members or to delete, rename or add groups. onCreate wires
 * the buttons and builds the adapter over a fresh list, and loadGroupList then fills that list
 * from GroupManager. When a launched screen returns RESULT_OK, onActivityResult rebuilds the list.
 * A RESULT_FIRST_USER from the member viewer also closes this screen. finishActivity reports
 * RESULT_OK to whoever started this screen.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Group_List extends Activity {
	/**
	 * Request codes tell onActivityResult which launched screen has returned.
	 */
	private static final int VIEW_GROUP_MEMBERS_SUBACTIVITY		= 1; // 단순뷰어
	private static final int DELETE_GROUP_SUBACTIVITY 			= 2; // 그룹 삭제하기
	private static final int EDIT_GROUP_NAME_SUBACTIVITY 		= 3; // 그룹 이름 수정
	private static final int ADD_GROUP_SUBACTIVITY 				= 4; // 그룹 추가

	private Context mContext = null;		
	 
	
	/**
	 * Each onCreate replaces this list and the adapter; the adapter wraps this exact list object.
	 */
	private static ArrayList<GroupItem> groupItems = null;
    public GroupListAdapter groupListAdapter = null;
    
	/**
	 * Keys for the clicked group's label and ID, put on the Intent that starts Group_View.
	 */
	public static final String EXTRA_SELECTED_GROUP_NAME = "group_list.selected_group_name";
    public static final String EXTRA_SELECTED_GROUP_ID = "group_list.selected_group_id";
    
		
	@Override
    protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
    	setContentView(R.layout.group_list);
    	mContext = this;
    	resourceInit();
    	// resourceInit must run first. It creates groupListAdapter, and loadGroupList calls
    	// notifyDataSetChanged on it, so the other order would throw a NullPointerException.
    	loadGroupList();
    }
	
	private void resourceInit() {
		ImageButton cancelButton = (ImageButton)findViewById(R.id.glLeftButton);
    	cancelButton.setOnClickListener(new View.OnClickListener() {			
    		@Override
    		public void onClick(View arg0) {
    			finishActivity();
    		}
    	});
    	
    	ListView lv = (ListView)findViewById(R.id.glGroupList);
    	groupItems = new ArrayList<GroupItem>();
    	groupListAdapter = new GroupListAdapter(this, R.layout.row_group_list, groupItems);
    	lv.setAdapter(groupListAdapter);
    	
    	// The list has no header rows, so the click index maps straight to groupItems; index 0 is
    	// always the "no group" row.
    	lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				Intent intent = new Intent(Group_List.this, Group_View.class);
				// The label carries the member count in brackets, so a group "Family" with 3
				// members is sent as "Family(3)".
				intent.putExtra(EXTRA_SELECTED_GROUP_NAME, groupItems.get(index).getGroupName()
										+"("+groupItems.get(index).getGroupMemberCount()+')');
				intent.putExtra(EXTRA_SELECTED_GROUP_ID, groupItems.get(index).getGroupID());
				startActivityForResult(intent, VIEW_GROUP_MEMBERS_SUBACTIVITY);
			}
		});    	
		
    	ImageButton address = (ImageButton)findViewById(R.id.glSoftkeyAddress);
    	address.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			finishActivity();
		
		}
		});
    	
		
        // 그룹 삭제 버튼
		ImageButton group_del = (ImageButton)findViewById(R.id.glSoftkeyGroupDel);
    	group_del.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View arg0) {
    			Intent intent = new Intent(mContext, Group_Delete.class);
    			startActivityForResult(intent, DELETE_GROUP_SUBACTIVITY);
    		}
    	});
				
		// 그룹 이름 변경 버튼
		ImageButton group_edit = (ImageButton)findViewById(R.id.glSoftkeyGroupEdit);
    	group_edit.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View arg0) {				
    			Intent intent = new Intent(mContext, Group_EditName.class);
    			startActivityForResult(intent, EDIT_GROUP_NAME_SUBACTIVITY);
    		}
    	});
		
        // 그룹 추가 버튼
		ImageButton group_add = (ImageButton)findViewById(R.id.glSoftkeyGroupAdd);
    	group_add.setOnClickListener(new View.OnClickListener() {						
    		@Override
    		public void onClick(View arg0) {						
    			Intent intent = new Intent(mContext, Group_Add.class);
    			startActivityForResult(intent, ADD_GROUP_SUBACTIVITY);
    		}
    	});
    }
	

	private void loadGroupList() {
		// After resourceInit the list already exists, so the null branch only covers a call made
		// without it. clear() drops the old rows so a reload does not append duplicates.
		if(groupItems == null) {
			groupItems = new ArrayList<GroupItem>();
		}
		groupItems.clear();
		
		GroupManager gManager = new GroupManager(mContext);

		//그룹 없음
		String group_name = getResources().getString(R.string.group_none); 
		int group_count = gManager.getGroupMemberCount(GroupItem.GROUP_NONE_ID); 
		// The "no group" row is added before the loop, so GroupManager index i ends up at list
		// position i+1.
		groupItems.add(new GroupItem(GroupItem.GROUP_NONE_ID, group_name, group_count));
		
		//나머지 그룹들
		int group_id;
		int size = gManager.getGroupListSize();
		for(int i=0; i<size; ++i){                        					
			// Each row is a new GroupItem built from the manager's ID, name and count.
			group_id = gManager.getGroupItem(i).getGroupID();
			group_name = gManager.getGroupItem(i).getGroupName(); 
			group_count = gManager.getGroupItem(i).getGroupMemberCount(); 																
			groupItems.add(new GroupItem(group_id, group_name, group_count)); 			
		}
		
		// Tells the ListView that the list it is bound to has changed, so the rows are drawn
		// again.
		groupListAdapter.notifyDataSetChanged();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	case VIEW_GROUP_MEMBERS_SUBACTIVITY:
    		// RESULT_FIRST_USER from the member viewer closes this list as well and reports
    		// RESULT_OK upward. RESULT_OK reloads the rows so the names and counts are current;
    		// any other result leaves the list as it is.
    		if (resultCode == RESULT_FIRST_USER) {
    			finishActivity();
    		} else if (resultCode == RESULT_OK) {    					
    			loadGroupList();
    		}
    		break;
    	// These three cases fall through to one handler, which reloads only on RESULT_OK.
    	case DELETE_GROUP_SUBACTIVITY:
    	case EDIT_GROUP_NAME_SUBACTIVITY:
    	case ADD_GROUP_SUBACTIVITY:
    		if (resultCode == RESULT_OK) { 
    			loadGroupList();
    		}
    		break;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    

	private void finishActivity() {
    	// The result must be set before finish() so the calling activity receives RESULT_OK.
    	setResult(RESULT_OK);
		finish();
    }
	
	
    
	/**
	 * Inner class, so getSystemService below resolves to the enclosing activity.
	 */
	public class GroupListAdapter extends  ArrayAdapter<GroupItem> {
        private ArrayList<GroupItem> items;
        private int resource;

        public GroupListAdapter(Context context, int textViewResourceId, ArrayList<GroupItem> items) {
            super(context, textViewResourceId, items);            
            this.items = items;
            resource = textViewResourceId; 
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is and only its texts are overwritten, so every
                // field shown must be set on each call.
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(resource, null);
                }
                
                // items is the same list object as groupItems, so reloads show up here without a
                // new adapter.
                GroupItem g = items.get(position);
                if(g != null) {
                	TextView group_name = (TextView)v.findViewById(R.id.rglGroupNameText);
                	if(group_name != null) {
                		group_name.setText(g.getGroupName());
                	}
                	
                	TextView group_count = (TextView)v.findViewById(R.id.rglGroupCountText);
                	if(group_count != null) {
                		// Builds the count label in brackets: a count of 3 becomes "(3)" and 0
                		// becomes "(0)".
                		group_count.setText(new StringBuilder().append('(').append(new String(""+g.getGroupMemberCount())).append(')').toString());
                	}                	
                }
                
                return v;
        }
	}

}
