/*
 * Shows the shared progress popup with a title and message for merging duplicate contacts. Closing
 * resets the singleton PopupStatus merge state: the bMergeDuplicateContact flag, the nMergingPos
 * position and the nMergeingCountedNum count. The buttons clear these when pressed, and onStop
 * clears them again whenever the dialog stops. The cancel button and onStop also ask the owning
 * Address_Book to redraw its list, so the context passed in must be an Address_Book. arList, the
 * title and the check position are plain fields set through small accessors.
 */
package skt.contact;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

public class Duplicate_Contact_Remove_Dlg extends Dialog {
	public Button					  btYes;
	public Button					  btNo;
	public Button					  btCancel;
	public ArrayList<radioListItem>	  arList					= new ArrayList<radioListItem>();
	public ArrayList<Select_members_to_remove.selectMemberItem>   personList;
	public String					  szTitle					= "";
	
	private Duplicate_Contact_Remove_Dlg    me						= null;
	private int						  nMax						= 0;
	private int						  nCountedMax				= 0;
	private int						  nCountedPos				= 0;
	private int						  nPos						= 0;
	private Handler					  MainHandler				= null;
	private GoogleContactDBCtrl		  contactCtrl				= null;
	public int						  nCheckPos					= 0;
	private Thread					  thread					= null;
	private boolean					  bDeleting					= true;
	public int						  nCountedNum				= 0;
	
	private DBManager				  dbmanager					= null;
	private Cursor					  cur						= null;
	
	private boolean					  bMsgSend					= false;
	
	private Context					  mContext;
	
	public Duplicate_Contact_Remove_Dlg(Context _context, Handler _hd) {
		super(_context);
		mContext = _context;
		MainHandler = _hd;
	}
	
	private Handler	mHandler;
	private Timer deleteTimer;
	public ImageView progressbar;
	public ImageView end_progressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_progress);
		me = this;
		
		progressbar = (ImageView) findViewById(R.id.Progressbar);
		end_progressbar = (ImageView) findViewById(R.id.end_progressbar);
		
		contactCtrl = new GoogleContactDBCtrl(mContext);
		
		TextView tvPercent = (TextView) findViewById(R.id.tvPercent);
		tvPercent.setText("0");
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(mContext.getString(R.string.duplicate_address_marge));
		TextView tvProgress = (TextView) findViewById(R.id.tvProgress);
		tvProgress.setText(R.string.duplicate_address_marging);
		
		// The left button leaves nMergeingCountedNum as it is. onStop, which follows the cancel,
		// resets it with the other fields.
		btYes = (Button) findViewById(R.id.btLeft);
		btYes.setOnClickListener(new View.OnClickListener() {
									 @Override
									 public void onClick(View view) {
										 me.cancel();
										 PopupStatus ps = PopupStatus.getInstance();
										 ps.bMergeDuplicateContact = false;
										 ps.nMergingPos = 0;
									 }
								 }
		);
		
		btNo = (Button) findViewById(R.id.btRight);
		btNo.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										me.cancel();
										PopupStatus ps = PopupStatus.getInstance();
										ps.bMergeDuplicateContact = false;
										ps.nMergingPos = 0;
										ps.nMergeingCountedNum = 0;
									}
								}
		);
		
		// This button redraws the list directly, and onStop redraws it again once the dialog
		// stops.
		btCancel = (Button) findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											me.cancel();
											PopupStatus ps = PopupStatus.getInstance();
											ps.bMergeDuplicateContact = false;
											ps.nMergingPos = 0;
											ps.nMergeingCountedNum = 0;
											((Address_Book) mContext).RedrawList();
										}
									}
		);
		
		super.onCreate(savedInstanceState);
	}
	
	public void addItem(String szItem1, String szItem2) {
		arList.add(new radioListItem(szItem1, szItem2));
	}
	
	public void removeAll() {
		arList.clear();
	}
	
	public int getCount() {
		return arList.size();
	}
	
	/**
	 * Only stores the text; onCreate takes the visible title from a string resource.
	 */
	public void setTitleText(String sz) {
		szTitle = sz;
	}
	
	public void setDefaultCheckPos(int nPos) {
		nCheckPos = nPos;
	}
	
	public class radioListItem {
		radioListItem(String _szMsg, String _szMsg2) {
			szMsg = _szMsg;
			szMsg2 = _szMsg2;
		}
		
		public String		szMsg;
		public String		szMsg2;
		public ImageViewEx	tempView	= null;
	}
	
	@Override
	protected void onStop() {
		PopupStatus ps = PopupStatus.getInstance();
		ps.bMergeDuplicateContact = false;
		ps.nMergingPos = 0;
		ps.nMergeingCountedNum = 0;
		((Address_Book) mContext).RedrawList();
		super.onStop();
	}
}
