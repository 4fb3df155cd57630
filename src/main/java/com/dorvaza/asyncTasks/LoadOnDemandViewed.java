/*
 * Requests one on-demand track by POST on a background thread and stores the parsed item in the
 * static `Constants.itemRadio`. There is no `onPreExecute` override, so the listener gets only
 * `onEnd`, with "1" or "0". Callers read the track from `Constants` once `onEnd` fires.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.RadioViewListener;
import com.dorvaza.item.ItemRadio;
import com.dorvaza.utils.Constants;
import com.dorvaza.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadOnDemandViewed extends AsyncTask<String, String, String> {

    private RadioViewListener listener;
    private RequestBody requestBody;

    public LoadOnDemandViewed(RadioViewListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JSONParser.okhttpPost("https://radio-api.example/api.php", requestBody);

            JSONObject mainJson = new JSONObject(json);
            JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
            // Every entry is parsed as a track with no check for a status entry. An entry carrying
            // only "success" and "msg" throws and gives "0".
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                String id = object.getString("id");
                String title = object.getString("mp3_title");
                String url = object.getString("mp3_url");

                String thumbB = object.getString("mp3_thumbnail_b");
                String thumbS = object.getString("mp3_thumbnail_s");
                String description = object.getString("mp3_description");
                String views = object.getString("total_views");
                boolean isFav = object.getBoolean("is_favorite");

                // Each entry replaces the shared item, so the last one wins. An empty array leaves
                // `Constants.itemRadio` as it was while still returning "1".
                Constants.itemRadio = new ItemRadio(id, title, url, thumbB, thumbS, views, description, "song", isFav);
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            // A failure leaves any item assigned by an earlier entry in place.
            return "0";
        }

        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // Only the outcome is reported; no status or message is collected.
        listener.onEnd(s);
        super.onPostExecute(s);
    }
}
