/*
 * Sends every command from the transaction result screen to TransactionResultForm.handleCommand,
 * ignoring the displayable.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ReceiptCommandListener implements CommandListener {
	ReceiptCommandListener(TransactionResultForm t) {
		screen = t;
	}
	
	public final void commandAction(Command aCommand, Displayable aDisplayable) {
		screen.handleCommand(aCommand);
	}
	
	private TransactionResultForm screen;
}
