/*
 * Stand-in for the app's web servers, which can't be reached from here: the source site that
 * redirects, the site that lists the backup domains and the sites that answer the probe. It
 * serves every name that stubs/hosts points at this machine, over HTTPS with a certificate made
 * for those names.
 */
package com.lanbemex.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class SiteServer implements AutoCloseable {
    private final HttpsServer server;
    private final HandshakeCertificates clientCertificates;

    /**
     * GET / answers a redirect to location, with no Location header when it is empty, or 200
     * when it is null; GET /pwa/backup-domains answers {"domains": [...]} with domains, or {}
     * when it is null; GET /pwa/probe answers {"active": true} only when the request's host is
     * "www." plus one of activeDomains.
     */
    public SiteServer(int port, String location, List<String> domains,
                      Collection<String> activeDomains) throws IOException {
        HeldCertificate.Builder certificate = new HeldCertificate.Builder();
        for (String line : Files.readAllLines(Path.of(System.getProperty("jdk.net.hosts.file")))) {
            if (!line.startsWith("#")) {
                Arrays.stream(line.trim().split("\\s+")).skip(1)
                        .forEach(certificate::addSubjectAlternativeName);
            }
        }
        HeldCertificate held = certificate.build();
        clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(held.certificate()).build();

        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(held).build().sslContext()));
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            int status = 200;
            String body = "";
            switch (exchange.getRequestURI().getPath()) {
                case "/":
                    if (location != null) {
                        status = 302;
                        if (!location.isEmpty()) {
                            exchange.getResponseHeaders().set("Location", location);
                        }
                    }
                    break;
                case "/pwa/backup-domains":
                    body = domains == null ? "{}" : "{\"domains\": [" + domains.stream()
                            .map(domain -> "\"" + domain + "\"")
                            .collect(Collectors.joining(", ")) + "]}";
                    break;
                case "/pwa/probe":
                    body = "{\"active\": " + activeDomains.stream()
                            .anyMatch(domain -> host.equals("www." + domain)) + "}";
                    break;
                default:
                    status = 404;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Makes this process's HTTPS connections trust this server's certificate. */
    public void trust() {
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
