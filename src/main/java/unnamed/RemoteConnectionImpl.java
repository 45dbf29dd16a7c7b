package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
		
		synchronized (this) {
			if (closed) {
				throw new IOException("Closed");
			}
			http = connection = (HttpConnection) javax.microedition.io.Connector.open(url);
		}
		
		InputStream in = null;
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
			
			in = http.openInputStream();
			byte[] buffer = new byte[256];
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int read;
			while ((read = in.read(buffer)) != -1) {
				data.write(buffer, 0, read);
			}
			return new StringBuffer(new String(data.toByteArray(), "UTF-8"));
		} finally {
			if (in != null) {
				in.close();
			}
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
