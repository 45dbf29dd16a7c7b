/*
 * Walks one fresh phone from its first start to an activated main menu, then dumps the stored
 * settings. The steps are ordered by name because each relies on the phone state the previous one
 * left. The server is started once for the class, against a phone with no record store.
 */
package izone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import payserver.PaymentServer;
import unnamed.SettingsStore;

/** Start, disclaimer, activation, main menu and ReadWrite, in this order on one phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	private static PaymentServer server;
	
	@BeforeClass
	public static void startServer() throws Exception {
		server = Phone.freshPhoneAndServer(Phone.config());
	}
	
	@AfterClass
	public static void stopServer() {
		server.stop();
	}
	
	@Test
	public void step1FirstStartImportsTheConfigurationAndShowsTheDisclaimer() throws Exception {
		Phone.start(IZone.class);
		Phone.await(DisclaimerForm.class, "DISCLAIMER");
		// The imported settings must already be readable once the first start shows the
		// disclaimer.
		assertEquals("IDR", SettingsStore.getInstance(IZone.getInstance()).getValue("waehrung", null));
		// A new String object lets assertSame prove that getValue returns the given default
		// itself, not an equal copy.
		String missing = new String("-1");
		assertSame(missing, SettingsStore.getInstance(IZone.getInstance()).getValue("nokey", missing));
		// Lookups work on the number prefix, not on the name it maps to.
		assertTrue(IZone.hasCode("811"));
		assertEquals("opa", IZone.lookupCode("811"));
		assertFalse(IZone.hasCode("Operator A"));
	}
	
	@Test
	public void step2KeluarEndsTheMidlet() throws Exception {
		Phone.press(Phone.await(DisclaimerForm.class, ""), "Keluar");
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof IZone);
	}
	
	@Test
	public void step3ActivationIgnoresShortFieldsAndRefusesAWrongCode() throws Exception {
		Phone.start(IZone.class);
		Phone.press(Phone.await(DisclaimerForm.class, ""), "Setuju");
		ActivationForm form = Phone.await(ActivationForm.class, "");
		((TextField) form.get(0)).setString("1234567");
		((TextField) form.get(1)).setString(Phone.ACTIVATION_CODE);
		Phone.press(form, "Setuju");
		// A seven-digit terminal id is too short, so Setuju leaves the activation form showing.
		assertSame(form, Display.getDisplay(IZone.getInstance()).getCurrent());
		
		((TextField) form.get(0)).setString(Phone.TERMINAL_ID);
		((TextField) form.get(1)).setString("111111");
		Phone.press(form, "Setuju");
		Phone.press(Phone.await(AlertForm.class, "Transaksi GAGAL!"), "Setuju");
		// A refused activation leaves the disclaimer unaccepted, so the next start shows it again.
		assertFalse(IZone.isDisclaimerAccepted());
	}
	
	@Test
	public void step4ActivationGivesThePinAndARestartOpensTheMainMenu() throws Exception {
		assertTrue(Phone.activate().matches("\\d{6}"));
		assertTrue(IZone.isDisclaimerAccepted());
		// After activation, the session id must differ from 1.
		assertFalse(IZone.getSessionId().equals("1"));
	}
	
	@Test
	public void step5EachMainMenuItemOpensItsScreenAndKembaliComesBack() throws Exception {
		Class[] screens = {PaymentForm.class, TopupNumberBox.class, AdminMenu.class};
		for (int i = 0; i < screens.length; i++) {
			Phone.select(Phone.await(MainMenu.class, ""), i);
			// Each screen's Kembali must bring back the main menu, which the next round of the
			// loop waits for.
			Phone.press((javax.microedition.lcdui.Displayable) Phone.await(screens[i], ""), "Kembali");
		}
		Phone.await(MainMenu.class, "Pembayaran");
	}
	
	@Test
	public void step6ReadWriteDumpsTheStoredSettings() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		// Output is captured only while ReadWrite runs, and it is restored even if starting
		// ReadWrite throws.
		System.setOut(new PrintStream(dump, true));
		try {
			Phone.start(ReadWrite.class);
		} finally {
			System.setOut(out);
		}
		assertTrue(dump.toString(), dump.toString().contains("kennung=" + Phone.TERMINAL_ID));
		assertTrue(dump.toString(), dump.toString().contains("disc=1"));
		// The stored product list must be the shipped one, because this class changes no
		// configuration.
		assertTrue(dump.toString(), dump.toString().contains("ebppc=3|PLN|TEL||"));
	}
}
