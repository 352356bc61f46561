/*
 * Robolectric tests that send HttpUtils and HttpClient requests to the backend and wait on a Reply
 * listener. They check that a reply is cached only when its cache key is the bare URL, and that
 * replies are decoded as UTF-8. They also cover null form and query values, an unknown endpoint
 * and a host that does not resolve. The last test counts Volley NetworkDispatcher threads before
 * and after three requests to show that all requests go through one queue.
 */
package com.rennetra.library.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brimeza.app.thl.R;
import com.brimeza.app.thl.TestSupport;
import com.brimeza.app.thl.service.UserService;
import com.rennetra.library.framework.common.CacheParams;
import com.rennetra.library.framework.common.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** HttpUtils and HttpClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private static final String BASE = "http://api.example/index.php/Home/user/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Records the outcome of a request. status stays null until either callback runs, and a
     * failure leaves body null.
     */
    static class Reply implements HttpLoadingListener<String> {
        Integer status;
        String body;

        public void onSuccess(int httpStatusCode, String ret) {
            status = httpStatusCode;
            body = ret;
        }

        public void onFailure(int httpStatusCode, String strMsg) {
            status = httpStatusCode;
        }

        /**
         * Polls until either callback has set status, then returns this for chaining.
         */
        Reply await() {
            TestSupport.waitFor(() -> status != null);
            return this;
        }
    }

    @Test
    public void postReplyIsCachedUnderItsUrl() throws Exception {
        String url = BASE + "slide_list";
        Reply r = new Reply();
        // No parameters, and the cache key is the URL itself, so the reply is stored under the
        // URL.
        HttpUtils.postString(app, url, null, new CacheParams(url), r);
        r.await();
        assertEquals(200, (int) r.status);
        JSONObject slide = new JSONObject(r.body).getJSONArray("slide_list").getJSONObject(0);
        assertEquals("/files/slide1.png", slide.getString("img_url"));
        assertEquals(r.body, Common.getCacheAsString(app, url));
    }

    @Test
    public void replyWhoseKeyIsNotTheUrlIsNotCached() {
        String url = BASE + "slide_list";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "1");
        // With a parameter the key becomes URL plus "?a=1", which differs from the URL. The test
        // expects nothing stored under either key.
        CacheParams cache = new CacheParams(url, params);
        Reply r = new Reply();
        HttpUtils.postString(app, url, params, cache, r);
        assertEquals(200, (int) r.await().status);
        assertNull(Common.getCacheAsString(app, cache.getCacheKey()));
        assertNull(Common.getCacheAsString(app, url));
    }

    @Test
    public void getDecodesUtf8ReplyAndCachesIt() throws Exception {
        String url = BASE + "get_card_list";
        Reply r = new Reply();
        HttpUtils.getString(app, url, new CacheParams(url), r);
        r.await();
        assertEquals(r.body, Common.getCacheAsString(app, url));
        JSONObject o = new JSONObject(r.body);
        assertEquals(1, o.getInt("status"));
        // The reply's Chinese text must come through intact, which shows it was decoded as UTF-8.
        assertTrue(o.getJSONArray("data").getString(0).startsWith("大件："));
    }

    @Test
    public void formParamsSkipNullsAndTravelAsUtf8() throws Exception {
        TestSupport.loggedInUser();
        String uid = UserService.get().getUserId();
        Map<String, String> add = new HashMap<String, String>();
        add.put("user_id", uid);
        add.put("detail_address", "科技园路8号");
        // A null value is left out of the form; the stored address later comes back with an empty
        // consignee.
        add.put("consignee", null);
        Reply added = new Reply();
        HttpUtils.postString(app, BASE + "add_address", add, added);
        assertEquals("1", new JSONObject(added.await().body).getString("state"));

        Map<String, String> query = new HashMap<String, String>();
        query.put("user_id", uid);
        query.put("user_key", UserService.get().getUserKey());
        // A null query value is left out as well.
        query.put("num", null);
        Reply list = new Reply();
        HttpUtils.getString(app, BASE + "address_list", query, list);
        JSONObject addr = new JSONObject(list.await().body).getJSONArray("default_list").getJSONObject(0);
        assertEquals("科技园路8号", addr.getString("detail_address"));
        assertEquals("", addr.getString("consignee"));
    }

    @Test
    public void unknownEndpointFailsWithoutToast() {
        Reply r = new Reply();
        HttpUtils.postString(app, BASE + "no_such_endpoint", null, r);
        // An unknown endpoint reports status -1 through onFailure and shows no toast.
        assertEquals(-1, (int) r.await().status);
        assertNull(r.body);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void hostThatDoesNotResolveShowsNetworkFailureAndRequestsShareOneQueue() {
        // The .invalid top-level domain is reserved and never resolves, so the request fails at
        // the network stage.
        HttpClient.getInstance().onGet(app, "http://down.invalid/index.php", null, new HttpClient.HttpHandler() {
            @Override
            public void onSuccess(int statusCode, String message) {
            }
        });
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.hit_network_failure), ShadowToast.getTextOfLatestToast());
        // A parsing-type exception maps to the JSON-failure message, separate from the network
        // one.
        HttpClient.exceptionHandler(app, new IllegalStateException());
        assertEquals(app.getString(R.string.hit_prase_json_failure), ShadowToast.getTextOfLatestToast());

        // If the count of dispatcher threads stays the same over three requests, they reused one
        // Volley queue.
        long dispatchers = dispatchers();
        for (int i = 0; i < 3; i++) {
            Reply r = new Reply();
            HttpUtils.postString(app, BASE + "slide_list", null, r);
            r.await();
        }
        assertEquals(dispatchers, dispatchers());
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }
}
