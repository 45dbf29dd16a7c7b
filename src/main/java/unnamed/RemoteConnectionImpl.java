/*
 * Posts a request text over HTTP with the stored terminal and session ids as headers and returns
 * the body of a 200 answer. The closed flag and the open connection share the object's lock. A
 * close from another thread therefore aborts a running post, or makes a later post fail at once.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

import izone.client.IZone;

/**
 * HTTP POST of a request, with the stored terminal and session ids.
 */
public final class RemoteConnectionImpl implements RemoteConnection {
	private HttpConnection connection;
	
	private boolean closed = false;
	
	public StringBuffer post(String url, String request) throws IOException {
		HttpConnection http;
		
		// Checking closed and storing the connection under one lock means a close cannot fall
		// between the two unnoticed.
		synchronized (this) {
			if (closed) {
				throw new IOException("Closed");
			}
			http = connection = (HttpConnection) javax.microedition.io.Connector.open(url);
		}
		
		try {
			http.setRequestMethod(HttpConnection.POST);
			http.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			http.setRequestProperty("X-Terminal-Id", IZone.getTerminalId());
			http.setRequestProperty("X-Session-Id", IZone.getSessionId());
			
			OutputStream out = http.openOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			
			if (http.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + http.getResponseCode());
			}
			
			return new StringBuffer(Vault.readText(http.openInputStream()));
		} finally {
			// Every post closes the object when it ends, so one instance serves a single post, and
			// any later post throws Closed.
			close();
		}
	}
	
	public synchronized void close() {
		closed = true;
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
			}
			connection = null;
		}
	}
}
