package izone.client;

import java.util.Properties;

import org.junit.rules.ExternalResource;

import payserver.PaymentServer;

/** A fresh phone whose terminal the stand-in server has activated, for a test class. */
final class ActivatedTerminal extends ExternalResource {
	private final String[] changes;
	
	PaymentServer server;
	
	String pin;
	
	/** Changes are key and value pairs that the server's copy of the configuration holds anew. */
	ActivatedTerminal(String... configChanges) {
		changes = configChanges;
	}
	
	protected void before() throws Throwable {
		Properties config = Phone.config();
		for (int i = 0; i < changes.length; i += 2) {
			config.setProperty(changes[i], changes[i + 1]);
		}
		server = Phone.freshPhoneAndServer(config);
		pin = Phone.activate();
	}
	
	protected void after() {
		server.stop();
	}
}
