/*
 * Collects a new six-digit PIN twice. When both entries match, it writes the PIN into the admin
 * request and opens the PIN entry screen that sends it.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PinChangeForm extends Form {

	private TextField newPinField,confirmPinField;
	private AdminMenu owner;
	
	PinChangeForm(AdminMenu parent) {
		super(AdminMenu.getLastAction(parent));
		owner = parent;
		
		newPinField = new TextField("PIN Baru : ", "", 6, TextField.NUMERIC | TextField.PASSWORD);
		confirmPinField = new TextField("Ulangi   : ", "", 6, TextField.NUMERIC | TextField.PASSWORD);
		
		this.append(newPinField);
		this.append(confirmPinField);
		
		this.setCommandListener(new PinChangeListener(this));
		this.addCommand(new Command("Lanjut", Command.OK, 1));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
	}

	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.BACK) {
			newPinField = confirmPinField = null;
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
			
		} else { 
			// A mismatch redisplays this form with the entered values and no message, and nothing
			// is sent.
			if(!newPinField.getString().equals(confirmPinField.getString())) {
				Display.getDisplay(IZone.getInstance()).setCurrent(this);
				return;
			}
			
			// Field 47 carries the new PIN. The following PinEntryBox takes the PIN entered next
			// and sends the whole request.
			AdminMenu.getMessage(owner).setField(47, newPinField.getString());
			Display.getDisplay(IZone.getInstance()).setCurrent(new PinEntryBox(owner));
		}
	}
}
