/*
 * Describes the app_setting table with column-name constants, a CREATE_TABLE statement built from
 * those constants, and a plain holder whose fields mirror the columns one for one. Schema text and
 * any query that uses these constants share the same names, so changing a constant's value changes
 * both, while a table already created keeps its old column names.
 */
package ir.quavizo.smscontrol.database.model;

public class AppSetting {
    public static final String TABLE_NAME = "app_setting";

    public static final String COLUMN_ROW = "row";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_def = "default_app";
    public static final String COLUMN_sms_content= "sms_content";
    public static final String COLUMN_sms_ind = "sms_ind";
    public static final String COLUMN_sms_len= "sms_len";
    public static final String COLUMN_res1 = "res1";
    public static final String COLUMN_res2 = "res2";


    /**
     * Holds the row column, which is the table's auto-incremented primary key. Only the full
     * constructor sets it, and no getter reads it back.
     */
    private int row;
    /**
     * The id column is a plain INTEGER and not the key, so several rows can carry the same id.
     */
    private long id;
    private int defaultApp;
    private String smsContent;
    private int smsInd;
    private int smsLen;
    private String res1;
    private String res2;


    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + COLUMN_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_ID + " INTEGER,"
                    + COLUMN_def + " INTEGER,"
                    + COLUMN_sms_content + " TEXT,"
                    + COLUMN_sms_ind + " INTEGER,"
                    + COLUMN_sms_len + " INTEGER,"
                    + COLUMN_res1 + " TEXT,"
                    + COLUMN_res2 + " TEXT"



                    + ")";


    public AppSetting() {
    }

    public AppSetting(int row, long id, int defaultApp, String smsContent, int smsInd, int smsLen, String res1, String res2) {
        this.row = row;
        this.id = id;
        this.defaultApp = defaultApp;
        this.smsContent = smsContent;
        this.smsInd= smsInd;
        this.smsLen = smsLen;

        this.res1 = res1;
        this.res2 = res2;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
