/*
 * Holds fixed base addresses for a set of sites: paired static getters return a staging and a
 * production root for each site, and getProdURL builds a gateway address from an application id
 * instead of choosing among those getters. The class is abstract, so it is not instantiated
 * directly, keeps no state, and its methods can be called in any order.
 */
package com.lanbemex.strings;

public abstract class SourceURLs {
    /**
     * Each getter returns a constant literal ending in a slash, so a caller can append a relative
     * path straight on; each stage and prod pair differs only in host.
     */
    public static String getJojoStageURL() {
        return "https://alpha-stage.example/";
    }

    public static String getJojoProdURL() {
        return "https://www.alpha.example/";
    }

    public static String getMavibetStageURL() {
        return "https://bravo-stage.example/";
    }

    public static String getMavibetProdURL() {
        return "https://www.bravo.example/";
    }

    public static String getLunabetStageURL() {
        return "https://charlie-stage.example/";
    }

    public static String getLunabetProdURL() {
        return "https://www.charlie.example/";
    }

    public static String getMatbetStageURL() {
        return "https://delta-stage.example/";
    }

    public static String getMatbetProdURL() {
        return "https://www.delta.example/";
    }

    public static String getKavbetStageURL() {
        return "https://echo-stage.example/";
    }

    public static String getKavbetProdURL() {
        return "https://www.echo.example/";
    }

    public static String getElitcasinoStageURL() {
        return "https://foxtrot-stage.example/";
    }

    public static String getElitcasinoProdURL() {
        return "https://www.foxtrot.example/";
    }

    public static String getNakitbahisStageURL() {
        return "https://golf-stage.example/";
    }

    public static String getNakitbahisProdURL() {
        return "https://www.golf.example/";
    }

    public static String getHoliganbetStageURL() {
        return "https://hotel-stage.example/";
    }

    public static String getHoliganbetProdURL() {
        return "https://www.hotel.example/";
    }

    public static String getPusulabetStageURL() {
        return "https://india-stage.example/";
    }

    public static String getPusulabetProdURL() {
        return "https://www.india.example/";
    }

    public static String getHizlicasinoStageURL() {
        return "https://juliet-stage.example/";
    }

    public static String getHizlicasinoProdURL() {
        return "https://www.juliet.example/";
    }

    public static String getCoinbarStageURL() {
        return "https://kilo-stage.example/";
    }

    public static String getCoinbarProdURL() {
        return "https://www.kilo.example/";
    }

    public static String getEgebetStageURL() {
        return "https://lima-stage.example/";
    }

    public static String getEgebetProdURL() {
        return "https://www.lima.example/";
    }

    public static String getZirvebetStageURL() {
        return "https://mike-stage.example/";
    }

    public static String getZirvebetProdURL() {
        return "https://www.mike.example/";
    }

    public static String getTurboslotStageURL() {
        return "https://november-stage.example/";
    }

    public static String getTurboslotProdURL() {
        return "https://www.november.example/";
    }

    public static String getHotslotStageURL() {
        return "https://oscar-stage.example/";
    }

    public static String getHotslotProdURL() {
        return "https://www.oscar.example/";
    }

    public static String getBetsmoveStageURL() {
        return "https://papa-stage.example/";
    }

    public static String getBetsmoveProdURL() {
        return "https://www.papa.example/";
    }

    public static String getArtemisbetStageURL() {
        return "https://quebec-stage.example/";
    }

    public static String getArtemisbetProdURL() {
        return "https://www.quebec.example/";
    }

    /**
     * Does not consult the per-site getters above; a null applicationId throws
     * NullPointerException at the startsWith check.
     */
    public static String getProdURL(String applicationId) {
        String siteId = applicationId;

        // strip the "com." prefix and ".android" suffix to get the flavor name
        if (siteId.startsWith("com.") && siteId.endsWith(".android")) {
            // Here 4 is the length of "com." and 8 the length of ".android", and applicationId
            // still equals siteId at this point. For example, "com.foo.android" (length 15) gives
            // substring(4, 7), which is "foo". The input "com.android" matches both checks, but
            // its end index 3 is below its start index 4, so substring throws.
            siteId = siteId.substring(4, applicationId.length() - 8);
        }
        // The site id is appended without URL encoding. An id that lacks the prefix and suffix
        // passes through unchanged, so "foo" yields a redirect value of "foo".
        return "https://gateway.example/?redirect=" + siteId;
    }
}
