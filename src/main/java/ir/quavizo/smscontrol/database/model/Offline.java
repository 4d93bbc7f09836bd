/*
 * Describes the offline table and holds one of its rows. Each row has an auto-incremented row key
 * plus an id column that is not unique, so one id can own many rows. Five outputs and four inputs
 * each get a status column and a confirm column. These columns, along with temp, term, atemp,
 * alarm, etb and last_update, are all stored as TEXT. The constructor takes its 28 arguments in
 * the same order as the CREATE_TABLE columns.
 */
package ir.quavizo.smscontrol.database.model;

public class Offline {
    public static final String TABLE_NAME = "offline";

    /**
     * row is the auto-incremented primary key. id is an ordinary INTEGER column, so a lookup by id
     * can match more than one row.
     */
    public static final String COLUMN_ROW = "row";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TMP = "temp";
    public static final String COLUMN_TRM = "term";

    public static final String COLUMN_ATM = "atemp";

    /**
     * Output columns come in stt/cnf pairs per index. For example, o1stt and o1cnf back
     * outputStatus1 and outputConfirm1, and the pattern runs up to index 5.
     */
    public static final String COLUMN_O1S = "o1stt";
    public static final String COLUMN_O1C = "o1cnf";

    public static final String COLUMN_O2S = "o2stt";
    public static final String COLUMN_O2C = "o2cnf";

    public static final String COLUMN_O3S = "o3stt";
    public static final String COLUMN_O3C = "o3cnf";

    public static final String COLUMN_O4S = "o4stt";
    public static final String COLUMN_O4C = "o4cnf";

    public static final String COLUMN_O5S = "o5stt";
    public static final String COLUMN_O5C = "o5cnf";

    /**
     * Input pairs follow the same stt/cnf pattern, but only for indexes 1 to 4.
     */
    public static final String COLUMN_I1S = "i1stt";
    public static final String COLUMN_I1C = "i1cnf";

    public static final String COLUMN_I2S = "i2stt";
    public static final String COLUMN_I2C = "i2cnf";

    public static final String COLUMN_I3S = "i3stt";
    public static final String COLUMN_I3C = "i3cnf";

    public static final String COLUMN_I4S = "i4stt";
    public static final String COLUMN_I4C = "i4cnf";

    public static final String COLUMN_ALM = "alarm";
    public static final String COLUMN_ETB = "etb";
    /**
     * The last_update column is declared TEXT, so SQL ordering or comparison on it works on text
     * and not on numeric time values.
     */
    public static final String COLUMN_TIMESTAMP = "last_update";

    public static final String COLUMN_res1 = "res1";
    public static final String COLUMN_res2 = "res2";

    private int row;
    /**
     * Typed long to hold the INTEGER id column. AppSetting also uses long for its id, while
     * Devices and Setting use int.
     */
    private long id;
    private String temp;
    private String term;

    private String atemp;

    private String outputStatus1;
    private String outputConfirm1;

    private String outputStatus2;
    private String outputConfirm2;

    private String outputStatus3;
    private String outputConfirm3;

    private String outputStatus4;
    private String outputConfirm4;

    private String outputStatus5;
    private String outputConfirm5;

    private String inputStatus1;
    private String inputConfirm1;

    private String inputStatus2;
    private String inputConfirm2;

    private String inputStatus3;
    private String inputConfirm3;

    private String inputStatus4;
    private String inputConfirm4;

    private String alarm;
    private String etb;

    /**
     * Kept as a String because its column is TEXT. This class does no parsing or formatting of it.
     */
    private String lastUpdate;

    private String res1;
    private String res2;

    // Table Create Statements
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + COLUMN_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_ID + " INTEGER,"
                    + COLUMN_TMP + " TEXT,"
                    + COLUMN_TRM + " TEXT,"

                    + COLUMN_ATM + " TEXT,"

                    + COLUMN_O1S + " TEXT,"
                    + COLUMN_O1C + " TEXT,"

                    + COLUMN_O2S + " TEXT,"
                    + COLUMN_O2C + " TEXT,"

                    + COLUMN_O3S + " TEXT,"
                    + COLUMN_O3C + " TEXT,"

                    + COLUMN_O4S + " TEXT,"
                    + COLUMN_O4C + " TEXT,"

                    + COLUMN_O5S + " TEXT,"
                    + COLUMN_O5C + " TEXT,"

                    + COLUMN_I1S + " TEXT,"
                    + COLUMN_I1C + " TEXT,"

                    + COLUMN_I2S + " TEXT,"
                    + COLUMN_I2C + " TEXT,"

                    + COLUMN_I3S + " TEXT,"
                    + COLUMN_I3C + " TEXT,"

                    + COLUMN_I4S + " TEXT,"
                    + COLUMN_I4C + " TEXT,"

                    + COLUMN_ALM + " TEXT,"
                    + COLUMN_ETB + " TEXT,"
                    + COLUMN_TIMESTAMP + " TEXT,"

                    + COLUMN_res1 + " TEXT,"
                    + COLUMN_res2 + " TEXT"
                    + ")";


    public Offline() {

    }

    /**
     * Twenty-six of the 28 parameters are adjacent Strings. A value swapped between, say,
     * outputStatus2 and outputConfirm2 still compiles and silently lands in the wrong field. Keep
     * the order row, id, temp, term, atemp, then each output's status before its confirm, then the
     * inputs the same way, then alarm, etb, lastUpdate, res1, res2.
     */
    public Offline(int row, long id, String temp, String term, String atemp, String outputStatus1, String outputConfirm1, String outputStatus2, String outputConfirm2, String outputStatus3, String outputConfirm3,
                   String outputStatus4, String outputConfirm4, String outputStatus5, String outputConfirm5, String inputStatus1,
                   String inputConfirm1, String inputStatus2, String inputConfirm2, String inputStatus3, String inputConfirm3,
                   String inputStatus4, String inputConfirm4, String alarm, String etb, String lastUpdate, String res1, String res2) {
        this.row = row;
        this.id = id;
        this.temp = temp;
        this.term = term;
        this.atemp = atemp;

        this.outputStatus1 = outputStatus1;
        this.outputConfirm1 = outputConfirm1;

        this.outputStatus2 = outputStatus2;
        this.outputConfirm2 = outputConfirm2;

        this.outputStatus3 = outputStatus3;
        this.outputConfirm3 = outputConfirm3;

        this.outputStatus4 = outputStatus4;
        this.outputConfirm4 = outputConfirm4;

        this.outputStatus5 = outputStatus5;
        this.outputConfirm5 = outputConfirm5;

        this.inputStatus1 = inputStatus1;
        this.inputConfirm1 = inputConfirm1;

        this.inputStatus2 = inputStatus2;
        this.inputConfirm2 = inputConfirm2;

        this.inputStatus3 = inputStatus3;
        this.inputConfirm3 = inputConfirm3;

        this.inputStatus4 = inputStatus4;
        this.inputConfirm4 = inputConfirm4;

        this.alarm = alarm;
        this.etb = etb;
        this.lastUpdate = lastUpdate;
        this.res1 = res1;
        this.res2 = res2;
    }

    /**
     * id is the only field with accessors. Every other field is reached only through the full
     * constructor.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
