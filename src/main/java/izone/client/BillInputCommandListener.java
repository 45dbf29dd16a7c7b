/*
 * Hands each command from the bill input screen to BillInputForm.onCommand; the displayable
 * argument is not used.
 */
package izone.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BillInputCommandListener implements CommandListener {
  BillInputCommandListener(BillInputForm b) {
    m_billInputForm = b;
  }
  
  public final void commandAction(Command aCommand, Displayable aDisplayable) {
    m_billInputForm.onCommand(aCommand);
  }
  
  private BillInputForm m_billInputForm;
}
