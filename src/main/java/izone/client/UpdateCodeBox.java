/*
 * Reads an update code of up to eight characters into field 4 of the admin request held by
 * AdminMenu, then opens PinEntryBox to send it; BACK returns to the main menu.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class UpdateCodeBox extends TextBox {

	private AdminMenu owner;
	
	UpdateCodeBox(AdminMenu parent) {
		super("Kode Update:", "", 8, TextField.ANY);
		this.owner = parent;
		
		this.setCommandListener(new UpdateCodeListener(this));
		this.addCommand(new Command("Lanjut", Command.OK, 1));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
	}

	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.BACK) {
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
			
		} else { 
			// No length check is made, so an empty code is stored as is and the flow continues.
			AdminMenu.getMessage(owner).setField(4, this.getString());
			Display.getDisplay(IZone.getInstance()).setCurrent(new PinEntryBox(owner));
		}
	}
}
