/*
 * Shows a message on an administration screen whose commands come from a bit flag; OK returns to
 * the main menu.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class AdminForm extends Form {

	AdminForm(AdminMenu parent,String label, int flag) {
		super("Administrasi");
		this.append(label);
		// Bit 0 adds the OK "Lanjut" command and bit 1 adds the CANCEL "Batal" command. So 1 gives
		// only Lanjut, 2 gives only Batal and 3 gives both.
		if((flag & 1) == 1) {
			this.addCommand(new Command("Lanjut", Command.OK, 1));
		}
		flag = flag >>> 1;
		if((flag & 1) == 1) {
			this.addCommand(new Command("Batal",Command.CANCEL,2));
		}
		this.setCommandListener(new AdminFormListener(this));
	}

	public static final void handleCommand(Command cmd) {
		if (cmd.getCommandType() == Command.OK) {
				Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());	
		
		} else if (cmd.getCommandType() == Command.CANCEL) {
			// Batal, tidak melakukan apa-apa
		}
		
	}
}
