package com.veltetia.mushop;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import shopstub.ShopServer;

/**
 * The start command: starts the stand-in shop server on a free port, then the app under
 * Robolectric from its launcher activity, pointed at that server (see StartAppRun).
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        ShopServer server = ShopServer.start(0);
        System.setProperty("mushop.host", server.url());
        System.out.println("shop stand-in at " + server.url());
        Result result = new JUnitCore().run(StartAppRun.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
