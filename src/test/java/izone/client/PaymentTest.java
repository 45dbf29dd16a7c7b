/*
 * Pays and inquires bills through the phone's screens against an activated terminal whose
 * server-side configuration lists PDAM as well as the shipped products. The bill helper opens the
 * input form for a chosen bill, and typePin answers the PIN prompt that each transaction step asks
 * for. The first test runs an inquiry, a partial payment and a look at the history. The others
 * check that failed inquiries lead back to the main menu.
 */
package izone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.ClassRule;
import org.junit.Test;

/** Bill payment on an activated terminal. */
public class PaymentTest {
	@ClassRule
	public static final ActivatedTerminal TERMINAL = new ActivatedTerminal("ebppc", "4|PLN|TEL||PDAM|");
	
	/** Picks the bill and opens its input form. */
	private static BillInputForm bill(int index) throws Exception {
		Phone.select(Phone.await(MainMenu.class, ""), 0);
		PaymentForm payment = Phone.await(PaymentForm.class, "");
		((ChoiceGroup) payment.get(0)).setSelectedIndex(index, true);
		Phone.press(payment, "Lanjut");
		return Phone.await(BillInputForm.class, "");
	}
	
	private static void typePin() throws Exception {
		PinInputBox box = Phone.await(PinInputBox.class, "");
		box.setString(TERMINAL.pin);
		Phone.press(box, "Lanjut");
	}
	
	@Test
	public void job11PaysTheBillStoresTheReceiptAndShowsItInTheHistory() throws Exception {
		BillInputForm input = bill(1);
		// This bill has a single input field, and Lanjut with it empty leaves the form on screen.
		assertEquals(1, input.size());
		Phone.press(input, "Lanjut");
		assertSame(input, Display.getDisplay(IZone.getInstance()).getCurrent());
		((TextField) input.get(0)).setString("5550001");
		Phone.press(input, "Lanjut");
		typePin();
		
		// The inquiry result shows the owed amount in an editable field, which is read here as a
		// long.
		Form inquiry = Phone.await(TransactionResultForm.class, "Tagihan IDR");
		assertTrue(Phone.text(inquiry), Phone.text(inquiry).contains("Transaksi Telepon\nRef:"));
		TextField amount = (TextField) inquiry.get(1);
		long owed = Long.parseLong(amount.getString());
		// Paying 1000 less than owed checks that the typed amount is charged. If 250000 were owed,
		// the screen would show IDR 249000 and the balance would fall from 1000000 to 751000.
		amount.setString(String.valueOf(owed - 1000));
		Phone.press(inquiry, "Lanjut");
		typePin();
		
		Form paid = Phone.await(TransactionResultForm.class, "TOTAL BAYAR:\nIDR " + (owed - 1000));
		assertEquals(1000000 - owed + 1000, TERMINAL.server.getBalance());
		Phone.press(paid, "Lanjut");
		
		Phone.select(Phone.await(MainMenu.class, ""), 2);
		Phone.select(Phone.await(AdminMenu.class, ""), 2);
		List history = Phone.await(ProviderList.class, "5550001");
		// The history must show this number, with an empty entry 3, and entry 4 must open this
		// payment's receipt.
		assertEquals("", history.getString(3));
		Phone.select(history, 4);
		Phone.await(AdminForm.class, "TOTAL BAYAR:\nIDR " + (owed - 1000));
	}
	
	/** Inquires under Tagihan Lain, and goes back to the main menu from the failure shown. */
	private static void otherBillFails(String productCode, String customerId, String shown) throws Exception {
		BillInputForm input = bill(2);
		((TextField) input.get(0)).setString(productCode);
		((TextField) input.get(1)).setString(customerId);
		Phone.press(input, "Lanjut");
		typePin();
		Phone.press(Phone.await(TransactionResultForm.class, shown), "Lanjut");
		Phone.await(MainMenu.class, "");
	}
	
	@Test
	public void refusedInquiryShowsGagalAndLanjutReturnsToTheMainMenu() throws Exception {
		// A product code the server does not know must give a GAGAL result.
		otherBillFails("NONE", "5550002", "Transaksi Tagihan Lain GAGAL!");
	}
	
	/** The server knows PDAM, the phone's configuration does not: the result can't be built. */
	@Test
	public void inquiryOfAProductTheConfigurationLacksShowsTheFailureForm() throws Exception {
		otherBillFails("PDAM", "5550003", "Transaksi GAGAL!\nHubungi");
	}
}
