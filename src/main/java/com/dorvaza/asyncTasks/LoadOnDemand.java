/*
 * Fetches a list of on-demand tracks by POST on a background thread and hands them to a
 * `RadioListListener`. `onStart` fires first. Each `ONLINE_RADIO` entry without a "success" key
 * becomes an `ItemRadio` tagged "song", while a status entry sets `success` and `message`. `onEnd`
 * receives the outcome, the status and the list.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.RadioListListener;
import com.dorvaza.item.ItemRadio;
import com.dorvaza.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadOnDemand extends AsyncTask<String, String, String> {

    private RadioListListener listener;
    private RequestBody requestBody;

    private ArrayList<ItemRadio> songs;
    private String success = "0";
    private String message = "";

    public LoadOnDemand(RadioListListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
        this.songs = new ArrayList<>();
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
            // A missing array throws, so the task returns "0" with an empty list.
            JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);

                // Status and track entries may appear in the same array; the key test sorts them.
                if (!object.has("success")) {
                    String id = object.getString("id");
                    String title = object.getString("mp3_title");
                    String url = object.getString("mp3_url");

                    String thumbB = object.getString("mp3_thumbnail_b");
                    String thumbS = object.getString("mp3_thumbnail_s");
                    String description = object.getString("mp3_description");
                    String views = object.getString("total_views");
                    // A value that can't be read as a boolean throws here and stops the loop,
                    // leaving earlier tracks in the list.
                    boolean isFav = object.getBoolean("is_favorite");

                    // The nine-argument constructor has no frequency, city or language fields. The
                    // "song" tag tells these apart from "radio" stations.
                    ItemRadio song = new ItemRadio(id, title, url, thumbB, thumbS, views, description, "song", isFav);
                    songs.add(song);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            // Tracks already added stay in the list passed to `onEnd`.
            return "0";
        }

        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // `songs` is never null, since it is created in the constructor.
        listener.onEnd(s, success, message, songs);
        super.onPostExecute(s);
    }
}
