/*
 * Offers the parent's product options and provider kinds for the entered number, or a refusal text
 * when the parent finds its prefix not valid. Lanjut copies the chosen product name and kind index
 * into the parent and opens a ConfirmForm. Kembali shows the parent again.
 */
package izone.client;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * The product and kind of a top-up, for a number whose prefix is known.
 */
public final class TopupForm extends Form {

	private TopupNumberBox owner;
	private ChoiceGroup productChoice, kindChoice;
	
	TopupForm(TopupNumberBox parent) {
		super(TopupNumberBox.getTopupLabel(parent));
		owner = parent;
		
		// Without a valid prefix, no choice groups are built and no Lanjut is added, so
		// handleCommand only sees Kembali and never reads the null groups.
		if(TopupNumberBox.isPrefixValid(parent)) {
			productChoice = new ChoiceGroup(TopupNumberBox.getDestLabel(parent), Choice.EXCLUSIVE, TopupNumberBox.getOptions(parent), null);
			kindChoice = new ChoiceGroup("Jenis", Choice.EXCLUSIVE, TopupNumberBox.getProviderNames(parent), null);
			this.append(productChoice);
			this.append(kindChoice);
			this.addCommand(new Command("Lanjut", Command.OK, 1));
		} else {
			this.append("Nomor " + TopupNumberBox.getPhoneNumber(parent) + " tidak dilayani.");
		}
		
		this.setCommandListener(new ConfirmScreenListener(this));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
	}

	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.BACK) {
			Display.getDisplay(IZone.getInstance()).setCurrent(owner);
			
		} else {
			// The state keeps the chosen kind's index.
			TopupNumberBox.setProductName(owner, productChoice.getString(productChoice.getSelectedIndex()));
			TopupNumberBox.setState(owner, kindChoice.getSelectedIndex());
			// This form is passed as the back screen, so Kembali on the confirmation returns here
			// with the choices still selected.
			Display.getDisplay(IZone.getInstance()).setCurrent(new ConfirmForm(owner, this));
		}
	}
}
