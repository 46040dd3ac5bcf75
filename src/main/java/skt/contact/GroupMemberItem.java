/*
 * Wraps a contact with a checked flag, starting false, that marks it for GroupManager.moveMembers.
 */
package skt.contact;

public class GroupMemberItem {

	private Address_Book.Person person;
	private boolean checked;
	
	public GroupMemberItem(Address_Book.Person _person) {
		person = _person;
		checked = false;
	}
	
	public boolean getChecked() {
		return checked;
	}
	
	public void setChecked(boolean value) {
		checked = value;
	}
	
	public Address_Book.Person getPerson() {
		return person;
	}
}
