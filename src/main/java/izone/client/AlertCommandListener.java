/*
 * Passes each command from an alert screen straight to the AlertForm given at construction, which
 * decides whether to disconnect and then exits.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class AlertCommandListener implements CommandListener {
	AlertCommandListener(AlertForm a) {
		m_alertForm = a;
	}
	
	public final void commandAction(Command aCommand, Displayable aDisplayable) {
		/**
		* Handle and dispatch user actions
		*/
		m_alertForm.onCommand(aCommand);
	}
	
	private AlertForm m_alertForm;
}
