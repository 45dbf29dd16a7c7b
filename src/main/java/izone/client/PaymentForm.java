/*
 * Lets the user pick a bill from the list built from IZone's product codes, then opens a
 * BillInputForm that continues filling this form's TransactionData. The chosen description and
 * product code are kept here and read and updated by later screens through static accessors;
 * billNames[i] and productCodes[i] describe the same bill because loadBills walks productCodes in
 * order.
 */
package izone.client;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
* Payment Form
*/
public final class PaymentForm extends Form {
	private static Displayable cachedScreen = null;
	
	/**
	 * Each call builds a new form, so bill data is reloaded from IZone every time.
	 */
	public static Displayable getScreen() {
		cachedScreen = new PaymentForm();
		
		return cachedScreen;
	}
	
	private PaymentForm() {
		// Payment Form
		super("Pembayaran");
		
		// Must run before the ChoiceGroup is built, since that reads billNames.
		loadBills();
		
		billChoice = new ChoiceGroup(
			"Pilih Tagihan :",
			Choice.EXCLUSIVE,
			billNames,
			null
		);
		
		this.append(billChoice);
		
		// Handle key input
		this.setCommandListener(
			new PaymentCommandListener(
				this
			)
		);
		
		this.addCommand(
			new Command(
				"Lanjut",
				Command.OK,
				1
			)
		);
		
		this.addCommand(
			new Command(
				"Kembali",
				Command.BACK,
				2
			)
		);
	}
	
	public final void onCommand(Command command) {
		// Handle and dispatch user actions
		if (command.getCommandType() == Command.BACK) {
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
			return;
		}
		
		// With no bill to pick, Lanjut is ignored
		if (billChoice.getSelectedIndex() == -1) {
			return;
		}
		
		// Prepopulate template
		message.setPrimaryFields(
			"10",
			"7300"
		);
		
		// Both values must be set before BillInputForm is created, because its constructor reads
		// the bill name for its title and checks the product code.
		selectedBill = billNames[
			billChoice.getSelectedIndex()
		];
		
		productCode = IZone.getInstance().productCodes[
			billChoice.getSelectedIndex()
		];
		
		Display.getDisplay(IZone.getInstance()).setCurrent(
			new BillInputForm(
				this
			)
		);
	}
	
	private boolean loadBills() {
		int billsNum = IZone.getInstance().productCodes.length;
		billNames = new String[billsNum];
		billAmounts = new int[billsNum];
		
		for (int i = 0; i<billsNum; i++) {
			billNames[i] = IZone.getInstance().getProductCodeDesc(
				IZone.getInstance().productCodes[i]
			);
			
			// Fees are stored as text in IZone, so a non-numeric fee throws NumberFormatException
			// out of the constructor.
			billAmounts[i] = Integer.parseInt(
				IZone.getInstance().getProductCodeFee(
					IZone.getInstance().productCodes[i]
				)
			);
		}
		
		return true;
	}
	
	/***** ACCESSORS *****/
	
	static String getSelectedBill(PaymentForm p) {
		return p.selectedBill;
	}
	
	static unnamed.TransactionData getMessage(PaymentForm p) {
		return p.message;
	}
	
	static int getStep(PaymentForm p) {
		return p.step;
	}
	
	static void setStep(PaymentForm p, int i) {
		p.step = i;
	}
	
	static void setMessage(PaymentForm p, unnamed.TransactionData m) {
		p.message = m;
	}
	
	static String getProductCode(PaymentForm p) {
		return p.productCode;
	}
	
	static void setCustomerId(PaymentForm p, String i) {
		p.customerId = i;
	}
	
	static void setProductCode(PaymentForm p, String i) {
		p.productCode = i;
	}
	
	static String getCustomerId(PaymentForm p) {
		return p.customerId;
	}
	
	/***** ATTRIBUTES *****/
	
	private ChoiceGroup billChoice;
	
	private String[] billNames;
	
	private int[] billAmounts;
	
	private String selectedBill;
	
	private int step = 0;
	
	private unnamed.TransactionData message = new unnamed.TransactionData();
	
	/**
	 * Empty means unknown; BillInputForm then asks the user for a code.
	 */
	private String productCode = "";
	
	private String customerId;
}
