package skt.contact;

import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class PopupStatus
{
	public boolean bDeleteYesNoPopup=false;	//삭제 확인 팝업이 활성화 되었는지 여부
	public boolean bDeleteContactsPopup=false;//삭제 중으로 표시되는 팝업이 활성되었는지 여부
	public Contact_Remove_Dlg   contactRemoveDlg=null;	//삭제 중으로 표시하는 팝업
	public int nDeleteMax=0; //삭제할 연락처의 수
	public int nDeletePos=0; //현재 삭제중인 연락처의 위치
	
	private static PopupStatus instance = new PopupStatus();
	public static PopupStatus getInstance() { return instance; } 
	
	//---------------------------------------------------------------------------------------------------------------
	// 중복 연락처 개수 카운팅 팝업 관련
	public boolean bCountingDuplicateContacts=false; //중복 연락처 개수 카운팅 팝업이 활성화 되었는지 여부
	public Duplicate_Contact_Count_Dlg DuplicateCountDlg=null; //중복 연락처 개수 카운팅 팝업
	public int nCountingMax=0; //카운팅 합 연락처의 수 (모든값이 카운팅 되면 중복개수 확인 팝업을 표시한다.)
	public int nCountingPos=0; //카운팅에서 현재 카운팅 중인 연락처의 위치 (0..nCountingMax-1)
	public int nCountedNum=0; //중복되어 카운팅된 연락처의 수 (중복 연락처는 실제 2이지만 카운팅은 1로 처리합니다.)
	
	// 중복 연락처 개수 카운팅 팝업 관련
	//---------------------------------------------------------------------------------------------------------------
	
	// 중복 연락처 병합 팝업 관련
	public boolean bMergeYesNoPopup=false; //중복 연락처가 있습니다. 병합을 하시겠습니까?
	public nate_alarm MergeYesNoDlg=null; //병합 중 팝업
	public boolean bMergeDlgActivate=false; //병합 다이얼로그가 활성화 되었는지 여부 (단식기에서 강제로 우위에다가 뛰워버렸을 경우 대비)
	public boolean bMergeDuplicateContact=false; //중복 연락처 병합 중임을 나타냄
    public int nMergingMax=0; //중복 개수 확인 중 실제 카운팅된 연락처의 수 (중복도 있으니까 이것보다 작음)
    public int nMergingPos=0; //중복 개수 확인된 연락처의 위치 (0..nMergingMax-1)
    public int nMergeingCountedNum=0; //중복 개수 확인된 연락처의 수 (nMergingPos 신경 쓸 것 없이 1씩 증가가)
    
    // 중복 연락처 병합 팝업 관련
    //---------------------------------------------------------------------------------------------------------------
    
    //연락처 선택 삭제 관련 팝업
    public boolean bDeleteContactsYesNoPopup=false; //선택된 연락처를 삭제한다
    public nate_alarm DeleteContactsYesNoDlg=null; //삭제 확인 창

    public ArrayList<Select_members_to_remove.selectMemberItem>   personList;
    
    //----------------------------------------------------
	// 중복 연락처 병합 관련	    
	public Duplicate_Contact_Remove_Dlg MergeDuplicateContactDlg;	
	
    public PopupStatus()
	{
	}
	
	public void initPopupStatus()
	{	
		//삭제 관련
		nDeleteMax=0;
		nDeletePos=0; 
		
		//중복 카운팅 관련
		nCountingMax=0; 
		nCountingPos=0; 
		nCountedNum=0; 
		
		//병합 관련		
		nMergingMax=0; //중복 개수 확인 중 실제 카운팅된 연락처의 수 (중복도 있으니까 이것보다 작음)
		nMergingPos=0; //중복 개수 확인된 연락처의 위치 (0..nMergingMax-1)
		nMergeingCountedNum=0; //중복 개수 확인된 연락처의 수 (nMergingPos 신경 쓸 것 없이 1씩 증가가)
	}	
}
