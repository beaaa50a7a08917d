import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FeelMIDlet the way the phone does, in MicroEmulator's headless host with an in-memory
 * record store, and gives the tests its GameEngine, its keys and its fields.
 */
public abstract class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;
	protected GameEngine game;

	@Before
	public void startMIDlet() throws Exception {
		Object before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { "--appclassloader", "system", "FeelMIDlet" });
		for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == before || game == null || !game.isShown()); i++) {
			Thread.sleep(20);
			Object midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet != before)
				game = (GameEngine) field(midlet, "game").get(midlet);
		}
		Assert.assertTrue("the MIDlet shows its GameEngine canvas", game != null && game.isShown());
	}

	@After
	public void stopLoop() {
		if (game != null)
			game.stop();
	}

	static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	Object get(String name) throws Exception {
		return field(game, name).get(game);
	}

	int num(String name) throws Exception {
		return ((Integer) get(name)).intValue();
	}

	boolean flag(String name) throws Exception {
		return ((Boolean) get(name)).booleanValue();
	}

	void set(String name, Object value) throws Exception {
		field(game, name).set(game, value);
	}

	/** One key press and release, as the phone delivers them. */
	void press(int key) throws Exception {
		game.keyPressed(key);
		Thread.sleep(30);
		game.keyReleased(key);
		Thread.sleep(30);
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits for the loop to bring the game to a state, 15 s at most. */
	void await(String what, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; !check.holds(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out waiting for " + what);
	}

	/** Any key ends the splash, any key ends the logo, and the main menu takes the keys. */
	void toMainMenu() throws Exception {
		press(Canvas.KEY_NUM1);
		await("the logo", () -> flag("introPhase"));
		press(Canvas.KEY_NUM1);
		await("the main menu", () -> !flag("loading") && flag("menuReady"));
	}

	void newGame() throws Exception {
		toMainMenu();
		press(FIRE);
		await("the room, the dog and the pointer", () -> get("playerSprite") != null && get("cursorSprite") != null);
	}
}
