/*
 * Forwards every command raised on an AdminForm to that form's handleCommand, whichever
 * displayable raised it.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class AdminFormListener implements CommandListener {

	private AdminForm target;
	
	AdminFormListener(AdminForm parent) {
		super();
		target = parent;
	}

	public final void commandAction(Command command, Displayable displayable) {
		this.target.handleCommand(command);
	}
}
