/*
 * Reads and edits contact groups through GroupContentProvider and counts or moves their members
 * through DBManager. The cached group list is rebuilt by loadGroups after adding, deleting or
 * moving, and each GroupItem gets its member count from a DBManager query. Members of one group
 * are loaded into a separate cached list, which the getLoaded methods reload first if a previous
 * load did not finish. DBManager is opened and closed around each use, and moveMembers acts on the
 * members checked through setLoadedGroupMember.
 */
package skt.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The group data is static, so every instance shares one group list and one loaded member list.
 * Constructing an instance reloads the shared group list.
 */
public class GroupManager extends Activity {
	
	/**
	 * Static, so the resolver from the most recent constructor is used by every instance.
	 */
	private static ContentResolver cr;

	private Context mContext;
	private static ArrayList<GroupItem> groupList;
	
	private static ArrayList<GroupMemberItem> groupMemberList;
	private static int mGroupID;
	/**
	 * True while loadGroupMembers runs; if it stops early the flag stays true and the next
	 * getLoaded call reloads mGroupID.
	 */
	private static boolean mNotLoaded;

    private DBManager dbmanager;

    public GroupManager(Context context) {
    	mContext = context;
    	groupList = new ArrayList<GroupItem>();
    	
    	cr = mContext.getContentResolver();
		loadGroups();
    }
    
	private void loadGroups() {
		Uri uri;
		Cursor c = null;
		
		try {
			// Clearing first means a failed query leaves an empty or partly filled list rather
			// than old entries.
			groupList.clear();
	
			uri = GroupContentProvider.CONTENT_URI;
			c = cr.query(uri, null, null, null, null);
			if(c.moveToFirst()) {
				do {
					// Column 0 is read as the group id and column 1 as its name.
					int group_id = c.getInt(0);
					String group_name = c.getString(1);		
					// Each group costs one extra DBManager query to count its members.
					int members = getGroupMemberCount(group_id);
					GroupItem new_group_item = new GroupItem(group_id, group_name, members);
					groupList.add(new_group_item);
				} while(c.moveToNext());
			}
		} catch(IllegalStateException e) {
		} finally {
			if(c != null) {
				c.close();
			}
		}
	}
	
	public int getGroupListSize() {
		return (groupList.size());
	}
	
	public GroupItem getGroupItem(int index) {
		return groupList.get(index);
	}
	
	public GroupItem getGroupItemByID(int group_id) {
		GroupItem groupItem = null;
		int count = groupList.size();
		
		for(int i=0; i<count; i++) {
			if(groupList.get(i).getGroupID() == group_id) {
				groupItem = getGroupItem(i);
				break;
			}
		}
		
		return groupItem;
	}
	
	private boolean existSameName(String newName) {
		Uri uri;
		Cursor c = null;
		int dbCount = 0;
		String where;
		
		where = "group_name = ?";

		try {
			uri = GroupContentProvider.CONTENT_URI;
			// Exact match on the name; if the query throws, dbCount stays 0 and the name counts as
			// free.
			c = cr.query(uri, null, where, new String[] {newName}, null);
			dbCount = c.getCount();
		} catch (Exception e) {
		} finally {
			if(c != null) {
				c.close();
			}
		}
		
		if(dbCount > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	// return new group id
	public int addNewGroup(String newName) {
		Uri uri;
		ContentValues values;
		// -1000 is returned when the name already exists or the inserted group is not found after
		// the reload.
		int newGroupID = -1000;
		
		if(!existSameName(newName)) {
			values = new ContentValues();
			values.put("group_name", newName);
			
			uri = GroupContentProvider.CONTENT_URI;
			cr.insert(uri, values);
			
			// The insert result is not read; the new id is found by reloading and taking the first
			// group whose name equals newName exactly.
			loadGroups();
			int size = groupList.size();
			for(int i=0; i<size; i++) {
				if(newName.compareTo(groupList.get(i).getGroupName()) == 0) {
					newGroupID = groupList.get(i).getGroupID();
					break;
				}
			}
		}
		return newGroupID;
	}
	
	public void deleteGroup(int index) {
		Uri 	uri;
		String 	where;
        // index is a position in the cached groupList, not a group id.
        int 	group_id = groupList.get(index).getGroupID();
		
        // modify phone db
		if(dbmanager == null) {
        	dbmanager = new DBManager(mContext);
		}
        dbmanager.loadDatabase();
        
		// Contacts of this group are reassigned in the contact database before the group row is
		// removed.
		dbmanager.updateContactsToGroupNone(group_id);
		
		dbmanager.close();
		
		// delete group
		uri = ContentUris.withAppendedId(GroupContentProvider.CONTENT_URI, group_id);
		where = null;
		cr.delete(uri, where, null);
		
		loadGroups();
	}
	
	/**
	 * Renames only the provider row; groupList keeps the old name until reloadGroups or
	 * GroupItem.setGroupName, and the result is always true.
	 */
	public boolean updateGroupName(int group_id, String new_name) {
		Uri uri;
		String where;
		ContentValues values;
		
		uri = ContentUris.withAppendedId(GroupContentProvider.CONTENT_URI, group_id);
		values = new ContentValues();
		values.put("group_name", new_name);
		where = "_id=" + group_id;
		cr.update(uri, values, where, null);
		
		return true;
	}
	
	public void reloadGroups() {
		loadGroups();
	}
	
	public int getGroupMemberCount(int group_id) {
		int size = 0;
		// The group column is matched as text, so the id is passed as a string.
		String group_id_string = new String(group_id + "");
		if(dbmanager == null) {
        	dbmanager = new DBManager(mContext);
		}
        dbmanager.loadDatabase();
        Cursor c = dbmanager.selectDB(DBManager.DB_Column.GROUP, group_id_string);
        size = c.getCount();
        c.close();
        dbmanager.close();
		
		return size;
	}
	
	public void loadGroupMembers(int group_id) {
		mNotLoaded = true;
		
		mGroupID = group_id;
		
		if(groupMemberList == null) {
			groupMemberList = new ArrayList<GroupMemberItem>();
		}
		// Cleared and refilled rather than replaced, so any holder of this list sees the new
		// members.
		groupMemberList.clear();
		
		String group_id_string = new String(mGroupID + "");
		if(dbmanager == null) {
        	dbmanager = new DBManager(mContext);
		}
        dbmanager.loadDatabase();
        Cursor c = dbmanager.selectDB(DBManager.DB_Column.GROUP, group_id_string);
        
        if(c.moveToFirst()) {
        	do {
        		groupMemberList.add(getColumnData(c));
        	} while(c.moveToNext());
        }
        
        c.close();
        dbmanager.close();
        
        mNotLoaded = false;
	}

	// builds a member item from the current cursor row
    
    private GroupMemberItem getColumnData(Cursor c) {
        // Columns are looked up by name, so the cursor from selectDB must contain all seven.
        long dbid = c.getLong(c.getColumnIndex("_dbid"));
        String name = c.getString(c.getColumnIndex("_name"));
        String number = c.getString(c.getColumnIndex("_number"));
        String email = c.getString(c.getColumnIndex("_email"));
        String hompy = c.getString(c.getColumnIndex("_hompy"));
		String miniid = c.getString(c.getColumnIndex("_miniid"));
		int photoId = c.getInt(c.getColumnIndex("_picid"));
        
        Address_Book.Person new_person = new Address_Book.Person(dbid, name, number, email, hompy, miniid, photoId);
        
        return new GroupMemberItem(new_person);
    }
    
    public int getLoadedGroupID() {
		if(mNotLoaded) {
			// GroupManager is never started as an activity, so it has no intent; the last
			// requested id is loaded, as in the other getters.
			loadGroupMembers(mGroupID);
		}
		
    	return mGroupID;
    }
    
    /**
     * Expects loadGroupMembers to have run once, since groupMemberList is created there.
     */
    public int getLoadedGroupMemberListSize() {
		if(mNotLoaded) {
			loadGroupMembers(mGroupID);
		}
		
		return groupMemberList.size();
    }
    
    public GroupMemberItem getLoadedGroupMember(int index) {
		if(mNotLoaded) {
			loadGroupMembers(mGroupID);
		}
		
    	return groupMemberList.get(index);
    }
    
    /**
     * Marks a member for the next moveMembers call.
     */
    public void setLoadedGroupMember(int index, boolean value) {
		if(mNotLoaded) {
			loadGroupMembers(mGroupID);
		}
    	
    	groupMemberList.get(index).setChecked(value);
    }
    
    /**
     * Each checked member is updated with its own DBManager open and close. Reloading groups
     * refreshes the member counts, and reloading old_id rebuilds the member list with new items,
     * so every check is dropped.
     */
    public void moveMembers(int old_id, int new_id) {
    	int size = groupMemberList.size();
    	for(int i=0; i<size; i++) {
    		if(groupMemberList.get(i).getChecked()) {
    			long contactID = groupMemberList.get(i).getPerson().getID();
    			if(dbmanager == null) {
    	        	dbmanager = new DBManager(mContext);
    			}
    	        dbmanager.loadDatabase();
    			dbmanager.updateContactGroupID(contactID, old_id, new_id);
    	        dbmanager.close();
    		}
    	}
    	
    	loadGroups();
    	loadGroupMembers(old_id);
    }
    
}
