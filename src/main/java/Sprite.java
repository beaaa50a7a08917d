import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A basic class for drawing images and performing
 * collision tests on them.
 * 
 */
public class Sprite {
	public static final int COLLIDE_BOX = 0;
	public static final int COLLIDE_AREA = 1;
	public static final int COLLIDE_CIRCLE = 2;
	public Image image;
	public int x, y;

	// this array contains information about the locations of the
	// sprite's individual frames. The i-th frame is contained in
	// the rectangle given by the x, y, w and h values in the entries
	// frameRects[i][0], frameRects[i][1], frameRects[i][2],
	// and frameRects[i][3] respectively.
	public int frameCount, frame;
	public int[][] frameRects;
	public boolean visible = true;

	// the amount this Sprite moves on each call to move().
	public int velocityX, velocityY;

	// the amount the bounding box is moved in on each side, used
	// for example when you want a bounding box smaller than the actual Sprite.
	public int boxInsetX = 0;
	public int boxInsetY = 0;

	// the minimum area of an intersection that can be considered a collision.
	public int minArea = 0;

	// the radius of a bounding circle.
	public int radius = 0;

	public int anchorX = 0;

	// the amount the sprite has been offset from its original position.
	public int offsetX = 0;
	public int offsetY = 0;

	public int hitWidth, hitHeight;

	public int animTicks;

	public int directionX = 0, directionY = 0;

	/** The sprite constructor. */
	public Sprite(Image image, int frameCount) throws Exception {
		this.image = image;
		this.frameCount = frameCount;
		frameRects = new int[frameCount][4];
		for (int i = 0; i < frameCount; i++) {
			frameRects[i][0] = (i * image.getWidth()) / frameCount;
			frameRects[i][1] = 0;
			frameRects[i][2] = image.getWidth() / frameCount;
			frameRects[i][3] = image.getHeight();
		}
		frame = 0;
	}
	public int getFrame() {
		return this.frame;
	}
	public void setVisible(boolean b) {
		visible = b;
	}
	/**
	 * Sets the current frame to the last entry of the given sequence.
	 */
	public void setFrameSequence(int[] sequence) {
		// Only the final entry in the sequence is kept. An empty sequence leaves the frame
		// unchanged.
		for (int i = 0; i < sequence.length; i++) {
			frame = sequence[i];
		}
	}
	/**
	 * Sets the current frame.
	 */
	public void setFrame(int sequenceIndex) {
		frame = sequenceIndex;
	}
	/**
	 * Draws the current frame of this Sprite in the specified Graphics context
	 * at it's current location.
	 */
	public void paint(Canvas c, Graphics g) {
		if (!visible)
			return;
		// The clip keeps neighbouring frames from showing, and the image is shifted left so that
		// the chosen frame falls inside the clip. This overwrites any clip the caller set.
		g.setClip(x, y, frameRects[frame][2], frameRects[frame][3]);
		g.drawImage(image, x - frameRects[frame][0], y - frameRects[frame][1], 0);
	}
	/**
	 * Draws the current frame of this Sprite in the specified Graphics context
	 * with an offset of (offsetX, offsetY). Note: this is intended as a way to
	 * use the Sprite class for simultaneously moving the sprites on the screen
	 * and scrolling the background.
	 */
	public void paintAt(Canvas c, Graphics g) {
		if (!visible)
			return;
		// offsetX and offsetY scroll the drawn position only; x and y stay in world space.
		g.setClip(x - offsetX, y - offsetY, frameRects[frame][2], frameRects[frame][3]);
		g.drawImage(image, x - frameRects[frame][0] - offsetX, y - frameRects[frame][1] - offsetY, 0);
	}
	/**
	 * Changes the location of the Sprite according to its velocity.
	 */
	public void move() {
		if (visible == false)
			return;
		x = x + velocityX;
		y = y + velocityY;
	}
	public int getX() {
		return this.x;
	}
	public int getY() {
		return this.y;
	}
	public void translate(int moveX, int moveY) {
		this.x = moveX + this.x;
		this.y = moveY + this.y;
	}
	public void setPosition(int putX, int putY) {
		this.x = putX;
		this.y = putY;
	}
	public int getFrameWidth() {
		return frameRects[frame][2];
	}
	public int getFrameHeight() {
		return frameRects[frame][3];
	}
	/**
	 * Tells whether this Sprite intersects another Sprite.
	 * 
	 * @param sprite2 the Sprite to compare this Sprite to.
	 * @return true if the two Sprites intersect, false otherwise.
	 */
	public boolean collidesWith(Sprite sprite2) {
		return collidesWith(sprite2, COLLIDE_AREA);
	}
	/**
	 * Tells whether this Sprite intersects another Sprite.
	 * 
	 * @param sprite2 the Sprite to compare this Sprite to.
	 * @param bounds the definition of the Sprites' "bounds".
	 * @return true if the two Sprites intersect, false otherwise.
	 */
	public boolean collidesWith(Sprite sprite2, int bounds) {
		if (visible == false)
			return false;
		if (sprite2.visible == false)
			return false;
		if (bounds == COLLIDE_AREA) {
			int areaX, areaY;
			// The overlap on each axis is the smaller of the two edge differences. For example,
			// boxes at x=0 and x=10, both 16 wide, overlap by 6 pixels. A non-positive value on
			// either axis means the boxes do not touch.
			if (sprite2.x - sprite2.offsetX + sprite2.frameRects[sprite2.frame][2] - x > x + frameRects[frame][2] - sprite2.x + sprite2.offsetX)
				areaX = x + frameRects[frame][2] - sprite2.x + sprite2.offsetX;
			else
				areaX = sprite2.x - sprite2.offsetX + sprite2.frameRects[sprite2.frame][2] - x;
			if (sprite2.y - sprite2.offsetY + sprite2.frameRects[sprite2.frame][3] - y > y + frameRects[frame][3] - sprite2.y + sprite2.offsetY)
				areaY = y + frameRects[frame][3] - sprite2.y + sprite2.offsetY;
			else
				areaY = sprite2.y - sprite2.offsetY + sprite2.frameRects[sprite2.frame][3] - y;
			if ((areaX) <= 0 || (areaY) <= 0)
				return false;
			// The overlap area must exceed the sum of both sprites' minArea values, so a zero
			// minimum needs at least one shared pixel.
			if (areaX * areaY > minArea + sprite2.minArea)
				return true;
			return false;
		}

		else if (bounds == COLLIDE_BOX) {
			// In this branch, this sprite's offset is applied to sprite2's x and y, while the area
			// test uses sprite2's own offset.
			if (sprite2.x - offsetX + sprite2.frameRects[sprite2.frame][2] - sprite2.boxInsetX > x + boxInsetX) {
				if (x + frameRects[frame][2] - boxInsetX > sprite2.x - offsetX + sprite2.boxInsetX) {
					if (sprite2.y - offsetY + sprite2.frameRects[sprite2.frame][3] - sprite2.boxInsetY > y + boxInsetY) {
						if (y + frameRects[frame][3] - boxInsetY > sprite2.y - offsetY + sprite2.boxInsetY)
							return true;
					}
				}
			}
			return false;
		}

		else {
			int dx, dy;
			// The test compares the distance between frame centres with the sum of the radii. Both
			// radii default to 0, which never counts as a collision.
			dx = Math.abs(x + frameRects[frame][2] / 2 - sprite2.x + offsetX - (sprite2.frameRects[sprite2.frame][2] + 1) / 2);
			dy = Math.abs(y + frameRects[frame][3] / 2 - sprite2.y + offsetY - (sprite2.frameRects[sprite2.frame][3] + 1) / 2);
			if (dx * dx + dy * dy < (radius + sprite2.radius) * (radius + sprite2.radius))
				return true;
			return false;

		}

	}

	/**
	 * Tells whether this Sprite intersects an image.
	 * 
	 * @param imag the image to compare this Sprite to.
	 * @param x the x-value of the image's origin.
	 * @param y the y-value of the image's origin.
	 * @return true if this Sprite intersects the image, false otherwise.
	 */
	public boolean collidesWith(Image imag, int x, int y) {
		return collidesWith(imag, x, y, COLLIDE_AREA);
	}

	/**
	 * Tells whether this Sprite intersects an image.
	 * 
	 * @param imag the image to compare this Sprite to.
	 * @param x the x-value of the image's origin.
	 * @param y the y-value of the image's origin.
	 * @param bounds the definition of "bounds" to use in the collision test.
	 * @return true if this Sprite intersects the image, false otherwise.
	 */
	public boolean collidesWith(Image imag, int x, int y, int bounds) {
		if (visible == false)
			return false;
		if (bounds == COLLIDE_AREA) {
			int areaX, areaY;
			// The image is treated as an unscaled rectangle at (x, y), and the sprite's offsets
			// are ignored here.
			if (x + imag.getWidth() - this.x > this.x + frameRects[frame][2] - x)
				areaX = this.x + frameRects[frame][2] - x;
			else
				areaX = x + imag.getWidth() - this.x;
			if (y + imag.getHeight() - this.y > this.y + frameRects[frame][3] - y)
				areaY = this.y + frameRects[frame][3] - y;
			else
				areaY = y + imag.getHeight() - this.y;

			if ((areaX) <= 0 || (areaY) <= 0)
				return false;
			if (areaX * areaY > minArea)
				return true;
			return false;
		}

		else if (bounds == COLLIDE_BOX) {
			// Only the right and bottom edges of this sprite are inset by boxInsetX and boxInsetY,
			// and the image is not inset at all.
			if (x + imag.getWidth() > this.x) {
				if (this.x + frameRects[frame][2] - boxInsetX > x) {
					if (y + imag.getHeight() > this.y) {
						if (this.y + frameRects[frame][3] - boxInsetY > y)
							return true;
					}
				}
			}
			return false;
		}

		else {
			int dx, dy;
			dx = Math.abs(this.x + frameRects[frame][2] / 2 - x - (imag.getWidth() + 1) / 2);
			dy = Math.abs(this.y + frameRects[frame][3] / 2 - y - (imag.getHeight() + 1) / 2);
			// Only this sprite's radius is used, so a point-sized image has to come within that
			// radius of the sprite's centre.
			if (dx * dx + dy * dy < radius * radius)
				return true;
			return false;

		}

	}
}
