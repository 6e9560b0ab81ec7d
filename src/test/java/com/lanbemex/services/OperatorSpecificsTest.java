/*
 * Checks OperatorSpecifics against a local SiteServer: the source URL, how followRedirect treats
 * the answer to GET /, the API URL built from the redirect target, and the dialog string maps.
 */
package com.lanbemex.services;

import static org.junit.Assert.assertEquals;

import com.lanbemex.strings.OperatorStrings;
import com.lanbemex.stubs.SiteServer;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperatorSpecificsTest {
    private final OperatorSpecifics operatorSpecifics = new OperatorSpecifics();

    @Test
    public void sourceUrlIsTheReleaseUrlOfTheAppId() {
        assertEquals("https://www.hotel.example/", operatorSpecifics.getSourceUrl());
    }

    @Test
    public void followRedirectAndApiUrlTakeTheLocation() throws Exception {
        try (SiteServer server = new SiteServer(443, "https://www.mirror.example/", List.of(), Set.of())) {
            server.trust();
            // getApiJSONUrl follows the same redirect and appends
            // apijson/tr/extra-resources?env=prod to its target.
            assertEquals("https://www.mirror.example/",
                    operatorSpecifics.followRedirect(operatorSpecifics.getSourceUrl()));
            assertEquals("https://www.mirror.example/apijson/tr/extra-resources?env=prod",
                    operatorSpecifics.getApiJSONUrl());
        }
    }

    @Test
    public void followRedirectResolvesRelativeMissingAndSlashlessLocations() throws Exception {
        String source = operatorSpecifics.getSourceUrl();
        // A relative Location such as /tr/ is resolved against the host of the source URL.
        try (SiteServer server = new SiteServer(443, "/tr/", List.of(), Set.of())) {
            server.trust();
            assertEquals("https://www.hotel.example/tr/", operatorSpecifics.followRedirect(source));
        }
        // An empty location makes the server send 302 with no Location header, and followRedirect
        // then hands back its input.
        try (SiteServer server = new SiteServer(443, "", List.of(), Set.of())) {
            server.trust();
            assertEquals(source, operatorSpecifics.followRedirect(source));
        }
        // A target without a trailing slash still yields the same API URL, so the slash is added
        // when it is missing.
        try (SiteServer server = new SiteServer(443, "https://www.mirror.example", List.of(), Set.of())) {
            server.trust();
            assertEquals("https://www.mirror.example/apijson/tr/extra-resources?env=prod",
                    operatorSpecifics.getApiJSONUrl());
        }
    }

    @Test
    public void followRedirectKeepsItsInputWithoutARedirect() throws Exception {
        String source = operatorSpecifics.getSourceUrl();
        // A 200 answer here, and below a failed connection with no server at all, both return the
        // input unchanged.
        try (SiteServer server = new SiteServer(443, null, List.of(), Set.of())) {
            server.trust();
            assertEquals(source, operatorSpecifics.followRedirect(source));
        }
        assertEquals(source, operatorSpecifics.followRedirect(source));
    }

    @Test
    public void stringMapsHoldOperatorStrings() {
        // The error map, keyed title, message and button, is what MainActivity's dialog reads; the
        // update map uses accept and cancel for its two buttons.
        assertEquals(Map.of(
                "title", OperatorStrings.getAppErrorTitle(),
                "message", OperatorStrings.getAppErrorMessage(),
                "button", OperatorStrings.getAppErrorBttn()), operatorSpecifics.getAppErrorStrings());
        assertEquals(Map.of(
                "title", OperatorStrings.getAppUpdateTitle(),
                "message", OperatorStrings.getAppUpdateMessage(),
                "accept", OperatorStrings.getAppUpdateAcceptBttn(),
                "cancel", OperatorStrings.getAppUpdateCancelBttn()),
                operatorSpecifics.getAppUpdateNotificationStrings());
    }
}
