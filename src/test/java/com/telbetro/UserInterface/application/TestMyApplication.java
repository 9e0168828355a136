/*
 * Test application that puts the app back to a fresh install before every test, routes io work
 * onto the calling thread, and renews RxJava's shared scheduler threads after each test.
 */
package com.telbetro.UserInterface.application;

import com.telbetro.UserInterface.TestHost;

import java.lang.reflect.Method;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as Robolectric starts it for every test (robolectric.properties): each test begins as after
 * a fresh install; io work (server calls) runs on the test's thread, so each reply waits on the main
 * looper from the moment of its request and lands at the test's next idle, not at a time of its own;
 * no timer of an ended test reaches the next one (the statics of one sandbox, RxJava's threads among
 * them, live through the whole run).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            // beforeTest cannot declare reflective failures, so they are rethrown unchecked and
            // the test fails before it starts.
            TestHost.freshInstall();
            RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Shutting down and then starting again, in this order, gives the next test new scheduler
        // threads with none of this test's queued work.
        Schedulers.shutdown();
        Schedulers.start();
    }
}
