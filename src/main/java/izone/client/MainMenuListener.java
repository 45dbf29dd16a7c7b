package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Passes every command on to MainMenu.onCommand and ignores the displayable argument.
 */
final class MainMenuListener implements CommandListener {

	private MainMenu target;
	
	MainMenuListener(MainMenu parent) {
		super();
		target = parent;
	}

	public final void commandAction(Command command, Displayable displayable) {
		this.target.onCommand(command);
	}
}
