/*
 * Runs as a standalone MIDlet that prints the contents of the "izone" record store to standard
 * output and exits. The constructor opens the store, creating it if absent, dumps every record and
 * closes it, so the output appears before startApp ends the application at once.
 */
package izone.client;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class ReadWrite extends MIDlet {

  private RecordStore recordStore = null;

  public ReadWrite() {
    try {
      //open database "izone" with create = true
      recordStore = RecordStore.openRecordStore("izone", true); 
    } catch (Exception e) {
      logError(e.toString());
    }
    dumpRecords();

    try { //close the recordstore
      recordStore.closeRecordStore();
    } catch (Exception e) {
      logError(e.toString());
    }
  }
  
  //standard empty implementation for MidLets
  public void destroyApp(boolean unconditional) {
  }

  //exit right away
  public void startApp() {
    destroyApp(false);
    notifyDestroyed();
  }

  //standard empty implementation for MidLets
  public void pauseApp() {
  }

  private void dumpRecords() {
    try {
	    // Starts at 5 bytes and grows to the largest record seen, so one buffer is reused;
	    // getRecord's return value limits each printout to that record's length.
	    byte[] recordBytes = new byte[5];
	    int length;
	    System.out.println("records :" + recordStore.getNumRecords());
	    // Record IDs begin at 1, and getNextRecordID is the ID the next added record would get.
	    for (int i = 1; i < recordStore.getNextRecordID(); i++ ) {
	    	try {
	    		if (recordStore.getRecordSize(i) > recordBytes.length)
	    			recordBytes = new byte[recordStore.getRecordSize(i)];
	    	} catch (InvalidRecordIDException e) {
	    		// a deleted record leaves its ID unused
	    		continue;
	    	}
			length =  recordStore.getRecord(i, recordBytes, 0);
			System.out.println("Record #" + i + ": " + 
				new String(recordBytes, 0, length));
			System.out.println("------------------------------");
		}
    } catch (Exception e) {
    	logError(e.toString());
    }
  }
  
  private static void logError(String s) {
    System.err.println("Msg: " + s);
  }
}
