/*
 * Lists AdminMenu's transaction history entries and shows the chosen entry's full text on an
 * AdminForm with Lanjut; BACK returns to the admin menu.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

public final class ProviderList extends List {

	private AdminMenu owner;
	
	ProviderList(AdminMenu parent) {
		super(AdminMenu.getLastAction(parent), List.IMPLICIT,
			AdminMenu.getTxHistory(parent),
			null);
		owner = parent;
		
		this.setCommandListener(new ListCommandListener(this));
		this.addCommand(new Command("Kembali", Command.BACK, 2));
	}

	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.BACK) {
			Display.getDisplay(IZone.getInstance()).setCurrent(owner);
			
		} else { 
			
			// Any non-BACK command lands here, including the implicit list's select. The index
			// refers to the same history array that built the list.
			Display.getDisplay(IZone.getInstance()).setCurrent(new AdminForm(owner,AdminMenu.getTxHistory(owner)[this.getSelectedIndex()] ,1));
		}
	}
}
