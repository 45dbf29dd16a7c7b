/*
 * Shows a message under the activation title, with OK and/or Cancel commands chosen by the bits of
 * aType, and ends the application on either command; Cancel first disconnects the activation
 * form's connector.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
* Alert Form
*/
public final class AlertForm extends Form {
	AlertForm(ActivationForm aActivationForm, String aMessage, int aType) {
		// Title
		super("Aktivasi");
		
		// Set the ActivationForm
		activation = aActivationForm;
		
		this.append(
			aMessage
		);
		
		// Bit 0: OK command
		if ((aType & 0x01) == 1) {
			// aType 1, as the error and result screens pass, gives only OK; 3 would give both
			// commands.
			this.addCommand(
				new Command(
					"Setuju",
					Command.OK,
					1
				)
			);
		}
		
		// Bit 1: Cancel command
		if (((aType >>> 1) & 0x01) == 1) {
			// aType 2, used while the request is being sent, gives only Cancel, so the user can
			// abort the request.
			this.addCommand(
				new Command(
					"Batal",
					Command.CANCEL,
					2
				)
			);
		}
		
		// Set the listener
		this.setCommandListener(
			new AlertCommandListener(
				this
			)
		);
	}
	
	public final void onCommand(Command aCommand) {
		/**
		* Handle and dispatch user actions
		*/
		if (aCommand.getCommandType() == Command.OK) {
			IZone.exitApp();		
		} else if (aCommand.getCommandType() == Command.CANCEL) {
			// Disconnect
			if (ActivationForm.getConnection(activation) != null) {
				ActivationForm.getConnection(activation).disconnect();
			}
			
			IZone.exitApp();
		}
	}
	
	/***** ATTRIBUTES *****/
	
	private ActivationForm activation;
}
