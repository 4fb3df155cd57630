/*
 * Loads the home screen data in one POST on a background thread. From the reply it builds three
 * lists: featured stations, most-viewed stations and on-demand categories. `onStart` fires before
 * the request, and `onEnd` receives the outcome with all three lists. No server status or message
 * is read or passed on.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.HomeListener;
import com.dorvaza.item.ItemOnDemandCat;
import com.dorvaza.item.ItemRadio;
import com.dorvaza.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadHome extends AsyncTask<String, String, String> {

    private HomeListener listener;
    private RequestBody requestBody;

    /**
     * All three lists are created in the constructor, so `onEnd` never receives null lists.
     */
    private ArrayList<ItemRadio> featured, mostViewed;
    private ArrayList<ItemOnDemandCat> categories;

    public LoadHome(HomeListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;

        featured = new ArrayList<>();
        mostViewed = new ArrayList<>();
        categories = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JSONParser.okhttpPost("https://radio-api.example/api.php", requestBody);

            JSONObject mainJson = new JSONObject(json);
            // Here `ONLINE_RADIO` is a single object holding named arrays, not an array of entries
            // as in the sibling tasks.
            JSONObject root = mainJson.getJSONObject("ONLINE_RADIO");

            // The three arrays are read in order. If a later array or key is missing, the earlier
            // lists stay filled while the result is "0".
            JSONArray fArray = root.getJSONArray("featured_list");
            for (int i = 0; i < fArray.length(); i++) {
                JSONObject object = fArray.getJSONObject(i);

                String id = object.getString("id");
                String title = object.getString("radio_name");
                String url = object.getString("radio_url");
                String frequency = object.getString("radio_frequency");
                String thumbB = object.getString("video_thumbnail_b");
                String views = object.getString("views");
                String cId = object.getString("cid");
                String cTitle = object.getString("city_name");
                String lTitle = object.getString("language_name");
                String description = object.getString("radio_description");
                // `getBoolean` throws if the flag can't be read as a boolean, which ends the whole
                // parse.
                boolean isFav = object.getBoolean("is_favorite");

                // The "radio" tag and the twelve-argument constructor mark these as live stations,
                // unlike the "song" items built by the on-demand tasks.
                ItemRadio radio = new ItemRadio(id, title, url, frequency, thumbB, views, cId, cTitle, lTitle, description, "radio", isFav);

                featured.add(radio);
            }

            JSONArray mArray = root.getJSONArray("most_view_list");
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject object = mArray.getJSONObject(i);

                String id = object.getString("id");
                String title = object.getString("radio_name");
                String url = object.getString("radio_url");
                String frequency = object.getString("radio_frequency");
                String thumbB = object.getString("video_thumbnail_b");
                String views = object.getString("views");
                String cId = object.getString("cid");
                String cTitle = object.getString("city_name");
                String lTitle = object.getString("language_name");
                String description = object.getString("radio_description");
                boolean isFav = object.getBoolean("is_favorite");

                // Same field mapping as the featured list, so a change to the station keys must be
                // made in both loops.
                ItemRadio radio = new ItemRadio(id, title, url, frequency, thumbB, views, cId, cTitle, lTitle, description, "radio", isFav);

                mostViewed.add(radio);
            }

            // Categories use the same five keys as `LoadOnDemandCat`, feeding the same
            // `ItemOnDemandCat` constructor.
            JSONArray cArray = root.getJSONArray("ondemand_cat_list");
            for (int i = 0; i < cArray.length(); i++) {
                JSONObject object = cArray.getJSONObject(i);

                String cId = object.getString("cid");
                String cName = object.getString("category_name");
                String cImgB = object.getString("category_image");
                String cImgS = object.getString("category_image_thumb");
                String cItems = object.getString("total_items");

                ItemOnDemandCat category = new ItemOnDemandCat(cId, cName, cImgB, cImgS, cItems);

                categories.add(category);
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            // Items added before the failure remain in their lists and are still passed to
            // `onEnd`.
            return "0";
        }

        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // Callers tell success from failure only by `s` and the list contents.
        listener.onEnd(s, featured, mostViewed, categories);
        super.onPostExecute(s);
    }
}
