/*
 * Fetches the language list by POST on a background thread and returns it through
 * `LanguageListener`. `onStart` runs first. Each `ONLINE_RADIO` entry without a "success" key
 * becomes an `ItemLanguage`, while a status entry fills `success` and `message`. `onEnd` then
 * receives the outcome, status and list.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.LanguageListener;
import com.dorvaza.item.ItemLanguage;
import com.dorvaza.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLanguage extends AsyncTask<String, String, String> {

    private LanguageListener listener;
    private RequestBody requestBody;

    private ArrayList<ItemLanguage> languages;
    private String success = "0";
    private String message = "";

    public LoadLanguage(LanguageListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
        this.languages = new ArrayList<>();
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
            // A reply without this array throws and makes the task return "0" with an empty list.
            JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);

                // A status entry and data entries can coexist; both kinds are handled in the same
                // pass.
                if (!object.has("success")) {
                    String lId = object.getString("lid");
                    String lName = object.getString("language_name");

                    // The third constructor argument is passed as null, so code reading that field
                    // on these items must allow null.
                    ItemLanguage itemLanguage = new ItemLanguage(lId, lName, null);
                    languages.add(itemLanguage);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            // Languages parsed before the exception are still in the list handed to `onEnd`.
            return "0";
        }

        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // The list is created in the constructor, so it is never null here, only possibly empty.
        listener.onEnd(s, success, message, languages);
        super.onPostExecute(s);
    }
}
