/*
 * Holds the game's canvas state and handles its pause menu, screen painting, text layout and room
 * resources. Frames are drawn into an off-screen image, and paint copies that image to the screen
 * in one call. updateAll runs once per update: it copies the player position into the public
 * fields, loads shared images once, and calls the per-room loaders. Those loaders read the
 * inBathroom and inKitchen flags to decide whether to build or free each room's images. onKeyMenu
 * moves through the pause menu and its save, sound and exit-confirm pages. It calls resetState and
 * SaveManager.saveSlot as needed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {
	/**
	 * All drawing goes into bufferImage through this Graphics, so the screen only ever receives a
	 * finished frame.
	 */
	private Graphics bufferGraphics;
	private Image bufferImage;
	private MusicPlayer musicPlayer;
	private GameSprite player;
	private GameSprite npcSprite;
	private GameSprite iceboxSprite;
	private GameSprite ovenSprite;
	private GameSprite effectSprite;
	private Image sceneImage;
	private int highlightedIndex;
	/**
	 * Counts updateAll calls. It is incremented even when the rest of that update throws, and
	 * resetState sets it back to zero.
	 */
	private int updateCount = 0;
	private int sceneFrame = 0;
	private int roomOffsetX = 0;
	private int roomOffsetY = 0;
	private int roomScroll = 0;
	/**
	 * The starting values of these five stats must match the values resetState writes back, or a
	 * new game after exiting would start differently from the first one.
	 */
	public int healthValue = 20;
	public int moodValue = 20;
	public int moneyValue = 210;
	public int dayNumber = 1;
	public int timeLeft = 420;
	private int actionTimer = 0;
	private int actionStep = 0;
	private int actionTarget = 0;
	private int actionIndex = 0;
	private int choreCount = 0;
	private int choreTimer = 0;
	private int choreStep = 0;
	private int playerDrawX = 0;
	private int playerDrawY = 0;
	public int score;
	public int eventCount = 0;
	private int cookStep = 0;
	private int cookTimer = 0;
	private int cleanStep = 0;
	private int cleanTimer = 0;
	public int playerX;
	public int playerY;
	private int dialogIndex;
	private int dialogTimer;
	private int dialogScroll;
	private int dialogLine;
	private int tickIndex;
	private Image roomImage;
	private Image titleImage;
	private Image menuImage;
	private Image state1Image;
	private Image state2Image;
	private Image valueImage;
	private boolean sceneLoaded = false;
	private boolean paused;
	private boolean dialogShown;
	public boolean talkFlag;
	public boolean walkFlag;
	public boolean sleepFlag;
	public boolean workFlag;
	public boolean cookFlag;
	public boolean cleanFlag;
	public boolean washFlag;
	public boolean bathFlag;
	public boolean phoneFlag;
	public boolean musicFlag;
	public boolean readFlag;
	public boolean dressFlag;
	public boolean shopFlag;
	public boolean playFlag;
	public boolean feedFlag;
	public boolean showerFlag;
	public boolean toiletFlag;
	public boolean lampFlag;
	public boolean fridgeFlag;
	public boolean ovenFlag;
	public boolean potFlag;
	public boolean deskFlag;
	public boolean doorFlag;
	public boolean windowFlag;
	public boolean inBathroom = false;
	public boolean inKitchen = false;
	public boolean inBedroom = false;
	public boolean inLivingRoom = false;
	public boolean inParlor = false;
	public boolean inGarden = false;
	private boolean walking;
	/**
	 * Starts true, but resetState sets it to false, so after a reset this flag no longer matches
	 * its first-run value.
	 */
	private boolean firstFrame = true;
	private boolean moving;
	private boolean facingLeft;
	private boolean actionActive;
	private boolean carrying;
	private boolean cooking;
	private boolean holdingKey;
	private boolean redraw = true;
	private boolean timerActive = true;
	private boolean taskStarted;
	private boolean washDone;
	private boolean cookDone;
	private boolean cleanDone;
	private boolean sleepDone;
	private boolean eatDone;
	private boolean bathDone;
	private boolean dressDone;
	private boolean workDone;
	private boolean saveMenuOpened;
	private boolean pauseMenuActive = false;
	private boolean messageShown;
	/**
	 * Built only while inBathroom is set: 94 rows of four ints, copied from the table in
	 * loadBathroomImages. It is set to null whenever another room is shown.
	 */
	private int[][] bathroomTiles;
	private Image[] bathroomImages;
	private Image bathtubImage;
	private Image backbarImage;
	private Image lampImage;
	private Image backblueImage;
	private Image back2Image;
	private Image plateImage;
	private Image toiletImage;
	private Image exhaustImage;
	private Image showerImage;
	/**
	 * Built only while inKitchen is set: 47 rows of four ints. It is freed together with the other
	 * kitchen images.
	 */
	private int[][] kitchenTiles;
	private Image[] kitchenImages;
	private Image potImage;
	private Image backcookImage;
	private Image oilyanImage;
	private Image apparatusImage;
	private Image iceboxImage;
	private Image deskImage;
	private Image ovenImage;
	private Image floorImage;
	private Image[] frameImages;
	private Image cursorImage;
	public int loadingStep = 0;
	private boolean needsLoading = true;
	private boolean showLogo = true;
	/**
	 * drawTextLines spaces its lines by this font's height, even when it is given a different font
	 * to draw with.
	 */
	private static final Font DEFAULT_FONT = Font.getFont(0, 0, 0);
	private boolean titleShown = true;
	private boolean inGame;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Key codes that onKeyMenu compares against. Because they are static, every instance shares
	 * them.
	 */
	private static int keyUp;
	private static int keyDown;
	private static int keyLeft;
	private static int keyRight;
	private static int keyFire;
	private static int keyOk;
	private SaveManager saveManager;
	private MainCanvas canvas;
	private boolean mainMenuShown = true;
	private int menuSelection = 0;
	private int soundSelection2 = 0;
	/**
	 * One flag per save slot, indexed 0 to 2. While any flag is set, the save page ignores slot
	 * selection and handles only the overwrite question for that slot.
	 */
	private boolean[] overwriteConfirm = new boolean[3];
	/**
	 * 0 means overwrite and 1 means cancel. It always returns to 1 after the question closes, so
	 * the next question opens on cancel.
	 */
	private int confirmChoice = 1;
	/**
	 * Follows confirmChoice as 1 for overwrite and 2 for cancel. It is updated on every key press
	 * while an overwrite question is open.
	 */
	private int overwriteChoice = 2;
	private boolean savedNotice;
	private boolean exitConfirm;
	/**
	 * 0 means leave the game and 1 means stay. It starts at 1, so pressing fire as soon as the
	 * dialog opens only closes it.
	 */
	private int exitChoice = 1;
	private boolean introDone;
	private Image slotIcon7;
	private Image sleepIcon;
	private Image docIcon;
	private Image floIcon;
	private Image phoIcon;
	private Image musicIcon;
	private Image bruIcon;
	private Image cloIcon;
	private Image cooIcon;
	private Image grabImage;
	private int page;
	private boolean showBackground;
	private int lastStage = 1;
	private boolean danceStarted;
	private boolean danceFinished;
	private boolean dogFed;
	private boolean dogWalked;
	private boolean suddenEvent;
	private boolean eventHandled;
	private int danceTimer = 0;
	private int danceStep = 0;
	private int dogTimer = 0;
	private int dogStep = 0;
	private int suddenTimer = 0;
	private int pointerX = 0;
	private int pointerY = 0;
	private int pointerTimer = 0;
	private int kickFrames;
	private int punchFrames;
	private int spinFrames;
	private int stunFrames;
	private int hitCount;
	private int fallFrames;
	private int fallTicks;
	private int kickoffTicks;
	private boolean stageMessageFlag;
	private boolean loveMessageFlag;
	private boolean promptFlag;
	private boolean thanksFlag;
	private int stageMessageTimer;
	private int pendingCounter;
	private int loveDialogIndex;
	private int thanksTimer;

	/**
	 * Puts the game back to a new-game state: stats, day, time, room flags, task progress and
	 * action flags return to their starting values. Sprites and images are dropped so they are
	 * recreated on demand. Clearing every in-room flag also makes the next loadBathroomImages and
	 * loadKitchenImages calls free those rooms' resources. Menu and loading-flow fields such as
	 * page, showBackground, exitConfirm and needsLoading are left alone; the exit path in
	 * onKeyMenu sets those itself.
	 */
	public void resetState() {
		this.highlightedIndex = 0;
		this.updateCount = 0;
		this.sceneFrame = 0;
		if (this.titleImage != null)
			this.titleImage = null;
		if (this.menuImage != null)
			this.menuImage = null;
		if (this.player != null)
			this.player = null;
		this.roomImage = null;
		if (this.npcSprite != null)
			this.npcSprite = null;
		this.sceneImage = null;
		this.sceneLoaded = false;
		this.roomOffsetX = 0;
		this.roomOffsetY = 0;
		this.roomScroll = 0;
		this.firstFrame = false;
		this.playerDrawX = 0;
		this.playerDrawY = 0;
		this.actionActive = false;
		this.actionStep = 0;
		this.actionTimer = 0;
		this.actionIndex = 0;
		this.actionTarget = 0;
		this.inKitchen = false;
		this.inBedroom = false;
		this.inBathroom = false;
		this.inParlor = false;
		this.inLivingRoom = false;
		this.inGarden = false;
		// These match the field initializers: health 20, mood 20, money 210, day 1 and timeLeft
		// 420 below.
		this.healthValue = 20;
		this.moodValue = 20;
		this.moneyValue = 210;
		this.score = 0;
		this.lastStage = 1;
		this.dayNumber = 1;
		this.cleanStep = 0;
		this.cookTimer = 0;
		this.cookStep = 0;
		this.cleanTimer = 0;
		this.taskStarted = false;
		this.showerFlag = false;
		this.shopFlag = false;
		this.cooking = false;
		this.cookFlag = false;
		this.toiletFlag = false;
		this.actionIndex = 0;
		this.musicFlag = false;
		this.choreStep = 0;
		this.bathFlag = false;
		this.choreTimer = 0;
		this.choreCount = 0;
		this.workFlag = false;
		this.cookFlag = false;
		this.washDone = false;
		this.cookDone = false;
		this.cleanDone = false;
		this.sleepDone = false;
		this.eatDone = false;
		this.bathDone = false;
		this.dressDone = false;
		this.taskStarted = false;
		this.workDone = false;
		this.danceStarted = false;
		this.danceFinished = false;
		this.dogFed = false;
		this.dogWalked = false;
		this.danceTimer = 0;
		this.danceStep = 0;
		this.dogTimer = 0;
		this.dogStep = 0;
		this.suddenTimer = 0;
		this.doorFlag = false;
		this.paused = false;
		if (this.effectSprite != null)
			this.effectSprite = null;
		this.dialogShown = false;
		this.talkFlag = false;
		this.walkFlag = false;
		this.sleepFlag = false;
		this.cleanFlag = false;
		this.washFlag = false;
		this.phoneFlag = false;
		this.readFlag = false;
		this.dressFlag = false;
		this.shopFlag = false;
		this.playFlag = false;
		this.feedFlag = false;
		this.showerFlag = false;
		this.lampFlag = false;
		this.fridgeFlag = false;
		this.ovenFlag = false;
		this.potFlag = false;
		this.deskFlag = false;
		this.doorFlag = false;
		this.windowFlag = false;
		this.moving = false;
		this.facingLeft = false;
		this.walking = false;
		this.timeLeft = 420;
		this.kickFrames = 0;
		this.punchFrames = 0;
		this.spinFrames = 0;
		this.stunFrames = 0;
		this.fallFrames = 0;
		this.fallTicks = 0;
		this.kickoffTicks = 0;
		this.hitCount = 0;
		this.saveMenuOpened = false;
		// Dropping the icons and status images here means updateAll and the drawing code reload
		// them on their next use, rather than keeping them across games.
		this.sleepIcon = null;
		this.cooIcon = null;
		this.phoIcon = null;
		this.cloIcon = null;
		this.musicIcon = null;
		this.bruIcon = null;
		this.docIcon = null;
		this.floIcon = null;
		this.slotIcon7 = null;
		this.grabImage = null;
		this.state1Image = null;
		this.state2Image = null;
		this.valueImage = null;
		this.exhaustImage = null;
		this.eventCount = 0;
		this.eventHandled = false;
		this.pointerTimer = 0;
		this.dialogIndex = 0;
		this.dialogLine = 0;
		this.dialogScroll = 0;
		this.stageMessageFlag = false;
		this.stageMessageTimer = 0;
	}

	/**
	 * Handles one key press for the pause menu. When the menu list is showing and no exit question
	 * is open, the key moves a five-entry highlight or opens an entry. Otherwise the key goes to
	 * whichever page or dialog is active. Entries 1 to 3 leave highlightedIndex unchanged when
	 * they open their page. The else branch relies on that value: it uses highlightedIndex to
	 * recognise page 1 and sets it again when returning to the list.
	 */
	public void onKeyMenu(int keyCode) {
		if (showBackground && !exitConfirm) {

			// If keyUp pressed
			if (keyCode == keyUp) {
				// The highlight wraps around: pressing up on entry 0 moves to 4, and pressing down
				// on entry 4 moves to 0.
				highlightedIndex--;
				if (highlightedIndex < 0) {
					highlightedIndex = 4;
				}
			}

			// If keyDown pressed
			if (keyCode == keyDown) {
				highlightedIndex++;
				if (highlightedIndex > 4) {
					highlightedIndex = 0;
				}
			}

			// Entry 0 closes the menu by clearing both pauseMenuActive and mainMenuShown.
			if (highlightedIndex == 0 && (keyCode == keyFire || keyCode == keyOk)) {
				pauseMenuActive = false;
				mainMenuShown = false;
			}

			if (highlightedIndex == 1 && (keyCode == keyFire || keyCode == keyOk)) {
				showBackground = false;
				page = 1;
			}

			if (highlightedIndex == 2 && (keyCode == keyFire || keyCode == keyOk)) {
				showBackground = false;
				// The save page also sets saveMenuOpened, which resetState clears again.
				page = 2;
				saveMenuOpened = true;
			}
			if (highlightedIndex == 3 && (keyCode == keyFire || keyCode == keyOk)) {
				showBackground = false;
				page = 3;
			}
			if (highlightedIndex == 4 && (keyCode == keyFire || keyCode == keyOk)) {
				// Opening the exit question makes the first condition false, so every later key
				// press goes to the else branch until the question is answered.
				exitConfirm = true;
			}

		} else {
			// Page 1 is the only page entered with highlightedIndex 1, so fire or OK there always
			// returns to the list. Pages 2 and 3 keep index 2 or 3 and use their own back handling
			// below.
			if (this.highlightedIndex == 1 && (keyCode == keyFire || keyCode == keyOk)) {

				// back to the menu
				this.page = 0;
				this.showBackground = true;
				this.highlightedIndex = 1;
			}

			if (exitConfirm) {
				// Raw key code 52 is accepted together with keyLeft, 54 together with keyRight,
				// and 53 together with fire and OK. Two options wrap, so left from 0 gives 1 and
				// right from 1 gives 0.
				if (keyCode == keyLeft || keyCode == 52) {
					exitChoice--;
					if (exitChoice < 0) {
						exitChoice = 1;
					}
				}

				if (keyCode == keyRight || keyCode == 54) {
					exitChoice++;
					if (exitChoice > 1) {
						exitChoice = 0;
					}
				}

				if (keyCode == keyFire || keyCode == keyOk || keyCode == 53) {

					if (exitChoice == 0) {

						// Leaving the game first calls resetState and then resets the loading
						// flow. needsLoading, showLogo and loadingStep 0 restart the loading
						// sequence, and inGame false stops paint from drawing the game. The music
						// is stopped and timerActive is cleared.
						resetState();
						inGame = false;
						pauseMenuActive = false;
						titleShown = false;
						showBackground = false;
						needsLoading = true;
						introDone = true;
						loadingStep = 0;
						showLogo = true;
						loadingStep = 0;
						stageMessageFlag = false;
						loveMessageFlag = false;
						promptFlag = false;
						thanksFlag = false;
						stageMessageTimer = 0;
						pendingCounter = 0;
						loveDialogIndex = 0;
						thanksTimer = 0;
						pendingCounter = 0;

						// reset exit confirm
						exitChoice = 1;
						exitConfirm = false;

						musicPlayer.stop();
						timerActive = false;
					}

					if (exitChoice == 1) {
						exitChoice = 1;
						exitConfirm = false;
					}

				}
			}

			// save page
			if (this.page == 2) {

				if (!overwriteConfirm[0] && !overwriteConfirm[1] && !overwriteConfirm[2]) {

					// If keyUp pressed
					if (keyCode == keyUp) {
						// Four rows wrap from 0 to 3: slots 1 to 3 at rows 0 to 2, and back at row
						// 3.
						menuSelection--;
						if (menuSelection < 0) {
							menuSelection = 3;
						}
					}

					// If keyDown pressed
					if (keyCode == keyDown) {
						menuSelection++;
						if (menuSelection > 3) {
							menuSelection = 0;
						}
					}

					if (keyCode == keyFire || keyCode == keyOk) {

						// slot 1
						if (menuSelection == 0) {
							// slotUsed is indexed from 0, but saveSlot takes the 1-based slot
							// number; for example, row 1 checks slotUsed[1] and saves to slot 2.
							// An empty slot is saved at once without a notice, while a used slot
							// first asks for confirmation.
							if (!saveManager.slotUsed[0]) {
								saveManager.saveSlot(canvas, 1);
							} else {
								overwriteConfirm[0] = true;
							}
						}

						// slot 2
						if (menuSelection == 1) {
							if (!saveManager.slotUsed[1]) {
								saveManager.saveSlot(canvas, 2);
							} else {
								overwriteConfirm[1] = true;
							}
						}

						// slot 3
						if (menuSelection == 2) {
							if (!saveManager.slotUsed[2]) {
								saveManager.saveSlot(canvas, 3);
							} else {
								overwriteConfirm[2] = true;
							}
						}

						// back
						if (menuSelection == 3) {
							// Returning to the list highlights entry 2 again, so the cursor stays
							// on the save entry.
							this.page = 0;
							this.showBackground = true;
							this.highlightedIndex = 2;
						}
					}
				} else {
					// ask overwrite
					for (int i = 0; i < 3; i++) {
						if (overwriteConfirm[i]) {

							if (keyCode == keyLeft) {
								confirmChoice--;
								if (confirmChoice < 0) {
									confirmChoice = 1;
								}
							}

							if (keyCode == keyRight) {
								confirmChoice++;
								if (confirmChoice > 1) {
									confirmChoice = 0;
								}
							}

							// overwrite
							if (confirmChoice == 0) {
								overwriteChoice = 1;
							}

							// cancel
							if (confirmChoice == 1) {
								overwriteChoice = 2;
							}

							if (keyCode == keyFire || keyCode == keyOk) {

								// yes
								if (confirmChoice == 0) {
									// Only saving over a used slot sets savedNotice. Afterwards
									// confirmChoice is already 1, so the cancel block below also
									// runs, but it only repeats the same clears.
									saveManager.saveSlot(canvas, i + 1);
									savedNotice = true;
									overwriteConfirm[i] = false;
									overwriteChoice = 2;
									confirmChoice = 1;
								}

								// no
								if (confirmChoice == 1) {
									overwriteConfirm[i] = false;
									confirmChoice = 1;
									overwriteChoice = 2;
								}

							}

						}
					}
				}

			}

			if (this.page == 3) {

				// If keyUp pressed
				if (keyCode == keyUp) {
					// Two options wrap. Both set timerActive and return to the list with entry 3
					// highlighted.
					soundSelection2--;
					if (soundSelection2 < 0) {
						soundSelection2 = 1;
					}
				}

				// If keyDown pressed
				if (keyCode == keyDown) {
					soundSelection2++;
					if (soundSelection2 > 1) {
						soundSelection2 = 0;
					}
				}

				if (keyCode == keyFire || keyCode == keyOk) {

					// enable
					if (soundSelection2 == 0) {
						timerActive = true;
						this.page = 0;
						this.showBackground = true;
						this.highlightedIndex = 3;
					}

					// disable
					if (soundSelection2 == 1) {
						timerActive = false;
						this.page = 0;
						this.showBackground = true;
						this.highlightedIndex = 3;
					}
				}

			}

		}

	}

	/**
	 * Draws one frame. The unseen setup steps run first, then the game scene if inGame is set,
	 * then drawScreen. Finally the off-screen image is copied to the screen. Exceptions from
	 * drawGame are caught, so drawScreen and the final copy still run and a failed game draw never
	 * leaves the screen without an update.
	 */
	public void paint(Graphics g) {
		// Asks for garbage collection before every frame, so memory from images freed in the
		// previous update can be reclaimed before new ones load.
		System.gc();
		this.prepareFrame();
		this.drawIntro();
		this.initTables();
		this.loadImages();

		if (this.inGame) {
			if (this.player != null) {
				// Stores the player position read just before drawGame, so the drawing uses one
				// consistent position even if the sprite moves during the frame.
				this.playerDrawX = this.player.getX();
				this.playerDrawY = this.player.getY();
			}
			try {
				this.drawGame();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.drawScreen();
		// Both clips are reset to the full screen; a clip left over from earlier drawing would
		// otherwise crop the copy. Anchor 0 places the image's top-left corner at 0,0.
		this.bufferGraphics.setClip(0, 0, screenWidth, screenHeight);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(this.bufferImage, 0, 0, 0);

	}

	/**
	 * Draws up to lineCount lines from texts, starting at the given line. Each line is drawn at x
	 * 5, and y grows by the default font height plus 2 per line. The start is clamped between 0
	 * and the last index. Callers get the clamped value back so they can store it, which stops
	 * scrolling past the ends. For example, with 5 lines and a start of 7, only texts[4] is drawn
	 * and 4 is returned. An empty array draws nothing and returns -1.
	 */
	private int drawTextLines(String[] texts, int top, int lineCount, int startLine, Font font, boolean topAlign) {
		int _startLine = startLine;
		int yOffset = 2;
		this.bufferGraphics.setFont(font);
		if (_startLine <= 0) {
			_startLine = 0;
		}
		if (_startLine >= texts.length - 1) {
			_startLine = texts.length - 1;
		}
		for (int i = 0; i < lineCount && i + _startLine < texts.length; ++i) {
			this.bufferGraphics.drawString(texts[i + _startLine], 5,
					top + i * (DEFAULT_FONT.getHeight() + yOffset), 0);
		}
		return _startLine;
	}

	/**
	 * Breaks text into lines no wider than availableWidth by adding up each character's width. A
	 * newline ends a line and is dropped. The character that would overflow is not consumed, so it
	 * starts the next line. For example, "ab\ncd" with a wide limit gives "ab" and "cd". An empty
	 * string gives one empty line, and a trailing newline adds no extra empty line because the
	 * loop stops at the end of the text.
	 */
	public String[] wrapText(String text, int availableWidth, Font font) {
		Vector stringVector = new Vector();
		int lineCount = 0;
		int length = text.length();
		int charCount = 0;
		do {
			int stringWidth = 0;
			int hasReturned = 0;
			int beginIndex = charCount;
			for (; charCount < length; charCount++) {
				if (text.charAt(charCount) == '\n') {
					charCount++;
					hasReturned = 1;
					break;
				}
				stringWidth = font.stringWidth("" + text.charAt(charCount)) + stringWidth;
				// the character that overflows starts the next line
				if (stringWidth > availableWidth) {
					break;
				}
			}
			++lineCount;
			if (hasReturned != 0) {
				// Here charCount already points past the newline, so cutting one character earlier
				// keeps the newline out of the line.
				stringVector.addElement(text.substring(beginIndex, charCount - 1));
			} else {
				stringVector.addElement(text.substring(beginIndex, charCount));
			}
		} while (charCount < length);
		String[] stringArray = new String[lineCount];
		stringVector.copyInto(stringArray);
		return stringArray;
	}

	// update all
	public void updateAll() {

		// Each call snapshots the player position and loads the shared status images once. It then
		// runs every per-room loader, and ends with updatePointer. One catch covers all of it: if
		// one image fails to load, the loaders after it are skipped for this call. The failed
		// field stays null, so the next call tries to load it again.
		try {
			this.updateCount++;

			if (player != null) {
				playerX = player.getX();
				playerY = player.getY();
			}
			if (state1Image == null) {
				state1Image = Image.createImage("/state1.png");
			}
			if (state2Image == null) {
				state2Image = Image.createImage("/state2.png");
			}
			if (valueImage == null) {
				valueImage = Image.createImage("/value.png");
			}
			// exhaustImage must load before the room loaders below run, because both the bathroom
			// and kitchen image arrays are only built once it is non-null. It is shared by both
			// rooms, so neither room's release branch clears it.
			if (exhaustImage == null) {
				exhaustImage = Image.createImage("/exhaust.png");
			}
			this.loadBathroomImages();
			this.loadKitchenImages();
			loadLivingRoom();
			loadBedroom();
			loadParlor();
			loadBathroom();
			loadDog();
			loadDance();
			loadSudden();
			updatePointer();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// loads the bathroom resources while the bathroom is shown, frees them otherwise
	public void loadBathroomImages() {
		try {
			// The room flag decides whether to build or free. Every call builds only what is still
			// null, so staying in the bathroom costs only null checks, and leaving it releases
			// everything at the next update.
			if (inBathroom) {
				if (this.bathroomTiles == null) {
					int[][] array = { { 0, 15, 4, 0 }, { 32, 15, 4, 0 }, { 64, 15, 4, 0 }, { 96, 15, 4, 0 },
							{ 128, 15, 4, 0 }, { 157, 15, 4, 0 }, { -1, 47, 4, 0 }, { 31, 47, 4, 0 },
							{ 63, 47, 4, 0 }, { 95, 47, 4, 0 }, { 127, 47, 4, 0 }, { 157, 47, 4, 0 },
							{ 32, 79, 4, 0 }, { 64, 79, 4, 0 }, { 96, 79, 4, 0 }, { 157, 79, 4, 0 },
							{ 32, 111, 4, 0 }, { 64, 111, 4, 0 }, { 0, 141, 1, 0 }, { 38, 141, 1, 0 },
							{ 113, 141, 1, 0 }, { 93, 159, 3, 0 }, { 93, 175, 3, 0 }, { 109, 159, 3, 0 },
							{ 109, 175, 3, 0 }, { 125, 175, 3, 0 }, { 54, 16, 0, 0 }, { 141, 159, 3, 0 },
							{ 141, 175, 3, 0 }, { 157, 159, 3, 0 }, { 157, 175, 3, 0 }, { 167, 141, 1, 0 },
							{ 173, 143, 3, 0 }, { 173, 159, 3, 0 }, { 173, 175, 3, 0 }, { 93, 191, 3, 0 },
							{ 109, 191, 3, 0 }, { 125, 191, 3, 0 }, { 141, 191, 3, 0 }, { 157, 191, 3, 0 },
							{ 173, 191, 3, 0 }, { 0, -15, 4, 0 }, { 32, -16, 4, 0 }, { 64, -16, 4, 0 },
							{ 96, -16, 4, 0 }, { 128, -16, 4, 0 }, { 160, -16, 4, 0 }, { 144, 28, 8, 0 },
							{ 0, 79, 4, 0 }, { 63, 141, 4, 0 }, { 96, 111, 4, 0 }, { 128, 111, 4, 0 },
							{ 156, 111, 4, 0 }, { 95, 142, 4, 0 }, { 156, 143, 4, 0 }, { 93, 145, 3, 0 },
							{ 93, 160, 3, 0 }, { 110, 145, 3, 0 }, { 110, 161, 3, 0 }, { 144, 145, 3, 0 },
							{ 143, 161, 3, 0 }, { 161, 145, 3, 0 }, { 159, 160, 3, 0 }, { 0, 142, 1, 0 },
							{ 39, 142, 1, 0 }, { 36, 142, 1, 0 }, { 77, 142, 1, 0 }, { 115, 142, 1, 0 },
							{ 136, 142, 1, 0 }, { 151, 142, 1, 0 }, { 177, 144, 3, 0 }, { 175, 161, 3, 0 },
							{ 126, 160, 3, 0 }, { 127, 144, 3, 0 }, { 128, 144, 3, 0 }, { 31, 141, 4, 0 },
							{ 0, 110, 4, 0 }, { 61, 173, 4, 0 }, { 25, 142, 1, 0 }, { -1, 142, 1, 0 },
							{ -1, 206, 4, 0 }, { 30, 205, 4, 0 }, { 92, 207, 4, 0 }, { 124, 207, 4, 0 },
							{ 156, 207, 4, 0 }, { 0, 144, 4, 0 }, { 29, 173, 4, 0 }, { -3, 174, 4, 0 },
							{ 0, 158, 2, 0 }, { 127, 79, 4, 0 }, { 125, 86, 6, 0 }, { 0, 83, 7, 0 },
							{ -2, 173, 5, 0 }, { 61, 205, 4, 0 } };
					// The literal table is copied row by row into a new 94-by-4 array. That row
					// count must match the table above: extra rows would be ignored, and fewer
					// rows would throw and abort this loader.
					this.bathroomTiles = new int[94][4];
					for (int index = 0; index < 94; index++) {
						for (int nestedIndex = 0; nestedIndex < 4; nestedIndex++) {
							this.bathroomTiles[index][nestedIndex] = array[index][nestedIndex];
						}
					}
				}
				if (this.bathtubImage == null) {
					this.bathtubImage = Image.createImage("/bathtub.png");
				}
				if (this.backbarImage == null) {
					this.backbarImage = Image.createImage("/backbar.png");
				}
				if (this.lampImage == null) {
					this.lampImage = Image.createImage("/lamp.png");
				}
				if (this.backblueImage == null) {
					this.backblueImage = Image.createImage("/backblue.png");
				}
				if (this.back2Image == null) {
					this.back2Image = Image.createImage("/back2.png");
				}
				if (this.plateImage == null) {
					this.plateImage = Image.createImage("/plate.png");
				}
				if (this.toiletImage == null) {
					this.toiletImage = Image.createImage("/toilet.png");
				}
				if (this.showerImage == null) {
					this.showerImage = Image.createImage("/shower.png");
				}
				// The array is built only when all nine images are present, so it never holds a
				// null. Its order is fixed from lamp through exhaust, and any code that indexes
				// bathroomImages depends on that order.
				if (this.bathroomImages == null && this.bathtubImage != null && this.backbarImage != null
						&& this.lampImage != null && this.backblueImage != null && this.back2Image != null
						&& this.plateImage != null && this.toiletImage != null && this.showerImage != null
						&& this.exhaustImage != null) {
					this.bathroomImages = new Image[9];
					this.bathroomImages = new Image[] { this.lampImage, this.backbarImage, this.bathtubImage,
							this.back2Image, this.backblueImage, this.plateImage, this.toiletImage,
							this.showerImage, this.exhaustImage };
				}
			} else {
				// exhaustImage is deliberately left out of this release list because the kitchen
				// uses it too, and updateAll loads it only once.
				this.lampImage = null;
				this.backbarImage = null;
				this.bathtubImage = null;
				this.back2Image = null;
				this.backblueImage = null;
				this.plateImage = null;
				this.toiletImage = null;
				this.showerImage = null;
				this.bathroomImages = null;
				this.bathroomTiles = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// loads the kitchen resources while the kitchen is shown, frees them otherwise
	public void loadKitchenImages() {
		try {
			if (inKitchen) {
				// Same build-or-free pattern as the bathroom, with a 47-row table copied into
				// kitchenTiles.
				if (this.kitchenTiles == null) {
					int[][] array = { { -1, 0, 1, 0 }, { 31, 0, 1, 0 }, { 63, 0, 1, 0 }, { 95, 0, 1, 0 },
							{ 127, 0, 1, 0 }, { 159, 0, 1, 0 }, { 0, 32, 1, 0 }, { 32, 32, 1, 0 }, { 64, 32, 1, 0 },
							{ 96, 32, 1, 0 }, { 128, 32, 1, 0 }, { 160, 32, 1, 0 }, { 0, 64, 1, 0 }, { 32, 64, 1, 0 },
							{ 64, 64, 1, 0 }, { 96, 64, 1, 0 }, { 128, 64, 1, 0 }, { 160, 64, 1, 0 }, { 0, 96, 1, 0 },
							{ 32, 96, 1, 0 }, { 96, 96, 1, 0 }, { 128, 96, 1, 0 }, { 160, 96, 1, 0 },
							{ -1, 128, 1, 0 }, { 31, 128, 1, 0 }, { 95, 128, 1, 0 }, { 127, 128, 1, 0 },
							{ 159, 128, 1, 0 }, { 63, 160, 1, 0 }, { 94, 160, 1, 0 }, { 126, 160, 1, 0 },
							{ 158, 160, 1, 0 }, { 0, 192, 1, 0 }, { 32, 192, 1, 0 }, { 64, 192, 1, 0 },
							{ 96, 192, 1, 0 }, { 160, 192, 1, 0 }, { -1, 42, 0, 0 }, { 148, 44, 3, 0 }, { 64, 96, 1, 0 },
							{ 63, 128, 1, 0 }, { 63, 83, 2, 0 }, { 63, 109, 2, 0 }, { 128, 192, 1, 0 }, { 32, 160, 1, 0 },
							{ 0, 160, 1, 0 }, { 1, 156, 4, 0 } };

					this.kitchenTiles = new int[47][4];
					for (int index = 0; index < 47; index++) {
						for (int nestedIndex = 0; nestedIndex < 4; nestedIndex++) {
							this.kitchenTiles[index][nestedIndex] = array[index][nestedIndex];
						}
					}
				}

				// Each sprite is checked together with its image, and both are nulled together
				// when the kitchen is left. That way they are always recreated as a pair and
				// placed at their fixed positions again.
				if (this.iceboxSprite == null && this.iceboxImage == null) {
					this.iceboxImage = Image.createImage("/icebox.png");
					this.iceboxSprite = new GameSprite(this.iceboxImage, 5);
					this.iceboxSprite.setPosition(121, 109);
				}

				if (this.ovenSprite == null && this.ovenImage == null) {
					this.ovenImage = Image.createImage("/oven.png");
					this.ovenSprite = new GameSprite(this.ovenImage, 2);
					this.ovenSprite.setPosition(88, 130);
				}

				if (this.potImage == null) {
					this.potImage = Image.createImage("/pot.png");
				}
				if (this.oilyanImage == null) {
					this.oilyanImage = Image.createImage("/oilyan.png");
				}
				if (this.backcookImage == null) {
					this.backcookImage = Image.createImage("/backcook.png");
				}
				if (this.apparatusImage == null) {
					this.apparatusImage = Image.createImage("/apparatus.png");
				}
				if (this.deskImage == null) {
					this.deskImage = Image.createImage("/desk.png");
				}
				// deskImage is loaded but is not part of kitchenImages, so code that draws it must
				// use the field directly. The array order oil, backcook, pot, exhaust, apparatus
				// is fixed.
				if (this.kitchenImages == null && this.potImage != null && this.oilyanImage != null
						&& this.backcookImage != null && this.exhaustImage != null && this.apparatusImage != null) {
					this.kitchenImages = new Image[5];
					this.kitchenImages = new Image[] { this.oilyanImage, this.backcookImage, this.potImage,
							this.exhaustImage, this.apparatusImage };
				}
			} else {
				this.potImage = null;
				this.oilyanImage = null;
				this.backcookImage = null;
				this.kitchenImages = null;
				this.apparatusImage = null;
				this.kitchenTiles = null;
				this.iceboxImage = null;
				this.iceboxSprite = null;
				this.deskImage = null;
				this.ovenImage = null;
				this.ovenSprite = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
