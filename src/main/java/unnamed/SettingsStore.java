package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The persistent settings of a MIDlet, one "key=value" text record a key in the record store
 * "izone".
 */
public final class SettingsStore {
	private static final String STORE_NAME = "izone";
	
	private static SettingsStore instance = null;
	
	/**
	 * The store of the given MIDlet, read from the record store on first use. A new MIDlet (a
	 * restart) reads it anew.
	 */
	public static SettingsStore getInstance(MIDlet midlet) throws RecordStoreException, IOException {
		if (instance == null || instance.owner != midlet) {
			instance = new SettingsStore(midlet);
		}
		
		return instance;
	}
	
	private SettingsStore(MIDlet midlet) throws RecordStoreException, IOException {
		owner = midlet;
		recordStore = RecordStore.openRecordStore(STORE_NAME, true);
		
		RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
		while (records.hasNextElement()) {
			int recordId = records.nextRecordId();
			String record = new String(recordStore.getRecord(recordId), "UTF-8");
			int separator = record.indexOf('=');
			
			if (separator != -1) {
				String key = record.substring(0, separator);
				values.put(key, record.substring(separator + 1));
				recordIds.put(key, new Integer(recordId));
			}
		}
		records.destroy();
	}
	
	/**
	 * The value stored under key, or the given default object itself when there is none.
	 */
	public String getValue(String key, String defaultValue) {
		String value = (String) values.get(key);
		
		return value == null ? defaultValue : value;
	}
	
	public void setValue(String key, String value) {
		values.put(key, value);
		changed.put(key, key);
	}
	
	/**
	 * Writes the changed values to the record store; closeStore also closes it until the next
	 * save.
	 */
	public void save(boolean closeStore) throws RecordStoreException, IOException {
		if (recordStore == null) {
			recordStore = RecordStore.openRecordStore(STORE_NAME, true);
		}
		
		Enumeration keys = changed.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			byte[] record = (key + "=" + values.get(key)).getBytes("UTF-8");
			Integer recordId = (Integer) recordIds.get(key);
			
			if (recordId == null) {
				recordIds.put(key, new Integer(recordStore.addRecord(record, 0, record.length)));
			} else {
				recordStore.setRecord(recordId.intValue(), record, 0, record.length);
			}
		}
		changed.clear();
		
		if (closeStore) {
			recordStore.closeRecordStore();
			recordStore = null;
		}
	}
	
	private MIDlet owner;
	
	private RecordStore recordStore;
	
	private Hashtable values = new Hashtable();
	
	private Hashtable recordIds = new Hashtable();
	
	private Hashtable changed = new Hashtable();
}
