/*
 * Drives the client's top-up screens through Phone against one activated terminal and its server,
 * then checks the screens the client shows and the balance left on the server. The helper buy
 * walks the whole purchase from the main menu back to it, so each test begins and ends on the main
 * menu.
 */
package izone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;

import org.junit.ClassRule;
import org.junit.Test;

/** Top-up on an activated terminal. */
public class TopupTest {
	/**
	 * A single terminal and server serve every test in the class, so a balance one test spends
	 * stays spent for the others.
	 */
	@ClassRule
	public static final ActivatedTerminal TERMINAL = new ActivatedTerminal();
	
	/** Buys the second product as the second kind, and answers the message's text. */
	private static String buy(String typedPin, String outcome) throws Exception {
		Phone.select(Phone.await(MainMenu.class, ""), 1);
		TopupNumberBox number = Phone.await(TopupNumberBox.class, "");
		number.setString("081234567890");
		Phone.press(number, "Lanjut");
		TopupForm form = Phone.await(TopupForm.class, "");
		((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		Phone.press(form, "Lanjut");
		// The confirm screen must read "Promo 10000" to the typed number, so picking the second
		// entry in both choice groups must give that product.
		Phone.press(Phone.await(ConfirmForm.class, "Promo 10000\nke 081234567890"), "Lanjut");
		PinBox box = Phone.await(PinBox.class, "");
		box.setString(typedPin);
		Phone.press(box, "Lanjut");
		MessageForm result = Phone.await(MessageForm.class, outcome);
		Phone.press(result, "Lanjut");
		Phone.await(MainMenu.class, "");
		// The form's text is read after it has been dismissed, once the main menu is back.
		return Phone.text(result);
	}
	
	@Test
	public void job12TopupWithKnownPrefixTakesTheAmountFromTheBalance() throws Exception {
		String text = buy(TERMINAL.pin, "Isi Ulang Berhasil!");
		assertEquals(true, text.contains("No Ref:\n0000"));
		// The server must have started at 1,000,000, and this must be its only spend so far:
		// 1,000,000 − 10,000 leaves 990,000.
		assertEquals(1000000 - 10000, TERMINAL.server.getBalance());
	}
	
	@Test
	public void wrongPinGivesTheFailureMessage() throws Exception {
		long balance = TERMINAL.server.getBalance();
		// Picks a PIN that always differs from the terminal's own one.
		buy(TERMINAL.pin.equals("000000") ? "111111" : "000000", "Isi Ulang GAGAL!");
		assertEquals(balance, TERMINAL.server.getBalance());
	}
	
	@Test
	public void shortNumberKeepsTheBoxAndUnknownPrefixSaysSo() throws Exception {
		Phone.select(Phone.await(MainMenu.class, ""), 1);
		TopupNumberBox box = Phone.await(TopupNumberBox.class, "");
		box.setString("081234567");
		Phone.press(box, "Lanjut");
		// A nine-digit number is refused, and the same box stays on screen.
		assertSame(box, Display.getDisplay(IZone.getInstance()).getCurrent());
		
		box.setString("089912345678");
		Phone.press(box, "Lanjut");
		// The prefix 0899 is not served, so the form says so.
		Phone.press(Phone.await(TopupForm.class, "tidak dilayani"), "Kembali");
		Phone.press(Phone.await(TopupNumberBox.class, ""), "Kembali");
	}
}
