/*
 * A full-screen canvas runs its own loop thread. startGame shows the canvas and starts run, which
 * on every pass repaints and, once a game has started and no stop is pending, advances one frame,
 * then sleeps for 150 ms. Key events are routed by flags: first to the intro handlers, then to the
 * menu and its sub-screens while menuHidden is false, and otherwise to the in-game handlers picked
 * by the action bar's hover flags such as sleepHovered or phoHovered. Loading a save slot copies
 * the values kept by SaveManager into the public state fields. A pending snapshot copies those same
 * fields into a second instance through the long constructor. Both the key-event thread and the
 * loop thread read and write these fields.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {

	private Display display;
	/**
	 * All drawing goes into offscreen through this Graphics, so the screen only ever receives a
	 * finished frame. The display constructor sets it; the paint methods use it without a null
	 * check.
	 */
	private Graphics graphics;
	private volatile boolean stopRequested;
	/**
	 * Passed to every Sprite.paint call as the canvas argument.
	 *
	 * Passed as the canvas argument to cursorSprite.paint and read nowhere else in drawToolbar.
	 */
	Canvas displayCanvas;
	private Image offscreen;
	/**
	 * Recreated on every checkBruButton call and used there to pick choice.
	 */
	Random random;
	private int stateCode;
	private MidiPlayer midiPlayer;
	// -------------------- Input / Pointer state --------------------
	// player sprite the action bar is drawn above
	/**
	 * Main character sprite; several sequences set it to null while suddenSprite stands in, so most
	 * uses check it for null first.
	 *
	 * Reference point of the popup: the first image sits 38 pixels above its Y and the icon row 30
	 * above it, all measured from its X. When it is null, no part of the popup is drawn even while
	 * barShown.
	 */
	private Sprite playerSprite;
	// pointer sprite (frame 0 idle, 1 hover, 2 click)
	/**
	 * Pointer sprite tested against touch targets: frame 1 while it overlaps a target, frame 2
	 * when a confirm lands there.
	 *
	 * Painted whenever it is non-null, whether or not barShown is set, and always after the popup,
	 * so it lies on top of any icons it overlaps.
	 */
	private Sprite cursorSprite;
	private Sprite iceboxSprite;
	private Sprite windowSprite;
	private Sprite window1Sprite;
	private Sprite clothesRackSprite;
	private Sprite cabinetSprite;
	private Sprite washingMachineSprite;
	private Sprite flowerSprite;
	private Sprite medBoxSprite;
	private Sprite ovenSprite;
	private Sprite bedSprite;
	private Sprite danceSprite;
	private Sprite suddenSprite;
	// /mouse.png
	private Image pointerImage;
	private int drawX;
	private int drawY;
	private int imageIndex;
	/**
	 * Each row moves the cursor image 21 pixels below panelY+13, so row 2 draws at panelY+55.
	 */
	private int selectedRow;
	/**
	 * Counts updateAll calls. It is incremented even when the rest of that update throws, and
	 * resetState sets it back to zero.
	 */
	private int updateCount = 0;
	/**
	 * Index of the leftmost visible bar button, clamped to 0..6. It starts at 3 and goes back to 3
	 * each time the bar closes.
	 */
	private int slot = 3;
	/**
	 * Pixel shift of the bar buttons. Each scroll keeps slotOffset == (3 - slot) * 16: slot 2
	 * gives 16, slot 0 gives 48, slot 6 gives -48.
	 *
	 * Horizontal scroll of the icon row in pixels. Slot k runs from sleepIcon at k = -3 to phoIcon
	 * at k = 5 and sits k*16 + slotOffset from the window start. A slot is drawn only when that
	 * value is 0 to 44. For slotOffset = 48, slots -3, -2 and -1 land at 0, 16 and 32, so those
	 * three are shown.
	 */
	private int slotOffset = 0;
	/**
	 * Horizontal shift added to every action-bar and arrow coordinate, so the bar can be drawn
	 * away from the player's x.
	 *
	 * Leftward shift applied to the whole popup and recomputed on each draw of the bar. Starting
	 * from 0, drawToolbar only ever sets it to zero or a negative value.
	 */
	private int offsetX = 0;
	/**
	 * Bar widths in pixels, clamped to 0..34 by paintStatusBar.
	 */
	private int healthBarWidth = 0;
	private int energyBarWidth = 0;
	private int staminaBarWidth = 0;
	//健康值
	/**
	 * Public state fields that a loaded save slot overwrites and that the restart constructor
	 * receives, together with the level-to-staminaRecoveries group below.
	 *
	 * The inKitchen chain subtracts 20 from health when it arrives with foodStock at zero, which
	 * takes the starting value of 20 to 0.
	 *
	 * Health and energy are capped at levelThresholds[level - 1]; health has a floor of 1.
	 *
	 * Read by the blocked-input banner: at 1 or less it picks one of the low-health texts.
	 *
	 * The starting values of these five stats must match the values resetState writes back, or a
	 * new game after exiting would start differently from the first one.
	 */
	public int health = 20;
	//修养值
	public int energy = 20;
	//体力值
	/**
	 * Lowered by each settlement and reset to a staminaTargets target in updateGoalSequence.
	 *
	 * Has a floor of 1; its bar is scaled by staminaTargets rather than levelThresholds.
	 *
	 * Overwritten from staminaTargets whenever a level change is detected; at 1 or less it picks
	 * one of the no-stamina texts in the blocked-input banner.
	 */
	public int stamina = 210;
	//等级值
	/**
	 * 1-based level; level - 1 indexes the 15-entry tables, so it must stay within 1..15.
	 *
	 * Read as 1-based. level - 1 indexes staminaTargets and level - 2 indexes levelNumbers. Levels
	 * 2 to 13 and level 14 choose different stage art, and level 15 starts the ending chain.
	 */
	public int level = 1;
	private String[] levelNames;
	private int[] levelThresholds;
	/**
	 * Picks the reward band at each settlement; the band tests cover 0 to 1439, settlements add 10
	 * to 120, and updateGoalSequence puts it back to 360 or 420. A value outside 0 to 1439 matches
	 * no band, so only the flat costs and clock step apply.
	 *
	 * Shown as hours and minutes, value / 60 and value % 60, so the start value 420 shows 7:00;
	 * wraps to 0 at 1440.
	 */
	public int clockMinutes = 420;
	// -------------------- Timers / counters --------------------
	/**
	 * Per-sequence tick counters: each grows while its sequence runs and is zeroed when the
	 * sequence ends or its gate is off.
	 */
	private int timerA = 0;
	private int phaseTimer = 0;
	private int elapsedFrames = 0;
	private int frameCounter = 0;
	private int waitTicks = 0;
	private int bounceCounter = 0;
	private int pulseTicks = 0;
	private int blinkTicks = 0;
	private int fireCounter = 0;
	private int throwCounter = 0;
	private int marchTicks = 0;
	private int kickCounter = 0;
	private int dropTicks = 0;
	/**
	 * loadDog and loadSudden read these when they create their sprites. For the dog, 0 in both
	 * fields selects its default spot.
	 */
	private int dogX = 0;
	private int dogY = 0;
	/**
	 * Checked for zero when the inKitchen chain reaches x=110. Zero leads to the fall branch
	 * instead of the kick animation.
	 *
	 * Held in 0 to 5 by updateSequenceB, which clamps after each increment; it selects the icebox
	 * frame.
	 */
	private int foodStock = 5;
	private int holdTicks = 0;
	/**
	 * Clock read by updateMainGame for the 1200-tick flag timer; the update methods here read it
	 * but do not advance it.
	 *
	 * Counts frames for the event clocks; the group timers start only after it passes their
	 * offsets.
	 */
	public int frameCount;
	//体力恢复
	public int staminaRecoveries = 0;
	private int powerCutClock = 0;
	private int bedBugClock = 0;
	private int toiletClock = 0;
	private int noFoodClock = 0;
	public int startX;
	public int startY;
	private int hopTicks = 0;
	/**
	 * Counts suddenSprite arrivals at (33, 148) starting from 2; updateStateTransitions clears
	 * grounded and returns it to 2 once it reaches 5.
	 */
	private int phase = 2;
	private int dodgeCounter = 0;
	/**
	 * frameCount at the end of the last actionLockE sequence; 0 is read as no checkpoint, so one
	 * taken at frameCount 0 counts as none.
	 */
	private int checkpointTime;
	private int elapsedSinceCheckpoint;
	/**
	 * Counts ticks the bar stays open after a keyboard scroll. It closes once the count passes 20,
	 * which is 21 ticks.
	 */
	private int holdFrames;
	/**
	 * Completion counts for the actionLockI, actionLockE and actionLockR sequences; after the
	 * first few completions the reward shrinks, and updateGoalSequence zeroes all three.
	 */
	private int jumpCount;
	private int velocityY;
	private int rowCount;
	private int stepCount;
	private int blinkCounter;
	private int frameIndex;
	private int frameTicks;
	private int lastIndex;
	private int lastTicks;
	private Image dogImage;
	/**
	 * Left and right arrow images of the action bar. Moving the pointer onto the arrows, and
	 * scrolling with them, needs both to be non-null.
	 *
	 * Drawn 28 pixels above the anchor at X + 5 and X + 65, on either side of the icon window from
	 * X + 14 to X + 59. Either one is skipped when null.
	 */
	private Image borrowImageA;
	private Image borrowImageB;
	private Image topImage;
	private Image bottomBar;
	private Image valueImage;
	private Image danceImage;
	private Image suddenImage;
	// -------------------- Movement flags --------------------
	// action bar shown
	/**
	 * While false, every call clears the nine minor action notices before they are tested, so
	 * those notices can only show while this is true.
	 *
	 * Gates the whole popup; while it is false, drawToolbar paints only cursorSprite.
	 */
	private boolean barShown = false;
	private boolean isFlashing;
	/**
	 * Gates loadSudden.
	 *
	 * While true, a confirm cannot consume a hovered bed, toilet or plug event.
	 *
	 * When set, confirming any of the four switch queues raises the not-dressed notice and drops
	 * the queue instead of changing scene flags.
	 */
	private boolean suddenShown;
	// -------------------- Events / state flags --------------------
	/**
	 * Gates loadDance.
	 *
	 * Lock flags actionLockA to actionLockX. While any of them, dressingFlag, crouching or
	 * flinching is set, the four switch queues (dirty toilet, bugs in bed, power cut, no food) are
	 * not drawn, and their flags and timers are cleared.
	 */
	private boolean actionLockA;
	/**
	 * actionLockB through actionLockW are restored from a save slot and passed to the restart
	 * constructor. actionLockA, transientLock, bonusFlag and actionLockX are not part of either
	 * set.
	 *
	 * Action locks. Each one marks a step of a movement chain in advanceAnimations, and any one
	 * being true keeps updatePointer from opening the bar.
	 */
	public boolean actionLockB;
	public boolean actionLockC;
	public boolean actionLockD;
	public boolean actionLockE;
	public boolean actionLockF;
	public boolean actionLockG;
	public boolean actionLockH;
	public boolean actionLockI;
	public boolean actionLockJ;
	public boolean actionLockK;
	public boolean actionLockL;
	public boolean transientLock;
	public boolean actionLockM;
	public boolean actionLockN;
	public boolean actionLockO;
	public boolean actionLockP;
	public boolean actionLockQ;
	public boolean actionLockR;
	public boolean actionLockS;
	public boolean actionLockT;
	public boolean actionLockU;
	public boolean actionLockV;
	public boolean actionLockW;
	public boolean bonusFlag;
	public boolean actionLockX;
	/**
	 * inBathroom and the four flags after it are restored from a slot and carried across a
	 * restart, like the fields above.
	 *
	 * Mode flags. The onKey* handlers set at most one of inBathroom, inLivingRoom, inKitchen,
	 * inBedroom and inParlor to true, and advanceAnimations only runs the chains of the modes
	 * that are true.
	 *
	 * inBathroom, inKitchen, inLivingRoom, inBedroom, inParlor and inLaundry are scene flags. A
	 * confirmed switch queue sets exactly one of inBathroom, inBedroom, inParlor or inKitchen
	 * and clears the others, together with inLivingRoom and inLaundry.
	 */
	public boolean inBathroom = false;
	public boolean inKitchen = false;
	/**
	 * Gates loadLivingRoom.
	 */
	public boolean inLivingRoom = false;
	// Room states
	/**
	 * Gates loadBedroom.
	 */
	public boolean inBedroom = false;
	/**
	 * Gates loadParlor, not the bedroom.
	 */
	public boolean inParlor = false;
	/**
	 * Gates loadLaundry.
	 */
	public boolean inLaundry = false;
	/**
	 * Nine flags starting here (docHovered through phoHovered, excluding
	 * flinching) are minor action notices. They have no timer: each one is drawn on every call
	 * while it is set and no queue outranks it.
	 *
	 * Each flag is paired with one slot and, when set, draws a frame behind that slot's icon if
	 * the slot is in view. The pairing comes from drawToolbar, not the names: cloHovered frames
	 * cloIcon, floHovered frames floIcon, cooHovered frames cooIcon, and the other flags frame
	 * the icons with matching names. The flags are independent, so several frames can show at
	 * once.
	 */
	private boolean docHovered;
	private boolean sleepHovered;
	private boolean floHovered;
	private boolean tvHovered;
	private boolean cooHovered;
	private boolean cloHovered;
	private boolean bruHovered;
	private boolean musicHovered;
	private boolean phoHovered;
	/**
	 * Set when a confirm lands during the flinching sequence; it freezes the playerSprite animation
	 * until released at timerA 30.
	 */
	private boolean flinchHeld;
	/**
	 * Gates loadDog.
	 *
	 * Starts true, but resetState sets it to false, so after a reset this flag no longer matches
	 * its first-run value.
	 */
	private boolean dogShown = true;
	/**
	 * flinching and crouching are treated exactly like the action locks by the switch-queue
	 * guards.
	 */
	private boolean flinching;
	private boolean crouching;
	private boolean daylight;
	/**
	 * When set, loadLivingRoom also loads picture2Image.
	 */
	private boolean hasPictureTwo;
	/**
	 * When set, loadLivingRoom also loads doorFace2Image.
	 */
	private boolean hasDoorFaceTwo;
	/**
	 * Rewritten by every touch hit test, so after a call it reflects whichever test ran last; the
	 * order in which the update methods are called decides its value.
	 */
	private boolean pointerOnTarget;
	private boolean settled;
	private boolean locked;
	private boolean fadingOut;
	private boolean grounded;
	/**
	 * The boolean fields below decide which load methods fill or clear their fields. A flag must
	 * be set before its method runs for that method to load anything.
	 */
	private boolean daytime = true;
	private boolean musicOn = true;
	private boolean toiletDirty;
	/**
	 * Counted as one more action lock by the switch-queue guards.
	 */
	private boolean dressingFlag;
	private boolean exiting;
	/**
	 * Bottom notice shown for 9 calls. It is dropped at once if any higher queue is set when it is
	 * tested.
	 */
	private boolean clothesDirtyNotice;
	private boolean recovering;
	private boolean bedBugs;
	private boolean restartFlag;
	private boolean powerCut;
	private boolean spinDone;
	/**
	 * Both must be true for most onKey* handlers to start an action. Otherwise blockedInput is
	 * raised instead.
	 */
	private boolean healthAboveFloor = true;
	private boolean staminaAboveFloor = true;
	private boolean snapshotPending;
	private boolean panelOpen = false;
	/**
	 * Set by a left or right hold, so the bar stays open for a grace period even when the pointer
	 * is not over the player.
	 */
	private boolean waiting;
	private boolean feedPending;
	private boolean washPending;
	private boolean sleepPending;
	private boolean playPending;
	/**
	 * fireHeld scrolls with the on-screen arrows. confirmed consumes the bed, toilet and plug
	 * events.
	 */
	private boolean fireHeld;
	private boolean softKeyLeftHeld;
	private boolean softKeyRightHeld;
	/**
	 * Acts as the confirm input for whichever switch queue is showing. It is never cleared in this
	 * method, so while it stays true every visible switch queue acts on the same call.
	 */
	private boolean confirmed;
	private boolean leftHold;
	private boolean rightHold;
	/**
	 * Each row is x, y and an index into bathroomImages; kitchenTiles, bedroomTiles and
	 * laundryTiles use the same layout, while livingRoomTiles and parlorTiles add a fourth column.
	 *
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
	/**
	 * Used by livingRoomImages, parlorImages and laundryImages. updateAll loads it from
	 * /exhaust.png before the room loaders run and resetState clears it; each of those three arrays
	 * is built only while it is non-null.
	 */
	private Image exhaustImage;
	private Image showerImage;
	private Image shower1Image;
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
	/**
	 * Rows of four ints filled by loadLivingRoom. It is null whenever the living room is released.
	 */
	private int[][] livingRoomTiles;
	/**
	 * Eight living-room images in the fixed order set by loadLivingRoom. It stays null until every
	 * one of them has loaded.
	 */
	private Image[] livingRoomImages;
	private Image doorImage;
	private Image phoneImage;
	private Image backSaveImage;
	private Image grassImage;
	private Image skyImage;
	private Image sky1Image;
	private Image picture1Image;
	private Image doorFace1Image;
	private Image picture2Image;
	private Image doorFace2Image;
	private Image flowerImage;
	private Image medBoxImage;
	private int[][] bedroomTiles;
	private Image[] bedroomImages;
	private Image backBed1Image;
	private Image backBed2Image;
	private Image backBed11Image;
	private Image backBed21Image;
	private Image bedImage;
	private Image deskLampImage;
	private Image bedPic1Image;
	private Image bedPic2Image;
	private Image windowImage;
	private int[][] parlorTiles;
	private Image[] parlorImages;
	private Image tvImage;
	private Image wallImage;
	private Image foodImage;
	private Image sofaImage;
	private Image sound1Image;
	private Image sound2Image;
	private Image parlorBackImage;
	private Image window1Image;
	private int[][] laundryTiles;
	private Image[] laundryImages;
	private Image washingImage;
	private Image backWashImage;
	private Image backWallImage;
	private Image clothesRackImage;
	private Image cabinetImage;
	private Image washingMachineImage;
	// 主菜单光标所在行
	/**
	 * The main-menu cursor, from 0 to 5. It keeps its value after a confirm, and onKeyMenu uses
	 * that value to decide which sub-screen the following keys belong to.
	 *
	 * Reset to 0 when the victory banner ends.
	 */
	public int selectedIndex = 0;
	//游戏状态：6存档界面，7声音设置，8帮助，9关于
	/**
	 * Set to 6, 7, 8 or 9 when menu items 1 to 4 are confirmed. Values 8 and 9 turn on scrolling
	 * of the help and about text.
	 */
	public int screenState = 0;
	// 菜单背景图片
	private Image backgroundImage;
	private Image introImageA;
	private Image introImageB;
	/**
	 * When true, keys move the main-menu cursor. When false, they go to the sub-screen branch
	 * chosen by selectedIndex.
	 *
	 * menuReady and menuDirty are both set back to true when the victory banner ends.
	 */
	private boolean menuReady = true;
	private boolean menuDirty = true;
	private int introTimer;
	private boolean splashShown;
	/**
	 * Set on the context at the start of every call. Both the text wrapping and the centring use
	 * this one font.
	 *
	 * drawTextLines spaces its lines by this font's height, even when it is given a different font
	 * to draw with.
	 */
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private String[] helpLines;
	/**
	 * Holds per-page state between frames: it is passed to drawTextLines and replaced by drawTextLines's return
	 * value on every draw. aboutScroll works the same way.
	 */
	private int helpScroll = 0;
	private String[] aboutLines;
	private int aboutScroll = 0;
	/**
	 * keyPressed sends keys to onKeyMenu only while this is false. Starting a game or loading a
	 * slot sets it back to true, which sends keys to the in-game path.
	 *
	 * Set to false, and gameStarted too, when the victory banner ends.
	 */
	private boolean menuHidden = true;
	private boolean gameStarted;
	private boolean stopping;
	private boolean bannerShown;
	// -------------------- Geometry / config --------------------
	// 屏幕宽度和高度
	/**
	 * These are static, so every instance shares them. Only the display constructor fills them, so
	 * the restart constructor depends on one having been built first.
	 *
	 * Static screen size used for centring and bar placement.
	 *
	 * Screen size used by every banner position. With a height of 208, a bottom bar spans y 188 to
	 * 208 and its text starts at y 190.
	 *
	 * Right limit for the popup. Being public and static, it is shared by every instance. While it
	 * is still 0, the clamp moves the popup left by the anchor's X plus 76, which puts grabImage
	 * at -76.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * fireKeyCode is compared against the keyCode in every onKey* handler, as an alternative to the
	 * numeric 5 key.
	 *
	 * Key codes that onKeyPanel compares against. Because they are static, every instance shares
	 * them.
	 */
	private static int keyUp;
	private static int keyDown;
	private static int keyLeft;
	private static int keyRight;
	private static int fireKeyCode;
	private static int softKeyLeft;
	private static int softKeyRight;
	private FeelMIDlet midlet;
	//存档记录界面
	private SaveManager records;
	/**
	 * Filled by run when snapshotPending is set, with a copy of the current state.
	 */
	private GameEngine saveSnapshot;
	/**
	 * Cursor on the load screen: rows 0 to 2 are save slots and row 3 means back.
	 *
	 * Ranges 0 to 3 on the save screen, where row 3 is the exit row; soundSelection ranges 0 to 1.
	 */
	private int saveSelection = 0;
	private int soundSelection = 0;
	/**
	 * When set, the next call copies level into lastLevel without raising the level-up notices,
	 * then clears itself.
	 */
	private boolean levelLoaded;
	private boolean pressEnabled = true;
	/**
	 * menuSelection covers four save-page rows, 0 to 2 for slots and 3 for exit; soundSelection2
	 * covers row 0 (on) and row 1 (off) on the sound page.
	 */
	private int menuSelection = 0;
	private int soundSelection2 = 0;
	/**
	 * These arrays have three entries, one for each save slot.
	 *
	 * Each true entry draws its own overwrite banner at the same place, so a later slot's banner
	 * covers an earlier one.
	 *
	 * One flag per save slot, indexed 0 to 2. While any flag is set, the save page ignores slot
	 * selection and handles only the overwrite question for that slot.
	 */
	private boolean[] overwriteConfirm = new boolean[3];
	/**
	 * 0 means overwrite and 1 means cancel. It always returns to 1 after the question closes, so
	 * the next question opens on cancel.
	 */
	private int overwriteAnswer = 1;
	private boolean overwritePrompt;
	/**
	 * 1 highlights yes, 2 highlights no and 0 highlights neither, while exitChoice uses 0 for yes
	 * and 1 for no.
	 *
	 * Follows overwriteAnswer as 1 for overwrite and 2 for cancel. It is updated on every key press
	 * while an overwrite question is open.
	 */
	private int overwriteChoice = 2;
	private boolean noticeShown;
	private int noticeTicks = 0;
	private boolean exitPrompt;
	/**
	 * 0 means leave the game and 1 means stay. It starts at 1, so pressing fire as soon as the
	 * dialog opens only closes it.
	 */
	private int exitChoice = 1;
	public String[] saveNames = new String[3];
	/**
	 * Stamina targets indexed by level - 1; level must be at least 1 and within the table when the
	 * goal sequence settles.
	 *
	 * Indexed by level - 1; the entry is copied into stamina when a level change is detected.
	 */
	private int[] staminaTargets;
	private int logoX;
	private int logoY;
	private int cursorPos = 0;
	//闪烁光标
	private Image cursorImage;
	private Image menuItemImage;
	private Image preLogoImage;
	private boolean logoShown;
	private boolean pressKeyReady;
	private boolean pressKeyBlink;
	// 背景扫描线效果
	private boolean scanLinesShown;
	private int scanLineX1;
	private int scanLineX2;
	private int scanLineX3;
	private int scanLineY1;
	private int scanLineY2;
	private int scanLineY3;
	private Sprite starSprite;
	private Sprite fireSprite;
	private Image starImage;
	private Image fireImage;
	private int flashCount = 0;
	private Image tvIcon;
	private Image sleepIcon;
	private Image docIcon;
	private Image floIcon;
	private Image phoIcon;
	private Image musicIcon;
	private Image bruIcon;
	private Image cloIcon;
	private Image cooIcon;
	// -------------------- Images --------------------
	// hover area above the player
	/**
	 * Drawn first, 38 pixels above the anchor, so the images, frames and icons drawn after it lie
	 * over it.
	 */
	private Image grabImage;
	private Image miniMenuImage;
	private Image cursorImage2;
	private Image titleImage;
	private Image menuImage2;
	private Image menuImage3;
	/**
	 * Top-left of the mini menu image. It is updated only when the background is drawn; otherwise
	 * the sparkle and exit banner reuse the last values.
	 */
	private int panelX;
	private int panelY;
	private int menuX;
	private int menuY;
	private int statusX;
	private int statusY;
	/**
	 * 1 shows status, 2 save slots, 3 sound; any other value leaves only the panel and sparkle.
	 */
	private int page;
	private int delayTicks = 0;
	private boolean showBackground;
	/**
	 * Set when a handler commits to an action. onKeyClo and onKeyBru set it before their
	 * healthAboveFloor check, so it is set even when blockedInput follows.
	 */
	private boolean repaintNeeded;
	private int wipeCountB = 0;
	private int wipeCountA = 0;
	// 黑色竖线逐步覆盖屏幕
	private boolean showStripes;
	/**
	 * Counts the 8 px stripes already drawn. It is never reset here, so a second fade starts from
	 * where the first one stopped.
	 */
	private int stripeCount = 0;
	private int wipeStepA = 0;
	private boolean wipeActiveB;
	private int wipeTimerB = 0;
	private int wipeStepB = 0;
	private boolean wipeActiveC;
	private int wipeTimerC = 0;
	private int wipeStepC = 0;
	Random randomX;
	Random randomY;
	private int sparkleX;
	private int sparkleY;
	/**
	 * Indexed by level - 2. Its entry plus one becomes lastLevel, and level must exceed the entry
	 * for a change to count.
	 */
	private int[] levelNumbers;
	/**
	 * Last level for which level-up notices were raised. A change is detected only while level
	 * differs from it.
	 */
	private int lastLevel = 1;
	/**
	 * Level-up bar at the bottom. Unlike the other notices, it is kept while outranked and only
	 * shown once the queues clear.
	 */
	private boolean levelUpNotice;
	/**
	 * Dirty-toilet switch queue; on confirm it sets inBathroom.
	 */
	private boolean toiletPrompt;
	/**
	 * Bugs-in-bed switch queue; on confirm it sets inBedroom.
	 */
	private boolean bedBugPrompt;
	/**
	 * Power-cut switch queue; on confirm it sets inParlor.
	 */
	private boolean powerCutPrompt;
	/**
	 * bedBugHint, toiletHint and standby are persistent banners with no timer. This method never
	 * clears them, so each shows for as long as it stays set and is not outranked.
	 */
	private boolean bedBugHint;
	private boolean toiletHint;
	private boolean plugHint;
	/**
	 * No-food notice shown for 19 calls.
	 */
	private boolean noFoodNotice;
	/**
	 * No-food switch queue; on confirm it sets inKitchen.
	 */
	private boolean noFoodPrompt;
	/**
	 * Not-dressed notice shown for 11 calls. It is checked with no guard, so other queues do not
	 * hide it.
	 */
	private boolean notDressedNotice;
	/**
	 * Low-stamina or low-health notice shown for 9 calls. Its text depends on stamina and health
	 * at draw time.
	 */
	private boolean blockedInput;
	/**
	 * Set on reaching level 15. After 29 calls of the maximum-level banner it hands over to
	 * thanksFlag.
	 */
	private boolean levelMaxFlag;
	/**
	 * Stat-change line drawn near the top at y 35 for 39 calls, using healthChange, energyChange
	 * and staminaChange.
	 */
	private boolean statChangeShown;
	/**
	 * Each timer counts calls while its notice is drawn and returns to 0 when the notice expires
	 * or its guard fails.
	 */
	private int levelUpTimer = 0;
	private int clothesTimer = 0;
	private int toothTimer = 0;
	private int bugTimer = 0;
	private int powerTimer = 0;
	private int foodTimer = 0;
	private int noFoodTimer = 0;
	private int newCounter = 0;
	private int counter = 0;
	private int maxLevelTimer = 0;
	private int statusTimer = 0;
	private boolean clockRunning = true;
	private int animTick = 0;
	/**
	 * Written by the action M chain when bedBugs is set. statChangeShown is raised alongside them.
	 *
	 * Deltas from the last settlement, kept with settled and statChangeShown: energyChange mostly
	 * tracks the energy change, healthChange the health change and staminaChange the stamina
	 * change.
	 *
	 * Signed deltas printed by the stat-change line. Positive values get an explicit plus sign;
	 * negative values carry their own minus sign from int-to-String concatenation.
	 */
	private int healthChange;
	private int energyChange;
	private int staminaChange;
	/**
	 * Hold counters for the arrival poses. Each pose lasts until its counter passes 20, so a pose
	 * holds for 21 ticks, and the counter is reset to 0 when the next lock starts.
	 */
	private int kickFrames;
	private int stepsLeft;
	private int spinFrames;
	private int stunFrames;
	/**
	 * Lets the icebox frame update once per foodStock change: a confirm sets it, applying the frame
	 * clears it.
	 */
	private boolean canRelease = true;
	/**
	 * Ticks the icebox has shown a non-zero frame; it keeps counting across successive presses
	 * until it passes 20 and resets.
	 */
	private int hitCount;
	private int fallFrames;
	private int fallTicks;
	private int kickoffTicks;
	/**
	 * Read only when flowerSprite is created, and chooses its starting frame.
	 */
	private boolean flowerFlipped;
	private boolean blinkEnabled = true;
	private Image pauseImage;
	private boolean hasLanded;
	private int bannerTimer;
	private boolean hidden;
	private int bannerTimerB;
	/**
	 * Loaded from the resource root on first use. ourUiImage and feifeiImage are released when the
	 * stage message ends, and petLoveImage when the victory banner ends.
	 */
	private Image petLoveImage;
	private Image ourUiImage;
	private Image feifeiImage;
	/**
	 * Story-chain flags: stage message for 39 calls, then dialogue, then victory for 40 calls,
	 * then thanks for 29 calls.
	 */
	private boolean stageMessageFlag;
	private boolean loveMessageFlag;
	private boolean loveShown;
	private boolean thanksFlag;
	private int stageMessageTimer;
	/**
	 * Picks the dialogue page, 0 to 12. This method only resets it; value 13 ends the dialogue and
	 * starts the victory banner.
	 */
	private int loveDialogIndex;
	private int gameWonTimer;
	private int thanksTimer;
	private int petVariant = 0;
	/**
	 * Holds 0 or 1, picked by checkBruButton, and read by onKeyBru to pick which walk chain
	 * starts.
	 */
	private int choice;
	private static int keyExtra;
	private int auxCounter;
	private int auxValue;
	private int extraTicks;
	private Image coreImage;
	private Image imageR;
	private int scr;
	private boolean three;
	private boolean pause;
	private Image floorImage;
	private Image[] frameImages;

	/**
	 * Sets up the instance that is actually shown: the MIDlet, the display, a new SaveManager, the
	 * key codes, an offscreen buffer, and the splash and pause images.
	 */
	public GameEngine(FeelMIDlet midlet, Display display) {
		setFullScreenMode(true);
		this.midlet = midlet;
		records = new SaveManager();
		this.display = display;

		// The size is fixed at 176x220 instead of being read from getWidth and getHeight, so the
		// offscreen buffer and every screen-edge check use these numbers.
		screenWidth = 176;
		screenHeight = 220;
		// Game-action key codes depend on the device, so they are looked up at runtime. The soft
		// keys are set to the common codes -6 and -7.
		keyUp = getKeyCode(Canvas.UP);
		keyDown = getKeyCode(Canvas.DOWN);
		keyLeft = getKeyCode(Canvas.LEFT);
		keyRight = getKeyCode(Canvas.RIGHT);
		fireKeyCode = getKeyCode(Canvas.FIRE);
		softKeyLeft = -6;
		softKeyRight = -7;
		this.offscreen = Image.createImage(screenWidth, screenHeight);
		graphics = offscreen.getGraphics();
		// If an image fails to load, the exception is ignored and the field stays null.
		try {
			if (introImageA == null)
				introImageA = Image.createImage("/shanping1.png");
			if (introImageB == null)
				introImageB = Image.createImage("/shanping2.png");
		} catch (Exception e) {
		}
		try {
			if (pauseImage == null)
				pauseImage = Image.createImage("/dogpause.png");
		} catch (Exception e) {
		}
		stopRequested = false;
	}

	/**
	 * Copies the game state only. The display, MIDlet, records, offscreen image, graphics and the
	 * static key codes are not set here, so this instance holds data until those are supplied.
	 */
	public GameEngine(int level, int health, int energy, int stamina,
			boolean inKitchen, boolean inLivingRoom, boolean inParlor,
			boolean inBedroom, boolean inLaundry,
			boolean inBathroom, int startX, int startY, int clockMinutes,
			int staminaRecoveries, boolean actionLockB, boolean actionLockC,
			boolean actionLockD, boolean actionLockE, boolean actionLockF,
			boolean actionLockG, boolean actionLockH, boolean actionLockI,
			boolean actionLockJ, boolean actionLockK, boolean actionLockL,
			boolean actionLockM, boolean actionLockN, boolean actionLockO,
			boolean actionLockP, boolean actionLockQ, boolean actionLockR,
			boolean actionLockS, boolean actionLockT, boolean actionLockU,
			boolean actionLockV, boolean actionLockW) {
		this.level = level;
		this.health = health;
		this.energy = energy;
		this.stamina = stamina;
		this.inKitchen = inKitchen;
		this.inLivingRoom = inLivingRoom;
		this.inParlor = inParlor;
		this.inBedroom = inBedroom;
		this.inLaundry = inLaundry;
		this.inBathroom = inBathroom;
		this.startX = startX;
		this.startY = startY;
		this.clockMinutes = clockMinutes;
		this.staminaRecoveries = staminaRecoveries;
		this.actionLockB = actionLockB;
		this.actionLockC = actionLockC;
		this.actionLockD = actionLockD;
		this.actionLockE = actionLockE;
		this.actionLockF = actionLockF;
		this.actionLockG = actionLockG;
		this.actionLockH = actionLockH;
		this.actionLockI = actionLockI;
		this.actionLockJ = actionLockJ;
		this.actionLockK = actionLockK;
		this.actionLockL = actionLockL;
		this.actionLockM = actionLockM;
		this.actionLockN = actionLockN;
		this.actionLockO = actionLockO;
		this.actionLockP = actionLockP;
		this.actionLockQ = actionLockQ;
		this.actionLockR = actionLockR;
		this.actionLockS = actionLockS;
		this.actionLockT = actionLockT;
		this.actionLockU = actionLockU;
		this.actionLockV = actionLockV;
		this.actionLockW = actionLockW;
	}

	/**
	 * The canvas is made current before the thread starts. Setting splashShown means the first key
	 * press goes to onKeyIntroSkip, and clearing stopping lets the loop advance frames once
	 * gameStarted is set.
	 */
	public void startGame() {
		display.setCurrent(this);
		Thread thread = new Thread(this);
		splashShown = true;
		stopping = false;
		thread.start();
	}

	/**
	 * MIDP does not call destroyApp after notifyDestroyed, so it is called here first, with false,
	 * to allow cleanup before the MIDlet reports that it has ended.
	 */
	public void exitGame() {
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
	}

	/**
	 * This only raises a flag. run finishes its current pass, including the sleep, before it
	 * exits.
	 */
	public void stop() {
		stopRequested = true;
	}

	/**
	 * Each pass takes the work time plus a fixed 150 ms sleep, which gives at most about 6.7
	 * frames per second. The start and end times are read, but the sleep does not depend on them.
	 */
	public void run() {
		long startTime = 0L;
		long endTime = 0L;
		while (!stopRequested) {
			startTime = System.currentTimeMillis();
			if (snapshotPending) {
				// Takes a snapshot of the current state into a new instance. Clearing the flag
				// afterwards means one request produces exactly one snapshot.
				saveSnapshot = new GameEngine(level, health, energy, stamina,
						inKitchen, inLivingRoom, inParlor, inBedroom,
						inLaundry, inBathroom, startX, startY,
						clockMinutes, staminaRecoveries, actionLockB,
						actionLockC, actionLockD, actionLockE, actionLockF,
						actionLockG, actionLockH, actionLockI, actionLockJ,
						actionLockK, actionLockL, actionLockM, actionLockN,
						actionLockO, actionLockP, actionLockQ, actionLockR,
						actionLockS, actionLockT, actionLockU, actionLockV,
						actionLockW);
				snapshotPending = false;
			}
			// repaint only asks for a repaint, which happens later on the event thread. It can
			// therefore overlap with updateAll, which changes the same fields on this thread.
			repaint();
			if (!stopping && gameStarted)
				updateAll();
			endTime = System.currentTimeMillis();
			try {
				Thread.sleep(150L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// Moves the sprite by its velocity and keeps it inside the screen.
	public void clampToScreen(Sprite sprite) {
		// directionX and directionY act as a velocity here. Every branch that does not snap the
		// sprite calls translate again, so a sprite well inside the screen with directionX = 1 and
		// directionY = 0 moves 5 pixels in one call.
		if (sprite.getX() >= 0
				&& sprite.getX() + sprite.getFrameWidth() <= screenWidth
				&& sprite.getY() >= 0
				&& sprite.getY() + sprite.getFrameHeight() <= screenHeight)
			sprite.translate(sprite.directionX, sprite.directionY);
		// Each edge check snaps only when the velocity points toward that edge and the sprite is
		// already past it. For example, with directionX = -1 and x = -3, x becomes 0.
		if (sprite.directionX < 0 && sprite.getX() < 0)
			sprite.setPosition(0, sprite.getY());
		else
			sprite.translate(sprite.directionX, sprite.directionY);
		if (sprite.directionX > 0
				&& sprite.getX() > screenWidth - sprite.getFrameWidth())
			sprite.setPosition(screenWidth - sprite.getFrameWidth(),
					sprite.getY());
		else
			sprite.translate(sprite.directionX, sprite.directionY);
		if (sprite.directionY < 0 && sprite.getY() < 0)
			sprite.setPosition(sprite.getX(), 0);
		else
			sprite.translate(sprite.directionX, sprite.directionY);
		if (sprite.directionY > 0
				&& sprite.getY() > screenHeight - sprite.getFrameHeight())
			sprite.setPosition(sprite.getX(), screenHeight
					- sprite.getFrameHeight());
		else
			sprite.translate(sprite.directionX, sprite.directionY);
		// After the edge steps, these checks catch a sprite that is still outside on both axes and
		// pin it to the matching corner.
		if (sprite.getX() < 0 && sprite.getY() < 0)
			sprite.setPosition(0, 0);
		if (sprite.getX() > screenWidth - sprite.getFrameWidth()
				&& sprite.getY() < 0)
			sprite.setPosition(screenWidth - sprite.getFrameWidth(), 0);
		if (sprite.getX() < 0
				&& sprite.getY() > screenHeight - sprite.getFrameHeight())
			sprite.setPosition(0, screenHeight - sprite.getFrameHeight());
		if (sprite.getX() > screenWidth - sprite.getFrameWidth()
				&& sprite.getY() > screenHeight - sprite.getFrameHeight())
			sprite.setPosition(screenWidth - sprite.getFrameWidth(),
					screenHeight - sprite.getFrameHeight());
		// An edge step can still carry the sprite past one edge after it was snapped, so each
		// axis is kept inside the screen last.
		sprite.setPosition(Math.max(0, Math.min(sprite.getX(), screenWidth - sprite.getFrameWidth())),
				Math.max(0, Math.min(sprite.getY(), screenHeight - sprite.getFrameHeight())));
	}

	/**
	 * The branch depends on menuReady and, after that, on selectedIndex. Up and down also accept
	 * the keypad keys 2 and 8, and confirm also accepts 5 and the left soft key.
	 */
	public void onKeyMenu(int key) {
		if (menuReady) {
			menuDirty = true;
			scanLinesShown = true;
			if (key == keyUp || key == Canvas.KEY_NUM2) {
				// The cursor wraps around: pressing up on item 0 goes to item 5, and pressing down
				// on item 5 goes to item 0.
				selectedIndex--;
				if (selectedIndex < 0)
					selectedIndex = 5;
			}
			if (key == keyDown || key == Canvas.KEY_NUM8) {
				selectedIndex++;
				if (selectedIndex > 5)
					selectedIndex = 0;
			}
			if (key == fireKeyCode || key == softKeyLeft || key == Canvas.KEY_NUM5) {
				// A new game clears the menu flags and sets menuHidden and gameStarted, so the loop
				// begins calling updateAll and keys go to the in-game path.
				if (selectedIndex == 0) {
					backgroundImage = null;
					menuHidden = true;
					inBathroom = true;
					menuReady = false;
					menuDirty = false;
					scanLinesShown = false;
					if (menuItemImage != null)
						menuItemImage = null;
					gameStarted = true;
					dogShown = true;
					repaintNeeded = true;
				}
				// Items 1 to 4 open a sub-screen by clearing menuReady and leaving selectedIndex
				// on the chosen item, which picks the else-if branch below.
				if (selectedIndex == 1) {
					screenState = 6;
					menuReady = false;
					menuDirty = false;
					scanLinesShown = false;
				}
				if (selectedIndex == 2) {
					screenState = 7;
					menuReady = false;
					menuDirty = false;
					scanLinesShown = false;
				}
				if (selectedIndex == 3) {
					helpScroll = 0;
					screenState = 8;
					menuReady = false;
					scanLinesShown = false;
					menuDirty = false;
				}
				if (selectedIndex == 4) {
					screenState = 9;
					menuReady = false;
					menuDirty = false;
					scanLinesShown = false;
					aboutScroll = 0;
				}
				// Item 5 quits straight away through exitGame.
				if (selectedIndex == 5) {
					menuReady = false;
					exitGame();
				}
			}
		} else if (selectedIndex == 1) {
			if (key == keyUp || key == Canvas.KEY_NUM2) {
				saveSelection--;
				if (saveSelection < 0)
					saveSelection = 3;
			}
			if (key == keyDown || key == Canvas.KEY_NUM8) {
				saveSelection++;
				if (saveSelection > 3)
					saveSelection = 0;
			}
			if (key == fireKeyCode || key == softKeyLeft || key == Canvas.KEY_NUM5) {
				// Only a slot marked as used, whose record reads back, is loaded. loadSlot takes the
				// slot number counted from 1, so row 0 loads slot 1.
				if (saveSelection >= 0 && saveSelection < 3
						&& records.slotUsed[saveSelection] && records.loadSlot(saveSelection + 1)) {
					saveNames[saveSelection] = records.slotNames[saveSelection];
					// Each record value is copied into the field of the same name; level comes from
					// slotLevels. Changing either side means keeping this pairing in step.
					level = records.slotLevels[saveSelection];
					health = records.health;
					energy = records.energy;
					stamina = records.stamina;
					inKitchen = records.inKitchen;
					inLivingRoom = records.inLivingRoom;
					inParlor = records.inParlor;
					inBedroom = records.inBedroom;
					inLaundry = records.inLaundry;
					inBathroom = records.inBathroom;
					startX = records.startX;
					startY = records.startY;
					clockMinutes = records.clockMinutes;
					staminaRecoveries = records.staminaRecoveries;
					actionLockB = records.actionLockB;
					actionLockC = records.actionLockC;
					actionLockD = records.actionLockD;
					actionLockE = records.actionLockE;
					actionLockF = records.actionLockF;
					actionLockG = records.actionLockG;
					actionLockH = records.actionLockH;
					actionLockI = records.actionLockI;
					actionLockJ = records.actionLockJ;
					actionLockK = records.actionLockK;
					actionLockL = records.actionLockL;
					actionLockM = records.actionLockM;
					actionLockN = records.actionLockN;
					actionLockO = records.actionLockO;
					actionLockP = records.actionLockP;
					actionLockQ = records.actionLockQ;
					actionLockR = records.actionLockR;
					actionLockS = records.actionLockS;
					actionLockT = records.actionLockT;
					actionLockU = records.actionLockU;
					actionLockV = records.actionLockV;
					actionLockW = records.actionLockW;
					// The banner position starts at the same saved values as startX and startY.
					dogX = records.startX;
					dogY = records.startY;
					// The player sprite can still be null at this point, so its position is set
					// only if it exists.
					if (playerSprite != null)
						playerSprite.setPosition(startX, startY);
					backgroundImage = null;
					menuHidden = true;
					gameStarted = true;
					dogShown = true;
					levelLoaded = true;
					repaintNeeded = true;
				}
				// Back returns to the main menu with the cursor on item 1.
				if (saveSelection == 3) {
					menuReady = true;
					scanLinesShown = true;
					selectedIndex = 1;
					menuDirty = true;
				}
			}
		} else if (selectedIndex == 2) {
			// Two-row option screen: either row wraps to the other.
			if (key == keyUp || key == Canvas.KEY_NUM2) {
				soundSelection--;
				if (soundSelection < 0)
					soundSelection = 1;
			}
			if (key == keyDown || key == Canvas.KEY_NUM8) {
				soundSelection++;
				if (soundSelection > 1)
					soundSelection = 0;
			}
			if (key == fireKeyCode || key == softKeyLeft || key == Canvas.KEY_NUM5) {
				// Row 0 turns musicOn on and row 1 turns it off. Both then return to the menu
				// with the cursor on item 2.
				if (soundSelection == 0) {
					musicOn = true;
					menuReady = true;
					scanLinesShown = true;
					selectedIndex = 2;
					menuDirty = true;
				}
				if (soundSelection == 1) {
					musicOn = false;
					menuReady = true;
					scanLinesShown = true;
					selectedIndex = 2;
					menuDirty = true;
				}
			}
		} else if (selectedIndex == 4) {
			// Confirming closes the about screen and clears its text and scroll position.
			if (key == fireKeyCode || key == softKeyLeft || key == Canvas.KEY_NUM5) {
				menuReady = true;
				selectedIndex = 4;
				menuDirty = true;
				scanLinesShown = true;
				aboutLines = null;
				aboutScroll = 0;
			}
		} else if (selectedIndex == 3
				&& (key == fireKeyCode || key == softKeyLeft || key == Canvas.KEY_NUM5)) {
			menuReady = true;
			selectedIndex = 3;
			scanLinesShown = true;
			helpLines = null;
			helpScroll = 0;
			menuDirty = true;
		}
		// Both scroll counters change together on either text screen. They have no limits here, so
		// pressing up on the first line makes them negative.
		if (screenState == 8 || screenState == 9) {
			if (key == keyUp || key == Canvas.KEY_NUM2) {
				helpScroll--;
				aboutScroll--;
			}
			if (key == keyDown || key == Canvas.KEY_NUM8) {
				helpScroll++;
				aboutScroll++;
			}
		}
		repaint();
	}

	/**
	 * Releasing any key stops the cursor, because it zeroes both velocities, not just the one for
	 * the released direction. The other flags are cleared per key.
	 */
	public void keyReleased(int key) {
		if (cursorSprite != null) {
			cursorSprite.directionX = 0;
			cursorSprite.directionY = 0;
		}
		if (key == Canvas.KEY_NUM7)
			leftHold = false;
		if (key == Canvas.KEY_NUM9)
			rightHold = false;
		if (key == fireKeyCode || key == Canvas.KEY_NUM5)
			fireHeld = false;
		if (key == Canvas.KEY_NUM3)
			confirmed = false;
		// Releasing the left soft key turns pressEnabled back on, which allows the panel-opening
		// check in keyPressed to succeed again.
		if (key == softKeyLeft) {
			softKeyLeftHeld = false;
			pressEnabled = true;
		}
		if (key == softKeyRight)
			softKeyRightHeld = false;
	}

	/**
	 * Handlers are chained rather than exclusive. When both intro flags are set, one key runs
	 * onKeyIntroExit and then onKeyIntroSkip, so the skip handler turns pressKeyReady back on.
	 */
	public void keyPressed(int key) {
		if (logoShown)
			onKeyIntroExit(key);
		if (splashShown)
			onKeyIntroSkip(key);
		if (!menuHidden) {
			onKeyMenu(key);
		} else if (!stopping && gameStarted) {
			if (panelOpen)
				onKeyPanel(key);
			if (loveMessageFlag)
				advanceLoveDialog(key);
			// The pound and star keys switch musicOn between on and off.
			if (key == Canvas.KEY_POUND || key == Canvas.KEY_STAR)
				if (musicOn) {
					musicOn = false;
				} else {
					musicOn = true;
				}
			if (key == Canvas.KEY_NUM7)
				leftHold = true;
			if (key == Canvas.KEY_NUM9)
				rightHold = true;
			// Every mode handler whose flag is set runs for the same key, and only once both the
			// player and cursor sprites exist.
			if (playerSprite != null && cursorSprite != null) {
				if (sleepHovered)
					onKeySleep(key);
				if (cloHovered)
					onKeyClo(key);
				if (floHovered)
					onKeyFlo(key);
				if (bruHovered)
					onKeyBru(key);
				if (docHovered)
					onKeyDoc(key);
				if (cooHovered)
					onKeyCoo(key);
				if (musicHovered)
					onKeyMusic(key);
				if (tvHovered)
					onKeyTv(key);
				if (phoHovered)
					onKeyPho(key);
			}
			// Direction keys set the cursor velocity to -1 or 1. keyReleased sets it back to 0,
			// and clampToScreen is what applies it.
			if ((key == keyLeft || key == Canvas.KEY_NUM4) && cursorSprite != null)
				cursorSprite.directionX = -1;
			if ((key == keyRight || key == Canvas.KEY_NUM6) && cursorSprite != null)
				cursorSprite.directionX = 1;
			if ((key == keyUp || key == Canvas.KEY_NUM2) && cursorSprite != null)
				cursorSprite.directionY = -1;
			if ((key == keyDown || key == Canvas.KEY_NUM8) && cursorSprite != null)
				cursorSprite.directionY = 1;
			// The 20 ms sleep runs on the thread that delivers key events, so it holds up that
			// event. The check just before it is always true, because the flag was set on the line
			// above.
			if (key == fireKeyCode || key == Canvas.KEY_NUM5) {
				fireHeld = true;
				if (fireHeld)
					try {
						Thread.sleep(20L);
					} catch (Exception exception) {
					}
			}
			if (key == Canvas.KEY_NUM3) {
				confirmed = true;
				if (confirmed)
					try {
						Thread.sleep(20L);
					} catch (Exception exception) {
					}
			}
			// The left soft key opens the panel only while it is closed and no love
			// message is showing. Once panelOpen is true, later keys also go to onKeyPanel.
			if (!panelOpen && !loveMessageFlag && pressEnabled
					&& key == softKeyLeft) {
				softKeyLeftHeld = true;
				panelOpen = true;
				showBackground = true;
			}
			if (key == softKeyRight)
				softKeyRightHeld = true;
		}
		repaint();
	}

	/**
	 * Any key ends the splash. It releases both splash images, starts wipe B, shows the press-key
	 * prompt and resets the intro timer.
	 */
	public void onKeyIntroSkip(int key) {
		if (introImageA != null)
			introImageA = null;
		if (introImageB != null)
			introImageB = null;
		splashShown = false;
		wipeActiveB = true;
		pressKeyReady = true;
		introTimer = 0;
	}

	/**
	 * Any key ends the pre-logo phase. It releases that image and the fire sprite and image, hides
	 * the press-key prompt and starts wipe C.
	 */
	public void onKeyIntroExit(int keyCode) {
		if (preLogoImage != null)
			preLogoImage = null;
		logoShown = false;
		pressKeyReady = false;
		wipeActiveC = true;
		fireImage = null;
		fireSprite = null;
	}

	/*
	 * Loads and releases the images, sprites and four-int layout tables for each room and for the dog,
	 * dance and sudden animations. Each load method reads one boolean flag. While the flag is set it
	 * creates only the fields that are still null, so calling it every frame costs little and a failed
	 * load is retried on the next call. While the flag is clear it sets the same fields to null so the
	 * images can be garbage-collected. Room layers are grouped into Image arrays with a fixed order,
	 * built only once all their images exist. exhaustImage is one of the layers in three of
	 * those arrays, and dogX and dogY set where new sprites are placed.
	 */
    // Loads the living room resources while inLivingRoom, releases them otherwise.
    public void loadLivingRoom() {
        // Exceptions from Image.createImage, such as a missing resource, reach the catch below.
        // Fields assigned before the failure keep their images, and the null checks mean the next
        // call loads only the rest.
        try {
            if (inLivingRoom) {
                {
                    // Copies the table only while livingRoomTiles is null. Rows changed after
                    // loading therefore survive repeated calls until the release branch clears
                    // them.
                    if (livingRoomTiles == null) {
                        int[][] layoutData = {{56, 27, 3, 0}, {56, 59, 3, 0},
                                {56, 91, 3, 0}, {56, 123, 3, 0}, {55, 138, 3, 0},
                                {55, 185, 3, 0}, {31, 185, 3, 0}, {-1, 185, 3, 0},
                                {88, 27, 3, 0}, {88, 59, 3, 0}, {88, 91, 3, 0},
                                {88, 123, 3, 0}, {88, 155, 3, 0}, {87, 187, 3, 0},
                                {88, 187, 3, 0}, {120, 27, 3, 0}, {56, -4, 3, 0},
                                {88, -5, 3, 0}, {120, -5, 3, 0}, {152, -5, 3, 0},
                                {152, 27, 3, 0}, {120, 59, 3, 0}, {120, 91, 3, 0},
                                {120, 123, 3, 0}, {120, 155, 3, 0},
                                {120, 187, 3, 0}, {152, 59, 3, 0}, {152, 91, 3, 0},
                                {152, 123, 3, 0}, {152, 187, 3, 0}, {148, 59, 5, 0},
                                {152, 155, 3, 0}, {66, 128, 6, 0}, {56, 160, 3, 0}, {0, 25, 2, 0},
                                {1, 187, 0, 0}, {1, 178, 0, 0}, {57, 122, 7, 0},
                                {19, 24, 1, 0}, {140, 151, 4, 0}, {151, 210, 3, 0},
                                {119, 210, 3, 0}, {86, 210, 3, 0}, {54, 209, 3, 0},
                                {23, 207, 3, 0}, {-2, 207, 3, 0}};
                        livingRoomTiles = new int[46][4];
                        for (int i = 0; i < 46; i++) {
                            for (int j = 0; j < 4; j++) {
                                livingRoomTiles[i][j] = layoutData[i][j];
                            }
                        }
                    }
                    // The image and sprite are created together, and only when both are null.
                    // flowerFlipped is read only here, so changing it later does not change the
                    // frame of a sprite that already exists.
                    if (flowerImage == null && flowerSprite == null) {
                        flowerImage = Image.createImage("/flower.png");
                        flowerSprite = new Sprite(flowerImage, 2);
                        flowerSprite.setPosition(1, 143);
                        if (flowerFlipped) {
                            flowerSprite.setFrame(1);
                        } else {
                            flowerSprite.setFrame(0);
                        }

                    }
                    // Paired the same way as the flag sprite, with the same second constructor
                    // argument of 2, and placed at (95, 117).
                    if (medBoxImage == null && medBoxSprite == null) {
                        medBoxImage = Image.createImage("/medbox.png");
                        medBoxSprite = new Sprite(medBoxImage, 2);
                        medBoxSprite.setPosition(95, 117);
                    }
                    if (doorImage == null) {
                        doorImage = Image.createImage("/door.png");
                    }
                    if (phoneImage == null) {
                        phoneImage = Image.createImage("/phonepic.png");
                    }
                    if (backSaveImage == null) {
                        backSaveImage = Image.createImage("/backsave.png");
                    }
                    if (grassImage == null) {
                        grassImage = Image.createImage("/grass.png");
                    }
                    if (skyImage == null) {
                        skyImage = Image.createImage("/sky.png");
                    }
                    if (sky1Image == null) {
                        sky1Image = Image.createImage("/sky1.png");
                    }
                    if (picture1Image == null) {
                        picture1Image = Image.createImage("/picture1.png");
                    }
                    // Loaded only after hasPictureTwo is true. The release branch never clears it,
                    // so once loaded it stays in memory.
                    if (hasPictureTwo && picture2Image == null) {
                        picture2Image = Image.createImage("/picture2.png");
                    }
                    if (doorFace1Image == null) {
                        doorFace1Image = Image.createImage("/doorface1.png");
                    }
                    // Loaded only when hasDoorFaceTwo is set. Like picture2Image, the release
                    // branch never clears it.
                    if (hasDoorFaceTwo && doorFace2Image == null) {
                        doorFace2Image = Image.createImage("/doorface2.png");
                    }
                    // Built once, and only when all eight images exist, exhaustImage
                    // included. If any of them is still null the array stays null and a later call
                    // tries again. The order sets each index: grass at 0, door at 1, sky at 2,
                    // backsave at 3 and so on.
                    if (livingRoomImages == null) {
                        if (doorImage != null && phoneImage != null && grassImage != null && skyImage != null && backSaveImage != null && exhaustImage != null && doorFace1Image != null && picture1Image != null) {
                            livingRoomImages = new Image[]{grassImage, doorImage, skyImage, backSaveImage, phoneImage, exhaustImage, picture1Image, doorFace1Image};
                        }
                    }
                }
            } else {
                // Releasing drops these references so the images can be collected. picture1Image,
                // doorFace1Image, picture2Image and doorFace2Image are kept, so a later activation
                // reloads only the others.
                doorImage = null;
                phoneImage = null;
                backSaveImage = null;
                grassImage = null;
                skyImage = null;
                livingRoomImages = null;
                sky1Image = null;

                flowerImage = null;
                flowerSprite = null;

                medBoxImage = null;
                medBoxSprite = null;

                // Any changes made to the rows are lost here, and the next load starts again from
                // the literal values.
                livingRoomTiles = null;
            }
        } catch (Exception e) {
            // Failures are only printed. The method returns normally, and the caller gets no sign
            // that loading stopped partway.
            e.printStackTrace();

        }
    }

    // Loads the bedroom resources while visible, releases them otherwise.
    public void loadBedroom() {
        try {
            if (inBedroom) {

                // Filled only while null, so row edits made during the visit are kept until
                // release.
                if (bedroomTiles == null) {
                    int[][] initialHotspotRects = {{0, -1, 0, 0}, {0, 31, 0, 0}, {0, 62, 0, 0}, {0, 94, 0, 0}, {32, -1, 0, 0}, {32, 31, 0, 0}, {32, 63, 0, 0}, {32, 95, 0, 0}, {64, 0, 0, 0}, {64, 32, 0, 0}, {64, 64, 0, 0}, {64, 96, 0, 0}, {142, -1, 1, 0}, {142, 31, 1, 0}, {142, 63, 1, 0}, {96, -2, 0, 0}, {96, 28, 0, 0}, {96, 59, 0, 0}, {96, 90, 0, 0}, {96, 97, 0, 0}, {110, 0, 0, 0}, {110, 32, 0, 0}, {110, 64, 0, 0}, {110, 96, 0, 0}, {142, 127, 3, 0}, {142, 159, 3, 0}, {0, 126, 4, 0}, {0, 158, 4, 0}, {32, 126, 4, 0}, {32, 158, 4, 0}, {64, 126, 4, 0}, {64, 158, 4, 0}, {96, 126, 4, 0}, {110, 126, 4, 0}, {-1, 189, 4, 0}, {31, 189, 4, 0}, {63, 189, 4, 0}, {95, 189, 4, 0}, {111, 189, 4, 0}, {142, 188, 3, 0}, {95, 100, 6, 0}, {158, -1, 1, 0}, {157, 31, 1, 0}, {142, 95, 1, 0}, {157, 63, 1, 0}, {155, 95, 1, 0}, {164, 127, 3, 0}, {164, 159, 3, 0}, {165, 188, 3, 0}, {148, 72, 5, 0}, {110, 158, 4, 0}, {96, 158, 4, 0}, {108, 143, 2, 0}, {-5, 209, 4, 0}, {27, 209, 4, 0}, {59, 209, 4, 0}, {91, 209, 4, 0}, {110, 209, 4, 0}, {142, 207, 3, 0}, {151, 207, 3, 0}};
                    bedroomTiles = new int[60][4];
                    for (int i = 0; i < 60; i++) {
                        for (int j = 0; j < 4; j++) {
                            bedroomTiles[i][j] = initialHotspotRects[i][j];
                        }
                    }
                }
                // The window image and windowSprite load as a pair, and only when both are null.
                // The sprite is placed at (22, 37).
                if (windowImage == null && windowSprite == null) {
                    windowImage = Image.createImage("/window.png");
                    windowSprite = new Sprite(windowImage, 2);
                    windowSprite.setPosition(22, 37);
                }
                // The bed image and bedSprite load under the same both-null rule and are placed
                // at (-1, 155).
                if (bedImage == null && bedSprite == null) {
                    bedImage = Image.createImage("/bed.png");
                    bedSprite = new Sprite(bedImage, 2);
                    bedSprite.setPosition(-1, 155);
                }

                if (backBed1Image == null) {
                    backBed1Image = Image.createImage("/backbed1.png");
                }
                if (backBed11Image == null) {
                    backBed11Image = Image.createImage("/backbed11.png");
                }
                if (backBed2Image == null) {
                    backBed2Image = Image.createImage("/backbed2.png");
                }
                if (backBed21Image == null) {
                    backBed21Image = Image.createImage("/backbed21.png");
                }
                if (deskLampImage == null) {
                    deskLampImage = Image.createImage("/desklamp.png");
                }

                if (bedPic1Image == null) {
                    bedPic1Image = Image.createImage("/bedpic1.png");
                }
                if (bedPic2Image == null) {
                    bedPic2Image = Image.createImage("/bedpic2.png");
                }
                // Built once all seven images exist. Index 0 is backBed21Image, 2 is
                // deskLampImage, and the two bed pictures sit at 5 and 6.
                if (bedroomImages == null) {
                    if (backBed1Image != null && backBed11Image != null && backBed2Image != null && backBed21Image != null && deskLampImage != null && bedPic1Image != null && bedPic2Image != null) {
                        bedroomImages = new Image[]{backBed21Image, backBed2Image, deskLampImage, backBed1Image, backBed11Image, bedPic1Image, bedPic2Image};
                    }

                }

            } else {
                // Every bedroom field is cleared, including the hotspot table and the layer array.
                // Returning to the bedroom reloads everything from scratch.
                deskLampImage = null;
                backBed1Image = null;
                backBed11Image = null;
                backBed2Image = null;
                backBed21Image = null;
                bedPic1Image = null;
                bedPic2Image = null;

                windowImage = null;
                windowSprite = null;
                bedImage = null;
                bedSprite = null;
                bedroomTiles = null;
                bedroomImages = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Loads the parlor resources while enabled, releases them otherwise.
    public void loadParlor() {
        try {
            // Loads while inParlor is set and fills parlorTiles and parlorImages.
            if (inParlor) {
                // Copied only while null, so changes made during the visit persist until release.
                if (parlorTiles == null) {
                    int[][] initialData = {{20, 0, 0, 0}, {52, 0, 0, 0}, {84, 0, 0, 0}, {148, 0, 0, 0}, {20, 32, 0, 0}, {84, 32, 0, 0}, {148, 32, 0, 0}, {52, 64, 0, 0}, {84, 64, 0, 0}, {116, 64, 0, 0}, {148, 64, 0, 0}, {20, 96, 0, 0}, {52, 96, 0, 0}, {84, 96, 0, 0}, {116, 96, 0, 0}, {148, 96, 0, 0}, {20, 128, 0, 0}, {52, 128, 0, 0}, {84, 128, 0, 0}, {116, 128, 0, 0}, {148, 128, 0, 0}, {52, 160, 0, 0}, {52, 32, 0, 0}, {116, 32, 0, 0}, {20, 64, 0, 0}, {116, 0, 0, 0}, {-1, 118, 6, 0}, {20, 192, 0, 0}, {52, 192, 0, 0}, {84, 192, 0, 0}, {116, 191, 0, 0}, {148, 192, 0, 0}, {56, 29, 4, 0}, {110, 29, 4, 0}, {0, 162, 3, 0}, {-1, -10, 6, 0}, {20, 160, 0, 0}, {84, 160, 0, 0}, {116, 159, 0, 0}, {147, 160, 0, 0}, {25, 166, 1, 0}, {60, 182, 2, 0}, {112, 143, 5, 0}, {148, 135, 7, 0}};
                    parlorTiles = new int[44][4];
                    for (int i = 0; i < 44; i++) {
                        for (int j = 0; j < 4; j++) {
                            parlorTiles[i][j] = initialData[i][j];
                        }
                    }
                }
                // The window1 image and window1Sprite are created only when both are null, and the
                // sprite is placed at (-2, 35).
                if (window1Image == null && window1Sprite == null) {
                    window1Image = Image.createImage("/window1.png");
                    window1Sprite = new Sprite(window1Image, 2);
                    window1Sprite.setPosition(-2, 35);
                }
                if (tvImage == null) {
                    tvImage = Image.createImage("/tvm.png");
                }
                if (foodImage == null) {
                    foodImage = Image.createImage("/food.png");
                }
                if (wallImage == null) {
                    wallImage = Image.createImage("/wall.png");
                }
                if (sofaImage == null) {
                    sofaImage = Image.createImage("/sofa.png");
                }
                if (sound1Image == null) {
                    sound1Image = Image.createImage("/sound1.png");
                }
                if (sound2Image == null) {
                    sound2Image = Image.createImage("/sound2.png");
                }
                if (parlorBackImage == null) {
                    parlorBackImage = Image.createImage("/backparlor.png");
                }

                // Needs exhaustImage as well as the seven parlor images, and puts it at
                // index 3. parlorBackImage is at 0 and foodImage is last at 7.
                if (parlorImages == null) {
                    if (tvImage != null && foodImage != null && wallImage != null && sofaImage != null && sound1Image != null && sound2Image != null && parlorBackImage != null && exhaustImage != null) {
                        parlorImages = new Image[]{parlorBackImage, tvImage, sofaImage, exhaustImage, sound1Image, sound2Image, wallImage, foodImage};
                    }

                }
            } else {
                // Release clears all parlor fields, including parlorTiles and parlorImages, so the
                // next load rebuilds them.
                tvImage = null;
                foodImage = null;
                wallImage = null;
                sofaImage = null;
                sound1Image = null;
                sound2Image = null;
                parlorBackImage = null;

                window1Image = null;
                window1Sprite = null;

                parlorTiles = null;
                parlorImages = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Loads the bathroom resources while visible, releases them otherwise.
    public void loadLaundry() {
        try {
            if (inLaundry) {
                // Copied only while null, so edits to rows last until the laundry is released.
                if (laundryTiles == null) {
                    int[][] initialData = {{-1, 0, 1, 0}, {-1, 32, 1, 0}, {-1, 64, 1, 0}, {-1, 96, 1, 0}, {-1, 128, 1, 0}, {-1, 160, 1, 0}, {-1, 192, 1, 0}, {31, 0, 1, 0}, {31, 32, 1, 0}, {31, 64, 1, 0}, {31, 96, 1, 0}, {31, 128, 1, 0}, {31, 160, 1, 0}, {31, 192, 1, 0}, {63, 0, 1, 0}, {63, 32, 1, 0}, {63, 63, 1, 0}, {63, 95, 1, 0}, {63, 126, 1, 0}, {63, 158, 1, 0}, {63, 190, 1, 0}, {95, 0, 1, 0}, {95, 32, 1, 0}, {95, 64, 1, 0}, {95, 96, 1, 0}, {95, 128, 1, 0}, {95, 160, 1, 0}, {95, 191, 1, 0}, {127, -1, 1, 0}, {127, 31, 1, 0}, {127, 63, 1, 0}, {159, 0, 1, 0}, {159, 32, 1, 0}, {159, 64, 1, 0}, {127, 181, 1, 0}, {159, 181, 1, 0}, {12, 50, 0, 0}, {159, 96, 1, 0}, {160, 127, 1, 0}, {160, 149, 1, 0}, {127, 95, 1, 0}, {80, 43, 2, 0}, {90, 96, 3, 0}, {154, 209, 1, 0}, {127, 209, 1, 0}, {102, 209, 1, 0}, {72, 209, 1, 0}, {41, 208, 1, 0}, {15, 209, 1, 0}, {0, 209, 1, 0}};
                    laundryTiles = new int[50][4];
                    for (int i = 0; i < 50; i++) {
                        for (int j = 0; j < 4; j++) {
                            laundryTiles[i][j] = initialData[i][j];
                        }
                    }
                }
                // The clothes-rack image and sprite are created together when both are null, and
                // the sprite is placed at (91, 137).
                if (clothesRackImage == null && clothesRackSprite == null) {
                    clothesRackImage = Image.createImage("/clorack.png");
                    clothesRackSprite = new Sprite(clothesRackImage, 2);
                    clothesRackSprite.setPosition(91, 137);
                }
                // Uses 4 as the second Sprite argument, where the rack uses 2 and the cabinet uses
                // 3. Each image is paired with its own count.
                if (washingMachineImage == null && washingMachineSprite == null) {
                    washingMachineImage = Image.createImage("/washm.png");
                    washingMachineSprite = new Sprite(washingMachineImage, 4);
                    washingMachineSprite.setPosition(91, 150);
                }
                // The cabinet sprite is placed at x = -10, partly left of zero.
                if (cabinetImage == null && cabinetSprite == null) {
                    cabinetImage = Image.createImage("/cabinet.png");
                    cabinetSprite = new Sprite(cabinetImage, 3);
                    cabinetSprite.setPosition(-10, 122);
                }


                if (washingImage == null) {
                    washingImage = Image.createImage("/washing.png");
                }
                if (backWashImage == null) {
                    backWashImage = Image.createImage("/backwash.png");
                }
                if (backWallImage == null) {
                    backWallImage = Image.createImage("/backwall.png");
                }
                // Has four layers with exhaustImage first, so it stays null until that
                // shared image is set.
                if (laundryImages == null) {
                    if (washingImage != null && backWashImage != null && backWallImage != null && exhaustImage != null) {
                        laundryImages = new Image[]{exhaustImage, backWashImage, backWallImage, washingImage};
                    }

                }
            } else {
                // Every laundry field is cleared, which forces a full reload on the next visit.
                washingImage = null;
                backWashImage = null;
                backWallImage = null;
                clothesRackImage = null;
                clothesRackSprite = null;
                washingMachineImage = null;
                washingMachineSprite = null;
                cabinetImage = null;
                cabinetSprite = null;
                laundryTiles = null;
                laundryImages = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Creates the dog sprite with its 25 frame rectangles and places it.
    public void loadDog() {
        try {
            if (dogShown) {
                // Creates the dog only when both its image and its sprite are null.
                if (playerSprite == null && dogImage == null) {
                    dogImage = Image.createImage("/dog.png");
                    playerSprite = new Sprite(dogImage, 25);
                    // Each row has four ints. Each row's first value equals the previous row's
                    // first value plus its third (0+36=36, 36+52=88, 88+52=140), and this holds up
                    // to the last row at 1024.
                    final int[][] initRect = {{0, 14, 36, 51}, {36, 12, 52, 53}, {88, 11, 52, 54}, {140, 7, 59, 58}, {199, 10, 41, 55}, {240, 10, 38, 55}, {278, 12, 45, 53}, {323, 14, 44, 51}, {367, 11, 51, 54}, {418, 12, 51, 53}, {469, 0, 44, 65}, {513, 0, 37, 65}, {550, 9, 41, 56}, {591, 9, 41, 56}, {632, 12, 36, 53}, {668, 12, 35, 54}, {703, 12, 37, 54}, {740, 12, 47, 53}, {787, 12, 19, 19}, {806, 12, 38, 38}, {844, 12, 31, 38}, {875, 18, 47, 47}, {922, 18, 47, 46}, {969, 13, 55, 36}, {1024, 16, 50, 33}};
                    for (int i = 0; i < 25; i++) {
                        for (int j = 0; j < 4; j++) {
                            // Writes into the sprite's own frameRects, so that array must already
                            // hold 25 rows of at least four ints. Otherwise the copy throws and
                            // the catch leaves playerSprite half set up. The constructor is given 25
                            // here.
                            playerSprite.frameRects[i][j] = initRect[i][j];
                        }
                    }
                    // Made visible and reset to frame 0 each time the sprite is created, not on
                    // every call.
                    playerSprite.visible = true;
                    playerSprite.frame = 0;
                    // With both banner values 0 the dog goes to (80, 148). If inBathroom is set
                    // and both are non-zero, only x is taken, e.g. dogX=30, dogY=100 gives
                    // (30, 148). Every other case uses both values, e.g. dogX=50, dogY=0
                    // gives (50, 0).
                    if (dogX == 0 && dogY == 0) {
                        playerSprite.setPosition(80, 148);
                    } else if (inBathroom && dogX != 0 && dogY != 0) {
                        playerSprite.setPosition(dogX, 148);
                    } else {
                        playerSprite.setPosition(dogX, dogY);
                    }
                }
            } else {
                // Dropping both fields lets the next call with dogShown set rebuild the dog and
                // place it again from the banner values.
                dogImage = null;
                playerSprite = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Creates the dance sprite while actionLockA is set and drops it otherwise. Its eight frame
     * rows follow the same first-plus-third rule as the dog's, e.g. 132+43=175 and 175+60=235.
     */
    public void loadDance() {
        try {
            if (actionLockA) {
                // Both the sprite and its image must be null, so an existing dance sprite keeps
                // its frame and position across calls.
                if (danceSprite == null && danceImage == null) {
                    danceImage = Image.createImage("/dance.png");
                    danceSprite = new Sprite(danceImage, 8);
                    int[][] initRect = {{0, 0, 44, 53}, {44, 0, 44, 53}, {88, 0, 44, 53}, {132, 0, 43, 53}, {175, 0, 60, 53}, {235, 0, 60, 53}, {295, 0, 60, 53}, {355, 0, 60, 53}};
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 4; j++) {
                            danceSprite.frameRects[i][j] = initRect[i][j];
                        }
                    }
                    danceSprite.visible = true;
                    danceSprite.frame = 0;
                    // Always placed at (119, 148) and ignores dogX and dogY.
                    danceSprite.setPosition(119, 148);
                }
            } else {
                // Releasing both references means the next load starts again at frame 0.
                danceImage = null;
                danceSprite = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Creates the sudden sprite while suddenShown is set and drops it otherwise. It loads fourteen
     * frame rows the same way as the dog.
     */
    public void loadSudden() {
        try {
            if (suddenShown) {
                if (suddenSprite == null && suddenImage == null) {
                    suddenImage = Image.createImage("/sudden.png");
                    suddenSprite = new Sprite(suddenImage, 14);
                    int[][] initRect = {{0, 63, 43, 54}, {43, 65, 40, 52}, {83, 65, 40, 52}, {123, 63, 43, 54}, {166, 61, 41, 56}, {207, 64, 52, 53}, {259, 67, 39, 50}, {298, 75, 35, 36}, {333, 63, 54, 54}, {387, 63, 59, 54}, {446, 63, 59, 54}, {505, 2, 65, 115}, {570, 4, 61, 113}, {630, 66, 43, 51}};
                    for (int i = 0; i < 14; i++) {
                        for (int j = 0; j < 4; j++) {
                            suddenSprite.frameRects[i][j] = initRect[i][j];
                        }
                    }

                    suddenSprite.visible = true;
                    // Starts on frame 9, where the dog and dance sprites start on 0.
                    suddenSprite.frame = 9;
                    // Uses dogX and dogY directly, with none of the dog's special cases.
                    // With both at 0 the sprite is placed at (0, 0).
                    suddenSprite.setPosition(dogX, dogY);
                }
            } else {
                // Clearing both fields means the next load starts again at frame 9 and the current
                // banner position.
                suddenImage = null;
                suddenSprite = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

	/*
	 * Runs the per-tick state of a pointer-driven action game on a Canvas. updatePointer moves a
	 * pointer sprite and opens or closes an action bar above the player sprite. While the bar is open,
	 * the bar scrolls through nine buttons, three visible at a time. The check* methods hit-test those
	 * buttons and set one flag each. The onKey* handlers turn a confirm key press into a room mode
	 * plus one action lock. advanceAnimations then walks the player through a chain of locks, each
	 * ending at a fixed x position on row 148. Every lock being true blocks the bar from opening, so a
	 * chain has to finish before the player can pick another action.
	 */
	/**
	 * Called once per tick. It creates or drops the pointer, decides whether the bar is open
	 * (barShown), scrolls it, and then checks the bed, toilet and plug hotspots in that order.
	 * Every hotspot check reassigns pointerOnTarget, so its final value comes from the last check
	 * that runs.
	 */
	public void updatePointer() {
	    try {
	        if (panelOpen == false) {
	            // The pointer is built lazily and only once. If createImage throws, both fields
	            // stay null, the catch below logs the error, and the next tick tries again.
	            if (cursorSprite == null && pointerImage == null) {
	                pointerImage = Image.createImage("/mouse.png");
					cursorSprite = new Sprite(pointerImage, 3);
	                cursorSprite.visible = true;
	                cursorSprite.setFrame(0);
	                cursorSprite.setPosition(screenWidth / 2, screenHeight / 2);
	            }
	        } else {
	            // Dismissing drops the pointer. Every later block then skips because cursorSprite is
	            // null.
	            pointerImage = null;
	            cursorSprite = null;
	        }

	        // Reset frame if not hovering anything
	        if (!pointerOnTarget && cursorSprite != null) {
				// The hover frame from the last tick is cleared first, so frame 1 shows only when
				// a check below sets it again.
				cursorSprite.setFrame(0);
			}

	        // ---------- Core hold/freeze logic ----------
	            if (playerSprite != null && cursorSprite != null &&
	                ((playerSprite != null && cursorSprite.collidesWith(playerSprite)) ||
	                 (barShown && grabImage != null && cursorSprite.collidesWith(grabImage, playerSprite.getX() + offsetX, playerSprite.getY() - 38)))
	                 &&
	                !actionLockN &&
	                !actionLockF &&
	                !actionLockR &&
	                !actionLockK &&
	                !actionLockI &&
	                !actionLockE &&
					!dressingFlag &&
	                !actionLockB &&
	                !actionLockC &&
	                !actionLockD &&
					!actionLockG &&
					!actionLockH &&
					!actionLockJ &&
					!actionLockL &&
					!actionLockM &&
					!actionLockO &&
					!actionLockP &&
					!actionLockQ &&
					!actionLockS &&
					!actionLockT &&
					!actionLockU &&
					!actionLockV &&
					!actionLockW &&
					!actionLockX &&
	                !crouching &&
	                !flinching &&
	                !actionLockA
	            ){
	                // Hovering the player, or the bar area while it is already open, with every
	                // lock clear opens the bar. Once open, the grabImage area keeps it open while
	                // the pointer moves up onto the buttons.
	                cursorSprite.setFrame(1);
	                pointerOnTarget = true;
	                barShown = true;
	            }else {
					// The pointer is off the player. The bar closes at once unless a left/right
					// hold started the grace period.
					pointerOnTarget = false;
					if (
						(leftHold || rightHold)
							&& !actionLockN
							&& !actionLockF
							&& !actionLockR
							&& !actionLockK
							&& !actionLockI
							&& !actionLockE
							&& !dressingFlag
							&& !actionLockB
							&& !actionLockC
							&& !actionLockD
							&& !actionLockG
							&& !actionLockH
							&& !actionLockJ
							&& !actionLockL
							&& !actionLockM
							&& !actionLockO
							&& !actionLockP
							&& !actionLockQ
							&& !actionLockS
							&& !actionLockT
							&& !actionLockU
							&& !actionLockV
							&& !actionLockW
							&& !actionLockX
							&& !crouching
							&& !flinching
							&& !actionLockA
					) {
						waiting = true;
					}

					// keep the bar open for a short while after a scroll
					if (waiting) {
						// Example: after one scroll, the bar survives 21 further ticks off the
						// player, then closes, and slot resets below.
						holdFrames += 1;
						if (holdFrames > 20) {
							barShown = false;
							holdFrames = 0;
							waiting = false;
						}
					} else {
						barShown = false;
					}
				}
	            // Keyboard scrolling. Each left or right hold moves slot by one and keeps the bar
	            // open.
	            if (playerSprite != null && cursorSprite != null && !panelOpen) {
	                if (leftHold
				            && !actionLockN
	                    && !actionLockF
	                    && !actionLockR
	                    && !actionLockK
	                    && !actionLockI
	                    && !actionLockE
	                    && !dressingFlag
	                    && !actionLockB
	                    && !actionLockC
	                    && !actionLockD
	                    && !actionLockG
	                    && !actionLockH
	                    && !actionLockJ
	                    && !actionLockL
	                    && !actionLockM
	                    && !actionLockO
	                    && !actionLockP
	                    && !actionLockQ
	                    && !actionLockS
	                    && !actionLockT
	                    && !actionLockU
	                    && !actionLockV
	                    && !actionLockW
	                    && !actionLockX
	                    && !crouching
	                    && !flinching
	                    && !actionLockA
					) {
	                    barShown = true;
	                    // -----------------------------
	                    // MOVE LEFT
	                    // -----------------------------
	                    slot--;
	                    // Clamps at 0. At slot 0, slotOffset is set to 48 directly rather than
	                    // added to, so repeated left holds at the edge leave it at 48.
	                    if (slot < 0) {
							slot = 0;
						}
	                    if (slot > 0) {
							slotOffset += 16;
						} else {
							slotOffset = 48;
						}

	                    // Snaps the pointer onto the left arrow (x = anchorX + offsetX + 15, y =
	                    // anchorY - 28) so the arrow shows the hover.
	                    if (cursorSprite != null && borrowImageA != null && borrowImageB != null) {
	                        cursorSprite.setPosition(
	                                (playerSprite.getX() + 5) + offsetX + 10,
	                                (playerSprite.getY() - 28)
	                        );
	                    }
	                }

	                if (rightHold
				            && !actionLockN
	                    && !actionLockF
	                    && !actionLockR
	                    && !actionLockK
	                    && !actionLockI
	                    && !actionLockE
	                    && !dressingFlag
	                    && !actionLockB
	                    && !actionLockC
	                    && !actionLockD
	                    && !actionLockG
	                    && !actionLockH
	                    && !actionLockJ
	                    && !actionLockL
	                    && !actionLockM
	                    && !actionLockO
	                    && !actionLockP
	                    && !actionLockQ
	                    && !actionLockS
	                    && !actionLockT
	                    && !actionLockU
	                    && !actionLockV
	                    && !actionLockW
	                    && !actionLockX
	                    && !crouching
	                    && !flinching
	                    && !actionLockA
					) {
	                    barShown = true;
	                    // -----------------------------
	                    // MOVE RIGHT
	                    // -----------------------------
	                    slot++;
	                    // Clamps at 6, mirroring the left case. slot 6 gives slotOffset -48, and
	                    // slot 5 gives -32.
	                    if (slot > 6) {
							slot = 6;
						}
	                    if (slot < 6) {
							slotOffset -= 16;
						} else {
							slotOffset = -48;
						}

	                    if (cursorSprite != null && borrowImageA != null && borrowImageB != null) {
	                        // Places the pointer on the right arrow at anchorX + offsetX + 51, 28
	                        // pixels above the player.
	                        cursorSprite.setPosition(
	                                (playerSprite.getX() + 65) + offsetX - 5 - 9,
	                                (playerSprite.getY() - 28)
	                        );
	                    }
	                }
	            }

	            // Bed hotspot. It only reacts while bedBugs is pending.
	            if (cursorSprite != null && bedSprite != null && cursorSprite.collidesWith(bedSprite)) {
	                if (bedBugs == true) {
	                    cursorSprite.setFrame(1);
					    bedBugHint = true;
					    pointerOnTarget = true;
	                    // A confirm uses up bedBugs, so the bed triggers once until something
	                    // sets the flag again.
	                    if (confirmed && !suddenShown) {
	                        bedBugs = false;
	                        cursorSprite.setFrame(2);
						    bedBugHint = false;
	                    }
	                }
	            } else {
				    bedBugHint = false;
	                pointerOnTarget = false;
	            }
	        // Toilet hotspot is the fixed screen rectangle x 119..152, y 73..184, and it is live
	        // only in the bathroom.
	        if (inBathroom && cursorSprite != null && cursorSprite.getX() >= 119 && cursorSprite.getX() < 153 && cursorSprite.getY() >= 73 && cursorSprite.getY() < 185){
	            if (toiletDirty == true) {
	                cursorSprite.setFrame(1);
					toiletHint = true;
					pointerOnTarget = true;
	                if (confirmed && !suddenShown) {
	                    toiletDirty = false;
	                    cursorSprite.setFrame(2);
						toiletHint = false;
	                }
	            }
	        } else {
	                pointerOnTarget = false;
				    toiletHint = false;
	            }

	        // Plug hotspot is the fixed rectangle x 0..33, y 162..173, live only in the parlor. A
	        // confirm uses up powerCut, which onKeyTv reads to choose its chain.
	        if (inParlor && cursorSprite != null && cursorSprite.getX() >= 0 && cursorSprite.getX() < 34 && cursorSprite.getY() >= 162 && cursorSprite.getY() < 174){
	            if (powerCut == true) {
	                cursorSprite.setFrame(1);
					plugHint = true;
					pointerOnTarget = true;
	                if (confirmed && !suddenShown) {
	                    powerCut = false;
	                    cursorSprite.setFrame(2);
						plugHint = false;
	                }
	            }
	        } else {
				plugHint = false;
	            pointerOnTarget = false;
	            }

	    // Scroll using the arrow images
	    if (barShown && playerSprite != null && cursorSprite != null && !panelOpen && borrowImageA != null && borrowImageB != null) {

	        // Left arrow interaction
	        if (cursorSprite.getX() < (playerSprite.getX() + 5) + offsetX + 5
	                && cursorSprite.collidesWith(borrowImageA, playerSprite.getX() + 5 + offsetX, playerSprite.getY() - 28)) {
	            // The pointer must be left of the arrow's x + 5 as well as touch the arrow image.
	            // This keeps a pointer overlapping both arrows from scrolling both ways.
	            if (barShown) {
	                cursorSprite.setFrame(1);
	            }

				pointerOnTarget = true;

	            // Arrow scrolling uses the same clamping and slotOffset update as the keyboard
	            // path, so slotOffset == (3 - slot) * 16 still holds.
	            if (fireHeld) {
	                cursorSprite.setFrame(2);
	                slot--;
					if (slot < 0) {
						slot = 0;
					}

					if (slot > 0) {
						slotOffset += 16;
					} else {
						slotOffset = 48;
					}
	            }
	        } else {
	            pointerOnTarget = false;
	        }

	        // Right arrow interaction
	        if (cursorSprite.getX() > (playerSprite.getX() + 65) + offsetX - 5
	                && cursorSprite.collidesWith(borrowImageB, playerSprite.getX() + 65 + offsetX, playerSprite.getY() - 28)) {
	            // The right arrow counts only when the pointer is past its x - 5.
	            if (barShown) {
	                cursorSprite.setFrame(1);
	            }

				pointerOnTarget = true;

	            if (fireHeld) {
	                cursorSprite.setFrame(2);
	                slot++;
					if (slot > 6) {
						slot = 6;
					}

					if (slot < 6) {
						slotOffset -= 16;
					} else {
						slotOffset = -48;
					}
	            }
	        } else {
	            pointerOnTarget = false;
	        }
	    }
	// Reset slot when the bar is not shown
	        if (!barShown) {
	            // Closing the bar recentres the window, so it opens again showing buttons 3, 4 and
	            // 5.
	            slotOffset = 0;
	            slot = 3;
	        }

	    } catch (Exception e) {
	        // Any exception, including a failed image load, is logged and the tick ends. Any state
	        // set before the failure stays as it was.
	        e.printStackTrace();
    }
}

	/**
	 * Called once per tick. Each active lock passes its target to moveSprite, and arrival is
	 * detected only when the player's x and y equal the target exactly. Arrival clears that lock
	 * and sets the next one, giving chains such as S, T, G, R or P, O, Q.
	 */
	public void advanceAnimations() {

    if (inBathroom == true) {
        if (actionLockB) {
			// The target is the horizontal centre of the bathtub image, so bathtubImage must be
			// loaded before action B runs.
			moveSprite(playerSprite, bathtubImage.getWidth() / 2, 148);
        }

        if (actionLockB && playerSprite.getX() == (bathtubImage.getWidth() / 2) && playerSprite.getY() == 148) {
            // arrived
            actionLockB = false;
            flinchHeld = true;
			dogShown = false;
            flinching = true;
        }

        // The C walk to x=115 runs only while crouching is set. onKeyClo sets both together.
        if (crouching) {
            if (actionLockC) {
			    moveSprite(playerSprite, 115, 148);
            }

            if (actionLockC && playerSprite.getX() == 115 && playerSprite.getY() == 148) {
                // arrived
                actionLockC = false;
            }
        }

        // -------------------- action U --------------------
        if (actionLockU) {
			moveSprite(playerSprite, 25, 148);

            // Arriving at x=25 hands over to lock V and restarts kickCounter for whatever V
            // drives.
            if (playerSprite.getX() == 25 && playerSprite.getY() == 148) {
                // arrived
                actionLockU = false;
                actionLockV = true;
                kickCounter = 0;
            }
        }
    }

    if (inLivingRoom == true) {
        // -------------------- action D --------------------
        if (actionLockD) {
			moveSprite(playerSprite, 16, 148);

            if (playerSprite.getX() == 16 && playerSprite.getY() == 148) {
                actionLockE = true;
                actionLockD = false;
                bounceCounter = 0;

                // bonusFlag is set only if flowerSprite shows frame 1 at the moment of arrival.
                if (flowerSprite != null && flowerSprite.getFrame() == 1) {
                    bonusFlag = true;
                }
            }
        }

        // -------------------- action H --------------------
        if (actionLockH) {
			moveSprite(playerSprite, 106, 148);

			if (playerSprite.getX() == 106 && playerSprite.getY() == 148) {
                // arrived
                actionLockH = false;
                actionLockI = true;
            }
        }

        // -------------------- action J --------------------
        if (actionLockJ) {
				moveSprite(playerSprite, 118, 148);

				if (playerSprite.getX() == 118 && playerSprite.getY() == 148) {
                    // arrived
                    actionLockJ = false;
                    actionLockK = true;
                }
        }
    }

    if (inKitchen == true) {

        // -------------------- action S (go to x=110) --------------------
        if (actionLockS) {
			moveSprite(playerSprite, 110, 148);

			if (playerSprite.getX() == 110 && playerSprite.getY() == 148) {
				// With no foodStock the player is reset to frame 0 and noFoodNotice is raised.
				// Otherwise frame 17 is shown with the icebox on frame 2 for 21 ticks before lock
				// T starts.
				if (foodStock == 0) {
					playerSprite.setFrame(0);
					actionLockS = false;
					noFoodNotice = true;
					health -= 20;
				} else {
					playerSprite.setFrame(17);
					if (iceboxSprite != null) {
						iceboxSprite.setFrame(2);
					}

					kickFrames += 1;
					if (kickFrames > 20) {
						if (iceboxSprite != null) {
							iceboxSprite.setFrame(0);
						}
						actionLockT = true;
						actionLockS = false;
						kickFrames = 0;
					}
				}
			}
		}

        // -------------------- action T (go to x=85) --------------------
        if (actionLockT) {
			    moveSprite(playerSprite, 85, 148);

				if (playerSprite.getX() == 85 && playerSprite.getY() == 148) {
					playerSprite.setFrame(17);
					if (ovenSprite != null) {
						ovenSprite.setFrame(1);
					}

					// The punch pose holds for 21 ticks with ovenSprite on frame 1, then ovenSprite
					// goes back to frame 0 and the walk back to x=10 (lock G) starts.
					stepsLeft += 1;
					if (stepsLeft > 20) {
						if (ovenSprite != null) {
							ovenSprite.setFrame(0);
						}
						actionLockG = true;
						stepsLeft = 0;
						actionLockT = false;
					}
				}
			}

        // -------------------- action G (return to far-left) --------------------
        if (actionLockG) {
			moveSprite(playerSprite, 10, 148);

			if (playerSprite.getX() == 10 && playerSprite.getY() == 148) {
                // arrived
                actionLockG = false;
                actionLockR = true;
            }
        }

    }

    if (inParlor == true) {

        // -------------------- action L --------------------
        if (actionLockL) {
                moveSprite(playerSprite, 119, 148);

                if (playerSprite.getX() == 119 && playerSprite.getY() == 148) {
                    // arrived
                    actionLockL = false;
					dogShown = false;
                    // The player sprite is cleared on arrival. After this, updatePointer and the
                    // check* methods, which all require a non-null playerSprite, stop reacting until
                    // playerSprite is set again.
                    playerSprite = null;
                    hidden = true;
                    actionLockA = true;
                }
            }

        // -------------------- action P --------------------
        if (actionLockP) {
                moveSprite(playerSprite, 131, 148);

                if (playerSprite.getX() == 131 && playerSprite.getY() == 148) {
					playerSprite.setFrame(0);

					// Shows frame 0 at x=131 for 21 ticks before lock O sends the player to x=65.
					spinFrames += 1;
					if (spinFrames > 20) {
						// arrived
						actionLockO = true;
						spinFrames = 0;
						actionLockP = false;
					}
				}
		}

        // -------------------- action O --------------------
        if (actionLockO) {
			moveSprite(playerSprite, 65, 148);

			if (playerSprite.getX() == 65 && playerSprite.getY() == 148) {
                // arrived
                actionLockO = false;
                actionLockQ = true;
            }
        }

		// -------------------- action X --------------------
		if (actionLockX) {
			    moveSprite(playerSprite, 18, 148);

			    if (playerSprite.getX() == 18 && playerSprite.getY() == 148) {
					actionLockX = false;
					spinDone = true;
				}
			}
    }

    if (inBedroom == true && actionLockM) {

		moveSprite(playerSprite, 73, 148);

        if (playerSprite.getX() == 73 && playerSprite.getY() == 148) {
            playerSprite.setFrame(17);

			stunFrames += 1;
			// After 21 ticks in frame 17 at x=73, a pending bedBugs takes the restart branch,
			// costing 15 energy and setting energyChange to -15. Otherwise locks N and W start.
			if (stunFrames > 20) {
                stunFrames = 0;
                actionLockM = false;

                if (bedBugs == true) {
					restartFlag = true;
                    energy -= 15;
                    energyChange = -15;
					healthChange = 0;
					staminaChange = 0;
					statChangeShown = true;
                } else {
                    actionLockN = true;
                    actionLockW = true;
                }
            }
        }
    }
	}

	/**
	 * The nine check* methods share one hit test, with button i at x = anchorX + offsetX + 14
	 * + 16*i - 48 + slotOffset, where this method is i=0. The pointer must be 1..15 pixels
	 * right of the button's x and within 9 pixels of anchorY - 30.
	 */
	public void checkSleepButton() {

		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 - 48 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 - 48 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {
				// A button counts only if it lies in the visible window, 0..59 pixels from the bar
				// start. Using slotOffset = (3 - slot) * 16, its position there is 14 + 16*(i -
				// slot): 14, 30 or 46 for i = slot, slot+1 or slot+2, and -2 or 62 outside them.
				// So exactly three buttons respond at a time.
				if ((playerSprite.getX() + 14 - 48 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 - 48 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {

		        // Unlike the other check* methods, sleepHovered is set even while the bar is
		        // closed.
		        sleepHovered = true;
		        pointerOnTarget = true;

		        if (barShown) {
		            cursorSprite.setFrame(1);
		            sleepHovered = true;
		        }
			} else {
				sleepHovered = false;
				pointerOnTarget = false;
			}
		    }

		    else {
		        sleepHovered = false;
		        pointerOnTarget = false;
		    }
	}

	/**
	 * Confirm with no healthAboveFloor or staminaAboveFloor check. It switches to the bedroom and
	 * starts the M chain.
	 */
	public void onKeySleep(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
        if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
			inKitchen = false;
            inBathroom = false;
			inLivingRoom = false;
            // repaintNeeded is raised only when entering the bedroom from another room, so
            // repeated confirms inside it do not raise it again.
            if (!inBedroom) {
				repaintNeeded = true;
            }
            inBedroom = true;
            inParlor = false;
			inLaundry = false;
			// barShown is only made true by updatePointer when the pointer exists, so cursorSprite
			// is expected to be non-null here.
			cursorSprite.setFrame(2);
            barShown = false;
			actionLockM = true;
            fireCounter = 0;
            dodgeCounter = 0;
			clockRunning = true;
        }
	}

	/**
	 * Button i=1 of the bar. If it is visible but the bar is closed, pointerOnTarget is set and
	 * cloHovered keeps its previous value.
	 */
	public void checkCloButton() {

	       if (playerSprite != null && cursorSprite != null &&
	           (cursorSprite.getX() - ((playerSprite.getX() + 14 - 32 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 - 32 + slotOffset) + offsetX) < 16) &&
	           Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

			if ((playerSprite.getX() + 14 - 32 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 - 32 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
	           pointerOnTarget = true;
	           if (barShown) {
					cursorSprite.setFrame(1);
					cloHovered = true;
	           }
			} else {
				cloHovered = false;
				pointerOnTarget = false;
			}
		   }

	       else {
	           cloHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Starts the inBathroom C chain with crouching set, which advanceAnimations needs before it
	 * moves the player to x=115.
	 */
	public void onKeyClo(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
        if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
			cursorSprite.setFrame(2);
			repaintNeeded = true;

            if (healthAboveFloor && staminaAboveFloor) {
                inBathroom = true;
				inKitchen = false;
                inLivingRoom = false;
                inBedroom = false;
                inParlor = false;
				inLaundry = false;
				barShown = false;
				actionLockC = true;
                crouching = true;
                phaseTimer = 0;
				clockRunning = true;
            } else {
                // action not allowed now
				blockedInput = true;
			}
        }
	}

	/**
	 * Button i=2. floHovered is raised only while the bar is open.
	 */
	public void checkFloButton() {

		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 - 16 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 - 16 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

			if ((playerSprite.getX() + 14 - 16 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 - 16 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
		        if (barShown) {
					floHovered = true;
		            cursorSprite.setFrame(1);
		        }
		        pointerOnTarget = true;
			} else {
				floHovered = false;
				pointerOnTarget = false;
			}
		    }
	       else {
				floHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Switches to the living room and starts the D chain, which walks the player to x=16.
	 */
	public void onKeyFlo(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
			cursorSprite.setFrame(2);
            if (healthAboveFloor && staminaAboveFloor) {
                barShown = false;
				inBathroom = false;
				inKitchen = false;
				repaintNeeded = true;
                inLivingRoom = true;
                inBedroom = false;
                inParlor = false;
				inLaundry = false;
                actionLockD = true;
				clockRunning = true;
            } else {
                // action not allowed now
				blockedInput = true;
			}
        }
	}

	/**
	 * Button i=3, which is the leftmost visible button at the default slot 3.
	 */
	public void checkCooButton() {
	       if (playerSprite != null && cursorSprite != null &&
	           (cursorSprite.getX() - ((playerSprite.getX() + 14 - 0 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 - 0 + slotOffset) + offsetX) < 16) &&
	           Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {
			   if ((playerSprite.getX() + 14 - 0 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 - 0 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
	           if (barShown) {
					cursorSprite.setFrame(1);
					cooHovered = true;
	           }
	           pointerOnTarget = true;
			} else {
				cooHovered = false;
				pointerOnTarget = false;
			}
	       }
		   else {
				cooHovered = false;
				pointerOnTarget = false;
			}
	}

	/**
	 * Switches to the kitchen and starts the S chain, whose outcome depends on foodStock when it
	 * arrives.
	 */
	public void onKeyCoo(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
			cursorSprite.setFrame(2);
            if (healthAboveFloor && staminaAboveFloor) {
                barShown = false;
				inBathroom = false;
				repaintNeeded = true;
                inKitchen = true;
                inLivingRoom = false;
                inBedroom = false;
                inParlor = false;
				inLaundry = false;
				actionLockS = true;
				marchTicks = 0;
				clockRunning = true;
            } else {
                // action not allowed now
				blockedInput = true;
			}
        }
	}

	/**
	 * Button i=4. It also re-rolls choice every time it is called, whether or not the pointer is
	 * on the button.
	 */
	public void checkBruButton() {
		random = new Random();
		// nextInt can be negative. The unsigned shift clears the sign bit, so the % 2 below gives
		// 0 or 1, never -1. For example, -3 becomes a large positive odd number and gives 1.
		int randomValue = random.nextInt() >>> 0x00000001;

		choice = randomValue % 2;
		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 + 16 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 + 16 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

			if ((playerSprite.getX() + 14 + 16 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 + 16 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
		        if (barShown) {
					cursorSprite.setFrame(1);
					bruHovered = true;
				}
		        pointerOnTarget = true;
			} else {
				bruHovered = false;
				pointerOnTarget = false;
		    }
		}
	       else {
	           bruHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Starts one of two inBathroom chains picked by choice: 0 sends the player to the bathtub
	 * centre (B), 1 sends the player to x=25 (U).
	 */
	public void onKeyBru(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
			cursorSprite.setFrame(2);
			repaintNeeded = true;
            if (healthAboveFloor && staminaAboveFloor) {
                inBathroom = true;
                inKitchen = false;
                inLivingRoom = false;
                inBedroom = false;
                inParlor = false;
				inLaundry = false;
                barShown = false;
				clockRunning = true;
                if (choice == 0) {
					actionLockB = true;
					timerA = 0;
				}
				if (choice == 1) {
					actionLockU = true;
				}
        }
        else {
            // action not allowed now
			blockedInput = true;
		}
        }
	}

	/**
	 * Button i=5, visible from slot 3 to slot 5.
	 */
	public void checkDocButton() {

		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 + 32 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 + 32 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

			if ((playerSprite.getX() + 14 + 32 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 + 32 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
		        if (barShown) {
					cursorSprite.setFrame(1);
					docHovered = true;
				}
		        pointerOnTarget = true;
			} else {
				docHovered = false;
				pointerOnTarget = false;
		    }
		}
	       else {
	           docHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Checks only staminaAboveFloor, not healthAboveFloor. Each accepted confirm adds one to
	 * jumpCount and starts the H chain to x=106.
	 */
	public void onKeyDoc(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
				cursorSprite.setFrame(2);
            if (staminaAboveFloor) {
                inBathroom = false;
				inKitchen = false;
				repaintNeeded = true;
                jumpCount += 1;
                inLivingRoom = true;
                inBedroom = false;
                inParlor = false;
				inLaundry = false;
				barShown = false;
				actionLockH = true;
				clockRunning = true;
                pulseTicks = 0;
            } else {
                // action not allowed now
				blockedInput = true;
			}
        }
	}

	/**
	 * Button i=6, visible from slot 4 to slot 6.
	 */
	public void checkTvButton() {

		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 + 48 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 + 48 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

				if ((playerSprite.getX() + 14 + 48 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 + 48 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
		        if (barShown) {
					cursorSprite.setFrame(1);
					tvHovered = true;
				}
		        pointerOnTarget = true;
			} else {
				tvHovered = false;
				pointerOnTarget = false;
			}
		    }
	       else {
	           tvHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Switches to the parlor. While the power cut is pending (powerCut true) the X walk to
	 * x=18 runs, otherwise the P chain runs. Only the P branch shows pointer frame 2.
	 */
	public void onKeyTv(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
				if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
            if (healthAboveFloor && staminaAboveFloor) {
                inBathroom = false;
				inKitchen = false;
                inLivingRoom = false;
                inBedroom = false;
				repaintNeeded = true;
                inLaundry = false;
				inParlor = true;
				barShown = false;
				clockRunning = true;
                if (powerCut == true) {
					actionLockX = true;
					dropTicks = 0;
				} else {
				actionLockP = true;
				cursorSprite.setFrame(2);
				throwCounter = 0;
				}

            } else {
                // action not allowed now
				blockedInput = true;
			}
        }
	}

	/**
	 * Button i=7, visible at slot 5 or 6.
	 */
	public void checkMusicButton() {

		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 + 64 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 + 64 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

			if ((playerSprite.getX() + 14 + 64 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 + 64 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
				if (barShown) {
					cursorSprite.setFrame(1);
					musicHovered = true;
				}
				pointerOnTarget = true;
			} else {
				musicHovered = false;
				pointerOnTarget = false;
			}
		    }

	       else {
	           musicHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Switches to the parlor and starts the L chain, which ends by clearing the player sprite at
	 * x=119.
	 */
	public void onKeyMusic(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
			cursorSprite.setFrame(2);
            if (healthAboveFloor && staminaAboveFloor) {
                inBathroom = false;
				inKitchen = false;
				inLivingRoom = false;
                inBedroom = false;
				repaintNeeded = true;
                inParlor = true;
                inLaundry = false;
				barShown = false;
				actionLockL = true;
				hopTicks = 0;
				clockRunning = true;
            } else {
                // action not allowed now
				blockedInput = true;
			}
        }
	}

	/**
	 * Button i=8, the last one. It is visible only at slot 6, where its window position is 46.
	 */
	public void checkPhoButton() {

		    if (playerSprite != null && cursorSprite != null &&
		        (cursorSprite.getX() - ((playerSprite.getX() + 14 + 80 + slotOffset) + offsetX) > 0) && (cursorSprite.getX() - ((playerSprite.getX() + 14 + 80 + slotOffset) + offsetX) < 16) &&
		        Math.abs(cursorSprite.getY() - (playerSprite.getY() - 30)) < 10) {

			if ((playerSprite.getX() + 14 + 80 + slotOffset) + offsetX >= playerSprite.getX() + offsetX && (playerSprite.getX() + 14 + 80 + slotOffset) + offsetX <= playerSprite.getX() + offsetX + 59) {
				if (barShown) {
					cursorSprite.setFrame(1);
					phoHovered = true;
				}
				pointerOnTarget = true;
		    } else {
				phoHovered = false;
				pointerOnTarget = false;
		    }
		    }

	       else {
	           phoHovered = false;
	           pointerOnTarget = false;
	       }
	}

	/**
	 * Switches to the living room and starts the J chain to x=118, which then hands over to lock K.
	 */
	public void onKeyPho(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == Canvas.KEY_NUM5) && barShown) {
				cursorSprite.setFrame(2);
            if (healthAboveFloor && staminaAboveFloor) {
                inBathroom = false;
				inKitchen = false;
				repaintNeeded = true;
                inLivingRoom = true;
                inBedroom = false;
                inParlor = false;
                inLaundry = false;
				barShown = false;
				actionLockJ = true;
				clockRunning = true;
                blinkTicks = 0;
        }
        else {
            // action not allowed now
			blockedInput = true;
		}
		}
	}

	/**
	 * Advances the flinching, crouching and actionLockV sequences, which run only while
	 * inBathroom is true.
	 */
	public void updateSequenceA() {
				
				if (this.inBathroom) {
					
					if (this.flinching) {
						
						this.timerA += 1;
						if (this.timerA < 60) {
							
							// Inside the 60-tick window the only positive multiple of 30 is 30, so
							// a hold set by a confirm is released once, halfway through.
							if (this.timerA % 30 == 0 && this.timerA != 0) {
								
								this.flinchHeld = false;
								this.dogShown = true;
							}

							// Frame alternates 23 and 24 at the horizontal centre of bathtubImage,
							// y 131: animTicks 7 gives 23 + 7 % 2 = 24.
							if (!this.flinchHeld && this.playerSprite != null) {
								
								this.playerSprite.setPosition(this.bathtubImage.getWidth() / 2, 131);
								++this.playerSprite.animTicks;
								this.playerSprite.frame = 23 + this.playerSprite.animTicks % 2;
							}
							
							// Touch target is showerImage at (0, 83); a confirm while overlapping
							// freezes the animation and hides the dog.
							if (this.showerImage != null && this.cursorSprite != null && this.cursorSprite.collidesWith(this.showerImage, 0, 83)) {
								
								this.cursorSprite.setFrame(1);
								
								this.pointerOnTarget = true;
								if (this.fireHeld) {
									
									this.cursorSprite.setFrame(2);
									this.flinchHeld = true;
									this.dogShown = false;
								}
							} else {
								
								this.pointerOnTarget = false;
							}
						}
						
						if (this.timerA >= 60) {

							// Unheld finish only returns playerSprite to y 148 and frame 0; no stats
							// change on this path.
							if (!this.flinchHeld && this.playerSprite != null) {

								this.playerSprite.setPosition(this.bathtubImage.getWidth() / 2, 148);
								this.playerSprite.setFrame(0);
								this.timerA = 0;
								this.flinching = false;
								this.flinchHeld = false;
								this.actionLockU = false;
							} else if (this.flinchHeld) {
								
								this.flinching = false;
								this.actionLockU = false;
								this.flinchHeld = false;
								this.dogShown = true;
								this.timerA = 0;
								
								if (this.playerSprite != null) {

									this.playerSprite.setPosition(this.dogX, 148);
								}
								
								// Bands 360 to 480 and 1260 to 1380 inclusive give the larger
								// reward, and the next test is their complement within 0 to 1439.
								// From the starting time 420: energy +10, health +15, then the
								// clock becomes 450.
								if ((clockMinutes >= 360 && clockMinutes <= 480) || (clockMinutes >= 1260 && clockMinutes <= 1380)) {
									
									energy += 10;
									health += 15;
									energyChange = 10;
									healthChange = 15;
								}
								if ((clockMinutes >= 0 && clockMinutes < 360) || (clockMinutes > 480 && clockMinutes < 1260) || (clockMinutes > 1380 && clockMinutes < 1440)) {
									
									energy--;
									health += 5;
									energyChange = -1;
									healthChange = 5;

								}

								// These costs apply whatever the band; settled and statChangeShown
								// mark the settlement for display.
								staminaChange = -10;
								stamina -= 10;
								clockMinutes += 30;
								settled = true;
								statChangeShown = true;
							}
						}
					} 
					else 
					{

						this.timerA = 0;
					}
					
					if (this.crouching) {
						
						// Crouch only advances while dogX is exactly 115; at any other x
						// phaseTimer is left as is and the sequence waits.
						if (this.dogX == 115) {

							this.phaseTimer += 1;
							
							// isFlashing is set on the first tick of the playerSprite branch, so
							// once that branch starts a later toiletDirty cannot switch to the
							// suddenSprite branch mid-sequence.
							if (this.toiletDirty && !this.isFlashing) {
								
								this.dogShown = false;
								this.playerSprite = null;
								
								// hidden is raised only on the first tick.
								if (this.phaseTimer <= 1) {
									
									hidden = true;
								}
								
								this.suddenShown = true;

								if (this.suddenSprite != null) {
									
									// Placed at y 88 every tick; from tick 50 the steps below move
									// it lower in the same call.
									this.suddenSprite.setPosition(115, 88);
								}
								
								// suddenSprite timeline: ticks 1 to 49 alternate frames 11 and 12,
								// ticks 50 to 59 show frame 13 at y 139, tick 60 lands frame 2 at
								// y 148 and ends the round.
								if (this.phaseTimer < 50) {
									if (this.suddenSprite != null) {
										++this.suddenSprite.animTicks;
										this.suddenSprite.frame = 11 + this.suddenSprite.animTicks % 2;
										this.energyChange = -10;
										this.healthChange = 0;
										this.staminaChange = 0;
										this.statChangeShown = true;
									}
								} else if (this.phaseTimer >= 50 && this.phaseTimer < 60) {
									if (this.suddenSprite != null) {
										this.suddenSprite.setFrame(13);
										this.suddenSprite.setPosition(115, 139);
									}
								} else if (this.phaseTimer >= 60) {
									if (this.suddenSprite != null) {
										this.suddenSprite.setFrame(2);
										this.suddenSprite.setPosition(115, 148);
									}
									// Ending here stops inBathroom and opens the bathroom flow;
									// dressingFlag hands suddenSprite to the walk step in
									// updateStateTransitions.
									this.inBathroom = false;
									this.inLaundry = true;

									this.repaintNeeded = true;
									this.dressingFlag = true;
									this.phaseTimer = 0;
									this.energy -= 10;
									this.crouching = false;
									this.actionLockC = false;
								}
							} 
							else 
							{

								// Ticks 1 to 80 alternate frames 6 and 7 at (115, 139); tick 81
								// settles. While playerSprite is null neither step runs and
								// phaseTimer keeps counting.
								if (this.phaseTimer <= 80 && this.playerSprite != null) {
									
									this.playerSprite.setPosition(115, 139);
									this.isFlashing = true;

									if (this.playerSprite != null) {
										
										++this.playerSprite.animTicks;
										this.playerSprite.frame = 6 + this.playerSprite.animTicks % 2;
									}
								}
								
								if (this.phaseTimer > 80 && this.playerSprite != null) {
									
									this.crouching = false;
									this.isFlashing = false;
									this.actionLockC = false;
									
									this.playerSprite.setFrame(0);
									this.playerSprite.setPosition(115, 148);
									
									// Both bands give energy +5; the narrower band gives health
									// +10 instead of +5.
									if ((this.clockMinutes >= 360 && this.clockMinutes <= 480) || (this.clockMinutes >= 1260 && this.clockMinutes <= 1380)) 
									{
										energy += 5;
										health += 10;
										energyChange = 5;
										healthChange = 10;
									}
									
									if ((this.clockMinutes >= 0 && this.clockMinutes < 360) || (this.clockMinutes > 480 && this.clockMinutes < 1260) || (this.clockMinutes > 1380 && this.clockMinutes < 1440)) {
										
										energy += 5;
										health += 5;
										energyChange = 5;
										healthChange = 5;
									}
									staminaChange = -10;
									stamina -= 10;
									clockMinutes += 20;
									settled = true;
									statChangeShown = true;
								}
							}
						}
					} 
					else 
					{
						this.phaseTimer = 0;
					}
					
					// Kick: ticks 1 to 79 alternate frames 4 and 5 at y 144, tick 80 settles with
					// the same rewards and costs as the flinching settlement.
					if (this.actionLockV) {
						
						this.kickCounter += 1;
						if (this.kickCounter < 80) {
							
							if (this.playerSprite != null) {
								
								this.playerSprite.setPosition(this.dogX, 144);
								
								++this.playerSprite.animTicks;
								this.playerSprite.frame = 4 + this.playerSprite.animTicks % 2;
							}
						} 
						else 
						{
							
							if (this.playerSprite != null) {
								
								this.playerSprite.setFrame(0);
								this.playerSprite.setPosition(this.dogX, 148);
							}
							this.actionLockV = false;
							this.actionLockU = false;
							this.kickCounter = 0;
							if ((this.clockMinutes >= 360 && this.clockMinutes <= 480) || (this.clockMinutes >= 1260 && this.clockMinutes <= 1380)) {
								
								energy += 10;
								health += 15;
								energyChange = 10;
								healthChange = 15;
							}
							
							if ((this.clockMinutes >= 0 && this.clockMinutes < 360) || (this.clockMinutes > 480 && this.clockMinutes < 1260) || (this.clockMinutes > 1380 && this.clockMinutes < 1440)) 
							{
								energy--;
								health += 5;
								energyChange = -1;
								healthChange = 5;
							}
							staminaChange = -10;
							stamina -= 10;
							clockMinutes += 30;
							settled = true;
							statChangeShown = true;
						}
					}
				} 
				else 
				{
					// Leaving the running state cancels flinching and crouching; their counters
					// are zeroed on the next call in which inBathroom is true.
					this.flinching = false;
					this.crouching = false;
				}
	}

	/**
	 * Runs the icebox counter and the actionLockR march while inKitchen; leaving inKitchen zeroes
	 * elapsedFrames and drops the march without settling.
	 */
	public void updateSequenceB() {

				if (this.inKitchen) {
					
					this.elapsedFrames++;
					
					// Hit test against iceboxSprite: foodStock 0 during overlap sets noFoodNotice,
					// and each call with fireHeld true adds one to foodStock and arms canRelease.
					if (this.foodStock <= 5 && this.cursorSprite != null && this.iceboxSprite != null && this.cursorSprite.collidesWith(this.iceboxSprite)) {
						
						this.cursorSprite.setFrame(1);
						this.pointerOnTarget = true;

						if (this.foodStock == 0) 
						{
							this.noFoodNotice = true;
						}

						if (this.fireHeld) 
						{
							this.canRelease = true;
							this.foodStock++;
							this.cursorSprite.setFrame(2);
						}
					} 
					else 
					{
						this.pointerOnTarget = false;
					}


					if (this.cursorSprite != null && this.iceboxSprite != null) {
						
						// Clamp comes before the frame mapping, so a sixth confirm still shows the
						// frame for 5.
						if (this.foodStock > 5) 
						{
							this.foodStock = 5;
						}

						// foodStock 1 to 4 show frames 1 to 4, foodStock 5 shows frame 0, foodStock
						// 0 sets nothing; canRelease makes each mapping apply once per confirm.
						// Example: foodStock 2 plus a confirm gives 3, so frame 3.
						if (this.foodStock == 1 && this.canRelease) {

							this.iceboxSprite.setFrame(1);

							this.canRelease = false;
						}

						if (this.foodStock == 2 && this.canRelease) {
							this.iceboxSprite.setFrame(2);

							this.canRelease = false;
						}

						if (this.foodStock == 3 && this.canRelease) {
							this.iceboxSprite.setFrame(3);

							this.canRelease = false;
						}

						if (this.foodStock == 4 && this.canRelease) {
							this.iceboxSprite.setFrame(4);

							this.canRelease = false;
						}

						if (this.foodStock == 5 && this.canRelease) {
							this.iceboxSprite.setFrame(0);

							this.canRelease = false;
						}

						// After 21 ticks on a non-zero frame the icebox returns to frame 0.
						if (this.iceboxSprite.getFrame() != 0) {
							this.hitCount++;

							if (this.hitCount > 20) {
								this.iceboxSprite.setFrame(0);
								this.hitCount = 0;
							}
						}
					}
					
					// March: ticks 1 to 49 alternate frames 19 and 20 at (10, 145); tick 50
					// returns to (10, 148), clears the related locks and settles.
					if (this.actionLockR && this.playerSprite != null) {
						
						++this.marchTicks;
						if (this.marchTicks < 50) {

							if (this.playerSprite != null) {

								this.playerSprite.setPosition(10, 145);
							}


							if (this.playerSprite != null) {

								++this.playerSprite.animTicks;
								this.playerSprite.frame = 19 + this.playerSprite.animTicks % 2;
							}
						} 
						else 
						{

							if (this.playerSprite != null) {

								this.playerSprite.setFrame(0);
							}


							if (this.playerSprite != null) {

								this.playerSprite.setPosition(10, 148);
							}

							this.marchTicks = 0;
							this.actionLockT = false;
							this.actionLockS = false;
							this.actionLockG = false;
							this.actionLockR = false;

							// blinkCounter counts finished marches; the first three give +20 or +5
							// health, later ones +1.
							this.blinkCounter++;
							this.blinkEnabled = true;
							
							// 360 to 480, 720 to 780 and 1080 to 1140 are the high-reward bands
							// here; the next test is their complement within 0 to 1439.
							if ((this.clockMinutes >= 360 && this.clockMinutes <= 480) || (this.clockMinutes >= 720 && this.clockMinutes <= 780) || (this.clockMinutes >= 1080 && this.clockMinutes <= 1140)) {
								
								if (this.blinkCounter > 3) {
									health++;
									healthChange = 1;
								} 
								else 
								{
									health += 20;
									healthChange = 20;
								}
							}
							
							if ((this.clockMinutes >= 0 && this.clockMinutes < 360) || (this.clockMinutes > 480 && this.clockMinutes < 720) || (this.clockMinutes > 780 && this.clockMinutes < 1080) || (this.clockMinutes > 1140 && this.clockMinutes < 1440)) {
								if (this.blinkCounter > 3) {
									health++;
									healthChange = 1;
								} else {
									health += 5;
									healthChange = 5;
								}
							}
							// Costs apply whatever the band: stamina 15 and 30 minutes of clock.
							this.staminaChange = -15;
							this.energyChange = 0;
							this.stamina -= 15;
							this.clockMinutes += 30;
							this.settled = true;
							this.statChangeShown = true;

						}
					}
				} 
				else 
				{
					
					this.elapsedFrames = 0;
					this.actionLockR = false;
					this.marchTicks = 0;
				}
	}

	/**
	 * While inLivingRoom it runs the 500-tick picture trigger, the actionLockE, actionLockI and
	 * actionLockK sequences, the second picture's target, the door zone and the 1200-tick flag
	 * timer; when inactive it cancels those sequences and zeroes their counters.
	 */
	public void updateMainGame() {
		
		if (this.inLivingRoom) {
				
				++this.frameCounter;
				
				// hasPictureTwo rises at frameCounter 500, 1000 and so on; confirming on the second
				// picture clears it.
				if (this.frameCounter % 500 == 0 && this.frameCounter != 0) {
					this.hasPictureTwo = true;
				}
				
				if (this.actionLockE) 
				{
					
					// bounceCounter goes 1 to 81; on the call that reaches 81 the completion block
					// below runs in the same call, so the sequence lasts 81 calls.
					if (this.bounceCounter <= 80) 
					{
						++this.bounceCounter;
						this.actionLockF = true;
					}
					
					if (this.actionLockF) 
					{
						
						// Fall: playerSprite is dropped and suddenSprite stands in; at fallFrames
						// 15 it costs 30 energy and releases suddenSprite.
						if (this.bonusFlag) 
						{
							++this.fallFrames;
							
							this.dogShown = false;
							this.playerSprite = null;
							
							if (this.fallFrames <= 1) 
							{
								this.hidden = true;
							}
							
							this.suddenShown = true;
							
							if (this.suddenSprite != null) 
							{
								this.suddenSprite.setFrame(6);
							}
							
							if (this.fallFrames < 10 && this.fallFrames < 15 && this.suddenSprite != null) 
							{
								this.suddenSprite.setFrame(7);
							}
							
							if (this.fallFrames >= 15) 
							{
								this.bonusFlag = false;
								this.suddenShown = false;
								this.suddenSprite = null;
								this.hidden = true;
								this.dogShown = true;
								this.energy -= 30;
								this.fallFrames = 0;
								this.energyChange = -30;
								this.healthChange = 0;
								this.staminaChange = 0;
								this.statChangeShown = true;
							}
						}
						
						// Three-frame cycle 14, 15, 16: animTicks 5 gives 14 + 5 % 3 = 16; skipped
						// while playerSprite is null.
						if (this.bounceCounter <= 80 && this.playerSprite != null) 
						{
							++this.playerSprite.animTicks;
							this.playerSprite.frame = 14 + this.playerSprite.animTicks % 3;
						}
					}
					
					if (this.bounceCounter > 80) 
					{
						this.bounceCounter = 0;
						
						// From here the 1200-tick flag period counts from this frameCount instead
						// of from zero.
						this.checkpointTime = this.frameCount;
						this.actionLockE = false;
						this.actionLockF = false;
						this.actionLockD = false;

						if (this.playerSprite != null) {
							this.playerSprite.setFrame(0);
						}
						
						if (this.flowerSprite != null) 
						{
							this.flowerSprite.setFrame(0);
						}
						
						// The first two completions give full rewards; from the third on each
						// gives only +1 energy and +1 health.
						++this.rowCount;
						
						if ((this.clockMinutes >= 360 && this.clockMinutes <= 480) || (this.clockMinutes >= 960 && this.clockMinutes <= 1080)) 
						{
							if (this.rowCount <= 2) 
							{
								this.energy += 10;
								this.health += 5;
								this.stamina -= 10;
								this.clockMinutes += 20;
								this.healthChange = 5;
								this.energyChange = 10;
								this.staminaChange = -10;

							} 
							else 
							{
								++this.energy;
								++this.health;
								this.stamina -= 10;
								this.clockMinutes += 20;
								this.healthChange = 1;
								this.energyChange = 1;
								this.staminaChange = -10;
							}
						}
						
						// In this band after two completions stamina drops by only 1 instead of
						// 10.
						else if ((this.clockMinutes >= 0 && this.clockMinutes < 360) || (this.clockMinutes > 480 && this.clockMinutes < 960) || (this.clockMinutes > 1080 && this.clockMinutes < 1440)) 
						{
							if (this.rowCount <= 2) 
							{
								this.energy += 5;
								this.health += 5;
								this.stamina -= 10;
								this.clockMinutes += 20;
								this.healthChange = 5;
								this.energyChange = 5;
								this.staminaChange = -10;
							} 
							else 
							{
								++this.energy;
								this.health++;
								this.stamina--;
								this.clockMinutes += 20;
								this.healthChange = 1;
								this.energyChange = 1;
								this.staminaChange = -10;
							}
						}
						this.settled = true;
						this.statChangeShown = true;
					}
				}
				
				// Jump of 24 ticks: ticks 1 to 22 hold frame 10 at (82, 136) except tick 21, which
				// shows frame 11; medBoxSprite is on frame 1 through tick 20; from tick 23 the
				// sprite is back at y 148; tick 24 settles.
				if (this.actionLockI) 
				{
					
					++this.pulseTicks;
					if (this.medBoxSprite != null) 
					{
						this.medBoxSprite.setFrame(1);
					}
					
					if (this.playerSprite != null) 
					{
						this.playerSprite.setFrame(10);
						this.playerSprite.setPosition(82, 136);
					}

					if (this.pulseTicks > 20) 
					{
						
						if (this.medBoxSprite != null) 
						{
							this.medBoxSprite.setFrame(0);
						}
						
						if (this.pulseTicks == 21 && this.playerSprite != null) 
						{
							this.playerSprite.setPosition(82, 136);
							this.playerSprite.setFrame(11);
						}
						
						if (this.pulseTicks > 22) 
						{
							
							if (this.playerSprite != null) 
							{
								this.playerSprite.setFrame(0);
								this.playerSprite.setPosition(82, 148);
							}
						}
					}
					
					if (this.pulseTicks > 23) 
					{
						this.actionLockI = false;
						this.pulseTicks = 0;
						this.actionLockH = false;
						
						// The first three jumps give +15 health, later ones +5.
						++this.jumpCount;
						
						if (this.jumpCount > 3) 
						{
							this.health += 5;
							this.healthChange = 5;
						} 
						else 
						{
							this.health += 15;
							this.healthChange = 15;
						}
						
						this.staminaChange = -5;
						this.energyChange = 0;
						this.stamina -= 5;
						this.clockMinutes += 10;
						this.settled = true;
						this.statChangeShown = true;
					}
				}

				// Blink: ticks 1 to 79 alternate frames 12 and 13 at y 143, tick 80 settles; gated
				// on playerSprite, so a null playerSprite pauses it.
				if (this.actionLockK && this.playerSprite != null) 
				{
					
					++this.blinkTicks;
					if (this.blinkTicks < 80) 
					{
						
						if (this.playerSprite != null) 
						{
							this.playerSprite.setPosition(this.dogX, 143);
							++this.playerSprite.animTicks;
							this.playerSprite.frame = 12 + this.playerSprite.animTicks % 2;
						}
					} 
					else 
					{
						
						this.actionLockK = false;
						this.actionLockJ = false;
						this.blinkTicks = 0;
						this.playerSprite.setPosition(this.dogX, 148);
						this.playerSprite.setFrame(0);
						
						// Bands 480 to 720 and 780 to 1080 give +10 energy, their complement +1;
						// health is unchanged here.
						if ((this.clockMinutes >= 480 && this.clockMinutes <= 720) || (this.clockMinutes >= 780 && this.clockMinutes <= 1080)) 
						{
							this.energy += 10;
							this.energyChange = 10;
						}

						if (this.clockMinutes >= 0 && this.clockMinutes < 480 || this.clockMinutes > 720 && this.clockMinutes < 780 || this.clockMinutes > 1080 && this.clockMinutes < 1440) 
						{
							this.energy++;
							this.energyChange = 1;
						}
						this.healthChange = 0;
						this.staminaChange = -20;
						this.stamina -= 20;
						this.clockMinutes += 20;
						this.settled = true;
						this.statChangeShown = true;
					}
				}
				
				// The second picture at (66, 128) is the touch target that clears hasPictureTwo.
				if (this.cursorSprite != null && this.picture2Image != null) {
					
					if (this.cursorSprite.collidesWith(this.picture2Image, 66, 128)) {
						
						this.cursorSprite.setFrame(1);
						
						this.pointerOnTarget = true;
						if (this.fireHeld) {
							
							this.cursorSprite.setFrame(2);
							this.hasPictureTwo = false;
						}
					} else {
						
						this.pointerOnTarget = false;
					}
				}
				if (this.playerSprite != null) {
					
					// x 18 to 56 inclusive is the door zone; while playerSprite is null the last
					// value stays.
					if (this.playerSprite.getX() >= 18 && this.playerSprite.getX() <= 56) {
						
						this.hasDoorFaceTwo = true;
					} else {
						
						this.hasDoorFaceTwo = false;
					}
				}
				
				// Before any checkpoint the flag turns to frame 1 at each multiple of 1200
				// frameCount; the test holds for a single tick, but the frame stays 1 until
				// something resets it.
				if (this.frameCount % 1200 == 0 && this.frameCount != 0 && this.checkpointTime == 0 && this.flowerSprite != null) {

					this.flowerSprite.setFrame(1);
				}
				
				if (this.checkpointTime != 0) {
					
					// After a checkpoint the period counts from checkpointTime, and when
					// frameCount equals it the flag goes back to frame 0.
					this.elapsedSinceCheckpoint = this.frameCount - this.checkpointTime;
					if (this.elapsedSinceCheckpoint % 1200 == 0 && this.elapsedSinceCheckpoint != 0 && this.flowerSprite != null) {
						
						this.flowerSprite.setFrame(1);
					}
					if (this.elapsedSinceCheckpoint == 0 && this.flowerSprite != null) {
						
						this.flowerSprite.setFrame(0);
					}
				}

				// flowerFlipped mirrors flag frames 1 and 0; any other frame leaves it unchanged.
				if (this.flowerSprite != null) {
					
					if (this.flowerSprite.getFrame() == 1) {
						
						this.flowerFlipped = true;
					}
					if (this.flowerSprite.getFrame() == 0) {
						
						this.flowerFlipped = false;
					}
				}
			} 
			else 
			{
				this.frameCounter = 0;
				this.actionLockK = false;
				this.blinkTicks = 0;
				this.actionLockI = false;
				this.pulseTicks = 0;
				this.bounceCounter = 0;
				this.actionLockE = false;
				this.actionLockF = false;
			}
	}

	/**
	 * Bathroom logic: a clothes rack usable only while neither grounded nor locked is set, a
	 * 100-tick effect animation that ends by setting grounded, and a bubble that flashes for 50
	 * ticks on confirm.
	 */
	public void updateSpecialTimer() {
				
				if (this.inLaundry) {
					
					// Rack frame 0 is the only state in which its effect target accepts touches;
					// frame 1 marks it as used.
					if (!this.grounded && !this.locked) 
					{
						
						if (this.clothesRackSprite != null) 
						{
							this.clothesRackSprite.setFrame(0);
						}
					} 
					else if (this.clothesRackSprite != null) 
					{
						this.clothesRackSprite.setFrame(1);
					}


					if (this.clothesRackSprite != null && this.clothesRackSprite.getFrame() == 0) {
						
						if (this.washingMachineSprite != null) {
							
							this.washingMachineSprite.setFrame(0);
						}
						
						if (this.washingMachineSprite != null && this.washingMachineSprite.getFrame() == 0 && this.cursorSprite != null) {
							
							if (this.cursorSprite.collidesWith(this.washingMachineSprite)) {
								
								this.cursorSprite.setFrame(1);
								this.pointerOnTarget = true;
								if (this.fireHeld) {
									
									this.cursorSprite.setFrame(2);
									this.locked = true;
									this.clothesRackSprite.setFrame(1);
								}
							} else {
								
								this.pointerOnTarget = false;
							}
						}
					}
					
					// waitTicks runs 1 to 100; ticks 1 to 99 alternate effect frames 2 and 3, and
					// tick 100 ends the jump and sets grounded, which keeps the rack on frame 1
					// from then on.
					if (this.locked && this.washingMachineSprite != null) {
						
						++this.waitTicks;
						if (this.waitTicks < 100 && this.washingMachineSprite != null) {
							
							++this.washingMachineSprite.animTicks;
							this.washingMachineSprite.frame = 2 + this.washingMachineSprite.animTicks % 2;
						}
					}
					if (this.washingMachineSprite != null && this.waitTicks >= 100) {
						
						this.locked = false;
						this.waitTicks = 0;
						
						this.washingMachineSprite.setFrame(0);
						this.grounded = true;
					}
					
					// This hit test runs after the rack test, so its pointerOnTarget value wins for
					// the call.
					if (this.cabinetSprite != null) {
						
						if (this.cursorSprite != null && this.cursorSprite.collidesWith(this.cabinetSprite)) {
							
							this.cursorSprite.setFrame(1);
							this.pointerOnTarget = true;
							if (this.fireHeld) {
								
								this.cursorSprite.setFrame(2);
								this.fadingOut = true;
							}
						} else {
							
							this.pointerOnTarget = false;
						}
						
						if (this.fadingOut) {
							
							++this.holdTicks;
							// For 50 ticks the bubble shows frame 1 if grounded, otherwise frame
							// 2; tick 51 clears fadingOut and the frame.
							if (this.holdTicks <= 50) {
								
								if (this.grounded) {
									
									this.cabinetSprite.setFrame(1);
								} else {
									
									this.cabinetSprite.setFrame(2);
								}
							} else {
								
								this.fadingOut = false;
								
								this.cabinetSprite.setFrame(0);
							}
						} else {
							
							this.holdTicks = 0;
						}
					}
				}
	}

	/**
	 * Runs the actionLockQ throw, only while inParlor is set, and the dancing sequence, each
	 * settling stats on its final tick.
	 */
	public void updateDashAnim() {
				
				if (this.inParlor && this.playerSprite != null && this.actionLockQ && this.playerSprite != null) {
					
					// Throw: ticks 1 to 79 alternate frames 21 and 22, tick 80 settles; it costs
					// 25 stamina and moves the clock 120 minutes, the largest step here.
					++this.throwCounter;
					if (this.throwCounter < 80) {
						
						if (this.playerSprite != null) {
							
							++this.playerSprite.animTicks;
							this.playerSprite.frame = 21 + this.playerSprite.animTicks % 2;
						}
					} else {
						
						if (this.playerSprite != null) {
							
							this.playerSprite.setFrame(0);
						}
						this.throwCounter = 0;
						this.actionLockQ = false;
						// Bands 480 to 720 and 780 to 1260 give +20 energy, their complement +5.
						if ((this.clockMinutes >= 480 && this.clockMinutes <= 720) || (this.clockMinutes >= 780 && this.clockMinutes <= 1260)) {
							
							this.energy += 20;
							this.energyChange = 20;
						}
						if ((this.clockMinutes >= 0 && this.clockMinutes < 480) || (this.clockMinutes > 720 && this.clockMinutes < 780) || (this.clockMinutes > 1260 && this.clockMinutes < 1440)) {
							
							this.energy += 5;
							this.energyChange = 5;
						}
						this.staminaChange = -25;
						this.healthChange = 0;
						this.stamina -= 25;
						this.clockMinutes += 120;
						this.settled = true;
						this.statChangeShown = true;
					}
				}
				
				// Dance runs 40 ticks in four 10-tick stages, each alternating a pair of frames: 0
				// and 1, 2 and 3, 4 and 5, 6 and 7. Example: hopTicks 15 with animTicks 9 gives 9 %
				// 2 + 2 = 3.
				if (this.actionLockA) {
					
					++this.hopTicks;
					if (this.hopTicks < 10) {
						
						if (this.danceSprite != null) {
							
							++this.danceSprite.animTicks;
							this.danceSprite.frame = this.danceSprite.animTicks % 2;
						}
					} else if (this.hopTicks >= 10 && this.hopTicks < 20) {
						
						if (this.danceSprite != null) {
							
							++this.danceSprite.animTicks;
							this.danceSprite.frame = this.danceSprite.animTicks % 2 + 2;
						}
					} else if (this.hopTicks >= 20 && this.hopTicks < 30) {
						
						if (this.danceSprite != null) {
							
							++this.danceSprite.animTicks;
							this.danceSprite.frame = this.danceSprite.animTicks % 2 + 4;
						}
					} else if (this.hopTicks >= 30 && this.hopTicks < 40) {
						
						if (this.danceSprite != null) {
							
							++this.danceSprite.animTicks;
							this.danceSprite.frame = this.danceSprite.animTicks % 2 + 6;
						}
					} else if (this.hopTicks >= 40) {
						
						// Ending shows the dog again and clears actionLockL; the lower band costs
						// 1 health while still adding 5 energy.
						this.actionLockA = false;
						this.hidden = true;
						this.dogShown = true;
						this.actionLockL = false;
						this.hopTicks = 0;
						if ((this.clockMinutes >= 480 && this.clockMinutes <= 720) || (this.clockMinutes >= 840 && this.clockMinutes <= 1080)) {
							
							this.energy += 15;
							this.health += 10;
							this.energyChange = 15;
							this.healthChange = 10;
						}
						if ((this.clockMinutes >= 0 && this.clockMinutes < 480) || (this.clockMinutes > 720 && this.clockMinutes < 840) || (this.clockMinutes > 1080 && this.clockMinutes < 1440)) {
							
							this.energy += 5;
							this.health--;
							this.energyChange = 5;
							this.healthChange = -1;
						}
						this.staminaChange = -35;
						this.stamina -= 35;
						this.clockMinutes += 60;
						this.settled = true;
						this.statChangeShown = true;
					}
				}
	}

	/**
	 * Goal: while inBedroom and actionLockN, ticks 1 to 79 hold frame 18 at (74, 154), and
	 * tick 80 resets stamina to a level target and starts a new stage.
	 */
	public void updateGoalSequence() {
				
				if (this.inBedroom && this.playerSprite != null && this.actionLockN) {
					
					++this.fireCounter;
					if (this.fireCounter < 80) {
						
						this.playerSprite.setFrame(18);
						this.playerSprite.setPosition(74, 154);
						
						if (this.actionLockW && this.bedSprite != null) {
							
							++this.bedSprite.animTicks;
							// animTicks / 2 % 2 changes the bed frame every second tick: animTicks
							// 0 and 1 give 0, 2 and 3 give 1.
							this.bedSprite.frame = this.bedSprite.animTicks / 2 % 2;
						}
					} else {
						
						this.fireCounter = 0;
						this.actionLockM = false;
						
						this.playerSprite.setFrame(0);
						this.playerSprite.setPosition(74, 148);
						this.actionLockN = false;
						this.actionLockW = false;
						
						this.bedSprite.setFrame(0);
						// Order matters: the first two branches set the clock to 360, which fails
						// the later tests, and the branch that sets 420 runs last. 360 to 1319
						// gives the full target, 1320 to 1439 gives 70 percent, 0 to 359 gives 50
						// percent.
						if (this.clockMinutes >= 360 && this.clockMinutes < 1320) {
							this.clockMinutes = 360;
							
							// staminaChange is the stamina change needed to reach the target.
							this.staminaChange = this.staminaTargets[this.level - 1] - this.stamina;
							this.stamina = this.staminaTargets[this.level - 1];
						}
						if (this.clockMinutes >= 1320 && this.clockMinutes < 1440) {
							this.clockMinutes = 360;
							
							// Integer math: a target of 155 gives 155 * 70 / 100 = 108; with
							// stamina 60 staminaChange is 48.
							this.staminaChange = this.staminaTargets[this.level - 1] * 70 / 100 - this.stamina;
							this.stamina = this.staminaTargets[this.level - 1] * 70 / 100;
						}
						if (this.clockMinutes >= 0 && this.clockMinutes < 360) {
							
							this.staminaChange = this.staminaTargets[this.level - 1] * 50 / 100 - this.stamina;
							this.stamina = this.staminaTargets[this.level - 1] * 50 / 100;
							this.clockMinutes = 420;
						}
						this.healthChange = 0;
						this.energyChange = 0;
						this.settled = true;
						// Zeroing these counters restores the full rewards of the shrinking
						// sequences for the next stage.
						this.jumpCount = 0;
						this.blinkCounter = 0;
						this.rowCount = 0;
						++this.staminaRecoveries;
						this.statChangeShown = true;
					}
				}
	}

	/**
	 * Drives the suddenSprite sequences: the spin drop, the restart dodge, and the shared walk to
	 * (33, 148) and release, plus the phase-based reset of grounded.
	 */
	public void updateStateTransitions() {
				
				// At phase 5, (5 - 1) % 4 is 0; phase gains one per arrival from 2, so every third
				// arrival clears grounded on the next call.
				if ((this.phase - 1) % 4 == 0) {
					this.grounded = false;
					this.phase = 2;
				}

				// Spin drop: playerSprite is removed and suddenSprite cycles frames 8, 9 and 10 for
				// 49 ticks, showing healthChange -30 before the actual 30 health cost on tick 50.
				if (this.spinDone) {
					
					++this.dropTicks;
					
					this.dogShown = false;
					this.playerSprite = null;
					
					if (this.dropTicks <= 1) {

						this.hidden = true;
					}
					
					this.suddenShown = true;
					
					if (this.dropTicks < 50) {
							
							if (this.suddenSprite != null) {
								++this.suddenSprite.animTicks;
								this.suddenSprite.frame = 8 + this.suddenSprite.animTicks % 3;
								
								this.healthChange = -30;
								this.energyChange = 0;
								this.staminaChange = 0;
								this.statChangeShown = true;
							}
					}
					else {

						// Tick 50 opens the bathroom and starts the walk through dressingFlag;
						// suddenShown stays set so the block below takes over.
						this.inParlor = false;

						this.inLaundry = true;

						this.repaintNeeded = true;
						this.dressingFlag = true;
						this.dropTicks = 0;
						this.spinDone = false;
						this.health -= 30;
					}
				}
				
				// Restart dodge: frame 4 for ticks 1 to 9, frame 5 for ticks 10 to 19, release at
				// tick 20 with no stat change.
				if (this.restartFlag) {
					
					++this.dodgeCounter;
					
					this.dogShown = false;
					this.playerSprite = null;
					
					if (this.dodgeCounter <= 1) {
						
						this.hidden = true;
					}
					
					this.suddenShown = true;
					
					if (this.suddenShown) {
						
						if (this.dodgeCounter < 10) {
							
							if (this.suddenSprite != null) {
								this.suddenSprite.setFrame(4);
							}
						} else if (this.dodgeCounter >= 10 && this.dodgeCounter < 20) {
							
							if (this.suddenSprite != null) {
								this.suddenSprite.setFrame(5);
							}
						} else if (this.dodgeCounter >= 20) {
							
							this.suddenShown = false;
							this.suddenSprite = null;
							this.hidden = true;
							this.dogShown = true;
							this.restartFlag = false;
							this.dodgeCounter = 0;
						}
					}
				}
				
				// While locked, dogX and dogY follow suddenSprite, so sequences placed at
				// dogX use its position.
				if (this.suddenShown && this.suddenSprite != null) {
					
					this.dogX = this.suddenSprite.getX();
					this.dogY = this.suddenSprite.getY();
					// moveSprite is called each tick until suddenSprite is at exactly (33, 148);
					// only then does exiting start and phase advance.
					if (this.dressingFlag) {

						if (this.suddenSprite != null) {
							this.moveSprite(this.suddenSprite, 33, 148);
						}

						if (this.suddenSprite.getX() == 33 && this.suddenSprite.getY() == 148) {
							this.dressingFlag = false;
							this.exiting = true;
							++this.phase;
						}
					}
					if (this.exiting) 
					{
						// Grounded exit: bubble frame 1 for 20 ticks, release on tick 21, then the
						// powerCut and toiletDirty bonuses are queued.
						if (this.grounded) 
						{
							
							if (this.cabinetSprite != null) 
							{
								this.cabinetSprite.setFrame(1);
							}
							
							++this.fallTicks;
							if (this.fallTicks > 20) 
							{
								
								if (this.cabinetSprite != null) 
								{
									this.cabinetSprite.setFrame(0);
								}
								
								this.suddenShown = false;
								this.suddenSprite = null;
								
								this.hidden = true;
								
								this.dogShown = true;
								this.exiting = false;
								this.fallTicks = 0;
								if (this.powerCut) 
								{
									this.powerCutPrompt = true;
								}
								if (this.toiletDirty) 
								{
									this.toiletPrompt = true;
								}
							}
						} 
						else 
						{
							
							// Not grounded: suddenSprite shows frame 2 and the flow waits in
							// recovering until grounded is set, for example by the effect
							// animation in updateSpecialTimer.
							if (this.suddenSprite != null) 
							{
								this.suddenSprite.setFrame(2);
							}
							
							this.clothesDirtyNotice = true;
							this.recovering = true;
							this.exiting = false;
						}
					}
					// Same 21-tick release as the grounded exit, counted in kickoffTicks.
					if (this.recovering && this.grounded) 
					{
						
						if (this.cabinetSprite != null) 
						{
							this.cabinetSprite.setFrame(1);
						}
						
						++this.kickoffTicks;
						if (this.kickoffTicks > 20) 
						{
							
							if (this.cabinetSprite != null) {
								this.cabinetSprite.setFrame(0);
							}
							
							this.suddenShown = false;
							this.suddenSprite = null;
							
							this.hidden = true;
							
							this.dogShown = true;
							this.recovering = false;
							this.kickoffTicks = 0;
							if (this.powerCut) {
								this.powerCutPrompt = true;
							}
							if (this.toiletDirty) {
								this.toiletPrompt = true;
							}
						}
					}
				}
	}

	/*
	 * Drives a MIDP virtual-pet game screen: an intro sequence, a flashing prelogo and menu, and the
	 * main room scene with status bars, level, clock and timed events. Each frame, updateFrame runs
	 * the hit checks and state updates, then updateTimers, then paints the scene, status bar, sprites,
	 * messages and toolbar from back to front. Screen transitions share one pattern: a boolean starts
	 * a black vertical-stripe wipe, a step counter holds it for a few frames, and when it ends it sets
	 * the flag for the next phase. Images are loaded lazily on first use and set to null when a phase
	 * no longer needs them. initLevelTables must run before paintStatusBar, which indexes its tables
	 * by level - 1.
	 */
	/**
	 * Plays the two-image intro by counting calls. introTimer is incremented before the test, so
	 * the first image shows on calls 1 to 39 and the second on 40 to 119; at 120 both images are
	 * released and wipe B begins.
	 */
	public void paintIntro() {
		if (splashShown)
			introTimer++;
		if (splashShown) {
			if (introImageA != null && introTimer < 40)
				graphics.drawImage(introImageA, 0, 10, Graphics.TOP | Graphics.LEFT);
			else if (introImageB != null && introTimer >= 40 && introTimer < 120)
				graphics.drawImage(introImageB, 0, 10, Graphics.TOP | Graphics.LEFT);
			else if (introTimer >= 120) {
				// The null checks above stop later calls from drawing the released images.
				introImageA = null;
				introImageB = null;
				splashShown = false;
				wipeActiveB = true;
				pressKeyReady = true;
				introTimer = 0;
			}
		}
		// The whole wipe is drawn in one call: the loop runs getWidth times but draws only while
		// wipeTimerB * 8 is below the width. For example, a width of 176 draws lines at x = 8, 16,
		// ... 176 and leaves wipeTimerB at 22, so later calls draw nothing until it is reset.
		if (wipeActiveB) {
			for (int i = 0; i < getWidth(); i++) {
				if (wipeTimerB * 8 < getWidth()) {
					wipeTimerB++;
					graphics.setColor(0, 0, 0);
					graphics.drawLine(wipeTimerB * 8, 0, wipeTimerB * 8, getHeight());
				}
			}
		}
		// Holds the wipe state for three calls, with wipeStepB going 1, 2, 3 and ending on the
		// third. It then starts the prelogo phase and clears both counters so a later wipe starts
		// again at x = 8.
		if (wipeActiveB) {
			if (wipeStepB <= 2)
				wipeStepB++;
			if (wipeStepB > 2) {
				wipeActiveB = false;
				logoShown = true;
				wipeStepB = 0;
				wipeTimerB = 0;
			}
		}
	}

	/**
	 * While logoShown is set, shows the centred prelogo with an animated fire sprite and a blinking
	 * prompt, then runs wipe C. The end of wipe C clears menuHidden, and loadMenuImages then loads
	 * the menu. An exception in the drawing part is printed and swallowed, so the wipe still
	 * advances.
	 */
	public void paintPreLogo() {
		try {

			// // // A. 展示LOGO 和 火焰 // // //

			// // // A1 展示LOGO // // //
			if (logoShown) {

				// -- 惰性加载 --
				if (preLogoImage == null)
					preLogoImage = Image.createImage("/prelogo.png");

				// -- LOGO居中计算逻辑 --
				if (preLogoImage != null) {
					// Centres the logo; for example, a 176-pixel screen and a 120-pixel image give
					// logoX = (176 - 120) / 2 = 28. This is recomputed every call, but the fire
					// sprite keeps the offset from the call that created it.
					logoX = (screenWidth - preLogoImage.getWidth()) / 2;
					logoY = (screenHeight - preLogoImage.getHeight()) / 2;
					graphics.drawImage(preLogoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
				}

				// // // A2 展示火焰 // // //
				if (fireImage == null && fireSprite == null) {
					fireImage = Image.createImage("/fire.png");
					fireSprite = new Sprite(fireImage, 3);

					// -- 相对LOGO定位 --
					fireSprite.setPosition(logoX + 6, logoY + 19);
				}

				// -- 火焰帧动画 --
				if (fireSprite != null) {
					// animTicks counts calls and frame cycles through 0, 1, 2, matching the 3
					// passed to the Sprite constructor.
					fireSprite.animTicks++;
					fireSprite.frame = fireSprite.animTicks % 3;
				}

				// -- 画 --
				if (fireSprite != null)
					fireSprite.paint(displayCanvas, graphics);

				// // // B. 按任意键提示, 闪烁 // // //
				graphics.setClip(0, 0, screenWidth, screenHeight);
				if (pressKeyReady) {
					// pressKeyBlink flips on every call, so the press-any-key prompt alternates
					// with a blank string, which makes it blink.
					if (pressKeyBlink) {

						// -- 短暂停顿 --
						try {
							// Each branch pauses the calling thread for 10 ms; an interrupt is
							// ignored.
							Thread.sleep(10L);
						} catch (Exception _ex) {
						}

						graphics.setColor(255, 255, 255);
						graphics.setFont(font);
						graphics.drawString("按任意键继续", logoX + 40, logoY + 177, Graphics.TOP | Graphics.LEFT);
						pressKeyBlink = false;
					} else {

						// -- 短暂停顿 --
						try {
							Thread.sleep(10L);
						} catch (Exception _ex) {
						}
						graphics.drawString("               ", logoX + 40,
								logoY + 177, Graphics.TOP | Graphics.LEFT);
						pressKeyBlink = true;
					}
				}
			}

		} catch (Exception e) {
			// -- 不能让异常传播 --
			e.printStackTrace();
		}

		// // // 转场动画 // // //
		if (wipeActiveC) {
			// Same single-call stripe wipe as in paintIntro, driven by wipeTimerC.
			for (int k = 0; k < getWidth(); k++)
				if (wipeTimerC * 8 < getWidth()) {
					wipeTimerC++;
					graphics.setColor(0, 0, 0);
					graphics.drawLine(wipeTimerC * 8, 0, wipeTimerC * 8,
							getHeight());
				}
		}
		// After three calls, ends the transition: menuHidden = false lets loadMenuImages load the
		// menu images, and scanLinesShown turns on the menu's scan lines.
		if (wipeActiveC) {
			if (wipeStepC <= 2)
				wipeStepC++;
			if (wipeStepC > 2) {
				wipeActiveC = false;
				menuHidden = false;
				scanLinesShown = true;
				wipeStepC = 0;
				wipeTimerC = 0;
			}
		}
	}

	/**
	 * Builds the four 15-entry level tables, each only once, since the null checks keep existing
	 * arrays on repeated calls. Entry level - 1 of each table belongs to levels 1 to 15:
	 * levelNames gives the shown title, levelThresholds caps health and energy and scales their
	 * bars, and staminaTargets scales the stamina bar. The thresholds must rise strictly for the
	 * level search in paintStatusBar; because level 14 caps health at 8000, level 15 is reached
	 * when health and energy both reach 8000.
	 */
	public void initLevelTables() {

		/** 取得等级名称 */
		if (levelNames == null) {

			levelNames = new String[15];

			levelNames = new String[] {

			"初世宠", "一周宠", "二周宠", "三周宠",

			"满月宠", "二月宠", "三月宠", "百日宠", "半岁宠",

			"一岁宠", "二岁宠", "三岁宠", "四岁宠", "五岁宠", "六岁宠"

			};
		}

		/** 取得等级门槛 */
		if (levelThresholds == null) {
			levelThresholds = new int[15];
			levelThresholds = new int[] { 100, 170, 240, 310, 400, 700, 1100,
					1900, 2500, 3800, 5000, 5800, 6900, 8000, 8001 };
		}

		/** 取得等级编号 1-15 */
		if (levelNumbers == null) {
			levelNumbers = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
					13, 14, 15, };
		}

		/** 取得等级清洁 */
		if (staminaTargets == null) {
			staminaTargets = new int[15];
			// Rises by 10 per level from 210, which equals the starting stamina, so a new game
			// shows a full stamina bar.
			staminaTargets = new int[] { 210, 220, 230, 240, 250, 260, 270, 280,
					290, 300, 310, 320, 330, 340, 350, };
		}

	}

	/**
	 * Each call brings the menu images into line with the menuHidden flag: they are lazily loaded
	 * while menuHidden is false and all dropped while it is true. Separately, while barShown is
	 * set, it lazily loads the toolbar and status icons. Because each image is created only while
	 * its field is null, a swallowed exception ends the call early, and the images still missing
	 * are tried again on the next call.
	 */
	public void loadMenuImages() {
		try {
			// // //  1. 载入或释放菜单资源 // // // 
			if (!menuHidden) {
				if (backgroundImage == null)
					backgroundImage = Image.createImage("/logo31.png");

				// 光标
				if (cursorImage == null)
					cursorImage = Image.createImage("/mmouse.png");

				// 菜单项
				if (menuItemImage == null)
					menuItemImage = Image.createImage("/menuitem.png");

				// 五角星
				if (starImage == null && starSprite == null) {
					starImage = Image.createImage("/star.png");
					starSprite = new Sprite(starImage, 3);
					starSprite.setPosition(logoX + 24 + 30, logoY + 23 + 4);
				}
			} else {
				backgroundImage = null;
				cursorImage = null;
				menuItemImage = null;
				starImage = null;
				starSprite = null;
			}

			// // //  2. 载入图标 // // // 
			if (barShown) {

				if (borrowImageA == null)
					borrowImageA = Image.createImage("/borrow1.png");

				if (borrowImageB == null)
					borrowImageB = Image.createImage("/borrow2.png");

				// 状态-睡眠图标
				if (sleepIcon == null)
					sleepIcon = Image.createImage("/sleicon.png");

				// 功能-电视图标
				if (tvIcon == null)
					tvIcon = Image.createImage("/tvicon.png");

				if (bruIcon == null)
					bruIcon = Image.createImage("/bruicon.png");

				// 功能-美食图标
				if (cooIcon == null)
					cooIcon = Image.createImage("/cooicon.png");

				if (floIcon == null)
					floIcon = Image.createImage("/floicon.png");

				// 功能-音乐图标
				if (musicIcon == null)
					musicIcon = Image.createImage("/musicon.png");

				// 功能-电话图标
				if (phoIcon == null)
					phoIcon = Image.createImage("/phoicon.png");

				if (cloIcon == null)
					cloIcon = Image.createImage("/cloicon.png");

				// 状态-治疗图标
				if (docIcon == null)
					docIcon = Image.createImage("/docicon.png");

				// 菜单图标
				if (grabImage == null)
					grabImage = Image
							.createImage("/menuicon.png");
				
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Runs one game frame. The banner position is read from playerSprite before anything paints, and
	 * the hit checks run only when both playerSprite and cursorSprite exist. The update calls are
	 * skipped once panelOpen is set, but the timers and all painting still run. The paint order
	 * sets the layering, and renderScreen comes last.
	 */
	public void updateFrame() {

		/**
		 * 取得条幅的位置
		 */
		if (playerSprite != null) {
			dogX = playerSprite.getX();
			dogY = playerSprite.getY();
		}

		/**
		 * 判断检测开始 1-抓, 2-踢, 3-拳, 4头
		 */
		if (playerSprite != null && cursorSprite != null) {
			checkSleepButton();
			advanceAnimations();
			checkCloButton();
			checkFloButton();
			checkCooButton();
			checkBruButton();
			checkDocButton();
			checkTvButton();
			checkMusicButton();
			checkPhoButton();
		}

		/** 进行 动画检测在这之前进行按键检测 */
		if (!panelOpen) {
			updateSequenceA();
			updateSequenceB();
			updateDashAnim();
			updateMainGame();
			updateGoalSequence();
			updateSpecialTimer();
			updateStateTransitions();
		}

		/** 计时管理 */
		updateTimers();

		/** 主画面 */
		paintScene();
		/** 用户区 */
		paintStatusBar();
		/** 内部游戏 */
		paintSprites();

		drawStatusMessages();

		drawToolbar();

		renderScreen();

		// // /  载入 // // // 
		if (!panelOpen && gameStarted) {
			menuDirty = false;
			menuReady = false;
			menuHidden = true;
		}
	}

	/**
	 * Advances the per-frame counters and raises timed events; it runs once per updateFrame, so
	 * every count here is in frames.
	 */
	public void updateTimers() {

		/** 音乐任务 */
		try {
			// The player is created on demand while musicOn holds, and play is called every
			// frame. When musicOn goes false, the player is stopped and dropped, so turning it
			// back on creates a new one. A constructor failure is swallowed and retried the next
			// frame.
			if (midiPlayer == null && musicOn)
				midiPlayer = new MidiPlayer("16");
		} catch (Exception _ex) {
		}
		if (midiPlayer != null && musicOn)
			midiPlayer.play();
		if (midiPlayer != null && !musicOn) {
			midiPlayer.stop();
			midiPlayer = null;
		}

		// The event clocks stop at level 15, after dismissal and while loveMessageFlag is set.
		// Each group timer counts only once frameCount reaches its offset: 1240 for toiletClock,
		// 1111 for bedBugClock and 1462 for powerCutClock.
		if (!panelOpen && level != 15) {
			if (!loveMessageFlag) {

				/** 循环计时 */
				frameCount++;

				/** A组事件计时器 */
				if (frameCount >= 1240)
					toiletClock++;

				/** B组事件计时器 */
				if (frameCount >= 1111)
					bedBugClock++;

				/** C组事件计时器 */
				if (frameCount >= 1462)
					powerCutClock++;
			}
		}

		/** 时间到1440 归零 */
		if (clockRunning && clockMinutes >= 1440) {
			clockMinutes = 0;
			clockRunning = false;
		}

		// The stripe transition lasts three frames, then sets menuHidden, releases the background
		// and clears menuReady.
		if (showStripes) {
			if (wipeStepA <= 2)
				wipeStepA++;
			if (wipeStepA > 2) {
				menuHidden = true;
				backgroundImage = null;
				showStripes= false;
				wipeStepA = 0;
				stripeCount = 0;
				
				menuReady = false;
			}
		}
		
		// repaintNeeded lasts six frames, with wipeCountA going 1 to 6. Clearing wipeCountB lets
		// the wipe in paintScene start again at x = 8.
		if (repaintNeeded) {
			if (wipeCountA <= 5)
				wipeCountA++;
			if (wipeCountA > 5) {
				repaintNeeded = false;
				wipeCountA = 0;
				wipeCountB = 0;
			}
		}
		
		
		/**
		 * 循环计时之后开始运作 A组 每1040计时器产生
		 */
		if (toiletClock % 1040 == 0 && toiletClock != 0 && !notDressedNotice
				&& !blockedInput && !sleepHovered && !tvHovered && !musicHovered && !phoHovered
				&& !cloHovered && !bruHovered && !docHovered && !floHovered
				&& !cooHovered && !levelUpNotice && !clothesDirtyNotice && !bedBugPrompt
				&& !powerCutPrompt && !toiletHint && !bedBugHint && !plugHint
				&& !noFoodNotice && !noFoodPrompt) {

			toiletDirty = true;
			toiletPrompt = true;
		}

		/**
		 * 循环计时之后开始运作
		 * 
		 * B组 每1234计时器产生
		 */
		if (bedBugClock % 1234 == 0 && bedBugClock != 0 && !notDressedNotice
				&& !blockedInput && !sleepHovered && !tvHovered && !musicHovered && !phoHovered
				&& !cloHovered && !bruHovered && !docHovered && !floHovered
				&& !cooHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt
				&& !powerCutPrompt && !toiletHint && !bedBugHint && !plugHint
				&& !noFoodNotice && !noFoodPrompt) {

			bedBugs = true;
			bedBugPrompt = true;
		}

		/** 循环计时之后开始运作
		 * 
		 * C组 每1568计时器产生
		 */
		if (powerCutClock % 1568 == 0 && powerCutClock != 0 && !notDressedNotice
				&& !blockedInput && !sleepHovered && !tvHovered && !musicHovered && !phoHovered
				&& !cloHovered && !bruHovered && !docHovered && !floHovered
				&& !cooHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt
				&& !bedBugPrompt && !toiletHint && !bedBugHint && !plugHint
				&& !noFoodNotice && !noFoodPrompt) {

			powerCut = true;
			powerCutPrompt = true;
		}
		
		/** 计数为偶数时累加, 每累计10次触发一次 */
		if (blinkCounter % 2 == 0 && blinkCounter != 0 && blinkEnabled) {
			noFoodClock++;
			if (noFoodClock % 10 == 0 && noFoodClock != 0 && !notDressedNotice
					&& !blockedInput && !sleepHovered && !tvHovered && !musicHovered
					&& !phoHovered && !cloHovered && !bruHovered && !docHovered
					&& !floHovered && !cooHovered && !levelUpNotice
					&& !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt
					&& !powerCutPrompt && !toiletHint && !bedBugHint && !plugHint
					&& !noFoodNotice) {
				foodStock = 0;
				blinkEnabled = false;

				noFoodPrompt = true;
				noFoodClock = 0;

			}
		} else if (blinkCounter % 2 != 0 || blinkCounter == 0) {
			foodStock = 5;
			noFoodClock = 0;
		}

		/** 判断指定时间范围 */
		if (clockMinutes / 60 >= 6 && clockMinutes / 60 <= 21) {
			daytime = true;
		} else {
			daytime = false;
		}
		if (daytime) {
			daylight = true;
			if (inParlor && window1Sprite != null)
				window1Sprite.setFrame(1);
			if (inBedroom && windowSprite != null)
				windowSprite.setFrame(1);
		} else {
			daylight = false;
			if (inParlor && window1Sprite != null)
				window1Sprite.setFrame(0);
			if (inBedroom && windowSprite != null) {
				windowSprite.setFrame(0);
				
			}

		}
	}

	/**
	 * Draws the room layers from their tables at TOP|LEFT, each row giving x, y and an index into
	 * the matching image array. Which tables are drawn depends on the flags inBathroom, inKitchen,
	 * inLivingRoom, inBedroom, inParlor and inLaundry. An exception, such as an index beyond
	 * an image array, is printed and stops the rest of this frame's scene drawing.
	 */
	public void paintScene() {
		
		// Draws the whole repaintNeeded wipe on its first frame; wipeCountB keeps its end value
		// until updateTimers clears it.
		if (repaintNeeded) {
			for (int j = 0; j < getWidth(); j++)
				if (wipeCountB * 8 < getWidth()) {
					wipeCountB++;
					graphics.setColor(0, 0, 0);
					graphics.drawLine(wipeCountB * 8, 0, wipeCountB * 8, getHeight());
				}
		}
		
		try {
			/** 画图标 */
			if (inBathroom)
				if (bathroomTiles != null) {
					for (int i = 0; i < bathroomTiles.length; i++) {
						drawX = bathroomTiles[i][0];
						drawY = bathroomTiles[i][1];
						imageIndex = bathroomTiles[i][2];
						if (bathroomImages != null && bathroomImages[imageIndex] != null) {
							graphics.drawImage(bathroomImages[imageIndex], drawX,
									drawY, Graphics.TOP | Graphics.LEFT);
						}
					}

				}

			/** 画光标 */
			if (inKitchen)
				if (kitchenTiles != null) {
					for (int i = 0; i < kitchenTiles.length; i++) {
						drawX = kitchenTiles[i][0];
						drawY = kitchenTiles[i][1];
						imageIndex = kitchenTiles[i][2];
						if (kitchenImages != null && kitchenImages[imageIndex] != null) {
							graphics.drawImage(kitchenImages[imageIndex], drawX,
									drawY, Graphics.TOP | Graphics.LEFT);
						}
						
					}
				}

			/** 第4列为1时用替代图片绘制, 为0时绘制原图 */
			if (inLivingRoom)
				if (livingRoomTiles != null) {
					for (int i = 0; i < livingRoomTiles.length; i++) {
						drawX = livingRoomTiles[i][0];
						drawY = livingRoomTiles[i][1];
						imageIndex = livingRoomTiles[i][2];

						// Column 3 is rewritten every frame for the switchable entries: index 2
						// uses sky1Image while daylight, index 6 uses picture2Image while
						// hasPictureTwo, and index 7 uses doorFace2Image while hasDoorFaceTwo. When
						// a switch is off, the column goes back to 0 and the normal image is drawn.
						if (daylight) {
							if (imageIndex == 2) {
								livingRoomTiles[i][3] = 1;
								if (sky1Image != null)
									graphics.drawImage(sky1Image, drawX, drawY,
											Graphics.TOP | Graphics.LEFT);
							}
						} else {
							if (imageIndex == 2)
								livingRoomTiles[i][3] = 0;
						}

						if (!hasPictureTwo) {
							if (imageIndex == 6)
								livingRoomTiles[i][3] = 0;
							// Runs on every row while hasPictureTwo is false, so picture2Image is
							// null throughout those frames.
							picture2Image = null;
						} else {
							if (imageIndex == 6) {
								livingRoomTiles[i][3] = 1;
								if (picture2Image != null)
									graphics.drawImage(picture2Image, drawX, drawY,
											Graphics.TOP | Graphics.LEFT);
							}
						}

						if (!hasDoorFaceTwo) {
							if (imageIndex == 7)
								livingRoomTiles[i][3] = 0;
							doorFace2Image = null;
						} else {
							// The second door face is right-aligned on drawX; for example, drawX
							// 100 and a 20-pixel image draw from x = 80.
							if (imageIndex == 7) {
								livingRoomTiles[i][3] = 1;
								if (doorFace2Image != null)
									graphics.drawImage(doorFace2Image, drawX
											- doorFace2Image.getWidth(), drawY, Graphics.TOP | Graphics.LEFT);
							}
						}
						// Rows with column 3 set to 1 skip the normal image, so a substitute and
						// its base image are never drawn together.
						if (livingRoomImages != null && livingRoomImages[imageIndex] != null
								&& livingRoomTiles[i][3] == 0)
							graphics.drawImage(livingRoomImages[imageIndex], drawX,
									drawY, Graphics.TOP | Graphics.LEFT);
					}

				}

			if (inBedroom)
				if (bedroomTiles != null) {
					for (int i = 0; i < bedroomTiles.length; i++) {
						drawX = bedroomTiles[i][0];
						drawY = bedroomTiles[i][1];
						imageIndex = bedroomTiles[i][2];
						if (bedroomImages != null && bedroomImages[imageIndex] != null) {
							graphics.drawImage(bedroomImages[imageIndex], drawX,
									drawY, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			if (inParlor)
				if (parlorTiles != null) {
					for (int i = 0; i < parlorTiles.length; i++) {
						drawX = parlorTiles[i][0];
						drawY = parlorTiles[i][1];
						imageIndex = parlorTiles[i][2];
						// Rows whose fourth column is nonzero are not drawn; this method never
						// sets that column.
						if (parlorImages != null && parlorImages[imageIndex] != null
								&& parlorTiles[i][3] == 0)
							graphics.drawImage(parlorImages[imageIndex], drawX,
									drawY, Graphics.TOP | Graphics.LEFT);
					}

				}
			if (inLaundry)
				if (laundryTiles != null) {
					for (int i = 0; i < laundryTiles.length; i++) {
						drawX = laundryTiles[i][0];
						drawY = laundryTiles[i][1];
						imageIndex = laundryTiles[i][2];
						if (laundryImages != null
								&& laundryImages[imageIndex] != null)
							graphics.drawImage(laundryImages[imageIndex],
									drawX, drawY, Graphics.TOP | Graphics.LEFT);
					}

				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the top and bottom bars, clamps the stats, works out the level, and draws the level
	 * name, the clock and the three stat bars. The widths are computed before the stats are
	 * clamped, so each width is capped at 34 separately.
	 */
	public void paintStatusBar() {
		try {
			/** 顶部图片、底部状态栏 */
			if (topImage != null) {
				graphics.drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		
			if (bottomBar != null) {
				graphics.drawImage(bottomBar, 0, screenHeight
						- bottomBar.getHeight(), Graphics.TOP | Graphics.LEFT);
			}

			if (valueImage != null) {
				graphics.drawImage(valueImage, 0, screenHeight
						- bottomBar.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
			}

			/** 计算状态条宽度 */
			healthBarWidth = ((34 * health) / levelThresholds[level - 1]);
			energyBarWidth = ((34 * energy) / levelThresholds[level - 1]);
			staminaBarWidth = ((34 * stamina) / staminaTargets[level - 1]);

			/** 生命不能超过上限, 生命不能小于下限 */
			if (health >= levelThresholds[level - 1])
				health = levelThresholds[level - 1];
			// healthAboveFloor is false only while health sits at its floor of 1.
			if (health <= 1) {
				healthAboveFloor = false;
				health = 1;
			} else {
				healthAboveFloor = true;
			}

			/** 心情不能超过上限 */
			if (energy >= levelThresholds[level - 1])
				energy = levelThresholds[level - 1];

			/** 清洁不能小于下限 */
			if (stamina <= 1) {
				staminaAboveFloor = false;
				stamina = 1;
			} else
				staminaAboveFloor = true;

			/** 等级检查 从0-14之间 */
			for (int i = 0; i < 15; i++) {
				if (i == 0 && health == energy && health < levelThresholds[i]
						&& health > 0) {
					level = 1;
				}
				if (i > 0 && health == energy && health < levelThresholds[i]
						&& health >= levelThresholds[i - 1]) {
					level = i + 1;
				}
			}

			/** 显示等级名称 */
			graphics.setFont(font);

			graphics.setColor(255, 255, 255);
			graphics.drawString(levelNames[level - 1], 50, 8, Graphics.TOP | Graphics.LEFT);

			/** 显示时钟 */
			if (settled) {
				animTick++;
				if (clockMinutes % 60 == 0)
					graphics.drawString((clockMinutes / 60) + ":" + "00", 120,
							8, Graphics.TOP | Graphics.LEFT);
				else
					graphics.drawString(((clockMinutes - clockMinutes % 60) / 60)
							+ ":" + (clockMinutes % 60 < 10 ? "0" : "") + clockMinutes % 60, 120, 8, Graphics.TOP | Graphics.LEFT);
				if (animTick > 100) {
					settled = false;
					animTick = 0;
				}
			}

			/** 条不能超过上限 */
			if (healthBarWidth >= 34)
				healthBarWidth = 34;
			if (energyBarWidth >= 34)
				energyBarWidth = 34;
			if (staminaBarWidth >= 34)
				staminaBarWidth = 34;

			/** 画条 */
			if (bottomBar != null) {
				// The bars sit at x 15, 72 and 128, 2 pixels high and 10 pixels below the top of
				// the bottom bar image: red for health, orange for energy and blue for stamina.
				graphics.setColor(0xff, 0x00, 0x00);
				graphics.fillRect(15, screenHeight - bottomBar.getHeight() + 3
						+ 7, healthBarWidth, 2);

				graphics.setColor(0xf2, 0x65, 0x21);
				graphics.fillRect(72, screenHeight - bottomBar.getHeight() + 3
						+ 7, energyBarWidth, 2);

				graphics.setColor(0x00, 0x54, 0xa6);
				graphics.fillRect(128, screenHeight - bottomBar.getHeight() + 3
						+ 7, staminaBarWidth, 2);
			}	

			/** 浴室 */
			if (inBathroom) {
				if (flinchHeld) {
					if (shower1Image == null)
						shower1Image = Image.createImage("/shower1.png");
					if (shower1Image != null) 
						graphics.drawImage(shower1Image, 0, 83, Graphics.TOP | Graphics.LEFT);
				} else {
					shower1Image = null;
				}
			}

		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints the sprites of the visible scenes in a fixed order, so later ones cover earlier ones;
	 * playerSprite is painted last, above every scene sprite. The curtain and banners follow under a
	 * full-screen clip.
	 */
	public void paintSprites() {

		if (inLaundry) {
			if (clothesRackSprite != null)
				clothesRackSprite.paint(displayCanvas, graphics);
			if (cabinetSprite != null)
				cabinetSprite.paint(displayCanvas, graphics);
			if (washingMachineSprite != null)
				washingMachineSprite.paint(displayCanvas, graphics);
		}

		if (inBedroom) {
			if (windowSprite != null)
				windowSprite.paint(displayCanvas, graphics);
			if (bedSprite != null)
				bedSprite.paint(displayCanvas, graphics);
		}

		if (inParlor)
			if (window1Sprite != null)
				window1Sprite.paint(displayCanvas, graphics);

		if (inKitchen) {
			if (iceboxSprite != null)
				iceboxSprite.paint(displayCanvas, graphics);
			if (ovenSprite != null)
				ovenSprite.paint(displayCanvas, graphics);
		}
	

		if (inLivingRoom) {
			if (flowerSprite != null)
				flowerSprite.paint(displayCanvas, graphics);
			if (medBoxSprite != null)
				medBoxSprite.paint(displayCanvas, graphics);
		}
		

		if (actionLockA)
			if (danceSprite != null)
				danceSprite.paint(displayCanvas, graphics);
		
		if (suddenShown)
			if (suddenSprite != null)
				suddenSprite.paint(displayCanvas, graphics);
		if (playerSprite != null)
			playerSprite.paint(displayCanvas, graphics);

		/** 设置裁剪范围 x 0 y 0 to screenWidth, screenHeight */
		graphics.setClip(0, 0, screenWidth, screenHeight);

		if (inKitchen) {
			if (deskImage != null)
				graphics.drawImage(deskImage, 2, 167, Graphics.TOP | Graphics.LEFT);
		}

		/** 短暂显示条幅 (两帧) */
		if (hasLanded) {
			bannerTimer++;
			if (bannerTimer <= 2)
				drawBanner();
			if (bannerTimer > 2) {
				hasLanded = false;
				bannerTimer = 0;
			}
		}

		/** 短暂显示条幅 (一帧) */
		if (hidden) {
			bannerTimerB++;
			if (bannerTimerB <= 1)
				drawBanner();
			if (bannerTimerB > 1) {
				hidden = false;
				bannerTimerB = 0;
			}
		}
	}

	/**
	 * Uses the position that updateFrame read from playerSprite; nothing is drawn while pauseImage
	 * is null.
	 */
	private void drawBanner() {
		if (pauseImage != null)
			graphics.drawImage(pauseImage, dogX, dogY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Increments loveDialogIndex by one on each call.
	 */
	private void advanceLoveDialog(int i) {
		loveDialogIndex++;
	}

	/**
	 * The ending ends the game: the same reset as the pause panel's exit, so that once the victory
	 * banner returns to the main menu, New Game starts fresh at level 1.
	 */
	private void enterLoveScene() {
		resetState();
	}

	/*
	 * Draws the status and story notices of a character-raising game onto a MIDP Canvas. One drawing
	 * method reads many boolean flags and per-notice call counters held in fields, and paints pale
	 * rounded banners with brown text at the bottom, near the top or in the middle of the screen. Each
	 * call advances the counter of every notice it shows and clears the flag once the counter runs
	 * out, so a notice lasts a fixed number of calls. Long negated guards rank the bottom-bar notices
	 * so that, in general, one of them is drawn at a time. A chain of flags carries the ending from
	 * maximum level through thanks and a numbered dialogue to a victory banner that restores the menu
	 * state.
	 */
	/**
	 * Every field here is shared state for drawStatusMessages, which both reads the flags and clears
	 * them when their notices expire or are outranked.
	 */
    /**
     * Runs one tick of every active notice per call. First it keeps lastLevel in step with level
     * and clears the minor notices unless barShown. Inside the main guard it draws, in order: the
     * level-up bar, stage art, dialogue, victory, maximum level, thanks, the stat line, and then
     * the bottom queues. A later banner drawn in the same area covers an earlier one from the same
     * call.
     */
    public void drawStatusMessages() {
        // Lets a level jump set elsewhere through levelLoaded pass without any level-up notice,
        // because lastLevel catches up before the test below.
        if (levelLoaded) {
            lastLevel = level;
            levelLoaded = false;
        }
        // The level - 2 index is only reached when level differs from lastLevel; with lastLevel
        // starting at 1, level 1 never reaches it. For level 3 with levelNumbers[1] = 2: 3 > 2, so
        // lastLevel becomes 3 and the notices fire once. The next call sees level == lastLevel and
        // skips this block.
        if (level != lastLevel && level > levelNumbers[level - 2]) {
            lastLevel = levelNumbers[level - 2] + 1;
            levelUpNotice = true;
            stageMessageFlag = true; //阶段切换提示标志
            if (level == 15) { // 到达满级提示标志
                levelMaxFlag = true;
            }
            // Stamina is replaced rather than increased: level 3 sets stamina to staminaTargets[2].
            stamina = staminaTargets[level - 1];
        }
        // Minor notices therefore survive only while barShown is true; otherwise a flag set before
        // this call is wiped before it can be drawn.
        if (!barShown) {
            sleepHovered = false;
            tvHovered = false;
            musicHovered = false;
            phoHovered = false;
            cloHovered = false;
            bruHovered = false;
            docHovered = false;
            floHovered = false;
            cooHovered = false;
        }
        graphics.setFont(font);
        // If no flag is set, nothing below is drawn and no timer is touched, so a timer keeps
        // whatever count it had.
        if (sleepHovered || tvHovered || musicHovered || phoHovered || cloHovered
                || bruHovered || docHovered || floHovered || cooHovered
                || levelUpNotice || clothesDirtyNotice || toiletPrompt || bedBugPrompt || powerCutPrompt || toiletHint
                || bedBugHint || plugHint
                || noFoodNotice || noFoodPrompt || notDressedNotice
                || blockedInput || statChangeShown || stageMessageFlag || loveMessageFlag || loveShown || thanksFlag) {

            //等级栏提升文字优先显示处理，预留20个像素的高度，绘制成一个圆角矩形
            if (!levelUpNotice || clothesDirtyNotice || toiletPrompt || bedBugPrompt || powerCutPrompt || this.plugHint || toiletHint
                    || bedBugHint || noFoodNotice || notDressedNotice || blockedInput || noFoodPrompt) {
                // While any queue outranks it, the timer is held at 0 but levelUpNotice stays set,
                // so the banner later runs its full length once the queues are clear.
                levelUpTimer = 0; //变量清0
            } else {
                levelUpTimer++;
                // Drawn on counts 1 to 29; the 30th call clears the notice instead of drawing.
                if (levelUpTimer < 30) {
                    graphics.setColor(254, 253, 205); //设置颜色（黄色）
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9);
                    graphics.setColor(144, 60, 5); //设置颜色（深褐色）
                    graphics.drawString("恭喜,升了一级!", 2, this.screenHeight - 18, Graphics.LEFT | Graphics.TOP);
                } else { //倒计时完毕，恢复初始化
                    levelUpNotice = false;
                    levelUpTimer = 0;
                }
            }
			
			//阶段切换提示
			if (stageMessageFlag) {
                // The timer runs for 39 drawing calls even at level 15 or 1, where neither art
                // branch draws anything.
                stageMessageTimer++; //提示计数器开始计数
                if (stageMessageTimer < 40) { //如果计数器小于40
                    if (level >= 2 && level <= 13) { //判断等级2<=level<=13
                        try {
                            // Any load failure is swallowed and the image stays null, so the text
                            // box below is still drawn, just without art.
                            if (ourUiImage == null) {
								//在资源包中获取一个图像
                                ourUiImage = Image.createImage("/ourui.png");
                            }
                        } catch (Exception e) {
                        }
                        if (ourUiImage != null) { //如果图标不为空
                            // The art sits 23 pixels above the 40-pixel box centred at
                            // screenHeight / 2. With a height of 208, the box spans y 84 to 124
                            // and the art starts at y 61.
                            graphics.drawImage(ourUiImage, //要画的图标
                                    0, //X坐标
                                    (this.screenHeight / 2) - 20 - 23, //Y坐标
                                    Graphics.LEFT | Graphics.TOP); //绘制位置的参考点
                        }
                        graphics.setColor(254, 253, 205); //设置背景色
                        graphics.fillRoundRect(0, (this.screenHeight / 2) - 20, this.screenWidth, 40, 9, 9); //绘制背景色
                        graphics.setColor(144, 60, 5); //设置字体颜色
                        graphics.drawString("主人你快让我长大吧，", 2, (this.screenHeight / 2) - 20 + 1, Graphics.LEFT | Graphics.TOP); // 显示文字
                        graphics.drawString("不然我就追不到菲菲了！", 2, (this.screenHeight / 2) + 1, Graphics.LEFT | Graphics.TOP); //显示文字
                    }
					//如果等级等于14
                    if (level == 14) {
                        try {
                            if (feifeiImage == null) {
                                feifeiImage = Image.createImage("/feifei.png");
                            }
                        } catch (Exception e) {
                        }

                        if (feifeiImage != null) {
                            graphics.drawImage(feifeiImage,
                                    0,
                                    (this.screenHeight / 2) - 20 - 23,
                                    Graphics.LEFT | Graphics.TOP);
                        }

                        graphics.setColor(254, 253, 205); //  设置颜色（黄色）

                        graphics.fillRoundRect(0, (this.screenHeight / 2) - 20, this.screenWidth, 40, 9, 9); //圆角矩形

                        graphics.setColor(144, 60, 5); //设置颜色（深褐色）

                        graphics.drawString("快快长大哦，我在等着", 2, (this.screenHeight / 2) - 20 + 1, Graphics.LEFT | Graphics.TOP); //输出文字

                        graphics.drawString("你呢！", 2, (this.screenHeight / 2) + 1, Graphics.LEFT | Graphics.TOP); //输出文字
                    }
                } else {
                    // Dropping the image references here lets them be reloaded on the next stage
                    // message rather than kept between notices.
                    stageMessageFlag = false;
                    stageMessageTimer = 0;
                    if (ourUiImage != null) {
                        ourUiImage = null;
                    }
                    if (feifeiImage != null) {
                        feifeiImage = null;
                    }
                }
            } else {
                // Keeps the next stage message starting from a count of 0.
                stageMessageTimer = 0;
            }
			
			//绘制结局对话
            if (loveMessageFlag) {
                try {
                    if (petLoveImage == null) {
                        petLoveImage = Image.createImage("/petlove.png");
                    }
                } catch (Exception e) {
                }
                if (petLoveImage != null) {
                    graphics.drawImage(petLoveImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                }
                // Each page index draws its own one or two lines. Indexes outside 0 to 13 draw
                // only the art.
                if (loveDialogIndex == 0) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("欧瑞：嗨，菲菲，你好", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("啊！", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 1) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("菲菲：你好！", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 2) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("欧瑞：这么巧啊，在这", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("里碰到你。", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 3) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("菲菲：是啊，今天天气", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("好所以就到海边来看看", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 4) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("了，你看大海多大多美", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("啊！", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 5) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("欧瑞：是啊，不过，有", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("你和大海在我面前，我", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 6) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("只看到了你，因为大海", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("是处在地球上，而你却", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 7) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("站在我的心里，你占据", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("了我100%的心。菲菲", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 8) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("，世界上只有一个名字", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("，使我这样牵肠挂肚，", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 9) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("像有一根看不见的线，", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("一头牢牢系在我心尖上", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 10) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("，一头攥在你手中！做", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("我的女朋友好吗？", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 11) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("菲菲：(感动中...)", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                }
                if (loveDialogIndex == 12) {
                    graphics.setColor(254, 253, 205);
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9);
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("(含情脉脉的点了一下", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("头)", 2, screenHeight - 20 + 2, Graphics.LEFT | Graphics.TOP);
                }
                // At index 13 no page is drawn. The dialogue hands over to the victory banner and
                // resets the index, so replaying it starts from page 0.
                if (loveMessageFlag && loveDialogIndex == 13 && !loveShown) {
                    loveMessageFlag = false;
                    loveShown = true;
                    loveDialogIndex = 0;
                }
            }
			
			// 游戏胜利提示
            if (loveShown) {
                // The victory banner is drawn on counts 1 to 40, because the test is <= 40; the
                // 41st call resets the state instead.
                gameWonTimer++; // 获胜计数器开始计数
                if (gameWonTimer <= 40) { // 计数器不大于40
                    graphics.setColor(254, 253, 205); // 颜色
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9); // 绘制圆角矩形
                    graphics.setColor(144, 60, 5); // 设置颜色
                    graphics.drawString("游戏胜利！", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP); //输出文字
                }
                // Returns to the menu state: menu flags are raised, menuHidden and gameStarted are
                // cleared, the selection goes back to 0, and the whole ending chain and its art
                // are reset.
                if (gameWonTimer > 40) { // 计数器大于40
                    petLoveImage = null;
                    gameStarted = false;
                    menuHidden = false;
                    menuReady = true;
                    scanLinesShown = true;
                    selectedIndex = 0;
                    menuDirty = true;
                    selectedIndex = 0;
                    loveShown = false;
                    gameWonTimer = 0;
                    loveMessageFlag = false;
                    loveDialogIndex = 0;
                }
            }
			
			// 达到等级满级提示
            if (levelMaxFlag) { // 到达满级标志队列显示
                maxLevelTimer++; // 满级计数器开始计数
                if (maxLevelTimer < 30) { // 计数器小于30
                    graphics.setColor(254, 253, 205); // 颜色
                    graphics.fillRoundRect(0, (this.screenHeight / 2) - 10, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色
                    // The text y is screenHeight / 2 - 8, two pixels below the 20-pixel box top at
                    // screenHeight / 2 - 10. With a height of 208, the box is at 94 and the text
                    // at 96.
                    graphics.drawString("升级到达上限!", 2, (this.screenHeight / 2) + 10 - 18, Graphics.LEFT | Graphics.TOP); //输出文字
                } else {
                    // Expiry of the maximum-level banner is what starts the thanks banner on the
                    // next call.
                    levelMaxFlag = false;
                    maxLevelTimer = 0;
                    thanksFlag = true;
                }
            } else {
                maxLevelTimer = 0;
            }
			
			// 感谢提示，结束后进入结局对话
            if (thanksFlag) {
                thanksTimer++;
                if (thanksTimer < 30) {
                    try {
                        if (ourUiImage == null) {
                            ourUiImage = Image.createImage("/ourui.png");
                        }
                    } catch (Exception e) {
                    }
                    if (ourUiImage != null) { // 不为空
                        graphics.drawImage(ourUiImage, // 图片
                                0, // X坐标
                                (this.screenHeight / 2) - 20 - 23, // Y坐标
                                Graphics.LEFT | Graphics.TOP); // 参考点
                    }
                    graphics.setColor(254, 253, 205); // 颜色（黄色）
                    graphics.fillRoundRect(0, (this.screenHeight / 2) - 20, this.screenWidth, 40, 9, 9); // 绘制背景色
                    graphics.setColor(144, 60, 5);
                    graphics.drawString("谢谢主人的精心照顾和", 2, (this.screenHeight / 2) - 20 + 2, Graphics.LEFT | Graphics.TOP);
                    graphics.drawString("养育让我能够健康成长", 2, (this.screenHeight / 2) + 2, Graphics.LEFT | Graphics.TOP);
                } else {
                    thanksFlag = false;
                    thanksTimer = 0;
                    // loveMessageFlag is raised before enterLoveScene is called, so the dialogue
                    // block draws from the next call on.
                    loveMessageFlag = true;
					enterLoveScene();
                }
            } else {
                thanksTimer = 0;
            }

			//健康体力提示队列
            if (statChangeShown) {
                statusTimer++;
                if (statusTimer < 40) { //如果计数器小于40
                    graphics.setColor(254, 253, 205); //设置颜色（黄色）
                    graphics.fillRoundRect(0, 35, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色（深褐色）
                    // 按健康、修养、体力变化的正负组合显示提示
                    if (healthChange == 0 && energyChange > 0 && staminaChange < 0) {
                        graphics.drawString("修养+" + energyChange + "体力" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && energyChange < 0 && staminaChange < 0) {
                        graphics.drawString("修养" + energyChange + "体力" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && energyChange == 0 && staminaChange < 0) {
                        graphics.drawString("体力" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && energyChange == 0 && staminaChange > 0) {
                        graphics.drawString("体力+" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    // With every delta at 0 the stamina text still prints, as +0. Combinations not
                    // tested here, such as a positive healthChange with staminaChange at 0, draw
                    // only the empty box.
                    if (healthChange == 0 && energyChange == 0 && staminaChange == 0) {
                        graphics.drawString("体力+" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange > 0 && energyChange > 0 && staminaChange < 0) {
                        graphics.drawString("健+" + healthChange + "修+" + energyChange + "体" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange > 0 && energyChange < 0 && staminaChange < 0) {
                        graphics.drawString("健+" + healthChange + "修" + energyChange + "体" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange > 0 && energyChange == 0 && staminaChange < 0) {
                        graphics.drawString("健+" + healthChange + "体" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && energyChange > 0 && staminaChange < 0) {
                        graphics.drawString("健" + healthChange + "修+" + energyChange + "体" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && energyChange < 0 && staminaChange < 0) {
                        graphics.drawString("健" + healthChange + "修" + energyChange + "体" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && energyChange == 0 && staminaChange < 0) {
                        graphics.drawString("健" + healthChange + "体" + staminaChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && energyChange < 0 && staminaChange == 0) {
                        graphics.drawString("修养" + energyChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && energyChange == 0 && staminaChange == 0) {
                        graphics.drawString("健康" + healthChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    // Expiry clears statChangeShown, so a new stat change must set it again to
                    // show.
                    statusTimer = 0;
                    statChangeShown = false;
                }
            }
			
			//衣服没洗提示
            if (clothesDirtyNotice && !levelUpNotice && !this.plugHint && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !noFoodNotice
                    && !notDressedNotice && !blockedInput && !noFoodPrompt) {
                clothesTimer++;
                if (clothesTimer < 10) {
                    graphics.setColor(254, 253, 205); //设置颜色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色
                    graphics.drawString("衣服还没有洗呢！", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
                } else {
                    clothesTimer = 0;
                    clothesDirtyNotice = false;
                }
            } else {
                clothesTimer = 0;
                clothesDirtyNotice = false;
            }
			
			//马桶脏了队列
            if (toiletPrompt && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ && !actionLockS && !actionLockT
                    && !actionLockU && !actionLockV && !actionLockW && !actionLockX && !crouching && !flinching && !actionLockA) {
                toothTimer++;
                // The prompt shows for 39 calls and accepts the confirm input on any of them.
                if (toothTimer < 40) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                    graphics.setColor(144, 60, 5); // 深褐色
                    graphics.drawString("马桶脏了,3键切换.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
                    if (confirmed) {
                        // With suddenShown set, confirming swaps this prompt for the not-dressed
                        // notice and changes no scene flags.
                        if (suddenShown) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            toiletPrompt = false;
                        } else {
                            // Repeats the outer lock test before any scene flag is changed.
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                // Confirming sets inBathroom, clears the other scene flags,
                                // raises repaintNeeded and ends the prompt in the same call.
                                inBathroom = true;
                                inKitchen = false;
                                inLivingRoom = false;
                                repaintNeeded = true;
                                inBedroom = false;
                                inParlor = false;
                                inLaundry = false;
                                toothTimer = 0;
                                toiletPrompt = false;
                            }

                        }
                    }
                } else if (toothTimer >= 40) {
                    toothTimer = 0;
                    toiletPrompt = false;
                }
            } else {
                toothTimer = 0;
                toiletPrompt = false;
            }
			
			//床上有蟑螂队列
            if (bedBugPrompt && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP
                    && !actionLockQ && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW
                    && !actionLockX && !crouching && !flinching && !actionLockA) {
                bugTimer++;
                if (bugTimer < 40) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                    graphics.setColor(144, 60, 5); //深褐色
                    graphics.drawString("床上有蟑螂,3键切换.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                    if (confirmed) {
                        if (suddenShown) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            bedBugPrompt = false;
                        } else {
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                inBathroom = false;
                                inKitchen = false;
                                inLivingRoom = false;
                                repaintNeeded = true;
                                inBedroom = true;
                                inParlor = false;
                                inLaundry = false;
                                bugTimer = 0;
                                bedBugPrompt = false;
                            }
                        }
                    }
                } else if (bugTimer >= 40) {
                    bugTimer = 0;
                    bedBugPrompt = false;
                }
            } else {
                bugTimer = 0;
                bedBugPrompt = false;
            }
			
			// 电源断了队列
            if (powerCutPrompt && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                    && !crouching && !flinching && !actionLockA) {
                powerTimer++;
                if (powerTimer < 40) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //深褐色
                    graphics.drawString("电源断了,3键切换.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                    if (confirmed) {
                        if (suddenShown) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            powerCutPrompt = false;
                        } else {
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                inBathroom = false;
                                inKitchen = false;
                                inLivingRoom = false;
                                repaintNeeded = true;
                                inBedroom = false;
                                inParlor = true;
                                inLaundry = false;
                                powerTimer = 0;
                                powerCutPrompt = false;
                            }
                        }
                    }
                } else if (powerTimer >= 40) {
                    powerTimer = 0;
                    powerCutPrompt = false;
                }
            } else {
                powerTimer = 0;
                powerCutPrompt = false;
            }
			
			// 电源断了重大队列
            if (this.plugHint && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !noFoodNotice
                    && !notDressedNotice && !blockedInput && !noFoodPrompt) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("电源断了,3键插好.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
			//马桶脏了重大队列
            if (toiletHint && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !notDressedNotice && !blockedInput && !noFoodPrompt) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("马桶脏了,3键清理.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
			// 床上蟑螂重大队列
            if (bedBugHint && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !this.plugHint && !noFoodNotice
                    && !notDressedNotice && !blockedInput && !noFoodPrompt) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("床上有蟑螂,3键清理.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
			// 没有食物提示
            if (noFoodNotice && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !this.plugHint && !notDressedNotice && !blockedInput && !noFoodPrompt) {
                foodTimer++;
                if (foodTimer < 20) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色（深褐色）
                    graphics.drawString("没有食物了.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                } else {
                    noFoodNotice = false;
                    foodTimer = 0;
                }
            } else {
                foodTimer = 0;
                noFoodNotice = false;
            }
			
			// 没穿衣服提示
            if (notDressedNotice) {
                newCounter++;
                if (newCounter < 12) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); // 深褐色
                    graphics.drawString("还没有穿上衣服呢.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                } else {
                    notDressedNotice = false;
                    newCounter = 0;
                }
            } else {
                newCounter = 0;
				notDressedNotice = false;
            }
			
			//体力或健康过低提示
            if (blockedInput && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt
                    && !toiletHint && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt) {
                counter++;
                if (counter < 10) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //深褐色
                    // The text is chosen from the values at draw time: stamina = 0 with health = 5
                    // gives the no-stamina text, and both values above 1 leave the box empty.
                    if (stamina <= 1 && health > 1) {
                        graphics.drawString("没有体力了.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
                    }
                    if (stamina <= 1 && health <= 1) {
                        graphics.drawString("健康很低,没有体力.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                    }
                    if (stamina > 1 && health <= 1) {
                        graphics.drawString("健康值很低了.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                    }
                } else {
                    blockedInput = false;
                    counter = 0;
                }
            } else {
                counter = 0;
                blockedInput = false;
            }
			
			// 没有食物队列
            if (noFoodPrompt && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                    && !crouching && !flinching && !actionLockA) {
                noFoodTimer++;
                if (noFoodTimer < 40) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //深褐色
                    graphics.drawString("没有食物了,3键切换.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                    if (confirmed) {
                        if (suddenShown) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            noFoodPrompt = false;
                        } else {
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                inBathroom = false;
                                inKitchen = true;
                                inLivingRoom = false;
                                repaintNeeded = true;
                                inBedroom = false;
                                inParlor = false;
                                inLaundry = false;
                                noFoodTimer = 0;
                                noFoodPrompt = false;
                            }
                        }
                    }
                } else if (noFoodTimer >= 40) {
                    noFoodTimer = 0;
                    noFoodPrompt = false;
                }
            } else {
                noFoodTimer = 0;
                noFoodPrompt = false;
            }
			
			// 恢复体力提示
            if (sleepHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("恢复体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
            }
			
			// 属性变化提示
            if (cloHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
            }
			
            // The minor notices do not outrank each other, so when several are set, the one drawn
            // last covers the others in the bottom bar.
            if (cooHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (floHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (tvHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (docHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (bruHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (phoHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (musicHovered && !levelUpNotice && !clothesDirtyNotice && !toiletPrompt && !bedBugPrompt && !powerCutPrompt && !toiletHint
                    && !bedBugHint && !this.plugHint && !noFoodNotice
                    && !noFoodPrompt && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
        }
    }

	/*
	 * Renders a horizontally scrolling row of icons as a popup above an anchor widget on an MIDP
	 * Canvas, then paints the cursorSprite widget over it. drawToolbar sets only offsetX itself and
	 * reads every other field as it finds it: barShown switches the popup on, playerSprite gives
	 * its reference point, slotOffset scrolls the icon row, and the per-icon booleans choose which
	 * slots get a frame. The whole popup is first shifted left through offsetX so a 76-pixel span
	 * stays inside screenWidth, and every element drawn afterwards adds that shift. The popup and
	 * the pointer each have their own catch, so a fault in one does not stop the other.
	 */
	/**
	 * Drawing goes to the graphics field rather than to an argument; drawToolbar never gets a Graphics
	 * of its own.
	 */
    // Draws the icon toolbar above the anchor item, then the pointer.
    public void drawToolbar() {
        try {
            if (barShown) {
                // The colour is never restored. Each frame ends on black, so cursorSprite receives
                // black if any slot was framed, or this white otherwise.
                graphics.setColor(255, 255, 255);
                if (playerSprite != null) {
                    // The test adds the current offsetX, so a shift found on an earlier draw is
                    // kept while the popup still reaches the edge. With screenWidth 176 and X 120,
                    // the first draw sets -20. The next draw finds 120 - 20 + 76 = 176, which is
                    // still at least 176, so -20 is computed again.
                    if (playerSprite.getX() + offsetX + 48 + 28 >= screenWidth) {
                        // 48 + 28 is the 76-pixel span the clamp allows for the popup, and this
                        // puts its right end exactly at screenWidth. For example, 176 - (120 + 76)
                        // = -20.
                        offsetX = screenWidth - (playerSprite.getX() + 48 + 28);
                    } else {
                        // Once the popup fits without a shift, any earlier shift is dropped. With
                        // X 90 on a screen 176 wide, 90 + 0 + 76 = 166 < 176, which gives 0.
                        offsetX = 0;
                    }
                }
                if (playerSprite != null && grabImage != null) {
                    // Every image here is anchored at its top-left corner.
                    graphics.drawImage(grabImage, playerSprite.getX() + offsetX, playerSprite.getY() - 38, Graphics.TOP | Graphics.LEFT);
                }
                if (playerSprite != null) {
                    if (borrowImageA != null) {
                        graphics.drawImage(borrowImageA, playerSprite.getX() + 5 + offsetX, playerSprite.getY() - 28, Graphics.TOP | Graphics.LEFT);
                    }
                    if (borrowImageB != null) {
                        graphics.drawImage(borrowImageB, playerSprite.getX() + 65 + offsetX, playerSprite.getY() - 28, Graphics.TOP | Graphics.LEFT);
                    }
                    // Every slot test compares X + 14 + k*16 + slotOffset with X + 14 and X + 59.
                    // X cancels, so the test becomes 0 <= k*16 + slotOffset < 45. The test ignores
                    // offsetX, which only moves where the slot is drawn. This is slot k = -3
                    // (sleepIcon), shown for slotOffset 48 through 92.
                    if (playerSprite.getX() - 48 + 14 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() - 48 + 14 + slotOffset < playerSprite.getX() + 59) {
                        // The frame is drawn before the icon, so the icon is painted over its
                        // interior.
                        if (sleepHovered) {
                            graphics.setColor(255, 255, 255);
                            // With sx as the icon's left edge, the frame's corners are (sx - 1, Y
                            // - 31) and (sx + 17, Y - 15). The top and left edges are white and
                            // the bottom and right edges black, leaving a one-pixel border around
                            // the area where the icon is drawn from (sx, Y - 30).
                            graphics.drawLine(playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (sleepIcon != null) {
                            graphics.drawImage(sleepIcon, playerSprite.getX() + 14 - 48 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = -2 (cloIcon, framed by cloHovered) is shown for slotOffset 32
                    // through 76.
                    if (playerSprite.getX() + 14 - 32 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 - 32 + slotOffset < playerSprite.getX() + 59) {
                        if (cloHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (cloIcon != null) {
                            graphics.drawImage(cloIcon, playerSprite.getX() + 14 - 32 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = -1 (floIcon, framed by floHovered) is shown for slotOffset 16
                    // through 60.
                    if (playerSprite.getX() + 14 - 16 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 - 16 + slotOffset < playerSprite.getX() + 59) {
                        if (floHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (floIcon != null) {
                            graphics.drawImage(floIcon, playerSprite.getX() + 14 - 16 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = 0 (cooIcon, framed by cooHovered) is shown for slotOffset 0
                    // through 44, which includes the starting value 0.
                    if (playerSprite.getX() + 14 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 + slotOffset < playerSprite.getX() + 59) {
                        if (cooHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (cooIcon != null) {
                            graphics.drawImage(cooIcon, playerSprite.getX() + 14 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = 1 (bruIcon) is shown for slotOffset -16 through 28.
                    if (playerSprite.getX() + 14 + 16 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 + 16 + slotOffset < playerSprite.getX() + 59) {
                        if (bruHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (bruIcon != null) {
                            graphics.drawImage(bruIcon, playerSprite.getX() + 14 + 16 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = 2 (docIcon) is shown for slotOffset -32 through 12.
                    if (playerSprite.getX() + 14 + 32 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 + 32 + slotOffset < playerSprite.getX() + 59) {
                        if (docHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (docIcon != null) {
                            graphics.drawImage(docIcon, playerSprite.getX() + 14 + 32 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = 3 (tvIcon) is shown for slotOffset -48 through -4.
                    if (playerSprite.getX() + 14 + 48 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 + 48 + slotOffset < playerSprite.getX() + 59) {
                        if (tvHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (tvIcon != null) {
                            graphics.drawImage(tvIcon, playerSprite.getX() + 14 + 48 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = 4 (musicIcon) is shown for slotOffset -64 through -20.
                    if (playerSprite.getX() + 14 + 64 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 + 64 + slotOffset < playerSprite.getX() + 59) {
                        if (musicHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (musicIcon != null) {
                            graphics.drawImage(musicIcon, playerSprite.getX() + 14 + 64 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Slot k = 5 (phoIcon) is shown for slotOffset -80 through -36. It is the last
                    // slot, so at -80 it is the only icon in view.
                    if (playerSprite.getX() + 14 + 80 + slotOffset >= playerSprite.getX() + 14 && playerSprite.getX() + 14 + 80 + slotOffset < playerSprite.getX() + 59) {
                        if (phoHovered) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1);
                            graphics.drawLine(playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1, playerSprite.getY() - 30 - 1 + 16, playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                            graphics.drawLine(playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1, playerSprite.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, playerSprite.getY() - 30 - 1 + 16);
                        }
                        if (phoIcon != null) {
                            graphics.drawImage(phoIcon, playerSprite.getX() + 14 + 80 + slotOffset + offsetX, playerSprite.getY() - 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the popup is printed and nothing more, so this call may leave the
            // popup only partly drawn.
            ex.printStackTrace();
        }
        // Kept apart from the popup's try block, so the pointer is still updated and painted
        // when drawing the popup throws.
        try {
            // When the pad is null, both the update and the paint are skipped.
            if (cursorSprite != null) {
                clampToScreen(cursorSprite);
                cursorSprite.paint(displayCanvas, graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/*
	 * Draws an in-game pop-up menu on a MIDP Canvas: a centred panel with a cursor and title, a random
	 * white sparkle, then, by page, a pet status sheet, a three-slot save list with an exit row, or a
	 * sound on/off list, with overwrite, saved and exit-confirm banners on top. All drawing happens in
	 * renderScreen. It reads state fields that other code sets, such as page, the selection indexes
	 * and the confirm flags, and draws into the shared graphics field. Images load lazily from
	 * resources, and panel origins are kept in fields for the later drawing steps. Any exception
	 * silently ends the rest of the frame.
	 */
	/**
	 * Draws only while panelOpen is true; otherwise it releases the mini menu images and draws
	 * nothing.
	 */
	public void renderScreen()
    {
   try
   {
	  if (panelOpen)
	  {        
		// Each image loads once and stays cached until the closed-panel branch clears it.
		if (miniMenuImage==null)
		miniMenuImage = Image.createImage("/minimenu.png");
		if (cursorImage2==null)
		cursorImage2 = Image.createImage("/mmini.png");
		if (titleImage==null)
		titleImage = Image.createImage("/miniword.png");
	  if (panelOpen)
	   {
		 if (showBackground && miniMenuImage!=null)
		 {
		   graphics.drawImage(miniMenuImage,(screenWidth-miniMenuImage.getWidth())/2,(screenHeight-miniMenuImage.getHeight())/2,Graphics.TOP|Graphics.LEFT);

		   panelX=(screenWidth-miniMenuImage.getWidth())/2;
		   panelY=(screenHeight-miniMenuImage.getHeight())/2;
		   if (cursorImage2!=null)
		   {   graphics.drawImage(cursorImage2,panelX+15,panelY+13+selectedRow*21,Graphics.TOP|Graphics.LEFT);}
		   if (titleImage!=null)//标题
		   {  graphics.drawImage(titleImage,panelX+18,panelY+14,Graphics.TOP|Graphics.LEFT); }

		} 
	  // small white cross at a random point of the panel
	  randomX = new Random();
      // The unsigned shift clears the sign bit, so the remainder is never negative: sparkleX falls
      // in 1..60 and sparkleY in 1..130 from the panel origin. Values come from random, not from
      // the new randomX/randomY objects.
      sparkleX =((random.nextInt()>>>1)%60+1);
      randomY = new Random();
      sparkleY = ((random.nextInt()>>>1)%130+1);
	  graphics.setColor(255,255,255);         
	     
		 // The horizontal stroke spans x to x+4 and the vertical one x+2 from y-2 to y+2, so they
		 // cross at (sparkleX+2, sparkleY); every pass uses the same coordinates.
		 for(int i=0;i<200;i++)
		 {
			  graphics.drawLine(panelX+sparkleX,panelY+sparkleY,panelX+sparkleX+4,panelY+sparkleY); 
			   graphics.drawLine(panelX+sparkleX+2,panelY+sparkleY-2,panelX+sparkleX+2,panelY+sparkleY+2);
		 }
  

		if (page==1) 
	    {
			if (menuImage3==null)
		  menuImage3 = Image.createImage("/minimenu3.png");
		  if (menuImage3!=null)
				graphics.drawImage(menuImage3,(screenWidth-menuImage3.getWidth())/2,(screenHeight-menuImage3.getHeight())/2,Graphics.TOP|Graphics.LEFT);
			// The origin is kept in fields because the status text is drawn later, outside this
			// block.
			statusX=(screenWidth-menuImage3.getWidth())/2;
			statusY=(screenHeight-menuImage3.getHeight())/2;
		
		  } 
		  if (page==2 || page==3) 
	    {
			if (menuImage2==null)
		  menuImage2 = Image.createImage("/minimenu2.png");
		  if (menuImage2!=null)
		           graphics.drawImage(menuImage2,(screenWidth-menuImage2.getWidth())/2,(screenHeight-menuImage2.getHeight())/2,Graphics.TOP|Graphics.LEFT);
			menuX=(screenWidth-menuImage2.getWidth())/2;
			menuY=(screenHeight-menuImage2.getHeight())/2;
		
		   } 

		  }  
			   if (page==1) 
			   {
				  
				   graphics.setFont(font);
				  graphics.setColor(255,255,255);
				  graphics.drawString("宠物状态",statusX+(menuImage3.getWidth()-font.stringWidth("宠物状态"))/2,statusY+5,Graphics.TOP|Graphics.LEFT);
				  graphics.drawString("健康值：" + health, statusX+16, statusY+20, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString("修养值：" + energy, statusX+16, statusY+20+17, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString("体力值：" + stamina, statusX+16, statusY+20+17+17, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString("等级值：" + level, statusX+16, statusY+20+17+17+17, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString("体力恢复：" + staminaRecoveries, statusX+16, statusY+20+17+17+17+17, Graphics.TOP|Graphics.LEFT);
				          
			   }
			  if (page==2) 
			  {
				  // Row tops are menuY+10, +30, +50 and +70: 18-pixel boxes with 2-pixel gaps give
				  // a 20-pixel pitch. The selected row is outlined yellow, the rest brown.
				  for(int i=0;i<4;i++)
				  {
					  if(i==menuSelection)
					  {
						  graphics.setColor(255,255,0);
						  if(i==0)
			  graphics.drawRect(menuX+15,menuY+10,73,18);
			  if(i==1)
			  graphics.drawRect(menuX+15,menuY+2+10+18,73,18);
			 if(i==2)
			  graphics.drawRect(menuX+15,menuY+2+2+10+18+18,73,18);
			  if(i==3)
			  graphics.drawRect(menuX+15,menuY+2+2+2+10+18+18+18,73,18);
					  }
					  else
					  {
						  graphics.setColor(198,156,109);
						  if(i==0)
			  graphics.drawRect(menuX+15,menuY+10,73,18);
			  if(i==1)
			  graphics.drawRect(menuX+15,menuY+2+10+18,73,18);
			 if(i==2)
			  graphics.drawRect(menuX+15,menuY+2+2+10+18+18,73,18);
			  if(i==3)
			  graphics.drawRect(menuX+15,menuY+2+2+2+10+18+18+18,73,18);
					  }

				  }
				 
				
				graphics.setColor(254,253,205);
				graphics.setFont(font);
				 
				// A filled slot shows its name, "Lv." and its score; an empty slot shows the
				// placeholder. Text sits 3 pixels right and 1 down inside the box.
				if (records.slotUsed[0]) // Save file 1 exists
		    graphics.drawString(records.slotNames[0]+"Lv."+records.slotLevels[0],menuX+15+3,menuY+10+1,Graphics.TOP|Graphics.LEFT);
		    else 
			graphics.drawString("    空记录",menuX+15+3,menuY+10+1,Graphics.TOP|Graphics.LEFT);
		   if (records.slotUsed[1]) // Save file 2 exists
		    graphics.drawString(records.slotNames[1]+"Lv."+records.slotLevels[1],menuX+15+3,menuY+10+18+2+1,Graphics.TOP|Graphics.LEFT);
		   else 
			graphics.drawString("    空记录",menuX+15+3,menuY+10+18+2+1,Graphics.TOP|Graphics.LEFT);
		    if (records.slotUsed[2]) // Save file 3 exists
		    graphics.drawString(records.slotNames[2]+"Lv."+records.slotLevels[2],menuX+15+3,menuY+10+18+18+2+2+1,Graphics.TOP|Graphics.LEFT);
		   else
			graphics.drawString("    空记录",menuX+15+3,menuY+10+18+18+2+2+1,Graphics.TOP|Graphics.LEFT);
			
			graphics.drawString("    退    出",menuX+15+3,menuY+10+2+2+2+18+18+18+1,Graphics.TOP|Graphics.LEFT);

				// The banner spans the full width from menuY+30 to +70, covering the second and
				// third slot rows.
				for(int i=0;i<3;i++)
				{
					if(overwriteConfirm[i])
					  { 
					graphics.setColor(254,253,205);
					graphics.fillRoundRect(0,menuY+30,screenWidth,40,9,9);
					graphics.setFont(font);
					graphics.setColor(144,60,5);
					// The centring width is measured on the template with a space where the slot
					// number goes.
					graphics.drawString( "覆盖第" + (i + 1) + "条记录吗",(screenWidth-font.stringWidth("覆盖第 条记录吗"))/2,menuY+30+5,Graphics.TOP|Graphics.LEFT);
					if(overwriteChoice==1) 
              {   
			    graphics.setColor(255,0,0);
				graphics.drawString("是  /",menuX+40,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
                graphics.setColor(144,60,5);
			    graphics.drawString(" 否",menuX+62,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
             }
				
			else if(overwriteChoice==2) /*NO*/
               {  
			    graphics.setColor(144,60,5);
			    graphics.drawString("是  /",menuX+40,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
			    graphics.setColor(255,0,0);
			    graphics.drawString(" 否",menuX+62,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
              }
			  
			else if(overwriteChoice==0) 
              {  
			     graphics.setColor(144,60,5);
			     graphics.drawString("是  /",menuX+40,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
			     graphics.drawString(" 否",menuX+62,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
              }

				}

				} 
			  // noticeTicks counts renders: 0→1, 1→2, 2→3, then the flag and counter reset, so the
			  // message shows on three consecutive renders.
			  if(noticeShown)
          {   
			 noticeTicks++; 
		   graphics.setColor(144,60,5); 
	       graphics.fillRoundRect(menuX+1,menuY+30+9,100,20,9,9);
		   graphics.setColor(254,253,205);
		   graphics.drawString("记录已保存!",menuX+10,menuY+30+10, Graphics.TOP | Graphics.LEFT);
			  if(noticeTicks>2)
		   {noticeShown=false;
             noticeTicks=0;
			 }
			 
           }  

				}
				// Sound rows sit at menuY+24 and +44, on the same 20-pixel pitch, using the origin
				// taken from minimenu2.
				if (page==3) 
			  {
				  for(int i=0;i<2;i++)
				  {
					  if(i==soundSelection2)
					  {
						 graphics.setColor(255,255,0); 
						 if(i==0)
              graphics.drawRect(menuX+15,menuY+24,73,18);
              if(i==1)                   
              graphics.drawRect(menuX+15,menuY+2+24+18,73,18); 
					  }
                    else
					{
					 graphics.setColor(198,156,109); 
				     if(i==0)
              graphics.drawRect(menuX+15,menuY+24,73,18);
              if(i==1)                  
              graphics.drawRect(menuX+15,menuY+2+24+18,73,18);  
                    }
					
				} 
				
						 graphics.setColor(254,253,205);
						 graphics.setFont(font);
						 graphics.drawString("打开声音",menuX+15+6,menuY+24+1,Graphics.TOP|Graphics.LEFT);  
				         graphics.drawString("关闭声音",menuX+15+6,menuY+2+24+18+1,Graphics.TOP|Graphics.LEFT);

			  }
			   // It is drawn after the page content on any page, so it overlays it. If exitChoice
			   // is neither 0 nor 1, only the question appears.
			   if(exitPrompt)
          {   
			 graphics.setColor(254,253,205);
					 		graphics.fillRoundRect(0,panelY+45,screenWidth,40,9,9);
					 			graphics.setFont(font);
					 		graphics.setColor(144,60,5);
					 	graphics.drawString("真的退出吗？",(screenWidth-font.stringWidth("真的退出吗？"))/2,panelY+45+2,Graphics.TOP|Graphics.LEFT);
							if(exitChoice==0) 
              {   
			    graphics.setColor(255,0,0);
				graphics.drawString("是 /",(screenWidth-font.stringWidth("是 / 否"))/2,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
                graphics.setColor(144,60,5);
			    // The "否" part starts 22 pixels after the left edge of the centred "是 / 否" pair.
			    graphics.drawString(" 否",(screenWidth-font.stringWidth("是 / 否"))/2+22,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
             }
				
			else if(exitChoice==1) /*NO*/
               {  
			    graphics.setColor(144,60,5);
			    graphics.drawString("是 /",(screenWidth-font.stringWidth("是 / 否"))/2,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
			    graphics.setColor(255,0,0);
			    graphics.drawString(" 否",(screenWidth-font.stringWidth("是 / 否"))/2+22,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
              }

         }  	

				}
	  else {
			 // Clearing these makes the next open-panel render reload them from resources;
			 // menuImage2 and menuImage3 stay cached.
			 miniMenuImage=null;
			 cursorImage2=null;
			 titleImage=null;
		   }
   }
   catch(Exception e)
   {
	   e.printStackTrace();
   }
    }

	/*
	 * Draws the canvas's menu screens and moves sprites toward target points one step per call.
	 * drawMenu paints in a fixed order: the save-slot, sound, help or about page chosen by
	 * screenState, then the optional black background with its image, then the cursor, scan lines and
	 * title, then the fade stripes. Row highlights come from saveSelection, soundSelection and selectedIndex,
	 * and the cursor and scan-line counters advance on every call. moveSprite only changes the
	 * coordinates and animation frame of the sprite it is given.
	 */
	//游戏场景画布
	/**
	 * Nothing is drawn except the fade when menuHidden is true. The scan-line and cursor counters
	 * only advance while the menu is shown.
	 */
	public void drawMenu() {
		if (!menuHidden) {
			graphics.setFont(font);
			if (screenState == 9) {
				graphics.setColor(96, 57, 19);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				graphics.clipRect(0, 0, getWidth(), getHeight());
				graphics.setColor(198, 156, 109);
				// The text is wrapped only once, to screenWidth - 18 pixels, and the array is cached
				// for later frames.
				if (aboutLines == null) {
					aboutLines = wrapText("发行商:Example Studio制作发行\n网址:www.publisher.example\n客服:000-00000000\n邮箱:service@publisher.example", screenWidth - 18, font);
				}
				aboutScroll = drawTextLines(aboutLines, 30, 8, aboutScroll, font, true);
			} else if (screenState == 6) {
				graphics.setColor(96, 57, 19);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				graphics.setColor(198, 156, 109);
				graphics.setFont(font);
				graphics.drawString("存档记录", (getWidth() - font.stringWidth("存档记录")) / 2, 32, Graphics.TOP | Graphics.LEFT);//绘画存档选择菜单
				// Row i sits at logoY + 50 + 28*i, which gives y offsets of 50, 78, 106 and 134.
				// Each box is 24 px high with a 4 px gap. The selected row is outlined in white
				// and the others in the text colour.
				for (int i = 0; i < 4; i++) {
					if (i == saveSelection) {
						graphics.setColor(255, 255, 255);
						if (i == 0)
							graphics.drawRect(logoX + 48, logoY + 50, 78, 24);
						if (i == 1)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 2, 78, 24);
						if (i == 2)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 26 + 2 + 2, 78, 24);
						if (i == 3)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 26 + 26 + 2 + 2 + 2, 78, 24);
					} else {
						graphics.setColor(198, 156, 109);
						if (i == 0)
							graphics.drawRect(logoX + 48, logoY + 50, 78, 24);
						if (i == 1)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 2, 78, 24);
						if (i == 2)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 26 + 2 + 2, 78, 24);
						if (i == 3)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 26 + 26 + 2 + 2 + 2, 78, 24);
					}
				}
				graphics.setColor(198, 156, 109);
				// A used slot shows its name and level. An empty slot's placeholder text is drawn
				// one pixel lower than a used slot's text.
				if (this.records.slotUsed[0]) {
					graphics.drawString(this.records.slotNames[0] + " Lv." + this.records.slotLevels[0], logoX + 48 + 3, logoY + 50 + 1 + 1, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawString("    空记录", logoX + 48 + 4, logoY + 1 + 50 + 1 + 1, Graphics.TOP | Graphics.LEFT);
				}
				if (this.records.slotUsed[1]) {
					graphics.drawString(this.records.slotNames[1] + " Lv." + this.records.slotLevels[1], logoX + 48 + 3, logoY + 1 + 50 + 26 + 2 + 1, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawString("    空记录", logoX + 48 + 4, logoY + 1 + 50 + 26 + 2 + 1 + 1, Graphics.TOP | Graphics.LEFT);
				}
				if (this.records.slotUsed[2]) {
					graphics.drawString(this.records.slotNames[2] + " Lv." + this.records.slotLevels[2], logoX + 48 + 3, logoY + 1 + 50 + 26 + 26 + 2 + 2 + 1, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawString("    空记录", logoX + 48 + 4, logoY + 1 + 50 + 26 + 26 + 2 + 2 + 1 + 1, Graphics.TOP | Graphics.LEFT);
				}
				graphics.drawString("    退    出", logoX + 48 + 4, logoY + 1 + 50 + 26 + 26 + 26 + 2 + 2 + 2 + 1 + 1, Graphics.TOP | Graphics.LEFT);
			} else if (screenState == 7) {
				graphics.setColor(96, 57, 19);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				graphics.setColor(198, 156, 109);
				graphics.setFont(font);
				graphics.drawString("声音设置", (getWidth() - font.stringWidth("声音设置")) / 2, 25, Graphics.TOP | Graphics.LEFT);//绘画声音设置菜单
				for (int i = 0; i < 2; i++) {
					if (i == soundSelection) {
						graphics.setColor(255, 255, 255);
						if (i == 0)
							graphics.drawRect(logoX + 48, logoY + 50, 78, 24);
						if (i == 1)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 2, 78, 24);
					} else {
						graphics.setColor(198, 156, 109);
						if (i == 0)
							graphics.drawRect(logoX + 48, logoY + 50, 78, 24);
						if (i == 1)
							graphics.drawRect(logoX + 48, logoY + 50 + 26 + 2, 78, 24);
					}
				}
				graphics.setColor(198, 156, 109);
				graphics.drawString("打开声音", logoX + 48 + 7, logoY + 50 + 1 + 1 + 1, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("关闭声音", logoX + 48 + 7, logoY + 1 + 50 + 26 + 1 + 2 + 1, Graphics.TOP | Graphics.LEFT);
			} else if (screenState == 8) {
				//帮助界面
				graphics.setColor(96, 57, 19);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				graphics.setColor(198, 156, 109);
				if (helpLines == null) {
					helpLines = wrapText("[游戏名称]\n燃情内兜情人\n[游戏介绍]\n《燃情内兜情人》是一款培养宠物情人的情趣养成游戏。伶俐的欧瑞有一天在家遇到了一个打错电话声音 甜美的蜜雪儿,一个误闯入欧瑞家的糖糖，还有一个欧瑞的邻居菲菲,于是欧瑞的艳遇开始了,欧瑞要学唱 歌跳舞,要变得干净健康,才能博得她们的好感,与她聊天,约会,看电视,只要她对你足够满意,用甜言蜜语讨好她们,你就能成为可以亲密接触的恋人了,不过之前你一定要照顾好欧瑞生活起居,好好地训练它才行的哦!\n[操作指南]\n家用手机四维方向键或2846选定宠物或可触发目标,OK键或5键确定使用。通过使用菜单来实现宠物狗的各项动作及对场景设施的操作。在游戏中也可以按7或者9号键弹出动作菜单，7号键相当于点击左箭头滚动菜单，9号键相当于点击右箭头滚动菜单。进入游戏中可用*或#号键开关声音。", screenWidth - 18, font);
				}
				helpScroll = drawTextLines(helpLines, 30, 8, helpScroll, font, true);
			}

			// This pass runs after the state pages. While menuReady is true, its black fill
			// covers anything drawn above it in the same call.
			if (menuReady) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				if (backgroundImage != null) {//开始界面的背景图
					graphics.drawImage(backgroundImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
				}
			}
			if (menuDirty) {
				if (selectedIndex >= 0 && selectedIndex < 6) {
					if (cursorImage != null) {
						// Menu rows are 24 px apart starting at logoY + 23. For example, selectedIndex
						// 2 puts the highlight image at logoY + 71, and the sprite 30 px to the
						// right and 4 px lower.
						graphics.drawImage(cursorImage, logoX + 24, logoY + 23 + selectedIndex * 24, Graphics.TOP | Graphics.LEFT);
					}
					int spriteX = logoX + 24 + 30;
					int spriteY = logoY + 23 + selectedIndex * 24 + 4;
					if (starSprite != null) {
						starSprite.setPosition(spriteX, spriteY);
						starSprite.animTicks++;
						// Incrementing animTicks on every draw makes the cursor cycle through
						// frames 0, 1 and 2.
						starSprite.frame = starSprite.animTicks % 3;
						starSprite.paint(displayCanvas, graphics);
					}
					// Restores a full-screen clip, which also undoes the clipRect applied on the
					// about page.
					graphics.setClip(0, 0, screenWidth, screenHeight);
				}
				graphics.setColor(218, 171, 171);
				if (scanLinesShown) {
					scanLineX1++;
					scanLineX2++;
					scanLineX3++;
					scanLineY1++;
					scanLineY2++;
					scanLineY3++;
					if (backgroundImage != null) {
						// A line wraps to the top once its position passes the image size. For
						// example, with a 176 px wide image, scanLineX1 resets when it reaches 59,
						// because 59*3 = 177.
						if (scanLineX1 * 3 > backgroundImage.getWidth())
							scanLineX1 = 0;
						if (scanLineX2 * 2 > backgroundImage.getWidth())
							scanLineX2 = 0;
						if (scanLineX3 > backgroundImage.getWidth())
							scanLineX3 = 0;
						if (scanLineY1 * 3 > backgroundImage.getHeight())
							scanLineY1 = 0;
						if (scanLineY2 * 2 > backgroundImage.getHeight())
							scanLineY2 = 0;
						if (scanLineY3 > backgroundImage.getHeight())
							scanLineY3 = 0;
						graphics.drawLine(logoX, logoY + scanLineY1 * 3, logoX + backgroundImage.getWidth(), logoY + scanLineY1 * 3);
						// The -10 and -20 offsets stagger the slower lines so they don't start on
						// the same edge as the fastest one.
						graphics.drawLine(logoX, logoY + scanLineY2 * 2 - 10, logoX + backgroundImage.getWidth(), logoY + scanLineY2 * 2 - 10);
						graphics.drawLine(logoX, logoY + scanLineY3 - 20, logoX + backgroundImage.getWidth(), logoY + scanLineY3 - 20);
						graphics.drawLine(logoX + scanLineX1 * 3, logoY, logoX + scanLineX1 * 3, logoY + backgroundImage.getHeight());
						graphics.drawLine(logoX + scanLineX2 * 2 - 10, logoY, logoX + scanLineX2 * 2 - 10, logoY + backgroundImage.getHeight());
						graphics.drawLine(logoX + scanLineX3 - 20, logoY, logoX + scanLineX3 - 20, logoY + backgroundImage.getHeight());
					}
				}
				if (menuItemImage != null) {
					graphics.drawImage(menuItemImage, logoX + 62, logoY + 32, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		if (showStripes) {
			// stripeCount advances inside this loop until stripeCount*8 reaches the width. One call
			// therefore draws every stripe: a width of 176 gives lines at x = 8, 16, …, 176.
			for (int i = 0; i < getWidth(); i++) {
				if (stripeCount * 8 < getWidth()) {
					stripeCount++;
					graphics.setColor(0, 0, 0);
					graphics.drawLine(stripeCount * 8, 0, stripeCount * 8, getHeight());
				}
			}
		}
	}

	//移动每个sprite的方法
	public void moveSprite(Sprite mSprite, int mX, int mY) {
		//两个点的X坐标一样且Y坐标也一样时
		if (mX == mSprite.getX() && mY == mSprite.getY()) {
			mSprite.x = mX;
			mSprite.y = mY;
		}

		// The positions are read through getX/getY but written directly to the x and y fields. A
		// sprite that is level with the target moves 1 px vertically per call.
		if (mX == mSprite.getX() && mY > mSprite.getY()) {
			mSprite.y++;
		}
		if (mX == mSprite.getX() && mY < mSprite.getY()) {
			mSprite.y--;
		}
		if (mX > mSprite.getX() && mY == mSprite.getY()) {
			// Far targets are approached in 3 px steps and the last 1 or 2 px in 1 px steps, so
			// the sprite never overshoots. For example, a distance of 7 is covered as 3, 3, 1.
			if (Math.abs(mSprite.x - mX) < 3) {
				mSprite.x++;
			} else {
				mSprite.x += 3;
			}
			if (mSprite.getX() != mX) {
				// The walk frame only changes while the sprite has not yet arrived. Moving right,
				// suddenShown gives frames 0/1 and dogShown gives 1/2. When both are set, animTicks
				// advances twice and the dogShown frame wins.
				if (suddenShown) {
					mSprite.animTicks++;
					mSprite.frame = mSprite.animTicks % 2;
				}
				if (dogShown) {
					mSprite.animTicks++;
					mSprite.frame = mSprite.animTicks % 2 + 1;
				}
			}
		}
		if (mX < mSprite.getX() && mY == mSprite.getY()) {
			if (Math.abs(mSprite.x - mX) < 3) {
				mSprite.x--;
			} else {
				mSprite.x -= 3;
			}
			if (mSprite.getX() != mX) {
				if (suddenShown) {
					mSprite.animTicks++;
					mSprite.frame = mSprite.animTicks % 2 + 2;
				}
				if (dogShown) {
					mSprite.animTicks++;
					mSprite.frame = mSprite.animTicks % 2 + 8;
				}
			}
		}
		// Diagonal moves step 1 px on each axis with no frame change. Because the earlier branches
		// already updated the position, at most one of these four branches applies after a
		// horizontal or vertical step.
		if (mX < mSprite.getX() && mY < mSprite.getY()) {
			mSprite.x--;
			mSprite.y--;
		}
		if (mX < mSprite.getX() && mY > mSprite.getY()) {
			mSprite.x--;
			mSprite.y++;
		}
		if (mX > mSprite.getX() && mY > mSprite.getY()) {
			mSprite.x++;
			mSprite.y++;
		}
		if (mX > mSprite.getX() && mY < mSprite.getY()) {
			mSprite.x++;
			mSprite.y--;
		}
	}

	/*
	 * Holds the game's canvas state and handles its pause menu, screen painting, text layout and
	 * room resources. Frames are drawn into an off-screen image, and paint copies that image to the
	 * screen in one call. updateAll runs once per update: it copies the player position into the
	 * public fields, loads shared images once, and calls the per-room loaders. Those loaders read
	 * the inBathroom and inKitchen flags to decide whether to build or free each room's images.
	 * onKeyPanel moves through the pause menu and its save, sound and exit-confirm pages. It calls
	 * resetState and SaveManager.saveSlot as needed.
	 */
	/**
	 * Puts the game back to a new-game state: stats, day, time, room flags, task progress and
	 * action flags return to their starting values. Sprites and images are dropped so they are
	 * recreated on demand. Clearing every in-room flag also makes the next loadBathroomImages and
	 * loadKitchenImages calls free those rooms' resources. Menu and loading-flow fields such as
	 * page, showBackground, exitPrompt and menuReady are left alone; the exit path in
	 * onKeyPanel sets those itself.
	 */
	public void resetState() {
		this.selectedRow = 0;
		this.updateCount = 0;
		this.slotOffset = 0;
		if (this.borrowImageA != null)
			this.borrowImageA = null;
		if (this.borrowImageB != null)
			this.borrowImageB = null;
		if (this.playerSprite != null)
			this.playerSprite = null;
		this.dogImage = null;
		if (this.cursorSprite != null)
			this.cursorSprite = null;
		this.pointerImage = null;
		this.barShown = false;
		this.offsetX = 0;
		this.healthBarWidth = 0;
		this.energyBarWidth = 0;
		this.dogShown = false;
		this.dogX = 0;
		this.dogY = 0;
		this.daylight = false;
		this.phaseTimer = 0;
		this.timerA = 0;
		this.frameCounter = 0;
		this.elapsedFrames = 0;
		this.inKitchen = false;
		this.inLivingRoom = false;
		this.inBathroom = false;
		this.inParlor = false;
		this.inBedroom = false;
		this.inLaundry = false;
		// These match the field initializers: health 20, mood 20, money 210, day 1 and clockMinutes
		// 420 below.
		this.health = 20;
		this.energy = 20;
		this.stamina = 210;
		this.frameCount = 0;
		this.lastLevel = 1;
		this.level = 1;
		this.toiletClock = 0;
		this.bedBugClock = 0;
		this.powerCutClock = 0;
		this.noFoodClock = 0;
		this.toiletDirty = false;
		this.actionLockO = false;
		this.transientLock = false;
		this.hasDoorFaceTwo = false;
		this.actionLockE = false;
		this.actionLockP = false;
		this.frameCounter = 0;
		this.actionLockJ = false;
		this.pulseTicks = 0;
		this.actionLockH = false;
		this.bounceCounter = 0;
		this.waitTicks = 0;
		this.actionLockD = false;
		this.actionLockE = false;
		this.dressingFlag = false;
		this.exiting = false;
		this.clothesDirtyNotice = false;
		this.recovering = false;
		this.bedBugs = false;
		this.restartFlag = false;
		this.powerCut = false;
		this.toiletDirty = false;
		this.spinDone = false;
		this.levelUpNotice = false;
		this.toiletPrompt = false;
		this.bedBugPrompt = false;
		this.powerCutPrompt = false;
		this.levelUpTimer = 0;
		this.clothesTimer = 0;
		this.toothTimer = 0;
		this.bugTimer = 0;
		this.powerTimer = 0;
		this.actionLockV = false;
		this.isFlashing = false;
		if (this.washingMachineSprite != null)
			this.washingMachineSprite = null;
		this.suddenShown = false;
		this.actionLockA = false;
		this.actionLockB = false;
		this.actionLockC = false;
		this.actionLockF = false;
		this.actionLockG = false;
		this.actionLockI = false;
		this.actionLockK = false;
		this.actionLockL = false;
		this.transientLock = false;
		this.actionLockM = false;
		this.actionLockN = false;
		this.actionLockO = false;
		this.actionLockQ = false;
		this.actionLockR = false;
		this.actionLockS = false;
		this.actionLockT = false;
		this.actionLockU = false;
		this.actionLockV = false;
		this.actionLockW = false;
		this.flinching = false;
		this.crouching = false;
		this.flinchHeld = false;
		this.clockMinutes = 420;
		this.kickFrames = 0;
		this.stepsLeft = 0;
		this.spinFrames = 0;
		this.stunFrames = 0;
		this.fallFrames = 0;
		this.fallTicks = 0;
		this.kickoffTicks = 0;
		this.hitCount = 0;
		this.snapshotPending = false;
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
		this.tvIcon = null;
		this.grabImage = null;
		this.topImage = null;
		this.bottomBar = null;
		this.valueImage = null;
		this.exhaustImage = null;
		this.staminaRecoveries = 0;
		this.toiletHint = false;
		this.newCounter = 0;
		this.checkpointTime = 0;
		this.jumpCount = 0;
		this.holdFrames = 0;
		this.stageMessageFlag = false;
		this.stageMessageTimer = 0;
	}

	/**
	 * Handles one key press for the pause menu. When the menu list is showing and no exit question
	 * is open, the key moves a five-entry highlight or opens an entry. Otherwise the key goes to
	 * whichever page or dialog is active. Entries 1 to 3 leave selectedRow unchanged when
	 * they open their page. The else branch relies on that value: it uses selectedRow to
	 * recognise page 1 and sets it again when returning to the list.
	 */
	public void onKeyPanel(int keyCode) {
		if (showBackground && !exitPrompt) {

			// If keyUp pressed
			if (keyCode == keyUp) {
				// The highlight wraps around: pressing up on entry 0 moves to 4, and pressing down
				// on entry 4 moves to 0.
				selectedRow--;
				if (selectedRow < 0) {
					selectedRow = 4;
				}
			}

			// If keyDown pressed
			if (keyCode == keyDown) {
				selectedRow++;
				if (selectedRow > 4) {
					selectedRow = 0;
				}
			}

			// Entry 0 closes the menu by clearing panelOpen. Closed with the left soft key, it also
			// clears pressEnabled, so that the same press does not open the menu again.
			if (selectedRow == 0 && (keyCode == fireKeyCode || keyCode == softKeyLeft)) {
				panelOpen = false;
				pressEnabled = keyCode != softKeyLeft;
			}

			if (selectedRow == 1 && (keyCode == fireKeyCode || keyCode == softKeyLeft)) {
				showBackground = false;
				page = 1;
			}

			if (selectedRow == 2 && (keyCode == fireKeyCode || keyCode == softKeyLeft)) {
				showBackground = false;
				// The save page also sets snapshotPending, which resetState clears again.
				page = 2;
				snapshotPending = true;
			}
			if (selectedRow == 3 && (keyCode == fireKeyCode || keyCode == softKeyLeft)) {
				showBackground = false;
				page = 3;
			}
			if (selectedRow == 4 && (keyCode == fireKeyCode || keyCode == softKeyLeft)) {
				// Opening the exit question makes the first condition false, so every later key
				// press goes to the else branch until the question is answered.
				exitPrompt = true;
			}

		} else {
			// Page 1 is the only page entered with selectedRow 1, so fire or OK there always
			// returns to the list. Pages 2 and 3 keep index 2 or 3 and use their own back handling
			// below.
			if (this.selectedRow == 1 && (keyCode == fireKeyCode || keyCode == softKeyLeft)) {

				// back to the menu
				this.page = 0;
				this.showBackground = true;
				this.selectedRow = 1;
			}

			if (exitPrompt) {
				// Key 4 is accepted together with keyLeft, 6 together with keyRight, and 5
				// together with fire and OK. Two options wrap, so left from 0 gives 1 and
				// right from 1 gives 0.
				if (keyCode == keyLeft || keyCode == Canvas.KEY_NUM4) {
					exitChoice--;
					if (exitChoice < 0) {
						exitChoice = 1;
					}
				}

				if (keyCode == keyRight || keyCode == Canvas.KEY_NUM6) {
					exitChoice++;
					if (exitChoice > 1) {
						exitChoice = 0;
					}
				}

				if (keyCode == fireKeyCode || keyCode == softKeyLeft || keyCode == Canvas.KEY_NUM5) {

					if (exitChoice == 0) {

						// Leaving the game first calls resetState and then resets the loading
						// flow. menuReady, menuDirty and selectedIndex 0 restart the loading
						// sequence, and gameStarted false stops paint from drawing the game. The music
						// is stopped and musicOn is cleared.
						resetState();
						gameStarted = false;
						panelOpen = false;
						menuHidden = false;
						showBackground = false;
						menuReady = true;
						scanLinesShown = true;
						selectedIndex = 0;
						menuDirty = true;
						selectedIndex = 0;
						stageMessageFlag = false;
						loveMessageFlag = false;
						loveShown = false;
						thanksFlag = false;
						stageMessageTimer = 0;
						loveDialogIndex = 0;
						gameWonTimer = 0;
						thanksTimer = 0;
						loveDialogIndex = 0;

						// reset exit confirm
						exitChoice = 1;
						exitPrompt = false;

						if (midiPlayer != null)
							midiPlayer.stop();
						musicOn = false;
					}

					if (exitChoice == 1) {
						exitChoice = 1;
						exitPrompt = false;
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

					if (keyCode == fireKeyCode || keyCode == softKeyLeft) {

						// slot 1
						if (menuSelection == 0) {
							// slotUsed is indexed from 0, but saveSlot takes the 1-based slot
							// number; for example, row 1 checks slotUsed[1] and saves to slot 2.
							// An empty slot is saved at once without a notice, while a used slot
							// first asks for confirmation.
							if (!records.slotUsed[0]) {
								records.saveSlot(saveSnapshot, 1);
							} else {
								overwriteConfirm[0] = true;
							}
						}

						// slot 2
						if (menuSelection == 1) {
							if (!records.slotUsed[1]) {
								records.saveSlot(saveSnapshot, 2);
							} else {
								overwriteConfirm[1] = true;
							}
						}

						// slot 3
						if (menuSelection == 2) {
							if (!records.slotUsed[2]) {
								records.saveSlot(saveSnapshot, 3);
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
							this.selectedRow = 2;
						}
					}
				} else {
					// ask overwrite
					for (int i = 0; i < 3; i++) {
						if (overwriteConfirm[i]) {

							if (keyCode == keyLeft) {
								overwriteAnswer--;
								if (overwriteAnswer < 0) {
									overwriteAnswer = 1;
								}
							}

							if (keyCode == keyRight) {
								overwriteAnswer++;
								if (overwriteAnswer > 1) {
									overwriteAnswer = 0;
								}
							}

							// overwrite
							if (overwriteAnswer == 0) {
								overwriteChoice = 1;
							}

							// cancel
							if (overwriteAnswer == 1) {
								overwriteChoice = 2;
							}

							if (keyCode == fireKeyCode || keyCode == softKeyLeft) {

								// yes
								if (overwriteAnswer == 0) {
									// Only saving over a used slot sets noticeShown. Afterwards
									// overwriteAnswer is already 1, so the cancel block below also
									// runs, but it only repeats the same clears.
									records.saveSlot(saveSnapshot, i + 1);
									noticeShown = true;
									overwriteConfirm[i] = false;
									overwriteChoice = 2;
									overwriteAnswer = 1;
								}

								// no
								if (overwriteAnswer == 1) {
									overwriteConfirm[i] = false;
									overwriteAnswer = 1;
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
					// Two options wrap. Both set musicOn and return to the list with entry 3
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

				if (keyCode == fireKeyCode || keyCode == softKeyLeft) {

					// enable
					if (soundSelection2 == 0) {
						musicOn = true;
						this.page = 0;
						this.showBackground = true;
						this.selectedRow = 3;
					}

					// disable
					if (soundSelection2 == 1) {
						musicOn = false;
						this.page = 0;
						this.showBackground = true;
						this.selectedRow = 3;
					}
				}

			}

		}

	}

	/**
	 * Draws one frame. The unseen setup steps run first, then the game scene if gameStarted is set,
	 * then drawMenu. Finally the off-screen image is copied to the screen. Exceptions from
	 * updateFrame are caught, so drawMenu and the final copy still run and a failed game draw never
	 * leaves the screen without an update.
	 */
	public void paint(Graphics g) {
		// Asks for garbage collection before every frame, so memory from images freed in the
		// previous update can be reclaimed before new ones load.
		System.gc();
		this.paintPreLogo();
		this.paintIntro();
		this.initLevelTables();
		this.loadMenuImages();

		if (this.gameStarted) {
			if (this.playerSprite != null) {
				// Stores the player position read just before updateFrame, so the drawing uses one
				// consistent position even if the sprite moves during the frame.
				this.dogX = this.playerSprite.getX();
				this.dogY = this.playerSprite.getY();
			}
			try {
				this.updateFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.drawMenu();
		// Both clips are reset to the full screen; a clip left over from earlier drawing would
		// otherwise crop the copy. Anchor 0 places the image's top-left corner at 0,0.
		this.graphics.setClip(0, 0, screenWidth, screenHeight);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(this.offscreen, 0, 0, 0);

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
		this.graphics.setFont(font);
		if (_startLine <= 0) {
			_startLine = 0;
		}
		if (_startLine >= texts.length - 1) {
			_startLine = texts.length - 1;
		}
		for (int i = 0; i < lineCount && i + _startLine < texts.length; ++i) {
			this.graphics.drawString(texts[i + _startLine], 5,
					top + i * (GameEngine.font.getHeight() + yOffset), 0);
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

			if (playerSprite != null) {
				startX = playerSprite.getX();
				startY = playerSprite.getY();
			}
			if (topImage == null) {
				topImage = Image.createImage("/state1.png");
			}
			if (bottomBar == null) {
				bottomBar = Image.createImage("/state2.png");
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
			loadLaundry();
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
					this.iceboxSprite = new Sprite(this.iceboxImage, 5);
					this.iceboxSprite.setPosition(121, 109);
				}

				if (this.ovenSprite == null && this.ovenImage == null) {
					this.ovenImage = Image.createImage("/oven.png");
					this.ovenSprite = new Sprite(this.ovenImage, 2);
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
