/*
 * Imports the shipped configuration resource into SettingsStore and provides the text reader that
 * RemoteConnectionImpl also uses for response bodies. The MIDlet constructor reads the whole
 * resource and keeps each usable key and value line. It then saves the settings and closes the
 * record store.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * The configuration that ships in the suite.
 */
public final class Vault {
	private static final String CONFIG_RESOURCE = "/izone.cfg";
	
	public Vault() {
	}
	
	/**
	 * Copies every "key=value" line of the shipped configuration into the settings.
	 */
	public Vault(MIDlet midlet) throws RecordStoreException, IOException {
		InputStream in = getClass().getResourceAsStream(CONFIG_RESOURCE);
		if (in == null) {
			throw new IOException("Missing " + CONFIG_RESOURCE);
		}
		
		SettingsStore settings = SettingsStore.getInstance(midlet);
		String config = readText(in);
		int lineStart = 0;
		
		while (lineStart < config.length()) {
			int lineEnd = config.indexOf('\n', lineStart);
			if (lineEnd == -1) {
				lineEnd = config.length();
			}
			
			// Trimming drops a trailing carriage return and surrounding spaces, so files with CRLF
			// line endings still give clean keys and values.
			String line = config.substring(lineStart, lineEnd).trim();
			int separator = line.indexOf('=');
			// A line is kept only when '=' follows at least one character and the line does not
			// start with '#'. Only the first '=' splits, so url=a=b gives key url and value a=b.
			if (separator > 0 && !line.startsWith("#")) {
				settings.setValue(line.substring(0, separator), line.substring(separator + 1));
			}
			
			lineStart = lineEnd + 1;
		}
		
		// Every imported key is marked changed, so its stored record is overwritten. Passing true
		// closes the record store until the next save.
		settings.save(true);
	}
	
	/**
	 * The whole UTF-8 text of the stream, which is closed afterwards.
	 */
	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				data.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		
		// The bytes are decoded in one piece at the end, so a multibyte character split across two
		// reads stays whole.
		return new String(data.toByteArray(), "UTF-8");
	}
}
