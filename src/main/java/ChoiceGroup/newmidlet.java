/*
 * Entry point that puts a new newcanvas on the display when constructed; the pause, start and
 * destroy hooks do nothing.
 */
package ChoiceGroup;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class newmidlet extends MIDlet {
	public newmidlet() {
		Display.getDisplay(this).setCurrent(new newcanvas());
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {

	}

	protected void pauseApp() {

	}

	protected void startApp() throws MIDletStateChangeException {

	}
}
