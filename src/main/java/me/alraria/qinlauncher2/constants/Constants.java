/*
 * Gathers the launcher's shared codes: integer codes for key areas, action kinds, key kinds, dock
 * states, drawer item types and styles, desktop page types and dock icon counts, plus string names
 * for function, direction and number keys. Interface fields are implicitly public static final, so
 * each one is a compile-time constant any class can read.
 */
package me.alraria.qinlauncher2.constants;

public interface Constants {

    String PACKAGE_NAME = "me.alraria.qinlauncher2";
    String TAG = "QinLauncherLog";  //LogCat声明

    /************************************数字按键区**********************************************/
    int COUNTER_AREA_DOCK_UP = 0;          //DPAD上
    /**
     * The area codes step by ten (0, 10, 20, 30), leaving gaps between areas.
     */
    int COUNTER_AREA_DOCK_DOWN = 10;           //DPAD下
    int COUNTER_AREA_FUNCTION_KEY_INNER = 20;           //菜单按键和返回按键
    int COUNTER_AREA_CLOSE = 30;             //长按挂断

    /***********************************功能按键区***********************************************/
    String FUNCTION_KEY_MENU = "menu";      //菜单按键
    String FUNCTION_KEY_MENU_LONG = "menu_long_click";      //菜单按键长按
    String FUNCTION_KEY_BACK = "back";      //返回按键

    /*********************************** 方向键区 **********************************************/
    String DPAD_KEY_UP = "up";
    String DPAD_KEY_DOWN = "down";
    String DPAD_KEY_LEFT = "left";
    String DPAD_KEY_RIGHT = "right";

    /**********************************数字键区****************************************************/
    String NUMBER_KEY_1 = "1";
    String NUMBER_KEY_2 = "2";
    String NUMBER_KEY_3 = "3";
    String NUMBER_KEY_4 = "4";
    String NUMBER_KEY_5 = "5";
    String NUMBER_KEY_6 = "6";
    String NUMBER_KEY_7 = "7";
    String NUMBER_KEY_8 = "8";
    String NUMBER_KEY_9 = "9";
    String NUMBER_KEY_0 = "0";
    String NUMBER_KEY_STAR = "*";      //星号键
    String NUMBER_KEY_POUND = "#";     //井号（#）键

    /*********************************数字键长按******************************************************/
    String NUMBER_KEY_LONG_1 = "1";
    /**
     * The long-press strings equal the short-press ones above, so a key string alone cannot tell a
     * long press from a short one; the key type codes below give short (2) and long (4) presses
     * different values.
     */
    String NUMBER_KEY_LONG_2 = "2";
    String NUMBER_KEY_LONG_3 = "3";
    String NUMBER_KEY_LONG_4 = "4";
    String NUMBER_KEY_LONG_5 = "5";
    String NUMBER_KEY_LONG_6 = "6";
    String NUMBER_KEY_LONG_7 = "7";
    String NUMBER_KEY_LONG_8 = "8";
    String NUMBER_KEY_LONG_9 = "9";
    String NUMBER_KEY_LONG_0 = "0";
    String NUMBER_KEY_LONG_STAR = "*";      //星号键
    String NUMBER_KEY_LONG_POUND = "#";     //井号（#）键

    /***************************************** 按键动作 ****************************************************/
    int KEY_ACTION_TYPE_NO = 0;
    /**
     * The dock action codes below reuse these same values 0, 1 and 2 under the same three names.
     */
    int KEY_ACTION_TYPE_OPEN_APP = 1;
    int KEY_ACTION_TYPE_ACTION = 2;

    /***************************************** 按键类型 ****************************************************/
    int KEY_TYPE_FUNCTION_KEY = 1;
    /**
     * Values are not in declaration order: the long number press is 4 while the direction pad is
     * 3.
     */
    int KEY_TYPE_NUMBER_KEY_SHORT = 2;
    int KEY_TYPE_DPAD = 3;
    int KEY_TYPE_NUMBER_KEY_LONG = 4;

    /***************************************快捷方式****************************************************/
    int DOCK_ACTION_TYPE_NO = 0;
    int DOCK_ACTION_TYPE_OPEN_APP = 1;
    int DOCK_ACTION_TYPE_ACTION = 2;

    /***************************************快捷方式滑动状态 ********************************************/
    int DOCK_IS_APP = 1;
    /**
     * Like the key types, the dock states start at 1 rather than 0.
     */
    int DOCK_IS_APP_DRAWER = 2;

    /********************************************软件抽屉类型区******************************************/
    int APP_DRAWER_TYPE_APP = 0;
    int APP_DRAWER_TYPE_FOLDER = 1;

    /********************************************软件抽屉风格******************************************/
    int APP_DRAWER_STYLE_GRID = 0;
    /**
     * Drawer item types and drawer styles both use 0 and 1, so a stored int only means something
     * once its group is known.
     */
    int APP_DRAWER_STYLE_LINEAR = 1;
    int APP_DRAWER_STYLE_BIG_ICON = 2;

    /********************************************标准桌面类型*******************************************/
    int STANDARD_DESKTOP_TYPE_FUYIPING_PAGE = 0;  //呼吸时钟
    /**
     * Page types are grouped by tens: 0 for the breathing clock, 10 and 11 for clock pages, 20 to
     * 23 for app pages with different app counts, 30 for weather and 40 for the 4x4 widget page.
     */
    int STANDARD_DESKTOP_TYPE_CLOCK_AND_DATE_PAGE = 10;  //时钟和日期
    int STANDARD_DESKTOP_TYPE_CLOCK_AND_APP_PAGE=11;  //时钟和应用
    int STANDARD_DESKTOP_TYPE_APP_PAGE = 20;  //应用
    int STANDARD_DESKTOP_TYPE_APP_ONE_PAGE = 21; //仅一个应用
    int STANDARD_DESKTOP_TYPE_APP_FOUR_PAGE = 22; //四个应用
    int STANDARD_DESKTOP_TYPE_APP_TWELVE_PAGE = 23; //十二个应用
    int STANDARD_DESKTOP_TYPE_WEATHER_PAGE = 30;   //天气
    int STANDARD_DESKTOP_TYPE_APP_WIDGET_4X4_PAGE = 40;       //系统 4x4小部件


    /**********************************标准桌面dock图标数目********************************************/
    int DOCK_ICON_NUMBER_3 = 3;
    int DOCK_ICON_NUMBER_5 = 5;
}
