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
	static final int KEY_3 = Canvas.KEY_NUM3, KEY_7 = Canvas.KEY_NUM7, KEY_9 = Canvas.KEY_NUM9;
	protected GameEngine game;

	@Before
	public void startMIDlet() throws Exception {
		run();
	}

	@After
	public void stopLoop() {
		if (game != null)
			game.stop();
	}

	/** A run of the MIDlet; the host's options, such as "--rms", "file", go first. */
	void run(String... options) throws Exception {
		stopLoop();
		Object before = MIDletBridge.getCurrentMIDlet();
		String[] args = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--appclassloader";
		args[options.length + 1] = "system";
		args[options.length + 2] = "FeelMIDlet";
		Headless.main(args);
		Object midlet = MIDletBridge.getCurrentMIDlet();
		Assert.assertNotSame(before, midlet);
		game = (GameEngine) field(midlet, "game").get(midlet);
		await("the MIDlet shows its GameEngine canvas", () -> game.isShown());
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

	Sprite sprite(String name) throws Exception {
		return (Sprite) get(name);
	}

	/** A key held down for the given time, then released, as the phone delivers it. */
	void hold(int key, long millis) throws Exception {
		game.keyPressed(key);
		Thread.sleep(millis);
		game.keyReleased(key);
		Thread.sleep(40);
	}

	void press(int key) throws Exception {
		hold(key, 60);
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits for the loop to bring the game to a state, 30 s at most. */
	void await(String what, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !check.holds(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out waiting for " + what);
	}

	/** Any key ends the splash, any key ends the logo, and the main menu takes the keys. */
	void toMainMenu() throws Exception {
		press(Canvas.KEY_NUM1);
		pastTheLogo();
	}

	/** Once the splash has ended: waits for the logo, which any key ends, then for the main menu. */
	void pastTheLogo() throws Exception {
		await("the logo", () -> flag("logoShown"));
		press(Canvas.KEY_NUM1);
		await("the main menu", () -> !flag("menuHidden") && flag("menuReady"));
	}

	void newGame() throws Exception {
		toMainMenu();
		press(FIRE);
		await("the room, the dog and the pointer", () -> get("playerSprite") != null && get("cursorSprite") != null);
	}

	/** Opens the in-game panel on its save page, once the loop has taken the game's snapshot. */
	void openSavePage() throws Exception {
		press(SOFT_LEFT);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		await("the save page's snapshot", () -> get("saveSnapshot") != null && !flag("snapshotPending"));
	}

	/** Puts the pointer on the dog, which opens the action bar above it. */
	void openBar() throws Exception {
		Sprite dog = sprite("playerSprite");
		sprite("cursorSprite").setPosition(dog.x + 8, dog.y + 8);
		await("the action bar", () -> flag("barShown") && get("grabImage") != null);
	}

	/** Puts the pointer on button i (0 to 8) of the open bar. */
	void pointAtButton(int i) throws Exception {
		Sprite dog = sprite("playerSprite");
		sprite("cursorSprite").setPosition(dog.x + num("offsetX") + 14 + 16 * i - 48 + num("slotOffset") + 4, dog.y - 30);
	}
}
