/*
 * Describes the setting table and holds one of its rows. The schema has an auto-incremented row
 * key and a separate INTEGER id column. This class has no row field, so the full constructor
 * starts at id, and a Setting object alone does not say which stored row it came from.
 */
package ir.quavizo.smscontrol.database.model;

public class Setting {
    public static final String TABLE_NAME = "setting";

    public static final String COLUMN_ROW = "row";
    public static final String COLUMN_ID = "id";
    /**
     * Stored names are abbreviations that differ from the constant and field names. For example,
     * COLUMN_refresh is ref and COLUMN_warning is warn, so use the constants rather than retyping
     * the text.
     */
    public static final String COLUMN_refresh = "ref";
    public static final String COLUMN_warning = "warn";

    /**
     * inw1 to inw4 back inputWarn1 to inputWarn4.
     */
    public static final String COLUMN_in1wrn = "inw1";
    public static final String COLUMN_in2wrn = "inw2";
    public static final String COLUMN_in3wrn = "inw3";
    public static final String COLUMN_in4wrn = "inw4";

    /**
     * usrnumb, usrname, mngmispuls and incallmng back userNumber, userName, mngMisPuls and
     * inCallManage, and all four are stored as TEXT.
     */
    public static final String COLUMN_usersnumb = "usrnumb";
    public static final String COLUMN_usersname = "usrname";
    public static final String COLUMN_mngmispuls = "mngmispuls";
    public static final String COLUMN_incallmng = "incallmng";

    /**
     * Setting has five res columns, while the other tables in this package have two.
     */
    public static final String COLUMN_res1 = "res1";
    public static final String COLUMN_res2 = "res2";
    public static final String COLUMN_res3 = "res3";
    public static final String COLUMN_res4 = "res4";
    public static final String COLUMN_res5 = "res5";


    private int id;
    private String ref;
    private String warn;

    private String inputWarn1;
    private String inputWarn2;
    private String inputWarn3;
    private String inputWarn4;

    private String userNumber;
    private String userName;
    private String mngMisPuls;
    private String inCallManage;


    private String res1;
    private String res2;
    private String res3;
    private String res4;
    private String res5;

    // Table Create Statements
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + COLUMN_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_ID + " INTEGER,"
                    + COLUMN_refresh + " TEXT,"
                    + COLUMN_warning + " TEXT,"

                    + COLUMN_in1wrn + " TEXT,"
                    + COLUMN_in2wrn + " TEXT,"
                    + COLUMN_in3wrn + " TEXT,"
                    + COLUMN_in4wrn + " TEXT,"

                    + COLUMN_usersnumb + " TEXT,"
                    + COLUMN_usersname + " TEXT,"
                    + COLUMN_mngmispuls + " TEXT,"
                    + COLUMN_incallmng + " TEXT,"

                    + COLUMN_res1 + " TEXT,"
                    + COLUMN_res2 + " TEXT,"
                    + COLUMN_res3  + " TEXT,"
                    + COLUMN_res4 + " TEXT,"
                    + COLUMN_res5 + " TEXT"


                    + ")";

    public Setting() {

    }

    /**
     * Every parameter except id is a String, given in CREATE_TABLE column order after id, so a
     * swapped pair compiles unnoticed. row is not a parameter at all.
     */
    public Setting(int id, String ref, String warn, String inputWarn1, String inputWarn2, String inputWarn3,
                   String inputWarn4, String userNumber, String userName, String mngMisPuls, String inCallManage,
                   String res1, String res2, String res3, String res4, String res5) {
        this.id = id;
        this.ref = ref;
        this.warn = warn;

        this.inputWarn1 = inputWarn1;
        this.inputWarn2 = inputWarn2;
        this.inputWarn3 = inputWarn3;
        this.inputWarn4 = inputWarn4;

        this.userNumber = userNumber;
        this.userName = userName;
        this.mngMisPuls = mngMisPuls;
        this.inCallManage = inCallManage;

        this.res1 = res1;
        this.res2 = res2;
        this.res3 = res3;
        this.res4 = res4;
        this.res5 = res5;

    }

    /**
     * Only id has accessors. The other fields are set only through the constructor.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
