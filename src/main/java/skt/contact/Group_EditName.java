/*
 * Lists every group in its own editable text row and saves all renamed groups together. The row
 * adapter records which row is being edited and its latest text. saveCurrentItemText copies that
 * text into the matching GroupItem on focus changes, editor actions, confirm and configuration
 * changes. actionDone then checks all the names: at the first bad one it shows a self-closing
 * notice and stops; if all pass, it writes each name to GroupManager by group id and returns
 * RESULT_OK. The static mModified flag decides whether the confirm button is visible whenever the
 * views are built.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import skt.contact.popup.nate_alarm;

public class Group_EditName extends Activity {
	private ImageButton confirmButton;
	private EditNameAdapter editNameAdapter;
	private ArrayList<GroupItem> groupItems;
	private Context mContext;
	private ListView lv;
	private TextView noGroupToEditText;
	/**
	 * Static, so it outlives the views; onCreate resets it, and the row watcher sets it on the
	 * first edit made in a focused field.
	 */
	private static boolean mModified = false;

	private static final int GROUP_NAME_EMPTY_DIALOG = 0;
	private static final int GROUP_NONE_NAME_DIALOG = 1;
	private static final int SAME_GROUP_NAME_EXIST_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_edit_name);
		mContext = this;
		mModified = false;

		resourceInit();
		loadGroupList();
	}

	private void resourceInit() {
		ImageButton cancelButton = (ImageButton) findViewById(R.id.genLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		confirmButton = (ImageButton) findViewById(R.id.genRightButton);
		// Visible only once a name has been edited; onCreate has just cleared the flag, so the
		// button starts hidden here.
		if(mModified==true) confirmButton.setVisibility(View.VISIBLE);
		else confirmButton.setVisibility(View.INVISIBLE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The focused row's pending text is stored first, or actionDone would miss the
				// last edit.
				editNameAdapter.saveCurrentItemText();
				if(actionDone()) finish();
			}
		});

		lv = (ListView) findViewById(R.id.genListView);
		groupItems = new ArrayList<GroupItem>();
		editNameAdapter = new EditNameAdapter(this, R.layout.row_edit, groupItems);
		lv.setAdapter(editNameAdapter);

		noGroupToEditText = (TextView)findViewById(R.id.noGroupToEditText);
	}

	/**
	 * Hides the keyboard, then checks every item before writing any, so one bad name leaves
	 * GroupManager untouched. Each name must be non-empty, differ from the group_none string and
	 * differ from every other row. For example, names A, B, A stop at row 0 because existSameName
	 * finds row 2. Rejected text stays in groupItems for the user to correct. On success every
	 * group is written, changed or not, and then GroupManager reloads.
	 */
	protected boolean actionDone() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()){
			imm.hideSoftInputFromWindow(lv.getWindowToken(), 0);
		}
		GroupManager gManager = new GroupManager(mContext);

		int size = groupItems.size();
		for (int i = 0; i < size; i++) {
			String new_name = groupItems.get(i).getGroupName();
			if(TextUtils.isEmpty(new_name)){
				showDialog(GROUP_NAME_EMPTY_DIALOG);
				return false;
			} else if ( new_name.compareTo(getString(R.string.group_none)) == 0 ) {
				showDialog(GROUP_NONE_NAME_DIALOG);
				return false;
			} else if( existSameName(new_name, i) ) {
				showDialog(SAME_GROUP_NAME_EXIST_DIALOG);
				return false;
			}
		}

		// Reached only after every name has passed the checks.
		for (int i = 0; i < size; i++) {
			String new_name = groupItems.get(i).getGroupName();
			groupItems.get(i).setGroupName(new_name);
			gManager.updateGroupName(groupItems.get(i).getGroupID(), new_name);
		}
		gManager.reloadGroups();
		setResult(RESULT_OK);
		return true;
	}

	/**
	 * Compares exactly and case-sensitively against every row except index, returning true at the
	 * first match.
	 */
	private boolean existSameName(String new_name, int index) {
		int size = groupItems.size();
		for(int i=0; i < size; i++){
			if(i != index){
				if(new_name.compareTo(groupItems.get(i).getGroupName()) == 0){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds new GroupItem objects, so edits change only these objects until actionDone writes
	 * them back by id.
	 */
	private void loadGroupList() {
		if (groupItems == null) {
			groupItems = new ArrayList<GroupItem>();
		}
		groupItems.clear();

		GroupManager gManager = new GroupManager(mContext);
		int size = gManager.getGroupListSize();

		for (int i = 0; i < size; i++) {
			int group_id = gManager.getGroupItem(i).getGroupID();
			String group_name = gManager.getGroupItem(i).getGroupName();
			int group_count = gManager.getGroupItem(i).getGroupMemberCount();
			GroupItem g = new GroupItem(group_id, group_name, group_count);
			groupItems.add(g);
		}

		editNameAdapter.notifyDataSetChanged();
		if(groupItems.isEmpty()){
			lv.setVisibility(View.GONE);
			noGroupToEditText.setVisibility(View.VISIBLE);
		}else {
			lv.setVisibility(View.VISIBLE);
			noGroupToEditText.setVisibility(View.GONE);
		}
	}

	/**
	 * Each notice is built once per id and reused; OK cancels it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case GROUP_NAME_EMPTY_DIALOG:
			final nate_alarm textEmptyDialog = new nate_alarm(mContext);
			textEmptyDialog.setButtonStyle(3);
			textEmptyDialog.setTitleText(mContext.getResources().getString(R.string.notification));
			textEmptyDialog.setMsgText(mContext.getResources().getString(R.string.groupNameEmpty));
			textEmptyDialog.show();
			textEmptyDialog.btOK.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textEmptyDialog.cancel();
				}
			});
			dialog = textEmptyDialog;
			break;

		case GROUP_NONE_NAME_DIALOG:
			final nate_alarm groupNoneNameDialog = new nate_alarm(mContext);
			groupNoneNameDialog.setButtonStyle(3);
			groupNoneNameDialog.setTitleText(getString(R.string.notification));
			groupNoneNameDialog.setMsgText(getString(R.string.groupNoneName));
			groupNoneNameDialog.show();
			groupNoneNameDialog.btOK.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					groupNoneNameDialog.cancel();
				}
			});
			dialog = groupNoneNameDialog;
			break;

		case SAME_GROUP_NAME_EXIST_DIALOG:
			final nate_alarm sameGroupNameExistDialog = new nate_alarm(mContext);
			sameGroupNameExistDialog.setButtonStyle(3);
			sameGroupNameExistDialog.setTitleText(getString(R.string.notification));
			sameGroupNameExistDialog.setMsgText(getString(R.string.sameGroupNameExist));
			sameGroupNameExistDialog.show();
			sameGroupNameExistDialog.btOK.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sameGroupNameExistDialog.cancel();
				}
			});
			dialog = sameGroupNameExistDialog;
			break;
		}
		return dialog;
	}

	/**
	 * Runs on every showDialog, so each showing closes itself after three seconds unless OK has
	 * already closed it.
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
		case GROUP_NAME_EMPTY_DIALOG:
		case GROUP_NONE_NAME_DIALOG:
		case SAME_GROUP_NAME_EXIST_DIALOG:
			// close the notice automatically after three seconds
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
				}
			}, 3000);
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The new layout must be set before resetResources looks up the views again.
		setContentView(R.layout.group_edit_name);
		// Stores the pending edit now, because the rebuilt rows take their text from groupItems.
		editNameAdapter.saveCurrentItemText();
		resetResources();
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Wires the new layout to the existing list and adapter without reloading from GroupManager,
	 * so unsaved edits remain.
	 */
	private void resetResources() {
		ImageButton cancelButton = (ImageButton) findViewById(R.id.genLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		confirmButton = (ImageButton) findViewById(R.id.genRightButton);
		if(mModified==true) confirmButton.setVisibility(View.VISIBLE);
		else confirmButton.setVisibility(View.INVISIBLE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editNameAdapter.saveCurrentItemText();
				if(actionDone()) finish();
			}
		});

		lv = (ListView) findViewById(R.id.genListView);
		lv.setAdapter(editNameAdapter);

		noGroupToEditText = (TextView)findViewById(R.id.noGroupToEditText);
		if(groupItems.isEmpty()){
			lv.setVisibility(View.GONE);
			noGroupToEditText.setVisibility(View.VISIBLE);
		}else {
			lv.setVisibility(View.VISIBLE);
			noGroupToEditText.setVisibility(View.GONE);
		}
	}

	private class EditNameAdapter extends ArrayAdapter<GroupItem> {
		private ArrayList<GroupItem> items;
		private int resource;
		/**
		 * Position of the row whose text is pending, or -1 when nothing is pending; new_text holds
		 * that text.
		 */
		private int selected_position = -1;
		private String new_text;

		public EditNameAdapter(Context context, int textViewResourceId, ArrayList<GroupItem> _items) {
			super(context, textViewResourceId, _items);
			items = _items;
			resource = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout nameEditView;

			if (convertView == null) {
				nameEditView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(resource, nameEditView, true);
			} else {
				nameEditView = (LinearLayout) convertView;
			}

			GroupItem g = items.get(position);
			final EditText edit = (EditText)nameEditView.findViewById(R.id.genEditText);
			// The watcher added last time is kept in the tag. Removing it before setText stops a
			// recycled row from reporting an edit for its previous position.
			TextWatcher oldWatcher = (TextWatcher) edit.getTag();
			if (oldWatcher != null) edit.removeTextChangedListener(oldWatcher);
			edit.setText(g.getGroupName());

			TextWatcher watcher = new TextWatcher(){
				public void afterTextChanged(Editable arg0){
					// Only edits in the focused field count, so setText on unfocused rows does not
					// mark the screen as modified.
					if(edit.hasFocus()){
						confirmButton.setVisibility(View.VISIBLE);
						mModified = true;
						selected_position = position;
						new_text = arg0.toString();
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			};
			edit.setTag(watcher);
			edit.addTextChangedListener(watcher);

			edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// Every editor action records this row's text. Done stores it, validates
					// everything and finishes on success; Next or Enter only stores the row.
					selected_position = position;
					new_text = v.getText().toString();
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						saveCurrentItemText();
						if(actionDone()){
							finish();
							handled = true;
						}
					}else if(actionId == EditorInfo.IME_ACTION_NEXT  || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
							saveCurrentItemText();
					return handled;
				}
			});
			
			// Fires both on gaining and on losing focus; on losing it, the row's text is stored
			// before another row becomes pending.
			edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					EditText e = (EditText)v;
					selected_position=position;
					new_text = e.getText().toString();

					saveCurrentItemText();
       			}
			});
			return nameEditView;
		}

		/**
		 * Copies new_text into the pending row, then clears the pending state so that a second
		 * call does nothing.
		 */
		public void saveCurrentItemText () {
			if (selected_position >= 0) {
				items.get(selected_position).setGroupName(new_text);
			}
			selected_position = -1;
			new_text = "";
		}
	}
}
