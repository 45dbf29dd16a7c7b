/*
 * Collects the customer ID, and the product code when the chosen bill has none, for the bill
 * picked on a PaymentForm, writes them into that form's shared TransactionData and moves on to PIN
 * entry. Values go back into the PaymentForm through its static accessors, so that form must have
 * its selected bill and product code set before this form is built.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
* Payment Dialog
*/
public final class BillInputForm extends Form {
	// Constructor
	public BillInputForm(PaymentForm p) {
		// Title
		super(PaymentForm.getSelectedBill(p));
		
		paymentForm = p;
		
		customerIdField = new TextField(
			"ID Pelanggan/No. Tagihan: ",
			"",
			12,
			TextField.ANY
		);
		
		// Only an empty product code gets an input field; onCommand repeats the same test, so
		// productCodeField is read only when it exists.
		if (PaymentForm.getProductCode(paymentForm).equals("")) {
			productCodeField = new TextField(
				"Kode Produk: ",
				"",
				4,
				TextField.ANY
			);
			this.append(productCodeField);
		}
		
		this.append(customerIdField);
		
		// Handle key input
		this.setCommandListener(
			new BillInputCommandListener(
				this
			)
		);
		
		// Handle and dispatch commands
		this.addCommand(
			new Command(
				"Lanjut",
				Command.OK,
				1
			)
		);
		
		this.addCommand(
			new Command(
				"Kembali",
				Command.BACK,
				2
			)
		);
	}
	
	public final void onCommand(Command command) {	
		if (command.getCommandType() == Command.BACK) {
			// Back clears the customer ID and returns to the main menu, not to the bill list.
			PaymentForm.setCustomerId(paymentForm, null);
			
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
			
			return;
		}
		
		PaymentForm.setCustomerId(paymentForm, customerIdField.getString().trim());
		
		// Take the product code from the input when not already known
		if (PaymentForm.getProductCode(paymentForm).equals("")) {
			PaymentForm.setProductCode(paymentForm, productCodeField.getString());
		}
		
		// Payment Pin Entry Form
		if (PaymentForm.getCustomerId(paymentForm).equals("") || PaymentForm.getProductCode(paymentForm).equals("")) {
			// Silently refuse to proceed
			return;
		}
		
		// Field 47 becomes the product code, a bar, then the customer ID: code 1234 and ID 5678
		// give "1234|5678".
		PaymentForm.getMessage(paymentForm).setField(
			47,
			PaymentForm.getProductCode(paymentForm) +
			"|" +
			PaymentForm.getCustomerId(paymentForm)
		);
		
		Display.getDisplay(IZone.getInstance()).setCurrent(
			new PinInputBox(
				this
			)
		);
	}
	
	/***** ACCESSORS *****/
	
	static PaymentForm getPaymentForm(BillInputForm b) {
		return b.paymentForm;
	}
	
	/***** ATTRIBUTES *****/
	
	private TextField customerIdField;
	
	private TextField productCodeField;
	
	// Backlink
	final PaymentForm paymentForm;
}
