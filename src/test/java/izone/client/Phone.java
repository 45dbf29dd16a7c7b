package izone.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

import payserver.PaymentServer;

/**
 * Drives the real MIDlets in MicroEmulator's Headless phone, as a person pressing the commands.
 */
final class Phone {
	static final String TERMINAL_ID = "12345678";
	
	static final String ACTIVATION_CODE = "654321";
	
	private Phone() {
	}
	
	/** The shipped configuration, as the stand-in server's copy of it. */
	static Properties config() throws IOException {
		Properties config = new Properties();
		try (InputStream in = Phone.class.getResourceAsStream("/izone.cfg")) {
			config.load(in);
		}
		return config;
	}
	
	/** A phone with no record store yet, and the stand-in server on the configured port. */
	static PaymentServer freshPhoneAndServer(Properties config) throws IOException {
		deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
		PaymentServer server = new PaymentServer(TERMINAL_ID, ACTIVATION_CODE, config, 1000000);
		String url = config.getProperty("url");
		server.start(Integer.parseInt(url.substring(url.indexOf(':') + 1, url.indexOf('/'))));
		return server;
	}
	
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}
	
	/** Activates the terminal and restarts IZone; answers the PIN that activation gave. */
	static String activate() throws Exception {
		start(IZone.class);
		press(await(DisclaimerForm.class, ""), "Setuju");
		ActivationForm form = await(ActivationForm.class, "");
		((TextField) form.get(0)).setString(TERMINAL_ID);
		((TextField) form.get(1)).setString(ACTIVATION_CODE);
		press(form, "Setuju");
		String text = text(await(AlertForm.class, "BERHASIL")).trim();
		press(Display.getDisplay(IZone.getInstance()).getCurrent(), "Setuju");
		start(IZone.class);
		await(MainMenu.class, "");
		return text.substring(text.lastIndexOf('\n') + 1);
	}
	
	/** What a screen shows: a form's texts and fields, a box's text or a list's entries. */
	static String text(Displayable screen) {
		StringBuffer text = new StringBuffer();
		if (screen instanceof Form) {
			for (int i = 0; i < ((Form) screen).size(); i++) {
				if (((Form) screen).get(i) instanceof StringItem) {
					text.append(((StringItem) ((Form) screen).get(i)).getText()).append('\n');
				} else if (((Form) screen).get(i) instanceof TextField) {
					text.append(((TextField) ((Form) screen).get(i)).getString()).append('\n');
				}
			}
		} else if (screen instanceof TextBox) {
			text.append(((TextBox) screen).getString());
		} else if (screen instanceof List) {
			for (int i = 0; i < ((List) screen).size(); i++) {
				text.append(((List) screen).getString(i)).append('\n');
			}
		}
		return text.toString();
	}
	
	/** Starts a MIDlet of the suite, with the record store kept on file as on a phone. */
	static void start(Class midlet) {
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", midlet.getName()});
	}
	
	/** The screen shown once it is of the given type and shows the given text. */
	static <T> T await(Class<T> type, String part) throws InterruptedException {
		Displayable current = null;
		for (int i = 0; i < 200; i++) {
			current = Display.getDisplay(IZone.getInstance()).getCurrent();
			if (type.isInstance(current) && text(current).indexOf(part) != -1) {
				return type.cast(current);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Expected " + type.getSimpleName() + " showing " + part + " but was "
			+ current + ": " + (current == null ? "" : text(current)));
	}
	
	/** Presses the command with the given label on the screen. */
	static void press(Displayable screen, String label) throws Exception {
		for (Object command : (Vector) call(screen, "getCommands")) {
			if (((Command) command).getLabel().equals(label)) {
				listener(screen).commandAction((Command) command, screen);
				return;
			}
		}
		throw new AssertionError("No command " + label + " on " + screen);
	}
	
	/** Picks an entry of an implicit list. */
	static void select(List list, int index) throws Exception {
		list.setSelectedIndex(index, true);
		listener(list).commandAction(List.SELECT_COMMAND, list);
	}
	
	private static CommandListener listener(Displayable screen) throws Exception {
		return (CommandListener) call(screen, "getCommandListener");
	}
	
	private static Object call(Displayable screen, String name) throws Exception {
		Method method = Displayable.class.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(screen);
	}
}
