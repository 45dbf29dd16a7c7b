/*
 * Forwards each command from the disclaimer screen to DisclaimerForm.onCommand, which either opens
 * activation or exits; the displayable is ignored.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class DisclaimerCommandListener implements CommandListener {
	DisclaimerCommandListener(DisclaimerForm a) {
		m_disclaimerForm = a;
	}
	
	public final void commandAction(Command aCommand, Displayable aDisplayable) {
		/**
		* Handle and dispatch user actions
		*/
		m_disclaimerForm.onCommand(aCommand);
	}
	
	private DisclaimerForm m_disclaimerForm;
}
