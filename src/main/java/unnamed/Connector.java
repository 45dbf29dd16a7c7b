package unnamed;

import java.io.IOException;

import izone.client.IZone;

/**
 * Sends a request to the payment server off the UI thread and hands the outcome to its handler.
 */
public final class Connector implements Runnable {
	private CommandHandler handler;
	
	private RemoteConnection connection;
	
	private String request;
	
	public Connector(CommandHandler aHandler) {
		handler = aHandler;
	}
	
	public void send(String aRequest) {
		handler.showSending();
		
		synchronized (this) {
			request = aRequest;
			connection = IZone.createConnection();
		}
		
		new Thread(this).start();
	}
	
	public void run() {
		RemoteConnection current;
		String body;
		
		synchronized (this) {
			current = connection;
			body = request;
		}
		
		if (current == null) {
			return;
		}
		
		StringBuffer response = null;
		String failure = null;
		
		try {
			response = current.post(IZone.getServerUrl(), body);
		} catch (IOException e) {
			failure = "Koneksi GAGAL!\n" + e.getMessage();
		}
		
		synchronized (this) {
			// A disconnected or replaced request shows nothing
			if (connection != current) {
				return;
			}
			connection = null;
		}
		
		if (response != null) {
			handler.showResult(response);
		} else {
			handler.showError(failure);
		}
	}
	
	/**
	 * Stops the running request, so that nothing from it shows later.
	 */
	public void disconnect() {
		RemoteConnection current;
		
		synchronized (this) {
			current = connection;
			connection = null;
		}
		
		if (current != null) {
			current.close();
		}
	}
}
