/*
 * Main list screen with three entries, each opening its own screen when selected, plus an exit
 * command that ends the app. Each build reads the stored ticker text from SettingsStore, so a menu
 * built later shows whatever ticker text is stored at that moment.
 */
package izone.client;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStoreException;

import unnamed.SettingsStore;

/**
* Main Menu Screen
*/
public final class MainMenu extends List {
	/** A new menu each time, so that it shows the current ticker. */
	public static Displayable getInstance() {
		return new MainMenu();
	}
	
	private MainMenu() {
		super("Menu Utama", Choice.IMPLICIT, menuItems, null);
		
		// The news of the last balance check
		String ticker = "";
		// A failure to open or read the settings is swallowed and leaves the ticker empty, so the
		// menu still opens, just without one.
		try {
			ticker = SettingsStore.getInstance(IZone.getInstance()).getValue("ticker", "");
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		
		// An empty stored value counts as no ticker, so no blank Ticker is set.
		if (!ticker.equals("")) {
			this.setTicker(new Ticker(ticker));
		}
		
		this.setCommandListener(
			new MainMenuListener(
				this
			)
		);
		
		this.addCommand(
			new Command(
				"Keluar",
				Command.EXIT,
				1
			)
		);
	}
	
	public final void onCommand(Command command) {
		if (command.getCommandType() == Command.EXIT) {
			IZone.exitApp();
			return;
		}
		
		// Every command except exit, including the implicit list's select command, acts on the
		// highlighted entry. The case numbers follow the order of menuItems, so reordering that
		// array changes which screen each entry opens.
		switch (this.getSelectedIndex()) {
			case 0:
				Display.getDisplay(IZone.getInstance()).setCurrent(PaymentForm.getScreen());
				break;
				
			case 1:
				Display.getDisplay(IZone.getInstance()).setCurrent(TopupNumberBox.getInstance());
				break;
				
			case 2:
				Display.getDisplay(IZone.getInstance()).setCurrent(AdminMenu.getScreen());
				break;
		}
	}
	
	/**
	 * Because it is static, it is set when the class loads, before the constructor's super call
	 * reads it.
	 */
	private static final String[] menuItems = {
		"Pembayaran",
		"Isi Ulang",
		"Administrasi"
	};
}
