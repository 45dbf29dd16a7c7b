/*
 * Reads a destination phone number for a top-up, normalises it and checks its three-digit prefix
 * with IZone. For a known prefix it loads product options from SettingsStore, then opens
 * TopupForm. Other screens read and change the state kept here (number, label, options, request,
 * state, message, product name) through the static package accessors. getInstance builds a new box
 * on every call and remembers the latest.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.SettingsStore;
import unnamed.TransactionData;

public final class TopupNumberBox extends TextBox {

	private static Displayable instance = null;
	public static Displayable getInstance() {
		return instance = new TopupNumberBox();
	}
	
	private String topupLabel = "Isi Ulang";
	private String destLabel = "Tujuan";
	private String message = "";
	private String phoneNumber, productName;
	
	private int state = 0;
	private TransactionData request = new TransactionData();

	private String[] options;
	private String[] providerNames = {"Reguler","Promo","SMS","Internet"};

	private boolean prefixValid;
	
	public TopupNumberBox() {
		super("No. Tujuan","",16,TextField.PHONENUMBER);
		// Every request made through this box starts with these fixed primary fields.
		this.request.setPrimaryFields("20","7000");
		
		this.setCommandListener(new TopupNumberListener(this));
		this.addCommand(new Command("Lanjut",Command.OK,1));
		this.addCommand(new Command("Kembali",Command.BACK,2));
	}
	
	public final void handleCommand(Command cmd) {
		if(cmd.getCommandType() == Command.BACK) {
			destLabel = phoneNumber = null;
			Display.getDisplay(IZone.getInstance()).setCurrent(MainMenu.getInstance());
		} else {
			// Fewer than 10 characters keeps the box on screen with no message.
			if(this.getString().length() < 10) {
				Display.getDisplay(IZone.getInstance()).setCurrent(this);
				return;
			}
			phoneNumber = this.getString().trim();
			// When the first three characters equal getCurrency() they are cut off, leaving the
			// rest of the number.
			if(phoneNumber.substring(0, 3).equals(IZone.getInstance().getCurrency())) {
				phoneNumber = phoneNumber.substring(3);
			}
			// The prefix is characters 1 to 3, so "08123456789" gives "812". At least seven
			// characters remain after any cut, so the substring is always in range.
			prefixValid = IZone.getInstance().hasCode(phoneNumber.substring(1,4));
			if(prefixValid) {
				loadOptions(phoneNumber.substring(1,4));
			}
			// TopupForm opens in both cases; prefixValid records whether options were looked up.
			Display.getDisplay(IZone.getInstance()).setCurrent(new TopupForm(this));
		}
	}
	
	private boolean loadOptions(String prefix) {
		try {
			String optionData ;
			int start, end, partIndex = 0;
			
			// The option string is stored under the key lookupCode(prefix), with "-1" as the
			// default when nothing is stored.
			if((optionData = SettingsStore.getInstance(IZone.getInstance()).getValue(IZone.getInstance().lookupCode(prefix), "-1")) == "-1") {
				return false;
			} else {
				start = 0;
				
				// Only parts ending in '|' are read: the first gives the option count, the second
				// the selector label and the rest the options. For example, "2|Paket|5000|10000|"
				// sets destLabel to "Paket" and options to {"5000","10000"}. Text after the last
				// '|' is ignored.
				while((end = optionData.indexOf("|", start)) != -1) {
					
					if(partIndex == 0) {
						// get count
						options = new String[Integer.parseInt(optionData.substring(start,end))];
					} else if(partIndex == 1) {
						// get selector text
						destLabel = optionData.substring(start,end);
					} else {
						// get product values
						options[partIndex-2] = optionData.substring(start,end);
					}
					
					partIndex++;
					start = end + 1;
				}
			}
		} catch (Exception e) {
			// A non-numeric count, or more options than the count, throws into here. Options then
			// stay filled only as far as parsing got, and destLabel may already be changed.
			return false;
		}
		return true;
	}

	static String getTopupLabel(TopupNumberBox box) {
		return box.topupLabel;
	}

	static boolean isPrefixValid(TopupNumberBox box) {
		return box.prefixValid;
	}

	static String getPhoneNumber(TopupNumberBox box) {
		return box.phoneNumber;
	}

	static String getDestLabel(TopupNumberBox box) {
		return box.destLabel;
	}

	static String[] getOptions(TopupNumberBox box) {
		return box.options;
	}

	static String[] getProviderNames(TopupNumberBox box) {
		return box.providerNames;
	}

	static void setState(TopupNumberBox box, int state) {
		box.state = state;
	}

	static void setMessage(TopupNumberBox box, String message) {
		box.message = message;
	}

	static TransactionData getRequest(TopupNumberBox box) {
		return box.request;
	}

	static int getState(TopupNumberBox box) {
		return box.state;
	}

	static String getMessage(TopupNumberBox box) {
		return box.message;
	}

	// the passed value is ignored, the label is always cleared
	static void clearDestLabel(TopupNumberBox box, String value) {
		box.destLabel = null;
	}

	// the passed value is ignored, the number is always cleared
	static void clearPhoneNumber(TopupNumberBox box, String value) {
		box.phoneNumber = null;
	}

	static void setRequest(TopupNumberBox box, TransactionData request) {
		box.request = request;
	}

	static void setProductName(TopupNumberBox box, String productName) {
		box.productName = productName;
	}

	static String getProductName(TopupNumberBox box) {
		return box.productName;
	}
}
