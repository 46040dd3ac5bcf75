/*
 * Keeps a list of favorite contacts in one SQLite table, mainTable, inside the app-private
 * database Favorites.db, and converts its rows to and from Favorites_Data objects. Each method
 * opens its own database handle through the stored Context, and nearly all of them first create
 * the table if it is missing. Each method also closes its handle before returning, so no
 * connection is shared between calls and the calls need no set order. Rows are addressed three
 * ways: by _id, by the _num text, or by a position counted in query order. The two move methods
 * reorder the list by swapping row contents between neighbouring _id values. Most failures are
 * caught and logged, so callers usually get an empty, zero or unchanged result instead of an
 * exception.
 */
package skt.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * The column order in the create statements (_id, _num, _pid, _name, _phone, _email, _hompi) is
 * what the index-based cursor reads in the select and move methods rely on. A column added or
 * reordered there must be matched at every getInt and getString index.
 */
public class FavoritesManager
{
  /*******************************************************
	 * 
	 * Member Field(Variant)
	 * 
	 *******************************************************/
  // Main Class
  private Context mainClass;

  /*******************************************************
	 * 
	 * Constructor
	 * 
	 *******************************************************/
  public FavoritesManager(Context mainClass)
  {
    // The Context is kept only to open Favorites.db. Mode 0 is private mode, so the file is
    // visible to this app alone.
    this.mainClass = mainClass;
  }

  /**
   * Empties the favorites by dropping mainTable and creating it again with the same columns. The
   * Favorites.db file itself stays in place.
   */
  public void deleteDatabase()
  {
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);
      myDatabase.execSQL("DROP TABLE IF EXISTS " + "mainTable");
      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text, _hompi text);");

      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
    }
  }

  // /////////////////////////////////////////////////////////////////
  // Database 에 데이터 삽입
  // ////////////////////////////////////////////////////////////////
  public void insertListDB(ArrayList<Favorites_Data> insertDB_Data)
  {
    // Inserts each element in list order as its own row, with _id chosen by AUTOINCREMENT. There
    // is no transaction, so if an exception stops the loop, the rows already inserted stay in the
    // table. An empty list only makes sure the table exists.
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text,_name text, _phone text, _email text,  _hompi text);");

      ContentValues newValues = new ContentValues();
      for (int i = 0; i < insertDB_Data.size(); i++)
      {
        newValues.put("_num", insertDB_Data.get(i).getNum());
        newValues.put("_pid", insertDB_Data.get(i).getPid());
        newValues.put("_name", insertDB_Data.get(i).getName());
        newValues.put("_phone", insertDB_Data.get(i).getPhone());
        newValues.put("_email", insertDB_Data.get(i).getEmail());
        newValues.put("_hompi", insertDB_Data.get(i).getHomepi());

        // insert reports a rejected row by returning -1 rather than throwing, and that result is
        // not checked here.
        myDatabase.insert("mainTable", null, newValues);
        // The one ContentValues object is reused for every element, so clearing it makes each
        // insert start from an empty set of values.
        newValues.clear();
      }
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
    }
  }

  /**
   * Does the same insert as one element of insertListDB, taking the six column values directly. A
   * null argument is stored as SQL NULL.
   */
  public void insertDB(String num, String pid, String name, String phone, String email, String hompi)
  {
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text,_name text, _phone text, _email text,  _hompi text);");

      ContentValues newValues = new ContentValues();
      newValues.put("_num", num);
      newValues.put("_pid", pid);
      newValues.put("_name", name);
      newValues.put("_phone", phone);
      newValues.put("_email", email);
      newValues.put("_hompi", hompi);

      myDatabase.insert("mainTable", null, newValues);

      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
    }
  }

  // /////////////////////////////////////////////////////////////////
  // 지정된 테이블의 데이터를 멤버데이터에 삽입
  // ////////////////////////////////////////////////////////////////
  public ArrayList<Favorites_Data> selectDB_Data()
  {
    // Returns every row ordered by _id, which is the order the move methods change. If an
    // exception occurs partway, the rows read so far are still returned, so a partial list is
    // possible.
    ArrayList<Favorites_Data> selectList = new ArrayList<Favorites_Data>();
    Cursor allRows = null;
    SQLiteDatabase myDatabase = null;
    try
    {
      myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

      allRows = myDatabase.query("mainTable", null, null, null, null, null, "_id");

      if (allRows.moveToFirst())
      {
        do
        {
          // Columns are read by index 0 to 6 in table order, because a query with null columns
          // returns all of them as created. Favorites_Data is an inner class, so each object is
          // created bound to this manager.
          selectList.add(new Favorites_Data(allRows.getInt(0), allRows.getString(1), allRows.getString(2), allRows.getString(3), allRows.getString(4), allRows
              .getString(5), allRows.getString(6)));
        } while (allRows.moveToNext());
      }
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
      if (myDatabase != null)
      {
        myDatabase.close();
      }
    }
    finally
    {
      if (allRows != null)
      {
        allRows.close();
      }
    }
    return selectList;
  }

  /**
   * Returns the _id of the row at 1-based position num in the unordered query result. For example,
   * with rows whose _id values are 3, 7 and 9, num 2 gives 7. A num below 1 or above the row count
   * leaves 0, which no AUTOINCREMENT row uses.
   */
  public int selectDB_ID(int num)
  {
    String TAG = "DB Error";
    int nRet = 0;
    Cursor allRows = null;
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

      allRows = myDatabase.query("mainTable", null, null, null, null, null, null);

      // Counting starts at 1 here but at 0 in selectDB_Num and in the move methods, so the same
      // num picks different rows across them.
      int cnt = 1;
      if (allRows.moveToFirst())
      {
        do
        {
          if (cnt == num)
          {
            nRet = allRows.getInt(0);
            break;
          }
          cnt++;
        } while (allRows.moveToNext());
      }
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
    }
    finally
    {
      if (allRows != null)
      {
        allRows.close();
      }
    }
    // The database opened in this method is closed before the try block ends.
    return nRet;
  }

  /**
   * Returns the _num of the row at 0-based position num in query order; for example, num 2 gives
   * the third row. An out-of-range num or a failure returns the empty string.
   */
  public String selectDB_Num(int num)
  {
    String TAG = "DB Error";
    String nRet = "";
    Cursor allRows = null;
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

      allRows = myDatabase.query("mainTable", null, null, null, null, null, null, null);

      int cnt = 0;
      if (allRows.moveToFirst())
      {
        do
        {
          if (cnt == num)
          {
            nRet = allRows.getString(1);
            break;
          }
          cnt++;
        } while (allRows.moveToNext());
      }
      allRows.close();
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
    }
    finally
    {
      if (allRows != null)
      {
        allRows.close();
      }
    }
    return nRet;
  }

  // /////////////////////////////////////////////////////////////////
  // DataBse update ( 순서 변경되었을 때 인덱스 변경 )
  // ////////////////////////////////////////////////////////////////
  public void edit_db_DownID(int num)
  {
    // Moves the row at 0-based position num one place later by swapping every column except _id
    // with the next row. Each _id keeps its place but now carries the other contact's data. For
    // example, positions 1 and 2 with _id 5 and 8 trade contents, so a list read by _id shows
    // those two contacts in reversed order.
    int id_temp = 0;
    String num_temp = "";
    String pid_temp = "";
    String name_temp = "";
    String phone_temp = "";
    String email_temp = "";
    String hompi_temp = "";

    // This second set holds the row after position num; an _id still at 0 marks a row that was not
    // found.
    int id_temp2 = 0;
    String num_temp2 = "";
    String pid_temp2 = "";
    String name_temp2 = "";
    String phone_temp2 = "";
    String email_temp2 = "";
    String hompi_temp2 = "";

    Cursor allRows = null;

    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");
      allRows = myDatabase.query("mainTable", null, null, null, null, null, null, null);

      // Positions are counted from 0 in the order the query returns rows, which has no ORDER BY.
      // If num is the last position, id_temp2 stays 0 and no row is changed.
      int cnt = 0;
      if (allRows.moveToFirst())
      {
        do
        {
          if (cnt == num)
          {
            id_temp = allRows.getInt(0);
            num_temp = allRows.getString(1);
            pid_temp = allRows.getString(2);
            name_temp = allRows.getString(3);
            phone_temp = allRows.getString(4);
            email_temp = allRows.getString(5);
            hompi_temp = allRows.getString(6);
          }
          if (cnt == num + 1)
          {
            id_temp2 = allRows.getInt(0);
            num_temp2 = allRows.getString(1);
            pid_temp2 = allRows.getString(2);
            name_temp2 = allRows.getString(3);
            phone_temp2 = allRows.getString(4);
            email_temp2 = allRows.getString(5);
            hompi_temp2 = allRows.getString(6);
            break;
          }
          cnt++;
        } while (allRows.moveToNext());
      }
      allRows.close();
      // An _id of 0 means that position was never reached, since AUTOINCREMENT ids start at 1.
      // This covers a num past the end, a negative num and an empty table, and in each case the
      // table is left unchanged.
      if (id_temp == 0 || id_temp2 == 0)
      {
        myDatabase.close();
        return;
      }

      ContentValues args = new ContentValues();

      args.put("_num", num_temp);
      args.put("_pid", pid_temp);
      args.put("_name", name_temp);
      args.put("_phone", phone_temp);
      args.put("_email", email_temp);
      args.put("_hompi", hompi_temp);
      // Both value sets were read before either update, so the second write does not see the first
      // one's result. The two updates run without a transaction, so if the second throws, the
      // first has already been written.
      myDatabase.update("mainTable", args, "_id" + "=" + id_temp2, null);
      args.clear();

      args.put("_num", num_temp2);
      args.put("_pid", pid_temp2);
      args.put("_name", name_temp2);
      args.put("_phone", phone_temp2);
      args.put("_email", email_temp2);
      args.put("_hompi", hompi_temp2);
      myDatabase.update("mainTable", args, "_id" + "=" + id_temp, null);
      args.clear();

      myDatabase.close();

    }
    catch (Exception e)
    {
      Log.d("DB Error", e.getMessage());
    }
    finally
    {
      if (allRows != null)
      {
        allRows.close();
      }
    }
  }

  // /////////////////////////////////////////////////////////////////
  // DataBse update ( 순서 변경되었을 때 인덱스 변경 )
  // ////////////////////////////////////////////////////////////////
  public void edit_db_UpID(int num)
  {
    // Swaps the row at 0-based position num with the one before it, moving that contact one place
    // earlier. With num 0 there is no earlier row, so id_temp2 stays 0 and nothing changes.
    int id_temp = 0;
    String num_temp = "";
    String pid_temp = "";
    String name_temp = "";
    String phone_temp = "";
    String email_temp = "";
    String hompi_temp = "";

    int id_temp2 = 0;
    String num_temp2 = "";
    String pid_temp2 = "";
    String name_temp2 = "";
    String phone_temp2 = "";
    String email_temp2 = "";
    String hompi_temp2 = "";

    Cursor allRows = null;
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);
      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

      allRows = myDatabase.query("mainTable", null, null, null, null, null, null, null);

      int cnt = 0;
      if (allRows.moveToFirst())
      {
        do
        {
          if (cnt == num)
          {
            id_temp = allRows.getInt(0);
            num_temp = allRows.getString(1);
            pid_temp = allRows.getString(2);
            name_temp = allRows.getString(3);
            phone_temp = allRows.getString(4);
            email_temp = allRows.getString(5);
            hompi_temp = allRows.getString(6);
            // The loop can stop at num because the row at num - 1 was already read on the previous
            // pass.
            break;
          }
          if (cnt == num - 1)
          {
            id_temp2 = allRows.getInt(0);
            num_temp2 = allRows.getString(1);
            pid_temp2 = allRows.getString(2);
            name_temp2 = allRows.getString(3);
            phone_temp2 = allRows.getString(4);
            email_temp2 = allRows.getString(5);
            hompi_temp2 = allRows.getString(6);
          }
          cnt++;
        } while (allRows.moveToNext());
      }
      allRows.close();
      if (id_temp == 0 || id_temp2 == 0)
      {
        myDatabase.close();
        return;
      }

      ContentValues args = new ContentValues();

      args.put("_num", num_temp);
      args.put("_pid", pid_temp);
      args.put("_name", name_temp);
      args.put("_phone", phone_temp);
      args.put("_email", email_temp);
      args.put("_hompi", hompi_temp);
      // This is the same two-step swap as the down move: the row at num takes the earlier _id, and
      // the earlier row's values go to this row's _id.
      myDatabase.update("mainTable", args, "_id" + "=" + id_temp2, null);
      args.clear();

      args.put("_num", num_temp2);
      args.put("_pid", pid_temp2);
      args.put("_name", name_temp2);
      args.put("_phone", phone_temp2);
      args.put("_email", email_temp2);
      args.put("_hompi", hompi_temp2);
      myDatabase.update("mainTable", args, "_id" + "=" + id_temp, null);
      args.clear();

      myDatabase.close();

    }
    catch (Exception e)
    {
      Log.d("DB Error", e.getMessage());
    }
    finally
    {
      if (allRows != null)
      {
        allRows.close();
      }
    }
  }

  // /////////////////////////////////////////////////////////////////
  // 인덱스에 해당되는 배열 삭제
  // ////////////////////////////////////////////////////////////////
  public void deleteDB(String _id)
  {
    // Deletes the row whose _id equals the argument. The id is passed as a bound argument, and if
    // no row matches, nothing changes. The table is created using one handle, which is closed and
    // then reopened for the delete.
    try
    {
      // Each handle opened here is closed.
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text,_name text, _phone text, _email text,  _hompi text);");

      myDatabase.close();
      myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);
      myDatabase.delete("mainTable", "_id" + " = ?", new String[] { _id });
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
    }
  }

  /**
	 * 
	 *  * 고유ID에 해당되는 배열 삭제
	 * 
	 */
  public void deleteFavoritesByNum(String _num)
  {
    // There is no create-if-not-exists here, so on a missing table the delete throws and the catch
    // logs the error.
    SQLiteDatabase myDatabase = null;
    // Removes every row whose _num equals the argument, so all duplicates of one number go
    // together. If the delete fails, the handle is closed in the catch.
    try
    {
      myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);
      myDatabase.delete("mainTable", "_num" + " = ?", new String[] { _num });
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
      if (myDatabase != null)
      {
        myDatabase.close();
      }
    }
  }

  /**
   * Sets _phone on every row with the given _num and leaves the other columns alone. Nothing here
   * catches exceptions, so a database failure reaches the caller.
   */
  public void setPhoneByNum(String _num, String _phone)
  {
    SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);
    myDatabase
        .execSQL("create table if not exists "
            + "mainTable"
            + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

    ContentValues args = new ContentValues();
    args.put("_phone", _phone);
    // a null number matches no row
    if (_num != null)
    {
      myDatabase.update("mainTable", args, "_num" + " = ?", new String[] { _num });
    }
    myDatabase.close();
  }

  /**
	 * 
	 *  * 고유ID에 해당되는 항목 수정
	 * 
	 */
  public boolean updateFavoritesData(long oldId, String newId, String szName, String szPhone, String szEmail, String Homepi)
  {
    // Rewrites _num, _name, _phone, _email and _hompi on rows whose _num matches oldId, leaving
    // _id and _pid unchanged. Returns true if update reports at least one changed row, and false
    // otherwise. Failures are not caught and reach the caller.
    boolean nRet = true;
    SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);
    myDatabase
        .execSQL("create table if not exists "
            + "mainTable"
            + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

    ContentValues args = new ContentValues();
    args.put("_num", newId);
    args.put("_name", szName);
    args.put("_phone", szPhone);
    args.put("_email", szEmail);
    args.put("_hompi", Homepi);
    // oldId is written into the SQL as a bare number. Because _num has text affinity, SQLite
    // compares the two as text, so oldId 42 matches _num "42" but not "042".
    if (myDatabase.update("mainTable", args, "_num" + " = " + String.valueOf(oldId), null) > 0)
    {
      nRet = true;
      myDatabase.close();
    }
    else
    {
      nRet = false;
      myDatabase.close();
    }

    return nRet;
  }

  // /////////////////////////////////////////////////////////////////
  // Favorites 전체 개수
  // ////////////////////////////////////////////////////////////////
  public int getCount()
  {
    // Returns the row count taken from a full query's cursor, or 0 if opening or querying fails.
    int nRet = 0;
    Cursor allRows = null;
    try
    {
      SQLiteDatabase myDatabase = mainClass.openOrCreateDatabase("Favorites.db", 0, null);

      myDatabase
          .execSQL("create table if not exists "
              + "mainTable"
              + " ( _id integer primary key autoincrement, _num text, _pid text, _name text, _phone text, _email text,  _hompi text);");

      allRows = myDatabase.query("mainTable", null, null, null, null, null, "_id");

      nRet = allRows.getCount();
      myDatabase.close();
    }
    catch (Exception e)
    {
      Log.d("Exception", e.toString());
    }
    finally
    {
      if (allRows != null)
      {
        allRows.close();
      }
    }
    return nRet;
  }

  /**
   * Holds one row of mainTable in memory. It is an inner class, so each instance needs an
   * enclosing FavoritesManager. The setters change only this object; nothing here writes them back
   * to the table.
   */
  public class Favorites_Data
  {
    private int id;
    private String num;
    private String pid;
    private String name;
    private String phone;
    private String email;
    private String homepi;
    /**
     * ischeck is a per-object selection flag rather than a column, so every row read from the
     * table starts unchecked.
     */
    private boolean ischeck = false;

    public Favorites_Data(int id, String num, String pid, String name, String phone, String email, String homepi)
    {
      this.id = id;
      this.num = num;
      this.pid = pid;
      this.name = name;
      this.phone = phone;
      this.email = email;
      this.homepi = homepi;
    }

    public int getID()
    {
      return id;
    }

    public void setID(int id)
    {
      this.id = id;
    }

    public String getPid()
    {
      return pid;
    }

    public String getNum()
    {
      return num;
    }

    public void setNum(String num)
    {
      this.num = num;
    }

    public String getName()
    {
      return name;
    }

    public String getPhone()
    {
      return phone;
    }

    public void setPhone(String phone)
    {
      this.phone = phone;
    }

    public String getEmail()
    {
      return email;
    }

    public String getHomepi()
    {
      return homepi;
    }

    public void setCheck(boolean ischeck)
    {
      this.ischeck = ischeck;
    }

    public boolean getCheck()
    {
      return this.ischeck;
    }
  }
}
