/*
 * A layout-less activity that reads the sim_related_menu.action extra and shows a list popup
 * asking which way to move or copy contacts between phone and USIM. It then launches
 * Address_Select with the chosen direction and the move flag, and finishes with RESULT_OK. isMove
 * is set in onCreate before showDialog, so the popup built in onCreateDialog can read it for its
 * title.
 */
package skt.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import skt.contact.popup.nate_list_popup;

public class Sim_Related_Menu extends Activity {
	
	private static final int SELECT_MOVE_COPY_LOCATION_DIALOG = 1;
	private static final int SELECT_VIEW_SAVED_PLACE_DIALOG = 2;
	
	public static final int ACTION_ADDRESS_MOVE = 1;
	public static final int ACTION_ADDRESS_COPY = 2;
	public static final int ACTION_VIEW_SAVED_PLACE = 3;
	
	private static boolean isMove;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		int action = getIntent().getIntExtra("sim_related_menu.action", -1);
		
		// Only ACTION_ADDRESS_MOVE sets isMove; copy, view-saved-place and the -1 default all
		// count as copy.
		if(action == ACTION_ADDRESS_MOVE)
			isMove = true;
		else
			isMove = false;
		
		showListPopup(action);
	}
	
	private void showListPopup(int action) {
		switch(action) {
		case ACTION_ADDRESS_MOVE:
		case ACTION_ADDRESS_COPY:
			showDialog(SELECT_MOVE_COPY_LOCATION_DIALOG);
			break;
		case ACTION_VIEW_SAVED_PLACE:
			showDialog(SELECT_VIEW_SAVED_PLACE_DIALOG);
			break;
		// An unknown action is only logged, so this activity stays open with no popup.
		default:
			Log.e("Sim_Related_Menu", "Invaild value");
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The id is not examined, so both dialog ids produce this same location popup; show() is
		// called here before it is returned.
		nate_list_popup selectLocationPopup = new nate_list_popup(mContext);
		
		if(isMove)
			selectLocationPopup.setTitleText(getString(R.string.select_move_location));
		else
			selectLocationPopup.setTitleText(getString(R.string.select_copy_location));
		
		selectLocationPopup.addItem(getString(R.string.from_cellphone_to_usim));
		selectLocationPopup.addItem(getString(R.string.from_usim_to_cellphone));
		selectLocationPopup.show();
		
		selectLocationPopup.lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
			{
				// Position 0 means phone to USIM and position 1 means USIM to phone; the choice
				// travels to Address_Select as a boolean extra.
				switch(position)
				{
				case 0:	//from CellPhone to USIM
					{
						Intent intent = new Intent(mContext, Address_Select.class);
						intent.putExtra("address_select.is_move", isMove);
						intent.putExtra("address_select.from_cellphone_to_usim", true);
						
						startActivity(intent);
					}
					break;
				case 1:	//from USIM to CellPhone
					{
						Intent intent = new Intent(mContext, Address_Select.class);
						intent.putExtra("address_select.is_move", isMove);
						intent.putExtra("address_select.from_cellphone_to_usim", false);
						
						startActivity(intent);
					}
					break;
				default:
					break;
				}
				
				// Any tapped item finishes with RESULT_OK, and so does Cancel below.
				setResult(RESULT_OK);
				finish();
			}
		});
		
		selectLocationPopup.btCancel.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View v)
			{
				setResult(RESULT_OK);
				finish();
			}
		});
		
		return selectLocationPopup;
	}

}
