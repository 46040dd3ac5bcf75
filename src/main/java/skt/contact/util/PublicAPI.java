/*
 * Builds and starts intents that hand work to other activities: another app's launcher activity
 * opened with id and page extras, a browser, a direct phone call, a prefilled SMS composer and a
 * mail-writing web page. It also formats birth dates and phone numbers with hyphens. Each launcher
 * method starts its activity from the caller's Context. Only the first launcher and the call
 * method catch failures. The formatters are pure string transforms.
 */
package skt.contact.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import skt.contact.R;

public class PublicAPI {
	public void RunMinihompy(Context content, String cid){
		Log.v("RunMinihompy", "---------cid = "+cid );
		try{
		    ComponentName compName = new ComponentName("com.btb.minihompy", "com.btb.minihompy.Minihompy");
		    Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
		    intent.setComponent(compName);
		    intent.putExtra("MainId", cid);
		    intent.putExtra("PageName", "minihompy");
		    content.startActivity(intent);
		}catch(Exception e){
			// Any exception from the launch, such as no activity matching the component, ends here
			// and shows a centered short toast instead of propagating.
			Toast sc = Toast.makeText(content, null, Toast.LENGTH_SHORT);
		    sc.setGravity(Gravity.CENTER, 0, 0);
		    sc.setText(content.getString(R.string.minihopy_not_installed));
		    sc.show();
		}
	}
	
	public void RunBrowser(Context content, String Url)
	{
		// Nothing is caught here, so a failed launch throws to the caller.
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
        content.startActivity(myIntent);
	}
	
	public void RunAudioCall(Context content, String phone)
	{
		try {
			if (phone != null) {
				Log.d("Call", "Call    " + phone);
				// ACTION_CALL places the call without a dialer step; exceptions it raises are only
				// printed, and a null number does nothing.
				content.startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone)));
				}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	public void RunSmsSend(Context content, String phone, String sms_body)
	{
        // A null phone becomes the literal text "smsto:null".
        Uri uri = Uri.parse("smsto:" + phone);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri); 

        it.putExtra("sms_body", sms_body); 

       content.startActivity(it);
	}
	
	public void RunEmailSend(Context content, String email)
	{
    	// The address is appended as is, without URL encoding.
    	String sendMail = "http://m.mail.nate.com/rd/pims/write/?to=" + email;
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sendMail));
        content.startActivity(myIntent); 
	}
	
	public String getBirthWithHyphen( String stBirth )
	{
		// Expects at least six characters: "19800131" gives "1980 - 01 - 31"; shorter input throws
		// StringIndexOutOfBoundsException.
		String st_A = stBirth.substring(0, 4);
		String st_B = stBirth.substring(4, 6);
		String st_C = stBirth.substring(6);
		
		String stRet = st_A +" - "+ st_B +" - "+st_C;
		
		return stRet;
	}

	// Inserts hyphens into a phone number depending on its length
	public String getNumberWithHyphen(String num) {
		StringBuffer newNum;
		
		if(num == null) return num;
		if(hasHyphen(num))
			return num;
		
		if(num.length() < 6)
			return num;
		
		char cHyphen = '-';
		
		newNum = new StringBuffer(num);
		
		if(num.length() == 7)
		{
			// Seven digits: "1234567" gives "123-4567".
			newNum.insert(3, cHyphen);
		}
		else if(num.length() == 8 || num.length() == 9)
		{
			newNum.insert(2, cHyphen);
			// The second index counts the first hyphen: "12345678" becomes "12-345678", then
			// "12-345-678".
			newNum.insert(6, cHyphen);
		}
		else if(num.length() == 10)
		{
			// "0212345678" gives "02-1234-5678"; other ten-digit numbers such as "0311234567" give
			// "031-123-4567".
			if(num.startsWith("02"))
			{
				newNum.insert(2, cHyphen);
				newNum.insert(7, cHyphen);
			}
			else
			{
				newNum.insert(3, cHyphen);
				newNum.insert(7, cHyphen);
			}
		}
		else if (num.length() == 11)
		{
			newNum.insert(3, cHyphen);
			// "01012345678" gives "010-1234-5678".
			newNum.insert(8, cHyphen);
		}
		else
		{
			// Reached for lengths 6 and 12 or more: "123456" gives "1-234-56", and "123456789012"
			// gives "1-234-567-89012".
			newNum.insert(1, cHyphen);
			newNum.insert(5, cHyphen);
			if(num.length() >= 9)
			{
				newNum.insert(9, cHyphen);
			}
		}

		return newNum.toString();
	}
	
	private static boolean hasHyphen(String num)
	{
		// A hyphen anywhere counts, so partly formatted input is returned unchanged.
		int pos = num.indexOf("-");
		return pos >= 0;
	}
}
