/*
 * Pairs a cmn string with a mark string; the constructor's updata argument and setMark both fill
 * mark.
 */
package skt.contact.nateon;

public class NateOn_UpdataList {
	private String cmn;
	private String mark;

	public NateOn_UpdataList(String cmn, String updata) {
		this.cmn = cmn;
		this.mark = updata;
	}

	public String getCmn() {
		return cmn;
	}

	public String getMark() {
		return mark;
	}

	public void setCmn(String cmn) {
		this.cmn = cmn;
	}

	public void setMark(String updata) {
		this.mark = updata;
	}

}
