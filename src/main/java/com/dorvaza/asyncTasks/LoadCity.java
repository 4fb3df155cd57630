/*
 * Fetches a city list by POST on a background thread and reports it through `CityListener`.
 * `onStart` fires first. Each entry of the reply's `ONLINE_RADIO` array becomes an `ItemCity`
 * unless it carries a status. `onEnd` then receives the outcome, the server's success flag and
 * message, and the list.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.CityListener;
import com.dorvaza.item.ItemCity;
import com.dorvaza.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCity extends AsyncTask<String, String, String> {

    private CityListener listener;
    private RequestBody requestBody;

    private ArrayList<ItemCity> cities;
    private String success = "0";
    private String message = "";

    public LoadCity(CityListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
        this.cities = new ArrayList<>();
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
            // Unlike `LoadAbout`, the key is required here: if it is absent the call throws and
            // the task returns "0".
            JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);

                // Status entries set `success`/`message` instead of adding a city, so an empty
                // list with success "0" can mean no data.
                if (!object.has("success")) {
                    String cId = object.getString("cid");
                    String cName = object.getString("city_name");
                    String cTagline = object.getString("city_tagline");

                    ItemCity itemCity = new ItemCity(cId, cName, cTagline);
                    // A missing key in a later entry throws after earlier cities were added. The
                    // list passed on is then partial, but `s` is "0".
                    cities.add(itemCity);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            return "0";
        }

        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // The list is handed over as is, never null, possibly empty.
        listener.onEnd(s, success, message, cities);
        super.onPostExecute(s);
    }
}
