/*
 * Loads and releases the images, sprites and four-int layout tables for each room and for the dog,
 * dance and sudden animations. Each load method reads one boolean flag. While the flag is set it
 * creates only the fields that are still null, so calling it every frame costs little and a failed
 * load is retried on the next call. While the flag is clear it sets the same fields to null so the
 * images can be garbage-collected. Room layers are grouped into Image arrays with a fixed order,
 * built only once all their images exist. sharedBackdropImage is one of the layers in three of
 * those arrays, and bannerX and bannerY set where new sprites are placed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {

    private Image backgroundImage2;
    private Image phoneImage;
    private Image grassImage;
    private Image skyImage;
    private Image foodImage;
    private Image picture1Image;
    private Image coinImage;
    private Image doorFace1Image;
    private Image ballImage;
    /**
     * Eight living-room images in the fixed order set by loadLivingRoom. It stays null until every
     * one of them has loaded.
     */
    private Image[] foodImages;
    private Image backSaveImage, doorImage;
    private Sprite danceSprite;
    private Sprite bonusSprite;
    private Image danceImage;
    private Image suddenImage;
    private Sprite bedSprite;
    private Sprite ballSprite;
    private Sprite bubbleSprite;
    private Sprite clothesRackSprite;
    private Sprite effectSprite;
    private Sprite cabinetSprite;
    private Sprite toySprite;
    private Sprite flagSprite;
    private Image backgroundImage3;
    private int frameCounter = 0;
    private int phaseTimer = 0;
    private Sprite anchorItem;
    /**
     * Rows of four ints filled by loadLivingRoom. It is null whenever the living room is released.
     */
    private int[][] foodData;
    private int[][] bathData;
    private int[][] bedroomHotspots;
    private int[][] bathroomHotspots;
    private int frameIndex;
    private Image windowImage;
    private Image bedImage;
    private Image backBed1Image, backBed2Image, backBed11Image, backBed21Image;

    private Image deskLampImage, bedPic1Image, bedPic2Image;
    private Image[] bedroomLayers;
    private Image backWashImage, backWallImage, window1Image, tvImage, wallImage, sofaImage, sound1Image, sound2Image, parlorBackImage;

    private Image foodImage2, washingImage;
    private Image[] bathImages;
    private Image cabinetImage, washingMachineImage, overlayImageA;
    /**
     * Used by foodImages, bathImages and bathroomLayers. None of the methods here assigns or
     * clears it, and each of those three arrays is built only while it is non-null.
     */
    private Image sharedBackdropImage;
    private Image[] bathroomLayers;

    /**
     * loadDog and loadSudden read these when they create their sprites. For the dog, 0 in both
     * fields selects its default spot.
     */
    private int bannerX = 0;
    private int bannerY = 0;
    /**
     * When set, loadLivingRoom also loads ballImage.
     */
    private boolean hasDoorFaceTwo;
    private boolean paused;
    private boolean fadingOut;

    private Image flowerImage, medBoxImage;

    /**
     * The boolean fields below decide which load methods fill or clear their fields. A flag must
     * be set before its method runs for that method to load anything.
     */
    private boolean petActive = true;
    private int petVariant = 0;
    private boolean touchEnabled;
    /**
     * Gates loadSudden.
     */
    private boolean lockedFlag;
    /**
     * Gates loadDance.
     */
    private boolean actionLockA;
    /**
     * Gates loadBedroom.
     */
    public boolean bedroomVisible = false;
    /**
     * Gates loadParlor, not the bedroom.
     */
    public boolean bedFlag = false;
    /**
     * Gates loadBathroom.
     */
    public boolean bathroomVisible = false;

    /**
     * Gates loadDog.
     */
    private boolean dogVisible = true;
    public boolean gameRunning = false;
    /**
     * Gates loadLivingRoom.
     */
    public boolean active = false;
    /**
     * When set, loadLivingRoom also loads coinImage.
     */
    private boolean bossTriggered;
    /**
     * Read only when flagSprite is created, and chooses its starting frame.
     */
    private boolean flowerFlipped;
    private boolean active2;

    // Loads the living room resources while active, releases them otherwise.
    public void loadLivingRoom() {
        // Exceptions from Image.createImage, such as a missing resource, reach the catch below.
        // Fields assigned before the failure keep their images, and the null checks mean the next
        // call loads only the rest.
        try {
            if (active) {
                {
                    // Copies the table only while foodData is null. Rows changed after loading
                    // therefore survive repeated calls until the release branch clears them.
                    if (foodData == null) {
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
                        foodData = new int[45][4];
                        for (int i = 0; i < 45; i++) {
                            for (int j = 0; j < 4; j++) {
                                foodData[i][j] = layoutData[i][j];
                            }
                        }
                    }
                    // The image and sprite are created together, and only when both are null.
                    // flowerFlipped is read only here, so changing it later does not change the
                    // frame of a sprite that already exists.
                    if (flowerImage == null && flagSprite == null) {
                        flowerImage = Image.createImage("/flower.png");
                        flagSprite = new Sprite(flowerImage, 2);
                        flagSprite.setPosition(1, 143);
                        if (flowerFlipped) {
                            flagSprite.setFrame(1);
                        } else {
                            flagSprite.setFrame(0);
                        }

                    }
                    // Paired the same way as the flag sprite, with the same second constructor
                    // argument of 2, and placed at (95, 117).
                    if (medBoxImage == null && bonusSprite == null) {
                        medBoxImage = Image.createImage("/medbox.png");
                        bonusSprite = new Sprite(medBoxImage, 2);
                        bonusSprite.setPosition(95, 117);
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
                    if (foodImage == null) {
                        foodImage = Image.createImage("/sky1.png");
                    }
                    if (picture1Image == null) {
                        picture1Image = Image.createImage("/picture1.png");
                    }
                    // Loaded only after bossTriggered is true. The release branch never clears it,
                    // so once loaded it stays in memory.
                    if (bossTriggered && coinImage == null) {
                        coinImage = Image.createImage("/picture2.png");
                    }
                    if (doorFace1Image == null) {
                        doorFace1Image = Image.createImage("/doorface1.png");
                    }
                    // Loaded only when hasDoorFaceTwo is set. Like coinImage, the release branch
                    // never clears it.
                    if (hasDoorFaceTwo && ballImage == null) {
                        ballImage = Image.createImage("/doorface2.png");
                    }
                    // Built once, and only when all eight images exist, sharedBackdropImage
                    // included. If any of them is still null the array stays null and a later call
                    // tries again. The order sets each index: grass at 0, door at 1, sky at 2,
                    // backsave at 3 and so on.
                    if (foodImages == null) {
                        if (doorImage != null && phoneImage != null && grassImage != null && skyImage != null && backSaveImage != null && sharedBackdropImage != null && doorFace1Image != null && picture1Image != null) {
                            foodImages = new Image[8];
                            foodImages = new Image[]{grassImage, doorImage, skyImage, backSaveImage, phoneImage, sharedBackdropImage, picture1Image, doorFace1Image};
                        }
                    }
                }
            } else {
                // Releasing drops these references so the images can be collected. picture1Image,
                // doorFace1Image, coinImage and ballImage are kept, so a later activation reloads
                // only the others.
                doorImage = null;
                phoneImage = null;
                backSaveImage = null;
                grassImage = null;
                skyImage = null;
                foodImages = null;
                foodImage = null;

                flowerImage = null;
                flagSprite = null;

                medBoxImage = null;
                bonusSprite = null;

                // Any changes made to the rows are lost here, and the next load starts again from
                // the literal values.
                foodData = null;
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
            if (bedroomVisible) {

                // Filled only while null, so row edits made during the visit are kept until
                // release.
                if (bedroomHotspots == null) {
                    int[][] initialHotspotRects = {{0, -1, 0, 0}, {0, 31, 0, 0}, {0, 62, 0, 0}, {0, 94, 0, 0}, {32, -1, 0, 0}, {32, 31, 0, 0}, {32, 63, 0, 0}, {32, 95, 0, 0}, {64, 0, 0, 0}, {64, 32, 0, 0}, {64, 64, 0, 0}, {64, 96, 0, 0}, {142, -1, 1, 0}, {142, 31, 1, 0}, {142, 63, 1, 0}, {96, -2, 0, 0}, {96, 28, 0, 0}, {96, 59, 0, 0}, {96, 90, 0, 0}, {96, 97, 0, 0}, {110, 0, 0, 0}, {110, 32, 0, 0}, {110, 64, 0, 0}, {110, 96, 0, 0}, {142, 127, 3, 0}, {142, 159, 3, 0}, {0, 126, 4, 0}, {0, 158, 4, 0}, {32, 126, 4, 0}, {32, 158, 4, 0}, {64, 126, 4, 0}, {64, 158, 4, 0}, {96, 126, 4, 0}, {110, 126, 4, 0}, {-1, 189, 4, 0}, {31, 189, 4, 0}, {63, 189, 4, 0}, {95, 189, 4, 0}, {111, 189, 4, 0}, {142, 188, 3, 0}, {95, 100, 6, 0}, {158, -1, 1, 0}, {157, 31, 1, 0}, {142, 95, 1, 0}, {157, 63, 1, 0}, {155, 95, 1, 0}, {164, 127, 3, 0}, {164, 159, 3, 0}, {165, 188, 3, 0}, {148, 72, 5, 0}, {110, 158, 4, 0}, {96, 158, 4, 0}, {108, 143, 2, 0}, {-5, 209, 4, 0}, {27, 209, 4, 0}, {59, 209, 4, 0}, {91, 209, 4, 0}, {110, 209, 4, 0}, {142, 207, 3, 0}, {151, 207, 3, 0}};
                    bedroomHotspots = new int[59][4];
                    for (int i = 0; i < 59; i++) {
                        for (int j = 0; j < 4; j++) {
                            bedroomHotspots[i][j] = initialHotspotRects[i][j];
                        }
                    }
                }
                // The window image and bubbleSprite load as a pair, and only when both are null.
                // The sprite is placed at (22, 37).
                if (windowImage == null && bubbleSprite == null) {
                    windowImage = Image.createImage("/window.png");
                    bubbleSprite = new Sprite(windowImage, 2);
                    bubbleSprite.setPosition(22, 37);
                }
                // The bed image and ballSprite load under the same both-null rule and are placed
                // at (-1, 155).
                if (bedImage == null && ballSprite == null) {
                    bedImage = Image.createImage("/bed.png");
                    ballSprite = new Sprite(bedImage, 2);
                    ballSprite.setPosition(-1, 155);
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
                if (bedroomLayers == null) {
                    if (backBed1Image != null && backBed11Image != null && backBed2Image != null && backBed21Image != null && deskLampImage != null && bedPic1Image != null && bedPic2Image != null) {
                        bedroomLayers = new Image[7];
                        bedroomLayers = new Image[]{backBed21Image, backBed2Image, deskLampImage, backBed1Image, backBed11Image, bedPic1Image, bedPic2Image};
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
                bubbleSprite = null;
                bedImage = null;
                ballSprite = null;
                bedroomHotspots = null;
                bedroomLayers = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Loads the parlor resources while enabled, releases them otherwise.
    public void loadParlor() {
        try {
            // Loads while bedFlag is set and fills bathData and bathImages.
            if (bedFlag) {
                // Copied only while null, so changes made during the visit persist until release.
                if (bathData == null) {
                    int[][] initialData = {{20, 0, 0, 0}, {52, 0, 0, 0}, {84, 0, 0, 0}, {148, 0, 0, 0}, {20, 32, 0, 0}, {84, 32, 0, 0}, {148, 32, 0, 0}, {52, 64, 0, 0}, {84, 64, 0, 0}, {116, 64, 0, 0}, {148, 64, 0, 0}, {20, 96, 0, 0}, {52, 96, 0, 0}, {84, 96, 0, 0}, {116, 96, 0, 0}, {148, 96, 0, 0}, {20, 128, 0, 0}, {52, 128, 0, 0}, {84, 128, 0, 0}, {116, 128, 0, 0}, {148, 128, 0, 0}, {52, 160, 0, 0}, {52, 32, 0, 0}, {116, 32, 0, 0}, {20, 64, 0, 0}, {116, 0, 0, 0}, {-1, 118, 6, 0}, {20, 192, 0, 0}, {52, 192, 0, 0}, {84, 192, 0, 0}, {116, 191, 0, 0}, {148, 192, 0, 0}, {56, 29, 4, 0}, {110, 29, 4, 0}, {0, 162, 3, 0}, {-1, -10, 6, 0}, {20, 160, 0, 0}, {84, 160, 0, 0}, {116, 159, 0, 0}, {147, 160, 0, 0}, {25, 166, 1, 0}, {60, 182, 2, 0}, {112, 143, 5, 0}, {148, 135, 7, 0}};
                    bathData = new int[44][4];
                    for (int i = 0; i < 44; i++) {
                        for (int j = 0; j < 4; j++) {
                            bathData[i][j] = initialData[i][j];
                        }
                    }
                }
                // The window1 image and toySprite are created only when both are null, and the
                // sprite is placed at (-2, 35).
                if (window1Image == null && toySprite == null) {
                    window1Image = Image.createImage("/window1.png");
                    toySprite = new Sprite(window1Image, 2);
                    toySprite.setPosition(-2, 35);
                }
                if (tvImage == null) {
                    tvImage = Image.createImage("/tvm.png");
                }
                if (foodImage2 == null) {
                    foodImage2 = Image.createImage("/food.png");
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

                // Needs sharedBackdropImage as well as the seven parlor images, and puts it at
                // index 3. parlorBackImage is at 0 and foodImage2 is last at 7.
                if (bathImages == null) {
                    if (tvImage != null && foodImage2 != null && wallImage != null && sofaImage != null && sound1Image != null && sound2Image != null && parlorBackImage != null && sharedBackdropImage != null) {
                        bathImages = new Image[8];
                        bathImages = new Image[]{parlorBackImage, tvImage, sofaImage, sharedBackdropImage, sound1Image, sound2Image, wallImage, foodImage2};
                    }

                }
            } else {
                // Release clears all parlor fields, including bathData and bathImages, so the next
                // load rebuilds them.
                tvImage = null;
                foodImage2 = null;
                wallImage = null;
                sofaImage = null;
                sound1Image = null;
                sound2Image = null;
                parlorBackImage = null;

                window1Image = null;
                toySprite = null;

                bathData = null;
                bathImages = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Loads the bathroom resources while visible, releases them otherwise.
    public void loadBathroom() {
        try {
            if (bathroomVisible) {
                // Copied only while null, so edits to rows last until the bathroom is released.
                if (bathroomHotspots == null) {
                    int[][] initialData = {{-1, 0, 1, 0}, {-1, 32, 1, 0}, {-1, 64, 1, 0}, {-1, 96, 1, 0}, {-1, 128, 1, 0}, {-1, 160, 1, 0}, {-1, 192, 1, 0}, {31, 0, 1, 0}, {31, 32, 1, 0}, {31, 64, 1, 0}, {31, 96, 1, 0}, {31, 128, 1, 0}, {31, 160, 1, 0}, {31, 192, 1, 0}, {63, 0, 1, 0}, {63, 32, 1, 0}, {63, 63, 1, 0}, {63, 95, 1, 0}, {63, 126, 1, 0}, {63, 158, 1, 0}, {63, 190, 1, 0}, {95, 0, 1, 0}, {95, 32, 1, 0}, {95, 64, 1, 0}, {95, 96, 1, 0}, {95, 128, 1, 0}, {95, 160, 1, 0}, {95, 191, 1, 0}, {127, -1, 1, 0}, {127, 31, 1, 0}, {127, 63, 1, 0}, {159, 0, 1, 0}, {159, 32, 1, 0}, {159, 64, 1, 0}, {127, 181, 1, 0}, {159, 181, 1, 0}, {12, 50, 0, 0}, {159, 96, 1, 0}, {160, 127, 1, 0}, {160, 149, 1, 0}, {127, 95, 1, 0}, {80, 43, 2, 0}, {90, 96, 3, 0}, {154, 209, 1, 0}, {127, 209, 1, 0}, {102, 209, 1, 0}, {72, 209, 1, 0}, {41, 208, 1, 0}, {15, 209, 1, 0}, {0, 209, 1, 0}};
                    bathroomHotspots = new int[49][4];
                    for (int i = 0; i < 49; i++) {
                        for (int j = 0; j < 4; j++) {
                            bathroomHotspots[i][j] = initialData[i][j];
                        }
                    }
                }
                // The clothes-rack image and sprite are created together when both are null, and
                // the sprite is placed at (91, 137).
                if (overlayImageA == null && clothesRackSprite == null) {
                    overlayImageA = Image.createImage("/clorack.png");
                    clothesRackSprite = new Sprite(overlayImageA, 2);
                    clothesRackSprite.setPosition(91, 137);
                }
                // Uses 4 as the second Sprite argument, where the rack uses 2 and the cabinet uses
                // 3. Each image is paired with its own count.
                if (washingMachineImage == null && effectSprite == null) {
                    washingMachineImage = Image.createImage("/washm.png");
                    effectSprite = new Sprite(washingMachineImage, 4);
                    effectSprite.setPosition(91, 150);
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
                // Has four layers with sharedBackdropImage first, so it stays null until that
                // shared image is set.
                if (bathroomLayers == null) {
                    if (washingImage != null && backWashImage != null && backWallImage != null && sharedBackdropImage != null) {
                        bathroomLayers = new Image[4];
                        bathroomLayers = new Image[]{sharedBackdropImage, backWashImage, backWallImage, washingImage};
                    }

                }
            } else {
                // Every bathroom field is cleared, which forces a full reload on the next visit.
                washingImage = null;
                backWashImage = null;
                backWallImage = null;
                overlayImageA = null;
                clothesRackSprite = null;
                washingMachineImage = null;
                effectSprite = null;
                cabinetImage = null;
                cabinetSprite = null;
                bathroomHotspots = null;
                bathroomLayers = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Creates the dog sprite with its 25 frame rectangles and places it.
    public void loadDog() {
        try {
            if (dogVisible) {
                // Creates the dog only when both its image and its sprite are null.
                if (anchorItem == null && backgroundImage3 == null) {
                    backgroundImage3 = Image.createImage("/dog.png");
                    anchorItem = new Sprite(backgroundImage3, 25);
                    // Each row has four ints. Each row's first value equals the previous row's
                    // first value plus its third (0+36=36, 36+52=88, 88+52=140), and this holds up
                    // to the last row at 1024.
                    final int[][] initRect = {{0, 14, 36, 51}, {36, 12, 52, 53}, {88, 11, 52, 54}, {140, 7, 59, 58}, {199, 10, 41, 55}, {240, 10, 38, 55}, {278, 12, 45, 53}, {323, 14, 44, 51}, {367, 11, 51, 54}, {418, 12, 51, 53}, {469, 0, 44, 65}, {513, 0, 37, 65}, {550, 9, 41, 56}, {591, 9, 41, 56}, {632, 12, 36, 53}, {668, 12, 35, 54}, {703, 12, 37, 54}, {740, 12, 47, 53}, {787, 12, 19, 19}, {806, 12, 38, 38}, {844, 12, 31, 38}, {875, 18, 47, 47}, {922, 18, 47, 46}, {969, 13, 55, 36}, {1024, 16, 50, 33}};
                    for (int i = 0; i < 25; i++) {
                        for (int j = 0; j < 4; j++) {
                            // Writes into the sprite's own frameRects, so that array must already
                            // hold 25 rows of at least four ints. Otherwise the copy throws and
                            // the catch leaves anchorItem half set up. The constructor is given 25
                            // here.
                            anchorItem.frameRects[i][j] = initRect[i][j];
                        }
                    }
                    // Made visible and reset to frame 0 each time the sprite is created, not on
                    // every call.
                    anchorItem.visible = true;
                    anchorItem.frame = 0;
                    // With both banner values 0 the dog goes to (80, 148). If gameRunning is set
                    // and both are non-zero, only x is taken, e.g. bannerX=30, bannerY=100 gives
                    // (30, 148). Every other case uses both values, e.g. bannerX=50, bannerY=0
                    // gives (50, 0).
                    if (bannerX == 0 && bannerY == 0) {
                        anchorItem.setPosition(80, 148);
                    } else if (gameRunning && bannerX != 0 && bannerY != 0) {
                        anchorItem.setPosition(bannerX, 148);
                    } else {
                        anchorItem.setPosition(bannerX, bannerY);
                    }
                }
            } else {
                // Dropping both fields lets the next call with dogVisible set rebuild the dog and
                // place it again from the banner values.
                backgroundImage3 = null;
                anchorItem = null;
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
                    // Always placed at (119, 148) and ignores bannerX and bannerY.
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
     * Creates the sudden sprite while lockedFlag is set and drops it otherwise. It loads fourteen
     * frame rows the same way as the dog.
     */
    public void loadSudden() {
        try {
            if (lockedFlag) {
                if (bedSprite == null && suddenImage == null) {
                    suddenImage = Image.createImage("/sudden.png");
                    bedSprite = new Sprite(suddenImage, 14);
                    int[][] initRect = {{0, 63, 43, 54}, {43, 65, 40, 52}, {83, 65, 40, 52}, {123, 63, 43, 54}, {166, 61, 41, 56}, {207, 64, 52, 53}, {259, 67, 39, 50}, {298, 75, 35, 36}, {333, 63, 54, 54}, {387, 63, 59, 54}, {446, 63, 59, 54}, {505, 2, 65, 115}, {570, 4, 61, 113}, {630, 66, 43, 51}};
                    for (int i = 0; i < 14; i++) {
                        for (int j = 0; j < 4; j++) {
                            bedSprite.frameRects[i][j] = initRect[i][j];
                        }
                    }

                    bedSprite.visible = true;
                    // Starts on frame 9, where the dog and dance sprites start on 0.
                    bedSprite.frame = 9;
                    // Uses bannerX and bannerY directly, with none of the dog's special cases.
                    // With both at 0 the sprite is placed at (0, 0).
                    bedSprite.setPosition(bannerX, bannerY);
                }
            } else {
                // Clearing both fields means the next load starts again at frame 9 and the current
                // banner position.
                suddenImage = null;
                bedSprite = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
