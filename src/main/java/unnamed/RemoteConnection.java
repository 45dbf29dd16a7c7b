package unnamed;

import java.io.IOException;

/**
 * One request to the payment server.
 */
public interface RemoteConnection {
	/**
	 * Posts the request to url and answers the response's text.
	 */
	StringBuffer post(String url, String request) throws IOException;
	
	/**
	 * Stops the request; a post that is still running fails.
	 */
	void close();
}
