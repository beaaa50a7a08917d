/*
 * A full-screen canvas runs its own loop thread. startGame shows the canvas and starts run, which
 * on every pass repaints and, once a game has started and no stop is pending, advances one frame,
 * then sleeps for 150 ms. Key events are routed by flags: first to the intro handlers, then to the
 * menu and its sub-screens while loading is false, and otherwise to the in-game handlers picked by
 * mode flags such as restartMode or punchMode. Loading a save slot copies the values kept by
 * SaveManager into the public state fields. A pending restart copies those same fields into a
 * second instance through the long constructor. Both the key-event thread and the loop thread read
 * and write these fields.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {

	private Display display;
	private Graphics graphics;
	private boolean stopRequested;
	Canvas displayCanvas;
	private Image offscreen;
	Random random;
	private int stateCode;
	private MidiPlayer midiPlayer;
	private Sprite playerSprite;
	private Sprite cursorSprite;
	private Sprite stageSprite;
	private Sprite petSprite;
	private Sprite toySprite;
	private Sprite clothesRackSprite;
	private Sprite bubbleSprite;
	private Sprite effectSprite;
	private Sprite flagSprite;
	private Sprite bonusSprite;
	private Sprite rightHand;
	private Sprite ballSprite;
	private Sprite danceSprite;
	private Sprite bedSprite;
	private Image pointerImage;
	private int drawX;
	private int drawY;
	private int imageIndex;
	private int selectedRow;
	private int mode = 0;
	private int slot = 3;
	private int slotOffset = 0;
	private int offsetX = 0;
	private int hintIndex = 0;
	private int moodBarWidth = 0;
	private int cleanBarWidth = 0;
	/**
	 * Public state fields that a loaded save slot overwrites and that the restart constructor
	 * receives, together with the level-to-completedStages group below.
	 */
	public int health = 20;
	public int energy = 20;
	public int stamina = 210;
	public int level = 1;
	private String[] levelNames;
	private int[] levelThresholds;
	public int angleDegrees = 420;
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
	private int bannerX = 0;
	private int bannerY = 0;
	private int ammo = 5;
	private int holdTicks = 0;
	public int frameCount;
	public int completedStages = 0;
	private int sickTimer = 0;
	private int feedTimer = 0;
	private int cleanTimer = 0;
	private int toiletTimer = 0;
	public int startX;
	public int startY;
	private int hopTicks = 0;
	private int phase = 2;
	private int dodgeCounter = 0;
	private int checkpointTime;
	private int elapsedSinceCheckpoint;
	private int holdFrames;
	private int jumpCount;
	private int velocityY;
	private int rowCount;
	private int stepCount;
	private int blinkCounter;
	private int frameIndex;
	private int frameTicks;
	private int lastIndex;
	private int lastTicks;
	private Image backgroundImage3;
	private Image borrowImageA;
	private Image borrowImageB;
	private Image topImage;
	private Image bottomBar;
	private Image overlayImage;
	private Image danceImage;
	private Image suddenImage;
	private boolean frozen = false;
	private boolean isFlashing;
	private boolean highlightOn;
	private boolean actionLockA;
	/**
	 * actionLockB through actionLockW are restored from a save slot and passed to the restart
	 * constructor. actionLockA, transientLock, bonusFlag and actionLockX are not part of either
	 * set.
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
	 * gameRunning and the four flags after it are restored from a slot and carried across a
	 * restart, like the fields above.
	 */
	public boolean gameRunning = false;
	public boolean inKick = false;
	public boolean active = false;
	public boolean bedroomVisible = false;
	public boolean bedFlag = false;
	public boolean bathroomVisible = false;
	private boolean blockMode;
	private boolean restartMode;
	private boolean blockedLeft;
	private boolean slideMode;
	private boolean fitnessDrop;
	private boolean blockHit;
	private boolean chooseMode;
	private boolean rollMode;
	private boolean punchMode;
	private boolean active3;
	private boolean showTitle = true;
	private boolean flinching;
	private boolean crouching;
	private boolean petHappy;
	private boolean sceneReady;
	private boolean hasDoorFaceTwo;
	private boolean buttonPressed;
	private boolean paused;
	private boolean locked;
	private boolean fadingOut;
	private boolean grounded;
	private boolean petActive = true;
	private boolean timerActive = true;
	private boolean eventFlagA;
	private boolean dressingFlag;
	private boolean exiting;
	private boolean turnPending;
	private boolean recovering;
	private boolean eventFlagC;
	private boolean restartFlag;
	private boolean eventFlagD;
	private boolean spinDone;
	private boolean canAct = true;
	private boolean cleanPositive = true;
	private boolean restartPending;
	private boolean dismissed = false;
	private boolean waiting;
	private boolean feedPending;
	private boolean washPending;
	private boolean sleepPending;
	private boolean playPending;
	private boolean fireHeld;
	private boolean touchEnabled;
	private boolean kickHeld;
	private boolean confirmed;
	private boolean leftHold;
	private boolean rightHold;
	private int[][] hotspotData;
	private Image[] itemImages;
	private Image backdrop;
	private Image backdropAlt;
	private Image roomImage;
	private Image trashImage;
	private Image backBedImage;
	private Image backgroundImage2;
	private Image spriteSheet;
	private Image sharedBackdropImage;
	private Image titleImage2;
	private Image coverImage;
	private int[][] cursorData;
	private Image[] cursorImages;
	private Image gameOverImage;
	private Image lightImage;
	private Image glowImage;
	private Image heartImage;
	private Image stripeImage;
	private Image curtainImage;
	private Image chairImage;
	private int[][] foodData;
	private Image[] foodImages;
	private Image bedImage2;
	private Image phoneImage;
	private Image backSaveImage;
	private Image grassImage;
	private Image skyImage;
	private Image foodImage;
	private Image picture1Image;
	private Image doorFace1Image;
	private Image coinImage;
	private Image ballImage;
	private Image flowerImage;
	private Image medBoxImage;
	private int[][] bedroomHotspots;
	private Image[] bedroomLayers;
	private Image backBed1Image;
	private Image backBed2Image;
	private Image backBed11Image;
	private Image backBed21Image;
	private Image bedImage;
	private Image deskLampImage;
	private Image bedPic1Image;
	private Image bedPic2Image;
	private Image windowImage;
	private int[][] bathData;
	private Image[] bathImages;
	private Image tvImage;
	private Image wallImage;
	private Image foodImage2;
	private Image sofaImage;
	private Image sound1Image;
	private Image sound2Image;
	private Image parlorBackImage;
	private Image window1Image;
	private int[][] bathroomHotspots;
	private Image[] bathroomLayers;
	private Image washingImage;
	private Image backWashImage;
	private Image backWallImage;
	private Image overlayImageA;
	private Image cabinetImage;
	private Image washingMachineImage;
	/**
	 * The main-menu cursor, from 0 to 5. It keeps its value after a confirm, and onKeyMenu uses
	 * that value to decide which sub-screen the following keys belong to.
	 */
	public int selectedIndex = 0;
	/**
	 * Set to 6, 7, 8 or 9 when menu items 1 to 4 are confirmed. Values 8 and 9 turn on scrolling
	 * of the help and about text.
	 */
	public int screenState = 0;
	private Image backgroundImage;
	private Image introImageA;
	private Image introImageB;
	/**
	 * When true, keys move the main-menu cursor. When false, they go to the sub-screen branch
	 * chosen by selectedIndex.
	 */
	private boolean menuReady = true;
	private boolean menuDirty = true;
	private int introTimer;
	private boolean introActive;
	/**
	 * The arguments 0, 0, 0 are the MIDP constants for the system face, plain style and medium
	 * size.
	 */
	private static final Font font = Font.getFont(0, 0, 0);
	private String[] helpLines;
	private int helpScroll = 0;
	private String[] aboutLines;
	private int aboutScroll = 0;
	/**
	 * keyPressed sends keys to onKeyMenu only while this is false. Starting a game or loading a
	 * slot sets it back to true, which sends keys to the in-game path.
	 */
	private boolean loading = true;
	private boolean gameStarted;
	private boolean stopping;
	private boolean bannerShown;
	/**
	 * These are static, so every instance shares them. Only the display constructor fills them, so
	 * the restart constructor depends on one having been built first.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static int keyAlt;
	private static int keyDown;
	private static int keyLeft;
	private static int keyCounter;
	private static int fireKeyCode;
	private static int softKeyLeft;
	private static int softKeyRight;
	private FeelMIDlet midlet;
	private SaveManager records;
	/**
	 * Filled by run when restartPending is set, with a copy of the current state.
	 */
	private GameEngine nextEngine;
	/**
	 * Cursor on the load screen: rows 0 to 2 are save slots and row 3 means back.
	 */
	private int saveSelection = 0;
	private int soundSelection = 0;
	private boolean stageChanged;
	private boolean pressEnabled = true;
	private int menuSelection = 0;
	private int soundSelection2 = 0;
	/**
	 * These arrays have three entries, one for each save slot.
	 */
	private boolean[] overwriteConfirm = new boolean[3];
	private int menuDepth = 1;
	private boolean overwritePrompt;
	private int overwriteChoice = 2;
	private boolean noticeShown;
	private int noticeTicks = 0;
	private boolean exitPrompt;
	private int exitChoice = 1;
	public String[] saveNames = new String[3];
	private int[] levelExpTable;
	private int logoX;
	private int logoY;
	private int cursorPos = 0;
	private Image cursorImage;
	private Image decorImage;
	private Image preLogoImage;
	private boolean introPhase;
	private boolean pressKeyReady;
	private boolean pressKeyBlink;
	private boolean introDone;
	private int waveOffsetX1;
	private int waveOffsetX2;
	private int waveOffsetX3;
	private int gripX;
	private int gripState;
	private int gripY;
	private Sprite petSprite2;
	private Sprite fireSprite;
	private Image starImage;
	private Image fireImage;
	private int flashCount = 0;
	private Image slotIcon7;
	private Image sleepIcon;
	private Image docIcon;
	private Image floIcon;
	private Image phoIcon;
	private Image toyIcon;
	private Image bruIcon;
	private Image cloIcon;
	private Image cooIcon;
	private Image grabImage;
	private Image miniMenuImage;
	private Image cursorImage2;
	private Image titleImage;
	private Image menuImage2;
	private Image menuImage3;
	private int panelX;
	private int panelY;
	private int menuX;
	private int menuY;
	private int statusX;
	private int statusY;
	private int page;
	private int delayTicks = 0;
	private boolean showBackground;
	private boolean repaintNeeded;
	private int wipeCountB = 0;
	private int wipeCountA = 0;
	private boolean showStripes;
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
	private int[] levelNumbers;
	private int lastStage = 1;
	private boolean stageCleared;
	private boolean bonusAwarded;
	private boolean bedBugFlag;
	private boolean bonusQueued;
	private boolean cleanFlag;
	private boolean fireAimed;
	private boolean standby;
	private boolean fallDone;
	private boolean fallStarted;
	private boolean inputPending;
	private boolean blockedInput;
	private boolean levelMaxFlag;
	private boolean needsLayout;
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
	private int healthChange;
	private int dxShift;
	private int dyShift;
	private int kickFrames;
	private int stepsLeft;
	private int spinFrames;
	private int stunFrames;
	private boolean canRelease = true;
	private int hitCount;
	private int fallFrames;
	private int fallTicks;
	private int kickoffTicks;
	private boolean flowerFlipped;
	private boolean blinkEnabled = true;
	private Image pauseImage;
	private boolean hasLanded;
	private int bannerTimer;
	private boolean hidden;
	private int bannerTimerB;
	private Image petLoveImage;
	private Image ourUiImage;
	private Image feifeiImage;
	private boolean stageMessageFlag;
	private boolean loveMessageFlag;
	private boolean loveShown;
	private boolean thanksFlag;
	private int stageMessageTimer;
	private int loveDialogIndex;
	private int gameWonTimer;
	private int thanksTimer;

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
		keyAlt = getKeyCode(Canvas.UP);
		keyDown = getKeyCode(Canvas.DOWN);
		keyLeft = getKeyCode(Canvas.LEFT);
		keyCounter = getKeyCode(Canvas.RIGHT);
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
	 * static key codes are not set here, so this instance holds data until those are supplied. The
	 * parameter lockH goes into actionLockH.
	 */
	public GameEngine(int level, int health, int energy, int stamina,
			boolean inKick, boolean active, boolean bedFlag,
			boolean bedroomVisible, boolean bathroomVisible,
			boolean gameRunning, int startX, int startY, int angleDegrees,
			int completedStages, boolean actionLockB, boolean actionLockC,
			boolean actionLockD, boolean actionLockE, boolean actionLockF,
			boolean actionLockG, boolean lockH, boolean actionLockI,
			boolean actionLockJ, boolean actionLockK, boolean actionLockL,
			boolean actionLockM, boolean actionLockN, boolean actionLockO,
			boolean actionLockP, boolean actionLockQ, boolean actionLockR,
			boolean actionLockS, boolean actionLockT, boolean actionLockU,
			boolean actionLockV, boolean actionLockW) {
		this.level = level;
		this.health = health;
		this.energy = energy;
		this.stamina = stamina;
		this.inKick = inKick;
		this.active = active;
		this.bedFlag = bedFlag;
		this.bedroomVisible = bedroomVisible;
		this.bathroomVisible = bathroomVisible;
		this.gameRunning = gameRunning;
		this.startX = startX;
		this.startY = startY;
		this.angleDegrees = angleDegrees;
		this.completedStages = completedStages;
		this.actionLockB = actionLockB;
		this.actionLockC = actionLockC;
		this.actionLockD = actionLockD;
		this.actionLockE = actionLockE;
		this.actionLockF = actionLockF;
		this.actionLockG = actionLockG;
		this.actionLockH = lockH;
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
	 * The canvas is made current before the thread starts. Setting introActive means the first key
	 * press goes to onKeyIntroSkip, and clearing stopping lets the loop advance frames once
	 * gameStarted is set.
	 */
	public void startGame() {
		display.setCurrent(this);
		Thread thread = new Thread(this);
		introActive = true;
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
			if (restartPending) {
				// Takes a snapshot of the current state into a new instance. Clearing the flag
				// afterwards means one request produces exactly one snapshot.
				nextEngine = new GameEngine(level, health, energy, stamina,
						inKick, active, bedFlag, bedroomVisible,
						bathroomVisible, gameRunning, startX, startY,
						angleDegrees, completedStages, actionLockB,
						actionLockC, actionLockD, actionLockE, actionLockF,
						actionLockG, actionLockH, actionLockI, actionLockJ,
						actionLockK, actionLockL, actionLockM, actionLockN,
						actionLockO, actionLockP, actionLockQ, actionLockR,
						actionLockS, actionLockT, actionLockU, actionLockV,
						actionLockW);
				restartPending = false;
			}
			// repaint only asks for a repaint, which happens later on the event thread. It can
			// therefore overlap with advanceFrame, which changes the same fields on this thread.
			repaint();
			if (!stopping && gameStarted)
				advanceFrame();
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
		// flipX and flipY act as a velocity here. Every branch that does not snap the sprite calls
		// translate again, so a sprite well inside the screen with flipX = 1 and flipY = 0 moves 5
		// pixels in one call.
		if (sprite.getX() >= 0
				&& sprite.getX() + sprite.getFrameWidth() <= screenWidth
				&& sprite.getY() >= 0
				&& sprite.getY() + sprite.getFrameHeight() <= screenHeight)
			sprite.translate(sprite.flipX, sprite.flipY);
		// Each edge check snaps only when the velocity points toward that edge and the sprite is
		// already past it. For example, with flipX = -1 and x = -3, x becomes 0.
		if (sprite.flipX < 0 && sprite.getX() < 0)
			sprite.setPosition(0, sprite.getY());
		else
			sprite.translate(sprite.flipX, sprite.flipY);
		if (sprite.flipX > 0
				&& sprite.getX() > screenWidth - sprite.getFrameWidth())
			sprite.setPosition(screenWidth - sprite.getFrameWidth(),
					sprite.getY());
		else
			sprite.translate(sprite.flipX, sprite.flipY);
		if (sprite.flipY < 0 && sprite.getY() < 0)
			sprite.setPosition(sprite.getX(), 0);
		else
			sprite.translate(sprite.flipX, sprite.flipY);
		if (sprite.flipY > 0
				&& sprite.getY() > screenHeight - sprite.getFrameHeight())
			sprite.setPosition(sprite.getX(), screenHeight
					- sprite.getFrameHeight());
		else
			sprite.translate(sprite.flipX, sprite.flipY);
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
	}

	/**
	 * The branch depends on menuReady and, after that, on selectedIndex. Up and down also accept
	 * the keypad keys 2 and 8 (codes 50 and 56), and confirm also accepts 5 (code 53) and the left
	 * soft key.
	 */
	public void onKeyMenu(int key) {
		if (menuReady) {
			menuDirty = true;
			introDone = true;
			if (key == keyAlt || key == 50) {
				// The cursor wraps around: pressing up on item 0 goes to item 5, and pressing down
				// on item 5 goes to item 0.
				selectedIndex--;
				if (selectedIndex < 0)
					selectedIndex = 5;
			}
			if (key == keyDown || key == 56) {
				selectedIndex++;
				if (selectedIndex > 5)
					selectedIndex = 0;
			}
			if (key == fireKeyCode || key == softKeyLeft || key == 53) {
				// A new game clears the menu flags and sets loading and gameStarted, so the loop
				// begins calling advanceFrame and keys go to the in-game path.
				if (selectedIndex == 0) {
					backgroundImage = null;
					loading = true;
					gameRunning = true;
					menuReady = false;
					menuDirty = false;
					introDone = false;
					if (decorImage != null)
						decorImage = null;
					gameStarted = true;
					showTitle = true;
					repaintNeeded = true;
				}
				// Items 1 to 4 open a sub-screen by clearing menuReady and leaving selectedIndex
				// on the chosen item, which picks the else-if branch below.
				if (selectedIndex == 1) {
					screenState = 6;
					menuReady = false;
					menuDirty = false;
					introDone = false;
				}
				if (selectedIndex == 2) {
					screenState = 7;
					menuReady = false;
					menuDirty = false;
					introDone = false;
				}
				if (selectedIndex == 3) {
					helpScroll = 0;
					screenState = 8;
					menuReady = false;
					introDone = false;
					menuDirty = false;
				}
				if (selectedIndex == 4) {
					screenState = 9;
					menuReady = false;
					menuDirty = false;
					introDone = false;
					aboutScroll = 0;
				}
				// Item 5 quits straight away through exitGame.
				if (selectedIndex == 5) {
					menuReady = false;
					exitGame();
				}
			}
		} else if (selectedIndex == 1) {
			if (key == keyAlt || key == 50) {
				saveSelection--;
				if (saveSelection < 0)
					saveSelection = 3;
			}
			if (key == keyDown || key == 56) {
				saveSelection++;
				if (saveSelection > 3)
					saveSelection = 0;
			}
			if (key == fireKeyCode || key == softKeyLeft || key == 53) {
				// Only a slot marked as used can be loaded. loadSlot takes the slot number counted
				// from 1, so row 0 loads slot 1.
				if (saveSelection >= 0 && saveSelection < 3
						&& records.slotUsed[saveSelection]) {
					records.loadSlot(saveSelection + 1);
					saveNames[saveSelection] = records.slotNames[saveSelection];
					// Each record value is copied into a field by position, not by matching names.
					// For example, level comes from slotScores and health from records.level.
					// Changing either side means keeping this pairing in step.
					level = records.slotScores[saveSelection];
					health = records.level;
					energy = records.score;
					stamina = records.lives;
					inKick = records.soundOn;
					active = records.musicOn;
					bedFlag = records.tutorialDone;
					bedroomVisible = records.paused;
					bathroomVisible = records.hardMode;
					gameRunning = records.cheatsUsed;
					startX = records.stage;
					startY = records.gold;
					angleDegrees = records.kills;
					completedStages = records.deaths;
					actionLockB = records.muted;
					actionLockC = records.hintsShown;
					actionLockD = records.fullscreen;
					actionLockE = records.vibrate;
					actionLockF = records.controlsInverted;
					actionLockG = records.leftHanded;
					actionLockH = records.mapUnlocked;
					actionLockI = records.bossDefeated;
					actionLockJ = records.tutorialSeen;
					actionLockK = records.hasCheckpoint;
					actionLockL = records.godMode;
					actionLockM = records.charging;
					actionLockN = records.fastForward;
					actionLockO = records.autoSave;
					actionLockP = records.fogOfWar;
					actionLockQ = records.challenge;
					actionLockR = records.replayMode;
					actionLockS = records.showFps;
					actionLockT = records.invertY;
					actionLockU = records.easyMode;
					actionLockV = records.cameraLocked;
					actionLockW = records.beginnerHelp;
					// The banner position starts at the same saved values as startX and startY.
					bannerX = records.stage;
					bannerY = records.gold;
					// The player sprite can still be null at this point, so its position is set
					// only if it exists.
					if (playerSprite != null)
						playerSprite.setPosition(startX, startY);
					backgroundImage = null;
					loading = true;
					gameStarted = true;
					showTitle = true;
					stageChanged = true;
					repaintNeeded = true;
				}
				// Back returns to the main menu with the cursor on item 1.
				if (saveSelection == 3) {
					menuReady = true;
					introDone = true;
					selectedIndex = 1;
					menuDirty = true;
				}
			}
		} else if (selectedIndex == 2) {
			// Two-row option screen: either row wraps to the other.
			if (key == keyAlt || key == 50) {
				soundSelection--;
				if (soundSelection < 0)
					soundSelection = 1;
			}
			if (key == keyDown || key == 56) {
				soundSelection++;
				if (soundSelection > 1)
					soundSelection = 0;
			}
			if (key == fireKeyCode || key == softKeyLeft || key == 53) {
				// Row 0 turns timerActive on and row 1 turns it off. Both then return to the menu
				// with the cursor on item 2.
				if (soundSelection == 0) {
					timerActive = true;
					menuReady = true;
					introDone = true;
					selectedIndex = 2;
					menuDirty = true;
				}
				if (soundSelection == 1) {
					timerActive = false;
					menuReady = true;
					introDone = true;
					selectedIndex = 2;
					menuDirty = true;
				}
			}
		} else if (selectedIndex == 4) {
			// Confirming closes the about screen and clears its text and scroll position.
			if (key == fireKeyCode || key == softKeyLeft || key == 53) {
				menuReady = true;
				selectedIndex = 4;
				menuDirty = true;
				introDone = true;
				aboutLines = null;
				aboutScroll = 0;
			}
		} else if (selectedIndex == 3
				&& (key == fireKeyCode || key == softKeyLeft || key == 53)) {
			menuReady = true;
			selectedIndex = 3;
			introDone = true;
			helpLines = null;
			helpScroll = 0;
			menuDirty = true;
		}
		// Both scroll counters change together on either text screen. They have no limits here, so
		// pressing up on the first line makes them negative.
		if (screenState == 8 || screenState == 9) {
			if (key == keyAlt || key == 50) {
				helpScroll--;
				aboutScroll--;
			}
			if (key == keyDown || key == 56) {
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
			cursorSprite.flipX = 0;
			cursorSprite.flipY = 0;
		}
		if (key == 55)
			leftHold = false;
		if (key == 57)
			rightHold = false;
		if (key == fireKeyCode || key == 53)
			fireHeld = false;
		if (key == 51)
			confirmed = false;
		// Releasing the left soft key turns pressEnabled back on, which allows the panel-opening
		// check in keyPressed to succeed again.
		if (key == softKeyLeft) {
			touchEnabled = false;
			pressEnabled = true;
		}
		if (key == softKeyRight)
			kickHeld = false;
	}

	/**
	 * Handlers are chained rather than exclusive. When both intro flags are set, one key runs
	 * onKeyIntroExit and then onKeyIntroSkip, so the skip handler turns pressKeyReady back on.
	 */
	public void keyPressed(int key) {
		if (introPhase)
			onKeyIntroExit(key);
		if (introActive)
			onKeyIntroSkip(key);
		if (!loading) {
			onKeyMenu(key);
		} else if (!stopping && gameStarted) {
			if (dismissed)
				onKeyPanel(key);
			if (loveMessageFlag)
				bumpCounter(key);
			// The pound key (35) and star key (42) switch timerActive between on and off.
			if (key == 35 || key == 42)
				if (timerActive) {
					timerActive = false;
				} else {
					timerActive = true;
				}
			if (key == 55)
				leftHold = true;
			if (key == 57)
				rightHold = true;
			// Every mode handler whose flag is set runs for the same key, and only once both the
			// player and cursor sprites exist.
			if (playerSprite != null && cursorSprite != null) {
				if (restartMode)
					onKeyRestart(key);
				if (blockHit)
					onKeyKick(key);
				if (blockedLeft)
					onKeyDodge(key);
				if (chooseMode)
					onKeyChoose(key);
				if (blockMode)
					onKeyBlock(key);
				if (fitnessDrop)
					onKeyThrow(key);
				if (rollMode)
					onKeyRoll(key);
				if (slideMode)
					onKeySlide(key);
				if (punchMode)
					onKeyPunch(key);
			}
			// Direction keys set the cursor velocity to -1 or 1. keyReleased sets it back to 0,
			// and clampToScreen is what applies it.
			if ((key == keyLeft || key == 52) && cursorSprite != null)
				cursorSprite.flipX = -1;
			if ((key == keyCounter || key == 54) && cursorSprite != null)
				cursorSprite.flipX = 1;
			if ((key == keyAlt || key == 50) && cursorSprite != null)
				cursorSprite.flipY = -1;
			if ((key == keyDown || key == 56) && cursorSprite != null)
				cursorSprite.flipY = 1;
			// The 20 ms sleep runs on the thread that delivers key events, so it holds up that
			// event. The check just before it is always true, because the flag was set on the line
			// above.
			if (key == fireKeyCode || key == 53) {
				fireHeld = true;
				if (fireHeld)
					try {
						Thread.sleep(20L);
					} catch (Exception exception) {
					}
			}
			if (key == 51) {
				confirmed = true;
				if (confirmed)
					try {
						Thread.sleep(20L);
					} catch (Exception exception) {
					}
			}
			// The left soft key opens the panel only while nothing is dismissed and no love
			// message is showing. Once dismissed is true, later keys also go to onKeyPanel.
			if (!dismissed && !loveMessageFlag && pressEnabled
					&& key == softKeyLeft) {
				touchEnabled = true;
				dismissed = true;
				fireAimed = true;
			}
			if (key == softKeyRight)
				kickHeld = true;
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
		introActive = false;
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
		introPhase = false;
		pressKeyReady = false;
		wipeActiveC = true;
		fireImage = null;
		fireSprite = null;
	}

}
