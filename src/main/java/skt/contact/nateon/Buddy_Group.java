/*
 * A Buddy that stands for a group header: its constructor marks it as a group through
 * setGroup_check(true) and starts buddy_count at 0. It adds its own group id, name, open flag and
 * update string, which stay null or false until set.
 */
package skt.contact.nateon;

public class Buddy_Group extends Buddy {
	
	private String Update;
	/**
	 * Not linked to the inherited Group_id reached by getGroup; setting one leaves the other
	 * unchanged.
	 */
	private String Group_ID;
	private String Group_Name;
	private boolean Group_Open;
	private int buddy_count;
	
	public Buddy_Group(){ 
		super.setGroup_check(true);
		buddy_count = 0;
	}
	
	public boolean isGroup_Open() {
		return Group_Open;
	}
	
	public void setGroup_Open(boolean groupOpen) {
		Group_Open = groupOpen;
	}


	public String getGroup_ID() {
		return Group_ID;
	}
	public void setGroup_ID(String groupID) {
		Group_ID = groupID;
	}
	public String getGroup_Name() {
		return Group_Name;
	}
	public void setGroup_Name(String groupName) {
		Group_Name = groupName;
	}
	
	public String getUpdate() {
		return Update;
	}

	public void setUpdate(String update) {
		Update = update;
	}
	public int getBuddy_count() {
		return buddy_count;
	}
	public void setBuddy_count(int buddyCount) {
		buddy_count = buddyCount;
	}
	
}
