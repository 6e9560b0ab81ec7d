/*
 * Checks that getProdURL builds the gateway URL with the package name as redirect, dropping a
 * leading com. and a trailing .android only when both are present.
 */
package com.lanbemex.strings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SourceURLsTest {
    @Test
    public void prodUrlStripsPrefixAndSuffixOnlyWhenBothAreThere() {
        assertEquals("https://gateway.example/?redirect=foo", SourceURLs.getProdURL("com.foo.android"));
        assertEquals("https://gateway.example/?redirect=com.foo", SourceURLs.getProdURL("com.foo"));
        assertEquals("https://gateway.example/?redirect=org.foo.android",
                SourceURLs.getProdURL("org.foo.android"));
    }
}
