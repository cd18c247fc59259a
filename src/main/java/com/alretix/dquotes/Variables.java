/*
 * Shared preference keys and server endpoint URLs; each endpoint is Base_Link plus an action name,
 * so changing Base_Link moves all four endpoints.
 */
package com.alretix.dquotes;

public class Variables {

    public static String sharedpref= "data";

    /**
     * Key under which the selected category id is stored.
     */
    public static String Selected_category_id = "category";

    public static String Privacy_policy_url = "https://www.privacypolicygenerator.info/live.php?token=YOUR_POLICY_TOKEN";

    public static String Base_Link="http://server.example/API/DQuotesAPI/?p=";
    public static String quotes_list= Base_Link+"GetQuote";
    public static String Categories_list= Base_Link+"GetCategories";
    public static String add_fav= Base_Link+"AddToFav";
    public static String GetAllFavQuote= Base_Link+"GetAllFavQuote";
}
