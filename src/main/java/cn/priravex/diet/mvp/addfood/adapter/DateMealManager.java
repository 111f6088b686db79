/*
 * Holds meal-entry state shared across screens through one lazily created instance: the selected
 * date, the meal type code, whether the flow began at home, and a refresh flag.
 */
package cn.priravex.diet.mvp.addfood.adapter;

public class DateMealManager {

    private static DateMealManager instance;
    private DateMealManager() {
    }
    private final String[] title = new String[]{"早餐", "午餐", "晚餐", "加餐", "加餐", "加餐"};
    private String currentTitle ;
    private String type = "1";

    private String date ;

    private boolean isFromHome = true ;

    private boolean isRefresh ;
    public boolean isFromHome() {
        return isFromHome;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrentTitle() {
        // Maps type codes "1" to "6" onto title indexes 0 to 5, e.g. "3" gives index 2; a
        // non-numeric code throws NumberFormatException and one outside that range throws
        // ArrayIndexOutOfBoundsException.
        return title[Integer.parseInt(type) - 1];
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }


    public String getType() {
        return type;
    }

    public void setType(String type,boolean f) {
        isFromHome = f ;
        this.type = type;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public static DateMealManager getInstance() {
        if (null == instance) {
            instance = new DateMealManager();
        }
        return instance;
    }
}
