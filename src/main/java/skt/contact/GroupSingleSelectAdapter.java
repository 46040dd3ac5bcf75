/*
 * Shows groups as rows of radio buttons and keeps at most one GroupItem selected through clicks.
 * selected_index, -1000 when nothing is chosen, points at the item whose flag is set, and a click
 * clears that item before marking the new one.
 */
package skt.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class GroupSingleSelectAdapter extends ArrayAdapter<GroupItem> {

	private Context context;
	private ArrayList<GroupItem> items;
	private int selected_index;
	
	public GroupSingleSelectAdapter(Context _context, int textViewResourceId, ArrayList<GroupItem> _items) {
		super(_context, textViewResourceId, _items);
		context = _context;
		items = _items;
		selected_index = -1000;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows keep their old state, so the radio state and listener are set again on
		// every call.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_single_select, null);
		}
		
		GroupItem g = items.get(position);
		if (g != null) {
            TextView group_name = (TextView) v.findViewById(R.id.rgssGroupNameText);
            if (group_name != null) {
            	group_name.setText(g.getGroupName());
            	
            	RadioButton selected = (RadioButton) v.findViewById(R.id.rgssRadioButton);

            	selected.setChecked(g.getSelected());
            	// The listener captures position, so attaching it on each bind keeps it pointing
            	// at the row now shown.
            	selected.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			if(selected_index >= 0) {
            				items.get(selected_index).setSelected(false);
            			}

            			selected_index = position;
            			
            			items.get(selected_index).setSelected(true);

            			notifyDataSetChanged();
            		}
            	});
            }

		}
		return v;
	}
	
	public int getSelectedIndex() {
		return selected_index;
	}
	
	/**
	 * Changes only the index, not any item's selected flag; the next click clears the item at this
	 * index.
	 */
	public void setSelectedIndex(int index) {
		selected_index = index;
	}
	
}
