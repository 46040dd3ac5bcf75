/*
 * Shows a message popup with a title, text and one of three button layouts, and records in
 * RESULTCODE which button closed it. Callers set the fields or setters, show the dialog, and read
 * RESULTCODE once it is cancelled; each button stores its code and then cancels. Every close
 * clears three PopupStatus popup flags. When bCheckFirstRun is set, closing also finishes the main
 * SKT_Contact activity.
 */
package skt.contact.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import skt.contact.PopupStatus;
import skt.contact.R;
import skt.contact.SKT_Contact;

/**
 * Message popup. Its style is applied only in onCreate, so set it before the first show; title and
 * message also reach a popup already shown.
 */
public class nate_alarm extends Dialog{
	public Button btCancel;
	public Button btYes;
	public Button btNo;
	public Button btOK;
	/**
	 * Holds this dialog once onCreate has run; the setters take its being non-null as the sign
	 * that the views exist.
	 */
	private nate_alarm mContext;
	
	public int nPopupStyle = BUTTON_STYLE_CANCEL_ONLY;
	public String szTitle = "";
	public String szMsg = "";
	/**
	 * When true, stopping the popup finishes the main activity. It is cleared first, so that
	 * happens once per setting.
	 */
	public boolean bCheckFirstRun = false;
	
	public static final int DIALOG_RESULT_NONE  = 0;
	public static final int DIALOG_RESULT_CANCEL= 1;
	public static final int DIALOG_RESULT_YES   = 2;
	public static final int DIALOG_RESULT_NO    = 3;
	
	public static final int BUTTON_STYLE_CANCEL_ONLY 	= 1;
	public static final int BUTTON_STYLE_YES_NO 		= 2;
	public static final int BUTTON_STYLE_OK_ONLY	    = 3;
	
	public static final int POPUP_WAIT_TIME     = 3000;
	
	/**
	 * Stays DIALOG_RESULT_NONE if the popup closes without a button, such as via Back. It is never
	 * reset here, so a reused popup keeps the last result until a button sets a new one.
	 */
	public int RESULTCODE = DIALOG_RESULT_NONE;	
	
	public nate_alarm(Context context) {
		super(context);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.popup);
		
		mContext = this;
		
		btCancel = (Button)findViewById(R.id.btCancel);
		btYes = (Button)findViewById(R.id.btLeft);
		btNo = (Button)findViewById(R.id.btRight);
		btOK = (Button)findViewById(R.id.btOK);
		
		btCancel.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The code is stored before cancel, so a cancel or dismiss listener already sees
				// it.
				RESULTCODE = DIALOG_RESULT_CANCEL;
				mContext.cancel();			
			}
		});

		btYes.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RESULTCODE = DIALOG_RESULT_YES;
				mContext.cancel();			
			}
		});
		
		btNo.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RESULTCODE = DIALOG_RESULT_NO;
				mContext.cancel();		
			}
		});

		btOK.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RESULTCODE = DIALOG_RESULT_NO;
				mContext.cancel();	
			}
		});
		
		// Each style hides the buttons it doesn't use; any other value matches no branch and
		// leaves all four visible.
		if(nPopupStyle == BUTTON_STYLE_CANCEL_ONLY)
		{
			btYes.setVisibility(View.GONE);
			btNo.setVisibility(View.GONE);
			btOK.setVisibility(View.GONE);
		}
		else if(nPopupStyle == BUTTON_STYLE_YES_NO)
		{
			btCancel.setVisibility(View.GONE);
			btOK.setVisibility(View.GONE);
		}
		else if(nPopupStyle == BUTTON_STYLE_OK_ONLY)
		{
			btYes.setVisibility(View.GONE);
			btNo.setVisibility(View.GONE);
			btCancel.setVisibility(View.GONE);
		}
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		TextView tvMsg = (TextView)findViewById(R.id.tvMsg);
		// Values set before the first show are applied here; later changes go through the setters.
		tvTitle.setText(szTitle);
		tvMsg.setText(szMsg);
		
		super.onCreate(savedInstanceState);
	}
	
	public void setButtonStyle(int nStyle)
	{
		nPopupStyle = nStyle;
	}
	
	public void setTitleText(String szTitle)
	{
		this.szTitle = szTitle;
		// Before onCreate the views don't exist, so the text is only kept for onCreate to apply.
		if(mContext != null)
			((TextView)findViewById(R.id.tvTitle)).setText(szTitle);
	}
	
	public void setMsgText(String szMsg)
	{
		this.szMsg = szMsg;
		if(mContext != null)
			((TextView)findViewById(R.id.tvMsg)).setText(szMsg);
	}
	
	@Override
	protected void onStop() {

		// onStop runs on every close, so these flags are cleared whichever button, or Back, closed
		// the popup.
		PopupStatus popStatus = PopupStatus.getInstance();
		
		popStatus.bDeleteYesNoPopup = false;
		popStatus.bMergeYesNoPopup  = false;
		popStatus.bDeleteContactsYesNoPopup = false;
		if(bCheckFirstRun == true) 		// Contact 종료조건
		{
			bCheckFirstRun = false;	
			((SKT_Contact)SKT_Contact.mMainActivity).finish();
		}
		super.onStop();

	}	
}
