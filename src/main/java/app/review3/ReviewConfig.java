/*
 * Constants for the review feature: debug and mock switches, two JSON file names, and a base URL
 * built once from the gateway environment plus "/dcr".
 */
package app.review3;

import app.serverconfig.ServerEnvironment;

import org.jetbrains.annotations.NotNull;

public final class ReviewConfig {

    public static final boolean IS_DEBUG = false;

     @NotNull
     public static final String   GUIDE_REVIEW_FILE = "review_guideReview.json";

     @NotNull
     public static final String  AFTER_TRAVEL_LIST_FILE = "review_afterTravelList.json";

     public static final boolean  IS_MOCK = false;

     @NotNull
     public static final String  BASE_REVIEW_URL = ServerEnvironment.GW.getUrl() + "/dcr";

     /**
      * Returns the value computed when the class was loaded, not a fresh lookup.
      */
     public static final String getBaseUrl() {
        return BASE_REVIEW_URL;

    }

}
