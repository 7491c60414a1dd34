/*
 * Handles commands from a native TextBox opened for a TextField. On OK the typed text is copied
 * back. Then any text input is closed, focus is dropped in touch mode, chat fields reactivate the
 * chat button, and the display returns to the saved canvas in full-screen mode.
 */
package unnamed;

import code.main.Game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener
{

	private final TextBox textBox;
	private TextField	owner;
	
	TextBoxCommandListener(TextField owner, TextBox textBox1)
	{
		this.owner = owner;
		textBox = textBox1;
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c.getLabel().equals("OK"))
		{
			owner.setText(textBox.getString());
		}
		
		if (Game.instance != null && (Game.instance.textInputActive || Game.instance.textInputPending))
		{
			Game.instance.closeTextInput();
		}
		if (Game.touchMode)
		{
			owner.focused = false;
		}
		if (owner.chatMode && Game.touchMode)
		{
			ChatPanel.chatButton.activate();
		}

		Display.getDisplay(TextField.midlet).setCurrent(TextField.canvas);
		TextField.canvas.setFullScreenMode(true);
		// The static canvas and midlet references are cleared after use, so the next text box must
		// set them again.
		TextField.canvas = null;
		TextField.midlet = null;
	}

}
