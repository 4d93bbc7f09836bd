/*
 * Describes the device table and holds one of its rows. Unlike the other tables in this package,
 * its id column is itself the auto-incremented primary key, so there is no separate row column.
 * CREATE_TABLE lists the columns in the order the constants are declared, and the full constructor
 * takes its arguments in that same order.
 */
package ir.quavizo.smscontrol.database.model;

public class Devices {
    public static final String TABLE_NAME = "device";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADMIN = "admin";

    /**
     * The constants no1 to no5 name the columns behind otherNumber1 to otherNumber5. The stored
     * names and the field names differ, so map columns by these constants and not by field names.
     */
    public static final String COLUMN_no1 = "no1";
    public static final String COLUMN_no2 = "no2";
    public static final String COLUMN_no3 = "no3";
    public static final String COLUMN_no4 = "no4";
    public static final String COLUMN_no5 = "no5";

    /**
     * ni1 to ni4 back inputNumber1 to inputNumber4, and opr backs the oprt field.
     */
    public static final String COLUMN_ni1 = "ni1";
    public static final String COLUMN_ni2 = "ni2";
    public static final String COLUMN_ni3 = "ni3";
    public static final String COLUMN_ni4 = "ni4";

    public static final String COLUMN_opr = "opr";
    public static final String COLUMN_res1 = "res1";
    public static final String COLUMN_res2 = "res2";


    /**
     * Matches the id column. After the empty constructor it stays at the int default of 0 until
     * setId is called.
     */
    private int id;
    private String number;
    private String name;
    private String admin;

    private String otherNumber1;
    private String otherNumber2;
    private String otherNumber3;
    private String otherNumber4;
    private String otherNumber5;

    private String inputNumber1;
    private String inputNumber2;
    private String inputNumber3;
    private String inputNumber4;

    private String oprt;
    private String res1;
    private String res2;


    // Table Create Statements
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_NUMBER + " TEXT,"
                    + COLUMN_NAME + " TEXT,"
                    + COLUMN_ADMIN + " TEXT,"


                    + COLUMN_no1 + " TEXT,"
                    + COLUMN_no2 + " TEXT,"
                    + COLUMN_no3 + " TEXT,"
                    + COLUMN_no4 + " TEXT,"
                    + COLUMN_no5 + " TEXT,"


                    + COLUMN_ni1+ " TEXT,"
                    + COLUMN_ni2 + " TEXT,"
                    + COLUMN_ni3 + " TEXT,"
                    + COLUMN_ni4 + " TEXT,"
                    + COLUMN_opr+ " TEXT,"
                    + COLUMN_res1+ " TEXT,"
                    + COLUMN_res2+ " TEXT"

                    + ")";



    public Devices() {

    }

    /**
     * Fifteen of the sixteen parameters are adjacent Strings, so swapping two of them still
     * compiles and fills the wrong fields. Keep the call order matched to number, name, admin,
     * no1..no5, ni1..ni4, opr, res1, res2.
     */
    public Devices(int id, String number, String name, String admin, String otherNumber1, String otherNumber2, String otherNumber3,
                   String otherNumber4, String otherNumber5, String inputNumber1, String inputNumber2,
                   String inputNumber3, String inputNumber4, String oprt, String res1, String res2) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.admin = admin;

        this.otherNumber1 = otherNumber1;
        this.otherNumber2 = otherNumber2;
        this.otherNumber3 = otherNumber3;
        this.otherNumber4 = otherNumber4;
        this.otherNumber5 = otherNumber5;

        this.inputNumber1 = inputNumber1;
        this.inputNumber2 = inputNumber2;
        this.inputNumber3 = inputNumber3;
        this.inputNumber4 = inputNumber4;
        this.oprt = oprt;
        this.res1 = res1;
        this.res2 = res2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only id, number, name and admin have accessors. The other fields can be set only through the
     * full constructor.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }


}
