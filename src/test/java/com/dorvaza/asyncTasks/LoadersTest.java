/*
 * Robolectric tests that run each loader task against a local RadioApiServer and check what
 * reaches its listener and the Constants fields. Before each test a fresh server starts and the
 * api.server property redirects JSONParser to it, and after each the server stops and the property
 * is cleared. Every callback writes its arguments into the shared got array, which assertions then
 * index by onEnd's parameter positions. The last test instead removes the redirect and sends
 * traffic through a local socket acting as a proxy to see which connection a loader opens.
 */
package com.dorvaza.asyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.dorvaza.interfaces.AboutListener;
import com.dorvaza.interfaces.CityListener;
import com.dorvaza.interfaces.HomeListener;
import com.dorvaza.interfaces.LanguageListener;
import com.dorvaza.interfaces.LoginListener;
import com.dorvaza.interfaces.OnDemandCatListener;
import com.dorvaza.interfaces.RadioListListener;
import com.dorvaza.interfaces.SuccessListener;
import com.dorvaza.item.ItemCity;
import com.dorvaza.item.ItemLanguage;
import com.dorvaza.item.ItemOnDemandCat;
import com.dorvaza.item.ItemRadio;
import com.dorvaza.item.ItemUser;
import com.dorvaza.utils.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private RadioApiServer server;
    private Object[] got; // what the listener's onEnd was handed

    /**
     * Shared listeners overwrite got on each onEnd, so a test that runs two tasks sees only the
     * later result.
     */
    private final SuccessListener successListener = new SuccessListener() {
        public void onStart() {
        }

        public void onEnd(String s, String success, String message) {
            got = new Object[]{s, success, message};
        }
    };

    private final AboutListener aboutListener = new AboutListener() {
        public void onStart() {
        }

        public void onEnd(String s, String success, String message) {
            got = new Object[]{s, success, message};
        }
    };

    /**
     * Login adds userId and userName at got[3] and got[4].
     */
    private final LoginListener loginListener = new LoginListener() {
        public void onStart() {
        }

        public void onEnd(String s, String success, String message, String userId, String userName) {
            got = new Object[]{s, success, message, userId, userName};
        }
    };

    /**
     * A new server for each test keeps favourites and view counts, which the server changes in
     * memory, from leaking between tests.
     */
    @Before
    public void startServer() throws Exception {
        server = new RadioApiServer();
        System.setProperty("api.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later tests, and firstLineSent, from being sent to a stopped
        // server.
        System.clearProperty("api.server");
    }

    /**
     * Builds a form from alternating names and values; an odd count throws
     * ArrayIndexOutOfBoundsException at the last name.
     */
    private static FormBody form(String... fieldsAndValues) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            builder.add(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return builder.build();
    }

    /**
     * get() waits only for the background work; idling the main looper then runs work the task
     * posted to the main thread, such as onPostExecute, so got is filled before the assertions
     * read it.
     */
    private void run(AsyncTask<String, String, String> task) throws Exception {
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps list order so that assertions can compare the result with List.of.
     */
    private static List<String> ids(List<ItemRadio> radios) {
        List<String> ids = new ArrayList<>();
        for (ItemRadio radio : radios) {
            ids.add(radio.getId());
        }
        return ids;
    }

    @Test
    public void aboutSetsItemAboutAndTheAdAndUpdateSettings() throws Exception {
        // Settings from the server's about row reach Constants; for example, interstital_ad_click
        // "5" gives interstitialAdShow 5, and appVersion expects the server's app_new_version "2",
        // not its app_version "1.0".
        run(new LoadAbout(aboutListener, form("action", "about")));

        assertEquals("1", got[0]);
        assertEquals("Radio stations and songs on demand", Constants.itemAbout.getDescription());
        assertEquals("info@radio-api.example", Constants.itemAbout.getEmail());
        assertTrue(Constants.isBannerAd);
        assertFalse(Constants.isInterAd);
        assertEquals("YOUR_ADMOB_BANNER_ID", Constants.bannerAdID);
        assertEquals("YOUR_INTERSTITIAL_PLACEMENT_ID", Constants.interstitialAdID);
        assertEquals(5, Constants.interstitialAdShow);
        assertTrue(Constants.showUpdateDialog);
        assertFalse(Constants.appUpdateCancel);
        assertEquals("2", Constants.appVersion);
    }

    @Test
    public void citiesAreListed() throws Exception {
        run(new LoadCity(new CityListener() {
            public void onStart() {
            }

            public void onEnd(String s, String success, String message, ArrayList<ItemCity> cities) {
                got = new Object[]{s, cities};
            }
        }, form("action", "cities")));

        assertEquals("1", got[0]);
        List<ItemCity> cities = (List<ItemCity>) got[1];
        assertEquals(2, cities.size());
        // Index 1 is the server's second city, Alexandria, so server order is kept.
        assertEquals("Alexandria", cities.get(1).getName());
        assertEquals("By the sea", cities.get(1).getTagline());
    }

    @Test
    public void languagesAreListed() throws Exception {
        run(new LoadLanguage(new LanguageListener() {
            public void onStart() {
            }

            public void onEnd(String s, String success, String message, ArrayList<ItemLanguage> languages) {
                got = new Object[]{s, languages};
            }
        }, form("action", "languages")));

        assertEquals("1", got[0]);
        List<ItemLanguage> languages = (List<ItemLanguage>) got[1];
        assertEquals(2, languages.size());
        // English is the server's second language row.
        assertEquals("English", languages.get(1).getName());
    }

    @Test
    public void categoriesCountTheirSongs() throws Exception {
        run(new LoadOnDemandCat(new OnDemandCatListener() {
            public void onStart() {
            }

            public void onEnd(String s, String success, String message, ArrayList<ItemOnDemandCat> categories) {
                got = new Object[]{s, categories};
            }
        }, form("action", "categories")));

        assertEquals("1", got[0]);
        List<ItemOnDemandCat> categories = (List<ItemOnDemandCat>) got[1];
        assertEquals("Recitations", categories.get(0).getName());
        // Counts come from songs per category: songs 1 and 2 have cat_id 1 and song 3 has cat_id
        // 2, which gives "2" and "1".
        assertEquals("2", categories.get(0).getTotalItems());
        assertEquals("1", categories.get(1).getTotalItems());
    }

    @Test
    public void songsOfACategory() throws Exception {
        run(new LoadOnDemand(new RadioListListener() {
            public void onStart() {
            }

            public void onEnd(String s, String success, String message, ArrayList<ItemRadio> songs) {
                got = new Object[]{s, songs};
            }
        }, form("action", "songs", "cat_id", "1", "user_id", "1")));

        // Only the songs with cat_id 1 come back, in stored order.
        assertEquals("1", got[0]);
        List<ItemRadio> songs = (List<ItemRadio>) got[1];
        assertEquals(List.of("1", "2"), ids(songs));
        assertEquals("Evening recitation", songs.get(1).getName());
        // Type "song" marks the song form of ItemRadio.
        assertEquals("song", songs.get(1).getType());
    }

    @Test
    public void viewedSongBecomesItemRadioWithOneMoreView() throws Exception {
        // Song 3 starts with 3 views; recording a view adds one on the server, so the entry placed
        // in Constants.itemRadio reads "4".
        run(new LoadOnDemandViewed(s -> got = new Object[]{s}, form("action", "song_viewed", "song_id", "3", "user_id", "1")));

        assertEquals("1", got[0]);
        assertEquals("A talk on patience", Constants.itemRadio.getName());
        assertEquals("4", Constants.itemRadio.getViews());
    }

    /**
     * Runs the home loader for user 1 and returns the recorded status, featured list, most-viewed
     * list and categories.
     */
    private Object[] home() throws Exception {
        run(new LoadHome(new HomeListener() {
            public void onStart() {
            }

            public void onEnd(String s, ArrayList<ItemRadio> featured, ArrayList<ItemRadio> mostViewed,
                              ArrayList<ItemOnDemandCat> categories) {
                got = new Object[]{s, featured, mostViewed, categories};
            }
        }, form("action", "home", "user_id", "1")));
        return got;
    }

    @Test
    public void homeHasFeaturedMostViewedAndCategories() throws Exception {
        Object[] home = home();

        assertEquals("1", home[0]);
        List<ItemRadio> featured = (List<ItemRadio>) home[1];
        // Radios 1 and 3 are flagged featured on the server and keep their stored order.
        assertEquals(List.of("1", "3"), ids(featured));
        // Radio 1 has city 1 and language 2, which the server joins in as Cairo and English.
        assertEquals("Cairo", featured.get(0).getCityName());
        assertEquals("English", featured.get(0).getLanguageName());
        // Most viewed sorts by views, descending: 300, 120 and 45 give radios 2, 1 and 3.
        assertEquals(List.of("2", "1", "3"), ids((List<ItemRadio>) home[2]));
        assertEquals("Talks", ((List<ItemOnDemandCat>) home[3]).get(1).getName());
    }

    @Test
    public void loginHandsOnTheUser() throws Exception {
        // got[1] is the server's success flag, got[3] the user id and got[4] the name.
        run(new LoadLogin(loginListener, form("action", "login", "email", "amira@example.com", "password", "secret1")));

        assertEquals("1", got[0]);
        assertEquals("1", got[1]);
        assertEquals("1", got[3]);
        assertEquals("Amira Hassan", got[4]);
    }

    @Test
    public void forgotPasswordKnowsTheEmail() throws Exception {
        run(new LoadForgotPass(successListener, form("action", "forgot_password", "email", "amira@example.com")));

        assertEquals("1", got[0]);
        assertEquals("1", got[1]);
    }

    @Test
    public void profileRenewsItemUserAndKeepsTheLogin() throws Exception {
        run(new LoadLogin(loginListener, form("action", "login", "email", "amira@example.com", "password", "secret1")));
        // Seeds itemUser with an auth id and login type that the profile response does not carry,
        // so the assertions below show the loader keeps them.
        Constants.itemUser = new ItemUser((String) got[3], (String) got[4], "amira@example.com", "", "auth-7", "google");

        run(new LoadProfile(successListener, form("action", "profile", "user_id", Constants.itemUser.getId())));

        assertEquals("1", got[1]);
        assertEquals("Amira Hassan", Constants.itemUser.getName());
        assertEquals("amira@example.com", Constants.itemUser.getEmail());
        // The phone comes only from the profile response, proving the record was rebuilt.
        assertEquals("0100 200 3000", Constants.itemUser.getPhone());
        assertEquals("google", Constants.itemUser.getLoginType());
        assertEquals("auth-7", Constants.itemUser.getAuthID());
    }

    @Test
    public void favouriteIsAddedThenRemovedAndHomeFollows() throws Exception {
        // The same form is sent twice; the server toggles the favourite, adding it when absent and
        // removing it when present.
        FormBody toggle = form("action", "favourite", "user_id", "1", "post_id", "3", "type", "radio");

        run(new LoadFav(successListener, toggle));
        assertEquals("1", got[1]);
        assertEquals("Added to favourites", got[2]);
        // Radio 3 is the second featured entry, so index 1 reflects the toggle.
        assertTrue(((List<ItemRadio>) home()[1]).get(1).isFav());

        run(new LoadFav(successListener, toggle));
        assertEquals("Removed from favourites", got[2]);
        assertFalse(((List<ItemRadio>) home()[1]).get(1).isFav());
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreRefused() throws Exception {
        run(new LoadLogin(loginListener, form("action", "login", "email", "amira@example.com", "password", "wrong")));
        assertEquals("1", got[0]);
        assertEquals("0", got[1]);
        assertEquals("Email or password is wrong", got[2]);
        // A refused login hands over an empty user id, not null.
        assertEquals("", got[3]);

        run(new LoadForgotPass(successListener, form("action", "forgot_password", "email", "nobody@example.com")));
        assertEquals("0", got[1]);
        assertEquals("No user has this email", got[2]);
    }

    @Test
    public void aServerThatDoesNotAnswerGivesZero() throws Exception {
        // With the server stopped the request fails, and the loader reports status "0" through its
        // listener instead of throwing.
        server.stop();

        run(new LoadForgotPass(successListener, form("action", "forgot_password", "email", "amira@example.com")));

        assertEquals("0", got[0]);
    }

    // With the setting unset, a recording proxy on this machine sees the first line that the loader sends.
    private String firstLineSent(AsyncTask<String, String, String> task) throws Exception {
        // Without the redirect the loader targets the real API host, so the proxy sees the real
        // destination.
        System.clearProperty("api.server");
        String line;
        // Port 0 picks a free port; the socket listens on loopback only with a backlog of one,
        // enough for the single connection expected.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            for (String scheme : new String[]{"http", "https"}) {
                // Both schemes' proxy properties are set, which the JVM's default ProxySelector
                // reads, so either http or https traffic reaches this socket.
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
            }
            // execute() without get(): the task blocks on the proxy, so this thread has to accept
            // the connection first.
            task.execute();
            try (Socket socket = proxy.accept()) {
                // Only the first line of the request is read and nothing is answered.
                line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            }
        } finally {
            // Properties are cleared even when accepting or reading fails, so later tests connect
            // directly.
            for (String scheme : new String[]{"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
        // By now the proxy socket is closed, which ends the task's connection, so get() returns
        // once the task has finished.
        task.get();
        return line;
    }

    @Test
    public void loginForgotPasswordAndAboutGoOverHttps() throws Exception {
        // An HTTPS request through a proxy opens with CONNECT to host:443, whereas a plain http
        // URL would send the POST line itself.
        String tunnel = "CONNECT radio-api.example:443 ";
        assertTrue(firstLineSent(new LoadLogin(loginListener, form("action", "login", "email", "amira@example.com", "password", "secret1"))).startsWith(tunnel));
        assertTrue(firstLineSent(new LoadForgotPass(successListener, form("action", "forgot_password", "email", "amira@example.com"))).startsWith(tunnel));
        assertTrue(firstLineSent(new LoadAbout(aboutListener, form("action", "about"))).startsWith(tunnel));
    }
}
