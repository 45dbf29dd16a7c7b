/*
 * Passes every command raised on an AdminMenu to that menu's onCommand; the displayable argument
 * is not used.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class GenericScreenListener implements CommandListener {

	private AdminMenu target;
	
	GenericScreenListener(AdminMenu parent) {
		super();
		target = parent;
	}

	public final void commandAction(Command command, Displayable displayable) {
		this.target.onCommand(command);
	}
}
