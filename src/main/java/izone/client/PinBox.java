/*
 * Collects the PIN, fills the parent's TransactionData with it and the chosen top-up, and hands
 * the built text to a Connector. The Connector calls back through the CommandHandler methods:
 * showSending first, then either showResult or showError. Each callback stores a text in the
 * parent and shows a new MessageForm. MessageForm reaches the parent and the Connector through the
 * static getters, and its Batal command disconnects the pending request.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.CommandHandler;
import unnamed.Connector;
import unnamed.TransactionData;

/**
 * Six-digit PIN prompt that sends the top-up request and shows the outcome in a MessageForm.
 */
public final class PinBox extends TextBox implements CommandHandler {

	private TopupNumberBox owner;
	private Connector sender;
	
	PinBox(TopupNumberBox parent) {
		super("PIN Anda:", "", 6, TextField.NUMERIC | TextField.PASSWORD);
		owner = parent;
		sender = new Connector(this);
		
		this.setCommandListener(new DialogListener(this));
		this.addCommand(new Command("Lanjut", Command.OK, 1));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
	}
	
	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.OK) {
			// With fewer than six digits the OK press is ignored.
			if(this.getString().length() < 6) return;
			
			// The request object belongs to the parent, so fields set by earlier screens stay and
			// these are added on top.
			TransactionData request = TopupNumberBox.getRequest(owner);
			request.setField(52, this.getString());
			request.setField(11, "");
			request.setField(18, "0");
			request.setField(24, IZone.getInstance().getCurrency());
			request.setField(41, IZone.getInstance().getDeviceAddress());
			// Field 47 joins code, kind, product and number with '|'. The code is looked up from
			// the three characters after the first, so 08111234567 gives 811. A number shorter
			// than four characters makes substring throw.
			request.setField(47,
				IZone.lookupCode(TopupNumberBox.getPhoneNumber(owner).substring(1, 4)) + "|" +
				TopupNumberBox.getProviderNames(owner)[TopupNumberBox.getState(owner)] + "|" +
				TopupNumberBox.getProductName(owner) + "|" +
				TopupNumberBox.getPhoneNumber(owner));
			// send shows the sending screen at once and posts on another thread, so this method
			// returns before any answer arrives.
			sender.send(request.buildRequest());
			
		} else {
			// Batal, kembali ke menu utama
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
		}
	}
	
	public final void showError(String msg) {
		TopupNumberBox.setMessage(owner, msg);
		// Flag 1 adds only Lanjut, which leads back to the main menu.
		Display.getDisplay(IZone.getInstance()).setCurrent(new MessageForm(this, 1));
	}
	
	public final void showSending() {
		TopupNumberBox.setMessage(owner, "Tunggu:\nMengirim Data ke Server ExamplePay ...");
		// Flag 2 adds only Batal, which disconnects the pending request.
		Display.getDisplay(IZone.getInstance()).setCurrent(new MessageForm(this, 2));
	}
	
	public final void showResult(StringBuffer strData) {
		// The parent's request is replaced by a fresh object before parsing. This keeps the
		// response fields from mixing with the sent ones, and the next transaction starts from an
		// empty message.
		TopupNumberBox.setRequest(owner, new TransactionData());
		TransactionData response = TopupNumberBox.getRequest(owner);
		response.parseResponse(strData);
		
		StringBuffer text = new StringBuffer(64).append(TopupNumberBox.getTopupLabel(owner));
		// Only a field 39 of exactly 00 counts as success; an absent field reads as an empty
		// string and so as failure.
		if(response.getField(39).equals("00")) {
			text.append(" Berhasil!\n");
		} else {
			text.append(" GAGAL!\n");
		}
		text.append(TopupNumberBox.getProductName(owner)).append(" ke ").append(TopupNumberBox.getPhoneNumber(owner))
			.append("\nNo Ref:\n").append(response.getField(41))
			.append("\nT/S: ").append(response.getSubField(0));
		
		TopupNumberBox.setMessage(owner, text.toString());
		Display.getDisplay(IZone.getInstance()).setCurrent(new MessageForm(this, 1));
	}
	
	static TopupNumberBox getOwner(PinBox box) {
		return box.owner;
	}
	
	static Connector getSender(PinBox box) {
		return box.sender;
	}
}
