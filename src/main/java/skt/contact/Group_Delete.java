/*
 * Shows the current groups in a single-select list and deletes the chosen one after a yes/no
 * confirmation. loadGroupList copies each group from GroupManager into groupItems, which backs
 * groupSSAdapter. The confirm button reads the adapter's selection into mIndex and opens the
 * confirmation dialog. Yes deletes through GroupManager and returns RESULT_OK, No returns
 * RESULT_CANCELED, and both finish the screen. On a configuration change the layout is inflated
 * again and bound to the same adapter and list.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Group_Delete extends Activity {
	private static final int DELETE_CONFIRM_DIALOG = 1;

	private ListView lv;
	private TextView noGroupText;
	private ImageButton confirmButton;
	/**
	 * Static, so it is shared by all instances; resourceInit replaces it with a new list on each
	 * onCreate before the adapter is built on it.
	 */
	private static ArrayList<GroupItem> groupItems;
	public GroupSingleSelectAdapter groupSSAdapter;

	private int mIndex;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_delete);
		mContext = this;

		resourceInit();
		loadGroupList();
		// Reset after loading; each confirm click sets it again from the adapter.
		mIndex = -1;
	}

	private void resourceInit() {
		//	prevButton
		ImageButton prevButton 	= (ImageButton)findViewById(R.id.gdLeftButton);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		//	progTitleText
		TextView progTitleText = (TextView)findViewById(R.id.gdTitleText);
		progTitleText.setText(R.string.delete_group);

		//	confirmButton
		confirmButton 	= (ImageButton)findViewById(R.id.gdRightButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A negative index means no row is selected, so no dialog opens.
				mIndex = groupSSAdapter.getSelectedIndex();
				if(mIndex >= 0){
					showDialog(DELETE_CONFIRM_DIALOG);
				}
			}
		});

		lv = (ListView)findViewById(R.id.gdListView);
		groupItems = new ArrayList<GroupItem>();
		groupSSAdapter = new GroupSingleSelectAdapter(this, R.layout.row_single_select, groupItems);
		lv.setAdapter(groupSSAdapter);

		noGroupText = (TextView)findViewById(R.id.gdNoGroupTextView);
		noGroupText.setText(R.string.noGroupToDelete);
	}

	/**
	 * Fills groupItems in GroupManager's own order, so a list position is also the position later
	 * passed to deleteGroup. It must run after resourceInit because it uses groupSSAdapter and the
	 * views.
	 */
	private void loadGroupList() {
		if(groupItems == null){
			groupItems = new ArrayList<GroupItem>();
		}
		groupItems.clear();

		GroupManager gManager = new GroupManager(mContext);
		int size = gManager.getGroupListSize();

		for(int i = 0; i < size; i++) {
			int group_id = gManager.getGroupItem(i).getGroupID();
			String group_name = gManager.getGroupItem(i).getGroupName();
			int group_count = gManager.getGroupItem(i).getGroupMemberCount();
			groupItems.add(new GroupItem(group_id, group_name, group_count));
		}

		// The adapter holds this same list, so notifying it is enough to redraw the rows.
		groupSSAdapter.notifyDataSetChanged();
		showGroupsOrNoGroupText();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DELETE_CONFIRM_DIALOG:
			final nate_alarm deleteConfirmDialog = new nate_alarm(mContext);
			deleteConfirmDialog.setButtonStyle(2);
			deleteConfirmDialog.setTitleText(mContext.getResources().getString(R.string.delete_group));
			deleteConfirmDialog.setMsgText(mContext.getResources().getString(R.string.deleteConfirmation));
			deleteConfirmDialog.show();
			deleteConfirmDialog.btYes.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupManager gManager = new GroupManager(mContext);
					// The dialog is built only once, so this listener reads mIndex at click time
					// and uses the latest selection. The value is a list position, not a group id.
					gManager.deleteGroup(mIndex);
					deleteConfirmDialog.cancel();
					
		            setResult(RESULT_OK);
					finish();
				}
			});
			deleteConfirmDialog.btNo.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Declining also closes the screen rather than returning to the list.
					deleteConfirmDialog.cancel();
		            setResult(RESULT_CANCELED);
					finish();
				}
			});
			dialog = deleteConfirmDialog;
			break;
		}
		return dialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The activity keeps running through the change, so the new layout's views must be found
		// and wired up again.
		setContentView(R.layout.group_delete);
		resetResources();
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Does the same wiring as resourceInit but keeps the existing groupItems and adapter, so the
	 * loaded list is not rebuilt from GroupManager.
	 */
	private void resetResources() {
		//	prevButton
		ImageButton prevButton 	= (ImageButton)findViewById(R.id.gdLeftButton);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		//	progTitleText
		TextView progTitleText = (TextView)findViewById(R.id.gdTitleText);
		progTitleText.setText(R.string.delete_group);

		//	confirmButton
		confirmButton 	= (ImageButton)findViewById(R.id.gdRightButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIndex = groupSSAdapter.getSelectedIndex();
				if(mIndex >= 0){
					showDialog(DELETE_CONFIRM_DIALOG);
				}
			}
		});

		lv = (ListView)findViewById(R.id.gdListView);
		lv.setAdapter(groupSSAdapter);

		noGroupText = (TextView)findViewById(R.id.gdNoGroupTextView);
		noGroupText.setText(R.string.noGroupToDelete);
		showGroupsOrNoGroupText();
	}

	/** With no groups, the list and the confirm button give way to the no-group text. */
	private void showGroupsOrNoGroupText() {
		if(groupItems.isEmpty()){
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
