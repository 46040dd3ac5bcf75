/*
 * Keeps a contact list in one SQLite table, mainTable, inside the file SKT_Contact.db, with one
 * row per contact keyed by the _dbid value that callers supply. Every method works through the
 * shared myDatabase handle, so loadDatabase or createDatabase must run before anything else, and
 * close ends its use. Column names come from the NateDBColumn instance, and each query lists its
 * columns in a fixed order whose positions the cursor reads depend on. Higher-level routines sync
 * the table against lists passed in, either keeping or replacing the stored default number, email
 * and homepage. They also walk rows sorted by name to find adjacent duplicates, which
 * GoogleContactDBCtrl then checks and merges.
 */
package skt.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Owns the handle to the contact database and every SQL statement run against mainTable; one
 * instance is tied to the Context given at construction.
 */
public class DBManager {
  /**
   * Null until loadDatabase or createDatabase opens the file; every other method dereferences it
   * without a check.
   */
  private SQLiteDatabase  myDatabase; 
  private Context            mainClass;
  /**
   * ORDER BY clause using Android's locale-aware LOCALIZED collation on _name; the duplicate
   * routines rely on it to place rows with the same name next to each other.
   */
  private String         SORT_ORDER = "_name COLLATE LOCALIZED ASC";
  /**
   * Non-static inner class instance, so its column strings are reachable only through a DBManager;
   * the schema and every query build their SQL from these strings.
   */
  NateDBColumn nateDBColumn = new NateDBColumn();
  /**
   * Selector for the two selectDB overloads; NONE matches no branch in either, so it yields an
   * array of nulls or a null cursor.
   */
  public enum DB_Column {
    NONE, ID, DBID, NAME, NUMBER, EMAIL, HOMPY, PICID, BIRTHDAY_YEAR, BIRTHDAY_MONTH, BIRTHDAY_DAY, BIRTHDAY_CALENDAR, GROUP, TEAM, MINIID
  }
  /**
   * Column names shared by CREATE TABLE, inserts, updates and queries; because the table is
   * created with "if not exists", changing a name here does not rename the column in a database
   * that already exists.
   */
  public class NateDBColumn
  {    
    public String ID         = "_id";
    public String DBID       = "_dbid";
    public String NAME       = "_name";
    public String NUMBER     = "_number";
    public String EMAIL      = "_email";
    public String HOMPY      = "_hompy";
    public String PICID      = "_picid";
    public String BIRTH_YEAR     = "_birthyear";
    public String BIRTH_MONTH     = "_birthmonth";
    /**
     * Holds the day-of-month part of the birthday, stored in the column named _birthday.
     */
    public String BIRTH_DAY     = "_birthday";
    public String BIRTH_CALENDAR     = "_birthcalendar";
    public String GROUP     = "_group";
    public String TEAM     = "_team";
    public String MINIID     = "_miniid";
    
  }
  
  /**
   * Only stores the context; no database is opened until loadDatabase or createDatabase is called.
   */
  public DBManager(Context context)
  { 
    mainClass = context; 
  }
  
  /**
   * Opens the file, creating it if absent, but does not create mainTable, so it suits a database
   * whose table already exists.
   */
  public void loadDatabase()
  {
    myDatabase = mainClass.openOrCreateDatabase("SKT_Contact.db", SQLiteDatabase.OPEN_READWRITE, null);
  }
  
  /**
   * Does nothing once myDatabase is set, so if loadDatabase ran first, the table is never created
   * here.
   */
  public void createDatabase()
  { 
    if(myDatabase == null)
    {   
      // Both open paths use the same file name and read-write mode, so loadDatabase and
      // createDatabase address the same database.
      myDatabase = mainClass.openOrCreateDatabase("SKT_Contact.db", SQLiteDatabase.OPEN_READWRITE, null);  
      // Any exception from CREATE TABLE is swallowed, leaving the handle open even if the table is
      // missing.
      try
      {   
        // Every column except _id is NOT NULL, so an insert with a null string value is rejected
        // by SQLite; _id is assigned by AUTOINCREMENT and is never set by this class.
        myDatabase.execSQL("create table if not exists mainTable" + 
                           " ( " + 
                           nateDBColumn.ID         + " integer primary key autoincrement, " +
                           nateDBColumn.DBID        + " integer not null, " +
                           nateDBColumn.NAME         + " text not null, " + 
                           nateDBColumn.NUMBER     + " text not null, " + 
                           nateDBColumn.EMAIL      + " text not null, " + 
                           nateDBColumn.HOMPY      + " text not null, " + 
                           nateDBColumn.PICID      + " integer not null, " +
                           nateDBColumn.BIRTH_YEAR      + " integer not null, " +
                           nateDBColumn.BIRTH_MONTH      + " integer not null, " +
                           nateDBColumn.BIRTH_DAY      + " integer not null, " +
                           nateDBColumn.BIRTH_CALENDAR      + " text not null, " +
                           nateDBColumn.GROUP      + " integer not null, " +
                           nateDBColumn.TEAM      + " text not null, " + 
                           nateDBColumn.MINIID      + " text not null" + ");");
      }
      catch(Exception e)
      { 
      }  
    }    
  }
  
  /**
   * Drops only the table; the file and the open handle stay, and createDatabase will not recreate
   * the table while myDatabase is non-null.
   */
  public void deleteDatabase()
  {    
    myDatabase.execSQL("DROP TABLE IF EXISTS mainTable");        
  }
  
  /**
   * Adds one row and returns the new _id narrowed to int, or -1 when SQLiteDatabase.insert fails;
   * nothing prevents a second row with the same _dbid.
   */
  public int insertDB(final long nDBID, 
                       final String szName, 
                       final String szNumber, 
                       final String szEmail, 
                       final String szHompy, 
                       final int nPictureID, 
                       final int nBirthYear,
                       final int nBirthMonth, 
                       final int nBirthDay, 
                       final String szCalendarType,
                       final int nGroupID, 
                       final String szTeam,
                       final String szMiniID)
  {
    String szNewNumber = szNumber;
    // A number that is exactly one space is stored as an empty string, e.g. " " becomes "" while "
    // " stays as it is; a null szNumber throws here before any write.
    if(szNumber.equals(" "))
    {
      szNewNumber = "";
    }
    ContentValues newValues = new ContentValues();
    newValues.put(nateDBColumn.DBID,     nDBID);
    newValues.put(nateDBColumn.NAME,     szName);
    newValues.put(nateDBColumn.NUMBER,   szNewNumber);
    newValues.put(nateDBColumn.EMAIL,    szEmail);
    newValues.put(nateDBColumn.HOMPY,    szHompy);
    newValues.put(nateDBColumn.PICID,    nPictureID);
    newValues.put(nateDBColumn.BIRTH_YEAR,    nBirthYear);
    newValues.put(nateDBColumn.BIRTH_MONTH,    nBirthMonth);
    newValues.put(nateDBColumn.BIRTH_DAY,    nBirthDay);
    newValues.put(nateDBColumn.BIRTH_CALENDAR,    szCalendarType);
    newValues.put(nateDBColumn.GROUP,    nGroupID);
    newValues.put(nateDBColumn.TEAM,    szTeam);
    newValues.put(nateDBColumn.MINIID,    szMiniID);
    
    // insert reports a long row id; the cast keeps only the low 32 bits, which matters only past
    // Integer.MAX_VALUE rows.
    return (int)myDatabase.insert("mainTable", null, newValues);   
  }
  
  /**
   * Overwrites every column except _id and _dbid on all rows whose _dbid equals nDBID and returns
   * how many rows changed, 0 when none match; the same single-space rule as insertDB applies to
   * the number.
   */
  public int updateDB(final long nDBID, 
                      final String szName, 
                      final String szNumber, 
                      final String szEmail, 
                      final String szHompy, 
                      final int nPictureID, 
                      final int nBirthYear,
                      final int nBirthMonth, 
                      final int nBirthDay, 
                      final String szCalendarType,
                      final int nGroupID, 
                      final String szTeam,
                      final String szMiniID)
  {  
    String szNewNumber = szNumber;
    if(szNumber.equals(" "))
    {
      szNewNumber = "";
    }

    ContentValues newValues = new ContentValues();    
    newValues.put(nateDBColumn.NAME,     szName);
    newValues.put(nateDBColumn.NUMBER,   szNewNumber);
    newValues.put(nateDBColumn.EMAIL,    szEmail);
    newValues.put(nateDBColumn.HOMPY,    szHompy);
    newValues.put(nateDBColumn.PICID,    nPictureID);
    newValues.put(nateDBColumn.BIRTH_YEAR,    nBirthYear);
    newValues.put(nateDBColumn.BIRTH_MONTH,    nBirthMonth);
    newValues.put(nateDBColumn.BIRTH_DAY,    nBirthDay);
    newValues.put(nateDBColumn.BIRTH_CALENDAR,    szCalendarType);
    newValues.put(nateDBColumn.GROUP,    nGroupID);
    newValues.put(nateDBColumn.TEAM,     szTeam);
    newValues.put(nateDBColumn.MINIID,    szMiniID);
    
    // The id is written into the WHERE text as a decimal literal, e.g. nDBID 42 gives "_dbid=42".
    return myDatabase.update("mainTable", newValues, nateDBColumn.DBID + "=" + String.format("%d", nDBID), null);
  }  
  
  /**
   * Returns one string per row holding the chosen column, in whatever order SQLite returns the
   * unfiltered table; an empty table gives a zero-length array.
   */
  public String[]    selectDB(DB_Column select_column)
  {
    Cursor allRows  = null;
    String[] szReturnDB = null;
    try
    {    
     allRows = 
      myDatabase.query("mainTable", 
                       new String[]{nateDBColumn.ID,               // 0 
                                    nateDBColumn.DBID,             // 1 
                                    nateDBColumn.NAME,             // 2
                                    nateDBColumn.NUMBER,           // 3
                                    nateDBColumn.EMAIL,            // 4
                                    nateDBColumn.HOMPY,            // 5
                                    nateDBColumn.PICID,            // 6
                                    nateDBColumn.BIRTH_YEAR,       // 7
                                    nateDBColumn.BIRTH_MONTH,      // 8
                                    nateDBColumn.BIRTH_DAY,        // 9
                                    nateDBColumn.BIRTH_CALENDAR,   // 10
                                    nateDBColumn.GROUP,            // 11
                                    nateDBColumn.TEAM,             // 12
                                    nateDBColumn.MINIID,           // 13
                                    }, null, null, null, null, null);

     // The array is sized from the row count before the walk, so cnt runs from 0 to count-1 and
     // never overflows it.
     szReturnDB = new String[allRows.getCount()];
    
     int cnt = 0;
     
     if (allRows.moveToFirst())  
     {
       do 
       {
         // Exactly one test matches for each column other than NONE; integer columns read with
         // getString, such as PICID or the birthday parts, come back as their decimal text, e.g. 7
         // becomes "7".
         if(select_column == DB_Column.ID)
           szReturnDB[cnt] = String.valueOf(allRows.getInt(0));
         if(select_column == DB_Column.DBID)
           szReturnDB[cnt] = String.valueOf(allRows.getInt(1));
         if(select_column == DB_Column.NAME)
           szReturnDB[cnt] = String.valueOf(allRows.getString(2));
         if(select_column == DB_Column.NUMBER)               
           szReturnDB[cnt] = String.valueOf(allRows.getString(3));      
         if(select_column == DB_Column.EMAIL)            
           szReturnDB[cnt] = String.valueOf(allRows.getString(4));        
         if(select_column == DB_Column.HOMPY)             
           szReturnDB[cnt] = String.valueOf(allRows.getString(5));        
         if(select_column == DB_Column.PICID)             
           szReturnDB[cnt] = String.valueOf(allRows.getString(6));     
         if(select_column == DB_Column.BIRTHDAY_YEAR)       
           szReturnDB[cnt] = String.valueOf(allRows.getString(7));   
         if(select_column == DB_Column.BIRTHDAY_MONTH)       
           szReturnDB[cnt] = String.valueOf(allRows.getString(8));    
         if(select_column == DB_Column.BIRTHDAY_DAY)                  
           szReturnDB[cnt] = String.valueOf(allRows.getString(9));    
         if(select_column == DB_Column.BIRTHDAY_CALENDAR)                  
           szReturnDB[cnt] = String.valueOf(allRows.getString(10));   
         if(select_column == DB_Column.GROUP)        
           szReturnDB[cnt] = String.valueOf(allRows.getInt(11));     
         if(select_column == DB_Column.TEAM)             
           szReturnDB[cnt] = String.valueOf(allRows.getString(12));   
         if(select_column == DB_Column.MINIID)             
           szReturnDB[cnt] = String.valueOf(allRows.getString(13));   
         cnt++;
       } while (allRows.moveToNext());
     }
    }

    finally
    {
      // No catch block here, so a failing query propagates to the caller, but the cursor is still
      // closed.
      if (allRows != null)
      {
        allRows.close();
      }
    }
    return szReturnDB;
  }

  /**
   * Returns an open cursor over rows whose chosen column equals inData, or null for NONE or on an
   * exception; the caller owns the cursor and must close it.
   */
  public Cursor selectDB(final DB_Column inColumn, final String inData)
  {    
    Cursor allRows = null;
    try
    {    
      // The ID branch selects every column; for a table built by createDatabase its column order
      // matches the 0–13 positions listed in the other branches.
      if(inColumn == DB_Column.ID)
      {
        allRows =  
          myDatabase.query("mainTable",   
          null,
          nateDBColumn.ID + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.DBID)
      {
        // inData is bound as text; SQLite applies the integer affinity of columns such as _dbid,
        // so "12" matches the stored 12.
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.DBID + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.NAME)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.NAME + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.NUMBER)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.NUMBER + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.EMAIL)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.EMAIL + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.HOMPY)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.HOMPY + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.PICID)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.PICID + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.BIRTHDAY_YEAR)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.BIRTH_YEAR + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.BIRTHDAY_MONTH)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.BIRTH_MONTH + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.BIRTHDAY_DAY)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.BIRTH_DAY + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.BIRTHDAY_CALENDAR)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.BIRTH_CALENDAR + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.GROUP)
      {
        // Only the GROUP branch sorts, by localized name, so rows for one group come back
        // alphabetically.
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.GROUP + "=?", new String[]{inData}, null, null, SORT_ORDER);
      }
      else if(inColumn == DB_Column.TEAM)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.TEAM + "=?", new String[]{inData}, null, null, null);
      }
      else if(inColumn == DB_Column.MINIID)
      {
        allRows =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.ID,                // 0 
                      nateDBColumn.DBID,               // 1 
                      nateDBColumn.NAME,               // 2
                      nateDBColumn.NUMBER,             // 3
                      nateDBColumn.EMAIL,              // 4
                      nateDBColumn.HOMPY,              // 5
                      nateDBColumn.PICID,              // 6
                      nateDBColumn.BIRTH_YEAR,         // 7
                      nateDBColumn.BIRTH_MONTH,        // 8
                      nateDBColumn.BIRTH_DAY,          // 9
                      nateDBColumn.BIRTH_CALENDAR,     // 10
                      nateDBColumn.GROUP,              // 11
                      nateDBColumn.TEAM,               // 12
                      nateDBColumn.MINIID},            // 13
          nateDBColumn.MINIID + "=?", new String[]{inData}, null, null, null);
      }      
    }    
    catch(Exception e)
    {
      // Errors are only logged, and the method then returns whatever allRows holds, normally null.
      Log.d("DB Error", e.getMessage());
    }
    return allRows;    
  }
  
  /**
   * Runs an ordered query over every row with _id above 0 and closes it at once; nothing is
   * returned and the stored rows are not reordered. inColumn goes into ORDER BY as raw SQL.
   */
  public void sortDB(String inColumn)  
  {    
     myDatabase.query("mainTable",   
     null, nateDBColumn.ID +" > 0",null, null, null,  inColumn).close();
  }
  
  /**
   * Removes every row whose _dbid equals the given text; the value is bound as an argument rather
   * than spliced into the SQL.
   */
  public void deleteDB(final String nDBID)
  {
    myDatabase.delete("mainTable", nateDBColumn.DBID + " = ?", new String[]{nDBID});
  }
  
  public void close()
  {    
    myDatabase.close();
  }
  
  /**
   * Counts rows by running a full-table query; the count is taken before the finally block closes
   * the cursor.
   */
  public int getCount()
  {    
    Cursor allRows = null;
    try
    {
      allRows = 
        myDatabase.query("mainTable", null, null, null, null, null, null);
      
      return  allRows.getCount();  
    }
    finally
    { 
      if (allRows != null)
      {
        allRows.close();
      }
    }
  }
  
  /**
   * Copies every row into a new DBData, in the table's natural order; _id is not copied, and an
   * empty table gives an empty list.
   */
  public ArrayList<DBData> getAllData()
  {    
    ArrayList<DBData> arDBData = new ArrayList<DBData>();
    Cursor allRows = null;
    try
    {
      allRows =  
        myDatabase.query("mainTable",
      
                        new String[]{nateDBColumn.ID,                 // 0 
                                     nateDBColumn.DBID,               // 1
                                     nateDBColumn.NAME ,              // 2
                                     nateDBColumn.NUMBER,             // 3
                                     nateDBColumn.EMAIL,              // 4
                                     nateDBColumn.HOMPY,              // 5
                                     nateDBColumn.PICID,              // 6
                                     nateDBColumn.BIRTH_YEAR,         // 7
                                     nateDBColumn.BIRTH_MONTH,        // 8
                                     nateDBColumn.BIRTH_DAY,          // 9
                                     nateDBColumn.BIRTH_CALENDAR,     // 10
                                     nateDBColumn.GROUP,              // 11
                                     nateDBColumn.TEAM,               // 12
                                     nateDBColumn.MINIID}, null, null, null, null, null);        
      DBData dbData;
      
      if (allRows.moveToFirst())  
      {
        do 
        {
          // A fresh object for each row, so no two list entries share state.
          dbData = new DBData();
          dbData._dbid          = allRows.getInt(1);
          dbData._name          = allRows.getString(2);
          dbData._number        = allRows.getString(3);
          dbData._email         = allRows.getString(4);
          dbData._hompy         = allRows.getString(5);
          dbData._picid         = allRows.getInt(6);
          dbData._birthyear     = allRows.getInt(7);
          dbData._birthmonth    = allRows.getInt(8);
          dbData._birthday      = allRows.getInt(9);
          dbData._birthcalendar = allRows.getString(10);
          dbData._group         = allRows.getInt(11);
          dbData._team          = allRows.getString(12);
          dbData._miniid        = allRows.getString(13);
          arDBData.add(dbData);
         } while (allRows.moveToNext());
       }
     }
    finally
    { 
      if (allRows != null)
      {
        allRows.close();
      }
    }
    
    
    return arDBData;  
  } 
  
  /**
   * Never returns null: when no row has this _dbid, the result holds default values (0 for ints,
   * null for strings); if several rows match, only the first is read.
   */
  public DBData getPersonData(int nDBID)
  {    
    Cursor allRows = null;    
    DBData dbData;
    try
    {
       allRows =  
            myDatabase.query("mainTable",
          
                            new String[]{nateDBColumn.ID,                 // 0 
                                         nateDBColumn.DBID,               // 1
                                         nateDBColumn.NAME ,              // 2
                                         nateDBColumn.NUMBER,             // 3
                                         nateDBColumn.EMAIL,              // 4
                                         nateDBColumn.HOMPY,              // 5
                                         nateDBColumn.PICID,              // 6
                                         nateDBColumn.BIRTH_YEAR,         // 7
                                         nateDBColumn.BIRTH_MONTH,        // 8
                                         nateDBColumn.BIRTH_DAY,          // 9
                                         nateDBColumn.BIRTH_CALENDAR,     // 10
                                         nateDBColumn.GROUP,              // 11
                                         nateDBColumn.TEAM,               // 12
                                         nateDBColumn.MINIID}, nateDBColumn.DBID + " = " + String.format("%d", nDBID), null, null, null, null);
      
      // Created before the match test so the no-match case still returns an object.
      dbData = new DBData();
      if(allRows.moveToFirst())  
      {
        dbData._dbid          = allRows.getInt(1);
        dbData._name          = allRows.getString(2);
        dbData._number        = allRows.getString(3);
        dbData._email         = allRows.getString(4);
        dbData._hompy         = allRows.getString(5);
        dbData._picid         = allRows.getInt(6);
        dbData._birthyear     = allRows.getInt(7);
        dbData._birthmonth    = allRows.getInt(8);
        dbData._birthday      = allRows.getInt(9);
        dbData._birthcalendar = allRows.getString(10);
        dbData._group         = allRows.getInt(11);
        dbData._team          = allRows.getString(12);
        dbData._miniid        = allRows.getString(13);
     
        allRows.close();
      }
     }
    finally
    { 
      if (allRows != null)
      {
        allRows.close();
      }
    }
     
    
    return dbData;  
  } 
     
  /**
   * Plain field holder that mirrors one row, minus _id; being non-static, it is created through a
   * DBManager instance.
   */
  public class DBData
  {
    public int    _dbid;
    public String _name;
    public String _number;
    public String _email;
    public String _hompy;
    public int    _picid;
    public int    _birthyear;
    public int    _birthmonth;
    public int    _birthday;
    public String _birthcalendar;
    public int    _group;
    public String _team;
    public String _miniid;
  }
  
  /**
   * Moves every contact whose _group equals group_id into group -1, the same group
   * updateContactInfo gives new rows; when the group is empty, nothing is written.
   */
  public void updateContactsToGroupNone(int group_id)
  {
      String group_id_string = new String(group_id+"");
      Cursor c = null;
      try {
          c = myDatabase.query("mainTable",
                  new String[]{
                          nateDBColumn.ID,                 // 0
                          nateDBColumn.DBID,               // 1
                          nateDBColumn.NAME ,              // 2
                          nateDBColumn.NUMBER,             // 3
                          nateDBColumn.EMAIL,              // 4
                          nateDBColumn.HOMPY,              // 5
                          nateDBColumn.PICID,              // 6
                          nateDBColumn.BIRTH_YEAR,         // 7
                          nateDBColumn.BIRTH_MONTH,        // 8
                          nateDBColumn.BIRTH_DAY,          // 9
                          nateDBColumn.BIRTH_CALENDAR,     // 10
                          nateDBColumn.GROUP,              // 11
                          nateDBColumn.TEAM,               // 12
                          nateDBColumn.MINIID}, nateDBColumn.GROUP+"="+group_id_string,
                        null, null, null, null);
          // Stored as the text "-1", which the integer affinity of the _group column turns back
          // into the integer -1.
          int group_none=-1;
          String group_none_id = new String(group_none+"");
          ContentValues values = new ContentValues();
          values.put(nateDBColumn.GROUP, group_none_id);
          if( c.moveToFirst() ){

              do{
                  // Each pass runs the same group-wide UPDATE; the first pass already moves every
                  // matching row, and later passes match nothing.
                  myDatabase.update("mainTable", values, nateDBColumn.GROUP+"="+group_id_string, null);
              }while( c.moveToNext() );
          }
      }
      finally {
          if (c != null)
              c.close();
      }
  }

  /**
   * Sets _group to new_id on every row whose _dbid equals contactID, provided at least one such
   * row exists.
   */
  public void updateContactGroupID(long contactID, int old_id, int new_id)
  {
      String contactID_string = new String(contactID + "");
      Cursor c = null;
      try {
          c = myDatabase.query("mainTable",
                  new String[]{
                          nateDBColumn.ID,                 // 0
                          nateDBColumn.DBID,               // 1
                          nateDBColumn.NAME ,              // 2
                          nateDBColumn.NUMBER,             // 3
                          nateDBColumn.EMAIL,              // 4
                          nateDBColumn.HOMPY,              // 5
                          nateDBColumn.PICID,              // 6
                          nateDBColumn.BIRTH_YEAR,         // 7
                          nateDBColumn.BIRTH_MONTH,        // 8
                          nateDBColumn.BIRTH_DAY,          // 9
                          nateDBColumn.BIRTH_CALENDAR,     // 10
                          nateDBColumn.GROUP,              // 11
                          nateDBColumn.TEAM,               // 12
                          nateDBColumn.MINIID}, nateDBColumn.DBID + "=" + contactID_string,
                        null, null, null, null);
          String new_id_string = new String(new_id+"");
          ContentValues values = new ContentValues();
          values.put(nateDBColumn.GROUP, new_id_string);
          if( c.moveToFirst() ){
              do{
                  // Filters on the same _dbid as the query, so every pass rewrites the same rows
                  // with the same value.
                  myDatabase.update("mainTable", values, nateDBColumn.DBID+"="+contactID, null);
              }while( c.moveToNext() );
          }
      }
      finally {
          if (c != null)
              c.close();
      }
  }

  /**
   * For each name in arName, writes into arID at the same index the _dbid of a row whose _name
   * matches exactly, or -1 if none does; arID must be at least as long as arName.
   */
  public void makeCheckDBID(long[] arID, ArrayList<String> arName)
  {
    Cursor allRows =  
      myDatabase.query("mainTable",
    
                      new String[]{nateDBColumn.ID,                 // 0 
                                   nateDBColumn.DBID,               // 1
                                   nateDBColumn.NAME},// 2
                                   null, null, null, null, null);
    int nSize = arName.size();
    for(int i=0; i<nSize; i++)
    {
      // Preset to -1 so names with no matching row are marked as absent.
      arID[i] = -1;
    }
    if (allRows.moveToFirst())  
    {
      do 
      {
        // Every name is checked against every row, so when several rows share a name, the last one
        // in cursor order wins, e.g. rows (5,"Kim"),(9,"Kim") leave 9.
        for(int i=0; i<nSize; i++)
        {
          if(arName.get(i).equals(allRows.getString(2)))
          {
            arID[i] = allRows.getInt(1);
          }
        }
       } while (allRows.moveToNext());
     }
    allRows.close();
  }
  
  /**
   * Same effect as deleteDB but takes a numeric id and returns the number of rows deleted.
   */
  public int deleteContactByDBID(long nDBID)
  {
    return myDatabase.delete("mainTable", nateDBColumn.DBID + " = " + String.format("%d", nDBID), null);
  }
  
  /**
   * Returns an open cursor over all rows sorted by localized name, with a different column layout
   * (0 _dbid, 1 _name, 6 _group, 7 _miniid); the duplicate routines and Clear read it by these
   * positions, and the caller must close it.
   */
  public Cursor getAllContactData()
  {
    Cursor cursor =  
          myDatabase.query("mainTable",   
          new String[]{nateDBColumn.DBID,      // 0
                      nateDBColumn.NAME,       // 1
                      nateDBColumn.NUMBER,     // 2
                      nateDBColumn.EMAIL,      // 3
                      nateDBColumn.HOMPY,      // 4
                      nateDBColumn.PICID,      // 5
                      nateDBColumn.GROUP,      // 6
                      nateDBColumn.MINIID      // 7
          }, null, null, null, null, SORT_ORDER);
    return cursor;
  }

  /**
   * Returns an open cursor over _dbid, _name and _number for every row, sorted by localized name;
   * the caller must close it.
   */
  public Cursor getContactsDataBySerching(String szSerch)
  {
    return myDatabase.query("mainTable",   
        new String[]{nateDBColumn.DBID,      // 0
                    nateDBColumn.NAME,       // 1
                    nateDBColumn.NUMBER,     // 2
        }, null, null, null, null, SORT_ORDER);   
  }

  /**
   * Creates or updates the row for contactID. For an existing row it keeps the stored number,
   * email and homepage when each still appears in the new list, otherwise takes the list's first
   * entry, or "" when the list is empty. With no row, it inserts one from the first entries and
   * default fields.
   */
  public void updateContactInfo(String contactID, String szName, 
                                ArrayList<Address_Add.PhoneNumberData> arNumber, 
                                ArrayList<String>          arEmail, 
                                ArrayList<String>          arHompy,
                                int nPictureId)
  {
    Cursor c = null;
    try{
      c = myDatabase.query("mainTable", 
                      new String[] { 
                              nateDBColumn.ID,                 // 0
                              nateDBColumn.DBID,               // 1
                              nateDBColumn.NAME ,              // 2
                              nateDBColumn.NUMBER,             // 3
                              nateDBColumn.EMAIL,              // 4
                              nateDBColumn.HOMPY,              // 5
                              nateDBColumn.PICID,              // 6
                               }, nateDBColumn.DBID + "=?", new String[]{contactID}, null, null, null);
    String szNumber = "";
    String szEmail  = "";
    String szHompy  = "";
    // A row with this _dbid exists, so only name, number, email, homepage and picture id are
    // rewritten; birthday, group, team and the last id column keep their stored values.
    if(c.getCount() > 0)
    {
        c.moveToFirst();
          int nSize = arNumber.size();
        boolean bExist = false;
        for(int i=0; i<nSize; i++)
        {
          // Example: stored "0101" with arNumber ["0109","0101"] keeps "0101"; with ["0109"] it
          // becomes "0109"; with an empty list it becomes "".
          if(arNumber.get(i).szNumber.equals(c.getString(3)))
          {
              szNumber = c.getString(3);
            bExist = true;
            break;
          }
        }
        if(!bExist)
        {
            // szNumber stays "" when the list is empty, so the stored number is cleared.
            if(nSize > 0)
                szNumber = arNumber.get(0).szNumber;
        }
          nSize = arEmail.size();
        bExist = false;
        for(int i=0; i<nSize; i++)
        {
          if(arEmail.get(i).equals(c.getString(4)))
          {
              szEmail = c.getString(4);
            bExist = true;
            break;
          }
        }
        if(!bExist)
        {
            if(nSize > 0)
                szEmail = arEmail.get(0);
        }
          nSize = arHompy.size();
          bExist = false;
          for(int i=0; i<nSize; i++)
          {
              if(arHompy.get(i).equals(c.getString(5)))
              {
                  szHompy = c.getString(5);
                  bExist = true;
                  break;
              }
          }
          if(!bExist)
          {
              if(nSize > 0)
                  szHompy = arHompy.get(0);
          }
          ContentValues values = new ContentValues();
          values.put(nateDBColumn.NAME    , szName);
          values.put(nateDBColumn.NUMBER    , szNumber);
          values.put(nateDBColumn.EMAIL    , szEmail);
          values.put(nateDBColumn.HOMPY    , szHompy);
          values.put(nateDBColumn.PICID    , nPictureId);

         // A failed update is only logged; callers get no signal.
         if(myDatabase.update("mainTable", values, nateDBColumn.DBID+"=?", new String[]{contactID}) <= 0)
         {
              Log.d("jsptest", "update failed");
         }
    }
    else
    {
        // New contact: each field falls back to "" when its list is empty, satisfying the NOT NULL
        // columns.
        if(arNumber.size() > 0)
            szNumber = arNumber.get(0).szNumber;
        if(arEmail.size() > 0)
            szEmail = arEmail.get(0);
        if(arHompy.size() > 0)
            szHompy = arHompy.get(0);
        // Integer.decode accepts decimal, 0x-prefixed hex and 0-prefixed octal, so "010" becomes
        // 8; non-numeric text throws NumberFormatException. Birthday parts default to 0, the
        // calendar, team and last id to "", and the group to -1.
        insertDB(Integer.decode(contactID), szName, szNumber, szEmail, szHompy, nPictureId, 0, 0, 0, "", -1, "", "");
    }
    }
    finally {
        if (c != null)
            c.close();
    }
  }

  /**
   * Deletes every row whose _dbid is not among the first nSize entries of updatedList, so the
   * table ends up holding only ids in that list; nSize 0 deletes every row.
   */
  public void deleteDeletedContactInAndroidContact(int nSize, int[] updatedList)
  {
    Cursor allRows = null;
    try{
      allRows = 
        myDatabase.query("mainTable",
    
                        new String[]{nateDBColumn.ID,            // 0 
                                     nateDBColumn.DBID,          // 1
                                     nateDBColumn.NAME ,         // 2
                                     nateDBColumn.NUMBER},       // 3
                        null, null, null, null, null);
      if (allRows.moveToFirst())
      {
        do
        {
          boolean bDelete = true;
          // Linear scan for each row, so the cost is rows times nSize.
          for(int i=0; i<nSize; i++)
          {
            if(updatedList[i] == allRows.getInt(1))
            {
              bDelete = false;
              break;
            }
          }
    
          if(bDelete)
          {
              // deleteDB removes every row carrying this _dbid, not just the current one.
              deleteDB(String.format("%d", allRows.getInt(1)));
              Log.d("jsptest", String.format("%d delete", allRows.getInt(1)));
          }
           
         } while (allRows.moveToNext());
       }
    }
    finally {
        if (allRows != null)
            allRows.close();
    }
  }

  /**
   * Mutable wrapper for one contact id; margeDuplicateAddress fills a list of these for
   * margeContacts.
   */
  static public class MyInt
  {
    public long nDBID = 0;
    public MyInt(long nDefault)
    {
      nDBID = nDefault;
    }
  }

  /**
   * Replaces _number on the rows for szdbid only when such a row exists; it does not insert, and
   * it does not apply insertDB's single-space rule.
   */
  public void setDefaultNumber(String szNumber, String szdbid)
  {
      Cursor c = null;
      try {
          c = myDatabase.query("mainTable",
                  new String[]{
                          nateDBColumn.ID,
                          nateDBColumn.DBID,
                          nateDBColumn.NUMBER},
                  nateDBColumn.DBID + "=?", new String[]{szdbid}, null, null, null);
          // The query exists only to check that a row is present before updating.
          if (c.getCount() > 0) {
              ContentValues values = new ContentValues();
              values.put(nateDBColumn.NUMBER, szNumber);
              if (myDatabase.update("mainTable", values, nateDBColumn.DBID + "=?", new String[]{szdbid}) <= 0) {
                  Log.d("jsptest", "update failed");
              }
          }
      }
      finally {
          if (c != null)
              c.close();
      }
  }

  /**
   * Same pattern as setDefaultNumber, but for the _email column.
   */
  public void setDefaultEmail(String szEmail, String szdbid)
  {
      Cursor c = null;
      try{
              c = myDatabase.query("mainTable",
                              new String[] {
                                      nateDBColumn.ID,                 // 0
                                      nateDBColumn.DBID,               // 1
                                      nateDBColumn.EMAIL,              // 2
              }, nateDBColumn.DBID + "=?", new String[]{szdbid}, null, null, null);
          if(c.getCount() > 0)
          {
              ContentValues values = new ContentValues();
              values.put(nateDBColumn.EMAIL    , szEmail);
              if(myDatabase.update("mainTable", values, nateDBColumn.DBID+"=?", new String[]{szdbid}) <= 0)
              {
                  Log.d("jsptest", "update failed");
              }
          }
      }
      finally {
          if (c != null)
              c.close();
      }
  }

    /**
     * Same pattern as setDefaultNumber, but for the _hompy column.
     */
    public void setDefaultHompy(String szHompy, String szdbid)
    {
        Cursor c = null;
        try{
                c = myDatabase.query("mainTable",
                                new String[] {
                                        nateDBColumn.ID,                 // 0
                                        nateDBColumn.DBID,               // 1
                                        nateDBColumn.HOMPY,              // 2
                }, nateDBColumn.DBID + "=?", new String[]{szdbid}, null, null, null);
            if(c.getCount() > 0)
            {
                ContentValues values = new ContentValues();
                values.put(nateDBColumn.HOMPY    , szHompy);
                if(myDatabase.update("mainTable", values, nateDBColumn.DBID+"=?", new String[]{szdbid}) <= 0)
                {
                    Log.d("jsptest", "update failed");
                }
            }
        }
        finally {
            if (c != null)
                c.close();
        }
    }

  /**
   * Counts runs of duplicate contacts. Walking rows sorted by name, it compares each row with the
   * previous one; any run of consecutive rows with equal name and group that contains a pair
   * accepted by isContactDuplicated adds exactly 1. Only adjacent rows are compared, so same-name
   * rows split by a row from another group are not paired.
   */
  public int getDuplicateAddressCount()
  {
    int nRet = 0;
      Cursor cur = null;
      try {
          cur = getAllContactData();
          // Empty table: returns 0, and the finally block still closes the cursor.
          if (!cur.moveToFirst())
              return nRet;
          // Holds the previous row's values; they start empty and -1 before the first row.
          String szNameTemp = "";
          int nDBIDTemp = 0;
          int nGroupIDTemp = -1;
          int nCount = 0;
          GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mainClass);

          do {
              // Positions follow getAllContactData's projection: 1 is the name, 0 the _dbid, 6 the
              // group.
              String szName = cur.getString(1);
              int nDBID = cur.getInt(0);
              int nGroupID = cur.getInt(6);
              if (szNameTemp.equals(szName) && nGroupID == nGroupIDTemp) {
                  if (contactCtrl.isContactDuplicated(DBManager.this, nDBIDTemp, nDBID)) {
                      // nRet gains one for each accepted pair; nCount tracks pairs in the current
                      // run so the excess can be removed when the run ends.
                      nRet++;
                      nCount++;
                  }
              } else {
                  // Collapses a run to one: e.g. three matching rows give nCount 2, so nRet goes
                  // up 2, then down 2, then up 1, a net gain of 1; a run with a single pair
                  // already added exactly 1.
                  if (nCount > 1) {
                      nRet -= nCount;
                      nRet++;
                  }
                  // Resets only when name or group changes, so a non-matching pair inside a
                  // same-name run does not end the run.
                  nCount = 0;
              }
              szNameTemp = szName;
              nDBIDTemp = nDBID;
              nGroupIDTemp = nGroupID;
          } while (cur.moveToNext());
          // Settles the final run, which no later row would close.
          if (nCount > 1) {
              nRet -= nCount;
              nRet++;
          }
      }
      finally {
          if (cur != null)
              cur.close();
      }
    return nRet;
  }

  /**
   * Walks the same name-sorted rows as getDuplicateAddressCount, gathers the ids of each run of
   * duplicates, and hands each run to margeContacts once the run ends.
   */
  public void margeDuplicateAddress()
  {
      Cursor cur = null;
      try{
    cur = getAllContactData();
    // Reused for every run and cleared after each merge call.
    ArrayList<MyInt> arDBID = new ArrayList<MyInt>();
    if(!cur.moveToFirst())
      return;
    String szNameTemp = "";
    int    nDBIDTemp = 0;
    int    nGroupIDTemp = -1;
    int    nCount  = 0;
    GoogleContactDBCtrl contactCtrl = new GoogleContactDBCtrl(mainClass);

    do
    {
          String szName    = cur.getString(1);
          int    nDBID     = cur.getInt(0);
          int    nGroupID  = cur.getInt(6);
      if(szNameTemp.equals(szName) && nGroupID == nGroupIDTemp)
      {
        if(contactCtrl.isContactDuplicated(DBManager.this, nDBIDTemp, nDBID))
        {
          // The first accepted pair of a run also records the previous row's id, so e.g. ids 1,2,3
          // that all match give [1,2,3].
          if(nCount == 0)
          {
            arDBID.add(new MyInt(nDBIDTemp));
          }
          arDBID.add(new MyInt(nDBID));
          nCount++;
        }
      }
      else
      {
        // A run with at least one accepted pair ends here and is merged before the next name
        // starts.
        if(nCount > 0)
        {
          contactCtrl.margeContacts(arDBID);
          arDBID.clear();
        }
        nCount = 0;
      }
      szNameTemp = szName;
      nDBIDTemp = nDBID;
      nGroupIDTemp = nGroupID;
    }while(cur.moveToNext());

    // Merges the final run, which no later row would close.
    if(arDBID.size() > 0)
    {
      contactCtrl.margeContacts(arDBID);
      arDBID.clear();
    }
      }
      finally {
          if (cur != null)
              cur.close();
      }
  }


    /**
     * Deletes every row, one _dbid at a time, while leaving the table in place.
     */
    public void Clear()
    {
        Cursor cur = null;
        try{
            cur = getAllContactData();
            if(cur.getCount() > 0 && cur.moveToFirst())
            {
                do
                {
                    // Position 0 in getAllContactData's layout is _dbid, not _id, which is what
                    // deleteDB matches on.
                    deleteDB(String.format("%d", cur.getInt(0)));
                }while(cur.moveToNext());
            }
        }
        finally {
            if (cur != null)
                cur.close();
        }
    }
}
