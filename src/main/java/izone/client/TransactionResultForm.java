/*
 * Shows the outcome of a bill inquiry or payment for the PaymentForm of a PinInputBox's session,
 * and on OK moves the flow on by PaymentForm's step. After a successful inquiry (step 1) it offers
 * amount and notification fields and builds the payment request. After a successful payment (step
 * 2) it adds the result text to a rolling history in SettingsStore. Step 0 marks a finished or
 * failed flow, and then OK only goes to the main menu.
 */
package izone.client;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStoreException;

import unnamed.SettingsStore;

public final class TransactionResultForm extends Form {
	
	private PinInputBox owner;
	private StringBuffer resultText;
	private TextField amountField;
	private TextField notifField;
	
	TransactionResultForm(PinInputBox parent,String msg, int flag) {
		super(PaymentForm.getSelectedBill(PinInputBox.getSession(parent).paymentForm));
		owner = parent;
		resultText = new StringBuffer(64);
		try {
			// Flag -1 is used for the waiting and error text supplied by PinInputBox. Such a
			// screen gets Batal here and Lanjut further below.
			if(flag == -1){
				append(msg);
				this.addCommand(new Command("Batal",Command.CANCEL,2));		
			}
			else if(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(39).equals("00")) {
				
				// Response code "00" in field 39 counts as success. The text starts with the bill,
				// the reference in field 41 and subfields 2, 1 and 3.
				resultText.append("Transaksi ").append(PaymentForm.getSelectedBill(PinInputBox.getSession(owner).paymentForm))
	    		.append("\nRef:").append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(41))
	    		.append("\nT/S: ").append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(2))
	    		.append("\nID Pel/No. Tagihan:\n")
	    		.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(1)).append("\n")
	    		.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(3));
				
				if(PaymentForm.getStep(PinInputBox.getSession(owner).paymentForm) == 1) {
					// The amount starts as the inquiry's field 4 trimmed and holds up to 12
					// digits. The notification number starts as "08".
					amountField = new TextField("DIBAYAR: ", PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(4).trim(), 12, TextField.NUMERIC);
					notifField = new TextField("Notifikasi (+Biaya Tambahan): ", "08", 16, TextField.NUMERIC);
						
					Manager.playTone(96, 500, 50);
					// When getProductCodeFee returns "1" for subfield 0, the amount is editable.
					// Otherwise it appears only as text, but OK still submits the field's
					// unchanged value.
					if(IZone.getInstance().getProductCodeFee(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(0)).equals("1")) {
						resultText.append("\nTOTAL BAYAR:\n")
	    					.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(24)).append(" ");
						append(resultText.toString());
						append(amountField);
					}else {
						resultText.append("\nTOTAL BAYAR:\n")
	    					.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(24)).append(" ")
	    					.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(4).trim());
						append(resultText.toString());
					}
					append(notifField);
					this.addCommand(new Command("Batal",Command.CANCEL,2));
					
				}else if(PaymentForm.getStep(PinInputBox.getSession(owner).paymentForm) == 2) {
					resultText.append("\nTOTAL BAYAR:\n")
					.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(24)).append(" ")
					.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(4).trim());
					append(resultText.toString());	
				}
			} else {
				// A failed response resets the step to 0 so OK only clears the message and returns
				// to the main menu.
				PaymentForm.setStep(PinInputBox.getSession(owner).paymentForm, 0);
				resultText.append("Transaksi ").append(PaymentForm.getSelectedBill(PinInputBox.getSession(owner).paymentForm))
	    		.append(" GAGAL!\nNo Ref:\n")
	    		.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getField(41))
	    		.append("\nT/S:").append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(2))
	    		.append("\nNo. Pel.:\n").append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(1))
	    		.append("\nPesan:\n").append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(3));
				append(resultText.toString());
			}
		} catch (Exception e) {
			// Any exception while building this screen shows a generic failure text on it instead,
			// and the step returns to 0, so OK goes back to the main menu.
			PaymentForm.setStep(PinInputBox.getSession(owner).paymentForm, 0);
			append("Transaksi GAGAL!\nHubungi Layanan Pelanggan ExamplePay  ...");
		}
		// Every screen gets Lanjut, including the flag -1 screens that already have Batal.
		this.addCommand(new Command("Lanjut",Command.OK,1));
		this.setCommandListener(new ReceiptCommandListener(this));
	}

	public final void handleCommand(Command cmd) {
		if (cmd.getCommandType() == Command.OK) {
			if (PaymentForm.getStep(PinInputBox.getSession(owner).paymentForm) == 0) {
				// Dropping the message at step 0 ends the flow before the main menu appears.
				PaymentForm.setMessage(PinInputBox.getSession(owner).paymentForm, null);
				Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());	
				return;
			} else if (PaymentForm.getStep(PinInputBox.getSession(owner).paymentForm) == 1) {
				PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).setField(2, "20");
				PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).setField(4,amountField.getString());
				// The payment's field 47 joins subfields 0, 1 and 2 and the trimmed notification
				// number with '|', e.g. "A|B|C|0812".
				PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).setField(47,
					new StringBuffer(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm)
					.getSubField(0)).append("|")
					.append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(1))
					.append("|").append(PaymentForm.getMessage(PinInputBox.getSession(owner).paymentForm).getSubField(2))
					.append("|").append(notifField.getString().trim()).toString());
				// A new PinInputBox on the same session asks for the PIN again; its OK raises the
				// step to 2 and sends the payment.
				Display.getDisplay(IZone.getInstance()).setCurrent(new PinInputBox(PinInputBox.getSession(owner)));
				return;
			} else if (PaymentForm.getStep(PinInputBox.getSession(owner).paymentForm) == 2) {
				try {
					// previous transaction save
					StringBuffer buf = new StringBuffer(64);
					buf.append(SettingsStore.getInstance(IZone.getInstance()).getValue("letzte","0"));
					// The stored text loses everything up to and including its first '|' and gains
					// this result plus '|'. So "r1|r2|" becomes "r2|" followed by the new result
					// and '|'. The default "0" has no '|', so nothing is removed and "0" stays in
					// front.
					buf.delete(0, buf.toString().indexOf("|")+1).append(resultText.toString()).append("|");
					SettingsStore.getInstance(IZone.getInstance()).setValue("letzte", buf.toString());
					SettingsStore.getInstance(IZone.getInstance()).save(false);
				} catch (RecordStoreException e) {
				} catch (IOException e) {
				}
				
				// Storage errors above are ignored; the step still returns to 0 and the message is
				// cleared before the main menu appears.
				PaymentForm.setStep(PinInputBox.getSession(owner).paymentForm, 0);
				PaymentForm.setMessage(PinInputBox.getSession(owner).paymentForm, null);
			} else {
				// Steps other than 0, 1 and 2 leave this screen in place.
				return;
			}
		
		} else if (PinInputBox.getSender(owner) != null){
			// Batal closes the connection when one exists and returns to the main menu, leaving
			// step and message as they are.
			PinInputBox.getSender(owner).disconnect();
		}
		Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
	}
	
}
