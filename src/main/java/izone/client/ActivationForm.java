package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.TransactionData;

final class ActivationForm extends Form implements unnamed.CommandHandler {
	// Constructor
	ActivationForm (DisclaimerForm aDisclaimerForm) {
		super("Aktivasi");
		
		this.append(terminalIdField);
		this.append(activationCodeField);
		
		// Set the listener
		this.setCommandListener(
			new ActivationCommandListener(
				this
			)
		);
		
		// Add the commands
		this.addCommand(
			new Command(
				"Setuju",
				Command.OK,
				1
			)
		);
		
		this.addCommand(
			new Command(
				"Keluar",
				Command.EXIT,
				2
			)
		);
	}
	
	public final void onCommand(Command aCommand) {
		/**
		* Handle and dispatch user actions
		*/
		if (aCommand.getCommandType() == Command.OK) {
			if (terminalIdField.getString().length() < 8) {
				return;
			} else if (activationCodeField.getString().length() < 6) {
				return;
			}
			
			// Commit Terminal ID to SettingsStore
			IZone.getInstance().setTerminalId(terminalIdField.getString());
			
			// Prepopulate template
			message.setPrimaryFields(
				"60",
				"9401"
			);
			
			// Instantiate fields
			message.setField(11, "");
			message.setField(18, "0");
			message.setField(24, IZone.getInstance().getCurrency());
			message.setField(52, activationCodeField.getString());
			message.setField(41, IZone.getInstance().getDeviceAddress());
			
			// Store phone type information into advanced field
			message.setField(47, '|' + System.getProperty("microedition.platform"));
			
			// Send the request
			connection.send(
				message.buildRequest()
			);
		} else {
			IZone.exitApp();
		}
		
		message = null;
	}
	
	// CommandHandler interface
	public final void showError(String aString) {
		Display.getDisplay(IZone.getInstance()).setCurrent(
			new AlertForm(
				this,
				aString,
				1
			)
		);
	}
	
	public final void showSending() {
		Display.getDisplay(IZone.getInstance()).setCurrent(
			new AlertForm(
				this,
				"Tunggu:\nMengirim Data ke Server ExamplePay ...",
				2
			)
		);
	}
	
	/**
	* After reconstructing the incoming message
	* check the required fields
	*/
	public final void showResult(StringBuffer aStringBuffer) {		
		message = new TransactionData();
		
		// Parse response message
		message.parseResponse(aStringBuffer);
		
		// Assert on error code
		if (message.getField(39).equals("00")) {
			// Commit Session ID to SettingsStore
			IZone.getInstance().setSessionId(message.getSubField(0).toLowerCase().trim());
			// Commit Disclaimer setting to SettingsStore
			IZone.getInstance().setDisclaimerAccepted();
			
			// Show message box to user
			Display.getDisplay(IZone.getInstance()).setCurrent(
				new AlertForm(
					this,
					"AKTIVASI BERHASIL!\nTerminal sudah AKTIF.\nSimpan PIN Anda:\n" +
					message.getField(4).trim(),
					1
				)
			);
		} else {
			// Show the error to the user
			Display.getDisplay(IZone.getInstance()).setCurrent(
				new AlertForm(
					this,
					"Transaksi GAGAL!\nHubungi Layanan Pelanggan ExamplePay  ...",
					1
				)
			);
		}
		
		// Destroy Message
		message = null;
	}
	
	/***** ACCESSOR *****/
	
	static unnamed.Connector getConnection(ActivationForm aActivationForm) {
		return aActivationForm.connection;
	}
	
	private unnamed.Connector connection = new unnamed.Connector(this);
	
	private TransactionData message = new TransactionData();
	
	private TextField terminalIdField = new TextField(
		"Terminal ID: ",
		"",
		10,
		TextField.NUMERIC
	);
	
	private TextField activationCodeField = new TextField(
		"Kode Aktivasi: ",
		"",
		6,
		TextField.NUMERIC
	);
}
