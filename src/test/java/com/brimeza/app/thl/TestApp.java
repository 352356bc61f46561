package com.brimeza.app.thl;

import com.brimeza.app.thl.app.MyApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties): MyApp, and after each test the backend's replies still
 * on their way are delivered inside that test rather than into the next one's main looper.
 */
public class TestApp extends MyApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestSupport.settle();
    }
}
