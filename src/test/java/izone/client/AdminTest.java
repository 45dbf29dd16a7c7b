/*
 * Runs the administration menu's jobs against one activated terminal, with tests ordered by name
 * because later steps depend on earlier ones. The admin helper goes from the main menu through the
 * chosen item, any extra input and the PIN box to the result form. It presses Lanjut there and
 * returns the form's text. Step 3 updates the rule's PIN, which step 4 then types.
 */
package izone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The administration jobs on an activated terminal, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminTest {
	/**
	 * Only the server's configuration holds this version, so step 4 can show that the phone took
	 * the server's value.
	 */
	private static final String NEW_VERSION = "3";
	
	// The server's copy of the configuration has changed since the suite shipped
	@ClassRule
	public static final ActivatedTerminal TERMINAL = new ActivatedTerminal("version", NEW_VERSION);
	
	/** Picks an entry of the administration menu, types the PIN and answers the result's text. */
	private static String admin(int item, String typedPin, String outcome) throws Exception {
		Phone.select(Phone.await(MainMenu.class, ""), 2);
		Phone.select(Phone.await(AdminMenu.class, ""), item);
		// The PIN change first types a mismatched confirmation and checks the form stays shown,
		// then types matching values.
		if (item == 3) {
			PinChangeForm form = Phone.await(PinChangeForm.class, "");
			((TextField) form.get(0)).setString("222222");
			((TextField) form.get(1)).setString("222223");
			Phone.press(form, "Lanjut");
			assertSame(form, Display.getDisplay(IZone.getInstance()).getCurrent());
			((TextField) form.get(1)).setString("222222");
			Phone.press(form, "Lanjut");
		} else if (item == 4) {
			UpdateCodeBox box = Phone.await(UpdateCodeBox.class, "");
			box.setString("version");
			Phone.press(box, "Lanjut");
		}
		PinEntryBox box = Phone.await(PinEntryBox.class, "");
		box.setString(typedPin);
		Phone.press(box, "Lanjut");
		// Waiting for the outcome text makes sure the server has answered before Lanjut is
		// pressed.
		Displayable result = Phone.await(AdminForm.class, outcome);
		Phone.press(result, "Lanjut");
		return Phone.text(result);
	}
	
	@Test
	public void step1CekSaldoShowsBalanceAndNewsThatBecomesTheTicker() throws Exception {
		String text = admin(0, TERMINAL.pin, "Cek Saldo Berhasil!");
		assertEquals(true, text.contains("Saldo: IDR 1000000"));
		assertEquals(true, text.contains("Berita:\nPromo isi ulang"));
		assertEquals(true, Phone.await(MainMenu.class, "").getTicker().getString().startsWith("Promo isi ulang"));
	}
	
	@Test
	public void step2StatusTxTerakhirShowsTheServersLastTransaction() throws Exception {
		assertEquals(true, admin(1, TERMINAL.pin, "Status Tx Terakhir Berhasil!").contains("Belum ada transaksi"));
	}
	
	@Test
	public void step3GantiPinMakesTheServerTakeTheNewPinAndRefuseTheOld() throws Exception {
		admin(3, TERMINAL.pin, "Ganti PIN Berhasil!");
		// The old PIN must now be refused, which shows the server took the change.
		admin(0, TERMINAL.pin, "Cek Saldo Gagal!");
		admin(0, "222222", "Cek Saldo Berhasil!");
		// Step 4 runs after this step and must use the changed PIN.
		TERMINAL.pin = "222222";
	}
	
	@Test
	public void step4UpdateStoresTheServersValueThroughARestart() throws Exception {
		// A wrong PIN is refused first, then the right one succeeds.
		admin(4, "999999", "Update Gagal!");
		admin(4, TERMINAL.pin, "Update Berhasil!");
		// Restarting the MIDlet checks that the new version was stored in the record store, not
		// only held in memory.
		Phone.start(IZone.class);
		Phone.await(MainMenu.class, "");
		assertEquals(NEW_VERSION, IZone.getVersion());
	}
}
