package skt.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import skt.contact.Address_Add.NUMBER_KIND;
import skt.contact.Address_Add.PhoneNumberData;

/**
 * Access to the phone's own contacts (ContactsContract) through a ContentResolver. Every id taken
 * or returned is the raw contact id, the _dbid of DBManager's mainTable. Name, numbers, e-mails,
 * homepages, address, company, position, memo and photo live in the phone's contacts; team, mini
 * id, group and birthday live only in mainTable.
 */
public class GoogleContactDBCtrl {
	private Context mContext;
	private ContentResolver cr;

	public GoogleContactDBCtrl(Context context)
	{
		mContext = context;
		cr = context.getContentResolver();
	}

	/**
	 * One contact as the screens use it. The lists are never null, and neither are the strings.
	 */
	public static class PERSON_DATA
	{
		public String szName = "";
		public ArrayList<PhoneNumberData> arPhoneNumber;
		public ArrayList<String> arEmail;
		public ArrayList<String> arHomepage;
		public int nBirthYear = 0;
		public int nBirthMonth = 0;
		public int nBirthDay = 0;
		public String szBirthCalendar = "";
		public String szAddress = "";
		public String szCompany = "";
		public String szTeam = "";
		public String szPosition = "";
		public String szMeno = "";
		public String szMiniID = "";
		public int nDBID = -1;
		public int nGroupID = GroupItem.GROUP_NONE_ID;

		public PERSON_DATA()
		{
			arPhoneNumber = new ArrayList<PhoneNumberData>();
			arEmail = new ArrayList<String>();
			arHomepage = new ArrayList<String>();
		}
	}

	/**
	 * The contact's columns; getPhotoID is the id of its photo row, 0 without a photo.
	 */
	public static class COLUMN_DATA
	{
		private int nPhotoID = 0;

		public int getPhotoID()
		{
			return nPhotoID;
		}
	}

	/**
	 * Writes a new raw contact with its data rows and returns its id. Lists, strings and list
	 * elements may be null; empty or blank values (Address_Add sends " " for an absent field) get
	 * no row.
	 */
	public long AddContactIntoOriginalContactDB(String szName,
												ArrayList<PhoneNumberData> arPhoneNumber,
												ArrayList<String> arEmail,
												ArrayList<String> arHomepage,
												String szAddress,
												String szCompany,
												String szPosition,
												String szMemo,
												byte[] photo)
	{
		ContentValues values = new ContentValues();
		// No account: the contact stays on the phone.
		values.putNull(RawContacts.ACCOUNT_TYPE);
		values.putNull(RawContacts.ACCOUNT_NAME);
		Uri rawContactUri = cr.insert(RawContacts.CONTENT_URI, values);
		long nRawID = ContentUris.parseId(rawContactUri);

		insertContactData(nRawID, szName, arPhoneNumber, arEmail, arHomepage, szAddress, szCompany, szPosition, szMemo);
		if(photo != null)
		{
			insertPhoto(nRawID, photo);
		}
		Log.d("GoogleContactDBCtrl", "add raw contact " + nRawID);
		return nRawID;
	}

	/**
	 * Replaces the contact's name, numbers, e-mails, homepages, address, company, position and
	 * memo with the given ones. With bPhoto the photo is replaced too (null removes it); without,
	 * the photo stays as it is.
	 */
	public void updateContactInOriginalContactDB(long nRawID,
												 String szName,
												 ArrayList<PhoneNumberData> arPhoneNumber,
												 ArrayList<String> arEmail,
												 ArrayList<String> arHomepage,
												 String szAddress,
												 String szCompany,
												 String szPosition,
												 String szMemo,
												 byte[] photo,
												 boolean bPhoto)
	{
		String szWhere = Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " IN (?,?,?,?,?,?,?)";
		cr.delete(Data.CONTENT_URI, szWhere, new String[]{String.valueOf(nRawID),
				StructuredName.CONTENT_ITEM_TYPE,
				Phone.CONTENT_ITEM_TYPE,
				Email.CONTENT_ITEM_TYPE,
				Website.CONTENT_ITEM_TYPE,
				StructuredPostal.CONTENT_ITEM_TYPE,
				Organization.CONTENT_ITEM_TYPE,
				Note.CONTENT_ITEM_TYPE});

		insertContactData(nRawID, szName, arPhoneNumber, arEmail, arHomepage, szAddress, szCompany, szPosition, szMemo);

		if(bPhoto)
		{
			cr.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
					new String[]{String.valueOf(nRawID), Photo.CONTENT_ITEM_TYPE});
			if(photo != null)
			{
				insertPhoto(nRawID, photo);
			}
		}
	}

	/**
	 * Never null. A raw contact that does not exist (or -1) gives empty values.
	 */
	public PERSON_DATA getContactData(long nRawID)
	{
		PERSON_DATA pd = new PERSON_DATA();
		readContactData(nRawID, pd);

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.createDatabase();
		readLocalData(dbmanager, nRawID, pd);
		dbmanager.close();
		return pd;
	}

	public COLUMN_DATA getColumnData(long nRawID)
	{
		COLUMN_DATA cd = new COLUMN_DATA();
		Cursor cur = null;
		try
		{
			cur = cr.query(Data.CONTENT_URI, new String[]{Data._ID},
					Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Photo.PHOTO + " IS NOT NULL",
					new String[]{String.valueOf(nRawID), Photo.CONTENT_ITEM_TYPE}, null);
			if(cur != null && cur.moveToFirst())
			{
				cd.nPhotoID = cur.getInt(0);
			}
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
		return cd;
	}

	/**
	 * The contact's photo, or null when it has none.
	 */
	public InputStream openContactPhotoInputStream(long nRawID)
	{
		byte[] photo = getPhoto(nRawID);
		if(photo == null)
			return null;
		return new ByteArrayInputStream(photo);
	}

	/**
	 * Deletes the raw contact. The first delete only marks it deleted for a sync adapter to pass
	 * on; unless bForSync, the second, as sync adapter, removes it for good.
	 */
	public void deleteRawContact(int nRawID, boolean bForSync)
	{
		Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, nRawID);
		cr.delete(uri, null, null);
		if(!bForSync)
		{
			Uri permanentDeletionUri = uri.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
			cr.delete(permanentDeletionUri, null, null);
		}
	}

	/**
	 * The callers have already found the same name and group for the two ids. They count as one
	 * person when merging them loses nothing: the values a contact holds only once (birthday, team,
	 * mini id, address, company, position, memo) do not differ where both have one.
	 */
	public boolean isContactDuplicated(DBManager dbmanager, int nDBID1, int nDBID2)
	{
		PERSON_DATA pd1 = new PERSON_DATA();
		PERSON_DATA pd2 = new PERSON_DATA();
		readContactData(nDBID1, pd1);
		readContactData(nDBID2, pd2);
		readLocalData(dbmanager, nDBID1, pd1);
		readLocalData(dbmanager, nDBID2, pd2);

		if(pd1.nBirthYear > 0 && pd2.nBirthYear > 0)
		{
			if(pd1.nBirthYear != pd2.nBirthYear || pd1.nBirthMonth != pd2.nBirthMonth
					|| pd1.nBirthDay != pd2.nBirthDay || !pd1.szBirthCalendar.equals(pd2.szBirthCalendar))
				return false;
		}
		if(isDifferent(pd1.szTeam, pd2.szTeam) || isDifferent(pd1.szMiniID, pd2.szMiniID)
				|| isDifferent(pd1.szAddress, pd2.szAddress) || isDifferent(pd1.szCompany, pd2.szCompany)
				|| isDifferent(pd1.szPosition, pd2.szPosition) || isDifferent(pd1.szMeno, pd2.szMeno))
			return false;
		return true;
	}

	/**
	 * arDBID is one run of duplicates, first row first. Numbers, e-mails and homepages of the
	 * others are added to the first where it lacks them, and so are the values it has not got
	 * (birthday, team, mini id, address, company, position, memo, photo). The others are then
	 * removed from the phone's contacts and from mainTable.
	 */
	public void margeContacts(ArrayList<DBManager.MyInt> arDBID)
	{
		if(arDBID.size() < 2)
			return;

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.createDatabase();

		long nFirstID = arDBID.get(0).nDBID;
		PERSON_DATA pd = new PERSON_DATA();
		readContactData(nFirstID, pd);
		readLocalData(dbmanager, nFirstID, pd);
		byte[] photo = getPhoto(nFirstID);
		boolean bPhoto = false;

		for(int i=1; i<arDBID.size(); i++)
		{
			long nID = arDBID.get(i).nDBID;
			PERSON_DATA other = new PERSON_DATA();
			readContactData(nID, other);
			readLocalData(dbmanager, nID, other);

			for(int j=0; j<other.arPhoneNumber.size(); j++)
			{
				if(!hasNumber(pd, other.arPhoneNumber.get(j).szNumber))
					pd.arPhoneNumber.add(other.arPhoneNumber.get(j));
			}
			for(int j=0; j<other.arEmail.size(); j++)
			{
				if(!pd.arEmail.contains(other.arEmail.get(j)))
					pd.arEmail.add(other.arEmail.get(j));
			}
			for(int j=0; j<other.arHomepage.size(); j++)
			{
				if(!pd.arHomepage.contains(other.arHomepage.get(j)))
					pd.arHomepage.add(other.arHomepage.get(j));
			}
			if(isBlank(pd.szAddress))	pd.szAddress = other.szAddress;
			if(isBlank(pd.szCompany))	pd.szCompany = other.szCompany;
			if(isBlank(pd.szPosition))	pd.szPosition = other.szPosition;
			if(isBlank(pd.szMeno))		pd.szMeno = other.szMeno;
			if(isBlank(pd.szTeam))		pd.szTeam = other.szTeam;
			if(isBlank(pd.szMiniID))	pd.szMiniID = other.szMiniID;
			if(pd.nBirthYear <= 0 && other.nBirthYear > 0)
			{
				pd.nBirthYear = other.nBirthYear;
				pd.nBirthMonth = other.nBirthMonth;
				pd.nBirthDay = other.nBirthDay;
				pd.szBirthCalendar = other.szBirthCalendar;
			}
			if(photo == null)
			{
				photo = getPhoto(nID);
				if(photo != null)
					bPhoto = true;
			}
		}

		updateContactInOriginalContactDB(nFirstID, pd.szName, pd.arPhoneNumber, pd.arEmail, pd.arHomepage,
				pd.szAddress, pd.szCompany, pd.szPosition, pd.szMeno, photo, bPhoto);
		saveLocalData(dbmanager, nFirstID, pd, pd.szMiniID);

		for(int i=1; i<arDBID.size(); i++)
		{
			long nID = arDBID.get(i).nDBID;
			deleteRawContact((int)nID, false);
			dbmanager.deleteContactByDBID(nID);
			Log.d("GoogleContactDBCtrl", "marge " + nID + " into " + nFirstID);
		}
		dbmanager.close();
	}

	/**
	 * Every contact on the phone, for the upload. Posts getDB_init (the total) and then getDB
	 * (1-based) for each contact read.
	 */
	public ArrayList<PERSON_DATA> getFullContactData(Handler mhandler)
	{
		ArrayList<PERSON_DATA> arPerson = new ArrayList<PERSON_DATA>();
		ArrayList<Long> arRawID = new ArrayList<Long>();
		Cursor cur = null;
		try
		{
			cur = cr.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
					RawContacts.DELETED + "=?", new String[]{"0"}, RawContacts._ID);
			if(cur != null && cur.moveToFirst())
			{
				do
				{
					arRawID.add(cur.getLong(0));
				} while(cur.moveToNext());
			}
		}
		finally
		{
			if(cur != null)
				cur.close();
		}

		sendMessage(mhandler, "getDB_init", arRawID.size());

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.createDatabase();
		for(int i=0; i<arRawID.size(); i++)
		{
			PERSON_DATA pd = new PERSON_DATA();
			readContactData(arRawID.get(i), pd);
			readLocalData(dbmanager, arRawID.get(i), pd);
			arPerson.add(pd);

			sendMessage(mhandler, "getDB", i + 1);
		}
		dbmanager.close();
		return arPerson;
	}

	/**
	 * Replaces the file's contents with the time written as a decimal string, as Address_Book and
	 * Contact_Update_Dlg do.
	 */
	public void saveAndroidContactLastModifiedTime(long nLastModifiedTime)
	{
		try {
			//안드로이드 주소록 업데이트를 위한 이전 안드로이드 주소록 last modified time 저장
			String szSaveModifiedTimeFilePath = "/data/data/skt.contact/savedata.txt";

			File f = new File(szSaveModifiedTimeFilePath);
			f.delete();

			FileWriter fw = new FileWriter(szSaveModifiedTimeFilePath);
			String szTemp = String.format("%d", nLastModifiedTime); //마지막 업데이트 시간을 저장함
			fw.write(szTemp);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cyworld friends: one entry per name, -1 when no contact matches, else that contact's id.
	 */
	public long[] find_OverlapDB_cy(ArrayList<String> arName,
									ArrayList<String> arHomePhone,
									ArrayList<String> arMobilePhone,
									ArrayList<String> arOfficePhone,
									ArrayList<String> arEmail,
									ArrayList<String> arHomepage,
									Handler handler)
	{
		return find_OverlapDB(arName, arHomepage, handler);
	}

	/**
	 * NateOn buddies: one entry per name, -1 when no contact matches, else that contact's id.
	 */
	public long[] find_OverlapDB_nate(ArrayList<String> arName,
									  ArrayList<String> arHomePhone,
									  ArrayList<String> arMobilePhone,
									  ArrayList<String> arOfficePhone,
									  ArrayList<String> arEmail,
									  ArrayList<String> arHomepage,
									  Handler handler)
	{
		return find_OverlapDB(arName, arHomepage, handler);
	}

	/**
	 * A NateOn buddy as a new contact. szBirth is "YYYYMMDD" or " ", szBirthCd "1" solar or "2"
	 * lunar; szCyCmn is the mini id.
	 */
	public void add_DB(String szName, String szHomePhone, String szMobilePhone, String szOfficePhone,
					   String szEmail, String szCyCmn, String szBirth, String szBirthCd)
	{
		PERSON_DATA pd = new PERSON_DATA();
		pd.szName = szName;
		addNumber(pd, szMobilePhone, NUMBER_KIND.NUMBER_CELLPHONE);
		addNumber(pd, szHomePhone, NUMBER_KIND.NUMBER_LANDLINE);
		addNumber(pd, szOfficePhone, NUMBER_KIND.NUMBER_OFFICE);
		if(!isBlank(szEmail))
			pd.arEmail.add(szEmail);

		if(szBirth != null && szBirth.trim().length() == 8)
		{
			try
			{
				pd.nBirthYear = Integer.parseInt(szBirth.trim().substring(0, 4));
				pd.nBirthMonth = Integer.parseInt(szBirth.trim().substring(4, 6));
				pd.nBirthDay = Integer.parseInt(szBirth.trim().substring(6, 8));
				if("2".equals(szBirthCd))
					pd.szBirthCalendar = mContext.getString(R.string.lunar);
				else
					pd.szBirthCalendar = mContext.getString(R.string.solar);
			}
			catch(NumberFormatException e)
			{
				pd.nBirthYear = 0;
				pd.nBirthMonth = 0;
				pd.nBirthDay = 0;
			}
		}
		addNewContact(pd, szCyCmn);
	}

	/**
	 * A Cyworld friend as a new contact; szHomepage is the friend's mini id.
	 */
	public void add_DB_IlChon(String szName, String szHomePhone, String szMobilePhone, String szOfficePhone,
							  String szEmail, String szAddress, String szHomepage)
	{
		PERSON_DATA pd = new PERSON_DATA();
		pd.szName = szName;
		addNumber(pd, szMobilePhone, NUMBER_KIND.NUMBER_CELLPHONE);
		addNumber(pd, szHomePhone, NUMBER_KIND.NUMBER_LANDLINE);
		addNumber(pd, szOfficePhone, NUMBER_KIND.NUMBER_OFFICE);
		if(!isBlank(szEmail))
			pd.arEmail.add(szEmail);
		if(!isBlank(szAddress))
			pd.szAddress = szAddress;
		addNewContact(pd, szHomepage);
	}

	/**
	 * Writes a buddy or friend over the contact found by find_OverlapDB_*: the name, the address
	 * and the mini id (szHomepage) replace the contact's where given; numbers and the e-mail are
	 * added when the contact has not got them yet. Note the order: homepage before address.
	 */
	public void modify_OverlapDB(long nDBID, String szName, String szHomePhone, String szMobilePhone,
								 String szOfficePhone, String szEmail, String szHomepage, String szAddress)
	{
		PERSON_DATA pd = new PERSON_DATA();
		readContactData(nDBID, pd);
		if(!isBlank(szName))
			pd.szName = szName;
		addNumber(pd, szMobilePhone, NUMBER_KIND.NUMBER_CELLPHONE);
		addNumber(pd, szHomePhone, NUMBER_KIND.NUMBER_LANDLINE);
		addNumber(pd, szOfficePhone, NUMBER_KIND.NUMBER_OFFICE);
		if(!isBlank(szEmail) && !pd.arEmail.contains(szEmail))
			pd.arEmail.add(szEmail);
		if(!isBlank(szAddress))
			pd.szAddress = szAddress;

		updateContactInOriginalContactDB(nDBID, pd.szName, pd.arPhoneNumber, pd.arEmail, pd.arHomepage,
				pd.szAddress, pd.szCompany, pd.szPosition, pd.szMeno, null, false);

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.createDatabase();
		readLocalData(dbmanager, nDBID, pd);
		saveLocalData(dbmanager, nDBID, pd, isBlank(szHomepage) ? pd.szMiniID : szHomepage);
		dbmanager.close();
	}

	/*******************************************************
	 *
	 * private
	 *
	 *******************************************************/

	private long[] find_OverlapDB(ArrayList<String> arName, ArrayList<String> arMiniID, Handler handler)
	{
		int nSize = arName.size();
		long[] arID = new long[nSize];
		sendMessage(handler, "send_init", nSize);

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.createDatabase();
		// first by name
		dbmanager.makeCheckDBID(arID, arName);
		for(int i=0; i<nSize; i++)
		{
			// a contact left in mainTable after it went from the phone is no match
			if(arID[i] != -1 && !isRawContactExist(arID[i]))
				arID[i] = -1;
			// then by mini id, for a contact renamed since
			if(arID[i] == -1 && arMiniID != null && i < arMiniID.size() && !isBlank(arMiniID.get(i)))
			{
				Cursor c = dbmanager.selectDB(DBManager.DB_Column.MINIID, arMiniID.get(i));
				if(c != null)
				{
					if(c.moveToFirst() && isRawContactExist(c.getInt(1)))
						arID[i] = c.getInt(1);
					c.close();
				}
			}
			sendMessage(handler, "send", i + 1);
		}
		dbmanager.close();
		return arID;
	}

	/**
	 * The provider contact and its mainTable row for a new contact from NateOn or Cyworld.
	 */
	private void addNewContact(PERSON_DATA pd, String szMiniID)
	{
		long nRawID = AddContactIntoOriginalContactDB(pd.szName, pd.arPhoneNumber, pd.arEmail, null,
				pd.szAddress, null, null, null, null);

		DBManager dbmanager = new DBManager(mContext);
		dbmanager.createDatabase();
		String szNumber = "";
		String szEmail = "";
		if(pd.arPhoneNumber.size() > 0)
			szNumber = pd.arPhoneNumber.get(0).szNumber;
		if(pd.arEmail.size() > 0)
			szEmail = pd.arEmail.get(0);
		dbmanager.insertDB(nRawID, notNull(pd.szName), szNumber, szEmail, "", getColumnData(nRawID).getPhotoID(),
				pd.nBirthYear, pd.nBirthMonth, pd.nBirthDay, pd.szBirthCalendar, GroupItem.GROUP_NONE_ID, "", notNull(szMiniID));
		dbmanager.close();
	}

	/**
	 * Writes pd's mainTable values for nDBID, keeping the default number, e-mail and homepage while
	 * the contact still has them. A contact without a row gets one.
	 */
	private void saveLocalData(DBManager dbmanager, long nDBID, PERSON_DATA pd, String szMiniID)
	{
		DBManager.DBData db = dbmanager.getPersonData((int)nDBID);
		String szNumber = "";
		String szEmail = "";
		String szHompy = "";
		if(hasNumber(pd, db._number))
			szNumber = db._number;
		else if(pd.arPhoneNumber.size() > 0)
			szNumber = pd.arPhoneNumber.get(0).szNumber;
		if(db._email != null && pd.arEmail.contains(db._email))
			szEmail = db._email;
		else if(pd.arEmail.size() > 0)
			szEmail = pd.arEmail.get(0);
		if(db._hompy != null && pd.arHomepage.contains(db._hompy))
			szHompy = db._hompy;
		else if(pd.arHomepage.size() > 0)
			szHompy = pd.arHomepage.get(0);

		int nPhotoID = getColumnData(nDBID).getPhotoID();
		if(db._name != null)
		{
			dbmanager.updateDB(nDBID, notNull(pd.szName), szNumber, szEmail, szHompy, nPhotoID,
					pd.nBirthYear, pd.nBirthMonth, pd.nBirthDay, pd.szBirthCalendar, db._group, pd.szTeam, notNull(szMiniID));
		}
		else
		{
			dbmanager.insertDB(nDBID, notNull(pd.szName), szNumber, szEmail, szHompy, nPhotoID,
					pd.nBirthYear, pd.nBirthMonth, pd.nBirthDay, pd.szBirthCalendar, GroupItem.GROUP_NONE_ID, pd.szTeam, notNull(szMiniID));
		}
	}

	/**
	 * Fills pd from the phone's contacts: name, numbers, e-mails, homepages, address, company,
	 * position and memo.
	 */
	private void readContactData(long nRawID, PERSON_DATA pd)
	{
		pd.nDBID = (int)nRawID;
		Cursor cur = null;
		try
		{
			cur = cr.query(Data.CONTENT_URI,
					new String[]{Data.MIMETYPE,		// 0
								 Data.DATA1,		// 1
								 Data.DATA2,		// 2
								 Data.DATA4},		// 3
					Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(nRawID)}, Data._ID);
			if(cur == null || !cur.moveToFirst())
				return;
			boolean bName = false;
			do
			{
				String szMimetype = cur.getString(0);
				String szData1 = cur.getString(1);
				if(StructuredName.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					if(!bName && szData1 != null)
					{
						pd.szName = szData1;
						bName = true;
					}
				}
				else if(Phone.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					if(szData1 != null)
					{
						PhoneNumberData pnData = new PhoneNumberData();
						pnData.eKind = getNumberKind(cur.getInt(2));
						pnData.szNumber = szData1;
						pd.arPhoneNumber.add(pnData);
					}
				}
				else if(Email.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					if(szData1 != null)
						pd.arEmail.add(szData1);
				}
				else if(Website.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					if(szData1 != null)
						pd.arHomepage.add(szData1);
				}
				else if(StructuredPostal.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					pd.szAddress = notNull(szData1);
				}
				else if(Organization.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					pd.szCompany = notNull(szData1);
					pd.szPosition = notNull(cur.getString(3));
				}
				else if(Note.CONTENT_ITEM_TYPE.equals(szMimetype))
				{
					pd.szMeno = notNull(szData1);
				}
			} while(cur.moveToNext());
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
	}

	/**
	 * Fills pd's mainTable values: birthday, group, team and mini id. Without a row they stay
	 * empty and the group is none.
	 */
	private void readLocalData(DBManager dbmanager, long nDBID, PERSON_DATA pd)
	{
		DBManager.DBData db = dbmanager.getPersonData((int)nDBID);
		if(db._name == null)
			return;
		pd.nBirthYear = db._birthyear;
		pd.nBirthMonth = db._birthmonth;
		pd.nBirthDay = db._birthday;
		pd.szBirthCalendar = notNull(db._birthcalendar);
		pd.nGroupID = db._group;
		pd.szTeam = notNull(db._team);
		pd.szMiniID = notNull(db._miniid);
	}

	private void insertContactData(long nRawID,
								   String szName,
								   ArrayList<PhoneNumberData> arPhoneNumber,
								   ArrayList<String> arEmail,
								   ArrayList<String> arHomepage,
								   String szAddress,
								   String szCompany,
								   String szPosition,
								   String szMemo)
	{
		insertData(nRawID, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, szName, null, 0);
		if(arPhoneNumber != null)
		{
			for(int i=0; i<arPhoneNumber.size(); i++)
			{
				PhoneNumberData pnData = arPhoneNumber.get(i);
				if(pnData != null)
					insertData(nRawID, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, pnData.szNumber, Phone.TYPE, getPhoneType(pnData.eKind));
			}
		}
		if(arEmail != null)
		{
			for(int i=0; i<arEmail.size(); i++)
				insertData(nRawID, Email.CONTENT_ITEM_TYPE, Email.DATA, arEmail.get(i), Email.TYPE, Email.TYPE_HOME);
		}
		if(arHomepage != null)
		{
			for(int i=0; i<arHomepage.size(); i++)
				insertData(nRawID, Website.CONTENT_ITEM_TYPE, Website.URL, arHomepage.get(i), Website.TYPE, Website.TYPE_HOMEPAGE);
		}
		insertData(nRawID, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, szAddress, StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
		if(!isBlank(szCompany) || !isBlank(szPosition))
		{
			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, nRawID);
			values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
			if(!isBlank(szCompany))
				values.put(Organization.COMPANY, szCompany);
			if(!isBlank(szPosition))
				values.put(Organization.TITLE, szPosition);
			values.put(Organization.TYPE, Organization.TYPE_WORK);
			cr.insert(Data.CONTENT_URI, values);
		}
		insertData(nRawID, Note.CONTENT_ITEM_TYPE, Note.NOTE, szMemo, null, 0);
	}

	/** One data row of the contact; a blank value gets none. szTypeColumn null: the row has no type. */
	private void insertData(long nRawID, String szMimeType, String szColumn, String szValue, String szTypeColumn, int nType)
	{
		if(isBlank(szValue))
			return;
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, nRawID);
		values.put(Data.MIMETYPE, szMimeType);
		values.put(szColumn, szValue);
		if(szTypeColumn != null)
			values.put(szTypeColumn, nType);
		cr.insert(Data.CONTENT_URI, values);
	}

	private void insertPhoto(long nRawID, byte[] photo)
	{
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, nRawID);
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		values.put(Photo.IS_SUPER_PRIMARY, 1);
		values.put(Photo.PHOTO, photo);
		cr.insert(Data.CONTENT_URI, values);
	}

	private byte[] getPhoto(long nRawID)
	{
		byte[] photo = null;
		Cursor cur = null;
		try
		{
			cur = cr.query(Data.CONTENT_URI, new String[]{Photo.PHOTO},
					Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Photo.PHOTO + " IS NOT NULL",
					new String[]{String.valueOf(nRawID), Photo.CONTENT_ITEM_TYPE}, null);
			if(cur != null && cur.moveToFirst())
			{
				photo = cur.getBlob(0);
			}
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
		return photo;
	}

	private boolean isRawContactExist(long nRawID)
	{
		boolean bExist = false;
		Cursor cur = null;
		try
		{
			cur = cr.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
					RawContacts._ID + "=? AND " + RawContacts.DELETED + "=?", new String[]{String.valueOf(nRawID), "0"}, null);
			bExist = (cur != null && cur.moveToFirst());
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
		return bExist;
	}

	/**
	 * Phone TYPE for a NUMBER_KIND, the reverse of the mapping in Contact_Update_Dlg.
	 */
	private int getPhoneType(NUMBER_KIND eKind)
	{
		switch(eKind)
		{
			case NUMBER_CELLPHONE:	return Phone.TYPE_MOBILE;
			case NUMBER_LANDLINE:	return Phone.TYPE_HOME;
			case NUMBER_OFFICE:		return Phone.TYPE_WORK;
			case NUMBER_FAX_HOME:	return Phone.TYPE_FAX_HOME;
			case NUMBER_FAX_OFFICE:	return Phone.TYPE_FAX_WORK;
			case NUMBER_PAGER:		return Phone.TYPE_PAGER;
			default:				return Phone.TYPE_OTHER;
		}
	}

	/**
	 * NUMBER_KIND for a phone TYPE as Contact_Update_Dlg maps them; a type without a kind of its
	 * own counts as other.
	 */
	private NUMBER_KIND getNumberKind(int nType)
	{
		if(nType == Phone.TYPE_MOBILE)
			return NUMBER_KIND.NUMBER_CELLPHONE;
		else if(nType == Phone.TYPE_HOME)
			return NUMBER_KIND.NUMBER_LANDLINE;
		else if(nType == Phone.TYPE_WORK)
			return NUMBER_KIND.NUMBER_OFFICE;
		else if(nType == Phone.TYPE_FAX_HOME)
			return NUMBER_KIND.NUMBER_FAX_HOME;
		else if(nType == Phone.TYPE_FAX_WORK)
			return NUMBER_KIND.NUMBER_FAX_OFFICE;
		else if(nType == Phone.TYPE_PAGER)
			return NUMBER_KIND.NUMBER_PAGER;
		return NUMBER_KIND.NUMBER_OTHER;
	}

	private void addNumber(PERSON_DATA pd, String szNumber, NUMBER_KIND eKind)
	{
		if(isBlank(szNumber) || hasNumber(pd, szNumber))
			return;
		PhoneNumberData pnData = new PhoneNumberData();
		pnData.eKind = eKind;
		pnData.szNumber = szNumber;
		pd.arPhoneNumber.add(pnData);
	}

	private boolean hasNumber(PERSON_DATA pd, String szNumber)
	{
		if(szNumber == null)
			return false;
		for(int i=0; i<pd.arPhoneNumber.size(); i++)
		{
			if(szNumber.equals(pd.arPhoneNumber.get(i).szNumber))
				return true;
		}
		return false;
	}

	private void sendMessage(Handler handler, String szKey, int nValue)
	{
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(szKey, nValue);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	private boolean isDifferent(String sz1, String sz2)
	{
		return !isBlank(sz1) && !isBlank(sz2) && !sz1.trim().equals(sz2.trim());
	}

	private boolean isBlank(String sz)
	{
		return sz == null || sz.trim().length() == 0;
	}

	private String notNull(String sz)
	{
		return sz == null ? "" : sz;
	}
}
