/*
 * Runs one local replacement server per sandbox and keeps the app's Retrofit clients pointed at
 * it; tests read its saved state file and can restart it on an edited copy of that state. start
 * creates the server lazily in a temp folder on port 0, which picks a free port, and always sets
 * the property and re-initialises the clients again, so calling it again is how a test points the
 * app back at the server. stop clears the static, so the next start makes a new server.
 */
package com.telbetro.UserInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetro.network.RetrofitUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import local.server.LocalServer;

/**
 * Starts the server replacement (stubs/local/server) on a free loopback port and points the app's
 * network layer at it, as the app does at start when the setting is present.
 */
public final class TestServer {
    /**
     * Static fields, so each Robolectric sandbox, with its own class loader, keeps its own server
     * and folder.
     */
    private static LocalServer server;
    private static File dataDir;

    private TestServer() { }

    public static LocalServer start() throws IOException {
        if (server == null) {
            dataDir = Files.createTempDirectory("server").toFile();
            // Port 0 lets the system choose a free port; the base URL carries the port actually
            // chosen.
            server = LocalServer.start(0, dataDir);
        }
        // The setting is one per JVM, while each Robolectric sandbox holds its own server.
        System.setProperty(LocalServer.PROPERTY, server.getBaseUrl());
        // Both clients are re-initialised after the property is set, so they read the new address.
        RetrofitUtil.init();
        RetrofitUtil.initUploadServer();
        return server;
    }

    /** The server's saved state (state.json): e.g. the SMS codes it "sent" under "codes", keyed "login:<phone>". */
    public static JsonObject state() throws IOException {
        synchronized (server) {   // the server writes state.json while holding its own lock
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "state.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The SMS code the server last "sent" under key ("login:<phone>", "register:<phone>", "unbind", …), or null. */
    public static String smsCode(String key) {
        // The IOException covers state.json not existing yet, before the server's first reply;
        // that case is reported as no code.
        try {
            JsonObject codes = state().getAsJsonObject("codes");
            // A key never sent gives null, not an exception.
            return codes.has(key) ? codes.get(key).getAsString() : null;
        } catch (IOException beforeFirstReply) {
            return null;
        }
    }

    /**
     * Restarts the server replacement on a copy of its state changed by edit: data only the maker's
     * back office adds (e.g. a campaign banner). It stays the tests' server afterwards.
     */
    public static LocalServer restartWith(java.util.function.Consumer<JsonObject> edit) throws IOException {
        // Makes sure a server exists whose state can be read.
        start();
        new java.net.URL(server.getBaseUrl() + "login/code?phone=0").openStream().close();   // the first reply saves the state
        JsonObject state = state();
        // edit changes the parsed object in place; the same object is written back below.
        edit.accept(state);
        stop();
        // A new temp folder, so the old server's files are left as they were.
        dataDir = Files.createTempDirectory("server").toFile();
        Files.write(new File(dataDir, "state.json").toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(0, dataDir);
        // start again sets the property and clients to the new server's port.
        return start();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
