/*
 * Lets the user type a name for a new contact group and, when the name passes the checks, adds it
 * through GroupManager and returns the name and new id to the caller. The confirm button stays
 * hidden until the text first changes. Both the confirm button and the keyboard's Done action go
 * through saveChanges, and the activity finishes only when that returns true. Each rejected name
 * shows a notice dialog that onPrepareDialog closes by itself after three seconds. Cancel returns
 * RESULT_CANCELED with no data.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import skt.contact.popup.nate_alarm;

public class Group_Add extends Activity {
	private ImageButton confirmButton;
	private EditText editText;
	private Context mContext;
	private InputMethodManager imm;

	/**
	 * Dialog ids passed to showDialog; onCreateDialog and onPrepareDialog both switch on them.
	 */
	private static final int GROUP_NAME_EMPTY_DIALOG = 0;
	private static final int GROUP_NONE_NAME_DIALOG = 1;
	private static final int SAME_GROUP_NAME_EXIST_DIALOG = 2;

	/**
	 * Keys of the extras in the result Intent, set only on a successful add; the id is stored as
	 * an int.
	 */
	public static final String EXTRA_ADDED_GROUP_NAME = "group_add.added_group_name";
	public static final String EXTRA_ADDED_GROUP_ID = "group_add.added_group_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_add);

		mContext = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		resourceInit();
	}

	/**
	 * The text watcher reads confirmButton only when it runs, and by that time this method has
	 * assigned the field further down.
	 */
	private void resourceInit() {
		ImageButton cancelButton = (ImageButton) findViewById(R.id.gaLeftButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden before finishing, as saveChanges also does on its exits.
				closeSoftKeyboard();
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		editText = (EditText) findViewById(R.id.gaEditText);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled =  false;
				// Only Done triggers a save. Other actions, and a save that fails, return false,
				// leaving the event unhandled.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (saveChanges()){
						finish();
						handled = true;
					}
				}
				return handled;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable e) {
			}
			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit makes the confirm button visible, including the clearing done by
				// saveChanges; nothing hides it again.
				confirmButton.setVisibility(View.VISIBLE);
			}
		});

		confirmButton = (ImageButton) findViewById(R.id.gaRightButton);
		// Starts hidden so an untouched form cannot be confirmed.
		confirmButton.setVisibility(View.INVISIBLE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(saveChanges()) finish();
			}
		});

		openSoftKeyboard();
	}

	protected void openSoftKeyboard() {
		// Acts only while the input method is active; SHOW_FORCED toggles the keyboard on as the
		// screen opens.
		if (imm.isActive()){
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	protected void closeSoftKeyboard() {
		if (imm.isActive()){
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Checks the typed name in order and returns true only when a group was added and RESULT_OK
	 * with both extras has been set. An empty name shows the empty-name notice. A name equal to
	 * the group_none string is cleared and rejected. Otherwise GroupManager.addNewGroup decides: a
	 * negative id is handled as a duplicate name, so the field is cleared and the same-name notice
	 * is shown. For example, addNewGroup returning 5 yields extras (name, 5).
	 */
	private boolean saveChanges() {
		String newName = new String(editText.getText().toString());
		GroupManager gManager = new GroupManager(mContext);

		closeSoftKeyboard();

		if(TextUtils.isEmpty(newName)) {
			showDialog(GROUP_NAME_EMPTY_DIALOG);
			return false;
		} else if( newName.compareTo(mContext.getResources().getString(R.string.group_none)) == 0 ) {
			editText.setText("");
			showDialog(GROUP_NONE_NAME_DIALOG);
			return false;
		} else {
			Intent outData = new Intent();
			int newGroupId = gManager.addNewGroup(newName);

			if(newGroupId >= 0){
				outData.putExtra(EXTRA_ADDED_GROUP_NAME, newName);
				outData.putExtra(EXTRA_ADDED_GROUP_ID, newGroupId);
				setResult(RESULT_OK, outData);
				return true;
			} else {
				editText.setText("");
				showDialog(SAME_GROUP_NAME_EXIST_DIALOG);
				return false;
			}
		}
	}

	/**
	 * Runs once per id, the first time showDialog asks for it; the dialog is then kept and reused.
	 * Each case shows the alarm, sets its title and message, and makes OK cancel it. An unknown id
	 * returns null.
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
	 * Called on every showDialog, including when a dialog is reused, so each showing gets its own
	 * three-second timer. The isShowing check skips a notice that OK has already closed.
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
}
