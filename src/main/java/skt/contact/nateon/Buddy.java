/*
 * Plain holder for one contact row: name, email, phone, birth and birth_cd, Cmn, CyCmn, a group id
 * and a mark, plus three flags. Cmn is kept as a long while CyCmn is a String. Group_check stays
 * false for ordinary entries, and Buddy_Group turns it on in its constructor, so one list can hold
 * both kinds and isGroup_check tells them apart.
 */
package skt.contact.nateon;

public class Buddy {
	public String getMark() {
		return Mark;
	}

	public boolean isCheck() {
		return Check;
	}

	public boolean isGroup_check() {
		return Group_check;
	}

	public boolean isLast_data() {
		return Last_data;
	}

	public long getCmn() {
		return Cmn;
	}

	/**
	 * getGroup and setGroup use the Group_id field, which is separate from Buddy_Group's own
	 * Group_ID.
	 */
	public String getGroup() {
		return Group_id;
	}

	public String getName() {
		return Name;
	}

	public String getEmail() {
		return Email;
	}

	public String getPhone() {
		return Phone;
	}

	public String getBirth() {
		return Birth;
	}

	public String getBirth_cd() {
		return Birth_cd;
	}
	
	public String getCyCmn() {
		return CyCmn;
	}

	public void setMark(String mark) {
		Mark = mark;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	public void setGroup_check(boolean groupCheck) {
		Group_check = groupCheck;
	}

	public void setLast_data(boolean last_data) {
		Last_data = last_data;
	}

	public void setCmn(long cmn) {
		Cmn = cmn;
	}

	public void setGroup(String group) {
		Group_id = group;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setBirth(String birth) {
		Birth = birth;
	}

	public void setBirth_cd(String birthCd) {
		Birth_cd = birthCd;
	}

	public void setCyCmn(String cyCmn) {
		CyCmn = cyCmn;
	}

	private String Mark;
	private long Cmn;
	private String Group_id;
	private String Name;
	private String Email;
	private String Phone;
	private String Birth;
	private String Birth_cd;
	private String CyCmn;
	
	private boolean Check;
	/**
	 * Starts false; in the shown code only the Buddy_Group constructor sets it to true.
	 */
	private boolean Group_check = false;
	private boolean Last_data;

}
