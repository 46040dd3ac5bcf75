/*
 * Shows the Cyworld login failure layout as a plain activity whose check button closes it.
 */
package skt.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Popup_Cyworld_Login_Fail extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.popup_cyworld_login_fail);
		
		Button bt_check=(Button)findViewById(R.id.cy_bt_check);
		bt_check.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing is the only action here, and no result is set for the caller.
				finish();
			}
		});
    }
}
