package unnamed;

/**
 * A screen that sends a request through a Connector and shows how it goes.
 */
public interface CommandHandler {
	void showError(String message);
	
	void showSending();
	
	void showResult(StringBuffer response);
}
