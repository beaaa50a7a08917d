import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {

	/**
	 * Main character sprite; several sequences set it to null while bedSprite stands in, so most
	 * uses check it for null first.
	 */
	private GameSprite anchorItem;
	/**
	 * Pointer sprite tested against touch targets: frame 1 while it overlaps a target, frame 2
	 * when a confirm lands there.
	 */
	private GameSprite inputPad;
	private GameSprite keyPadSprite;
	private GameSprite clothesRackSprite;
	private GameSprite bubbleSprite;
	private GameSprite effectSprite;
	private GameSprite flagSprite;
	private GameSprite bonusSprite;
	private GameSprite ballSprite;
	private GameSprite danceSprite;
	private GameSprite bedSprite;


	public int health = 20;
	public int energy = 20;
	/**
	 * Lowered by each settlement and reset to a levelExpTable target in updateGoalSequence.
	 */
	public int stamina = 210;
	public int level = 1;
	/**
	 * Picks the reward band at each settlement; the band tests cover 0 to 1439, settlements add 10
	 * to 120, and updateGoalSequence puts it back to 360 or 420. A value outside 0 to 1439 matches
	 * no band, so only the flat costs and angle step apply.
	 */
	public int angleDegrees = 420;
	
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
	private int bannerX = 0;
	private int bannerY = 0;
	/**
	 * Held in 0 to 5 by updateSequenceB, which clamps after each increment; it selects the keypad
	 * frame.
	 */
	private int ammo = 5;
	private int holdTicks = 0;
	
	/**
	 * Clock read by updateMainGame for the 1200-tick flag timer; the update methods here read it
	 * but do not advance it.
	 */
	public int frameCount;
	
	public int completedStages = 0;
	
	private int hopTicks = 0;
	/**
	 * Counts bedSprite arrivals at (33, 148) starting from 2; updateStateTransitions clears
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
	 * Completion counts for the actionLockI, actionLockE and actionLockR sequences; after the
	 * first few completions the reward shrinks, and updateGoalSequence zeroes all three.
	 */
	private int jumpCount;
	private int rowCount;
	private int blinkCounter;
	private int extraTicks;
	
	private Image coreImage;
	
	private boolean isFlashing;
	private boolean lockedFlag;
	private boolean dancing;
	
	public boolean crouchPending;
	public boolean actionLockA;
	public boolean actionLockE;
	public boolean actionLockF;
	public boolean actionLockG;
	public boolean actionLockD;
	public boolean actionLockI;
	public boolean actionLockJ;
	public boolean actionLockK;
	public boolean actionLockC;
	public boolean actionLockM;
	public boolean actionLockN;
	public boolean actionLockU;
	public boolean actionLockR;
	public boolean actionLockS;
	public boolean actionLockT;
	public boolean bonusFlag;
	public boolean actionLockV;
	public boolean actionLockW;
	public boolean fallPending;

	public boolean gameRunning = false;
	public boolean inKick = false;
	public boolean active = false;
	public boolean bedroomVisible = false;
	public boolean bedFlag = false;
	public boolean bathroomVisible = false;
	
	/**
	 * Set when a confirm lands during the flinching sequence; it freezes the anchorItem animation
	 * until released at timerA 30.
	 */
	private boolean sequenceHold;
	private boolean dogVisible = true;
	private boolean flinching;
	private boolean crouching;
	private boolean bossTriggered;
	private boolean hasDoorFaceTwo;
	/**
	 * Rewritten by every touch hit test, so after a call it reflects whichever test ran last; the
	 * order in which the update methods are called decides its value.
	 */
	private boolean buttonPressed;
	private boolean paused;
	private boolean jumpFlag;
	private boolean fadingOut;
	private boolean grounded;
	private boolean eventFlagA;
	private boolean dressingFlag;
	private boolean exiting;
	private boolean clothesDirty;
	private boolean recovering;
	private boolean restartFlag;
	private boolean eventFlagD;
	private boolean spinDone;
	private boolean confirmPressed;
	
	private Image backdrop;
	private Image titleImage2;
	private Image gameOverImage;
	private Image coinImage;
	private Image overlayImageA;

	/**
	 * Stamina targets indexed by level - 1; level must be at least 1 and within the table when the
	 * goal sequence settles.
	 */
	private int[] levelExpTable;

	private boolean pendingAction;
	private boolean bonusAwarded;
	private boolean bonusQueued;
	private boolean active2;
	private boolean fallDone;
	private boolean needsLayout;
	
	/**
	 * Deltas from the last settlement, kept with paused and needsLayout: dxShift mostly tracks the
	 * energy change, healthChange the health change and dyShift the stamina change.
	 */
	private int healthChange;
	private int dxShift;
	private int dyShift;
	/**
	 * Lets the keypad frame update once per ammo change: a confirm sets it, applying the frame
	 * clears it.
	 */
	private boolean canRelease = true;
	/**
	 * Ticks the keypad has shown a non-zero frame; it keeps counting across successive presses
	 * until it passes 20 and resets.
	 */
	private int hitCount;
	private int fallFrames;
	private int fallTicks;
	private int kickoffTicks;
	
	private boolean flowerFlipped;
	private boolean blinkEnabled = true;
	private boolean hasLanded;
	private boolean hidden;
	private boolean flagP;

	/**
	 * Advances the flinching, crouching and actionLockV sequences, which run only while
	 * gameRunning is true.
	 */
	public void updateSequenceA() {
				
				if (this.gameRunning) {
					
					if (this.flinching) {
						
						this.timerA += 1;
						if (this.timerA < 60) {
							
							// Inside the 60-tick window the only positive multiple of 30 is 30, so
							// a hold set by a confirm is released once, halfway through.
							if (this.timerA % 30 == 0 && this.timerA != 0) {
								
								this.sequenceHold = false;
								this.dogVisible = true;
							}

							// Frame alternates 23 and 24 at the horizontal centre of backdrop, y
							// 131: rotation 7 gives 23 + 7 % 2 = 24.
							if (!this.sequenceHold && this.anchorItem != null) {
								
								this.anchorItem.setPosition(this.backdrop.getWidth() / 2, 131);
								final GameSprite sprite = this.anchorItem;
								++sprite.rotation;
								final GameSprite anchorItem3 = this.anchorItem;
								final int baseFrame = 23;
								final int rotation = this.anchorItem.rotation;
								final int frameSpan = 2;
								anchorItem3.frame = baseFrame + rotation % frameSpan;
							}
							
							// Touch target is titleImage2 at (0, 83); a confirm while overlapping
							// freezes the animation and hides the dog.
							if (this.titleImage2 != null && this.inputPad != null && this.inputPad.collidesWith(this.titleImage2, 0, 83)) {
								
								this.inputPad.setFrame(1);
								
								this.buttonPressed = true;
								if (this.confirmPressed) {
									
									this.inputPad.setFrame(2);
									this.sequenceHold = true;
									this.dogVisible = false;
								}
							} else {
								
								this.buttonPressed = false;
							}
						}
						
						if (this.timerA >= 60) {

							// Unheld finish only returns anchorItem to y 148 and frame 0; no stats
							// change on this path.
							if (!this.sequenceHold && this.anchorItem != null) {

								this.anchorItem.setPosition(this.backdrop.getWidth() / 2, 148);
								this.anchorItem.setFrame(0);
								this.timerA = 0;
								this.flinching = false;
								this.sequenceHold = false;
								this.bonusFlag = false;
							} else if (this.sequenceHold && this.anchorItem == null) {
								
								this.flinching = false;
								this.bonusFlag = false;
								this.sequenceHold = false;
								this.dogVisible = true;
								this.timerA = 0;
								
								if (this.anchorItem != null) {

									this.anchorItem.setPosition(this.bannerX, 148);
								}
								
								// Bands 360 to 480 and 1260 to 1380 inclusive give the larger
								// reward, and the next test is their complement within 0 to 1439.
								// From the starting angle 420: energy +10, health +15, then the
								// angle becomes 450.
								if ((angleDegrees >= 360 && angleDegrees <= 480) || (angleDegrees >= 1260 && angleDegrees <= 1380)) {
									
									energy += 10;
									health += 15;
									dxShift = 10;
									healthChange = 15;
								}
								if ((angleDegrees >= 0 && angleDegrees < 360) || (angleDegrees > 480 && angleDegrees < 1260) || (angleDegrees > 1380 && angleDegrees < 1440)) {
									
									energy--;
									health += 5;
									dxShift = -1;
									healthChange = 5;

								}

								// These costs apply whatever the band; paused and needsLayout mark
								// the settlement for display.
								dyShift = -10;
								stamina -= 10;
								angleDegrees += 30;
								paused = true;
								needsLayout = true;
							}
						}
					} 
					else 
					{

						this.timerA = 0;
					}
					
					if (this.crouching) {
						
						// Crouch only advances while bannerX is exactly 115; at any other x
						// phaseTimer is left as is and the sequence waits.
						if (this.bannerX == 115) {

							this.phaseTimer += 1;
							
							// isFlashing is set on the first tick of the anchorItem branch, so
							// once that branch starts a later eventFlagA cannot switch to the
							// bedSprite branch mid-sequence.
							if (this.eventFlagA && !this.isFlashing) {
								
								this.dogVisible = false;
								this.anchorItem = null;
								
								// hidden is raised only on the first tick.
								if (this.phaseTimer <= 1) {
									
									hidden = true;
								}
								
								this.lockedFlag = true;

								if (this.bedSprite != null) {
									
									// Placed at y 88 every tick; from tick 50 the steps below move
									// it lower in the same call.
									this.bedSprite.setPosition(115, 88);
								}
								
								// bedSprite timeline: ticks 1 to 49 alternate frames 11 and 12,
								// ticks 50 to 59 show frame 13 at y 139, tick 60 lands frame 2 at
								// y 148 and ends the round.
								if (this.phaseTimer < 50) {
									if (this.bedSprite != null) {
										final GameSprite sprite = this.bedSprite;
										++sprite.rotation;
										final GameSprite bedSprite3 = this.bedSprite;
										final int baseFrame = 11;
										final int rotation2 = this.bedSprite.rotation;
										final int frameSpan = 2;
										bedSprite3.frame = baseFrame + rotation2 % frameSpan;
										this.dxShift = -10;
										this.healthChange = 0;
										this.dyShift = 0;
										this.needsLayout = true;
									}
								} else if (this.phaseTimer >= 50 && this.phaseTimer < 60) {
									if (this.bedSprite != null) {
										this.bedSprite.setFrame(13);
										this.bedSprite.setPosition(115, 139);
									}
								} else if (this.phaseTimer >= 60) {
									if (this.bedSprite != null) {
										this.bedSprite.setFrame(2);
										this.bedSprite.setPosition(115, 148);
									}
									// Ending here stops gameRunning and opens the bathroom flow;
									// dressingFlag hands bedSprite to the walk step in
									// updateStateTransitions.
									this.gameRunning = false;
									this.bathroomVisible = true;

									this.pendingAction = true;
									this.dressingFlag = true;
									this.phaseTimer = 0;
									this.energy -= 10;
									this.crouching = false;
									this.crouchPending = false;
								}
							} 
							else 
							{

								// Ticks 1 to 80 alternate frames 6 and 7 at (115, 139); tick 81
								// settles. While anchorItem is null neither step runs and
								// phaseTimer keeps counting.
								if (this.phaseTimer <= 80 && this.anchorItem != null) {
									
									this.anchorItem.setPosition(115, 139);
									this.isFlashing = true;

									if (this.anchorItem != null) {
										
										final GameSprite sprite = this.anchorItem;
										++sprite.rotation;
										final GameSprite anchorItem4 = this.anchorItem;
										final int baseFrame = 6;
										final int rotation3 = this.anchorItem.rotation;
										final int frameSpan = 2;
										anchorItem4.frame = baseFrame + rotation3 % frameSpan;
									}
								}
								
								if (this.phaseTimer > 80 && this.anchorItem != null) {
									
									this.crouching = false;
									this.isFlashing = false;
									this.crouchPending = false;
									
									this.anchorItem.setFrame(0);
									this.anchorItem.setPosition(115, 148);
									
									// Both bands give energy +5; the narrower band gives health
									// +10 instead of +5.
									if ((this.angleDegrees >= 360 && this.angleDegrees <= 480) || (this.angleDegrees >= 1260 && this.angleDegrees <= 1380)) 
									{
										energy += 5;
										health += 10;
										dxShift = 5;
										healthChange = 10;
									}
									
									if ((this.angleDegrees >= 0 && this.angleDegrees < 360) || (this.angleDegrees > 480 && this.angleDegrees < 1260) || (this.angleDegrees > 1380 && this.angleDegrees < 1440)) {
										
										energy += 5;
										health += 5;
										dxShift = 5;
										healthChange = 5;
									}
									dyShift = -10;
									stamina -= 10;
									angleDegrees += 20;
									paused = true;
									needsLayout = true;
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
							
							if (this.anchorItem != null) {
								
								this.anchorItem.setPosition(this.bannerX, 144);
								
								final GameSprite sprite = this.anchorItem;
								++sprite.rotation;
								final GameSprite anchorItem5 = this.anchorItem;
								final int baseFrame = 4;
								final int rotation4 = this.anchorItem.rotation;
								final int frameSpan = 2;
								anchorItem5.frame = baseFrame + rotation4 % frameSpan;
							}
						} 
						else 
						{
							
							if (this.anchorItem != null) {
								
								this.anchorItem.setFrame(0);
								this.anchorItem.setPosition(this.bannerX, 148);
							}
							this.actionLockV = false;
							this.bonusFlag = false;
							this.kickCounter = 0;
							if ((this.angleDegrees >= 360 && this.angleDegrees <= 480) || (this.angleDegrees >= 1260 && this.angleDegrees <= 1380)) {
								
								energy += 10;
								health += 15;
								dxShift = 10;
								healthChange = 15;
							}
							
							if ((this.angleDegrees >= 0 && this.angleDegrees < 360) || (this.angleDegrees > 480 && this.angleDegrees < 1260) || (this.angleDegrees > 1380 && this.angleDegrees < 1440)) 
							{
								energy--;
								health += 5;
								dxShift = -1;
								healthChange = 5;
							}
							dyShift = -10;
							stamina -= 10;
							angleDegrees += 30;
							paused = true;
							needsLayout = true;
						}
					}
				} 
				else 
				{
					// Leaving the running state cancels flinching and crouching; their counters
					// are zeroed on the next call in which gameRunning is true.
					this.flinching = false;
					this.crouching = false;
				}
	}
	
	/**
	 * Runs the keypad counter and the actionLockR march while inKick; leaving inKick zeroes
	 * elapsedFrames and drops the march without settling.
	 */
	public void updateSequenceB() {

				if (this.inKick) {
					
					this.elapsedFrames++;
					
					// Hit test against keyPadSprite: ammo 0 during overlap sets fallDone, and each
					// call with confirmPressed true adds one ammo and arms canRelease.
					if (this.ammo <= 5 && this.inputPad != null && this.keyPadSprite != null && this.inputPad.collidesWith(this.keyPadSprite)) {
						
						this.inputPad.setFrame(1);
						this.buttonPressed = true;

						if (this.ammo == 0) 
						{
							this.fallDone = true;
						}

						if (this.confirmPressed) 
						{
							this.canRelease = true;
							this.ammo++;
							this.inputPad.setFrame(2);
						}
					} 
					else 
					{
						this.buttonPressed = false;
					}


					if (this.inputPad != null && this.keyPadSprite != null) {
						
						// Clamp comes before the frame mapping, so a sixth confirm still shows the
						// frame for 5.
						if (this.ammo > 5) 
						{
							this.ammo = 5;
						}

						// ammo 1 to 4 show frames 1 to 4, ammo 5 shows frame 0, ammo 0 sets
						// nothing; canRelease makes each mapping apply once per confirm. Example:
						// ammo 2 plus a confirm gives 3, so frame 3.
						if (this.ammo == 1 && this.canRelease) {

							this.keyPadSprite.setFrame(1);

							this.canRelease = false;
						}

						if (this.ammo == 2 && this.canRelease) {
							this.keyPadSprite.setFrame(2);

							this.canRelease = false;
						}

						if (this.ammo == 3 && this.canRelease) {
							this.keyPadSprite.setFrame(3);

							this.canRelease = false;
						}

						if (this.ammo == 4 && this.canRelease) {
							this.keyPadSprite.setFrame(4);

							this.canRelease = false;
						}

						if (this.ammo == 5 && this.canRelease) {
							this.keyPadSprite.setFrame(0);

							this.canRelease = false;
						}

						// After 21 ticks on a non-zero frame the keypad returns to frame 0.
						if (this.keyPadSprite.getFrame() != 0) {
							this.hitCount++;

							if (this.hitCount > 20) {
								this.keyPadSprite.setFrame(0);
								this.hitCount = 0;
							}
						}
					}
					
					// March: ticks 1 to 49 alternate frames 19 and 20 at (10, 145); tick 50
					// returns to (10, 148), clears the related locks and settles.
					if (this.actionLockR && this.anchorItem != null) {
						
						++this.marchTicks;
						if (this.marchTicks < 50) {

							if (this.anchorItem != null) {

								this.anchorItem.setPosition(10, 145);
							}


							if (this.anchorItem != null) {

								final GameSprite sprite = this.anchorItem;
								++sprite.rotation;
								final GameSprite anchorItem = this.anchorItem;
								final int baseFrame = 19;
								final int rotation = this.anchorItem.rotation;
								final int frameSpan = 2;
								anchorItem.frame = baseFrame + rotation % frameSpan;
							}
						} 
						else 
						{

							if (this.anchorItem != null) {

								this.anchorItem.setFrame(0);
							}


							if (this.anchorItem != null) {

								this.anchorItem.setPosition(10, 148);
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
							if ((this.angleDegrees >= 360 && this.angleDegrees <= 480) || (this.angleDegrees >= 720 && this.angleDegrees <= 780) || (this.angleDegrees >= 1080 && this.angleDegrees <= 1140)) {
								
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
							
							if ((this.angleDegrees >= 0 && this.angleDegrees < 360) || (this.angleDegrees > 480 && this.angleDegrees < 720) || (this.angleDegrees > 780 && this.angleDegrees < 1080) || (this.angleDegrees > 1140 && this.angleDegrees < 1440)) {
								if (this.blinkCounter > 3) {
									health++;
								} else {
									health += 5;
									healthChange = 5;
								}
							}
							// Costs apply whatever the band: stamina 15 and 30 degrees of angle.
							this.dyShift = -15;
							this.dxShift = 0;
							this.stamina -= 15;
							this.angleDegrees += 30;
							this.paused = true;
							this.needsLayout = true;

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
	 * While active runs the 500-tick boss trigger, the actionLockE, actionLockI and actionLockK
	 * sequences, the coin target, the door zone and the 1200-tick flag timer; when inactive it
	 * cancels those sequences and zeroes their counters.
	 */
	public void updateMainGame() {
		
		if (this.active) {
				
				++this.frameCounter;
				
				// bossTriggered rises at frameCounter 500, 1000 and so on; confirming on the coin
				// target clears it.
				if (this.frameCounter % 500 == 0 && this.frameCounter != 0) {
					this.bossTriggered = true;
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
						
						// Fall: anchorItem is dropped and bedSprite stands in; at fallFrames 15 it
						// costs 30 energy and releases bedSprite.
						if (this.fallPending) 
						{
							++this.fallFrames;
							
							this.dogVisible = false;
							this.anchorItem = null;
							
							if (this.fallFrames <= 1) 
							{
								this.hidden = true;
							}
							
							this.lockedFlag = true;
							
							if (this.bedSprite != null) 
							{
								this.bedSprite.setFrame(6);
							}
							
							if (this.fallFrames < 10 && this.fallFrames < 15 && this.bedSprite != null) 
							{
								this.bedSprite.setFrame(7);
							}
							
							if (this.fallFrames >= 15) 
							{
								this.fallPending = false;
								this.lockedFlag = false;
								this.bedSprite = null;
								this.hidden = true;
								this.dogVisible = true;
								this.energy -= 30;
								this.fallFrames = 0;
								this.dxShift = -30;
								this.healthChange = 0;
								this.dyShift = 0;
								this.needsLayout = true;
							}
						}
						
						// Three-frame cycle 14, 15, 16: rotation 5 gives 14 + 5 % 3 = 16; skipped
						// while anchorItem is null.
						if (this.bounceCounter <= 80 && this.anchorItem != null) 
						{
							final GameSprite sprite = this.anchorItem;
							++sprite.rotation;
							final GameSprite anchorItem = this.anchorItem;
							final int baseFrame = 14;
							final int rotation = this.anchorItem.rotation;
							final int frameSpan = 3;
							anchorItem.frame = baseFrame + rotation % frameSpan;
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
						this.actionLockA = false;

						if (this.anchorItem != null) {
							this.anchorItem.setFrame(0);
						}
						
						if (this.flagSprite != null) 
						{
							this.flagSprite.setFrame(0);
						}
						
						// The first two completions give full rewards; from the third on each
						// gives only +1 energy and +1 health.
						++this.rowCount;
						
						if ((this.angleDegrees >= 360 && this.angleDegrees <= 480) || (this.angleDegrees >= 960 && this.angleDegrees <= 1080)) 
						{
							if (this.rowCount <= 2) 
							{
								this.energy += 10;
								this.health += 5;
								this.stamina -= 10;
								this.angleDegrees += 20;
								this.healthChange = 5;
								this.dxShift = 10;
								this.dyShift = -10;

							} 
							else 
							{
								++this.energy;
								++this.health;
								this.stamina -= 10;
								this.angleDegrees += 20;
								this.healthChange = 1;
								this.dxShift = 1;
								this.dyShift = -10;
							}
						}
						
						// In this band after two completions stamina drops by only 1 instead of
						// 10.
						if ((this.angleDegrees >= 0 && this.angleDegrees < 360) || (this.angleDegrees > 480 && this.angleDegrees < 960) || (this.angleDegrees > 1080 && this.angleDegrees < 1440)) 
						{
							if (this.rowCount <= 2) 
							{
								this.energy += 5;
								this.health += 5;
								this.stamina -= 10;
								this.angleDegrees += 20;
								this.healthChange = 5;
								this.dxShift = 5;
								this.dyShift = -10;
							} 
							else 
							{
								++this.energy;
								this.health++;
								this.stamina--;
								this.angleDegrees += 20;
								this.healthChange = 1;
								this.dxShift = 1;
								this.dyShift = -10;
							}
						}
						this.paused = true;
						this.needsLayout = true;
					}
				}
				
				// Jump of 24 ticks: ticks 1 to 22 hold frame 10 at (82, 136) except tick 21, which
				// shows frame 11; bonusSprite is on frame 1 through tick 20; from tick 23 the
				// sprite is back at y 148; tick 24 settles.
				if (this.actionLockI) 
				{
					
					++this.pulseTicks;
					if (this.bonusSprite != null) 
					{
						this.bonusSprite.setFrame(1);
					}
					
					if (this.anchorItem != null) 
					{
						this.anchorItem.setFrame(10);
						this.anchorItem.setPosition(82, 136);
					}

					if (this.pulseTicks > 20) 
					{
						
						if (this.bonusSprite != null) 
						{
							this.bonusSprite.setFrame(0);
						}
						
						if (this.pulseTicks == 21 && this.anchorItem != null) 
						{
							this.anchorItem.setPosition(82, 136);
							this.anchorItem.setFrame(11);
						}
						
						if (this.pulseTicks > 22) 
						{
							
							if (this.anchorItem != null) 
							{
								this.anchorItem.setFrame(0);
							}
							
							this.anchorItem.setPosition(82, 148);
						}
					}
					
					if (this.pulseTicks > 23) 
					{
						this.actionLockI = false;
						this.pulseTicks = 0;
						this.actionLockD = false;
						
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
						
						this.dyShift = -5;
						this.dxShift = 0;
						this.stamina -= 5;
						this.angleDegrees += 10;
						this.paused = true;
						this.needsLayout = true;
					}
				}

				// Blink: ticks 1 to 79 alternate frames 12 and 13 at y 143, tick 80 settles; gated
				// on anchorItem, so a null anchorItem pauses it.
				if (this.actionLockK && this.anchorItem != null) 
				{
					
					++this.blinkTicks;
					if (this.blinkTicks < 80) 
					{
						
						if (this.anchorItem != null) 
						{
							this.anchorItem.setPosition(this.bannerX, 143);
							final GameSprite sprite = this.anchorItem;
							++sprite.rotation;
							final GameSprite anchorItem = this.anchorItem;
							final int baseFrame = 12;
							final int rotation = this.anchorItem.rotation;
							final int frameSpan = 2;
							anchorItem.frame = baseFrame + rotation % frameSpan;
						}
					} 
					else 
					{
						
						this.actionLockK = false;
						this.actionLockJ = false;
						this.blinkTicks = 0;
						this.anchorItem.setPosition(this.bannerX, 148);
						this.anchorItem.setFrame(0);
						
						// Bands 480 to 720 and 780 to 1080 give +10 energy, their complement +1;
						// health is unchanged here.
						if ((this.angleDegrees >= 480 && this.angleDegrees <= 720) || (this.angleDegrees >= 780 && this.angleDegrees <= 1080)) 
						{
							this.energy += 10;
							this.dxShift = 10;
						}

						if (this.angleDegrees >= 0 && this.angleDegrees < 480 || this.angleDegrees > 720 && this.angleDegrees < 780 || this.angleDegrees > 1080 && this.angleDegrees < 1440) 
						{
							this.energy++;
							this.dxShift = 1;
						}
						this.healthChange = 0;
						this.dyShift = -20;
						this.stamina -= 20;
						this.angleDegrees += 20;
						this.paused = true;
						this.needsLayout = true;
					}
				}
				
				// Coin image at (66, 128) is the touch target that clears bossTriggered.
				if (this.inputPad != null && this.coinImage != null) {
					
					if (this.inputPad.collidesWith(this.coinImage, 66, 128)) {
						
						this.inputPad.setFrame(1);
						
						this.buttonPressed = true;
						if (this.confirmPressed) {
							
							this.inputPad.setFrame(2);
							this.bossTriggered = false;
						}
					} else {
						
						this.buttonPressed = false;
					}
				}
				if (this.anchorItem != null) {
					
					// x 18 to 56 inclusive is the door zone; while anchorItem is null the last
					// value stays.
					if (this.anchorItem.getX() >= 18 && this.anchorItem.getX() <= 56) {
						
						this.hasDoorFaceTwo = true;
					} else {
						
						this.hasDoorFaceTwo = false;
					}
				}
				
				// Before any checkpoint the flag turns to frame 1 at each multiple of 1200
				// frameCount; the test holds for a single tick, but the frame stays 1 until
				// something resets it.
				if (this.frameCount % 1200 == 0 && this.frameCount != 0 && this.checkpointTime == 0 && this.flagSprite != null) {

					this.flagSprite.setFrame(1);
				}
				
				if (this.checkpointTime != 0) {
					
					// After a checkpoint the period counts from checkpointTime, and when
					// frameCount equals it the flag goes back to frame 0.
					this.elapsedSinceCheckpoint = this.frameCount - this.checkpointTime;
					if (this.elapsedSinceCheckpoint % 1200 == 0 && this.elapsedSinceCheckpoint != 0 && this.flagSprite != null) {
						
						this.flagSprite.setFrame(1);
					}
					if (this.elapsedSinceCheckpoint == 0 && this.flagSprite != null) {
						
						this.flagSprite.setFrame(0);
					}
				}

				// flowerFlipped mirrors flag frames 1 and 0; any other frame leaves it unchanged.
				if (this.flagSprite != null) {
					
					if (this.flagSprite.getFrame() == 1) {
						
						this.flowerFlipped = true;
					}
					if (this.flagSprite.getFrame() == 0) {
						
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
	 * Bathroom logic: a clothes rack usable only while neither grounded nor jumpFlag is set, a
	 * 100-tick effect animation that ends by setting grounded, and a bubble that flashes for 50
	 * ticks on confirm.
	 */
	public void updateSpecialTimer() {
				
				if (this.bathroomVisible) {
					
					// Rack frame 0 is the only state in which its effect target accepts touches;
					// frame 1 marks it as used.
					if (!this.grounded && !this.jumpFlag) 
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
						
						if (this.effectSprite != null) {
							
							this.effectSprite.setFrame(0);
						}
						
						if (this.effectSprite != null && this.effectSprite.getFrame() == 0 && this.inputPad != null) {
							
							if (this.inputPad.collidesWith(this.effectSprite)) {
								
								this.inputPad.setFrame(1);
								this.buttonPressed = true;
								if (this.confirmPressed) {
									
									this.inputPad.setFrame(2);
									this.jumpFlag = true;
									this.clothesRackSprite.setFrame(1);
								}
							} else {
								
								this.buttonPressed = false;
							}
						}
					}
					
					// waitTicks runs 1 to 100; ticks 1 to 99 alternate effect frames 2 and 3, and
					// tick 100 ends the jump and sets grounded, which keeps the rack on frame 1
					// from then on.
					if (this.jumpFlag && this.effectSprite != null) {
						
						++this.waitTicks;
						if (this.waitTicks < 100 && this.effectSprite != null) {
							
							final GameSprite sprite = this.effectSprite;
							++sprite.rotation;
							final GameSprite effectSprite = this.effectSprite;
							final int baseFrame = 2;
							final int rotation = this.effectSprite.rotation;
							final int frameSpan = 2;
							effectSprite.frame = baseFrame + rotation % frameSpan;
						}
					}
					if (this.effectSprite != null && this.waitTicks >= 100) {
						
						this.jumpFlag = false;
						this.waitTicks = 0;
						
						this.effectSprite.setFrame(0);
						this.grounded = true;
					}
					
					// This hit test runs after the rack test, so its buttonPressed value wins for
					// the call.
					if (this.bubbleSprite != null) {
						
						if (this.inputPad != null && this.inputPad.collidesWith(this.bubbleSprite)) {
							
							this.inputPad.setFrame(1);
							this.buttonPressed = true;
							if (this.confirmPressed) {
								
								this.inputPad.setFrame(2);
								this.fadingOut = true;
							}
						} else {
							
							this.buttonPressed = false;
						}
						
						if (this.fadingOut) {
							
							++this.holdTicks;
							// For 50 ticks the bubble shows frame 1 if grounded, otherwise frame
							// 2; tick 51 clears fadingOut and the frame.
							if (this.holdTicks <= 50) {
								
								if (this.grounded) {
									
									this.bubbleSprite.setFrame(1);
								} else {
									
									this.bubbleSprite.setFrame(2);
								}
							} else {
								
								this.fadingOut = false;
								
								this.bubbleSprite.setFrame(0);
							}
						} else {
							
							this.holdTicks = 0;
						}
					}
				}
	}
	
	/**
	 * Runs the actionLockU throw, only while bedFlag is set, and the dancing sequence, each
	 * settling stats on its final tick.
	 */
	public void updateDashAnim() {
				
				if (this.bedFlag && this.anchorItem != null && this.actionLockU && this.anchorItem != null) {
					
					// Throw: ticks 1 to 79 alternate frames 21 and 22, tick 80 settles; it costs
					// 25 stamina and moves the angle 120, the largest step here.
					++this.throwCounter;
					if (this.throwCounter < 80) {
						
						if (this.anchorItem != null) {
							
							final GameSprite sprite = this.anchorItem;
							++sprite.rotation;
							final GameSprite anchorItem6 = this.anchorItem;
							final int baseFrame = 21;
							final int rotation4 = this.anchorItem.rotation;
							final int frameSpan = 2;
							anchorItem6.frame = baseFrame + rotation4 % frameSpan;
						}
					} else {
						
						if (this.anchorItem != null) {
							
							this.anchorItem.setFrame(0);
						}
						this.throwCounter = 0;
						this.actionLockU = false;
						// Bands 480 to 720 and 780 to 1260 give +20 energy, their complement +5.
						if ((this.angleDegrees >= 480 && this.angleDegrees <= 720) || (this.angleDegrees >= 780 && this.angleDegrees <= 1260)) {
							
							this.energy += 20;
							this.dxShift = 20;
						}
						if ((this.angleDegrees >= 0 && this.angleDegrees < 480) || (this.angleDegrees > 720 && this.angleDegrees < 780) || (this.angleDegrees > 1260 && this.angleDegrees < 1440)) {
							
							this.energy += 5;
							this.dxShift = 5;
						}
						this.dyShift = -25;
						this.healthChange = 0;
						this.stamina -= 25;
						this.angleDegrees += 120;
						this.paused = true;
						this.needsLayout = true;
					}
				}
				
				// Dance runs 40 ticks in four 10-tick stages, each alternating a pair of frames: 0
				// and 1, 2 and 3, 4 and 5, 6 and 7. Example: hopTicks 15 with rotation 9 gives 9 %
				// 2 + 2 = 3.
				if (this.dancing) {
					
					++this.hopTicks;
					if (this.hopTicks < 10) {
						
						if (this.danceSprite != null) {
							
							final GameSprite sprite = this.danceSprite;
							++sprite.rotation;
							this.danceSprite.frame = this.danceSprite.rotation % 2;
						}
					} else if (this.hopTicks >= 10 && this.hopTicks < 20) {
						
						if (this.danceSprite != null) {
							
							final GameSprite sprite = this.danceSprite;
							++sprite.rotation;
							this.danceSprite.frame = this.danceSprite.rotation % 2 + 2;
						}
					} else if (this.hopTicks >= 20 && this.hopTicks < 30) {
						
						if (this.danceSprite != null) {
							
							final GameSprite sprite = this.danceSprite;
							++sprite.rotation;
							this.danceSprite.frame = this.danceSprite.rotation % 2 + 4;
						}
					} else if (this.hopTicks >= 30 && this.hopTicks < 40) {
						
						if (this.danceSprite != null) {
							
							final GameSprite sprite = this.danceSprite;
							++sprite.rotation;
							this.danceSprite.frame = this.danceSprite.rotation % 2 + 6;
						}
					} else if (this.hopTicks >= 40) {
						
						// Ending shows the dog again and clears actionLockC; the lower band costs
						// 1 health while still adding 5 energy.
						this.dancing = false;
						this.hidden = true;
						this.dogVisible = true;
						this.actionLockC = false;
						this.hopTicks = 0;
						if ((this.angleDegrees >= 480 && this.angleDegrees <= 720) || (this.angleDegrees >= 840 && this.angleDegrees <= 1080)) {
							
							this.energy += 15;
							this.health += 10;
							this.dxShift = 15;
							this.healthChange = 10;
						}
						if ((this.angleDegrees >= 0 && this.angleDegrees < 480) || (this.angleDegrees > 720 && this.angleDegrees < 840) || (this.angleDegrees > 1080 && this.angleDegrees < 1440)) {
							
							this.energy += 5;
							this.health--;
							this.dxShift = 5;
							this.healthChange = -1;
						}
						this.dyShift = -35;
						this.stamina -= 35;
						this.angleDegrees += 60;
						this.paused = true;
						this.needsLayout = true;
					}
				}
	}
	
	
	/**
	 * Goal: while bedroomVisible and actionLockN, ticks 1 to 79 hold frame 18 at (74, 154), and
	 * tick 80 resets stamina to a level target and starts a new stage.
	 */
	public void updateGoalSequence() {
				
				if (this.bedroomVisible && this.anchorItem != null && this.actionLockN) {
					
					++this.fireCounter;
					if (this.fireCounter < 80) {
						
						this.anchorItem.setFrame(18);
						this.anchorItem.setPosition(74, 154);
						
						if (this.actionLockW && this.ballSprite != null) {
							
							final GameSprite sprite = this.ballSprite;
							++sprite.rotation;
							// rotation / 2 % 2 changes the ball frame every second tick: rotation
							// 0 and 1 give 0, 2 and 3 give 1.
							this.ballSprite.frame = this.ballSprite.rotation / 2 % 2;
						}
					} else {
						
						this.fireCounter = 0;
						this.actionLockM = false;
						
						this.anchorItem.setFrame(0);
						this.anchorItem.setPosition(74, 148);
						this.actionLockN = false;
						this.actionLockW = false;
						
						this.ballSprite.setFrame(0);
						// Order matters: the first two branches set the angle to 360, which fails
						// the later tests, and the branch that sets 420 runs last. 360 to 1319
						// gives the full target, 1320 to 1439 gives 70 percent, 0 to 359 gives 50
						// percent.
						if (this.angleDegrees >= 360 && this.angleDegrees < 1320) {
							this.angleDegrees = 360;
							
							// dyShift is the stamina change needed to reach the target.
							this.dyShift = this.levelExpTable[this.level - 1] - this.stamina;
							this.stamina = this.levelExpTable[this.level - 1];
						}
						if (this.angleDegrees >= 1320 && this.angleDegrees < 1440) {
							this.angleDegrees = 360;
							
							// Integer math: a target of 155 gives 155 * 70 / 100 = 108; with
							// stamina 60 dyShift is 48.
							this.dyShift = this.levelExpTable[this.level - 1] * 70 / 100 - this.stamina;
							this.stamina = this.levelExpTable[this.level - 1] * 70 / 100;
						}
						if (this.angleDegrees >= 0 && this.angleDegrees < 360) {
							
							this.dyShift = this.levelExpTable[this.level - 1] * 50 / 100 - this.stamina;
							this.stamina = this.levelExpTable[this.level - 1] * 50 / 100;
							this.angleDegrees = 420;
						}
						this.healthChange = 0;
						this.dxShift = 0;
						this.paused = true;
						// Zeroing these counters restores the full rewards of the shrinking
						// sequences for the next stage.
						this.jumpCount = 0;
						this.blinkCounter = 0;
						this.rowCount = 0;
						++this.completedStages;
						this.needsLayout = true;
					}
				}
	}
	
	
	/**
	 * Drives the bedSprite sequences: the spin drop, the restart dodge, and the shared walk to
	 * (33, 148) and release, plus the phase-based reset of grounded.
	 */
	public void updateStateTransitions() {
				
				// At phase 5, (5 - 1) % 4 is 0; phase gains one per arrival from 2, so every third
				// arrival clears grounded on the next call.
				if ((this.phase - 1) % 4 == 0) {
					this.grounded = false;
					this.phase = 2;
				}

				// Spin drop: anchorItem is removed and bedSprite cycles frames 8, 9 and 10 for 49
				// ticks, showing healthChange -30 before the actual 30 health cost on tick 50.
				if (this.spinDone) {
					
					++this.dropTicks;
					
					this.dogVisible = false;
					this.anchorItem = null;
					
					if (this.dropTicks <= 1) {

						this.hidden = true;
					}
					
					this.lockedFlag = true;
					
					if (this.dropTicks < 50) {
							
							if (this.bedSprite != null) {
								final GameSprite sprite = this.bedSprite;
								++sprite.rotation;
								final GameSprite bedSprite2 = this.bedSprite;
								final int baseFrame = 8;
								final int rotation2 = this.bedSprite.rotation;
								final int frameSpan = 3;
								bedSprite2.frame = baseFrame + rotation2 % frameSpan;
								
								this.healthChange = -30;
								this.dxShift = 0;
								this.dyShift = 0;
								this.needsLayout = true;
							}
					}
					else {

						// Tick 50 opens the bathroom and starts the walk through dressingFlag;
						// lockedFlag stays set so the block below takes over.
						this.bedFlag = false;

						this.bathroomVisible = true;

						this.pendingAction = true;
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
					
					this.dogVisible = false;
					this.anchorItem = null;
					
					if (this.dodgeCounter <= 1) {
						
						this.hidden = true;
					}
					
					this.lockedFlag = true;
					
					if (this.lockedFlag) {
						
						if (this.dodgeCounter < 10) {
							
							if (this.bedSprite != null) {
								this.bedSprite.setFrame(4);
							}
						} else if (this.dodgeCounter >= 10 && this.dodgeCounter < 20) {
							
							if (this.bedSprite != null) {
								this.bedSprite.setFrame(5);
							}
						} else if (this.dodgeCounter >= 20) {
							
							this.lockedFlag = false;
							this.bedSprite = null;
							this.hidden = true;
							this.dogVisible = true;
							this.restartFlag = false;
							this.dodgeCounter = 0;
						}
					}
				}
				
				// While locked, bannerX and bannerY follow bedSprite, so sequences placed at
				// bannerX use its position.
				if (this.lockedFlag && this.bedSprite != null) {
					
					this.bannerX = this.bedSprite.getX();
					this.bannerY = this.bedSprite.getY();
					// moveSprite is called each tick until bedSprite is at exactly (33, 148); only
					// then does exiting start and phase advance.
					if (this.dressingFlag) {

						if (this.bedSprite != null) {
							this.moveSprite(this.bedSprite, 33, 148);
						}

						if (this.bedSprite.getX() == 33 && this.bedSprite.getY() == 148) {
							this.dressingFlag = false;
							this.exiting = true;
							++this.phase;
						}
					}
					if (this.exiting) 
					{
						// Grounded exit: bubble frame 1 for 20 ticks, release on tick 21, then the
						// eventFlagD and eventFlagA bonuses are queued.
						if (this.grounded) 
						{
							
							if (this.bubbleSprite != null) 
							{
								this.bubbleSprite.setFrame(1);
							}
							
							++this.fallTicks;
							if (this.fallTicks > 20) 
							{
								
								if (this.bubbleSprite != null) 
								{
									this.bubbleSprite.setFrame(0);
								}
								
								this.lockedFlag = false;
								this.bedSprite = null;
								
								this.hidden = true;
								
								this.dogVisible = true;
								this.exiting = false;
								this.fallTicks = 0;
								if (this.eventFlagD) 
								{
									this.bonusQueued = true;
								}
								if (this.eventFlagA) 
								{
									this.bonusAwarded = true;
								}
							}
						} 
						else 
						{
							
							// Not grounded: bedSprite shows frame 2 and the flow waits in
							// recovering until grounded is set, for example by the effect
							// animation in updateSpecialTimer.
							if (this.bedSprite != null) 
							{
								this.bedSprite.setFrame(2);
							}
							
							this.clothesDirty = true;
							this.recovering = true;
							this.exiting = false;
						}
					}
					// Same 21-tick release as the grounded exit, counted in kickoffTicks.
					if (this.recovering && this.grounded) 
					{
						
						if (this.bubbleSprite != null) 
						{
							this.bubbleSprite.setFrame(1);
						}
						
						++this.kickoffTicks;
						if (this.kickoffTicks > 20) 
						{
							
							if (this.bubbleSprite != null) {
								this.bubbleSprite.setFrame(0);
							}
							
							this.lockedFlag = false;
							this.bedSprite = null;
							
							this.hidden = true;
							
							this.dogVisible = true;
							this.recovering = false;
							this.kickoffTicks = 0;
							if (this.eventFlagD) {
								this.bonusQueued = true;
							}
							if (this.eventFlagA) {
								this.bonusAwarded = true;
							}
						}
					}
				}
	}
	
}
