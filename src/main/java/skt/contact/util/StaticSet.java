/*
 * Holds process-wide flags and ids as public static fields that any class can read or write
 * directly. reset_All returns every field to its declared initial value.
 */
package skt.contact.util;

public class StaticSet
{
	

	public static boolean NATELOGIN_FOR_UPDOWN = false;
	public static boolean NATELOGIN_FOR_UP = false;
	public static boolean NATELOGIN_FOR_DOWN = false;
	
	/**
	 * The only flag that starts, and is reset to, true.
	 */
	public static boolean upNdown = true;
	
	public static boolean CYLOGIN_FOR_ADDPIC = false;
	
	/**
	 * Both ids start at, and are reset to, -1.
	 */
	public static int nRawID = -1;
	public static int nGroupID = -1;
	
	public static boolean isEdit = false;
	public static boolean end_finish = false;
	
	public static boolean CYBACKPRESS = false;
	public static boolean NATEBACKPRESS = false;
	
	public static boolean ONETIME_ILCHON_AUTOIDSAVE = false;
	public static boolean ONETIME_NATE_AUTOIDSAVE = false;
	
	public static void reset_All()
	{
		// Each value written here matches its field initializer.
		NATELOGIN_FOR_UPDOWN = false;
		upNdown = true;
		nRawID = -1;
		nGroupID = -1;
		isEdit = false;

		end_finish = false;
		
		CYLOGIN_FOR_ADDPIC = false;
		
		CYBACKPRESS = false;
		NATEBACKPRESS = false;
		
		NATELOGIN_FOR_UP = false;
		NATELOGIN_FOR_DOWN = false;
		
		ONETIME_ILCHON_AUTOIDSAVE = false;
		ONETIME_NATE_AUTOIDSAVE = false;
	}
}
