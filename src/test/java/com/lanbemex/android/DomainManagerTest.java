/*
 * Exercises DomainManager's fetch, probe and saved-list storage over real HTTPS against a local
 * SiteServer on port 443, whose certificate trust() installs for the whole process. Each helper
 * starts a request with a Result handler and spins the main looper until a callback arrives.
 */
package com.lanbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanbemex.helpers.DataHandler;
import com.lanbemex.services.OperatorSpecifics;
import com.lanbemex.stubs.SiteServer;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper, where Volley delivers its results, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // After twenty seconds the test fails, so a lost callback cannot hang it.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // idle runs the tasks posted to the main looper, where the callbacks land. The short
            // sleep gives Volley's worker threads time to finish network work between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps what a request handed back, for the test to wait on and read. */
    static class Result implements DataHandler {
        /**
         * Set by either callback, so await returns on failure as well as on success; the fields of
         * the path not taken stay null.
         */
        boolean done;
        Object data;
        Exception error;
        String message;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(Exception error, String message) {
            this.error = error;
            this.message = message;
            done = true;
        }

        Result await() throws InterruptedException {
            idleUntil(() -> done);
            return this;
        }
    }

    @After
    public void resetQueue() {
        // requestQueue is static and outlives each test; stopping it and clearing the field keeps
        // one test's queue and its threads from serving the next.
        if (DomainManager.requestQueue != null) {
            DomainManager.requestQueue.stop();
            DomainManager.requestQueue = null;
        }
    }

    private Result fetch(String origin) throws InterruptedException {
        Result result = new Result();
        DomainManager.fetchBackupDomains(context, origin, result);
        return result.await();
    }

    private Result probe(String domain) throws InterruptedException {
        Result result = new Result();
        DomainManager.probeDomain(context, domain, result);
        return result.await();
    }

    @Test
    public void fetchBackupDomainsHandsOnAndSavesTheList() throws Exception {
        List<String> domains = List.of("down.example", "up.example");
        // With a null location the server answers GET / with 200, and it lists both domains at
        // /pwa/backup-domains.
        try (SiteServer server = new SiteServer(443, null, domains, Set.of())) {
            server.trust();
            Result result = fetch("https://www.mirror.example/");
            assertEquals(domains, result.data);
            assertEquals(domains, DomainManager.getSavedDomains(context));
        }
    }

    @Test
    public void failedFetchesReachOnFailureAndKeepTheSavedList() throws Exception {
        List<String> saved = List.of("kept.example");
        DomainManager.saveDomains(context, saved);

        try (SiteServer server = new SiteServer(443, null, List.of(), Set.of())) {
            server.trust();
            // An origin without a trailing slash must reach the same endpoint as one with it.
            Result result = fetch("https://www.mirror.example");
            assertNull(result.error);
            assertEquals("Backup domains list is empty", result.message);
        }
        try (SiteServer server = new SiteServer(443, null, null, Set.of())) {
            server.trust();
            assertTrue(fetch("https://www.mirror.example/").error instanceof JSONException);
        }
        assertTrue(fetch("https://www.mirror.example/").error instanceof VolleyError);

        assertEquals(saved, DomainManager.getSavedDomains(context));
    }

    @Test
    public void probeDomainReportsActiveAfterNormalizingTheDomain() throws Exception {
        try (SiteServer server = new SiteServer(443, null, List.of(), Set.of("up.example"))) {
            server.trust();
            assertEquals(true, probe("https://www.up.example").data);
            assertEquals(true, probe("up.example").data);
            assertEquals(false, probe("http://down.example").data);
        }
        Result result = probe("up.example");
        assertTrue(result.error instanceof VolleyError);
        assertEquals("Probe failed for up.example", result.message);
    }

    @Test
    public void unparseableSavedTextGivesAnEmptyList() {
        context.getSharedPreferences(new OperatorSpecifics().appId, Context.MODE_PRIVATE)
                .edit().putString("backup_domains", "not json").commit();
        assertEquals(List.of(), DomainManager.getSavedDomains(context));
    }
}
