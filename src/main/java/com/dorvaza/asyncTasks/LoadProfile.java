/*
 * Fetches the current user's profile by POST on a background thread and replaces the shared
 * `Constants.itemUser` with the result. `onStart` runs first. When an entry reports success "1", a
 * new `ItemUser` is built from the reply plus the old user's login type and auth id. `onEnd` then
 * receives the outcome, the status and any error message.
 */
package com.dorvaza.asyncTasks;

import android.os.AsyncTask;

import com.dorvaza.interfaces.SuccessListener;
import com.dorvaza.item.ItemUser;
import com.dorvaza.utils.Constants;
import com.dorvaza.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadProfile extends AsyncTask<String, String, String> {

    private SuccessListener listener;
    private RequestBody requestBody;

    private String success = "0";
    private String message = "";

    public LoadProfile(SuccessListener listener, RequestBody requestBody) {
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
            String json = JSONParser.okhttpPost("https://radio-api.example/api.php", requestBody);

            JSONObject mainJson = new JSONObject(json);
            JSONArray mainArray = mainJson.getJSONArray("ONLINE_RADIO");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);

                // Only exactly "1" is treated as success; any other value takes the message
                // branch.
                success = object.getString("success");
                if (success.equals("1")) {
                    String id = object.getString("user_id");
                    String name = object.getString("name");
                    String email = object.getString("email");
                    String phone = object.getString("phone");
                    // `Constants.itemUser` must already be set before this task runs. If it is
                    // null, the call throws and the task returns "0".
                    String type = Constants.itemUser.getLoginType();
                    String authId = Constants.itemUser.getAuthID();

                    // Login type and auth id are not in the reply, so they are carried over from
                    // the previous user object.
                    Constants.itemUser = new ItemUser(id, name, email, phone, authId, type);
                } else {
                    // On failure `Constants.itemUser` is left unchanged.
                    message = object.getString("msg");
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            return "0";
        }

        // "1" only means parsing finished; whether the profile was updated is told by `success`.
        return "1";
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, success, message);
        super.onPostExecute(s);
    }
}
