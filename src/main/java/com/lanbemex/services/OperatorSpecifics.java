/*
 * Chooses a source URL from the fixed appId and buildType, follows at most one redirect from it
 * and builds the extra-resources JSON API URL from the result. It also packs dialog text into
 * string maps. getApiJSONUrl calls extractURL on getSourceUrl, and extractURL calls
 * followRedirect. Because followRedirect opens a blocking connection, extractURL and getApiJSONUrl
 * block as well and need a background thread. The constructor sets both fields to constants, so
 * getSourceUrl always takes its "release" branch for that one appId.
 */
package com.lanbemex.services;

import android.util.Log;

import com.lanbemex.strings.OperatorStrings;
import com.lanbemex.strings.SourceURLs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class OperatorSpecifics {
    /**
     * getSourceUrl switches on appId and buildType. Both are final and set only in the
     * constructor, so every call gives the same URL choice.
     */
    public final String appId;
    public final String buildType;

    public OperatorSpecifics() {
        this.appId = "com.holiganbet.android";
        this.buildType = "release";
    }

    /**
     * Returns a new map on each call, keyed "title", "message" and "button", for an error dialog.
     */
    public HashMap getAppErrorStrings() {
        HashMap<String, String> appErrorStrings = new HashMap<>();
        appErrorStrings.put("title", OperatorStrings.getAppErrorTitle());
        appErrorStrings.put("message", OperatorStrings.getAppErrorMessage());
        appErrorStrings.put("button", OperatorStrings.getAppErrorBttn());

        return appErrorStrings;
    }

    /**
     * Returns a new map on each call, keyed "title", "message", "accept" and "cancel", for an
     * update prompt.
     */
    public HashMap getAppUpdateNotificationStrings() {
        HashMap<String, String> appUpdateStrings = new HashMap<>();
        appUpdateStrings.put("title", OperatorStrings.getAppUpdateTitle());
        appUpdateStrings.put("message", OperatorStrings.getAppUpdateMessage());
        appUpdateStrings.put("accept", OperatorStrings.getAppUpdateAcceptBttn());
        appUpdateStrings.put("cancel", OperatorStrings.getAppUpdateCancelBttn());

        return appUpdateStrings;
    }

    /**
     * Resolves only one hop. The Location of a 301, 302, 307 or 308 reply is returned resolved
     * against the input, so a relative one becomes absolute. Any other reply, a redirect without a
     * Location, or any exception such as a bad URL or a timeout, returns the input unchanged. This
     * call blocks, so it must run off the main thread.
     */
    public final String followRedirect(String urlStr) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // With automatic following off, the 3xx status and its Location header can be read
            // here, which is what allows resolving exactly one hop.
            connection.setInstanceFollowRedirects(false); // Disable automatic redirection
            connection.setRequestMethod("GET");
            // Connecting and reading each get 5000 ms, so a server that does not answer can delay
            // the fallback by up to about ten seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            // Only 301, 302, 307 and 308 are matched. A 303 or any 2xx answer falls through and
            // returns the input.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == 307 // Temporary Redirect
                    || responseCode == 308) { // Permanent Redirect
                String location = connection.getHeaderField("Location");
                if (location != null) {
                    return new URL(url, location).toString();
                }
            }
        } catch (Exception e) {
            Log.e("URL Redirect Error", String.valueOf(e));
        } finally {
            // Runs on the early return as well, so the connection is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return urlStr; // Return the original URL if no redirection is found
    }

    public String extractURL(String sourceDomain) {
        String sourceURL = followRedirect(sourceDomain);

        // getApiJSONUrl appends its path straight after this URL, so it must end with "/".
        return sourceURL.endsWith("/") ? sourceURL : sourceURL + "/";
    }

    public String getApiJSONUrl() {
        return String.format("%sapijson/%s/extra-resources?env=prod",
                extractURL(getSourceUrl()),
                "tr"
        );
    }

    public String getSourceUrl() {
        // "staging" and "debug" share the stage getters. An unknown appId in either branch, and
        // any other buildType, falls back to SourceURLs.getProdURL(appId). Even the stage branch's
        // default returns a production URL.
        switch (buildType) {
            case "staging":
            case "debug":
                switch (appId) {
                    case "com.jojobet.android":
                        return SourceURLs.getJojoStageURL();
                    case "com.mavibet.android":
                        return SourceURLs.getMavibetStageURL();
                    case "com.lunabet.android":
                        return SourceURLs.getLunabetStageURL();
                    case "com.matbet.android":
                        return SourceURLs.getMatbetStageURL();
                    case "com.kavbet.android":
                        return SourceURLs.getKavbetStageURL();
                    case "com.elitcasino.android":
                        return SourceURLs.getElitcasinoStageURL();
                    case "com.nakitbahis.android":
                        return SourceURLs.getNakitbahisStageURL();
                    case "com.holiganbet.android":
                        return SourceURLs.getHoliganbetStageURL();
                    case "com.pusulabet.android":
                        return SourceURLs.getPusulabetStageURL();
                    case "com.hizlicasino.android":
                        return SourceURLs.getHizlicasinoStageURL();
                    case "com.coinbar.android":
                        return SourceURLs.getCoinbarStageURL();
                    case "com.egebet.android":
                        return SourceURLs.getEgebetStageURL();
                    case "com.zirvebet.android":
                        return SourceURLs.getZirvebetStageURL();
                    case "com.turboslot.android":
                        return SourceURLs.getTurboslotStageURL();
                    case "com.hotslot.android":
                        return SourceURLs.getHotslotStageURL();
                    case "com.betsmove.android":
                        return SourceURLs.getBetsmoveStageURL();
                    case "com.artemisbet.android":
                        return SourceURLs.getArtemisbetStageURL();
                    default:
                        return SourceURLs.getProdURL(appId);
                }
            // With the constructor's values, execution always comes here and resolves the
            // production getter for the fixed appId.
            case "release":
                switch (appId) {
                    case "com.jojobet.android":
                        return SourceURLs.getJojoProdURL();
                    case "com.mavibet.android":
                        return SourceURLs.getMavibetProdURL();
                    case "com.lunabet.android":
                        return SourceURLs.getLunabetProdURL();
                    case "com.matbet.android":
                        return SourceURLs.getMatbetProdURL();
                    case "com.kavbet.android":
                        return SourceURLs.getKavbetProdURL();
                    case "com.elitcasino.android":
                        return SourceURLs.getElitcasinoProdURL();
                    case "com.nakitbahis.android":
                        return SourceURLs.getNakitbahisProdURL();
                    case "com.holiganbet.android":
                        return SourceURLs.getHoliganbetProdURL();
                    case "com.pusulabet.android":
                        return SourceURLs.getPusulabetProdURL();
                    case "com.hizlicasino.android":
                        return SourceURLs.getHizlicasinoProdURL();
                    case "com.coinbar.android":
                        return SourceURLs.getCoinbarProdURL();
                    case "com.egebet.android":
                        return SourceURLs.getEgebetProdURL();
                    case "com.zirvebet.android":
                        return SourceURLs.getZirvebetProdURL();
                    case "com.turboslot.android":
                        return SourceURLs.getTurboslotProdURL();
                    case "com.hotslot.android":
                        return SourceURLs.getHotslotProdURL();
                    case "com.betsmove.android":
                        return SourceURLs.getBetsmoveProdURL();
                    case "com.artemisbet.android":
                        return SourceURLs.getArtemisbetProdURL();
                    default:
                        return SourceURLs.getProdURL(appId);
                }
            default:
                return SourceURLs.getProdURL(appId);
        }
    }
}
