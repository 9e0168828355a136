package com.telbetro.UserInterface;

import com.telbetro.network.RetrofitUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import local.server.LocalServer;

/**
 * Starts the server replacement (stubs/local/server) on a free loopback port and points the app's
 * network layer at it, as the app does at start when the setting is present.
 */
public final class TestServer {
    private static LocalServer server;

    private TestServer() { }

    public static LocalServer start() throws IOException {
        if (server == null) {
            File dir = Files.createTempDirectory("server").toFile();
            server = LocalServer.start(0, dir);
        }
        RetrofitUtil.init();
        RetrofitUtil.initUploadServer();
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
