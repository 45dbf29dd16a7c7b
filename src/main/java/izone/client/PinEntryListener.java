/*
 * Relays every command raised on a PinEntryBox to that box's handleCommand; the displayable
 * argument is not used.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class PinEntryListener implements CommandListener {

	private PinEntryBox target;
	
	PinEntryListener(PinEntryBox parent) {
		super();
		target = parent;
	}

	public final void commandAction(Command command, Displayable displayable) {
		this.target.handleCommand(command);
	}
}
