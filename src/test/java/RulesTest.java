/*
 * Checks the rules the jobs rest on, mostly by setting GameEngine fields through reflection and
 * calling the engine's update, paint and helper methods directly while the running MIDlet waits on
 * its splash. The save round trip writes through the shared SaveManager from one engine built by
 * the long constructor. A second engine, with no loop, loads the record back through its menu key
 * handler. The round trip then deletes the record to check that a failed load changes nothing. The
 * rest covers action sequences, the clock, timers, status caps, Sprite collision, text wrapping,
 * pointer clamping and key routing, a few of them by driving keys as JobsTest does.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The rules the jobs rest on. Most cases call GameEngine's own methods while the MIDlet waits on
 * its splash, where the loop draws only the intro and leaves the game's state alone.
 */
public class RulesTest extends Phone {
	/**
	 * These fields are expected to match between the engine that saved and the engine that loaded.
	 */
	static final String[] SAVED = { "level", "health", "energy", "stamina", "inKitchen", "inLivingRoom", "inParlor",
			"inBedroom", "inLaundry", "inBathroom", "startX", "startY", "clockMinutes", "staminaRecoveries" };

	/**
	 * Builds a Sprite over a blank image cut into equal frames; for example, 30x10 in 3 frames
	 * gives frames 10 pixels wide.
	 */
	static Sprite sprite(int width, int height, int frames) throws Exception {
		return new Sprite(Image.createImage(width, height), frames);
	}

	@Test
	public void saveRecordIsReadBackByLoadIntoTheSameFields() throws Exception {
		// i % 3 != 1 gives true, false, true, true, false, and so on, so a lock read into the
		// wrong field shows up as a mismatch.
		boolean[] locks = new boolean[22];
		for (int i = 0; i < locks.length; i++)
			locks[i] = i % 3 != 1;
		// The numbers 3 and 101 to 107 differ from the loader's starting 1, 20, 20, 210, 0, 0, 420
		// and 0, so each of those comparisons fails unless the field is read back.
		GameEngine saved = new GameEngine(3, 101, 102, 103, true, false, false, true, false, true, 104, 105, 106, 107,
				locks[0], locks[1], locks[2], locks[3], locks[4], locks[5], locks[6], locks[7], locks[8], locks[9],
				locks[10], locks[11], locks[12], locks[13], locks[14], locks[15], locks[16], locks[17], locks[18],
				locks[19], locks[20], locks[21]);
		SaveManager records = (SaveManager) get("records");
		// Slot 2 is stored at index 1 of SaveManager's slot arrays.
		records.saveSlot(saved, 2);
		assertTrue(records.slotUsed[1]);
		assertEquals(3, records.slotLevels[1]);

		// A second engine, off screen and without a loop, loads slot 2 through the main menu's keys.
		GameEngine loaded = new GameEngine(1, 20, 20, 210, false, false, false, false, false, false, 0, 0, 420, 0,
				false, false, false, false, false, false, false, false, false, false, false, false, false, false,
				false, false, false, false, false, false, false, false);
		field(loaded, "records").set(loaded, records);
		// menuReady false with selectedIndex 1 puts the engine on the load screen, so DOWN moves
		// to the second row and FIRE loads slot 2, all without a display.
		field(loaded, "menuReady").set(loaded, Boolean.FALSE);
		loaded.selectedIndex = 1;
		loaded.onKeyMenu(DOWN);
		loaded.onKeyMenu(FIRE);
		for (String name : SAVED)
			assertEquals(name, field(saved, name).get(saved), field(loaded, name).get(loaded));
		// actionLockB to actionLockW are 22 public fields, one for each of the 22 lock arguments.
		for (char c = 'B'; c <= 'W'; c++)
			assertEquals("actionLock" + c, saved.getClass().getField("actionLock" + c).get(saved),
					loaded.getClass().getField("actionLock" + c).get(loaded));

		// A record that can no longer be read loads nothing and starts no game.
		RecordStore store = RecordStore.openRecordStore("rpgGame", false);
		// The deleted record is the one the next FIRE reads. Level and gameStarted are reset
		// first, so any partial load or started game would show.
		store.deleteRecord(2);
		store.closeRecordStore();
		field(loaded, "level").set(loaded, Integer.valueOf(1));
		field(loaded, "gameStarted").set(loaded, Boolean.FALSE);
		loaded.onKeyMenu(FIRE);
		assertEquals(1, field(loaded, "level").get(loaded));
		assertEquals(Boolean.FALSE, field(loaded, "gameStarted").get(loaded));
	}

	@Test
	public void roomTablesKeepTheirLastTile() throws Exception {
		set("inLivingRoom", true);
		set("inBedroom", true);
		set("inLaundry", true);
		// Each table's last row is compared with a fixed tile entry, so a table cut short or run
		// on fails.
		game.loadLivingRoom();
		game.loadBedroom();
		game.loadLaundry();
		int[][][] tables = { (int[][]) get("livingRoomTiles"), (int[][]) get("bedroomTiles"), (int[][]) get("laundryTiles") };
		int[][] last = { { -2, 207, 3, 0 }, { 151, 207, 3, 0 }, { 0, 209, 1, 0 } };
		for (int i = 0; i < tables.length; i++)
			assertArrayEquals(last[i], tables[i][tables[i].length - 1]);
	}

	@Test
	public void actionSequencesFinishAndSettleOnce() throws Exception {
		// A confirm on the shower after the flinch's halfway release ends it with the reward.
		set("inBathroom", true);
		set("bathtubImage", Image.createImage(40, 40));
		set("playerSprite", sprite(250, 10, 25));
		set("flinching", true);
		set("flinchHeld", true);
		set("timerA", 40);
		// Starting from timerA 40, twenty ticks run the flinch to its end. The reward is +15
		// health, +10 energy and the clock at 450.
		int health = num("health"), energy = num("energy");
		for (int tick = 0; tick < 20; tick++)
			game.updateSequenceA();
		assertFalse(flag("flinching"));
		assertEquals(health + 15, num("health"));
		assertEquals(energy + 10, num("energy"));
		assertEquals(450, num("clockMinutes"));

		// A bounce that ends near the top of the reward band is settled once.
		set("inBathroom", false);
		set("inLivingRoom", true);
		set("actionLockE", true);
		set("bounceCounter", 80);
		set("clockMinutes", 470);
		health = num("health");
		energy = num("energy");
		int stamina = num("stamina");
		// With bounceCounter 80 at clock 470, one updateMainGame settles +5 health, +10 energy and
		// -10 stamina, and moves the clock to 490.
		game.updateMainGame();
		assertEquals(health + 5, num("health"));
		assertEquals(energy + 10, num("energy"));
		assertEquals(stamina - 10, num("stamina"));
		assertEquals(490, num("clockMinutes"));

		// A jump goes on to its end while the dog is away.
		set("playerSprite", null);
		set("actionLockI", true);
		set("pulseTicks", 22);
		// With playerSprite null and pulseTicks 22, two updates still clear actionLockI, so the
		// jump ends even with no dog to move.
		game.updateMainGame();
		game.updateMainGame();
		assertFalse(flag("actionLockI"));
	}

	@Test
	public void itIsDaytimeFromSixToTwentyOne() throws Exception {
		set("musicOn", false);
		// Each pair is clock minutes and whether it is day: 100 is night, 420 and 1319 (21:59) are
		// day, and 1320 (22:00) is night.
		int[][] clock = { { 100, 0 }, { 420, 1 }, { 1319, 1 }, { 1320, 0 } };
		for (int[] time : clock) {
			set("clockMinutes", time[0]);
			game.updateTimers();
			assertEquals("at " + time[0], time[1] == 1, flag("daytime"));
		}
	}

	@Test
	public void spriteSplitsItsFramesAndCollidesByArea() throws Exception {
		Sprite a = sprite(30, 10, 3);
		// Frame 2 of three 10-pixel frames starts at x 20.
		assertEquals(10, a.getFrameWidth());
		assertEquals(20, a.frameRects[2][0]);
		a.setFrameSequence(new int[] { 2, 1 });
		assertEquals(1, a.getFrame());
		Sprite b = sprite(10, 10, 1);
		// At (9, 9), b shares a single pixel with a's 10x10 frame. minArea 1 on b requires a
		// larger overlap, and at x 10 the two only touch.
		b.setPosition(9, 9);
		assertTrue("one shared pixel", a.collidesWith(b));
		b.minArea = 1;
		assertFalse("the overlap must exceed both minimum areas", a.collidesWith(b));
		b.minArea = 0;
		b.setPosition(10, 0);
		assertFalse("touching edges", a.collidesWith(b));
		b.setPosition(5, 5);
		b.visible = false;
		assertFalse("an invisible sprite", a.collidesWith(b));
		assertFalse(b.collidesWith(a));
		b.visible = true;
		// A 4x4 image at (8, 8) overlaps a's corner, but at (10, 0) it only meets a's right edge.
		assertTrue(a.collidesWith(Image.createImage(4, 4), 8, 8));
		assertFalse(a.collidesWith(Image.createImage(4, 4), 10, 0));
	}

	@Test
	public void spriteCollidesByBoxAndByCircle() throws Exception {
		Sprite a = sprite(10, 10, 1);
		Sprite b = sprite(10, 10, 1);
		// Boxes 10 wide at x 0 and x 8 overlap by 2 pixels, and boxInsetX 2 on a removes that
		// overlap. Circle mode needs radii: 5 and 4 collide at distance 8 but not at 9, their sum.
		b.setPosition(8, 0);
		assertTrue(a.collidesWith(b, Sprite.COLLIDE_BOX));
		a.boxInsetX = 2;
		assertFalse("the insets shrink the boxes", a.collidesWith(b, Sprite.COLLIDE_BOX));
		assertFalse("no radius, no circle", a.collidesWith(b, Sprite.COLLIDE_CIRCLE));
		a.radius = 5;
		b.radius = 4;
		assertTrue(a.collidesWith(b, Sprite.COLLIDE_CIRCLE));
		b.setPosition(9, 0);
		assertFalse(a.collidesWith(b, Sprite.COLLIDE_CIRCLE));
	}

	@Test
	public void wrapTextKeepsLinesInsideTheWidthAndDrawTextLinesClampsTheStart() throws Exception {
		Font font = Font.getFont(0, 0, 0);
		// Newlines split lines without a trailing empty one, and empty text gives a single empty
		// line.
		assertArrayEquals(new String[] { "ab", "cd" }, game.wrapText("ab\ncd\n", 1000, font));
		assertArrayEquals(new String[] { "" }, game.wrapText("", 100, font));
		String text = "The quick brown fox jumps over the lazy dog again and again";
		// Wrapping to the width of "The quick" forces many lines. Each line's per-character width
		// must fit, and joining the lines must give the text back, so no character, spaces
		// included, is lost.
		int width = font.stringWidth("The quick");
		String[] lines = game.wrapText(text, width, font);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			int lineWidth = 0;
			for (int k = 0; k < lines[i].length(); k++)
				lineWidth += font.stringWidth("" + lines[i].charAt(k));
			assertTrue(lines[i], lineWidth <= width);
			joined.append(lines[i]);
		}
		assertEquals(text, joined.toString());

		// drawTextLines is private and is called by reflection. With five lines, a start of 7
		// comes back clamped to 4, the last index, and -2 comes back as 0.
		Method draw = GameEngine.class.getDeclaredMethod("drawTextLines", String[].class, int.class, int.class,
				int.class, Font.class, boolean.class);
		draw.setAccessible(true);
		String[] five = { "1", "2", "3", "4", "5" };
		assertEquals(4, draw.invoke(game, five, 30, 8, 7, font, true));
		assertEquals(0, draw.invoke(game, five, 30, 8, -2, font, true));
	}

	@Test
	public void clampToScreenStepsFivePixelsAndPinsCorners() throws Exception {
		Sprite pointer = sprite(48, 16, 3);
		pointer.setPosition(50, 50);
		pointer.directionX = 1;
		// One call moves the pointer five pixels along its direction, from 50 to 55. From (-5, -5)
		// moving left and up, it is pinned at (0, 0).
		game.clampToScreen(pointer);
		assertEquals(55, pointer.x);
		assertEquals(50, pointer.y);
		pointer.setPosition(-5, -5);
		pointer.directionX = -1;
		pointer.directionY = -1;
		game.clampToScreen(pointer);
		assertEquals(0, pointer.x);
		assertEquals(0, pointer.y);
	}

	@Test
	public void statusBarCapsFloorsAndRaisesTheLevel() throws Exception {
		game.initLevelTables();
		set("health", 500);
		set("energy", 20);
		set("stamina", 500);
		// At level 1, health 500 is capped to 100 while energy stays 20, so the stats differ and
		// the level holds. The bars read 34 for full and 6 for 20, which fits 34 * 20 / 100
		// rounded down. Stamina keeps 500, and only its bar is capped.
		game.paintStatusBar();
		assertEquals("health is capped by the level's threshold", 100, num("health"));
		assertEquals("unequal stats keep the level", 1, num("level"));
		assertEquals(34, num("healthBarWidth"));
		assertEquals(6, num("energyBarWidth"));
		assertEquals("the bar, not stamina, is capped", 34, num("staminaBarWidth"));
		assertEquals(500, num("stamina"));
		assertTrue(flag("healthAboveFloor") && flag("staminaAboveFloor"));

		set("energy", 100);
		// Energy 100 now equals health 100, which raises the level to 2. From there, 400 and 400
		// raise it only to 3, and both are capped at 170.
		game.paintStatusBar();
		assertEquals(2, num("level"));
		set("health", 400);
		set("energy", 400);
		game.paintStatusBar();
		assertEquals("one level at a time", 3, num("level"));
		assertEquals(170, num("health"));
		assertEquals(170, num("energy"));

		set("health", 0);
		set("stamina", -4);
		// Health 0 and stamina -4 are floored to 1, and both above-floor flags drop. The
		// health-floor case below relies on this to refuse an action.
		game.paintStatusBar();
		assertEquals(1, num("health"));
		assertEquals(1, num("stamina"));
		assertFalse(flag("healthAboveFloor"));
		assertFalse(flag("staminaAboveFloor"));
	}

	@Test
	public void stageSettlesStaminaByClockBand() throws Exception {
		game.initLevelTables();
		// Each row holds the clock before, the stamina expected and the clock expected. At level 3
		// the refill is 230: 900 gives all of it, 1330 gives 70 percent (161), and 100 gives half
		// (115).
		int[][] bands = { { 900, 230, 360 }, { 1330, 230 * 70 / 100, 360 }, { 100, 230 * 50 / 100, 420 } };
		set("level", 3);
		for (int[] band : bands) {
			set("inBedroom", true);
			set("actionLockN", true);
			set("playerSprite", sprite(10, 10, 1));
			set("bedSprite", sprite(10, 10, 1));
			set("fireCounter", 79);
			set("stamina", 40);
			set("clockMinutes", band[0]);
			int stages = num("staminaRecoveries");
			// fireCounter 79 makes this single call finish the bed sequence. It refills stamina,
			// records the change from 40, counts one more recovery and clears actionLockN.
			game.updateGoalSequence();
			assertEquals("stamina from " + band[0], band[1], num("stamina"));
			assertEquals("clock from " + band[0], band[2], num("clockMinutes"));
			assertEquals(band[1] - 40, num("staminaChange"));
			assertEquals(stages + 1, num("staminaRecoveries"));
			assertFalse(flag("actionLockN"));
		}
	}

	@Test
	public void eventTimersRaiseEventsUnlessAnotherIsPendingOrTheGameIsHeld() throws Exception {
		set("musicOn", false);
		set("frameCount", 1239);
		set("toiletClock", 1039);
		// One call takes frameCount from 1239 to 1240, and with toiletClock at 1039 it raises the
		// dirty-toilet event and its prompt.
		game.updateTimers();
		assertEquals(1240, num("frameCount"));
		assertTrue("dirty toilet", flag("toiletDirty") && flag("toiletPrompt"));

		set("bedBugClock", 1233);
		game.updateTimers();
		assertFalse("the pending toilet blocks the bugs", flag("bedBugs") || flag("bedBugPrompt"));
		set("toiletPrompt", false);
		set("bedBugClock", 1233);
		game.updateTimers();
		assertTrue("bugs in bed", flag("bedBugs") && flag("bedBugPrompt"));

		set("blinkCounter", 2);
		set("noFoodClock", 9);
		set("bedBugPrompt", false);
		// With blinkCounter 2 and noFoodClock 9, the no-food event empties foodStock and raises
		// its prompt.
		game.updateTimers();
		assertEquals("no food", 0, num("foodStock"));
		assertTrue(flag("noFoodPrompt"));

		int frames = num("frameCount");
		set("loveMessageFlag", true);
		game.updateTimers();
		set("loveMessageFlag", false);
		set("panelOpen", true);
		game.updateTimers();
		set("panelOpen", false);
		set("level", 15);
		game.updateTimers();
		// The love dialogue, the open panel and level 15 each stop updateTimers from advancing
		// frameCount.
		assertEquals("held by the dialogue, the panel and the top level", frames, num("frameCount"));
	}

	@Test
	public void keysGoToTheIntroThenTheMenuThenTheGame() throws Exception {
		// On the splash, the pound key only ends the splash and leaves the music on.
		press(Canvas.KEY_POUND);
		assertFalse("the splash takes the key", flag("splashShown"));
		assertTrue(flag("musicOn"));
		pastTheLogo();
		press(Canvas.KEY_POUND);
		assertTrue("the menu does not switch the sound", flag("musicOn"));
		// Menu row 1 opens the load screen. UP from its first row wraps to the back row, 3, and
		// FIRE there returns to the menu on row 1, where UP moves to row 0.
		press(DOWN);
		press(FIRE);
		press(UP);
		assertEquals("the load screen's four rows wrap", 3, num("saveSelection"));
		assertEquals("and the menu cursor stays", 1, num("selectedIndex"));
		press(FIRE);
		press(UP);
		assertTrue(flag("menuReady"));
		assertEquals(0, num("selectedIndex"));
		press(FIRE);
		await("the game", () -> get("cursorSprite") != null);
		press(Canvas.KEY_POUND);
		assertFalse("the game switches the sound", flag("musicOn"));
		// SOFT_LEFT opens the panel and the loop clears the pointer. From then on, DOWN moves the
		// panel's row.
		press(SOFT_LEFT);
		await("the pointer put away under the panel", () -> get("cursorSprite") == null);
		press(DOWN);
		assertEquals("the panel takes the keys", 1, num("selectedRow"));
	}

	@Test
	public void actionIsRefusedAtTheHealthFloor() throws Exception {
		// Health 1 reaches the floor that the status bar reports. FIRE on the cook button, 3, then
		// sets blockedInput, and no room change or action lock follows.
		newGame();
		set("health", 1);
		await("the floor", () -> !flag("healthAboveFloor"));
		openBar();
		pointAtButton(3);
		await("the hover", () -> flag("cooHovered"));
		press(FIRE);
		assertTrue(flag("blockedInput"));
		assertTrue("the dog stays in the bathroom", flag("inBathroom"));
		assertFalse(flag("inKitchen") || flag("actionLockS"));
	}
}
