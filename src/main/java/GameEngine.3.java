/*
 * Runs the per-tick state of a pointer-driven action game on a Canvas. updatePointer moves a
 * pointer sprite and opens or closes an action bar above the player sprite. While the bar is open,
 * the bar scrolls through nine buttons, three visible at a time. The check* methods hit-test those
 * buttons and set one flag each. The onKey* handlers turn a confirm key press into a room mode
 * plus one action lock. advanceAnimations then walks the player through a chain of locks, each
 * ending at a fixed x position on row 148. Every lock being true blocks the bar from opening, so a
 * chain has to finish before the player can pick another action.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {

	/**
	 * Recreated on every checkKickHigh call and used there to pick choice.
	 */
	Random random;
	/**
	 * Holds 0 or 1, picked by checkKickHigh, and read by onKeyChoose to pick which walk chain
	 * starts.
	 */
	private int choice;

	// -------------------- Input / Pointer state --------------------
	private Sprite anchorItem;            // player sprite the action bar is drawn above
	private Sprite inputPad;              // pointer sprite (frame 0 idle, 1 hover, 2 click)
	private Sprite keyPadSprite;
	private Sprite flagSprite;
	private Sprite rightHand;
	private Sprite ballSprite;
	private Sprite bedSprite;

	private Image pointerImage;            // /mouse.png
	/**
	 * Index of the leftmost visible bar button, clamped to 0..6. It starts at 3 and goes back to 3
	 * each time the bar closes.
	 */
	private int slot = 3;
	/**
	 * Pixel shift of the bar buttons. Each scroll keeps slotOffset == (3 - slot) * 16: slot 2
	 * gives 16, slot 0 gives 48, slot 6 gives -48.
	 */
	private int slotOffset = 0;

	/**
	 * Horizontal shift added to every action-bar and arrow coordinate, so the bar can be drawn
	 * away from the player's x.
	 */
	private int offsetX = 0;
	/**
	 * The inKick chain subtracts 20 from health when it arrives with ammo at zero, which takes the
	 * starting value of 20 to 0.
	 */
	public int health = 20;
	public int energy = 20;

	// -------------------- Timers / counters --------------------
	private int timerA = 0;
	private int phaseTimer = 0;

	private int bounceCounter = 0;
	private int pulseTicks = 0;
	private int blinkTicks = 0;
	private int fireCounter = 0;

	private int throwCounter = 0;
	private int marchTicks = 0;
	private int kickCounter = 0;
	private int dropTicks = 0;

	/**
	 * Checked for zero when the inKick chain reaches x=110. Zero leads to the fall branch instead
	 * of the kick animation.
	 */
	private int ammo = 5;
	private int hopTicks = 0;
	private int dodgeCounter = 0;

	/**
	 * Counts ticks the bar stays open after a keyboard scroll. It closes once the count passes 20,
	 * which is 21 ticks.
	 */
	private int holdFrames;
	private int jumpCount;

	/**
	 * Left and right arrow images of the action bar. Moving the pointer onto the arrows, and
	 * scrolling with them, needs both to be non-null.
	 */
	private Image borrowImageA;
	private Image borrowImageB;

	// -------------------- Movement flags --------------------
	private boolean frozen = false;              // action bar shown
	/**
	 * While true, a confirm cannot consume a hovered ball, fire or bed event.
	 */
	private boolean lockedFlag;

	// -------------------- Events / state flags --------------------
	private boolean actionLockA;

	/**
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
	 * Mode flags. The onKey* handlers set at most one of gameRunning, active, inKick,
	 * bedroomVisible and bedFlag to true, and advanceAnimations only runs the chains of the modes
	 * that are true.
	 */
	public boolean gameRunning = false;
	public boolean inKick = false;

	public boolean active = false;

	// Room states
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
	private boolean dogVisible = true;

	private boolean flinching;

	private boolean crouching;
	private boolean buttonPressed;
	private boolean paused;
	private boolean eventFlagA;
	private boolean dressingFlag;

	private boolean eventFlagC;
	private boolean restartFlag;
	private boolean eventFlagD;
	private boolean spinDone;

	/**
	 * Both must be true for most onKey* handlers to start an action. Otherwise blockedInput is
	 * raised instead.
	 */
	private boolean canAct = true;
	private boolean cleanPositive = true;
	private boolean dismissed = false;
	/**
	 * Set by a left or right hold, so the bar stays open for a grace period even when the pointer
	 * is not over the player.
	 */
	private boolean waiting;
	/**
	 * confirmPressed scrolls with the on-screen arrows. confirmed consumes the ball, fire and bed
	 * events.
	 */
	private boolean confirmPressed;
	private boolean confirmed;
	private boolean leftHold;
	private boolean rightHold;

	private Image backdrop;
	private Image gameOverImage;
	private Image overlayImageA;

	// -------------------- Geometry / config --------------------
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Key code compared against the keyCode in every onKey* handler, as an alternative to the
	 * numeric 5 key.
	 */
	private static int keyAlt;
	private static int keyExtra;
	private static int fireKeyCode;

	private int auxCounter;
	private int auxValue;

	// -------------------- Images --------------------
	private Image grabImage;  // hover area above the player

	/**
	 * Set when a handler commits to an action. onKeyKick and onKeyChoose set it before their
	 * canAct check, so it is set even when blockedInput follows.
	 */
	private boolean pendingAction;
	private boolean cleanFlag;
	private boolean fireAimed;
	private boolean active2;
	private boolean fallDone;
	private boolean blockedInput;
	private boolean needsLayout;

	private int newCounter = 0;
	private int counter = 0;

	private boolean clockRunning = true;

	/**
	 * Written by the action M chain when eventFlagC is set. needsLayout is raised alongside them.
	 */
	private int healthChange;
	private int dxShift;
	private int dyShift;
	/**
	 * Hold counters for the arrival poses. Each pose lasts until its counter passes 20, so a pose
	 * holds for 21 ticks, and the counter is reset to 0 when the next lock starts.
	 */
	private int kickFrames;
	private int punchFrames;
	private int spinFrames;
	private int stunFrames;
	private boolean hasLanded;
	private boolean hidden;

	/**
	 * Called once per tick. It creates or drops the pointer, decides whether the bar is open
	 * (frozen), scrolls it, and then checks the ball, fire and bed hotspots in that order. Every
	 * hotspot check reassigns buttonPressed, so its final value comes from the last check that
	 * runs.
	 */
	public void updatePointer() {
	    try {
	        if (dismissed == false) {
	            // The pointer is built lazily and only once. If createImage throws, both fields
	            // stay null, the catch below logs the error, and the next tick tries again.
	            if (inputPad == null && pointerImage == null) {
	                pointerImage = Image.createImage("/mouse.png");
					inputPad = new Sprite(pointerImage, 3);
	                inputPad.visible = true;
	                inputPad.setFrame(0);
	                inputPad.setPosition(screenWidth / 2, screenHeight / 2);
	            }
	        } else {
	            // Dismissing drops the pointer. Every later block then skips because inputPad is
	            // null.
	            pointerImage = null;
	            inputPad = null;
	        }

	        // Reset frame if not hovering anything
	        if (!buttonPressed && inputPad != null) {
				// The hover frame from the last tick is cleared first, so frame 1 shows only when
				// a check below sets it again.
				inputPad.setFrame(0);
			}

	        // ---------- Core hold/freeze logic ----------
	            if (anchorItem != null && inputPad != null &&
	                ((anchorItem != null && inputPad.collidesWith(anchorItem)) ||
	                 (frozen && grabImage != null && inputPad.collidesWith(grabImage, anchorItem.getX() + offsetX, anchorItem.getY() - 38)))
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
	                inputPad.setFrame(1);
	                buttonPressed = true;
	                frozen = true;
	            }else {
					// The pointer is off the player. The bar closes at once unless a left/right
					// hold started the grace period.
					buttonPressed = false;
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
							frozen = false;
							holdFrames = 0;
							waiting = false;
						}
					} else {
						frozen = false;
					}
				}
	            // Keyboard scrolling. Each left or right hold moves slot by one and keeps the bar
	            // open.
	            if (anchorItem != null && inputPad != null && !dismissed) {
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
	                    frozen = true;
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
	                    if (inputPad != null && borrowImageA != null && borrowImageB != null) {
	                        inputPad.setPosition(
	                                (anchorItem.getX() + 5) + offsetX + 10,
	                                (anchorItem.getY() - 28)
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
	                    frozen = true;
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

	                    if (inputPad != null && borrowImageA != null && borrowImageB != null) {
	                        // Places the pointer on the right arrow at anchorX + offsetX + 51, 28
	                        // pixels above the player.
	                        inputPad.setPosition(
	                                (anchorItem.getX() + 65) + offsetX - 5 - 9,
	                                (anchorItem.getY() - 28)
	                        );
	                    }
	                }
	            }

	            // Ball hotspot. It only reacts while eventFlagC is pending.
	            if (inputPad != null && ballSprite != null && inputPad.collidesWith(ballSprite)) {
	                if (eventFlagC == true) {
	                    inputPad.setFrame(1);
					    cleanFlag = true;
					    buttonPressed = true;
	                    // A confirm uses up eventFlagC, so the ball triggers once until something
	                    // sets the flag again.
	                    if (confirmed && !lockedFlag) {
	                        eventFlagC = false;
	                        inputPad.setFrame(2);
						    cleanFlag = false;
	                    }
	                }
	            } else {
				    cleanFlag = false;
	                buttonPressed = false;
	            }
	        // Fire hotspot is the fixed screen rectangle x 119..152, y 73..184, and it is live
	        // only in gameRunning mode.
	        if (gameRunning && inputPad != null && inputPad.getX() >= 119 && inputPad.getX() < 153 && inputPad.getY() >= 73 && inputPad.getY() < 185){
	            if (eventFlagA == true) {
	                inputPad.setFrame(1);
					fireAimed = true;
					buttonPressed = true;
	                if (confirmed && !lockedFlag) {
	                    eventFlagA = false;
	                    inputPad.setFrame(2);
						fireAimed = false;
	                }
	            }
	        } else {
	                buttonPressed = false;
				    fireAimed = false;
	            }

	        // Bed hotspot is the fixed rectangle x 0..33, y 162..173, live only in bedFlag mode. A
	        // confirm uses up eventFlagD, which onKeySlide reads to choose its chain.
	        if (bedFlag && inputPad != null && inputPad.getX() >= 0 && inputPad.getX() < 34 && inputPad.getY() >= 162 && inputPad.getY() < 174){
	            if (eventFlagD == true) {
	                inputPad.setFrame(1);
					active2 = true;
					buttonPressed = true;
	                if (confirmed && !lockedFlag) {
	                    eventFlagD = false;
	                    inputPad.setFrame(2);
						active2 = false;
	                }
	            }
	        } else {
				active2 = false;
	            buttonPressed = false;
	            }

	    // Scroll using the arrow images
	    if (frozen && anchorItem != null && inputPad != null && !dismissed && borrowImageA != null && borrowImageB != null) {

	        // Left arrow interaction
	        if (inputPad.getX() < (anchorItem.getX() + 5) + offsetX + 5
	                && inputPad.collidesWith(borrowImageA, anchorItem.getX() + 5 + offsetX, anchorItem.getY() - 28)) {
	            // The pointer must be left of the arrow's x + 5 as well as touch the arrow image.
	            // This keeps a pointer overlapping both arrows from scrolling both ways.
	            if (frozen) {
	                inputPad.setFrame(1);
	            }

				buttonPressed = true;

	            // Arrow scrolling uses the same clamping and slotOffset update as the keyboard
	            // path, so slotOffset == (3 - slot) * 16 still holds.
	            if (confirmPressed) {
	                inputPad.setFrame(2);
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
	            buttonPressed = false;
	        }

	        // Right arrow interaction
	        if (inputPad.getX() > (anchorItem.getX() + 65) + offsetX - 5
	                && inputPad.collidesWith(borrowImageB, anchorItem.getX() + 65 + offsetX, anchorItem.getY() - 28)) {
	            // The right arrow counts only when the pointer is past its x - 5.
	            if (frozen) {
	                inputPad.setFrame(1);
	            }

				buttonPressed = true;

	            if (confirmPressed) {
	                inputPad.setFrame(2);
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
	            buttonPressed = false;
	        }
	    }
	// Reset slot when not frozen
	        if (!frozen) {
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

    if (gameRunning == true) {
        if (actionLockB) {
			// The target is the horizontal centre of the backdrop image, so backdrop must be
			// loaded before action B runs.
			moveSprite(anchorItem, backdrop.getWidth() / 2, 148);
        }

        if (actionLockB && anchorItem.getX() == (backdrop.getWidth() / 2) && anchorItem.getY() == 148) {
            // arrived
            actionLockB = false;
            active3 = true;
			dogVisible = false;
            flinching = true;
        }

        // The C walk to x=115 runs only while crouching is set. onKeyKick sets both together.
        if (crouching) {
            if (actionLockC) {
			    moveSprite(anchorItem, 115, 148);
            }

            if (actionLockC && anchorItem.getX() == 115 && anchorItem.getY() == 148) {
                // arrived
                actionLockC = false;
            }
        }

        // -------------------- action U --------------------
        if (actionLockU) {
			moveSprite(anchorItem, 25, 148);

            // Arriving at x=25 hands over to lock V and restarts kickCounter for whatever V
            // drives.
            if (anchorItem.getX() == 25 && anchorItem.getY() == 148) {
                // arrived
                actionLockU = false;
                actionLockV = true;
                kickCounter = 0;
            }
        }
    }

    if (active == true) {
        // -------------------- action D --------------------
        if (actionLockD) {
			moveSprite(anchorItem, 16, 148);

            if (anchorItem.getX() == 16 && anchorItem.getY() == 148) {
                actionLockE = true;
                actionLockD = false;
                bounceCounter = 0;

                // bonusFlag is set only if flagSprite shows frame 1 at the moment of arrival.
                if (flagSprite != null && flagSprite.getFrame() == 1) {
                    bonusFlag = true;
                }
            }
        }

        // -------------------- action H --------------------
        if (actionLockH) {
			moveSprite(anchorItem, 106, 148);

			if (anchorItem.getX() == 106 && anchorItem.getY() == 148) {
                // arrived
                actionLockH = false;
                actionLockI = true;
            }
        }

        // -------------------- action J --------------------
        if (actionLockJ) {
				moveSprite(anchorItem, 118, 148);

				if (anchorItem.getX() == 118 && anchorItem.getY() == 148) {
                    // arrived
                    actionLockJ = false;
                    actionLockK = true;
                }
        }
    }

    if (inKick == true) {

        // -------------------- action S (go to x=110) --------------------
        if (actionLockS) {
			moveSprite(anchorItem, 110, 148);

			if (anchorItem.getX() == 110 && anchorItem.getY() == 148) {
				// With no ammo the player is reset to frame 0 and fallDone is raised. Otherwise
				// frame 17 is shown with the key pad on frame 2 for 21 ticks before lock T starts.
				if (ammo == 0) {
					anchorItem.setFrame(0);
					actionLockS = false;
					fallDone = true;
					health -= 20;
				} else {
					anchorItem.setFrame(17);
					if (keyPadSprite != null) {
						keyPadSprite.setFrame(2);
					}

					kickFrames += 1;
					if (kickFrames > 20) {
						if (keyPadSprite != null) {
							keyPadSprite.setFrame(0);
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
			    moveSprite(anchorItem, 85, 148);

				if (anchorItem.getX() == 85 && anchorItem.getY() == 148) {
					anchorItem.setFrame(17);
					if (rightHand != null) {
						rightHand.setFrame(1);
					}

					// The punch pose holds for 21 ticks with rightHand on frame 1, then rightHand
					// goes back to frame 0 and the walk back to x=10 (lock G) starts.
					punchFrames += 1;
					if (punchFrames > 20) {
						if (rightHand != null) {
							rightHand.setFrame(0);
						}
						actionLockG = true;
						punchFrames = 0;
						actionLockT = false;
					}
				}
			}

        // -------------------- action G (return to far-left) --------------------
        if (actionLockG) {
			moveSprite(anchorItem, 10, 148);

			if (anchorItem.getX() == 10 && anchorItem.getY() == 148) {
                // arrived
                actionLockG = false;
                actionLockR = true;
            }
        }

    }

    if (bedFlag == true) {

        // -------------------- action L --------------------
        if (actionLockL) {
                moveSprite(anchorItem, 119, 148);

                if (anchorItem.getX() == 119 && anchorItem.getY() == 148) {
                    // arrived
                    actionLockL = false;
					dogVisible = false;
                    // The player sprite is cleared on arrival. After this, updatePointer and the
                    // check* methods, which all require a non-null anchorItem, stop reacting until
                    // anchorItem is set again.
                    anchorItem = null;
                    hidden = true;
                    actionLockA = true;
                }
            }

        // -------------------- action P --------------------
        if (actionLockP) {
                moveSprite(anchorItem, 131, 148);

                if (anchorItem.getX() == 131 && anchorItem.getY() == 148) {
					anchorItem.setFrame(0);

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
			moveSprite(anchorItem, 65, 148);

			if (anchorItem.getX() == 65 && anchorItem.getY() == 148) {
                // arrived
                actionLockO = false;
                actionLockQ = true;
            }
        }

		// -------------------- action X --------------------
		if (actionLockX) {
			    moveSprite(anchorItem, 18, 148);

			    if (anchorItem.getX() == 18 && anchorItem.getY() == 148) {
					actionLockX = false;
					spinDone = true;
				}
			}
    }

    if (bedroomVisible == true && actionLockM) {

		moveSprite(anchorItem, 73, 148);

        if (anchorItem.getX() == 73 && anchorItem.getY() == 148) {
            anchorItem.setFrame(17);

			stunFrames += 1;
			// After 21 ticks in frame 17 at x=73, a pending eventFlagC takes the restart branch,
			// costing 15 energy and setting dxShift to -15. Otherwise locks N and W start.
			if (stunFrames > 20) {
                stunFrames = 0;
                actionLockM = false;

                if (eventFlagC == true) {
					restartFlag = true;
                    energy -= 15;
                    dxShift = -15;
					healthChange = 0;
					dyShift = 0;
					needsLayout = true;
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
		public void checkGrabLeft() {

			// ---- GRAB LEFT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 - 48 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 - 48 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {
				// A button counts only if it lies in the visible window, 0..59 pixels from the bar
				// start. Using slotOffset = (3 - slot) * 16, its position there is 14 + 16*(i -
				// slot): 14, 30 or 46 for i = slot, slot+1 or slot+2, and -2 or 62 outside them.
				// So exactly three buttons respond at a time.
				if ((anchorItem.getX() + 14 - 48 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 - 48 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {

		        // Unlike the other check* methods, flagBs is set even while the bar is closed.
		        flagBs = true;
		        buttonPressed = true;

		        if (frozen) {
		            inputPad.setFrame(1);
		            flagBs = true;
		        }
			} else {
				flagBs = false;
				buttonPressed = false;
			}
		    }

		    else {
		        flagBs = false;
		        buttonPressed = false;
		    }
	}

	/**
	 * Confirm with no canAct or cleanPositive check. It switches to bedroom mode and starts the M
	 * chain.
	 */
	public void onKeyRestart(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
        if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
			inKick = false;
            gameRunning = false;
			active = false;
            // pendingAction is raised only when entering the bedroom from another mode, so
            // repeated confirms inside it do not raise it again.
            if (!bedroomVisible) {
				pendingAction = true;
            }
            bedroomVisible = true;
            bedFlag = false;
			bathroomVisible = false;
			// frozen is only made true by updatePointer when the pointer exists, so inputPad is
			// expected to be non-null here.
			inputPad.setFrame(2);
            frozen = false;
			actionLockM = true;
            fireCounter = 0;
            dodgeCounter = 0;
			clockRunning = true;
        }
	}

	/**
	 * Button i=1 of the bar. If it is visible but the bar is closed, buttonPressed is set and
	 * blockHit keeps its previous value.
	 */
	public void checkBlockLeft() {

		   // ---- GRAB BACK ----
	       if (anchorItem != null && inputPad != null &&
	           (inputPad.getX() - ((anchorItem.getX() + 14 - 32 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 - 32 + slotOffset) + offsetX) < 16) &&
	           Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

			if ((anchorItem.getX() + 14 - 32 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 - 32 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
	           buttonPressed = true;
	           if (frozen) {
					inputPad.setFrame(1);
					blockHit = true;
	           }
			} else {
				blockHit = false;
				buttonPressed = false;
			}
		   }

	       else {
	           blockHit = false;
	           buttonPressed = false;
	       }
	}
	/**
	 * Starts the gameRunning C chain with crouching set, which advanceAnimations needs before it
	 * moves the player to x=115.
	 */
	public void onKeyKick(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
        if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
			inputPad.setFrame(2);
			pendingAction = true;

            if (canAct && cleanPositive) {
                gameRunning = true;
				inKick = false;
                active = false;
                bedroomVisible = false;
                bedFlag = false;
				bathroomVisible = false;
				frozen = false;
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
	 * Button i=2. blockedLeft is raised only while the bar is open.
	 */
	public void checkKickLow() {

			// ---- GRAB RIGHT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 - 16 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 - 16 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

			if ((anchorItem.getX() + 14 - 16 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 - 16 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
		        if (frozen) {
					blockedLeft = true;
		            inputPad.setFrame(1);
		        }
		        buttonPressed = true;
			} else {
				blockedLeft = false;
				buttonPressed = false;
			}
		    }
	       else {
				blockedLeft = false;
	           buttonPressed = false;
	       }
	}

	/**
	 * Switches to active mode and starts the D chain, which walks the player to x=16.
	 */
	public void onKeyDodge(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
			inputPad.setFrame(2);
            if (canAct && cleanPositive) {
                frozen = false;
				gameRunning = false;
				inKick = false;
				pendingAction = true;
                active = true;
                bedroomVisible = false;
                bedFlag = false;
				bathroomVisible = false;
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
	public void checkKickMid() {
		   // ---- GRAB MID ----
	       if (anchorItem != null && inputPad != null &&
	           (inputPad.getX() - ((anchorItem.getX() + 14 - 0 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 - 0 + slotOffset) + offsetX) < 16) &&
	           Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {
			   if ((anchorItem.getX() + 14 - 0 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 - 0 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
	           if (frozen) {
					inputPad.setFrame(1);
					fitnessDrop = true;
	           }
	           buttonPressed = true;
			} else {
				fitnessDrop = false;
				buttonPressed = false;
			}
	       }
		   else {
				fitnessDrop = false;
				buttonPressed = false;
			}
	}

	/**
	 * Switches to inKick mode and starts the S chain, whose outcome depends on ammo when it
	 * arrives.
	 */
	public void onKeyThrow(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
			inputPad.setFrame(2);
            if (canAct && cleanPositive) {
                frozen = false;
				gameRunning = false;
				pendingAction = true;
                inKick = true;
                active = false;
                bedroomVisible = false;
                bedFlag = false;
				bathroomVisible = false;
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
	public void checkKickHigh() {
		random = new Random();
		// nextInt can be negative. The unsigned shift clears the sign bit, so the % 2 below gives
		// 0 or 1, never -1. For example, -3 becomes a large positive odd number and gives 1.
		int randomValue = random.nextInt() >>> 0x00000001;

		choice = randomValue % 2;
		// ---- GRAB RIGHT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 + 16 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 + 16 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

			if ((anchorItem.getX() + 14 + 16 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 + 16 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
		        if (frozen) {
					inputPad.setFrame(1);
					flagDg = true;
				}
		        buttonPressed = true;
			} else {
				flagDg = false;
				buttonPressed = false;
		    }
		}
	       else {
	           flagDg = false;
	           buttonPressed = false;
	       }
	}

	/**
	 * Starts one of two gameRunning chains picked by choice: 0 sends the player to the backdrop
	 * centre (B), 1 sends the player to x=25 (U).
	 */
	public void onKeyChoose(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
			inputPad.setFrame(2);
			pendingAction = true;
            if (canAct && cleanPositive) {
                gameRunning = true;
                inKick = false;
                active = false;
                bedroomVisible = false;
                bedFlag = false;
				bathroomVisible = false;
                frozen = false;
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
	public void checkPunchLow() {

		// ---- GRAB RIGHT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 + 32 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 + 32 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

			if ((anchorItem.getX() + 14 + 32 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 + 32 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
		        if (frozen) {
					inputPad.setFrame(1);
					flagEw = true;
				}
		        buttonPressed = true;
			} else {
				flagEw = false;
				buttonPressed = false;
		    }
		}
	       else {
	           flagEw = false;
	           buttonPressed = false;
	       }
	}

	/**
	 * Checks only cleanPositive, not canAct. Each accepted confirm adds one to jumpCount and
	 * starts the H chain to x=106.
	 */
	public void onKeyBlock(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
				inputPad.setFrame(2);
            if (cleanPositive) {
                gameRunning = false;
				inKick = false;
				pendingAction = true;
                jumpCount += 1;
                active = true;
                bedroomVisible = false;
                bedFlag = false;
				bathroomVisible = false;
				frozen = false;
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
	public void checkPunchMid() {

		// ---- GRAB RIGHT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 + 48 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 + 48 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

				if ((anchorItem.getX() + 14 + 48 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 + 48 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
		        if (frozen) {
					inputPad.setFrame(1);
					flagEa = true;
				}
		        buttonPressed = true;
			} else {
				flagEa = false;
				buttonPressed = false;
			}
		    }
	       else {
	           flagEa = false;
	           buttonPressed = false;
	       }
	}

	/**
	 * Switches to bedFlag mode. A consumed bed event (eventFlagD still true) takes the X walk to
	 * x=18, otherwise the P chain runs. Only the P branch shows pointer frame 2.
	 */
	public void onKeySlide(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
				if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
            if (canAct && cleanPositive) {
                gameRunning = false;
				inKick = false;
                active = false;
                bedroomVisible = false;
				pendingAction = true;
                bathroomVisible = false;
				bedFlag = true;
				frozen = false;
				clockRunning = true;
                if (eventFlagD == true) {
					actionLockX = true;
					dropTicks = 0;
				} else {
				actionLockP = true;
				inputPad.setFrame(2);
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
	public void checkPunchHigh() {

	    // ---- GRAB LEFT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 + 64 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 + 64 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

			if ((anchorItem.getX() + 14 + 64 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 + 64 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
				if (frozen) {
					inputPad.setFrame(1);
					flagBi = true;
				}
				buttonPressed = true;
			} else {
				flagBi = false;
				buttonPressed = false;
			}
		    }

	       else {
	           flagBi = false;
	           buttonPressed = false;
	       }
	}

	/**
	 * Switches to bedFlag mode and starts the L chain, which ends by clearing the player sprite at
	 * x=119.
	 */
	public void onKeyRoll(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
			inputPad.setFrame(2);
            if (canAct && cleanPositive) {
                gameRunning = false;
				inKick = false;
				active = false;
                bedroomVisible = false;
				pendingAction = true;
                bedFlag = true;
                bathroomVisible = false;
				frozen = false;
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
	public void checkHeadHit() {

		   // ---- GRAB LEFT ----
		    if (anchorItem != null && inputPad != null &&
		        (inputPad.getX() - ((anchorItem.getX() + 14 + 80 + slotOffset) + offsetX) > 0) && (inputPad.getX() - ((anchorItem.getX() + 14 + 80 + slotOffset) + offsetX) < 16) &&
		        Math.abs(inputPad.getY() - (anchorItem.getY() - 30)) < 10) {

			if ((anchorItem.getX() + 14 + 80 + slotOffset) + offsetX >= anchorItem.getX() + offsetX && (anchorItem.getX() + 14 + 80 + slotOffset) + offsetX <= anchorItem.getX() + offsetX + 59) {
				if (frozen) {
					inputPad.setFrame(1);
					flagEt = true;
				}
				buttonPressed = true;
		    } else {
				flagEt = false;
				buttonPressed = false;
		    }
		    }

	       else {
	           flagEt = false;
	           buttonPressed = false;
	       }
	}

	/**
	 * Switches to active mode and starts the J chain to x=118, which then hands over to lock K.
	 */
	public void onKeyPunch(int keyCode) {
		// Confirm with the fire key or '5' while the action bar is shown
            if ((keyCode == fireKeyCode || keyCode == 53/* KEY_NUM5 */) && frozen) {
				inputPad.setFrame(2);
            if (canAct && cleanPositive) {
                gameRunning = false;
				inKick = false;
				pendingAction = true;
                active = true;
                bedroomVisible = false;
                bedFlag = false;
                bathroomVisible = false;
				frozen = false;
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

}
