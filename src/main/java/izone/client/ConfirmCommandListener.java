/*
 * Routes every command from the PIN input screen to PinInputBox.handleCommand, the target held
 * since construction.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ConfirmCommandListener implements CommandListener {
	ConfirmCommandListener(PinInputBox p) {
		targetForm = p;
	}
	
	public final void commandAction(Command aCommand, Displayable aDisplayable) {
		targetForm.handleCommand(aCommand);
	}
	
	private PinInputBox targetForm;
}
