package com.selneria.stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test of the run and points the app's host settings
 * at it, so that no test's app start reaches the hosts the code names (registered in pom.xml).
 */
public class StubServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		StubServer.pointAppAt(StubServer.start(0));
	}
}
