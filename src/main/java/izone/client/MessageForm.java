package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * Shows the top-up's message: the waiting text, the error or the result. Bit 0 of flag adds
 * Lanjut (OK) and bit 1 adds Batal (Cancel).
 */
public final class MessageForm extends Form {

	private PinBox owner;
	
	MessageForm(PinBox parent, int flag) {
		super(TopupNumberBox.getTopupLabel(PinBox.getOwner(parent)));
		owner = parent;
		
		this.append(TopupNumberBox.getMessage(PinBox.getOwner(parent)));
		if((flag & 1) == 1) {
			this.addCommand(new Command("Lanjut", Command.OK, 1));
		}
		if(((flag >>> 1) & 1) == 1) {
			this.addCommand(new Command("Batal", Command.CANCEL, 2));
		}
		this.setCommandListener(new ViewListener(this));
	}

	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.CANCEL) {
			PinBox.getSender(owner).disconnect();
		}
		
		TopupNumberBox.clearDestLabel(PinBox.getOwner(owner), null);
		TopupNumberBox.clearPhoneNumber(PinBox.getOwner(owner), null);
		Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
	}
}
