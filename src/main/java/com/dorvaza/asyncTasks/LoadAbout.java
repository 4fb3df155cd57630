/*
 * Runs one POST on a background thread and turns the JSON reply into app-wide settings. Nearly
 * everything parsed goes into static `Constants` fields: ad flags, ad types and ids, update-dialog
 * settings, social links and an `ItemAbout`. `onPreExecute` calls `listener.onStart` first.
 * `doInBackground` then fetches and parses the reply. Finally `onPostExecute` hands the listener a
 * "1"/"0" outcome plus the server's own success flag and message. Callers should read the
 * `Constants` values only after `onEnd` has fired.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.AboutListener;
import com.dorvaza.item.ItemAbout;
import com.dorvaza.utils.Constants;
import com.dorvaza.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAbout extends AsyncTask<String, String, String> {

    private AboutListener listener;
    private RequestBody requestBody;
    /**
     * Stays "0" and empty unless the reply holds a status entry, for example when every entry is a
     * data entry or parsing fails first.
     */
    private String success = "0";
    private String message = "";

    public LoadAbout(AboutListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Any network failure or unparsable reply throws here and goes to the catch below.
            String json = JSONParser.okhttpPost("https://radio-api.example/api.php", requestBody);

            JSONObject mainJson = new JSONObject(json);
            // When the key is absent, nothing is assigned and the task still returns "1" with
            // success left at "0".
            if (mainJson.has("ONLINE_RADIO")) {
                JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
                for (int i = 0; i < mainArray.length(); i++) {
                    JSONObject object = mainArray.getJSONObject(i);

                    // An entry without a "success" key is treated as settings data; one with it is
                    // a status entry. Every data entry overwrites the same `Constants` fields, so
                    // with several entries the last one wins.
                    if (!object.has("success")) {
                        String logo = object.getString("app_logo");
                        String description = object.getString("app_description");
                        String version = object.getString("app_version");
                        String author = object.getString("app_author");
                        String contact = object.getString("app_contact");
                        String email = object.getString("app_email");
                        String website = object.getString("app_website");
                        String privacy = object.getString("app_privacy_policy");
                        String developed = object.getString("app_developed_by");

                        // These static fields are written from the background thread, and nothing
                        // here synchronises them.
                        Constants.fb_url = object.getString("app_fb_url");
                        Constants.twitter_url = object.getString("app_twitter_url");

                        Constants.ad_publisher_id = "YOUR_AD_PUBLISHER_ID";
                        // `parseBoolean` is true only for the text "true", ignoring case. Any
                        // other value, e.g. "1" or "yes", gives false.
                        Constants.isBannerAd = Boolean.parseBoolean(object.getString("banner_ad"));
                        Constants.isInterAd = Boolean.parseBoolean(object.getString("interstital_ad"));
                        Constants.isNativeAd = Boolean.parseBoolean(object.getString("native_ad"));

                        Constants.bannerAdType = object.getString("banner_ad_type");
                        Constants.interstitialAdType = object.getString("interstital_ad_type");
                        Constants.natveAdType = object.getString("native_ad_type");

                        // Ad unit ids depend on the ad network chosen on the server
                        if (Constants.bannerAdType.equals("admob")) {
                            Constants.bannerAdID = "YOUR_ADMOB_BANNER_ID";

                        } else {
                            // Any other type string, including an empty one, gets the non-first
                            // id.
                            Constants.bannerAdID = "YOUR_BANNER_PLACEMENT_ID";
                        }

                        if (Constants.interstitialAdType.equals("admob")) {
                            Constants.interstitialAdID = "YOUR_ADMOB_INTERSTITIAL_ID";

                        } else {
                            Constants.interstitialAdID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
                        }

                        if (Constants.natveAdType.equals("admob")) {
                            Constants.nativeAdID = "YOUR_ADMOB_NATIVE_ID";

                        } else {
                            Constants.nativeAdID = "YOUR_NATIVE_PLACEMENT_ID";
                        }

                        // A non-numeric value such as "" throws `NumberFormatException`. The task
                        // then returns "0", while the `Constants` fields assigned above keep their
                        // new values.
                        Constants.interstitialAdShow = Integer.parseInt(object.getString("interstital_ad_click"));
                        Constants.nativeAdShow = Integer.parseInt(object.getString("native_position"));

                        Constants.packageName = object.getString("package_name");

                        // Unlike the ad flags, these two use `getBoolean`, which throws when the
                        // value can't be read as a boolean instead of quietly giving false.
                        Constants.showUpdateDialog = object.getBoolean("app_update_status");
                        Constants.appVersion = object.getString("app_new_version");
                        Constants.appUpdateMsg = object.getString("app_update_desc");
                        Constants.appUpdateURL = object.getString("app_redirect_url");
                        Constants.appUpdateCancel = object.getBoolean("cancel_update_status");

                        // Built only after every key above was read, so `itemAbout` is replaced
                        // only when the whole entry parsed.
                        Constants.itemAbout = new ItemAbout("Al Quran Mp3", logo, description, version, author, contact, email, website, privacy, developed);
                    } else {
                        success = object.getString("success");
                        message = object.getString("msg");
                    }

                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            // "0" means an exception stopped parsing. `success` and `message` keep whatever values
            // they had reached.
            return "0";
        }

        // "1" only means no exception occurred; whether the server accepted the request is in
        // `success`.
        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread after `doInBackground` returns, passing its result as `s`.
        listener.onEnd(s, success, message);
        super.onPostExecute(s);
    }
}
