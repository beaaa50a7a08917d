/*
 * Draws the canvas's menu screens and moves sprites toward target points one step per call.
 * drawMenu paints in a fixed order: the save-slot, sound, help or about page chosen by
 * i_gameState, then the optional black background with its image, then the cursor, scan lines and
 * title, then the fade stripes. Row highlights come from recordSelect, soundSelect and i_index,
 * and the cursor and scan-line counters advance on every call. moveSprite only changes the
 * coordinates and animation frame of the sprite it is given.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//游戏场景画布
public class GameEngine extends Canvas implements Runnable {
	private Graphics g;
	Canvas canvas;
	private int scr;

	private boolean locker;
	private boolean three;
	private boolean dogVisible = true;
	private boolean pause;
	private Image pauseImage;

	// 主菜单光标所在行
	public int i_index = 0;
	//游戏状态：6存档界面，7声音设置，8帮助，9关于
	public int i_gameState = 0;

	// 菜单背景图片
	private Image menuBackground;
	private boolean showBackground = true;
	private boolean showMenu = true;

	/**
	 * Font.getFont(0, 0, 0) is the system face, plain style, medium size. Both the text wrapping
	 * and the centring use this one font.
	 */
	private static final Font f = Font.getFont(0, 0, 0);
	private String[] helpStr;
	/**
	 * Holds per-page state between frames: it is passed to pain and replaced by pain's return
	 * value on every draw. ABOUT_I works the same way.
	 */
	private int HELP_I = 0;
	private String[] aboutStr;
	private int ABOUT_I = 0;

	private boolean menuHidden = true;

	// 屏幕宽度和高度
	public static int tvWidth;
	public static int tvHeight;

	//存档记录界面
	private SaveManager save;
	/**
	 * Ranges 0 to 3 on the save screen, where row 3 is the exit row; soundSelect ranges 0 to 1.
	 */
	private int recordSelect = 0;
	private int soundSelect = 0;

	private int startX;
	private int startY;
	private Image mSelectIm;//闪烁光标
	private Image titleImage;

	// 背景扫描线效果
	private boolean scanLines;
	private int lineX3;
	private int lineX2;
	private int lineX1;
	private int lineY3;
	private int lineY2;
	private int lineY1;

	private GameSprite cursorSprite;

	// 黑色竖线逐步覆盖屏幕
	private boolean fadeOut;
	/**
	 * Counts the 8 px stripes already drawn. It is never reset here, so a second fade starts from
	 * where the first one stopped.
	 */
	private int fadeStep = 0;
	private int frameCount = 0;
	private int delayCount = 0;

	/**
	 * Nothing is drawn except the fade when menuHidden is true. The scan-line and cursor counters
	 * only advance while the menu is shown.
	 */
	public void drawMenu() {
		if (!menuHidden) {
			g.setFont(f);
			if (i_gameState == 9) {
				g.setColor(96, 57, 19);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.clipRect(0, 0, getWidth(), getHeight());
				g.setColor(198, 156, 109);
				// The text is wrapped only once, to tvWidth - 18 pixels, and the array is cached
				// for later frames.
				if (aboutStr == null) {
					aboutStr = splitStr("发行商:Example Studio制作发行\n网址:www.publisher.example\n客服:000-00000000\n邮箱:service@publisher.example", tvWidth - 18, f);
				}
				ABOUT_I = pain(aboutStr, 30, 8, ABOUT_I, f, true);
			} else if (i_gameState == 6) {
				g.setColor(96, 57, 19);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(198, 156, 109);
				g.setFont(f);
				g.drawString("存档记录", (getWidth() - f.stringWidth("存档记录")) / 2, 32, 20);//绘画存档选择菜单
				// Row i sits at startY + 50 + 28*i, which gives y offsets of 50, 78, 106 and 134.
				// Each box is 24 px high with a 4 px gap. The selected row is outlined in white
				// and the others in the text colour.
				for (int i = 0; i < 4; i++) {
					if (i == recordSelect) {
						g.setColor(255, 255, 255);
						if (i == 0)
							g.drawRect(startX + 48, startY + 50, 78, 24);
						if (i == 1)
							g.drawRect(startX + 48, startY + 50 + 26 + 2, 78, 24);
						if (i == 2)
							g.drawRect(startX + 48, startY + 50 + 26 + 26 + 2 + 2, 78, 24);
						if (i == 3)
							g.drawRect(startX + 48, startY + 50 + 26 + 26 + 26 + 2 + 2 + 2, 78, 24);
					} else {
						g.setColor(198, 156, 109);
						if (i == 0)
							g.drawRect(startX + 48, startY + 50, 78, 24);
						if (i == 1)
							g.drawRect(startX + 48, startY + 50 + 26 + 2, 78, 24);
						if (i == 2)
							g.drawRect(startX + 48, startY + 50 + 26 + 26 + 2 + 2, 78, 24);
						if (i == 3)
							g.drawRect(startX + 48, startY + 50 + 26 + 26 + 26 + 2 + 2 + 2, 78, 24);
					}
				}
				g.setColor(198, 156, 109);
				// A used slot shows its name and level. An empty slot's placeholder text is drawn
				// one pixel lower than a used slot's text.
				if (this.save.slotUsed[0]) {
					g.drawString(this.save.slotNames[0] + " Lv." + this.save.slotScores[0], startX + 48 + 3, startY + 50 + 1 + 1, 20);
				} else {
					g.drawString("    空记录", startX + 48 + 4, startY + 1 + 50 + 1 + 1, 20);
				}
				if (this.save.slotUsed[1]) {
					g.drawString(this.save.slotNames[1] + " Lv." + this.save.slotScores[1], startX + 48 + 3, startY + 1 + 50 + 26 + 2 + 1, 20);
				} else {
					g.drawString("    空记录", startX + 48 + 4, startY + 1 + 50 + 26 + 2 + 1 + 1, 20);
				}
				if (this.save.slotUsed[2]) {
					g.drawString(this.save.slotNames[2] + " Lv." + this.save.slotScores[2], startX + 48 + 3, startY + 1 + 50 + 26 + 26 + 2 + 2 + 1, 20);
				} else {
					g.drawString("    空记录", startX + 48 + 4, startY + 1 + 50 + 26 + 26 + 2 + 2 + 1 + 1, 20);
				}
				g.drawString("    退    出", startX + 48 + 4, startY + 1 + 50 + 26 + 26 + 26 + 2 + 2 + 2 + 1 + 1, 20);
			} else if (i_gameState == 7) {
				g.setColor(96, 57, 19);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(198, 156, 109);
				g.setFont(f);
				g.drawString("声音设置", (getWidth() - f.stringWidth("声音设置")) / 2, 25, 20);//绘画声音设置菜单
				for (int i = 0; i < 2; i++) {
					if (i == soundSelect) {
						g.setColor(255, 255, 255);
						if (i == 0)
							g.drawRect(startX + 48, startY + 50, 78, 24);
						if (i == 1)
							g.drawRect(startX + 48, startY + 50 + 26 + 2, 78, 24);
					} else {
						g.setColor(198, 156, 109);
						if (i == 0)
							g.drawRect(startX + 48, startY + 50, 78, 24);
						if (i == 1)
							g.drawRect(startX + 48, startY + 50 + 26 + 2, 78, 24);
					}
				}
				g.setColor(198, 156, 109);
				g.drawString("打开声音", startX + 48 + 7, startY + 50 + 1 + 1 + 1, 20);
				g.drawString("关闭声音", startX + 48 + 7, startY + 1 + 50 + 26 + 1 + 2 + 1, 20);
			} else if (i_gameState == 8) {
				//帮助界面
				g.setColor(96, 57, 19);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(198, 156, 109);
				if (helpStr == null) {
					helpStr = splitStr("[游戏名称]\n燃情内兜情人\n[游戏介绍]\n《燃情内兜情人》是一款培养宠物情人的情趣养成游戏。伶俐的欧瑞有一天在家遇到了一个打错电话声音 甜美的蜜雪儿,一个误闯入欧瑞家的糖糖，还有一个欧瑞的邻居菲菲,于是欧瑞的艳遇开始了,欧瑞要学唱 歌跳舞,要变得干净健康,才能博得她们的好感,与她聊天,约会,看电视,只要她对你足够满意,用甜言蜜语讨好她们,你就能成为可以亲密接触的恋人了,不过之前你一定要照顾好欧瑞生活起居,好好地训练它才行的哦!\n[操作指南]\n家用手机四维方向键或2846选定宠物或可触发目标,OK键或5键确定使用。通过使用菜单来实现宠物狗的各项动作及对场景设施的操作。在游戏中也可以按7或者9号键弹出动作菜单，7号键相当于点击左箭头滚动菜单，9号键相当于点击右箭头滚动菜单。进入游戏中可用*或#号键开关声音。", tvWidth - 18, f);
				}
				HELP_I = pain(helpStr, 30, 8, HELP_I, f, true);
			}

			// This pass runs after the state pages. While showBackground is true, its black fill
			// covers anything drawn above it in the same call.
			if (showBackground) {
				g.setColor(0);
				g.fillRect(0, 0, getWidth(), getHeight());
				if (menuBackground != null) {//开始界面的背景图
					g.drawImage(menuBackground, startX, startY, 20);
				}
			}
			if (showMenu) {
				if (i_index >= 0 && i_index < 6) {
					if (mSelectIm != null) {
						// Menu rows are 24 px apart starting at startY + 23. For example, i_index
						// 2 puts the highlight image at startY + 71, and the sprite 30 px to the
						// right and 4 px lower.
						g.drawImage(mSelectIm, startX + 24, startY + 23 + i_index * 24, 20);
					}
					int spriteX = startX + 24 + 30;
					int spriteY = startY + 23 + i_index * 24 + 4;
					if (cursorSprite != null) {
						cursorSprite.setPosition(spriteX, spriteY);
						cursorSprite.rotation++;
						// Incrementing rotation on every draw makes the cursor cycle through
						// frames 0, 1 and 2.
						cursorSprite.frame = cursorSprite.rotation % 3;
						cursorSprite.draw(canvas, g);
					}
					// Restores a full-screen clip, which also undoes the clipRect applied on the
					// about page.
					g.setClip(0, 0, tvWidth, tvHeight);
				}
				g.setColor(218, 171, 171);
				if (scanLines) {
					lineX3++;
					lineX2++;
					lineX1++;
					lineY3++;
					lineY2++;
					lineY1++;
					if (menuBackground != null) {
						// A line wraps to the top once its position passes the image size. For
						// example, with a 176 px wide image, lineX3 resets when it reaches 59,
						// because 59*3 = 177.
						if (lineX3 * 3 > menuBackground.getWidth())
							lineX3 = 0;
						if (lineX2 * 2 > menuBackground.getWidth())
							lineX2 = 0;
						if (lineX1 > menuBackground.getWidth())
							lineX1 = 0;
						if (lineY3 * 3 > menuBackground.getHeight())
							lineY3 = 0;
						if (lineY2 * 2 > menuBackground.getHeight())
							lineY2 = 0;
						if (lineY1 > menuBackground.getHeight())
							lineY1 = 0;
						g.drawLine(startX, startY + lineY3 * 3, startX + menuBackground.getWidth(), startY + lineY3 * 3);
						// The -10 and -20 offsets stagger the slower lines so they don't start on
						// the same edge as the fastest one.
						g.drawLine(startX, startY + lineY2 * 2 - 10, startX + menuBackground.getWidth(), startY + lineY2 * 2 - 10);
						g.drawLine(startX, startY + lineY1 - 20, startX + menuBackground.getWidth(), startY + lineY1 - 20);
						g.drawLine(startX + lineX3 * 3, startY, startX + lineX3 * 3, startY + menuBackground.getHeight());
						g.drawLine(startX + lineX2 * 2 - 10, startY, startX + lineX2 * 2 - 10, startY + menuBackground.getHeight());
						g.drawLine(startX + lineX1 - 20, startY, startX + lineX1 - 20, startY + menuBackground.getHeight());
					}
				}
				if (titleImage != null) {
					g.drawImage(titleImage, startX + 62, startY + 32, 20);
				}
			}
		}
		if (fadeOut) {
			// fadeStep advances inside this loop until fadeStep*8 reaches the width. One call
			// therefore draws every stripe: a width of 176 gives lines at x = 8, 16, …, 176.
			for (int i = 0; i < getWidth(); i++) {
				if (fadeStep * 8 < getWidth()) {
					fadeStep++;
					g.setColor(0, 0, 0);
					g.drawLine(fadeStep * 8, 0, fadeStep * 8, getHeight());
				}
			}
		}
	}

	//移动每个sprite的方法
	public void moveSprite(GameSprite mSprite, int mX, int mY) {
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
				// locker gives frames 0/1 and dogVisible gives 1/2. When both are set, rotation
				// advances twice and the dogVisible frame wins.
				if (locker) {
					mSprite.rotation++;
					mSprite.frame = mSprite.rotation % 2;
				}
				if (dogVisible) {
					mSprite.rotation++;
					mSprite.frame = mSprite.rotation % 2 + 1;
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
				if (locker) {
					mSprite.rotation++;
					mSprite.frame = mSprite.rotation % 2 + 2;
				}
				if (dogVisible) {
					mSprite.rotation++;
					mSprite.frame = mSprite.rotation % 2 + 8;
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
}
