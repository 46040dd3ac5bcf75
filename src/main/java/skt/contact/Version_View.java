/*
 * Shows the version_view layout and finishes the activity when its close button is tapped.
 */
package skt.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class Version_View extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_view);
		
		ImageButton prevButton = (ImageButton)findViewById(R.id.closeVersionView);
		prevButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
	}

}
