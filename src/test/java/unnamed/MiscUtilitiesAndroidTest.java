/*
 * Runs under Robolectric so the helpers get a real application Context. It checks that the static
 * interceptor registry holds each interceptor only once. It also checks that the cookie sync task
 * copies a stored url and cookie pair into CookieManager, and that the unique-id calls refuse to
 * run before SDK initialization.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import anetwork.channel.cookie.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 22: the network helpers and vendor ids, which need the Android runtime. */
@RunWith(RobolectricTestRunner.class)
public class MiscUtilitiesAndroidTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void interceptorRegistryAndCookieSync() {
        RequestFactory f = handle -> handle.send(handle.request(), handle.getCallback());
        // Adding the same interceptor twice keeps one entry. The registry is static, so the count
        // of 1 assumes no earlier test left an interceptor behind.
        InterceptorManager.addInterceptor(f);
        InterceptorManager.addInterceptor(f);
        assertEquals(1, InterceptorManager.getInterceptorCount());
        assertTrue(InterceptorManager.hasInterceptor(f));
        assertSame(f, InterceptorManager.getInterceptor(0));
        InterceptorManager.removeInterceptor(f);
        assertEquals(0, InterceptorManager.getInterceptorCount());

        CookieManager.setup(app);
        String url = "http://localhost/a";
        // An empty string sets no cookie, and a JSON object with url and cookie sets that cookie
        // for that url. Text that is not JSON ends the run without throwing.
        CookieStore.setCookieData("");
        new CookieSyncTask().run();
        assertNull(CookieManager.getCookie(url));
        CookieStore.setCookieData("{\"url\":\"" + url + "\",\"cookie\":\"sid=1\"}");
        new CookieSyncTask().run();
        assertEquals("sid=1", CookieManager.getCookie(url));
        CookieStore.setCookieData("not json");
        new CookieSyncTask().run(); // only logged
    }

    @Test
    public void uniqueIdsNeedInitFirstThenAskTheRomProvider() {
        // Clearing SdkState.initialized makes both getAuid and isInitialized throw; after
        // initialize, both run again.
        SdkState.initialized = false;
        RuntimeException e = assertThrows(RuntimeException.class, () -> UniqueIds.getAuid(app));
        assertEquals("SDK Need Init First!", e.getMessage());
        assertThrows(RuntimeException.class, UniqueIds::isInitialized);
        UniqueIds.initialize(app);
        // No ROM id provider under test: not available, and no id.
        assertFalse(UniqueIds.isInitialized());
        assertNull(UniqueIds.getAuid(app));
        assertNull(UniqueIds.getOuid(app));
    }
}
