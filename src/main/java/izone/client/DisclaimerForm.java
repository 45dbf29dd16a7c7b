/*
 * Shows the terms text that must be agreed to before activation; agreeing opens an ActivationForm
 * and leaving exits the application.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
* Disclaimer Form
*/
public final class DisclaimerForm extends Form {
	private static Displayable cachedScreen = null;
	
	/**
	 * Builds a fresh form on every call, replacing the previously cached one.
	 */
	public static Displayable getScreen() {
		cachedScreen = new DisclaimerForm();
		
		return cachedScreen;
	}
	
	DisclaimerForm() {
		// Disclaimer
		super("Aktivasi");
		
		this.setCommandListener(
			new DisclaimerCommandListener(
				this
			)
		);
		
		this.append(
			"DISCLAIMER:\nSaya telah membaca dan setuju atas " +
			"Syarat & Ketentuan Layanan ExamplePay serta " +
			"menggunakan MSISDN & PONSEL ini sebagai ID Saya"
		);
		
		this.addCommand(
			new Command(
				"Setuju",
				Command.OK,
				1
			)
		);
		
		this.addCommand(
			new Command(
				"Keluar",
				Command.EXIT,
				2
			)
		);
	}
	
	public final void onCommand(Command command) {
		// Handle and dispatch user actions
		if (command.getCommandType() == Command.OK) {
			// Acceptance is not stored here; ActivationForm records it only after the server
			// answers with code 00 in field 39.
			Display.getDisplay(IZone.getInstance()).setCurrent(new ActivationForm(this));
		} else if (command.getCommandType() == Command.EXIT) {
			IZone.exitApp();
		}
	}
}
