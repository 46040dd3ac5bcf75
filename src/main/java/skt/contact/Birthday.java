/*
 * An Android screen for picking a birth date (year, month, day) and a solar or lunar flag for the
 * contact whose raw ID arrives in the "_ID" extra. onCreate loads the stored birthday through
 * GoogleContactDBCtrl, then setScene fills the fields, wires every listener through resourceInit
 * and sizes the header for the current orientation; setScene runs again on each configuration
 * change. The date lives both in the three EditTexts and in the nYear/nMonth/nDay fields, and each
 * handler re-parses the text, falls back to today's date when a field is empty, steps the value
 * and writes it back. getCheckDay wraps days at month ends, while setMonth and setDay clamp typed
 * values and put the result as string extras on the launching intent.
 */
package skt.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class Birthday extends Activity {

	ImageButton cancelButton;
	ImageButton confirmButton;

	ImageButton yearminusButton;
	ImageButton yearplusButton;
	ImageButton monthminusButton;
	ImageButton monthplusButton;
	ImageButton dayminusButton;
	ImageButton dayplusButton;	

	TextView solar_calendar;
	TextView luna_calendar;

	private Context mContext;
	private GoogleContactDBCtrl.PERSON_DATA pd;	

	EditText edYear;
	EditText edMonth;
	EditText edDay;

	/**
	 * Raw contact ID parsed from the "_ID" extra; used once, to load pd.
	 */
	private int nRawID = 0;
	/**
	 * Working copy of the date shared by every handler; nMonth is 1-based, unlike Calendar.MONTH.
	 */
	private int nYear = 0;
	private int nMonth = 0;
	private int nDay = 0;

	/**
	 * Hold the text a field had when it was touched, just before its touch listener cleared it.
	 */
	String szTempYear = "";
	String szTempMonth = "";
	String szTempDay = "";

	/**
	 * false means solar, true means lunar; it selects which string resource goes into the
	 * "birthday_calendar" extra and which slide tab is highlighted.
	 */
	private Boolean bCalendar = false;
	/**
	 * Set by the first touch on any date field; nothing in this class resets it, so the six
	 * stepper buttons stay hidden, even after a rotation rewires the screen.
	 */
	private Boolean bButtonGone = false;
	private boolean bLandscape = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday);
		mContext = this;

		// Integer.valueOf throws NumberFormatException if the extra is absent or not a decimal
		// number, so the screen cannot open without a valid ID.
		String ID = getIntent().getStringExtra("_ID");
		nRawID = (Integer.valueOf(ID)).intValue();

		GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mContext);
		pd = contactCtrl.getContactData(nRawID);

		// Loads the stored date into the fields first; setScene then calls
		// setBirthdayDisplay(true), which only re-shows those field values, so the database is
		// read once.
		setBirthdayDisplay(false);
		setScene(getResources().getConfiguration());		
	
	}

	/**
	 * Re-applies the layout heights and rewires the existing views for the new orientation without
	 * calling setContentView again.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setScene(newConfig);
	}

	/**
	 * With isModeChange false the date comes from pd; with true the current nYear/nMonth/nDay are
	 * simply written back into the fields.
	 */
	private void setBirthdayDisplay(boolean isModeChange){

		if(!isModeChange){
			nYear = Integer.valueOf(pd.nBirthYear).intValue();
			nMonth = Integer.valueOf(pd.nBirthMonth).intValue();
			nDay = Integer.valueOf(pd.nBirthDay).intValue();

			// If any stored part is zero or negative, the whole date is replaced by today;
			// Calendar.MONTH counts from 0, so March gives 2, and the increment makes it 3.
			if(nYear <= 0 || nMonth <= 0 || nDay <= 0){
			    Calendar c = Calendar.getInstance();
			    nYear = c.get(Calendar.YEAR);
			    nMonth = c.get(Calendar.MONTH);
			    nMonth++;
			    nDay = c.get(Calendar.DAY_OF_MONTH);
			}
		}

		// Values are written as ""+n, so a zero shows as "0" rather than an empty field.
		edYear = (EditText)findViewById(R.id.yearEditText);
		edYear.setText(""+nYear);

		edMonth = (EditText)findViewById(R.id.monthEditText);
		edMonth.setText(""+nMonth);

		edDay = (EditText)findViewById(R.id.dayEditText);
		edDay.setText(""+nDay);		

	}

	/**
	 * Looks up every control and attaches all listeners; it relies on edYear, edMonth and edDay
	 * having been assigned by setBirthdayDisplay beforehand.
	 */
	private void resourceInit(){

		TextView text_title = (TextView)findViewById(R.id.bTitleText);
		text_title.setText(R.string.select_dates);

		cancelButton = (ImageButton) findViewById(R.id.bLeftButton);
		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				/* 取消 */
				finish();
			}
		});
		confirmButton = (ImageButton)findViewById(R.id.bRightButton);
		confirmButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Normalises the month text first (clamped to 12 or cleared) so the value read
				// below matches what the user sees.
				setMonth(getIntent());				

				String szYear = edYear.getText().toString();
				String szMonth = edMonth.getText().toString();				
				String szDay = edDay.getText().toString();

				// An empty or "0" part in any field clears all three, so the caller receives empty
				// strings instead of a partial date.
				if(szYear.equals("") || szYear.equals("0") ||
				   szMonth.equals("") || szMonth.equals("0") ||					
				   szDay.equals("") || szDay.equals("0")){
					szYear = "";
					szMonth = "";					
					szDay = "";
				}

				// The result rides on the intent that started this screen, so its original extras
				// travel back with the birthday values.
				Intent intent = getIntent();
				intent.putExtra("birthday_year", szYear);
				intent.putExtra("birthday_month", szMonth);				
				intent.putExtra("birthday_day", szDay);
				if(!bCalendar){
					intent.putExtra("birthday_calendar", getString(R.string.solar));
				}else{
					intent.putExtra("birthday_calendar", getString(R.string.lunar));
				}
				setResult(RESULT_OK, intent);

				finish();
        	}
		});
		solar_calendar = (TextView)findViewById(R.id.SlideLeftButton);
		solar_calendar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				bCalendar = false;
				solar_calendar.setBackgroundResource(R.drawable.contacts_select_date_slidebar);
				// Each tab looks up its sibling again before resetting that sibling's background.
				luna_calendar = (TextView)findViewById(R.id.SlideRightButton);
				luna_calendar.setBackgroundResource(R.drawable.contacts_slide_bt_bg);
            	}
		});
		luna_calendar = (TextView)findViewById(R.id.SlideRightButton);
		luna_calendar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {				
				bCalendar = true;
				luna_calendar.setBackgroundResource(R.drawable.contacts_select_date_slidebar);
				solar_calendar = (TextView)findViewById(R.id.SlideLeftButton);
				solar_calendar.setBackgroundResource(R.drawable.contacts_slide_bt_bg);
            	}
		});		
		// Restores the tab highlight from bCalendar, since resourceInit runs again after every
		// rotation.
		if(!bCalendar){
			solar_calendar.setBackgroundResource(R.drawable.contacts_select_date_slidebar);
			luna_calendar.setBackgroundResource(R.drawable.contacts_slide_bt_bg);
		}else{
			luna_calendar.setBackgroundResource(R.drawable.contacts_select_date_slidebar);
			solar_calendar.setBackgroundResource(R.drawable.contacts_slide_bt_bg);
		}

		yearplusButton = (ImageButton) findViewById(R.id.yearplusButton);
		yearplusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// An empty year starts from the current year, so the first press on an empty field
				// shows next year; unparsable text becomes 0 and the press then shows 1.
				nYear = 0;

				String strYearCount = edYear.getText().toString();
				if(strYearCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nYear = c.get(Calendar.YEAR);
				}else{
					try{
						// Integer.decode reads a leading 0 as octal, so "010" parses as 8 and "09"
						// drops into the catch.
						nYear = Integer.decode(edYear.getText().toString()).intValue();
					}catch(Exception e) {
						Log.e("year data format error", e.toString());
						nYear = 0;
						edYear.setText("");
					}
				}

				nYear++;
						
				edYear.setText(""+nYear);
				// Re-checks the day against the new year, so a February 29 becomes 1 when the step
				// lands on a non-leap year.
				reloadDisplay();
			}
		});
		// Runs for each touch event: it hides the steppers, saves the text and empties the field
		// for typing; returning false lets the EditText still take focus and show the keyboard.
		edYear.setOnTouchListener(new OnTouchListener(){

		    public boolean onTouch(View v, MotionEvent event){
		        bButtonGone = true;
			setButtonGone();	

			szTempYear = edYear.getText().toString();
			edYear.setText("");

			return false;

		    }
		});
		yearminusButton = (ImageButton) findViewById(R.id.yearminusButton);
		yearminusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				nYear = 0;

				String strYearCount = edYear.getText().toString();
				if(strYearCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nYear = c.get(Calendar.YEAR);
				}else{
					try{
						nYear = Integer.decode(edYear.getText().toString()).intValue();
					}catch(Exception e) {
						Log.e("year data format error", e.toString());
						nYear = 0;
						edYear.setText("");
					}
				}
				
				// There is no lower bound, so repeated presses can reach 0 and negative years.
				nYear--;

				edYear.setText(""+nYear);
				reloadDisplay();
			}
		});
		monthplusButton = (ImageButton) findViewById(R.id.monthplusButton);
		monthplusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				nMonth = 0;

				String strMonthCount = edMonth.getText().toString();
				if(strMonthCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nMonth = c.get(Calendar.MONTH);
				    nMonth += 1;					
				}else{
					try{
						nMonth = Integer.decode(edMonth.getText().toString()).intValue();
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nMonth = 0;
						edMonth.setText("");
					}
				}
				
				nMonth++;
				// Wraps December forward: 12 becomes 13 and then 1; a failed parse gives 0, which
				// steps to 1.
				if(nMonth >= 13) nMonth = 1;

				edMonth.setText(""+nMonth);
				reloadDisplay();
			}
		});
		edMonth.setOnTouchListener(new OnTouchListener(){

		    public boolean onTouch(View v, MotionEvent event){
		        bButtonGone = true;
			setButtonGone();

			szTempMonth = edMonth.getText().toString();
			edMonth.setText("");

			return false;

		    }
		});
		monthminusButton = (ImageButton) findViewById(R.id.monthminusButton);
		monthminusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {				

				nMonth = 0;

				String strMonthCount = edMonth.getText().toString();
				if(strMonthCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nMonth = c.get(Calendar.MONTH);
				    nMonth += 1;
				}else{
					try{
						nMonth = Integer.decode(edMonth.getText().toString()).intValue();
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nMonth = 0;
						edMonth.setText("");
					}
				}
				
				nMonth--;
				// Wraps January backward: 1 becomes 0 and then 12.
				if(nMonth <= 0) nMonth = 12;

				edMonth.setText(""+nMonth);
				reloadDisplay();
			}
		});
		dayplusButton = (ImageButton) findViewById(R.id.dayplusButton);
		dayplusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {				

				// The day step needs a year and a month for getCheckDay, so empty ones are filled
				// with today's values and written back into their fields.
				String strYearCount = edYear.getText().toString();
				if(strYearCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nYear = c.get(Calendar.YEAR);					
					edYear.setText(""+nYear);				
				}else{
					try{
						nYear = Integer.decode(edYear.getText().toString()).intValue();						
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nYear = 0;
						edYear.setText("");
					}
				}

				String strMonthCount = edMonth.getText().toString();
				if(strMonthCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nMonth = c.get(Calendar.MONTH) + 1;					
					edMonth.setText(""+ nMonth);				
				}else{
					try{
						nMonth = Integer.decode(edMonth.getText().toString()).intValue();						
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nMonth = 0;
						edMonth.setText("");
					}
				}

				nDay = 0;

				String strDayCount = edDay.getText().toString();
				if(strDayCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nDay = c.get(Calendar.DAY_OF_MONTH);
				}else{
					try{
						nDay = Integer.decode(edDay.getText().toString()).intValue();						
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nDay = 0;
						edDay.setText("");
					}
				}
				
				// Example: day 30 of month 4 becomes 31, which getCheckDay turns into 1 because
				// months up to 7 that are even have 30 days.
				nDay++;
				nDay = getCheckDay(nYear,nMonth,nDay);

				edDay.setText(""+nDay);
			}
		});
		edDay.setOnTouchListener(new OnTouchListener(){

		    public boolean onTouch(View v, MotionEvent event){
		        bButtonGone = true;
			setButtonGone();

			szTempDay = edDay.getText().toString();
			edDay.setText("");

			return false;

		    }
		});
		dayminusButton = (ImageButton) findViewById(R.id.dayminusButton);
		dayminusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				String strYearCount = edYear.getText().toString();
				if(strYearCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nYear = c.get(Calendar.YEAR);					
					edYear.setText(""+nYear);				
				}else{
					try{
						nYear = Integer.decode(edYear.getText().toString()).intValue();						
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nYear = 0;
						edYear.setText("");
					}
				}

				String strMonthCount = edMonth.getText().toString();
				if(strMonthCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nMonth = c.get(Calendar.MONTH) + 1;					
					edMonth.setText(""+ nMonth);				
				}else{
					try{
						nMonth = Integer.decode(edMonth.getText().toString()).intValue();						
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nMonth = 0;
						edMonth.setText("");
					}
				}

				nDay = 0;

				String strDayCount = edDay.getText().toString();
				if(strDayCount.equals("")){
				    Calendar c = Calendar.getInstance();
				    nDay = c.get(Calendar.DAY_OF_MONTH);
				}else{
					try{
						nDay = Integer.decode(edDay.getText().toString()).intValue();						
					}catch(Exception e) {
						Log.e(" month data format error", e.toString());
						nDay = 0;
						edDay.setText("");
					}
				}
				
				// Example: day 1 of month 3 becomes 0, which getCheckDay turns into 31; in
				// February of a leap year it becomes 29.
				nDay--;
				nDay = getCheckDay(nYear,nMonth,nDay);				

				edDay.setText(""+nDay);
			}
		});

		edMonth.setOnKeyListener(new EditText.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the month field only normalises it; returning false leaves the key to
                // normal handling, and onKey fires for both key down and key up.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    setMonth(getIntent());                    
                }
                return false;
            }
          });

		edMonth.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {}

		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		        // A typed month above 12, such as "13", is reset to "1" at once; the nested call
		        // made by setText sees "1" and stops, and an empty field only logs the parse
		        // error.
		        public void onTextChanged(CharSequence inputed, int start, int before, int count) {
		        	try{
		        		int nMonth = Integer.parseInt(edMonth.getText().toString());
					if(nMonth > 12) edMonth.setText("1");		        	
		        	}catch (Exception e) {
				   Log.d("Exception", "edMonth.addTextChangedListener : "+e.toString());
		        	}
		        }
		});

		edMonth.setOnFocusChangeListener(new OnFocusChangeListener() {
		    public void onFocusChange(View view, boolean hasFocus) {
		        if(view == edMonth){			
				if(!hasFocus){
					setMonth(getIntent());
				}
		        }
		    }
		});

		// Losing focus on the day field validates the date and writes the extras onto the intent
		// without closing the screen.
		edDay.setOnFocusChangeListener(new OnFocusChangeListener() {
		    public void onFocusChange(View view, boolean hasFocus) {
		        if(view == edDay){			
				if(!hasFocus){
					setDay(getIntent());
				}
		        }
		    }
		});

		// Enter on the day field acts as a confirm: setDay fills the extras, then the screen
		// returns RESULT_OK and closes.
		edDay.setOnKeyListener(new EditText.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                	Intent intent = getIntent();
                	setDay(intent);			
			setResult(RESULT_OK, intent);				
			finish();
                }
                return false;
            }
          });

		edDay.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {}

		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		        // Only days above 28 are checked, and getCheckDay returns 1 exactly when such a
		        // day overflows; typing "31" with month 4 turns the field into "1", while an empty
		        // year or month just logs and leaves the day as typed.
		        public void onTextChanged(CharSequence inputed, int start, int before, int count) {
		        	try{
		        		int temp_nDay = Integer.parseInt(edDay.getText().toString());

					if(temp_nDay > 28){
						int temp_nYear = Integer.parseInt(edYear.getText().toString());
						int temp_nMonth = Integer.parseInt(edMonth.getText().toString());

						int temp_nMaxDay = getCheckDay(temp_nYear,temp_nMonth,temp_nDay);
						if(temp_nMaxDay == 1){
							edDay.setText("1");
						}
					}

		        	}catch (Exception e) {
				   Log.d("Exception", "edDay.addTextChangedListener : "+e.toString());
		        	}
		        }
		});
		
	}

	/**
	 * Reads the three fields as integers, with 0 for empty or unparsable text; the month goes
	 * through setMonth, so the field shown is clamped as well.
	 */
	void setDay(Intent intent){
		int temp_nYear = 0;
		if(!edYear.getText().toString().equals("")){
			try{
				temp_nYear = Integer.decode(edYear.getText().toString()).intValue();
			}catch(Exception e) {
				Log.e(" month data format error", e.toString());
				temp_nYear = 0;
				edYear.setText("");
			}
		}

		int temp_nMonth = setMonth(intent);

		int temp_nDay = 0;
		if(!edDay.getText().toString().equals("")){
			try{
				temp_nDay = Integer.decode(edDay.getText().toString()).intValue();
			}catch(Exception e) {
				Log.e(" month data format error", e.toString());
				temp_nDay = 0;
				edDay.setText("");
			}
		}

		// Only days above 28 can overflow, and getCheckDay wraps them to 1; smaller values pass
		// unchanged.
		if(temp_nDay > 28){
			temp_nDay = getCheckDay(temp_nYear, temp_nMonth, temp_nDay);
		}

		// A day of 0 or below is shown as an empty field rather than "0".
		if(temp_nDay > 0){
			edDay.setText(""+temp_nDay);
		}else{
			edDay.setText("");
		}
		
		String szYear = String.valueOf(temp_nYear);
		String szMonth = String.valueOf(temp_nMonth);
		String szDay = String.valueOf(temp_nDay);

		// A zero in any part clears all three extras, so the caller never gets a partial date.
		if(szYear.equals("") || szYear.equals("0") ||
		   szMonth.equals("") || szMonth.equals("0") ||					
		   szDay.equals("") || szDay.equals("0")){
			szYear = "";
			szMonth = "";					
			szDay = "";
		}

		intent.putExtra("birthday_year", szYear);
		intent.putExtra("birthday_month", szMonth);				
		intent.putExtra("birthday_day", szDay);

		if(!bCalendar){
			intent.putExtra("birthday_calendar", getString(R.string.solar));
		}else{
			intent.putExtra("birthday_calendar", getString(R.string.lunar));
		}
	}

	/**
	 * Parses the month, with 0 for empty or bad text; values above 12 are clamped to 12 here,
	 * unlike the text watcher, which resets to 1; 0 or below empties the field; the value is
	 * returned.
	 */
	int setMonth(Intent intent){
	    
		int temp_nMonth = 0;
		if(!edMonth.getText().toString().equals("")){
			try{
				temp_nMonth = Integer.decode(edMonth.getText().toString()).intValue();
			}catch(Exception e) {
				Log.e("Month format error", "clear data");
				edMonth.setText("");
			}
		}

		if(temp_nMonth > 12){
			temp_nMonth = 12;
		}

		if(temp_nMonth > 0){
			edMonth.setText(""+temp_nMonth);
		}else{
			edMonth.setText("");
		}				

		return temp_nMonth;
	}

	// A day <= 0 wraps to the month's last day; a day past the month's end wraps to 1.
	int getCheckDay(int year, int month, int day){
		// Month lengths follow: February 28 or 29; months up to 7 are 31 when odd and 30 when
		// even; months from 8 on are 31 when even and 30 when odd. Example: month 8 gives 31,
		// month 9 gives 30, and a month of 0 from a failed parse counts as 30.
		int nYear = year;
		int nMonth = month;
		int nDay = day;

		// Decides whether February has 29 days for both the wrap-to-end and the overflow branches.
		boolean year_data = isYunYear(nYear);
		
		if(nDay <= 0 ){
			if(nMonth == 2){
				if(year_data){
					nDay =  29;
				}else{	
					nDay =  28;
				}
			}else if(nMonth <=7){
				if(nMonth%2 == 0){		
					nDay =  30;			
				}else{				
					nDay =  31;
				}			
			}else{
				if(nMonth%2 == 0){
					nDay =  31;			
				}else{
					nDay =  30;
				}		
			}			
		}else{
			if(nMonth == 2){
				if(year_data){
					if(nDay >= 30){
						nDay = 1;	 
					}
				}else{	
					if(nDay >= 29){
						nDay = 1;	 
					}
				}
			}else if(nMonth <=7){
				if(nMonth%2 == 0){		
					if(nDay >= 31){
						nDay = 1;	 
					}
				}else{				
					if(nDay >= 32){
						nDay = 1;	 
					}
				}			
			}else{
				if(nMonth%2 == 0){
					if(nDay >= 32){
						nDay = 1;	 
					}				
				}else{
					if(nDay >= 31){
						nDay = 1;	 
					}
				}		
			}
		}	

		return nDay;		
	}	

	/**
	 * Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 1900 is not a leap year,
	 * 2000 is.
	 */
	private boolean isYunYear(int year){
		return (year%4 == 0  && year%100 != 0) || (year%400 == 0 );
	}

	/**
	 * Re-syncs the working fields from the text after a year or month step; empty year and day
	 * default to today, but an empty month is not defaulted and becomes 0 through the catch.
	 */
	private void reloadDisplay(){

		if(edYear.getText().toString().equals("")){
		    Calendar c = Calendar.getInstance();
		    nYear = c.get(Calendar.YEAR);					
			edYear.setText(""+nYear);				
		}else{
			try{
				nYear = Integer.decode(edYear.getText().toString()).intValue();						
			}catch(Exception e) {
				Log.e(" month data format error", e.toString());
				nYear = 0;
				edYear.setText("");
			}
		}

		try{
			nMonth = Integer.decode(edMonth.getText().toString()).intValue();						
		}catch(Exception e) {
			Log.e(" month data format error", e.toString());
			nMonth = 0;
			edMonth.setText("");
		}
		
		if(edDay.getText().toString().equals("")){
		    Calendar c = Calendar.getInstance();
		    nDay = c.get(Calendar.DAY_OF_MONTH);
			edDay.setText(""+nDay);				
		}else{
			try{
				nDay = Integer.decode(edDay.getText().toString()).intValue();						
			}catch(Exception e) {
				Log.e(" month data format error", e.toString());
				nDay = 0;
				edDay.setText("");
			}
		}

		// Re-validates a day above 28 against the changed month or year; example: day 31 after the
		// month steps to 4 becomes 1.
		if(nDay > 28){
			nDay = getCheckDay(nYear,nMonth,nDay);

			edDay.setText(""+nDay);	
		}		
		
	}

	private void setScene(Configuration newConfig)	{

		// An orientation that is neither portrait nor landscape keeps the previous bLandscape
		// value.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)  {
			bLandscape = false;
		}else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)  {
			bLandscape = true;
		}

		// Order matters: setBirthdayDisplay assigns the EditText fields that resourceInit attaches
		// listeners to, and setButtonGone needs the stepper fields that resourceInit assigns.
		setBirthdayDisplay(true);
		resourceInit();
		setButtonGone();

		LinearLayout bl = (LinearLayout) this.findViewById(R.id.bLinearLayout);
		ViewGroup.LayoutParams blLyparam = bl.getLayoutParams();
		ImageButton lbt = (ImageButton) this.findViewById(R.id.bLeftButton);
		ViewGroup.LayoutParams lbtLyparam = lbt.getLayoutParams();
		ImageButton rbt = (ImageButton) this.findViewById(R.id.bRightButton);
		ViewGroup.LayoutParams rbtLyparam = rbt.getLayoutParams();
		LinearLayout upl = (LinearLayout) this.findViewById(R.id.upmarginLinearLayout);
		ViewGroup.LayoutParams uplLyparam = upl.getLayoutParams();
		LinearLayout downl = (LinearLayout) this.findViewById(R.id.downmarginLinearLayout);
		ViewGroup.LayoutParams downltLyparam = downl.getLayoutParams();

		// LayoutParams heights are in pixels, so these fixed values do not scale with screen
		// density.
		if(!bLandscape){
			blLyparam.height = 72;
			lbtLyparam.height = 52;
			rbtLyparam.height = 52;
			uplLyparam.height = 116;
			downltLyparam.height = 35;
		}else{
			blLyparam.height = 50;
			lbtLyparam.height = 37;
			rbtLyparam.height = 37;
			uplLyparam.height = 25;
			downltLyparam.height = 25;
		}

		// Setting the params back applies the new heights and requests a new layout.
		bl.setLayoutParams(blLyparam);
		lbt.setLayoutParams(lbtLyparam);
		rbt.setLayoutParams(rbtLyparam);
		upl.setLayoutParams(uplLyparam);
		downl.setLayoutParams(downltLyparam);
		
	}

	/**
	 * Only hides the steppers; no path in this class makes them visible again.
	 */
	private void setButtonGone(){

		if(bButtonGone){
			yearplusButton.setVisibility(View.GONE);
			yearminusButton.setVisibility(View.GONE);
			monthplusButton.setVisibility(View.GONE);
			monthminusButton.setVisibility(View.GONE);
			dayplusButton.setVisibility(View.GONE);
			dayminusButton.setVisibility(View.GONE);
		}
		
	}

}
