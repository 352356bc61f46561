/*
 * Robolectric tests for the reply cache and its keys. One test stores a reply through HttpAssist,
 * reads it back as a string and as JSON, sizes it with Common and clears it. The others cover the
 * fallbacks for empty keys and non-JSON text, how CacheParams builds a key from a URL and
 * parameters, and Gson round trips through Json4Object.
 */
package com.rennetra.library.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The local cache (Common, HttpAssist), its keys (CacheParams) and Json4Object. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private static final String URL = "http://api.example/index.php/Home/user/slide_list";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cachedReplyIsReadSizedAndCleared() {
        // The size is formatted as a byte count with a " B" suffix.
        assertEquals("0 B", Common.getCacheSize(app));
        HttpAssist.putResq2Cache(app, URL, "{\"state\":\"1\"}");
        assertEquals("{\"state\":\"1\"}", HttpAssist.getLocalData(app, URL));
        assertEquals("1", Common.getCacheAsJSONObject(app, URL).optString("state"));
        // 13 B is the length of the 13-character text {"state":"1"}, so the size tracks the stored
        // text.
        assertEquals("13 B", Common.getCacheSize(app));
        Common.clearCache(app);
        assertNull(HttpAssist.getLocalData(app, URL));
        assertEquals("0 B", Common.getCacheSize(app));
    }

    @Test
    public void emptyKeyAndNonJsonText() {
        // An empty key gives a fixed fallback JSON text, not null.
        assertEquals("{\"code\": -1}", HttpAssist.getLocalData(app, ""));
        Common.putCache(app, "k", "not json");
        // Text that does not parse as JSON gives null, not an exception.
        assertNull(Common.getCacheAsJSONObject(app, "k"));
    }

    @Test
    public void cacheKeyIsUrlWithParamsInMapOrder() {
        // A LinkedHashMap keeps insertion order, which fixes the order of the key's query string.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1");
        params.put("b", "2");
        // The key is the URL, "?", then name=value pairs joined by "&". An empty map gives the
        // bare URL, and a null URL gives "".
        assertEquals(URL + "?a=1&b=2", HttpAssist.getCacheUrl(URL, params));
        assertEquals(URL, HttpAssist.getCacheUrl(URL, Collections.<String, String>emptyMap()));
        assertEquals("", HttpAssist.getCacheUrl(null, params));
        assertEquals(URL + "?a=1&b=2", new CacheParams(URL, params).getCacheKey());
        // Without a URL the key is built on a fixed default endpoint.
        assertEquals("http://203.0.113.10:8080/userAppRequest?a=1&b=2", new CacheParams(params).getCacheKey());
        // An explicit key is used as given, ignoring the URL and parameters.
        assertEquals("mine", new CacheParams(URL, params, "mine").getCacheKey());
        // The URL is set after construction and still appears in the key, so the key is built when
        // it is read.
        CacheParams later = new CacheParams(null, params);
        later.setUrl(URL);
        assertEquals(URL + "?a=1&b=2", later.getCacheKey());
    }

    /**
     * The field name matches the JSON key, which Gson maps by name.
     */
    static class Slide {
        String img_url;
    }

    @Test
    public void jsonToObjectAndBack() {
        Slide s = Json4Object.fromJson("{\"img_url\":\"/files/slide1.png\"}", Slide.class);
        assertEquals("/files/slide1.png", s.img_url);
        assertEquals("{\"img_url\":\"/files/slide1.png\"}", Json4Object.toJson(s));
        // Empty or malformed text gives null rather than throwing.
        assertNull(Json4Object.fromJson("", Slide.class));
        assertNull(Json4Object.fromJson("{oops", Slide.class));
        // type() builds the parameterized List<Slide> type that Gson needs to make Slide elements
        // instead of maps.
        List<Slide> list = new com.google.gson.Gson().fromJson("[{\"img_url\":\"x\"}]",
                Json4Object.type(List.class, Slide.class));
        assertEquals("x", list.get(0).img_url);
    }
}
