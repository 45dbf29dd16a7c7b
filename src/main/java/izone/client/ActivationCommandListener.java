/*
 * Forwards every command raised on the activation screen to ActivationForm.onCommand, ignoring
 * which displayable raised it; the target form is fixed at construction.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ActivationCommandListener implements CommandListener {
	ActivationCommandListener(ActivationForm a) {
		m_activationForm = a;
	}
	
	public final void commandAction(Command aCommand, Displayable aDisplayable) {
		/**
		* Handle and dispatch user actions
		*/
		m_activationForm.onCommand(aCommand);
	}
	
	private ActivationForm m_activationForm;
}
