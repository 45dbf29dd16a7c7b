/*
 * Takes the six-digit PIN for a bill payment and sends the PaymentForm's request in rounds tracked
 * by PaymentForm's step counter. The first accepted OK sends an inquiry. After
 * TransactionResultForm, a new box sends the payment. As CommandHandler it shows waiting, error
 * and result screens on TransactionResultForm.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.CommandHandler;
import unnamed.Connector;
import unnamed.TransactionData;

public final class PinInputBox extends TextBox implements CommandHandler {

	private BillInputForm session;
	private Connector sender;
	
	PinInputBox(BillInputForm parent) {
		super("PIN Anda:", "", 6, TextField.NUMERIC | TextField.PASSWORD);
		this.session = parent;
		this.sender = new Connector(this);
		
		this.setCommandListener(new ConfirmCommandListener(this));
		this.addCommand(new Command("Lanjut", Command.OK, 1));
		this.addCommand(new Command("Kembali", Command.BACK, 2));	
	}
	
	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.OK) {
			if(this.getString().length() < 6) return;
			
			// Each accepted OK advances the step before the message is filled. A PaymentForm at
			// step 0 therefore sends an inquiry at step 1, and the box created by
			// TransactionResultForm sends the payment at step 2.
			PaymentForm.setStep(
				BillInputForm.getPaymentForm(session),
				PaymentForm.getStep(BillInputForm.getPaymentForm(session)) + 1
			);
	
			if(PaymentForm.getStep(BillInputForm.getPaymentForm(session)) == 1) {
	
				// Inquiry
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(52, this.getString());
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(11, "");
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(18, "0");
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(24, IZone.getInstance().getCurrency());
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(41, IZone.getInstance().getDeviceAddress());				
				
			} else if(PaymentForm.getStep(BillInputForm.getPaymentForm(session)) == 2) {
	
				// Payment
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(52, this.getString());
				// The payment keeps fields 4 and 47 that TransactionResultForm set on the parsed
				// inquiry response. Only the PIN, field 18 and the device address are refreshed.
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(18, "0");
				PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).setField(41, IZone.getInstance().getDeviceAddress());
			}
			
			// A step beyond 2 reaches here with no field changed and resends the message as it
			// stands.
			sender.send(PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).buildRequest());
			
		} else {
			// Batal, kembali ke menu utama
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
		}
	}
	
	public final void showError(String msg) {
		// Resetting the step to 0 makes OK on the error screen clear the message and return to the
		// main menu.
		PaymentForm.setStep(BillInputForm.getPaymentForm(session),0);
		Display.getDisplay(IZone.getInstance()).setCurrent(new TransactionResultForm(this, msg,-1));
	}
	
	public final void showSending() {
		Display.getDisplay(IZone.getInstance()).setCurrent(new TransactionResultForm(this,"Tunggu:\nMengirim Data ke Server ExamplePay ...",-1));
	}
		
	public final void showResult(StringBuffer strData) {		
		PaymentForm.setMessage(BillInputForm.getPaymentForm(session), new TransactionData());
		PaymentForm.getMessage(BillInputForm.getPaymentForm(session)).parseResponse(strData);
		// Flag 1 lets TransactionResultForm read the parsed response and choose its layout from
		// the current step.
		Display.getDisplay(IZone.getInstance()).setCurrent(new TransactionResultForm(this,"",1));
	}

	/**
	 * Static accessors let TransactionResultForm reach the connection and the session of a given
	 * box.
	 */
	static Connector getSender(PinInputBox box) {
		return box.sender;
	}

	static BillInputForm getSession(PinInputBox box) {
		return box.session;
	}
}
