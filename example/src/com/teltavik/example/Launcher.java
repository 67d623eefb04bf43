package com.teltavik.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The example's start: runs {@link GameHost} under Robolectric with the job named on the
 * command line, e.g. {@code Launcher push}.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("example.job", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(GameHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
