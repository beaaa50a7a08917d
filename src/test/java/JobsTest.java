import static org.junit.Assert.*;

import org.junit.Test;

/** One test for each job the game offers, run through the MIDlet as MicroEmulator starts it. */
public class JobsTest extends Phone {

	@Test
	public void newGameShowsTheBathroomTheDogAndThePointer() throws Exception {
		toMainMenu();
		assertEquals(0, num("selectedIndex"));
		press(FIRE);
		await("the room, the dog and the pointer", () -> get("playerSprite") != null && get("cursorSprite") != null
				&& get("hotspotData") != null && get("topImage") != null);
		assertTrue("the bathroom is the room shown", flag("gameRunning"));
		assertFalse(flag("active") || flag("bedFlag") || flag("inKick") || flag("bedroomVisible"));
		assertEquals(1, num("level"));
	}
}
