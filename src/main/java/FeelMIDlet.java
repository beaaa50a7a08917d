/*
 * Connects the MIDP lifecycle to the game: the constructor gets the Display and builds a
 * GameEngine with it, startApp starts the game, and an EXIT command ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class FeelMIDlet extends MIDlet implements CommandListener {
	
	private GameEngine game;
	public Display display;
	
	public FeelMIDlet() {
		
		display = Display.getDisplay(this);
		game = new GameEngine(this, display);
		
	}

	public void startApp() {
		
		// startApp runs again each time the MIDlet resumes after a pause, so startGame is called
		// on every resume.
		game.startGame();
		
	}
	
	public void pauseApp() {}
	
	public void destroyApp(boolean unconditional) {}
	
	public void commandAction(Command c, Displayable d) {
		
		if (c.getCommandType() == Command.EXIT) {
			
			destroyApp(false);
			notifyDestroyed();
			
		}
		
	}

}
