/*
 * Takes a six-digit PIN, completes the shared admin request held by AdminMenu and hands the built
 * request to a Connector created with this box as its handler. As CommandHandler the box shows
 * waiting, error and result screens on AdminForm. Results replace the request with the parsed
 * response. The result text and any SettingsStore writes depend on which admin menu entry was
 * chosen.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.CommandHandler;
import unnamed.Connector;
import unnamed.SettingsStore;
import unnamed.TransactionData;

public final class PinEntryBox extends TextBox implements CommandHandler {

	private AdminMenu owner;
	private Connector sender; 
	
	PinEntryBox(AdminMenu parent) {
		super("PIN Anda:", "", 6, TextField.NUMERIC | TextField.PASSWORD);
		owner = parent;
		sender = new Connector(this);
	
		this.setCommandListener(new PinEntryListener(this));
		this.addCommand(new Command("Lanjut", Command.OK, 1));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
		
	}
	
	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.OK) {
			// Shorter PINs are ignored and the box stays on screen, so only a full six-digit entry
			// is sent.
			if(this.getString().length() < 6) return;
			
			// These fields go onto the message AdminMenu holds. Values set earlier by
			// PinChangeForm (field 47) or UpdateCodeBox (field 4) travel in the same request.
			AdminMenu.getMessage(owner).setField(52, this.getString());
			AdminMenu.getMessage(owner).setField(11, "");
			AdminMenu.getMessage(owner).setField(18, "0");
			AdminMenu.getMessage(owner).setField(41, IZone.getInstance().getDeviceAddress());
			sender.send(AdminMenu.getMessage(owner).buildRequest());
			
		} else {
			// Batal, kembali ke menu utama
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
		}
	}
	
	public final void showError(String msg) {
		// Flag 1 gives the error screen only Lanjut, which returns to the main menu.
		Display.getDisplay(IZone.getInstance()).setCurrent(new AdminForm(owner,msg,1));
	}
	
	public final void showSending() {
		// Flag 2 gives the waiting screen only Batal, whose handler changes no screen.
		Display.getDisplay(IZone.getInstance()).setCurrent(new AdminForm(owner,"Tunggu:\nMengirim Data ke Server ExamplePay ...",2));
	}
	
	public final void showResult(StringBuffer strData) {
		// Ubah message objek, isikan respons
		AdminMenu.setMessage(owner, new TransactionData());
		// The request object is replaced first, so from here the AdminMenu message holds only the
		// parsed response.
		AdminMenu.getMessage(owner).parseResponse(strData);
		StringBuffer strBuffer = new StringBuffer(64);
		
		strBuffer.append("No Ref:\n").append(AdminMenu.getMessage(owner).getField(41))
			.append("\nT/S: ").append(AdminMenu.getMessage(owner).getSubField(0));
		
		try {
			// For menu entries 2 and 4, response subfields 1 and 2 are saved as a settings key and
			// value instead of showing a balance. For example, subfields "k" and "v" store "v"
			// under "k".
			if(AdminMenu.readSelectedIndex(owner) == 4 || AdminMenu.readSelectedIndex(owner) == 2) {
				SettingsStore.getInstance(IZone.getInstance()).setValue(
					AdminMenu.getMessage(owner).getSubField(1),
					AdminMenu.getMessage(owner).getSubField(2));
				SettingsStore.getInstance(IZone.getInstance()).save(false);	
			} else {
				strBuffer.append("\nSaldo: ").append(AdminMenu.getMessage(owner).getField(24))
					.append(" ").append(AdminMenu.getMessage(owner).getField(4).trim());
	
							
				if(!AdminMenu.getMessage(owner).getSubField(1).equals("")) {
					strBuffer.append("\nBerita:\n").append(AdminMenu.getMessage(owner).getSubField(1));
				}
				
				// Menu entry 0 also keeps subfield 1 under "ticker", even when it is empty and no
				// news line was shown.
				if(AdminMenu.readSelectedIndex(owner) == 0) {
					SettingsStore.getInstance(IZone.getInstance()).setValue("ticker", AdminMenu.getMessage(owner).getSubField(1));
					SettingsStore.getInstance(IZone.getInstance()).save(false);
				}
			}
		} catch (Exception e) {
		}
		// Failures in the settings block above are swallowed, so a result screen still appears.
		// Response code "00" in field 39 picks the success title, and any other code picks the
		// failure title.
		if(AdminMenu.getMessage(owner).getField(39).equals("00")) {
			Display.getDisplay(IZone.getInstance()).setCurrent(
				new AdminForm(owner,
					new StringBuffer(AdminMenu.getLastAction(owner))
					.append(" Berhasil!\n")
					.append(strBuffer.toString()).toString(),1));
			
		} else {
			Display.getDisplay(IZone.getInstance()).setCurrent(
				new AdminForm(owner,
					new StringBuffer(AdminMenu.getLastAction(owner))
					.append(" Gagal!\n")
					.append(strBuffer.toString()).toString(),1));
		}
	}
}
