/*
 * Shows the chosen provider kind, product and phone number for a top-up. It then leads either back
 * to the given previous screen or on to a new PinBox for the same TopupNumberBox. All its text is
 * read from the parent once, when it is built.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Asks to confirm the chosen top-up before the PIN.
 */
public final class ConfirmForm extends Form {

	private TopupNumberBox owner;
	private Displayable previous;
	
	ConfirmForm(TopupNumberBox parent, Displayable back) {
		super(TopupNumberBox.getTopupLabel(parent));
		owner = parent;
		previous = back;
		
		// The provider name is picked with the parent's state, which TopupForm sets to the chosen
		// kind's index, so the state must lie within the provider names' range.
		this.append("Konfirmasi:\n" +
			TopupNumberBox.getProviderNames(parent)[TopupNumberBox.getState(parent)] + " " +
			TopupNumberBox.getProductName(parent) + "\nke " +
			TopupNumberBox.getPhoneNumber(parent));
		
		this.setCommandListener(new PanelListener(this));
		this.addCommand(new Command("Lanjut", Command.OK, 1));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
	}

	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.BACK) {
			Display.getDisplay(IZone.getInstance()).setCurrent(previous);
		} else {
			// Any command that is not BACK opens the PIN prompt, and here that can only be Lanjut.
			Display.getDisplay(IZone.getInstance()).setCurrent(new PinBox(owner));
		}
	}
}
