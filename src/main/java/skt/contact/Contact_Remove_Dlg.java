/*
 * Shows a progress popup for deleting contacts and registers itself in the PopupStatus singleton,
 * so its buttons and other code reach it through popStatus.contactRemoveDlg. Each of the three
 * buttons cancels the dialog and clears bDeleteContactsPopup, and the right and cancel buttons
 * also set the deletion counters to zero. When the dialog stops, it resets that shared state
 * again, stores the contacts database file's modification time, and makes the owning
 * Select_members_to_remove activity redraw its list.
 */
package skt.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Contact_Remove_Dlg extends Dialog
{
    /**
     * Holds two text strings for each list entry, plus a view slot that starts as null.
     */
    public class radioListItem
    {
        public String szMsg, szMsg2;
        public ImageViewEx tempView = null;
        radioListItem(String szMsg, String szMsg2)
        {
            this.szMsg = szMsg;
            this.szMsg2 = szMsg2;
        }
    }
    
    public ImageView progressbar;
    public ImageView end_progressbar;
    
    private Context mContext;
    public ArrayList<radioListItem> arList = new ArrayList<radioListItem>();
    public String szTitle = "";
    public Button btYes;
    public Button btNo;
    public Button btCancel;
    public int nCheckPos = 0;
    
    public Thread thread = null;
    
    /**
     * The context is used for string lookups and must be a Select_members_to_remove, because
     * onStop casts it to that type.
     */
    public Contact_Remove_Dlg(Context context)
    {
        super(context);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_progress);
        
        PopupStatus popStatus = PopupStatus.getInstance();
        // Registered before the buttons are wired, because their listeners cancel the dialog
        // through this shared reference rather than through this.
        popStatus.contactRemoveDlg = this;
        
        progressbar = (ImageView) findViewById(R.id.Progressbar);
        end_progressbar = (ImageView) findViewById(R.id.end_progressbar);
        TextView tv = (TextView)findViewById(R.id.tvPercent);
        // The percent and the title are fixed here; the title comes from the delete_contact
        // string, not from szTitle.
        tv.setText("0");
        
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(mContext.getString(R.string.delete_contact));
        
        btYes = (Button)findViewById(R.id.btLeft);
        // Unlike the other two buttons, this one leaves nDeleteMax and nDeletePos as they are.
        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupStatus popStatus = PopupStatus.getInstance();
                popStatus.contactRemoveDlg.cancel();
                popStatus.bDeleteContactsPopup = false;
            }
        });
        
        btNo = (Button)findViewById(R.id.btRight);
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupStatus popStatus = PopupStatus.getInstance();
                popStatus.contactRemoveDlg.cancel();
                popStatus.bDeleteContactsPopup = false;
                popStatus.nDeleteMax = 0;
                popStatus.nDeletePos = 0;
            }
        });
        btCancel = (Button)findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupStatus popStatus = PopupStatus.getInstance();
                popStatus.contactRemoveDlg.cancel();
                popStatus.bDeleteContactsPopup = false;
                popStatus.nDeleteMax = 0;
                popStatus.nDeletePos = 0;
            }
        });
        super.onCreate(savedInstanceState);
    }
    
    public void addItem(String szItem1, String szItem2)
    {
        arList.add(new radioListItem(szItem1, szItem2));
    }
    
    public void removeAll()
    {
        arList.clear();
    }
    
    public int getCount()
    {
        return arList.size();
    }
    
    /**
     * setTitleText and setDefaultCheckPos only store their values in fields.
     */
    public void setTitleText(String szTitle)
    {
        this.szTitle = szTitle;
    }
    
    public void setDefaultCheckPos(int nPos)
    {
        nCheckPos = nPos;
    }
    
    @Override
    protected void onStop ()
    {
        ((Select_members_to_remove)mContext).bDeleting = false;
        
        PopupStatus popStatus = PopupStatus.getInstance();
        popStatus.bDeleteContactsPopup = false;
        popStatus.nDeleteMax = 0;
        popStatus.nDeletePos = 0;
        
        // remember when the system contacts database was last changed
        File file = new File("/data/data/com.android.providers.contacts/databases/contacts2.db");
        // File.lastModified returns 0 when the file is missing or cannot be read, and that 0 would
        // be saved as it is.
        long lastModifiedTime = file.lastModified();
        GoogleContactDBCtrl dbcontact = new GoogleContactDBCtrl(mContext);
        dbcontact.saveAndroidContactLastModifiedTime(lastModifiedTime);
        
        // Sets the shared redraw flag, then asks the owning activity to rebuild its list right
        // away.
        Address_Book.bIsNeedToReDraw = true;
        ((Select_members_to_remove)mContext).RedrawList();
        
        super.onStop();
    }
}
