/*
 * Renders a horizontally scrolling row of icons as a popup above an anchor widget on an MIDP
 * Canvas, then paints the inputPad widget over it. drawToolbar sets only offsetX itself and reads
 * every other field as it finds it: frozen switches the popup on, anchorItem gives its reference
 * point, slotOffset scrolls the icon row, and the per-icon booleans choose which slots get a
 * frame. The whole popup is first shifted left through offsetX so a 76-pixel span stays inside
 * screenWidth, and every element drawn afterwards adds that shift. The popup and the input pad
 * each have their own catch, so a fault in one does not stop the other.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing goes to the graphics field rather than to an argument; drawToolbar never gets a Graphics
 * of its own.
 */
public class GameEngine extends Canvas implements Runnable {

    /**
     * When frozen is set, drawToolbar uses this without a null check, so a null here shows up only
     * as a stack trace printed by its first catch.
     */
    private Graphics graphics;
    /**
     * Passed as the canvas argument to inputPad.paint and read nowhere else in drawToolbar.
     */
    Canvas displayCanvas;
    /**
     * Reference point of the popup: the first image sits 38 pixels above its Y and the icon row 30
     * above it, all measured from its X. When it is null, no part of the popup is drawn even while
     * frozen.
     */
    private Widget anchorItem;
    /**
     * Painted whenever it is non-null, whether or not frozen is set, and always after the popup,
     * so it lies on top of any icons it overlaps.
     */
    private Widget inputPad;
    /**
     * Horizontal scroll of the icon row in pixels. Slot k runs from sleepIcon at k = -3 to phoIcon
     * at k = 5 and sits k*16 + slotOffset from the window start. A slot is drawn only when that
     * value is 0 to 44. For slotOffset = 48, slots -3, -2 and -1 land at 0, 16 and 32, so those
     * three are shown.
     */
    private int slotOffset = 0;
    /**
     * Leftward shift applied to the whole popup and recomputed on each frozen draw. Starting from
     * 0, drawToolbar only ever sets it to zero or a negative value.
     */
    private int offsetX = 0;
    /**
     * Drawn 28 pixels above the anchor at X + 5 and X + 65, on either side of the icon window from
     * X + 14 to X + 59. Either one is skipped when null.
     */
    private Image borrowImageA;
    private Image borrowImageB;
    /**
     * Gates the whole popup; while it is false, drawToolbar paints only inputPad.
     */
    private boolean frozen = false;
    /**
     * Each flag is paired with one slot and, when set, draws a frame behind that slot's icon if
     * the slot is in view. The pairing comes from drawToolbar, not the names: blockHit frames
     * cloIcon, blockedLeft frames floIcon, fitnessDrop frames cooIcon, and the other flags frame
     * the icons with matching names. The flags are independent, so several frames can show at
     * once.
     */
    private boolean docSelected;
    private boolean sleepSelected;
    private boolean blockedLeft;
    private boolean slot7Selected;
    private boolean fitnessDrop;
    private boolean blockHit;
    private boolean bruSelected;
    private boolean musicSelected;
    private boolean phoSelected;
    private boolean paused;

    private Image overlayImageA;
    /**
     * Right limit for the popup. Being public and static, it is shared by every instance. While it
     * is still 0, the clamp moves the popup left by the anchor's X plus 76, which puts grabImage
     * at -76.
     */
    public static int screenWidth;
    private Image slotIcon7;
    private Image sleepIcon;
    private Image docIcon;
    private Image floIcon;
    private Image phoIcon;
    private Image musicIcon;
    private Image bruIcon;
    private Image cloIcon;
    private Image cooIcon;
    /**
     * Drawn first, 38 pixels above the anchor, so the images, frames and icons drawn after it lie
     * over it.
     */
    private Image grabImage;
    private boolean active2;
    private int counter = 0;

    // Draws the icon toolbar above the anchor item, then the input pad.
    public void drawToolbar() {
        try {
            if (frozen) {
                // The colour is never restored. Each frame ends on black, so inputPad receives
                // black if any slot was framed, or this white otherwise.
                graphics.setColor(255, 255, 255);
                if (anchorItem != null) {
                    // The test adds the current offsetX, so a shift found on an earlier draw is
                    // kept while the popup still reaches the edge. With screenWidth 176 and X 120,
                    // the first draw sets -20. The next draw finds 120 - 20 + 76 = 176, which is
                    // still at least 176, so -20 is computed again.
                    if (anchorItem.getX() + offsetX + 48 + 28 >= screenWidth) {
                        // 48 + 28 is the 76-pixel span the clamp allows for the popup, and this
                        // puts its right end exactly at screenWidth. For example, 176 - (120 + 76)
                        // = -20.
                        offsetX = screenWidth - (anchorItem.getX() + 48 + 28);
                    } else {
                        // Once the popup fits without a shift, any earlier shift is dropped. With
                        // X 90 on a screen 176 wide, 90 + 0 + 76 = 166 < 176, which gives 0.
                        offsetX = 0;
                    }
                }
                if (anchorItem != null && grabImage != null) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), used for every image
                    // here, so each coordinate is the image's top-left corner.
                    graphics.drawImage(grabImage, anchorItem.getX() + offsetX, anchorItem.getY() - 38, 20);
                }
                if (anchorItem != null) {
                    if (borrowImageA != null) {
                        graphics.drawImage(borrowImageA, anchorItem.getX() + 5 + offsetX, anchorItem.getY() - 28, 20);
                    }
                    if (borrowImageB != null) {
                        graphics.drawImage(borrowImageB, anchorItem.getX() + 65 + offsetX, anchorItem.getY() - 28, 20);
                    }
                    // Every slot test compares X + 14 + k*16 + slotOffset with X + 14 and X + 59.
                    // X cancels, so the test becomes 0 <= k*16 + slotOffset < 45. The test ignores
                    // offsetX, which only moves where the slot is drawn. This is slot k = -3
                    // (sleepIcon), shown for slotOffset 48 through 92.
                    if (anchorItem.getX() - 48 + 14 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() - 48 + 14 + slotOffset < anchorItem.getX() + 59) {
                        // The frame is drawn before the icon, so the icon is painted over its
                        // interior.
                        if (sleepSelected) {
                            graphics.setColor(255, 255, 255);
                            // With sx as the icon's left edge, the frame's corners are (sx - 1, Y
                            // - 31) and (sx + 17, Y - 15). The top and left edges are white and
                            // the bottom and right edges black, leaving a one-pixel border around
                            // the area where the icon is drawn from (sx, Y - 30).
                            graphics.drawLine(anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (sleepIcon != null) {
                            graphics.drawImage(sleepIcon, anchorItem.getX() + 14 - 48 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = -2 (cloIcon, framed by blockHit) is shown for slotOffset 32 through
                    // 76.
                    if (anchorItem.getX() + 14 - 32 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 - 32 + slotOffset < anchorItem.getX() + 59) {
                        if (blockHit) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (cloIcon != null) {
                            graphics.drawImage(cloIcon, anchorItem.getX() + 14 - 32 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = -1 (floIcon, framed by blockedLeft) is shown for slotOffset 16
                    // through 60.
                    if (anchorItem.getX() + 14 - 16 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 - 16 + slotOffset < anchorItem.getX() + 59) {
                        if (blockedLeft) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 - 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (floIcon != null) {
                            graphics.drawImage(floIcon, anchorItem.getX() + 14 - 16 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = 0 (cooIcon, framed by fitnessDrop) is shown for slotOffset 0
                    // through 44, which includes the starting value 0.
                    if (anchorItem.getX() + 14 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 + slotOffset < anchorItem.getX() + 59) {
                        if (fitnessDrop) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (cooIcon != null) {
                            graphics.drawImage(cooIcon, anchorItem.getX() + 14 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = 1 (bruIcon) is shown for slotOffset -16 through 28.
                    if (anchorItem.getX() + 14 + 16 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 + 16 + slotOffset < anchorItem.getX() + 59) {
                        if (bruSelected) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 16 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (bruIcon != null) {
                            graphics.drawImage(bruIcon, anchorItem.getX() + 14 + 16 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = 2 (docIcon) is shown for slotOffset -32 through 12.
                    if (anchorItem.getX() + 14 + 32 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 + 32 + slotOffset < anchorItem.getX() + 59) {
                        if (docSelected) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 32 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (docIcon != null) {
                            graphics.drawImage(docIcon, anchorItem.getX() + 14 + 32 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = 3 (slotIcon7) is shown for slotOffset -48 through -4.
                    if (anchorItem.getX() + 14 + 48 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 + 48 + slotOffset < anchorItem.getX() + 59) {
                        if (slot7Selected) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 48 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (slotIcon7 != null) {
                            graphics.drawImage(slotIcon7, anchorItem.getX() + 14 + 48 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = 4 (musicIcon) is shown for slotOffset -64 through -20.
                    if (anchorItem.getX() + 14 + 64 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 + 64 + slotOffset < anchorItem.getX() + 59) {
                        if (musicSelected) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 64 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (musicIcon != null) {
                            graphics.drawImage(musicIcon, anchorItem.getX() + 14 + 64 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                    // Slot k = 5 (phoIcon) is shown for slotOffset -80 through -36. It is the last
                    // slot, so at -80 it is the only icon in view.
                    if (anchorItem.getX() + 14 + 80 + slotOffset >= anchorItem.getX() + 14 && anchorItem.getX() + 14 + 80 + slotOffset < anchorItem.getX() + 59) {
                        if (phoSelected) {
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1);
                            graphics.drawLine(anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1, anchorItem.getY() - 30 - 1 + 16, anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                            graphics.drawLine(anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1, anchorItem.getX() + 14 + 80 + slotOffset + offsetX - 1 + 18, anchorItem.getY() - 30 - 1 + 16);
                        }
                        if (phoIcon != null) {
                            graphics.drawImage(phoIcon, anchorItem.getX() + 14 + 80 + slotOffset + offsetX, anchorItem.getY() - 30, 20);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the popup is printed and nothing more, so this call may leave the
            // popup only partly drawn.
            ex.printStackTrace();
        }
        // Kept apart from the popup's try block, so the input pad is still updated and painted
        // when drawing the popup throws.
        try {
            // When the pad is null, both the update and the paint are skipped.
            if (inputPad != null) {
                updateWidget(inputPad);
                inputPad.paint(displayCanvas, graphics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
