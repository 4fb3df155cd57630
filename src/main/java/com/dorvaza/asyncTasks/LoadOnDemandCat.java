/*
 * Fetches on-demand categories by POST on a background thread and returns them through
 * `OnDemandCatListener`. `onStart` runs before the request. Each `ONLINE_RADIO` entry without a
 * "success" key becomes an `ItemOnDemandCat`, while a status entry sets `success` and `message`.
 * `onEnd` then receives the outcome, the status and the category list.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.OnDemandCatListener;
import com.dorvaza.item.ItemOnDemandCat;
import com.dorvaza.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadOnDemandCat extends AsyncTask<String, String, String> {

    private OnDemandCatListener listener;
    private RequestBody requestBody;

    private ArrayList<ItemOnDemandCat> categories;
    private String success = "0";
    private String message = "";

    public LoadOnDemandCat(OnDemandCatListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
        this.categories = new ArrayList<>();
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
            // A reply lacking this array throws and the task returns "0".
            JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);

                // The presence of "success", not its value, decides the branch. So an entry with
                // success "1" is never parsed as a category.
                if (!object.has("success")) {
                    String cId = object.getString("cid");
                    String cName = object.getString("category_name");
                    String cImgB = object.getString("category_image");
                    String cImgS = object.getString("category_image_thumb");
                    // The count is kept as the text the server sent; nothing here converts or
                    // checks it.
                    String cItems = object.getString("total_items");

                    // The key mapping matches the category loop in `LoadHome`, so changes to these
                    // keys apply to both.
                    ItemOnDemandCat category = new ItemOnDemandCat(cId, cName, cImgB, cImgS, cItems);
                    categories.add(category);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            // Categories added before the exception remain in the list given to `onEnd`.
            return "0";
        }

        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        // The list is non-null but may be empty, e.g. when the reply holds only a status entry.
        listener.onEnd(s, success, message, categories);
        super.onPostExecute(s);
    }
}
