/*
 * Drives the whole MIDlet through key presses and reads or sets the GameEngine's private fields by
 * reflection, checking each job of the game end to end. Before each test, Phone starts a fresh run
 * of the MIDlet in MicroEmulator's headless host. Each test then reaches its starting screen
 * through Phone's helpers, such as toMainMenu, newGame, openBar and openSavePage. The game loop
 * runs on its own thread, so after a key or a field change the tests poll with await instead of
 * calling update methods. The last test reruns the host with "--rms file" to check that saves
 * outlast a run.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job the game offers, run through the MIDlet as MicroEmulator starts it. */
public class JobsTest extends Phone {

	@Test
	public void startShowsTheCanvasAndRunsItsLoop() throws Exception {
		// The intro counter is read first, so the wait below proves the loop advanced it by more
		// than three ticks during this test, not just that it is nonzero.
		int ticks = num("introTimer");
		await("a few frames of the loop", () -> num("introTimer") > ticks + 3);
		// The cast matches Phone.run, which takes the game field from the same MIDlet, so
		// assertSame checks that this GameEngine is the Display's current screen.
		assertSame(game, Display.getDisplay((FeelMIDlet) MIDletBridge.getCurrentMIDlet()).getCurrent());
	}

	@Test
	public void introShowsTwoSplashesThenTheLogoThenTheMenu() throws Exception {
		assertNotNull(get("introImageA"));
		assertNotNull(get("introImageB"));
		// Phone.hold calls keyPressed on this thread, and the following check has no await, so the
		// key handling itself is expected to drop the first splash image.
		press(Canvas.KEY_NUM1);
		assertNull(get("introImageA"));
		// The logo counts as shown only when its image, its flag and the blinking prompt are all
		// set, and menuHidden stays true until a second key.
		await("the logo with its blinking prompt", () -> flag("logoShown") && flag("pressKeyReady") && get("preLogoImage") != null);
		assertTrue(flag("menuHidden"));
		press(Canvas.KEY_NUM1);
		await("the main menu", () -> !flag("menuHidden") && get("backgroundImage") != null && get("menuItemImage") != null);
		assertTrue(flag("menuReady"));
	}

	@Test
	public void mainMenuCursorWrapsOverSixRows() throws Exception {
		toMainMenu();
		// The menu has six rows, 0 to 5. UP from row 0 wraps to row 5, DOWN from row 5 wraps to
		// row 0, and number key 8 acts as DOWN, moving row 0 to row 1.
		press(UP);
		assertEquals(5, num("selectedIndex"));
		press(DOWN);
		assertEquals(0, num("selectedIndex"));
		press(Canvas.KEY_NUM8);
		assertEquals(1, num("selectedIndex"));
	}

	@Test
	public void newGameShowsTheBathroomTheDogThePointerAndBothBars() throws Exception {
		toMainMenu();
		// FIRE on row 0 starts a new game, which opens in the bathroom with the dog at x 80 and
		// level 1.
		press(FIRE);
		await("the room, the dog, the pointer and the bars", () -> get("playerSprite") != null && get("cursorSprite") != null
				&& get("bathroomTiles") != null && get("topImage") != null && get("bottomBar") != null);
		assertTrue("the bathroom is the room shown", flag("inBathroom"));
		assertFalse(flag("inLivingRoom") || flag("inParlor") || flag("inKitchen") || flag("inBedroom"));
		assertEquals(80, sprite("playerSprite").x);
		assertEquals(1, num("level"));
	}

	@Test
	public void loadRestoresASavedGameAndRowFourGoesBack() throws Exception {
		// Equal health and energy of 100 at level 1 make the loop raise the level to 2, so the
		// slot saved below holds a level a fresh game never has.
		newGame();
		set("health", 100);
		set("energy", 100);
		set("clockMinutes", 600);
		await("level 2", () -> num("level") == 2);
		openSavePage();
		// FIRE on the save page's first row writes slot 1, which is empty, without asking first.
		press(FIRE);
		assertTrue(((SaveManager) get("records")).slotUsed[0]);
		// UP then FIRE leaves the save page for the panel, and two DOWNs reach the exit row. There
		// FIRE opens the prompt, LEFT picks yes, and FIRE leaves the game, the same steps the
		// panel test checks one by one.
		press(UP);
		press(FIRE);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		press(LEFT);
		press(FIRE);
		await("the main menu", () -> flag("menuReady") && !flag("gameStarted"));
		// Leaving a game puts the level back to 1, so the level 2 seen after the load below can
		// only come from the record.
		assertEquals(1, num("level"));

		// Menu row 1 opens the load screen, state 6, and its list is checked against SaveManager's
		// slot arrays: slot 1 named ourui1 at level 2, slot 2 empty.
		press(DOWN);
		press(FIRE);
		assertEquals(6, num("screenState"));
		SaveManager records = (SaveManager) get("records");
		assertEquals("ourui1", records.slotNames[0]);
		assertEquals(2, records.slotLevels[0]);
		assertFalse(records.slotUsed[1]);
		// UP from the first row of the four-row list lands on the back row, which returns to the
		// menu with the cursor still on row 1. FIRE then reopens the load screen, and DOWN and
		// FIRE load slot 1.
		press(UP);
		press(FIRE);
		assertTrue("row 4 goes back to the menu", flag("menuReady"));
		assertEquals(1, num("selectedIndex"));
		press(FIRE);
		press(DOWN);
		press(FIRE);
		assertTrue(flag("gameStarted"));
		assertEquals(2, num("level"));
		assertEquals(100, num("health"));
		assertEquals(100, num("energy"));
		// Stamina comes back as 220, the same refill the level-up test waits for at level 2.
		// Health, energy and the 600 minutes match what was set before saving.
		assertEquals(220, num("stamina"));
		assertEquals(600, num("clockMinutes"));
	}

	@Test
	public void soundSettingSwitchesTheMusic() throws Exception {
		toMainMenu();
		// Row 2 opens the settings, state 7, where the second row turns the music off and returns
		// to the menu. The two UPs and FIRE that follow start a new game.
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(7, num("screenState"));
		press(DOWN);
		press(FIRE);
		assertFalse(flag("musicOn"));
		assertTrue(flag("menuReady"));
		press(UP);
		press(UP);
		press(FIRE);
		await("the game", () -> get("playerSprite") != null);
		// The half-second pause gives the loop time to start a player, so the null check below
		// shows that the sound setting was obeyed.
		Thread.sleep(500);
		assertNull("no music while the sound is off", get("midiPlayer"));
		// In the game, the pound key brings the music back and the star key stops it, each seen
		// through the midiPlayer field being set or cleared.
		press(Canvas.KEY_POUND);
		await("the music", () -> get("midiPlayer") != null);
		press(Canvas.KEY_STAR);
		await("the music stopped", () -> get("midiPlayer") == null);
	}

	@Test
	public void helpScrollsAndAboutShowsWrappedText() throws Exception {
		toMainMenu();
		// Row 3 opens the help, state 8. Its text is wrapped into more than eight lines, so two
		// DOWNs scroll it by two, and FIRE returns to the menu.
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(8, num("screenState"));
		await("the wrapped help text", () -> get("helpLines") != null);
		int lines = ((String[]) get("helpLines")).length;
		assertTrue(lines > 8);
		press(DOWN);
		press(DOWN);
		await("two lines scrolled", () -> num("helpScroll") == 2);
		press(FIRE);
		assertTrue(flag("menuReady"));
		// From the help's row 3, DOWN reaches About, state 9. Key 5 also leaves About, and the
		// cursor is still on row 4.
		press(DOWN);
		press(FIRE);
		assertEquals(9, num("screenState"));
		await("the wrapped about text", () -> get("aboutLines") != null);
		press(Canvas.KEY_NUM5);
		assertTrue(flag("menuReady"));
		assertEquals(4, num("selectedIndex"));
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		toMainMenu();
		Object midlet = MIDletBridge.getCurrentMIDlet();
		// UP from row 0 wraps to row 5, Exit. The wait ends once MIDletBridge no longer reports
		// this MIDlet as the current one.
		press(UP);
		press(FIRE);
		await("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void directionKeysMoveThePointerInsideTheScreen() throws Exception {
		// A held key moves the pointer over several frames of the loop, and number keys 8 and 2
		// act as down and up.
		newGame();
		Sprite pointer = sprite("cursorSprite");
		int x = pointer.x, y = pointer.y;
		hold(RIGHT, 400);
		assertTrue(pointer.x > x);
		hold(Canvas.KEY_NUM8, 400);
		assertTrue(pointer.y > y);
		// A one-second hold from (20, 20) is enough to reach the top-left corner, where x and y
		// are pinned at 0 instead of going negative.
		pointer.setPosition(20, 20);
		hold(LEFT, 1000);
		assertEquals(0, pointer.x);
		hold(Canvas.KEY_NUM2, 1000);
		assertEquals(0, pointer.y);
		pointer.setPosition(140, 100);
		hold(RIGHT, 1000);
		// Held RIGHT from x 140 stops at 176 - 16 = 160 and goes no further.
		assertEquals(176 - 16, pointer.x);
	}

	@Test
	public void actionBarOpensOnTheDogScrollsAndTellsWhatAButtonGives() throws Exception {
		newGame();
		// The bar opens with slot 3 in the middle. Holding 9 scrolls the slot up and holding 7
		// scrolls it back, and slotOffset must stay (3 - slot) * 16, so slot 5 gives -32.
		openBar();
		await("the nine icons", () -> get("sleepIcon") != null && get("phoIcon") != null && get("borrowImageB") != null);
		assertEquals(3, num("slot"));
		hold(KEY_9, 200);
		assertTrue(num("slot") > 3);
		assertEquals((3 - num("slot")) * 16, num("slotOffset"));
		hold(KEY_7, 200);
		hold(KEY_7, 200);
		assertEquals((3 - num("slot")) * 16, num("slotOffset"));
		// Hover flags are listed in button order 0 to 8. pointAtButton adds slotOffset, so button
		// slot + 1 is hit even after scrolling.
		String[] hover = { "sleepHovered", "cloHovered", "floHovered", "cooHovered", "bruHovered", "docHovered",
				"tvHovered", "musicHovered", "phoHovered" };
		int button = num("slot") + 1;
		pointAtButton(button);
		await("the hover notice of the middle button", () -> flag(hover[button]));
		assertTrue(flag("barShown"));
	}

	@Test
	public void anActionWalksTheDogRunsItAndSettlesTheStats() throws Exception {
		newGame();
		openBar();
		// Button 5 is the doc button in the hover list above. Its FIRE changes the room to the
		// living room, and the dog then walks to the bed and jumps.
		pointAtButton(5);
		await("the hover", () -> flag("docHovered"));
		press(FIRE);
		assertTrue("the living room", flag("inLivingRoom"));
		assertFalse(flag("inBathroom"));
		await("the dog at the bed", () -> flag("actionLockI"));
		await("the jump settled", () -> flag("settled"));
		// Against a new game's health 20 and stamina 210, this action gives +15 health and -5
		// stamina. Energy ends at 20 and the clock at 430, with the change line shown.
		assertEquals(82, sprite("playerSprite").x);
		assertEquals(35, num("health"));
		assertEquals(20, num("energy"));
		assertEquals(205, num("stamina"));
		assertEquals(430, num("clockMinutes"));
		assertTrue("the stat change line", flag("statChangeShown"));
	}

	@Test
	public void dirtyToiletPromptSwitchesRoomAndTheHotspotCleansIt() throws Exception {
		// The dog's room is moved to the bedroom, and the frame and toilet counters are set so the
		// loop raises the dirty-toilet prompt.
		newGame();
		set("inBathroom", false);
		set("inBedroom", true);
		set("frameCount", 1240);
		set("toiletClock", 1039);
		await("the prompt", () -> flag("toiletPrompt") && flag("toiletDirty"));
		// Key 3 answers the prompt by switching to the bathroom. With the pointer on the hotspot
		// at (125, 100), the banner shows, and key 3 cleans the toilet.
		hold(KEY_3, 200);
		await("the bathroom", () -> flag("inBathroom") && !flag("toiletPrompt"));
		assertFalse(flag("inBedroom"));
		sprite("cursorSprite").setPosition(125, 100);
		await("the clean-up banner", () -> flag("toiletHint"));
		hold(KEY_3, 200);
		await("the toilet cleaned", () -> !flag("toiletDirty"));
	}

	@Test
	public void clockWrapsAndEqualStatsRaiseTheLevel() throws Exception {
		// Equal health and energy of 100 raise level 1 to 2, and the level-up refills stamina from
		// 50 to 220. A clock set past a day's 1440 minutes is brought back to 0.
		newGame();
		set("stamina", 50);
		set("health", 100);
		set("energy", 100);
		await("level 2", () -> num("level") == 2);
		await("stamina refilled", () -> num("stamina") == 220);
		assertTrue(flag("stageMessageFlag") || flag("levelUpNotice"));
		set("clockMinutes", 1450);
		await("midnight", () -> num("clockMinutes") == 0);
	}

	@Test
	public void endingRunsToVictoryAndNewGameStartsFresh() throws Exception {
		// Level 14, with stats far above any cap, drives the ending: banners in order, then
		// thirteen presses page through the love dialogue before the victory banner and the menu.
		newGame();
		set("level", 14);
		set("health", 8000);
		set("energy", 8000);
		await("the max-level banner", () -> flag("levelMaxFlag"));
		await("the thanks banner", () -> flag("thanksFlag"));
		await("the love dialogue", () -> flag("loveMessageFlag"));
		for (int page = 0; page < 13; page++)
			press(Canvas.KEY_NUM1);
		await("the victory banner", () -> flag("loveShown"));
		await("the main menu", () -> flag("menuReady") && !flag("menuHidden") && !flag("gameStarted"));
		// FIRE starts a new game at level 1, health 20 and stamina 210, so nothing from the ending
		// carries over.
		press(FIRE);
		await("a new game", () -> get("playerSprite") != null);
		assertEquals(1, num("level"));
		assertEquals(20, num("health"));
		assertEquals(210, num("stamina"));
	}

	@Test
	public void panelContinuesShowsStatusSavesSwitchesSoundAndExits() throws Exception {
		newGame();
		// SOFT_LEFT opens the panel over the background, and FIRE on its first row, continue,
		// closes it again.
		press(SOFT_LEFT);
		assertTrue(flag("panelOpen") && flag("showBackground"));
		press(FIRE);
		assertFalse("continue closes the panel", flag("panelOpen"));
		press(SOFT_LEFT);
		press(DOWN);
		press(FIRE);
		assertEquals("status", 1, num("page"));
		press(FIRE);
		assertTrue(flag("showBackground"));
		press(DOWN);
		press(FIRE);
		await("the save page's snapshot", () -> get("saveSnapshot") != null && !flag("snapshotPending"));
		press(FIRE);
		SaveManager records = (SaveManager) get("records");
		assertEquals("ourui1", records.slotNames[0]);
		press(FIRE);
		// Slot 1 was written by the FIRE before, so FIRE again asks before overwriting. LEFT picks
		// yes, and the notice is checked between keyPressed and keyReleased.
		assertTrue("asks before overwriting", ((boolean[]) get("overwriteConfirm"))[0]);
		press(LEFT);
		game.keyPressed(FIRE);
		assertTrue("the saved notice", flag("noticeShown"));
		assertFalse(((boolean[]) get("overwriteConfirm"))[0]);
		game.keyReleased(FIRE);
		// UP then FIRE leaves the save page for panel row 2. The DOWNs that follow go to the sound
		// page, page 3, then turn the music off, then reach the exit prompt.
		press(UP);
		press(FIRE);
		assertEquals(2, num("selectedRow"));
		press(DOWN);
		press(FIRE);
		assertEquals("sound", 3, num("page"));
		press(DOWN);
		press(FIRE);
		assertFalse(flag("musicOn"));
		press(DOWN);
		press(FIRE);
		assertTrue(flag("exitPrompt"));
		// The exit prompt answers no on a plain FIRE, and the game and panel both stay.
		press(FIRE);
		assertFalse("no stays", flag("exitPrompt"));
		assertTrue(flag("panelOpen") && flag("gameStarted"));
		set("health", 99);
		// FIRE, LEFT and FIRE answer yes and leave for the menu. The 99 health set before must not
		// survive into the new game, which starts at 20.
		press(FIRE);
		press(LEFT);
		press(FIRE);
		assertFalse(flag("gameStarted"));
		assertTrue(flag("menuReady"));
		assertFalse(flag("exitPrompt"));
		press(FIRE);
		await("a new game", () -> get("playerSprite") != null && get("cursorSprite") != null);
		assertEquals(20, num("health"));
		assertFalse(flag("panelOpen"));
	}

	@Test
	public void savesPersistInTheRecordStoreAcrossRuns() throws Exception {
		// The first file-backed run makes sure the rpgGame store exists to be deleted, so the
		// second run starts with no saves.
		run("--rms", "file");
		RecordStore.deleteRecordStore("rpgGame");
		run("--rms", "file");
		try {
			newGame();
			set("health", 100);
			set("energy", 100);
			await("level 2", () -> num("level") == 2);
			openSavePage();
			// DOWN picks the second save row, slot 2. The third run must read it back from the
			// file with name ourui2 and level 2, while slot 1 stays empty.
			press(DOWN);
			press(FIRE);
			run("--rms", "file");
			SaveManager records = (SaveManager) get("records");
			assertTrue(records.slotUsed[1]);
			assertEquals("ourui2", records.slotNames[1]);
			assertEquals(2, records.slotLevels[1]);
			assertFalse(records.slotUsed[0]);
		} finally {
			// Deleting the store in finally keeps these saves out of later runs that use the file
			// store.
			RecordStore.deleteRecordStore("rpgGame");
		}
	}
}
