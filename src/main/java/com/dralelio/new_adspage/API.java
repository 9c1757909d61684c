/*
 * Holds app-wide settings as public static fields: a target app's package and activity class name,
 * an ad flag, ad placement IDs and ad-service endpoint URLs. No field is final, so any code can
 * reassign one and later readers see the change.
 */
package com.dralelio.new_adspage;

import android.net.Uri;

public class API {
    public static String PACKAGE_NAME="fiona.appsganesh.chaturthi.artiandsongs";
    /**
     * The package prefix here repeats PACKAGE_NAME as a separate literal, so changing one does not
     * update the other.
     */
    public static String CLASS_NAME= "fiona.appsganesh.chaturthi.artiandsongs.MainActivity";

    public static boolean ADCONST =true;
    public static String FB_INTRESTITIAL_AD_PUB_ID="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_NATIVE_PUB_ID="YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_BANNER_PUB_ID="YOUR_FB_BANNER_PLACEMENT_ID";
    //Privacy Policy
    public static Uri PRIVACY_POLICY= Uri.parse("http://privacy.example/privacy-policy.html");


    //url
    public static String IP="203.0.113.10";
    /**
     * Each endpoint URL is a complete literal that does not reference IP or APICATPATH, so a host
     * change must be made in every string.
     */
    public static String APICAT=
            "http://adservice.example/localads/web/api/show_categories.php";// categories
    public static String APISUBCAT=
            "http://adservice.example/localads/web/api/show_sub_categories.php";// sub categories
    public static String APIHOTFET=
            "http://adservice.example/localads/web/api/hot_fet.php";//featured apps
    public static String APIHBANNER=
            "http://adservice.example/localads/web/api/bannerad.php";//banner ads
    public static String APICATWISEAPP=
            "http://adservice.example/localads/web/api/show_application.php";//Apps category wise
    public static String APITOPAPPS=
            "http://adservice.example/localads/web/api/show_topapps.php";//top apps
    public static String APIMOREHOT=
            "http://adservice.example/localads/web/api/morehotapps.php"; //more hot apps
    public static String APIMOREEPICKS=
            "http://adservice.example/localads/web/api/moreepicks.php";  //more editor picks
    public static String APIALLADS ="http://adservice.example/prank_adservice/getallads.php";


    //image path for category
    public static String APICATPATH="http://adservice.example/localads/web/";


}
