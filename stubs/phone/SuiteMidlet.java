/*
 * Starts one MIDlet of the built suite in MicroEmulator's phone window, on the suite's own record
 * store. It stands in for the phone's launcher where MicroEmulator 2.0.4 falls short: its launcher
 * restarts a suite's first MIDlet whichever entry is picked. Run it as
 *   java -cp PHONE_CLASSPATH stubs/phone/SuiteMidlet.java SUITE.jad MIDLET_NUMBER
 */
package phone;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Common;
import org.microemu.app.Main;
import org.microemu.app.launcher.Launcher;

public final class SuiteMidlet {
	public static void main(String[] args) throws Exception {
		Main.main(new String[] {args[0]});
		while (!(MIDletBridge.getCurrentMIDlet() instanceof Launcher)) {
			Thread.sleep(100);
		}
		Launcher launcher = (Launcher) MIDletBridge.getCurrentMIDlet();
		Field entries = Launcher.class.getDeclaredField("midletEntries");
		entries.setAccessible(true);
		Class midlet = ((MIDletEntry) ((Vector) entries.get(null)).elementAt(Integer.parseInt(args[1]) - 1)).getMIDletClass();
		Field common = Launcher.class.getDeclaredField("common");
		common.setAccessible(true);
		Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
		start.setAccessible(true);
		start.invoke(common.get(launcher), midlet, MIDletBridge.getMIDletAccess());
	}
}
