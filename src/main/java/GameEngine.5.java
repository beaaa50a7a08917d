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
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {

	/**
	 * All paint methods draw through this context; nothing here assigns it, so it must be set
	 * before the first paint call.
	 */
	private Graphics graphics;
	/**
	 * Passed to every Sprite.paint call as the canvas argument.
	 */
	Canvas displayCanvas;

	private MidiPlayer ticker;
	private Sprite anchorItem;
	private Sprite inputPad;
	private Sprite keyPadSprite;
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

	private int drawX;
	private int drawY;
	private int imageIndex;

	/**
	 * Bar widths in pixels, clamped to 0..34 by paintStatusBar.
	 */
	private int hpBarWidth = 0;
	private int moodBarWidth = 0;
	private int cleanBarWidth = 0;
	/**
	 * Health and energy are capped at levelThresholds[level - 1]; health has a floor of 1.
	 */
	public int health = 20;
	public int energy = 20;
	/**
	 * Has a floor of 1; its bar is scaled by levelExpTable rather than levelThresholds.
	 */
	public int stamina = 210;
	/**
	 * 1-based level; level - 1 indexes the 15-entry tables, so it must stay within 1..15.
	 */
	public int level = 1;
	private String levelNames[];
	private int levelThresholds[];
	/**
	 * Shown as hours and minutes, value / 60 and value % 60, so the start value 420 shows 7:00;
	 * wraps to 0 at 1440.
	 */
	public int angleDegrees = 420;
	private int bannerX = 0;
	private int bannerY = 0;
	private int ammo = 5;
	/**
	 * Counts frames for the event clocks; the group timers start only after it passes their
	 * offsets.
	 */
	public int frameCount;
	private int sickTimer = 0;
	private int feedTimer = 0;
	private int cleanTimer = 0;
	private int toiletTimer = 0;
	private int checkpointTime;
	private int blinkCounter;
	private int frameIndex;

	private Image backgroundImage3;
	private Image borrowImageA;
	private Image borrowImageB;
	private Image topImage;
	private Image bottomBar;
	private Image overlayImage;

	private boolean frozen = false;
	private boolean lockedFlag;
	private boolean actionLockA;
	public boolean actionLockH;
	public boolean gameRunning = false;
	public boolean inKick = false;
	public boolean active = false;
	public boolean bedroomVisible = false;
	public boolean bedFlag = false;
	public boolean bathroomVisible = false;

	private boolean flagEw;
	private boolean flagBs;
	private boolean blockedLeft;
	private boolean flagEa;
	private boolean fitnessDrop;
	private boolean blockHit;
	private boolean flagDg;
	private boolean flagBi;
	private boolean flagEt;
	private boolean active3;
	private boolean petHappy;
	private boolean bossTriggered;
	private boolean hasDoorFaceTwo;
	private boolean paused;
	private boolean petActive = true;
	private boolean timerActive = true;
	private boolean eventFlagA;
	private boolean clothesDirty;
	private boolean eventFlagC;
	private boolean eventFlagD;
	private boolean canAct = true;
	private boolean cleanPositive = true;
	private boolean dismissed = false;
	/**
	 * Each row is x, y and an index into itemImages; cursorData, bedroomHotspots and
	 * bathroomHotspots use the same layout, while foodData and bathData add a fourth column.
	 */
	private int[][] hotspotData;
	private Image[] itemImages;
	private Image imageR;
	private Image shower1Image;
	private int[][] cursorData;
	private Image[] cursorImages;
	private Image curtainImage;
	private int[][] foodData;
	private Image[] foodImages;
	private Image foodImage;
	private Image coinImage;
	private Image ballImage;
	private int[][] bedroomHotspots;
	private Image[] bedroomLayers;
	private int[][] bathData;
	private Image[] bathImages;
	private int[][] bathroomHotspots;
	private Image[] bathroomLayers;
	private Image overlayImageA;
	private Image backgroundImage;

	private Image introImageA;
	private Image introImageB;
	private boolean menuReady = true;
	private boolean menuActive = true;
	private int introTimer;
	private boolean introActive;

	/**
	 * Font.getFont(0, 0, 0) is the system face, plain style, medium size.
	 */
	private static final Font font = Font.getFont(0, 0, 0);
	private boolean loading = true;
	private boolean bannerFlag;

	/**
	 * Static screen size used for centring and bar placement; it is not assigned in this class's
	 * shown methods.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static int keyCounter;
	private int soundSelection2 = 0;
	private int levelExpTable[];

	private int logoX;
	private int logoY;
	private Image cursorImage;
	private Image decorImage;
	private Image preLogoImage;
	private boolean introPhase;
	private boolean pressKeyReady;
	private boolean pressKeyBlink;
	private boolean introDone;
	private int gripX;
	private int stateG;
	private int gripY;
	private Sprite petSprite2;
	private Sprite fireSprite;
	private Image starImage;
	private Image fireImage;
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
	private boolean pendingAction;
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
	private int levelNumbers[];

	private boolean flagC2;
	private boolean bonusAwarded;
	private boolean bedBugFlag;
	private boolean bonusQueued;
	private boolean cleanFlag;
	private boolean fireAimed;
	private boolean active2;
	private boolean fallDone;
	private boolean flagAd;
	private boolean flagC8;
	private boolean blockedInput;

	private int counter = 0;
	private boolean clockRunning = true;
	private int messageTimer = 0;
	private boolean blinkEnabled = true;
	private Image bannerImage;
	private boolean hasLanded;
	private int bannerTimer;
	private boolean hidden;
	private int bannerTimerB;
	private boolean loveMessageFlag;
	private boolean flagP;
	private int loveDialogIndex;
	private int gameWonTimer;

	/**
	 * Plays the two-image intro by counting calls. introTimer is incremented before the test, so
	 * the first image shows on calls 1 to 39 and the second on 40 to 119; at 120 both images are
	 * released and wipe B begins. Anchor 20 is TOP|LEFT.
	 */
	public void paintIntro() {
		if (introActive)
			introTimer++;
		if (introActive) {
			if (introImageA != null && introTimer < 40)
				graphics.drawImage(introImageA, 0, 10, 20);
			else if (introImageB != null && introTimer >= 40 && introTimer < 120)
				graphics.drawImage(introImageB, 0, 10, 20);
			else if (introTimer >= 120) {
				// The null checks above stop later calls from drawing the released images.
				introImageA = null;
				introImageB = null;
				introActive = false;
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
				introPhase = true;
				wipeStepB = 0;
				wipeTimerB = 0;
			}
		}
	}

	/**
	 * While introPhase is set, shows the centred prelogo with an animated fire sprite and a
	 * blinking prompt, then runs wipe C. The end of wipe C clears loading, and loadMenuImages then
	 * loads the menu. An exception in the drawing part is printed and swallowed, so the wipe still
	 * advances.
	 */
	public void paintPreLogo() {
		try {

			// // // A. 展示LOGO 和 火焰 // // //

			// // // A1 展示LOGO // // //
			if (introPhase) {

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
					graphics.drawImage(preLogoImage, logoX, logoY, 20);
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
					// rotation counts calls and frame cycles through 0, 1, 2, matching the 3
					// passed to the Sprite constructor.
					fireSprite.rotation++;
					fireSprite.frame = fireSprite.rotation % 3;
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
						graphics.drawString("按任意键继续", logoX + 40, logoY + 177, 20);
						pressKeyBlink = false;
					} else {

						// -- 短暂停顿 --
						try {
							Thread.sleep(10L);
						} catch (Exception _ex) {
						}
						graphics.drawString("               ", logoX + 40,
								logoY + 177, 20);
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
		// After three calls, ends the transition: loading = false lets loadMenuImages load the
		// menu images, and introDone marks the intro as finished.
		if (wipeActiveC) {
			if (wipeStepC <= 2)
				wipeStepC++;
			if (wipeStepC > 2) {
				wipeActiveC = false;
				loading = false;
				introDone = true;
				wipeStepC = 0;
				wipeTimerC = 0;
			}
		}
	}

	/**
	 * Builds the four 15-entry level tables, each only once, since the null checks keep existing
	 * arrays on repeated calls. Entry level - 1 of each table belongs to levels 1 to 15:
	 * levelNames gives the shown title, levelThresholds caps health and energy and scales their
	 * bars, and levelExpTable scales the stamina bar. The thresholds must rise strictly for the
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
		if (levelExpTable == null) {
			levelExpTable = new int[15];
			// Rises by 10 per level from 210, which equals the starting stamina, so a new game
			// shows a full stamina bar.
			levelExpTable = new int[] { 210, 220, 230, 240, 250, 260, 270, 280,
					290, 300, 310, 320, 330, 340, 350, };
		}

	}

	/**
	 * Each call brings the menu images into line with the loading flag: they are lazily loaded
	 * while loading is false and all dropped while it is true. Separately, while frozen is set, it
	 * lazily loads the toolbar and status icons. Because each image is created only while its
	 * field is null, a swallowed exception ends the call early, and the images still missing are
	 * tried again on the next call.
	 */
	public void loadMenuImages() {
		try {
			// // //  1. 载入或释放菜单资源 // // // 
			if (!loading) {
				if (backgroundImage == null)
					backgroundImage = Image.createImage("/logo31.png");

				// 光标
				if (cursorImage == null)
					cursorImage = Image.createImage("/mmouse.png");

				// 菜单项
				if (decorImage == null)
					decorImage = Image.createImage("/menuitem.png");

				// 五角星
				if (starImage == null && petSprite2 == null) {
					starImage = Image.createImage("/star.png");
					petSprite2 = new Sprite(starImage, 3);
					petSprite2.setPosition(logoX + 24 + 30, logoY + 23 + 4);
				}
			} else {
				backgroundImage = null;
				cursorImage = null;
				decorImage = null;
				starImage = null;
				petSprite2 = null;
			}

			// // //  2. 载入图标 // // // 
			if (frozen) {

				if (borrowImageA == null)
					borrowImageA = Image.createImage("/borrow1.png");

				if (borrowImageB == null)
					borrowImageB = Image.createImage("/borrow2.png");

				// 状态-睡眠图标
				if (sleepIcon == null)
					sleepIcon = Image.createImage("/sleicon.png");

				// 功能-电视图标
				if (slotIcon7 == null)
					slotIcon7 = Image.createImage("/tvicon.png");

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
	 * Runs one game frame. The banner position is read from anchorItem before anything paints, and
	 * the hit checks run only when both anchorItem and inputPad exist. The update calls are
	 * skipped once dismissed is set, but the timers and all painting still run. The paint order
	 * sets the layering, and renderScreen comes last.
	 */
	public void updateFrame() {

		/**
		 * 取得条幅的位置
		 */
		if (anchorItem != null) {
			bannerX = anchorItem.getX();
			bannerY = anchorItem.getY();
		}

		/**
		 * 判断检测开始 1-抓, 2-踢, 3-拳, 4头
		 */
		if (anchorItem != null && inputPad != null) {
			checkGrabLeft();
			advanceAnimations();
			checkBlockLeft();
			checkKickLow();
			checkKickMid();
			checkKickHigh();
			checkPunchLow();
			checkPunchMid();
			checkPunchHigh();
			checkHeadHit();
		}

		/** 进行 动画检测在这之前进行按键检测 */
		if (!dismissed) {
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
		if (!dismissed && bannerFlag) {
			menuActive = false;
			menuReady = false;
			loading = true;
		}
	}
	

	/**
	 * Advances the per-frame counters and raises timed events; it runs once per updateFrame, so
	 * every count here is in frames.
	 */
	public void updateTimers() {

		/** 音乐任务 */
		try {
			// The player is created on demand while timerActive holds, and play is called every
			// frame. When timerActive goes false, the player is stopped and dropped, so turning it
			// back on creates a new one. A constructor failure is swallowed and retried the next
			// frame.
			if (ticker == null && timerActive)
				ticker = new MidiPlayer("16");
		} catch (Exception _ex) {
		}
		if (ticker != null && timerActive)
			ticker.play();
		if (ticker != null && !timerActive) {
			ticker.stop();
			ticker = null;
		}

		// The event clocks stop at level 15, after dismissal and while loveMessageFlag is set.
		// Each group timer counts only once frameCount reaches its offset: 1240 for cleanTimer,
		// 1111 for feedTimer and 1462 for sickTimer.
		if (!dismissed && level != 15) {
			if (!loveMessageFlag) {

				/** 循环计时 */
				frameCount++;

				/** A组事件计时器 */
				if (frameCount >= 1240)
					cleanTimer++;

				/** B组事件计时器 */
				if (frameCount >= 1111)
					feedTimer++;

				/** C组事件计时器 */
				if (frameCount >= 1462)
					sickTimer++;
			}
		}

		/** 时间到1440 归零 */
		if (clockRunning && angleDegrees >= 1440) {
			angleDegrees = 0;
			clockRunning = false;
		}

		// The stripe transition lasts three frames, then enters loading, releases the background
		// and clears menuReady.
		if (showStripes) {
			if (wipeStepA <= 2)
				wipeStepA++;
			if (wipeStepA > 2) {
				loading = true;
				backgroundImage = null;
				showStripes= false;
				wipeStepA = 0;
				stripeCount = 0;
				
				menuReady = false;
			}
		}
		
		// pendingAction lasts six frames, with wipeCountA going 1 to 6. Clearing wipeCountB lets
		// the wipe in paintScene start again at x = 8.
		if (pendingAction) {
			if (wipeCountA <= 5)
				wipeCountA++;
			if (wipeCountA > 5) {
				pendingAction = false;
				wipeCountA = 0;
				wipeCountB = 0;
			}
		}
		
		
		/**
		 * 循环计时之后开始运作 A组 每1040计时器产生
		 */
		if (cleanTimer % 1040 == 0 && cleanTimer != 0 && !flagC8
				&& !blockedInput && !flagBs && !flagEa && !flagBi && !flagEt
				&& !blockHit && !flagDg && !flagEw && !blockedLeft
				&& !fitnessDrop && !flagC2 && !clothesDirty && !bedBugFlag
				&& !bonusQueued && !fireAimed && !cleanFlag && !active2
				&& !fallDone && !flagAd) {

			eventFlagA = true;
			bonusAwarded = true;
		}

		/**
		 * 循环计时之后开始运作
		 * 
		 * B组 每1234计时器产生
		 */
		if (feedTimer % 1234 == 0 && feedTimer != 0 && !flagC8
				&& !blockedInput && !flagBs && !flagEa && !flagBi && !flagEt
				&& !blockHit && !flagDg && !flagEw && !blockedLeft
				&& !fitnessDrop && !flagC2 && !clothesDirty && !bonusAwarded
				&& !bonusQueued && !fireAimed && !cleanFlag && !active2
				&& !fallDone && !flagAd) {

			eventFlagC = true;
			bedBugFlag = true;
		}

		/** 循环计时之后开始运作
		 * 
		 * C组 每1568计时器产生
		 */
		if (sickTimer % 1568 == 0 && sickTimer != 0 && !flagC8
				&& !blockedInput && !flagBs && !flagEa && !flagBi && !flagEt
				&& !blockHit && !flagDg && !flagEw && !blockedLeft
				&& !fitnessDrop && !flagC2 && !clothesDirty && !bonusAwarded
				&& !bedBugFlag && !fireAimed && !cleanFlag && !active2
				&& !fallDone && !flagAd) {

			eventFlagD = true;
			bonusQueued = true;
		}
		
		/** 计数为偶数时累加, 每累计10次触发一次 */
		if (blinkCounter % 2 == 0 && blinkCounter != 0 && blinkEnabled) {
			toiletTimer++;
			if (toiletTimer % 10 == 0 && toiletTimer != 0 && !flagC8
					&& !blockedInput && !flagBs && !flagEa && !flagBi
					&& !flagEt && !blockHit && !flagDg && !flagEw
					&& !blockedLeft && !fitnessDrop && !flagC2
					&& !clothesDirty && !bonusAwarded && !bedBugFlag
					&& !bonusQueued && !fireAimed && !cleanFlag && !active2
					&& !fallDone) {
				ammo = 0;
				blinkEnabled = false;

				flagAd = true;
				toiletTimer = 0;

			}
		} else if (blinkCounter % 2 != 0 || blinkCounter == 0) {
			ammo = 5;
			toiletTimer = 0;
		}

		/** 判断指定时间范围 */
		if (angleDegrees >= 6 && angleDegrees <= 21) {
			petActive = true;
		} else {
			petActive = false;
		}
		if (petActive) {
			petHappy = true;
			if (bedFlag && toySprite != null)
				toySprite.setFrame(1);
			if (bedroomVisible && petSprite != null)
				petSprite.setFrame(1);
		} else {
			petHappy = false;
			if (bedFlag && toySprite != null)
				toySprite.setFrame(0);
			if (bedroomVisible && petSprite != null) {
				petSprite.setFrame(0);
				
			}

		}
	}

	/**
	 * Draws the room layers from their tables at TOP|LEFT, each row giving x, y and an index into
	 * the matching image array. Which tables are drawn depends on the flags gameRunning, inKick,
	 * active, bedroomVisible, bedFlag and bathroomVisible. An exception, such as an index beyond
	 * an image array, is printed and stops the rest of this frame's scene drawing.
	 */
	public void paintScene() {
		
		// Draws the whole pendingAction wipe on its first frame; wipeCountB keeps its end value
		// until updateTimers clears it.
		if (pendingAction) {
			for (int j = 0; j < getWidth(); j++)
				if (wipeCountB * 8 < getWidth()) {
					wipeCountB++;
					graphics.setColor(0, 0, 0);
					graphics.drawLine(wipeCountB * 8, 0, wipeCountB * 8, getHeight());
				}
		}
		
		try {
			/** 画图标 */
			if (gameRunning)
				if (hotspotData != null) {
					for (int i = 0; i < hotspotData.length; i++) {
						drawX = hotspotData[i][0];
						drawY = hotspotData[i][1];
						imageIndex = hotspotData[i][2];
						if (itemImages != null && itemImages[imageIndex] != null) {
							graphics.drawImage(itemImages[imageIndex], drawX,
									drawY, 20);
						}
					}

				}

			/** 画光标 */
			if (inKick)
				if (cursorData != null) {
					for (int i = 0; i < cursorData.length; i++) {
						drawX = cursorData[i][0];
						drawY = cursorData[i][1];
						imageIndex = cursorData[i][2];
						if (cursorImages != null && cursorImages[imageIndex] != null) {
							graphics.drawImage(cursorImages[imageIndex], drawX,
									drawY, 20);
						}
						
					}
				}

			/** 第4列为1时用替代图片绘制, 为0时绘制原图 */
			if (active)
				if (foodData != null) {
					for (int i = 0; i < foodData.length; i++) {
						drawX = foodData[i][0];
						drawY = foodData[i][1];
						imageIndex = foodData[i][2];

						// Column 3 is rewritten every frame for the switchable entries: index 2
						// uses foodImage while petHappy, index 6 uses coinImage while
						// bossTriggered, and index 7 uses ballImage while hasDoorFaceTwo. When a
						// switch is off, the column goes back to 0 and the normal image is drawn.
						if (petHappy) {
							if (imageIndex == 2) {
								foodData[i][3] = 1;
								if (foodImage != null)
									graphics.drawImage(foodImage, drawX, drawY,
											20);
							}
						} else {
							if (imageIndex == 2)
								foodData[i][3] = 0;
						}

						if (!bossTriggered) {
							if (imageIndex == 6)
								foodData[i][3] = 0;
							// Runs on every row while bossTriggered is false, so coinImage is null
							// throughout those frames.
							coinImage = null;
						} else {
							if (imageIndex == 6) {
								foodData[i][3] = 1;
								if (coinImage != null)
									graphics.drawImage(coinImage, drawX, drawY,
											20);
							}
						}

						if (!hasDoorFaceTwo) {
							if (imageIndex == 7)
								foodData[i][3] = 0;
							ballImage = null;
						} else {
							// The ball is right-aligned on drawX; for example, drawX 100 and a
							// 20-pixel image draw from x = 80.
							if (imageIndex == 7) {
								foodData[i][3] = 1;
								if (ballImage != null)
									graphics.drawImage(ballImage, drawX
											- ballImage.getWidth(), drawY, 20);
							}
						}
						// Rows with column 3 set to 1 skip the normal image, so a substitute and
						// its base image are never drawn together.
						if (foodImages != null && foodImages[imageIndex] != null
								&& foodData[i][3] == 0)
							graphics.drawImage(foodImages[imageIndex], drawX,
									drawY, 20);
					}

				}

			if (bedroomVisible)
				if (bedroomHotspots != null) {
					for (int i = 0; i < bedroomHotspots.length; i++) {
						drawX = bedroomHotspots[i][0];
						drawY = bedroomHotspots[i][1];
						imageIndex = bedroomHotspots[i][2];
						if (bedroomLayers != null && bedroomLayers[imageIndex] != null) {
							graphics.drawImage(bedroomLayers[imageIndex], drawX,
									drawY, 20);
						}
					}
				}
			if (bedFlag)
				if (bathData != null) {
					for (int i = 0; i < bathData.length; i++) {
						drawX = bathData[i][0];
						drawY = bathData[i][1];
						imageIndex = bathData[i][2];
						// Rows whose fourth column is nonzero are not drawn; this method never
						// sets that column.
						if (bathImages != null && bathImages[imageIndex] != null
								&& bathData[i][3] == 0)
							graphics.drawImage(bathImages[imageIndex], drawX,
									drawY, 20);
					}

				}
			if (bathroomVisible)
				if (bathroomHotspots != null) {
					for (int i = 0; i < bathroomHotspots.length; i++) {
						drawX = bathroomHotspots[i][0];
						drawY = bathroomHotspots[i][1];
						imageIndex = bathroomHotspots[i][2];
						if (bathroomLayers != null
								&& bathroomLayers[imageIndex] != null)
							graphics.drawImage(bathroomLayers[imageIndex],
									drawX, drawY, 20);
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
				graphics.drawImage(topImage, 0, 0, 20);
			}
		
			if (bottomBar != null) {
				graphics.drawImage(bottomBar, 0, screenHeight
						- bottomBar.getHeight(), 20);
			}

			if (overlayImage != null) {
				graphics.drawImage(overlayImage, 0, screenHeight
						- bottomBar.getHeight() + 3, 20);
			}

			/** 计算状态条宽度 */
			hpBarWidth = ((34 * health) / levelThresholds[level - 1]);
			moodBarWidth = ((34 * energy) / levelThresholds[level - 1]);
			cleanBarWidth = ((34 * stamina) / levelExpTable[level - 1]);

			/** 生命不能超过上限, 生命不能小于下限 */
			if (health >= levelThresholds[level - 1])
				health = levelThresholds[level - 1];
			// canAct is false only while health sits at its floor of 1.
			if (health <= 1) {
				canAct = false;
				health = 1;
			} else {
				canAct = true;
			}

			/** 心情不能超过上限 */
			if (energy >= levelThresholds[level - 1])
				energy = levelThresholds[level - 1];

			/** 清洁不能小于下限 */
			if (stamina <= 1) {
				cleanPositive = false;
				stamina = 1;
			} else
				cleanPositive = true;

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
			graphics.drawString(levelNames[level - 1], 50, 8, 20);

			/** 显示时钟 */
			if (paused) {
				messageTimer++;
				if (angleDegrees % 60 == 0)
					graphics.drawString((angleDegrees / 60) + ":" + "00", 120,
							8, 20);
				else
					graphics.drawString(((angleDegrees - angleDegrees % 60) / 60)
							+ ":" + angleDegrees % 60, 120, 8, 20);
				if (messageTimer > 100) {
					paused = false;
					messageTimer = 0;
				}
			}

			/** 条不能超过上限 */
			if (hpBarWidth >= 34)
				hpBarWidth = 34;
			if (moodBarWidth >= 34)
				moodBarWidth = 34;
			if (cleanBarWidth >= 34)
				cleanBarWidth = 34;

			/** 画条 */
			if (bottomBar != null) {
				// The bars sit at x 15, 72 and 128, 2 pixels high and 10 pixels below the top of
				// the bottom bar image: red for health, orange for energy and blue for stamina.
				graphics.setColor(0xff, 0x00, 0x00);
				graphics.fillRect(15, screenHeight - bottomBar.getHeight() + 3
						+ 7, hpBarWidth, 2);

				graphics.setColor(0xf2, 0x65, 0x21);
				graphics.fillRect(72, screenHeight - bottomBar.getHeight() + 3
						+ 7, moodBarWidth, 2);

				graphics.setColor(0x00, 0x54, 0xa6);
				graphics.fillRect(128, screenHeight - bottomBar.getHeight() + 3
						+ 7, cleanBarWidth, 2);
			}	

			/** 浴室 */
			if (gameRunning) {
				if (active3) {
					if (shower1Image == null)
						shower1Image = Image.createImage("/shower1.png");
					if (shower1Image != null) 
						graphics.drawImage(shower1Image, 0, 83, 20);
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
	 * anchorItem is painted last, above every scene sprite. The curtain and banners follow under a
	 * full-screen clip.
	 */
	public void paintSprites() {

		if (bathroomVisible) {
			if (clothesRackSprite != null)
				clothesRackSprite.paint(displayCanvas, graphics);
			if (bubbleSprite != null)
				bubbleSprite.paint(displayCanvas, graphics);
			if (effectSprite != null)
				effectSprite.paint(displayCanvas, graphics);
		}

		if (bedroomVisible) {
			if (petSprite != null)
				petSprite.paint(displayCanvas, graphics);
			if (ballSprite != null)
				ballSprite.paint(displayCanvas, graphics);
		}

		if (bedFlag)
			if (toySprite != null)
				toySprite.paint(displayCanvas, graphics);

		if (inKick) {
			if (keyPadSprite != null)
				keyPadSprite.paint(displayCanvas, graphics);
			if (rightHand != null)
				rightHand.paint(displayCanvas, graphics);
		}
	

		if (active) {
			if (flagSprite != null)
				flagSprite.paint(displayCanvas, graphics);
			if (bonusSprite != null)
				bonusSprite.paint(displayCanvas, graphics);
		}
		

		if (actionLockA)
			if (danceSprite != null)
				danceSprite.paint(displayCanvas, graphics);
		
		if (lockedFlag)
			if (bedSprite != null)
				bedSprite.paint(displayCanvas, graphics);
		if (anchorItem != null)
			anchorItem.paint(displayCanvas, graphics);

		/** 设置裁剪范围 x 0 y 0 to screenWidth, screenHeight */
		graphics.setClip(0, 0, screenWidth, screenHeight);

		if (inKick) {
			if (curtainImage != null)
				graphics.drawImage(curtainImage, 2, 167, 20);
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
	 * Uses the position that updateFrame read from anchorItem; nothing is drawn while bannerImage
	 * is null.
	 */
	private void drawBanner() {
		if (bannerImage != null)
			graphics.drawImage(bannerImage, bannerX, bannerY, 20);
	}

	/**
	 * Increments loveDialogIndex by one on each call.
	 */
	private void advanceLoveDialog(int i) {
		loveDialogIndex++;
	}

}
