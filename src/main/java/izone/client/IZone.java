/*
 * Runs as the application's MIDlet and a process-wide singleton holding configuration read from
 * SettingsStore. On start it requires a Bluetooth address, parses the stored product and bill
 * configuration into lookup tables, and then shows the main menu or, if the disclaimer flag is not
 * set, the disclaimer. Other screens read and write the session ID, terminal ID, disclaimer flag
 * and server URL through its static methods, each of which swallows store errors and returns its
 * initial value instead. exitApp relies on the singleton having been set by the constructor.
 */
package izone.client;

import java.io.IOException;
import java.util.Hashtable;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.RemoteConnection;
import unnamed.RemoteConnectionImpl;
import unnamed.SettingsStore;
import unnamed.Vault;

public class IZone extends MIDlet {
	/***** Attributes *****/
	
	// Singleton
	private static IZone instance = null;
	
	// Product code lookup map, filled from the "mnh" settings
	private static Hashtable codeMap = new Hashtable();
	
	// iZone Product Code related properties
	private Hashtable productCodeDesc = new Hashtable();
	/**
	 * Bill fees keyed by product code, kept as the text read from settings; PaymentForm parses
	 * them to int.
	 */
	private Hashtable productCodeFee = new Hashtable();
	
	// Local settings
	private static String currency = "IDR";	
	
	/***** Methods *****/
	
	public IZone() {
		// The platform constructs the MIDlet, so recording it here lets getInstance return that
		// object instead of creating another.
		instance = this;
	}
	
	public static IZone getInstance() {
		if (instance == null) {
			instance = new IZone();
		}
		
		return instance;
	}
	
	public static Vault createSession() {
		return new Vault();
	}
	
	public static RemoteConnection createConnection() {
		return new RemoteConnectionImpl();
	}
	
	public static boolean isDisclaimerAccepted() {
		boolean disclaimerAccepted = false;
		
		try {
			// Only the exact stored value "1" counts as accepted; any other value or a store error
			// yields false.
			if (SettingsStore.getInstance(getInstance()).getValue("disc", "").compareTo("1") == 0) {
				disclaimerAccepted = true;
			}
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		return disclaimerAccepted;
	}
	
	public static void setDisclaimerAccepted() {
		try {
			SettingsStore.getInstance(getInstance()).setValue("disc", "1");
			SettingsStore.getInstance(getInstance()).save(true);
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
	}
	
	public static String getVersion() {
		String version = "";
		
		try {
			version = SettingsStore.getInstance(getInstance()).getValue("version", "1");
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		return version;
	}
	
	public static String getCurrency() {
		return currency;
	}
	
	public static String getDeviceAddress() {
		try {
			return LocalDevice.getLocalDevice().getBluetoothAddress();
		} catch (BluetoothStateException e) {
		}
		
		// Callers treat an empty address as missing Bluetooth, and startApp exits on it.
		return "";
	}
	
	// Application control
	public static void setSessionId(String sessionId) {		
		try {
			SettingsStore.getInstance(getInstance()).setValue("s", sessionId);
			SettingsStore.getInstance(getInstance()).save(true);
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
	}
	
	public static String getSessionId() {
		String sessionId = null;
		
		try {
			sessionId = SettingsStore.getInstance(getInstance()).getValue("s", "1");
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		return sessionId;
	}
	
	public static void setTerminalId(String terminalId) {
		try {
			SettingsStore.getInstance(getInstance()).setValue("kennung", terminalId);
			SettingsStore.getInstance(getInstance()).save(true);
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
	}
	
	public static String getTerminalId() {
		String terminalId = null;
		
		try {
			terminalId = SettingsStore.getInstance(getInstance()).getValue("kennung", "1");
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		return terminalId;
	}
	
	public static String getServerUrl() {
		String serverUrl = null;
		
		try {
			serverUrl = new StringBuffer("http://").append(SettingsStore.getInstance(getInstance()).getValue("url", "1")).toString();
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		return serverUrl;
	}
	
	public static String lookupCode(String productCode) {
		return codeMap.get(productCode).toString();
	}
	
	public final String getProductCodeDesc(String productCode) {
		return productCodeDesc.get(productCode).toString();
	}
	
	public final String getProductCodeFee(String productCode) {
		return productCodeFee.get(productCode).toString();
	}
	
	public static boolean hasCode(String productCode) {
		return codeMap.containsKey(productCode);
	}
		
	/**
	 * Returns true when parsing completes; a record store or I/O error returns false unless the
	 * version check had already set loaded.
	 */
	private boolean loadConfig() {
		boolean loaded = false;
		
		try {
			if (getVersion().compareTo("1") == 0) {
				// We have a version 1 configuration file
				new Vault(
					getInstance()
				);
				loaded = true;
			}
			
			currency = SettingsStore.getInstance(getInstance()).getValue("waehrung", "1");
			
			// Load the product code map
			String operatorList = SettingsStore.getInstance(getInstance()).getValue("mnh", "0|");
			String[] operatorKeys = null;
			int index = 0;
			int startPos = 0;
			int endPos = 0;
			
			// "mnh" holds a count then keys, each ended by a bar: "2|a|b|" gives operatorKeys of
			// length 2 holding a and b, and the default "0|" gives an empty array.
			while (operatorList.indexOf("|", startPos) != -1) {
				endPos = operatorList.indexOf("|", startPos);
				if (index == 0) {
					operatorKeys = new String[Integer.parseInt(operatorList.substring(startPos, endPos))];
				} else {
					operatorKeys[index - 1] = operatorList.substring(startPos, endPos);
				}
				
				index++;
				startPos = endPos + 1;
			}
			
			for (int i = 0; i < operatorKeys.length; i++) {
				String operatorEntry = SettingsStore.getInstance(getInstance()).getValue(operatorKeys[i], "-1");
				// Tokens start at offset 3, after the two-digit index and one more character; the
				// token at that index is skipped and every other maps to the key minus its first
				// character. With key "xab" and entry "01|p|q|r|", p and r map to "ab" and q is
				// dropped.
				startPos = 3;
				int entryIndex = 0;
				
				while (operatorEntry.indexOf("|", startPos) != -1) {
					endPos = operatorEntry.indexOf("|", startPos);
					// The first two characters give the position of the entry to skip
					if (entryIndex != Integer.parseInt(operatorEntry.substring(0, 2))) {
						codeMap.put(operatorEntry.substring(startPos, endPos), operatorKeys[i].substring(1));
					}
					
					entryIndex++;
					startPos = endPos + 1;
				}
			}
			
			// Load the bills data
			String ebppc = SettingsStore.getInstance(getInstance()).getValue("ebppc", "0|");
			String ebppd = SettingsStore.getInstance(getInstance()).getValue("ebppd", "1");
			String ebppf = SettingsStore.getInstance(getInstance()).getValue("ebppf", "1");
			int beginDesc = 0;
			int endDesc = 0;
			int beginFee = 0;
			int endFee = 0;
			int billerCount = 0;
			int billIndex = 0;
			int endCode = 0;
			int beginCode = 0;
			
			// "ebppc" starts with the biller count, which sizes productCodes; ebppd and ebppf hold
			// descriptions and fees in the same order, so the three lists are walked in step.
			endCode = ebppc.indexOf("|",beginCode);
			billerCount = Integer.parseInt(ebppc.substring(beginCode,endCode));
			productCodes = new String[billerCount];
			beginCode = endCode+1;
			
			while (ebppc.indexOf("|",beginCode) != -1) {
				endCode = ebppc.indexOf("|",beginCode);
				endDesc = ebppd.indexOf("|",beginDesc);
				endFee = ebppf.indexOf("|",beginFee);
				// Example: ebppc "2|A|B|", ebppd "Water|Power|" and ebppf "500|700|" map A to
				// Water and 500, B to Power and 700, and productCodes becomes [A, B].
				productCodes[billIndex] = ebppc.substring(beginCode, endCode);
				
				productCodeDesc.put(ebppc.substring(beginCode, endCode), ebppd.substring(beginDesc, endDesc));
				productCodeFee.put(ebppc.substring(beginCode,endCode), ebppf.substring(beginFee, endFee));
				
				beginCode = endCode+1;
				beginDesc = endDesc+1;
				beginFee = endFee+1;
				billIndex ++;
			}
			
			loaded = true;
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		return loaded;
	}
	
	/*** MIDLET STUFF ***/
	
	public void startApp() {
		getInstance();
		
		// A Bluetooth address is required
		if (getDeviceAddress().equals("")) {
			exitApp();
			return;
		}
		
		// Config must load before any screen, since PaymentForm reads productCodes and the code
		// tables.
		if (!loadConfig()) {
			exitApp();
			return;
		}
		
		// The disclaimer flag, set after a successful activation, skips straight to the main menu.
		if (isDisclaimerAccepted()) {
			Display.getDisplay(getInstance()).setCurrent(MainMenu.getInstance());
		} else {
			Display.getDisplay(getInstance()).setCurrent(DisclaimerForm.getScreen());
		}
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) {
	}
	
	public static void exitApp() {
		// Uses the stored instance directly, so it must run after the MIDlet was constructed.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
	
	/***** Attributes *****/
	
	public String[] productCodes;
}
