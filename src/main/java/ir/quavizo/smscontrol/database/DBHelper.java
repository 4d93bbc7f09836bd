/*
 * Keeps the app's SQLite store in four tables: device, offline, setting and app_setting. Device
 * rows take an autoincrement id, while the other three tables carry an id column the caller sets
 * and look rows up by it. Every public method gets the database from the helper, runs one insert,
 * select, update or delete, then closes it, so no connection stays open between calls. Readers
 * copy the first matching row into a HashMap keyed by column name, or return null when nothing
 * matches. Writers return the new row key or the count of changed rows; the tables are created on
 * first open and rebuilt empty when the version rises.
 */
package ir.quavizo.smscontrol.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper so the framework calls onCreate when the DATABASE_NAME file is first
 * made and onUpgrade when DATABASE_VERSION is higher than the version stored in that file; raising
 * it therefore drops every table with its data.
 */
public class DBHelper extends SQLiteOpenHelper{

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "sms_control";

    /**
     * No cursor factory is passed, so default cursors are used; the file is not opened here but on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this method again while some tables still exist. Here
        // row is the key and id is a plain column filled by creatUpdate; get_update reads by
        // position, so the order here fixes indices 0 (row) to 27 (res2).
        String CREATE_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS offline"
                + "(row INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,"
                + "temp TEXT,"
                + "term TEXT,"
                + "atemp TEXT,"
                + "o1stt TEXT,"
                + "o1cnf TEXT,"
                + "o2stt TEXT,"
                + "o2cnf TEXT,"
                + "o3stt TEXT,"
                + "o3cnf TEXT,"
                + "o4stt TEXT,"
                + "o4cnf TEXT,"
                + "o5stt TEXT,"
                + "o5cnf TEXT,"
                + "i1stt TEXT,"
                + "i1cnf TEXT,"
                + "i2stt TEXT,"
                + "i2cnf TEXT,"
                + "i3stt TEXT,"
                + "i3cnf TEXT,"
                + "i4stt TEXT,"
                + "i4cnf TEXT,"
                + "alarm TEXT,"
                + "etb TEXT,"
                + "last_update TEXT,"
                + "res1 TEXT,"
                + "res2 TEXT)";
        db.execSQL(CREATE_OFFLINE_TABLE);

        // Unlike the other tables, id is the autoincrement key here, so insertNew never sets it;
        // check_device and read_device read columns by position, 0 (id) to 15 (res2), in this
        // order.
        String CREATE_DEV_TABLE = "CREATE TABLE IF NOT EXISTS device"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT,"
                + "name TEXT,"
                + "admin TEXT,"
                + "no1 TEXT,"
                + "no2 TEXT,"
                + "no3 TEXT,"
                + "no4 TEXT,"
                + "no5 TEXT,"
                + "ni1 TEXT,"
                + "ni2 TEXT,"
                + "ni3 TEXT,"
                + "ni4 TEXT,"
                + "opr TEXT,"
                + "res1 TEXT,"
                + "res2 TEXT)";
        db.execSQL(CREATE_DEV_TABLE);

        // Same layout idea as offline: row is the key, id is set by creatSetting, and get_setting
        // reads indices 0 (row) to 16 (res5) in this order.
        String CREATE_SETTING_TABLE = "CREATE TABLE IF NOT EXISTS setting"
                + "(row INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,"
                + "ref TEXT,"
                + "warn TEXT,"
                + "inw1 TEXT,"
                + "inw2 TEXT,"
                + "inw3 TEXT,"
                + "inw4 TEXT,"
                + "usrnumb TEXT,"
                + "usrname TEXT,"
                + "mngmispuls TEXT,"
                + "incallmng TEXT,"
                + "res1 TEXT,"
                + "res2 TEXT,"
                + "res3 TEXT,"
                + "res4 TEXT,"
                + "res5 TEXT)";
        db.execSQL(CREATE_SETTING_TABLE);

        // The INTEGER columns here still come back as strings from get_App, which reads every
        // column with getString; indices run 0 (row) to 7 (res2).
        String CREATE_APP_TABLE = "CREATE TABLE IF NOT EXISTS app_setting"
                + "(row INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,"
                + "default_app INTEGER,"
                + "sms_content TEXT,"
                + "sms_ind INTEGER,"
                + "sms_len INTEGER,"
                + "res1 TEXT,"
                + "res2 TEXT)";

        db.execSQL(CREATE_APP_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each onCreate below makes only the table dropped before it, as the others still exist.
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS device");

        // Create tables again
        onCreate(db);

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS offline");

        // Create tables again
        onCreate(db);

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS setting");

        // Create tables again
        onCreate(db);

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS app_setting");

        // Create tables again
        onCreate(db);
    }

    /**
     * Storing device details in database
     * */
    public long insertNew(String number, String name, String admin, String no1, String no2, String no3, String no4,
                          String no5, String ni1, String ni2, String ni3, String ni4,String opr, String res1, String res2) {
        // Each argument goes to the column of the same name, and a null argument is stored as SQL
        // NULL. The id key is left to AUTOINCREMENT, and insert returns that new id, or -1 if the
        // insert fails.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("number", number); // Phone
        values.put("name", name);
        values.put("admin", admin);
        values.put("no1", no1);
        values.put("no2", no2);
        values.put("no3", no3);
        values.put("no4", no4);
        values.put("no5", no5);
        values.put("ni1", ni1);
        values.put("ni2", ni2);
        values.put("ni3", ni3);
        values.put("ni4", ni4);
        values.put("opr", opr);
        values.put("res1", res1);
        values.put("res2", res2);

        // Inserting Row
        long id = db.insert("device", null, values);
        // Closing after each call means the next method reopens the database through the helper.
        db.close(); // Closing database connection

        return id;
    }

    /**
     * Getting device data from database
     * */
    public HashMap<String, String> check_device(String number, String name) {
        // A row matches if either field is equal, so a call with number "a" and name "b" finds a
        // row holding number "a" under any name.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM device WHERE number = ? OR name = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf hands a String through as it is, but turns a null argument into the text
        // "null", which then only matches a row holding that text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number), String.valueOf(name)});
        // Move to first row
        cursor.moveToFirst();
        // Only the first matching row is copied even when several match, using the device CREATE
        // TABLE order for indices. With no match the map is dropped and null is returned, so
        // callers must test for null before reading keys.
        if (cursor.getCount() > 0) {
            user.put("id", cursor.getString(0));
            user.put("number", cursor.getString(1));
            user.put("name", cursor.getString(2));
            user.put("admin", cursor.getString(3));
            user.put("no1", cursor.getString(4));
            user.put("no2", cursor.getString(5));
            user.put("no3", cursor.getString(6));
            user.put("no4", cursor.getString(7));
            user.put("no5", cursor.getString(8));
            user.put("ni1", cursor.getString(9));
            user.put("ni2", cursor.getString(10));
            user.put("ni3", cursor.getString(11));
            user.put("ni4", cursor.getString(12));
            user.put("opr", cursor.getString(13));
            user.put("res1", cursor.getString(14));
            user.put("res2", cursor.getString(15));

        }else user = null;
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Getting device data from database
     * */
    public HashMap<String, String> read_device(int id1, int id2) {
        HashMap<String, String> user = new HashMap<String, String>();
        // Selects ids in the half-open range from id1 up to but not including id2; for example id1
        // = 3, id2 = 4 can only match id 3. The bounds are quoted text, but SQLite compares them
        // with the INTEGER key as numbers because of that column's affinity.
        String selectQuery = "SELECT  * FROM device WHERE id >= '"+id1+"' AND id < '"+id2+"'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // As in check_device, only the first row in the range is returned, and an empty range,
        // such as id2 not above id1, gives null.
        if (cursor.getCount() > 0) {
            user.put("id", cursor.getString(0));
            user.put("number", cursor.getString(1));
            user.put("name", cursor.getString(2));
            user.put("admin", cursor.getString(3));
            user.put("no1", cursor.getString(4));
            user.put("no2", cursor.getString(5));
            user.put("no3", cursor.getString(6));
            user.put("no4", cursor.getString(7));
            user.put("no5", cursor.getString(8));
            user.put("ni1", cursor.getString(9));
            user.put("ni2", cursor.getString(10));
            user.put("ni3", cursor.getString(11));
            user.put("ni4", cursor.getString(12));
            user.put("opr", cursor.getString(13));
            user.put("res1", cursor.getString(14));
            user.put("res2", cursor.getString(15));

        }else user = null;
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Getting device Count
     * */
    public int getDeviceCount() {
        // Counts by fetching every device row and taking the cursor size, so the result is the
        // number of rows in the device table, 0 when it is empty.
        String countQuery = "SELECT  * FROM device";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int row = cursor.getCount();
        cursor.close();
        db.close();
        // return count
        return row;
    }

    /**
     * Update device
     * */
    public int updatDevice(int id, String number, String name, int admin, String no1, String no2, String no3, String no4,
                                String no5, String ni1, String ni2, String ni3, String ni4, String opr, String res1, String res2) {
        // Rewrites all fifteen data columns of the row whose id matches, so callers must pass
        // every value and not only the changed ones; a null argument clears that column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        // admin arrives as an int here but as a String in insertNew; the TEXT column stores 1 as
        // the text "1", which check_device and read_device read back as a string.
        values.put("admin", admin);
        values.put("no1", no1);
        values.put("no2", no2);
        values.put("no3", no3);
        values.put("no4", no4);
        values.put("no5", no5);
        values.put("ni1", ni1);
        values.put("ni2", ni2);
        values.put("ni3", ni3);
        values.put("ni4", ni4);
        values.put("opr", opr);
        values.put("res1", res1);
        values.put("res2", res2);
        // updating row
        int update = db.update("device", values, "id = '"+id+"'", null);
        db.close();
        // The value is the number of rows changed, 0 when no device has that id.
        return update;
    }

    /**
     * Delete device by id
     * */
    public void deleteDevice(int id) {
        // Removes only the device row; rows in offline, setting and app_setting holding the same
        // id value stay until deleteUpdate, deleteSetting and deleteApp are called for it.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete rows with this id
        db.delete("device", "id = '"+id+"'", null);
        db.close();
    }

    /**
     * Storing offline in database
     */
    public long creatUpdate(long id, String temp, String term, String atemp, String o1stt,String o1cnf,String o2stt,
                                  String o2cnf,String o3stt,String o3cnf,String o4stt,String o4cnf,String o5stt,
                                  String o5cnf, String i1stt,String i1cnf, String i2stt,String i2cnf, String i3stt,
                                  String i3cnf, String i4stt,String i4cnf,String alarm,String etb,
                                  String last_update, String res1, String res2) {
        // Always inserts a new offline row, even if one with this id exists. row becomes the new
        // key and is the returned value (-1 on failure), while id is stored as given, so calling
        // this twice for one id leaves two rows of which get_update returns only one.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("temp", temp);
        values.put("term", term);
        values.put("atemp", atemp);
        values.put("o1stt", o1stt);
        values.put("o1cnf", o1cnf);
        values.put("o2stt", o2stt);
        values.put("o2cnf", o2cnf);
        values.put("o3stt", o3stt);
        values.put("o3cnf", o3cnf);
        values.put("o4stt", o4stt);
        values.put("o4cnf", o4cnf);
        values.put("o5stt", o5stt);
        values.put("o5cnf", o5cnf);
        values.put("i1stt", i1stt);
        values.put("i1cnf", i1cnf);
        values.put("i2stt", i2stt);
        values.put("i2cnf", i2cnf);
        values.put("i3stt", i3stt);
        values.put("i3cnf", i3cnf);
        values.put("i4stt", i4stt);
        values.put("i4cnf", i4cnf);
        values.put("alarm", alarm);
        values.put("etb", etb);
        values.put("last_update", last_update);
        values.put("res1", res1);
        values.put("res2", res2);

        // Inserting Row
        long row = db.insert("offline", null, values);
        db.close(); // Closing database connection

        return row;
    }

    /**
     * Getting update from database
     * */
    public HashMap<String, String> get_update(long id) {
        // The lookup keys on the id column, not on row, and every value, row and id included, is
        // handed back as a string.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM offline WHERE id = '"+id+"'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // Indices 0 to 27 follow the offline CREATE TABLE order; a column inserted before res2 in
        // that statement would shift every later index read here.
        if (cursor.getCount() > 0) {
            user.put("row", cursor.getString(0));
            user.put("id", cursor.getString(1));
            user.put("temp", cursor.getString(2));
            user.put("term", cursor.getString(3));
            user.put("atemp", cursor.getString(4));
            user.put("o1stt", cursor.getString(5));
            user.put("o1cnf", cursor.getString(6));
            user.put("o2stt", cursor.getString(7));
            user.put("o2cnf", cursor.getString(8));
            user.put("o3stt", cursor.getString(9));
            user.put("o3cnf", cursor.getString(10));
            user.put("o4stt", cursor.getString(11));
            user.put("o4cnf", cursor.getString(12));
            user.put("o5stt", cursor.getString(13));
            user.put("o5cnf", cursor.getString(14));
            user.put("i1stt", cursor.getString(15));
            user.put("i1cnf", cursor.getString(16));
            user.put("i2stt", cursor.getString(17));
            user.put("i2cnf", cursor.getString(18));
            user.put("i3stt", cursor.getString(19));
            user.put("i3cnf", cursor.getString(20));
            user.put("i4stt", cursor.getString(21));
            user.put("i4cnf", cursor.getString(22));
            user.put("alarm", cursor.getString(23));
            user.put("etb", cursor.getString(24));
            user.put("last_update", cursor.getString(25));
            user.put("res1", cursor.getString(26));
            user.put("res2", cursor.getString(27));
        }else
            user = null;
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Update offline state
     * */
    public int new_update(long id, String temp, String term, String atemp, String o1stt,String o1cnf,String o2stt,
                                String o2cnf,String o3stt,String o3cnf,String o4stt,String o4cnf,String o5stt,
                                String o5cnf, String i1stt,String i1cnf, String i2stt,String i2cnf, String i3stt,
                                String i3cnf, String i4stt,String i4cnf,String alarm,String etb,
                                String last_update, String res1, String res2) {
        // Matches all offline rows with this id and writes id back with the same value, so the
        // rows keep their id; every other column takes the passed value, null included.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("temp", temp);
        values.put("term", term);
        values.put("atemp", atemp);
        values.put("o1stt", o1stt);
        values.put("o1cnf", o1cnf);
        values.put("o2stt", o2stt);
        values.put("o2cnf", o2cnf);
        values.put("o3stt", o3stt);
        values.put("o3cnf", o3cnf);
        values.put("o4stt", o4stt);
        values.put("o4cnf", o4cnf);
        values.put("o5stt", o5stt);
        values.put("o5cnf", o5cnf);
        values.put("i1stt", i1stt);
        values.put("i1cnf", i1cnf);
        values.put("i2stt", i2stt);
        values.put("i2cnf", i2cnf);
        values.put("i3stt", i3stt);
        values.put("i3cnf", i3cnf);
        values.put("i4stt", i4stt);
        values.put("i4cnf", i4cnf);
        values.put("alarm", alarm);
        values.put("etb", etb);
        values.put("last_update", last_update);
        values.put("res1", res1);
        values.put("res2", res2);
        // updating row
        int update = db.update("offline", values, "id = '"+id+"'", null);
        db.close();
        // Returns how many rows changed; 0 means no row had this id, since update never inserts,
        // and a caller that wants the row added has to call creatUpdate.
        return update;
    }

    /**
     * Delete offline state by id
     * */
    public void deleteUpdate(int id) {
        // Deletes every offline row with this id, so duplicates left by repeated creatUpdate calls
        // go together.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete rows with this id
        db.delete("offline", "id = '"+id+"'", null);
        db.close();
    }

    /**
     * Storing Setting in database
     * */
    public long creatSetting(long id, String ref, String warn, String inw1,String inw2,String inw3,String inw4,
                               String usrnumb,String usrname,String mngmispuls,String incallmng,
                               String res1,String res2, String res3,String res4, String res5) {
        // Same pattern as creatUpdate: a fresh setting row on each call, keyed by row, with the
        // caller's id stored as a plain column; returns the new row key or -1 on failure.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("ref", ref);
        values.put("warn", warn);
        values.put("inw1", inw1);
        values.put("inw2", inw2);
        values.put("inw3", inw3);
        values.put("inw4", inw4);
        values.put("usrnumb", usrnumb);
        values.put("usrname", usrname);
        values.put("mngmispuls", mngmispuls);
        values.put("incallmng", incallmng);
        values.put("res1", res1);
        values.put("res2", res2);
        values.put("res3", res3);
        values.put("res4", res4);
        values.put("res5", res5);

        // Inserting Row
        long row = db.insert("setting", null, values);
        db.close(); // Closing database connection

        return row;
    }

    /**
     * Getting setting from database
     * */
    public HashMap<String, String> get_setting(long id) {
        // Reads the first setting row with this id into a map using indices 0 to 16 from the
        // setting CREATE TABLE, and returns null when no row matches.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM setting WHERE id = '"+id+"'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            user.put("row", cursor.getString(0));
            user.put("id", cursor.getString(1));
            user.put("ref", cursor.getString(2));
            user.put("warn", cursor.getString(3));
            user.put("inw1", cursor.getString(4));
            user.put("inw2", cursor.getString(5));
            user.put("inw3", cursor.getString(6));
            user.put("inw4", cursor.getString(7));
            user.put("usrnumb", cursor.getString(8));
            user.put("usrname", cursor.getString(9));
            user.put("mngmispuls", cursor.getString(10));
            user.put("incallmng", cursor.getString(11));
            user.put("res1", cursor.getString(12));
            user.put("res2", cursor.getString(13));
            user.put("res3", cursor.getString(14));
            user.put("res4", cursor.getString(15));
            user.put("res5", cursor.getString(16));
        }else
            user = null;
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Update SETTING
     * */
    public int new_setting(long id, String ref, String warn, String inw1,String inw2,String inw3,String inw4,
                             String usrnumb,String usrname,String mngmispuls,String incallmng,
                             String res1,String res2, String res3,String res4, String res5) {
        // Replaces all sixteen values of each setting row with this id and returns the number of
        // rows changed, so 0 tells the caller no setting row exists for that id yet.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("ref", ref);
        values.put("warn", warn);
        values.put("inw1", inw1);
        values.put("inw2", inw2);
        values.put("inw3", inw3);
        values.put("inw4", inw4);
        values.put("usrnumb", usrnumb);
        values.put("usrname", usrname);
        values.put("mngmispuls", mngmispuls);
        values.put("incallmng", incallmng);
        values.put("res1", res1);
        values.put("res2", res2);
        values.put("res3", res3);
        values.put("res4", res4);
        values.put("res5", res5);
        // updating row
        int update = db.update("setting", values, "id = '"+id+"'", null);
        db.close();
        return update;
    }

    /**
     * Delete setting by id
     * */
    public void deleteSetting(int id) {
        // Removes every setting row carrying this id; the device table and the other tables are
        // untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete rows with this id
        db.delete("setting", "id = '"+id+"'", null);
        db.close();
    }

    /**
     * Storing Application Information in database
     */
    public long createApp(long id, int default_app, String sms_content, int sms_ind, int sms_len, String res1, String res2) {
        // The three int arguments go into INTEGER columns, the rest into TEXT columns. Like the
        // other create methods it appends a row on each call and returns its row key, or -1 on
        // failure.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("default_app", default_app);
        values.put("sms_content", sms_content);
        values.put("sms_ind", sms_ind);
        values.put("sms_len", sms_len);
        values.put("res1", res1);
        values.put("res2", res2);

        // Inserting Row
        long row = db.insert("app_setting", null, values);
        db.close(); // Closing database connection

        return row;
    }

    /**
     * Getting App from database
     * */
    public HashMap<String, String> get_App(long id) {
        // The INTEGER columns are read with getString, so a stored default_app of 1 comes back as
        // the text "1" and callers must parse it; null is returned when no row has this id.
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM app_setting WHERE id = '"+id+"'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            user.put("row", cursor.getString(0));
            user.put("id", cursor.getString(1));
            user.put("default_app", cursor.getString(2));
            user.put("sms_content", cursor.getString(3));
            user.put("sms_ind", cursor.getString(4));
            user.put("sms_len", cursor.getString(5));
            user.put("res1", cursor.getString(6));
            user.put("res2", cursor.getString(7));
        }else
            user = null;
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Update Application Information
     * */
    public int new_app(long id, int default_app, String sms_content, int sms_ind, int sms_len, String res1, String res2) {
        // Rewrites all seven values of each app_setting row with this id and returns the count of
        // changed rows, 0 when none exists.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("default_app", default_app);
        values.put("sms_content", sms_content);
        values.put("sms_ind", sms_ind);
        values.put("sms_len", sms_len);
        values.put("res1", res1);
        values.put("res2", res2);
        // updating row
        int update = db.update("app_setting", values, "id = '"+id+"'", null);
        db.close();
        return update;
    }

    /**
     * Delete Application Information by id
     * */
    public void deleteApp(int id) {
        // Deletes every app_setting row with this id and returns nothing, so a caller that needs
        // to know whether a row existed must check with get_App first.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete rows with this id
        db.delete("app_setting", "id = '"+id+"'", null);
        db.close();
    }

}
