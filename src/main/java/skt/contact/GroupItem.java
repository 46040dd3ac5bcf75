/*
 * Holds one group's id, name and member count as read by GroupManager, plus a selected flag that
 * list adapters toggle for single selection.
 */
package skt.contact;

public class GroupItem {

	public static int GROUP_NONE_ID = -1;

    protected static final int INPUT_MAX_LENGTH = 20;
	
	private int group_id;
	private String group_name;
	/**
	 * A count taken when the item is built; GroupManager reloads the whole list when counts
	 * change.
	 */
	private int member_count;
	
	private boolean selected;
	
	public GroupItem(int group_id, String group_name, int member_count) {
		this.group_id = group_id;
		this.group_name = group_name;
		this.member_count = member_count;
		// New items start unselected.
		this.selected = false;
	}
	
	// get functions
	
	public int getGroupID() {
		return group_id;
	}
	
	public String getGroupName() {
		return group_name;
	}
	
	public int getGroupMemberCount() {
		return member_count;
	}
	
	// selected functions
	
	public boolean getSelected() {
		return selected;
	}
	
	public void setSelected(boolean value) {
		selected = value;
	}
	
	// set functions
	
	public void setGroupName(String name) {
		group_name = name;
	}
}
