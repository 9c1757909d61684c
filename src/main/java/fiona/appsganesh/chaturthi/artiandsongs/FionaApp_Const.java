package fiona.appsganesh.chaturthi.artiandsongs;

import android.net.Uri;

public class FionaApp_Const {
   // *FB ADS ID
   // Interstitial ID
   public static String FB_INTRESTITIAL_AD_PUB_ID="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
   //For Native ID
   public static String FB_NATIVE_AD_PUB_ID="YOUR_FB_NATIVE_PLACEMENT_ID";
   // FB banner  ID
   public static String FB_BANNER_AD_PUB_ID="YOUR_FB_BANNER_PLACEMENT_ID";

   //play store Google AccUrL
   public static String APP_PACKAGE="fiona.appsganesh.chaturthi.artiandsongs";
   /**
    * Points to the developer page, not this app's listing; "%20" encodes the space in the name.
    */
   public static String SHARE_APP= "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en";
   /**
    * Carries <u> markup, which only underlines when rendered as HTML.
    */
   public static String Account_name="<u>Sample Studio(Privacy Policy)</u>";
   //Privacy Policy
   public static Uri PRIVACY_POLICY2= Uri.parse("http://privacy.example/privacy-policy.html");

   public static boolean isActive_adMob=true;
}
