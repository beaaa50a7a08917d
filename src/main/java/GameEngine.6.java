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
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field here is shared state for drawStatusMessages, which both reads the flags and clears
 * them when their notices expire or are outranked.
 */
public class GameEngine extends Canvas implements Runnable {
    /**
     * Target of every drawing call in drawStatusMessages; it is used without a null check, so it
     * must hold a drawing context before that method runs.
     */
    private Graphics graphics;
    /**
     * Read by the blocked-input banner: at 1 or less it picks one of the low-health texts.
     */
    public int health = 20;
    /**
     * Overwritten from levelExpTable whenever a level change is detected; at 1 or less it picks
     * one of the no-stamina texts in the blocked-input banner.
     */
    public int stamina = 210;
    /**
     * Read as 1-based. level - 1 indexes levelExpTable and level - 2 indexes levelNumbers. Levels
     * 2 to 13 and level 14 choose different stage art, and level 15 starts the ending chain.
     */
    public int level = 1;
    /**
     * While false, every call clears the nine minor action notices before they are tested, so
     * those notices can only show while this is true.
     */
    private boolean frozen = false;
    /**
     * When set, confirming any of the four switch queues raises the not-dressed notice and drops
     * the queue instead of changing scene flags.
     */
    private boolean lockedFlag;
    /**
     * Lock flags actionLockA to actionLockX. While any of them, dressingFlag, crouching or
     * flinching is set, the four switch queues (dirty toilet, bugs in bed, power cut, no food) are
     * not drawn, and their flags and timers are cleared.
     */
    private boolean actionLockA;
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
    public boolean actionLockX;
    /**
     * gameRunning, inKick, active, bedroomVisible, bedFlag and bathroomVisible are scene flags. A
     * confirmed switch queue sets exactly one of gameRunning, bedroomVisible, bedFlag or inKick
     * and clears the others, together with active and bathroomVisible.
     */
    public boolean gameRunning = false;
    public boolean inKick = false;
    public boolean active = false;
    public boolean bedroomVisible = false;
    public boolean bedFlag = false;
    public boolean bathroomVisible = false;
    /**
     * Nine flags starting here (healthGainNotice through cultivationGainNotice, excluding
     * flinching) are minor action notices. They have no timer: each one is drawn on every call
     * while it is set and no queue outranks it.
     */
    private boolean healthGainNotice;
    private boolean staminaRestoredNotice;
    private boolean blockedLeft;
    private boolean cultivationNotice;
    private boolean fitnessDrop;
    private boolean blockHit;
    private boolean healthCultivationGainNotice;
    private boolean cultivationHealthGainNotice;
    private boolean cultivationGainNotice;
    /**
     * flinching and crouching are treated exactly like the action locks by the switch-queue
     * guards.
     */
    private boolean flinching;
    private boolean crouching;
    private boolean paused;
    /**
     * Counted as one more action lock by the switch-queue guards.
     */
    private boolean dressingFlag;
    /**
     * Bottom notice shown for 9 calls. It is dropped at once if any higher queue is set when it is
     * tested.
     */
    private boolean clothesDirty;
    /**
     * Acts as the confirm input for whichever switch queue is showing. It is never cleared in this
     * method, so while it stays true every visible switch queue acts on the same call.
     */
    private boolean confirmed;
    /**
     * Reset to 0 when the victory banner ends.
     */
    public int selectedIndex = 0;
    /**
     * menuReady and menuActive are both set back to true when the victory banner ends.
     */
    private boolean menuReady = true;
    private boolean menuActive = true;
    private boolean introActive;
    /**
     * Font.getFont(0, 0, 0) is the system face, plain style, medium size; it is set on the context
     * at the start of every call.
     */
    private static final Font font = Font.getFont(0, 0, 0);
    /**
     * Set to false, and bannerFlag too, when the victory banner ends.
     */
    private boolean loading = true;
    private boolean bannerFlag;
    /**
     * Screen size used by every banner position. With a height of 208, a bottom bar spans y 188 to
     * 208 and its text starts at y 190.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * When set, the next call copies level into lastStage without raising the level-up notices,
     * then clears itself.
     */
    private boolean stageChanged;
    private int exitChoice = 1;
    /**
     * Indexed by level - 1; the entry is copied into stamina when a level change is detected.
     */
    private int[] levelExpTable;
    private boolean introDone;
    private boolean pendingAction;
    /**
     * Indexed by level - 2. Its entry plus one becomes lastStage, and level must exceed the entry
     * for a change to count.
     */
    private int[] levelNumbers;
    /**
     * Last level for which level-up notices were raised. A change is detected only while level
     * differs from it.
     */
    private int lastStage = 1;
    /**
     * Level-up bar at the bottom. Unlike the other notices, it is kept while outranked and only
     * shown once the queues clear.
     */
    private boolean levelUpNotice;
    /**
     * Dirty-toilet switch queue; on confirm it sets gameRunning.
     */
    private boolean bonusAwarded;
    /**
     * Bugs-in-bed switch queue; on confirm it sets bedroomVisible.
     */
    private boolean bedBugFlag;
    /**
     * Power-cut switch queue; on confirm it sets bedFlag.
     */
    private boolean bonusQueued;
    /**
     * cleanFlag, fireAimed and active2 are persistent banners with no timer. This method never
     * clears them, so each shows for as long as it stays set and is not outranked.
     */
    private boolean cleanFlag;
    private boolean fireAimed;
    private boolean active2;
    /**
     * No-food notice shown for 19 calls.
     */
    private boolean fallDone;
    /**
     * No-food switch queue; on confirm it sets inKick.
     */
    private boolean noFoodSwitchNotice;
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
     * Stat-change line drawn near the top at y 35 for 39 calls, using healthChange, dxShift and
     * dyShift.
     */
    private boolean needsLayout;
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
    /**
     * Signed deltas printed by the stat-change line. Positive values get an explicit plus sign;
     * negative values carry their own minus sign from int-to-String concatenation.
     */
    private int healthChange;
    private int dxShift;
    private int dyShift;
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
    private boolean gameWonFlag;
    private boolean thanksFlag;
    private int stageMessageTimer;
    /**
     * Picks the dialogue page, 0 to 12. This method only resets it; value 13 ends the dialogue and
     * starts the victory banner.
     */
    private int loveDialogIndex;
    private int gameWonTimer;
    private int thanksTimer;

    /**
     * Runs one tick of every active notice per call. First it keeps lastStage in step with level
     * and clears the minor notices unless frozen. Inside the main guard it draws, in order: the
     * level-up bar, stage art, dialogue, victory, maximum level, thanks, the stat line, and then
     * the bottom queues. A later banner drawn in the same area covers an earlier one from the same
     * call.
     */
    public void drawStatusMessages() {
        // Lets a level jump set elsewhere through stageChanged pass without any level-up notice,
        // because lastStage catches up before the test below.
        if (stageChanged) {
            lastStage = level;
            stageChanged = false;
        }
        // The level - 2 index is only reached when level differs from lastStage; with lastStage
        // starting at 1, level 1 never reaches it. For level 3 with levelNumbers[1] = 2: 3 > 2, so
        // lastStage becomes 3 and the notices fire once. The next call sees level == lastStage and
        // skips this block.
        if (level != lastStage && level > levelNumbers[level - 2]) {
            lastStage = levelNumbers[level - 2] + 1;
            levelUpNotice = true;
            stageMessageFlag = true; //阶段切换提示标志
            if (level == 15) { // 到达满级提示标志
                levelMaxFlag = true;
            }
            // Stamina is replaced rather than increased: level 3 sets stamina to levelExpTable[2].
            stamina = levelExpTable[level - 1];
        }
        // Minor notices therefore survive only while frozen is true; otherwise a flag set before
        // this call is wiped before it can be drawn.
        if (!frozen) {
            staminaRestoredNotice = false;
            cultivationNotice = false;
            cultivationHealthGainNotice = false;
            cultivationGainNotice = false;
            blockHit = false;
            healthCultivationGainNotice = false;
            healthGainNotice = false;
            blockedLeft = false;
            fitnessDrop = false;
        }
        graphics.setFont(font);
        // If no flag is set, nothing below is drawn and no timer is touched, so a timer keeps
        // whatever count it had.
        if (staminaRestoredNotice || cultivationNotice || cultivationHealthGainNotice || cultivationGainNotice || blockHit
                || healthCultivationGainNotice || healthGainNotice || blockedLeft || fitnessDrop
                || levelUpNotice || clothesDirty || bonusAwarded || bedBugFlag || bonusQueued || fireAimed
                || cleanFlag || active2
                || fallDone || noFoodSwitchNotice || notDressedNotice
                || blockedInput || needsLayout || stageMessageFlag || loveMessageFlag || gameWonFlag || thanksFlag) {

            //等级栏提升文字优先显示处理，预留20个像素的高度，绘制成一个圆角矩形
            if (!levelUpNotice || clothesDirty || bonusAwarded || bedBugFlag || bonusQueued || this.active2 || fireAimed
                    || cleanFlag || fallDone || notDressedNotice || blockedInput || noFoodSwitchNotice) {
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
                if (loveMessageFlag && loveDialogIndex == 13 && !gameWonFlag) {
                    loveMessageFlag = false;
                    gameWonFlag = true;
                    loveDialogIndex = 0;
                }
            }
			
			// 游戏胜利提示
            if (gameWonFlag) {
                // The victory banner is drawn on counts 1 to 40, because the test is <= 40; the
                // 41st call resets the state instead.
                gameWonTimer++; // 获胜计数器开始计数
                if (gameWonTimer <= 40) { // 计数器不大于40
                    graphics.setColor(254, 253, 205); // 颜色
                    graphics.fillRoundRect(0, screenHeight - 40, screenWidth, 40, 9, 9); // 绘制圆角矩形
                    graphics.setColor(144, 60, 5); // 设置颜色
                    graphics.drawString("游戏胜利！", 2, screenHeight - 40 + 2, Graphics.LEFT | Graphics.TOP); //输出文字
                }
                // Returns to the menu state: menu flags are raised, loading and bannerFlag are
                // cleared, the selection goes back to 0, and the whole ending chain and its art
                // are reset.
                if (gameWonTimer > 40) { // 计数器大于40
                    petLoveImage = null;
                    bannerFlag = false;
                    loading = false;
                    menuReady = true;
                    introDone = true;
                    selectedIndex = 0;
                    menuActive = true;
                    selectedIndex = 0;
                    gameWonFlag = false;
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
            if (needsLayout) {
                statusTimer++;
                if (statusTimer < 40) { //如果计数器小于40
                    graphics.setColor(254, 253, 205); //设置颜色（黄色）
                    graphics.fillRoundRect(0, 35, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色（深褐色）
                    // 按健康、修养、体力变化的正负组合显示提示
                    if (healthChange == 0 && dxShift > 0 && dyShift < 0) {
                        graphics.drawString("修养+" + dxShift + "体力" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && dxShift < 0 && dyShift < 0) {
                        graphics.drawString("修养" + dxShift + "体力" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && dxShift == 0 && dyShift < 0) {
                        graphics.drawString("体力" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && dxShift == 0 && dyShift > 0) {
                        graphics.drawString("体力+" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    // With every delta at 0 the stamina text still prints, as +0. Combinations not
                    // tested here, such as a positive healthChange with dyShift at 0, draw only
                    // the empty box.
                    if (healthChange == 0 && dxShift == 0 && dyShift == 0) {
                        graphics.drawString("体力+" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange > 0 && dxShift > 0 && dyShift < 0) {
                        graphics.drawString("健+" + healthChange + "修+" + dxShift + "体" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange > 0 && dxShift < 0 && dyShift < 0) {
                        graphics.drawString("健+" + healthChange + "修" + dxShift + "体" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange > 0 && dxShift == 0 && dyShift < 0) {
                        graphics.drawString("健+" + healthChange + "体" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && dxShift > 0 && dyShift < 0) {
                        graphics.drawString("健" + healthChange + "修+" + dxShift + "体" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && dxShift < 0 && dyShift < 0) {
                        graphics.drawString("健" + healthChange + "修" + dxShift + "体" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && dxShift == 0 && dyShift < 0) {
                        graphics.drawString("健" + healthChange + "体" + dyShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange == 0 && dxShift < 0 && dyShift == 0) {
                        graphics.drawString("修养" + dxShift, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                    if (healthChange < 0 && dxShift == 0 && dyShift == 0) {
                        graphics.drawString("健康" + healthChange, 2, 36, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    // Expiry clears needsLayout, so a new stat change must set it again to show.
                    statusTimer = 0;
                    needsLayout = false;
                }
            }
			
			//衣服没洗提示
            if (clothesDirty && !levelUpNotice && !this.active2 && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !fallDone
                    && !notDressedNotice && !blockedInput && !noFoodSwitchNotice) {
                clothesTimer++;
                if (clothesTimer < 10) {
                    graphics.setColor(254, 253, 205); //设置颜色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色
                    graphics.drawString("衣服还没有洗呢！", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
                } else {
                    clothesTimer = 0;
                    clothesDirty = false;
                }
            } else {
                clothesTimer = 0;
                clothesDirty = false;
            }
			
			//马桶脏了队列
            if (bonusAwarded && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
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
                        // With lockedFlag set, confirming swaps this prompt for the not-dressed
                        // notice and changes no scene flags.
                        if (lockedFlag) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            bonusAwarded = false;
                        } else {
                            // Repeats the outer lock test before any scene flag is changed.
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                // Confirming sets gameRunning, clears the other scene flags,
                                // raises pendingAction and ends the prompt in the same call.
                                gameRunning = true;
                                inKick = false;
                                active = false;
                                pendingAction = true;
                                bedroomVisible = false;
                                bedFlag = false;
                                bathroomVisible = false;
                                toothTimer = 0;
                                bonusAwarded = false;
                            }

                        }
                    }
                } else if (toothTimer >= 40) {
                    toothTimer = 0;
                    bonusAwarded = false;
                }
            } else {
                toothTimer = 0;
                bonusAwarded = false;
            }
			
			//床上有蟑螂队列
            if (bedBugFlag && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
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
                        if (lockedFlag) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            bedBugFlag = false;
                        } else {
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                gameRunning = false;
                                inKick = false;
                                active = false;
                                pendingAction = true;
                                bedroomVisible = true;
                                bedFlag = false;
                                bathroomVisible = false;
                                bugTimer = 0;
                                bedBugFlag = false;
                            }
                        }
                    }
                } else if (bugTimer >= 40) {
                    bugTimer = 0;
                    bedBugFlag = false;
                }
            } else {
                bugTimer = 0;
                bedBugFlag = false;
            }
			
			// 电源断了队列
            if (bonusQueued && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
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
                        if (lockedFlag) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            bonusQueued = false;
                        } else {
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                gameRunning = false;
                                inKick = false;
                                active = false;
                                pendingAction = true;
                                bedroomVisible = false;
                                bedFlag = true;
                                bathroomVisible = false;
                                powerTimer = 0;
                                bonusQueued = false;
                            }
                        }
                    }
                } else if (powerTimer >= 40) {
                    powerTimer = 0;
                    bonusQueued = false;
                }
            } else {
                powerTimer = 0;
                bonusQueued = false;
            }
			
			// 电源断了重大队列
            if (this.active2 && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !fallDone
                    && !notDressedNotice && !blockedInput && !noFoodSwitchNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("电源断了,3键插好.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
			//马桶脏了重大队列
            if (fireAimed && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued
                    && !cleanFlag && !this.active2 && !fallDone
                    && !notDressedNotice && !blockedInput && !noFoodSwitchNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("马桶脏了,3键清理.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
			// 床上蟑螂重大队列
            if (cleanFlag && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !this.active2 && !fallDone
                    && !notDressedNotice && !blockedInput && !noFoodSwitchNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("床上有蟑螂,3键清理.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
			// 没有食物提示
            if (fallDone && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !this.active2 && !notDressedNotice && !blockedInput && !noFoodSwitchNotice) {
                foodTimer++;
                if (foodTimer < 20) {
                    graphics.setColor(254, 253, 205); //黄色
                    graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                    graphics.setColor(144, 60, 5); //设置颜色（深褐色）
                    graphics.drawString("没有食物了.", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
                } else {
                    fallDone = false;
                    foodTimer = 0;
                }
            } else {
                foodTimer = 0;
                fallDone = false;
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
            if (blockedInput && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued
                    && !fireAimed && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice) {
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
            if (noFoodSwitchNotice && !actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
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
                        if (lockedFlag) {
                            notDressedNotice = true;
                            toothTimer = 0;
                            noFoodSwitchNotice = false;
                        } else {
                            if (!actionLockN && !actionLockF && !actionLockR && !actionLockK && !actionLockI && !actionLockE
                                    && !dressingFlag && !actionLockB && !actionLockC && !actionLockD && !actionLockG && !actionLockH
                                    && !actionLockJ && !actionLockL && !actionLockM && !actionLockO && !actionLockP && !actionLockQ
                                    && !actionLockS && !actionLockT && !actionLockU && !actionLockV && !actionLockW && !actionLockX
                                    && !crouching && !flinching && !actionLockA) {
                                gameRunning = false;
                                inKick = true;
                                active = false;
                                pendingAction = true;
                                bedroomVisible = false;
                                bedFlag = false;
                                bathroomVisible = false;
                                noFoodTimer = 0;
                                noFoodSwitchNotice = false;
                            }
                        }
                    }
                } else if (noFoodTimer >= 40) {
                    noFoodTimer = 0;
                    noFoodSwitchNotice = false;
                }
            } else {
                noFoodTimer = 0;
                noFoodSwitchNotice = false;
            }
			
			// 恢复体力提示
            if (staminaRestoredNotice && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("恢复体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
            }
			
			// 属性变化提示
            if (blockHit && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); // 输出文字
            }
			
            // The minor notices do not outrank each other, so when several are set, the one drawn
            // last covers the others in the bottom bar.
            if (fitnessDrop && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (blockedLeft && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (cultivationNotice && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (healthGainNotice && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (healthCultivationGainNotice && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); //绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+健康+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (cultivationGainNotice && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
			
            if (cultivationHealthGainNotice && !levelUpNotice && !clothesDirty && !bonusAwarded && !bedBugFlag && !bonusQueued && !fireAimed
                    && !cleanFlag && !this.active2 && !fallDone
                    && !noFoodSwitchNotice && !blockedInput && !notDressedNotice) {
                graphics.setColor(254, 253, 205); //黄色
                graphics.fillRoundRect(0, this.screenHeight - 20, this.screenWidth, 20, 9, 9); // 绘制圆角矩形
                graphics.setColor(144, 60, 5); //深褐色
                graphics.drawString("+修养+健康-体力", 2, this.screenHeight - 18, Graphics.TOP | Graphics.LEFT); //输出文字
            }
        }
    }

}
