/*
 * Passes every command from the bill selection screen to PaymentForm.onCommand; the displayable
 * argument is unused.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class PaymentCommandListener implements CommandListener {
	PaymentCommandListener(PaymentForm p) {
		m_paymentForm = p;
	}
	
	public final void commandAction(Command aCommand, Displayable aDisplayable) {
		m_paymentForm.onCommand(aCommand);
	}
	
	private PaymentForm m_paymentForm;
}
