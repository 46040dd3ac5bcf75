/*
 * Lets the user pick a destination group and moves every member of the currently loaded group into
 * it through GroupManager. onCreate builds the views and fills the shared groupItems list with
 * each group except the loaded one. The confirm button reads the adapter's selected index, maps it
 * back into groupItems and calls moveMembers with the old and new group IDs. It then shows a
 * notice dialog that finishes the activity with RESULT_OK, either when OK is pressed or after
 * three seconds. On rotation the layout is inflated again and the views are rebound to the same
 * adapter and list.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

/**
 * The caller gets RESULT_CANCELED from the left button and RESULT_OK once the move notice closes.
 */
public class Group_SelectDest extends Activity {
	
	/** Group List Adapter */
	public GroupSingleSelectAdapter 	groupListAdapter;
	private Context 	mContext;
	/**
	 * Static, so every instance of this activity shares one list; it is also the list handed to
	 * the adapter, so its index order is the order of the selectable rows.
	 */
	private static ArrayList<GroupItem> 	groupItems;	
	private static final int MOVE_NOTIFICATION_DIALOG = 0;
	private static final int NO_MEMBER_SELECTED_DIALOG = 1;		
	/**
	 * Must be an index into groupItems; any negative value means no group is chosen.
	 */
	private int 	mIndex;	// Selected index of the destination group in groupItems
	private ListView lv;
	private ImageButton confirmButton;
	private TextView noGroupText;
	/**
	 * Shown during the move and dismissed by the delayed task that performs it.
	 */
	ProgressDialog readyDlg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_select_dest);
		
		mContext = this;
		
		// Must run before loadGroupList, which fills the list and notifies the adapter and views
		// created here.
		resourceInit();
		loadGroupList();
		
		readyDlg = new ProgressDialog(mContext);
		readyDlg.setMessage(getString(R.string.move_member_msg));
		// A negative start value, so nothing counts as chosen until the confirm button reads the
		// adapter's selection.
		mIndex = -1000;
	}

	
	
	/** Group load and confirm buttons initialize function 
     * 	Initialize confirmButton */
	private void resourceInit() {
		ImageButton cancelButton;
		cancelButton = (ImageButton)findViewById(R.id.gsdLeftButton);
		cancelButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Group_SelectDest.this.setResult(RESULT_CANCELED);
				Group_SelectDest.this.finish();
			}
		});
		((TextView)findViewById(R.id.gsdTitleText)).setText(R.string.select_group);
		
		confirmButton = (ImageButton)findViewById(R.id.gsdRightButton);
		confirmButton.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
						mIndex = groupListAdapter.getSelectedIndex();
						if (mIndex >= 0) {
							
							readyDlg.show();
							
							Handler handler = new Handler();
							// Runs later on this same thread, which gives the progress dialog a
							// chance to appear before the move starts.
							handler.postDelayed(new Runnable() {
								public void run() {
									GroupManager	gManager = new GroupManager(mContext);
									int     		old_id = gManager.getLoadedGroupID();
									// mIndex maps through groupItems, which leaves out the source
									// group. With loaded group 3 and groups 1, 3, 5, the list is
									// none, 1, 5, so index 2 gives group 5.
									int				new_id = groupItems.get(mIndex).getGroupID();								
									/* Move members... */									
									gManager.moveMembers(old_id, new_id);
									readyDlg.dismiss();
                                    showDialog(MOVE_NOTIFICATION_DIALOG);
								}
							}, 500L);
						} else {
                            // Reached when the adapter reports no selection, shown as a negative
                            // index.
                            showDialog(NO_MEMBER_SELECTED_DIALOG);
						}				
			}
		});
		
		lv = (ListView)findViewById(R.id.gsdListView);
		// Replaces the shared list with a fresh one for this instance, so the adapter is built on
		// the same list that loadGroupList later fills.
		groupItems = new ArrayList<GroupItem>();
		groupListAdapter = new GroupSingleSelectAdapter(this, R.layout.row_single_select, groupItems);
		lv.setAdapter(groupListAdapter);
		
		noGroupText = (TextView)findViewById(R.id.gsdNoGroupTextView);
		noGroupText.setText(R.string.noGroupToMove);
	}

	
	
	
	
	/**
	 * Update a group item list view
	 */
	private void loadGroupList()
	{
		int		old_id;
		String	group_name;
		int     group_count;
		/*
		** Initialize the list
		*/
		if (groupItems == null) {
			groupItems = new ArrayList<GroupItem>();
		}
		// Clears the list before refilling, so loading again leaves no duplicate rows.
		groupItems.clear();
		int group_id;
		/* Set the none group */
		GroupManager gManager = new GroupManager(mContext);
		old_id = gManager.getLoadedGroupID();
		
		group_id = GroupItem.GROUP_NONE_ID;	
		// Skips the "none" group when it is itself the loaded group, because members can't move to
		// the group they are already in.
		if (group_id != old_id) {
			group_name = getResources().getString(R.string.group_none);
			group_count = gManager.getGroupMemberCount(GroupItem.GROUP_NONE_ID);	// Member's count
			groupItems.add(new GroupItem(group_id, group_name, group_count));
		}
		
		/* Insert users' group into group item list */
		int size = gManager.getGroupListSize();
		for(int i = 0 ; i < size ; i++) {
			group_id = gManager.getGroupItem(i).getGroupID();
			// The same rule applies to user groups: the source group is never offered as a
			// destination.
			if (group_id != old_id) {
				group_name = gManager.getGroupItem(i).getGroupName();
				group_count = gManager.getGroupItem(i).getGroupMemberCount();
				
				groupItems.add(new GroupItem(group_id, group_name, group_count));
			}
		}
		
		//Notify the list view
		groupListAdapter.notifyDataSetChanged();
		// An empty list, such as when the only group is the loaded one, hides the list and the
		// confirm button.
		showGroupsOrNoGroupText();
	}
	
	
	
    @Override
    protected Dialog onCreateDialog(int id){
        nate_alarm dialog=null;

        switch(id){
        	case MOVE_NOTIFICATION_DIALOG:{
        		final nate_alarm notificationDialog = new nate_alarm(mContext);
            	
            	notificationDialog.setButtonStyle(3);
            	notificationDialog.setTitleText(mContext.getResources().getString(R.string.notification));
            	notificationDialog.setMsgText(mContext.getResources().getString(R.string.moveConfirmation));
            	// Each dialog is shown here as it is built. Because it is not cancelable, it
            	// closes only through OK or the timer set in onPrepareDialog.
            	notificationDialog.show();
            	
            	notificationDialog.btOK.setOnClickListener(new OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					// Once the move is done, pressing OK also ends the screen with RESULT_OK.
    					notificationDialog.cancel();
    					Group_SelectDest.this.setResult(RESULT_OK);
    					Group_SelectDest.this.finish();
    				}
            	});
            	
            	notificationDialog.setCancelable(false);
            	dialog = notificationDialog;
        		break;
        	}
            	
        	case NO_MEMBER_SELECTED_DIALOG:{
        		final nate_alarm noGroupDialog = new nate_alarm(mContext);
            	noGroupDialog.setButtonStyle(3);
            	noGroupDialog.setTitleText(mContext.getResources().getString(R.string.notification));
            	noGroupDialog.setMsgText(mContext.getResources().getString(R.string.noGroupSelected));
            	noGroupDialog.show();
            	noGroupDialog.btOK.setOnClickListener(new OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					noGroupDialog.cancel();
    				}
            	});
            	noGroupDialog.setCancelable(false); 
        		dialog = noGroupDialog;
        		break;
        	}
        }
        
        // Stays null for any other id.
        return dialog;
    }
	
    @Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch(id) {
        	case MOVE_NOTIFICATION_DIALOG:{
        		Handler handler = new Handler();
    			handler.postDelayed(new Runnable() {
    				public void run() {
    					// The check means the timer acts only if the user has not already closed
    					// the dialog with OK.
    					if(dialog.isShowing()){
    						dialog.cancel();
        					Group_SelectDest.this.setResult(RESULT_OK);
        					Group_SelectDest.this.finish();
    					}
    				}
    			}, 3000L);
        		break;
        	}
        	case NO_MEMBER_SELECTED_DIALOG:{
        		Handler noGrouphandler = new Handler();
        		noGrouphandler.postDelayed(new Runnable() {
    				public void run() {
    					if(dialog.isShowing()){
    						dialog.cancel();
    					}
    				}
    			}, 3000L);
        		break; 
        	}
		
		}
		super.onPrepareDialog(id, dialog);
	}
   
    
    
  //////////////////////////////////////////////////
    /** Landscape-Portrait property changed listener */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {                          
        // Inflating the layout again replaces every view, so the stored view fields and click
        // listeners must be set up again.
        setContentView(R.layout.group_select_dest);                      
        // Reuses the existing adapter and groupItems rather than reloading, so the rows and the
        // selection source stay the same.
        resetResources();              
        super.onConfigurationChanged(newConfig);
    }

    
    
    
    /** Group load and confirm buttons initialize function 
     * Initialize confirmButton*/
	private void resetResources()
	{
		ImageButton cancelButton;
		
		cancelButton = (ImageButton)findViewById(R.id.gsdLeftButton);
		cancelButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Group_SelectDest.this.setResult(RESULT_CANCELED);
				Group_SelectDest.this.finish();
			}
		});
		((TextView)findViewById(R.id.gsdTitleText)).setText(R.string.select_group);
		
		confirmButton = (ImageButton)findViewById(R.id.gsdRightButton);
		confirmButton.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
						// The index is used against the shared groupItems list, which still holds
						// the rows loaded in onCreate.
						mIndex = groupListAdapter.getSelectedIndex();
											
						if (mIndex >= 0) {		
															
								GroupManager	gManager = new GroupManager(mContext);
								
								int     		old_id = gManager.getLoadedGroupID();
								int				new_id = groupItems.get(mIndex).getGroupID();								
					
								/* Move members... */									
								gManager.moveMembers(old_id, new_id);

                                // Uses the same notice dialog as the first layout, so the OK
                                // button and the three-second timer still close the screen.
                                showDialog(MOVE_NOTIFICATION_DIALOG);
								
						}				
			}
		});
		
		lv = (ListView)findViewById(R.id.gsdListView);
		// Attaches the existing adapter to the newly inflated list view, so the rows loaded
		// earlier appear again.
		lv.setAdapter(groupListAdapter);

		noGroupText = (TextView)findViewById(R.id.gsdNoGroupTextView);
		noGroupText.setText(R.string.noGroupToMove);
		// Restores the empty or non-empty visibility state on the new views.
		showGroupsOrNoGroupText();
	}

	/** With no groups, the list and the confirm button give way to the no-group text. */
	private void showGroupsOrNoGroupText() {
		// Reads the shared list, so it must run only after resourceInit or resetResources has set
		// confirmButton, lv and noGroupText.
		if (groupItems.isEmpty()) {
			confirmButton.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.GONE);
			noGroupText.setVisibility(View.VISIBLE);
		}else {
			confirmButton.setVisibility(View.VISIBLE);
			lv.setVisibility(View.VISIBLE);
			noGroupText.setVisibility(View.GONE);		
		}
	}
	
	
	
	
	
	

}
