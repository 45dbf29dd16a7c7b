package izone.client;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;

import unnamed.SettingsStore;
import unnamed.TransactionData;

/**
* Administration Menu Screen
*/
public final class AdminMenu extends List {
	private static Displayable cachedScreen = null;
	
	public static Displayable getScreen() {
		cachedScreen = new AdminMenu();
		
		return cachedScreen;
	}
	
	public AdminMenu() {
		// Administration Menu
		super("Administrasi", Choice.IMPLICIT, menuItems, null);
		
		// Handle key input
		this.setCommandListener(
			new GenericScreenListener(
				this
			)
		);
		
		this.addCommand(
			new Command(
				"Kembali",
				Command.BACK,
				1
			)
		);
	}
	
	public final void onCommand(Command command) {
		// Handle and dispatch user actions
		if (command.getCommandType() == Command.BACK) {
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
			return;
		}
		
		// Current selected menu
		selectedIndex = this.getSelectedIndex();
		
		switch (this.getSelectedIndex()) {
			// Balance Check
			case 0:
				// Remember the last selected menu
				lastAction = "Cek Saldo";
				
				// Prepopulate template
				message.setPrimaryFields(
					"10",
					"7900"
				);
				
				// Show the PIN entry
				Display.getDisplay(IZone.getInstance()).setCurrent(
					new PinEntryBox(this)
				);
				
				break;
				
			// Last Transaction Status
			case 1:
				// Remember the last selected menu
				lastAction = "Status Tx Terakhir";
				
				// Prepopulate template
				message.setPrimaryFields(
					"50",
					"7901"
				);
				
				// Show the PIN entry
				Display.getDisplay(IZone.getInstance()).setCurrent(
					new PinEntryBox(this)
				);
				
				break;
				
			// Last 5 transaction history
			case 2:
				// Remember the last selected menu
				lastAction = "5 Tx Terakhir";
				
				// Fetch the last five tx
				int beginning = 0;
				int endPos = 0;
				int index = 0;
				
				String history = null;
				
				try {
					history = SettingsStore.getInstance(IZone.getInstance()).getValue("letzte", "");
				} catch (RecordStoreException e) {
				} catch (IOException e) {
				}
				
				while (history.indexOf("|", beginning) != -1) {
					endPos = history.indexOf("|", beginning);
					
					txHistory[index] = history.substring(
						beginning,
						endPos
					).trim();
					
					endPos ++;
					beginning = endPos;
					index ++;
				}
				
				// Show it to the user
				Display.getDisplay(IZone.getInstance()).setCurrent(
					new ProviderList(
						this
					)
				);
				
				break;
				
			// Change PIN
			case 3:
				// Remember the last selected menu
				lastAction = "Ganti PIN";
				
				// Prepopulate template
				message.setPrimaryFields(
					"60",
					"9402"
				);
				
				// Call PIN Change Form
				Display.getDisplay(IZone.getInstance()).setCurrent(
					new PinChangeForm(
						this
					)
				);
				
				break;
				
			case 4:
				// Update
				// Remember the last selected menu
				lastAction = "Update";
				
				// Prepopulate template
				message.setPrimaryFields(
					"30",
					"9300"
				);
				
				// Call Update Form
				Display.getDisplay(IZone.getInstance()).setCurrent(
					new UpdateCodeBox(
						this
					)
				);
				
				break;

		}
	}
	
	/***** ACCESSORS *****/
	
	static String getLastAction(AdminMenu a) {
		return a.lastAction;
	}
	
	static String[] getTxHistory(AdminMenu a) {
		return a.txHistory;
	}
	
	static TransactionData getMessage(AdminMenu a) {
		return a.message;
	}
	
	static void setMessage(AdminMenu a, TransactionData b) {
		a.message = b;
	}
	
	static int readSelectedIndex(AdminMenu a) {
		return a.selectedIndex;
	}
	
	private String lastAction = "";
	
	private static final String[] menuItems = {
		"Cek Saldo",
		"Status Tx Terakhir",
		"5 Tx Akhir",
		"Ganti PIN",
		"Update"
	};
	
	private String[] txHistory = {
		"",
		"",
		"",
		"",
		""
	};
	
	private TransactionData message = new TransactionData();
	
	private int selectedIndex;
}
