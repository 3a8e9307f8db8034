/*
 * Runs a vertical climbing level in which the player bounces continuously, lands on bricks read
 * from a per-level tile map, and the map scrolls down once the player climbs high enough. The
 * constructor picks step sizes from the screen size. initLevel resets positions and chooses the
 * map, and setSprite supplies the sprites; both must run before paintLevel. paintLevel draws the
 * level and also checks for landings, while update advances scrolling, the jump arc and sideways
 * movement. Player position, input flags and jump progress are static so the static input methods
 * can set them; game flags, score and images are shared through MelnoVio.GameScreen.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class PlatformLevel {
   private static Sprite playerSprite;
   private int screenWidth;
   private int screenHeight;
   private static int playerX;
   public static int playerY;
   private static int restingY;
   private static int currentSpeed;
   private static boolean leftHeld = false;
   private static boolean rightHeld = false;
   private Timer timer;
   /**
    * Pixels travelled in the current jump arc: from 0 to jumpHeight while rising and above
    * jumpHeight while falling. A landing resets it to 0, which starts the next jump.
    */
   private static int jumpProgress = 0;
   private int scrollRows;
   private int topRow;
   private int visibleRows;
   private static Sprite tileSprite;
   /**
    * Rows of at least 21 columns in which 1 marks a brick; row 0 is the top of the level and is
    * drawn last.
    */
   private int[][] tileMap;
   private static int tileWidth;
   private static int tileHeight;
   private int rowCount;
   private int maxVisibleRows;
   private static int platformLeftX;
   private static int platformTopY;
   private static int platformRightX;
   private int platformWidth;
   /**
    * Y of the brick last landed on. It starts at screenHeight, so scrolling cannot begin before
    * the first landing.
    */
   private static int floorY;
   private int frameTick;
   private int jumpHeight;
   private int slowSpeed;
   private int fastSpeed;
   private int jumpStep;
   private int scrollStep;
   private int timerPeriod;
   private int animFrame;

   public PlatformLevel(GameContext context) {
      this.screenWidth = MelnoVio.Layout.screenWidth;
      this.screenHeight = MelnoVio.Layout.screenHeight;
      this.scrollRows = 0;
      this.platformWidth = 0;
      this.frameTick = 0;
      // The platform is as wide as the smaller screen side, so it fits in portrait and landscape.
      if(this.screenWidth < this.screenHeight) {
         this.platformWidth = this.screenWidth;
      } else {
         this.platformWidth = this.screenHeight;
      }

      // movement steps scale with the screen height
      if(this.screenHeight < 200) {
         this.slowSpeed = 1;
         this.fastSpeed = 2;
         this.jumpStep = 1;
         this.scrollStep = 1;
      } else if(this.screenHeight < 320) {
         this.slowSpeed = 1;
         this.fastSpeed = 2;
         this.jumpStep = 2;
         this.scrollStep = 1;
      } else {
         this.slowSpeed = 3;
         this.fastSpeed = 4;
         this.jumpStep = 4;
         this.scrollStep = 3;
      }

   }

   public final void initLevel() {
      // pick the tile map for the current level; levels from 7 on reuse the last map
      if(MelnoVio.GameScreen.levelNumber == 1) {
         this.tileMap = Level1.tiles;
      } else if(MelnoVio.GameScreen.levelNumber == 2) {
         this.tileMap = Level2.tiles;
      } else if(MelnoVio.GameScreen.levelNumber == 3) {
         this.tileMap = Level3.tiles;
      } else if(MelnoVio.GameScreen.levelNumber == 4) {
         this.tileMap = Level4.tiles;
      } else if(MelnoVio.GameScreen.levelNumber == 5) {
         this.tileMap = Level5.tiles;
      } else if(MelnoVio.GameScreen.levelNumber == 6) {
         this.tileMap = Level6.tiles;
      } else if(MelnoVio.GameScreen.levelNumber >= 7) {
         this.tileMap = Level6.tiles;
      }

      playerX = this.screenWidth / 2 - MelnoVio.GameScreen.playerImage.getWidth() / 4;
      leftHeld = false;
      rightHeld = false;
      // Equals platformTopY + 3 minus the player height, so the feet start three pixels into the
      // bottom brick row.
      restingY = this.screenHeight - 50 + MelnoVio.GameScreen.hudOffset - MelnoVio.GameScreen.brickImage.getHeight() + 3 - MelnoVio.GameScreen.playerImage.getHeight();
      playerY = restingY;
      jumpProgress = 0;
      this.frameTick = 0;
      tileWidth = MelnoVio.GameScreen.brickImage.getWidth();
      tileHeight = MelnoVio.GameScreen.brickImage.getHeight();
      platformLeftX = this.screenWidth / 2 - this.platformWidth / 2;
      platformRightX = platformLeftX + this.platformWidth;
      platformTopY = this.screenHeight - 50 + MelnoVio.GameScreen.hudOffset - tileHeight;
      this.rowCount = this.tileMap.length;
      this.maxVisibleRows = (this.screenHeight - 2 * MelnoVio.GameScreen.hudOffset - 100) / tileHeight;
      floorY = this.screenHeight;
      this.scrollRows = 0;
      // The apex of each jump is seven brick heights above its start.
      this.jumpHeight = 7 * MelnoVio.GameScreen.brickImage.getHeight();
      this.animFrame = 0;
   }

   public final void setSprite(Sprite sprite) {
      playerSprite = sprite;
      tileSprite = new Sprite(MelnoVio.GameScreen.brickImage, MelnoVio.GameScreen.brickImage.getWidth(), MelnoVio.GameScreen.brickImage.getHeight());
   }

   public final void paintLevel(Graphics graphics) {
      playerSprite.setFrame(this.animFrame);
      playerSprite.setPosition(playerX, playerY);
      playerSprite.paint(graphics);
      int tileX = platformLeftX;
      int tileY = platformTopY;
      // Rows are drawn bottom-up from platformTopY. Each scrolled row moves topRow one step toward
      // 0, which shifts the map down; for example, 40 rows with scrollRows 5 start at row 34.
      this.topRow = this.rowCount - 1 - this.scrollRows;
      this.visibleRows = this.screenHeight / MelnoVio.GameScreen.brickImage.getHeight();

      for(int row = this.topRow; row >= this.topRow - this.visibleRows && row >= 0; --row) {
         // 21 columns, each a third of a brick wide, span seven brick widths, which is the gap
         // between the two walls.
         for(int col = 0; col < 21; ++col) {
            if(this.tileMap[row][col] == 1) {
               tileSprite.setFrame(0);
               tileSprite.setPosition(tileX, tileY);
               tileSprite.paint(graphics);
               // land on a brick only while falling and with the feet inside the brick row
               if(jumpProgress > this.jumpHeight + this.jumpHeight / 4 && playerSprite.collidesWith(tileSprite, true) && jumpProgress >= this.jumpHeight && playerY + MelnoVio.GameScreen.playerImage.getHeight() >= tileY && playerY + MelnoVio.GameScreen.playerImage.getHeight() <= tileY + tileHeight) {
                  // Resetting progress to 0 ends the fall, and the next update starts rising
                  // again.
                  jumpProgress = 0;
                  playerY = tileY - MelnoVio.GameScreen.playerImage.getHeight();
                  floorY = tileY;
                  // Landing on the top map row ends play and flags the level as complete.
                  if(row == 0) {
                     MelnoVio.GameScreen.playing = false;
                     MelnoVio.GameScreen.levelComplete = true;
                  }
               }
            }

            tileX += tileWidth / 3;
         }

         tileY -= tileHeight;
         tileX = platformLeftX;
      }

      // Anchors 24 (RIGHT|TOP) and 20 (LEFT|TOP) put the walls just outside the 7-brick platform
      // on each side.
      graphics.drawImage(MelnoVio.GameScreen.wallImage, platformLeftX, 0, 24);
      graphics.drawImage(MelnoVio.GameScreen.wallImage, platformLeftX + 7 * tileWidth, 0, 20);
   }

   public static void startMovingLeft() {
      leftHeld = true;
   }

   public static void startMovingRight() {
      rightHeld = true;
   }

   public static void stopMoving() {
      leftHeld = false;
      rightHeld = false;
   }

   public final void startTimer() {
      // Large screens tick every 10 ms and others every 50 ms; the first run is after 10 ms.
      if(this.screenHeight > 320 && this.screenWidth > 240) {
         this.timerPeriod = 10;
      } else {
         this.timerPeriod = 50;
      }

      // The null check keeps repeated calls from scheduling a second task.
      if(this.timer == null) {
         this.timer = new Timer();
         this.timer.schedule(new ScrollTask(this), 10L, this.timerPeriod);
      }

   }

   final void update() {
      // scroll the level down once the player has climbed into the upper part of the screen
      if(MelnoVio.GameScreen.playing && floorY < this.screenHeight - this.screenHeight / 3) {
         ++this.frameTick;
         // frameTick counts 16 ticks per scroll, and each scroll adds scrollStep rows and one
         // point of score.
         if(this.frameTick > 15) {
            this.frameTick = 0;
            this.scrollRows += this.scrollStep;
            MelnoVio.GameScreen.score += 1.0D;
         }

         floorY += this.scrollStep;
      }

      // jump arc: rising until jumpHeight, falling afterwards
      if(MelnoVio.GameScreen.playing) {
         // There are four phases by progress, shown here for jumpHeight 112. From 0 to 56 the
         // player rises slowly (frame 3), from 57 to 111 rises fast, from 112 to 168 falls fast
         // (frame 0), and beyond 168 falls slowly. Each phase moves playerY by jumpStep and sets
         // the horizontal speed used below.
         if(jumpProgress >= this.jumpHeight) {
            if(jumpProgress > this.jumpHeight + this.jumpHeight / 2) {
               this.animFrame = 3;
               playerY += this.jumpStep;
               currentSpeed = this.slowSpeed;
               jumpProgress += this.jumpStep;
            } else {
               this.animFrame = 0;
               currentSpeed = this.fastSpeed;
               playerY += this.jumpStep;
               jumpProgress += this.jumpStep;
            }
         } else if(jumpProgress >= 0) {
            if(jumpProgress > this.jumpHeight - this.jumpHeight / 2) {
               this.animFrame = 0;
               currentSpeed = this.fastSpeed;
               playerY -= this.jumpStep;
               jumpProgress += this.jumpStep;
            } else {
               this.animFrame = 3;
               currentSpeed = this.slowSpeed;
               playerY -= this.jumpStep;
               jumpProgress += this.jumpStep;
            }
         }
      }

      // horizontal movement wraps around the platform edges
      if(MelnoVio.GameScreen.playing) {
         // Leaving one side of the platform reappears at the other side, offset by a quarter of
         // the image width. If both keys are held, the moves cancel out and frame 2 is left
         // showing.
         if(rightHeld) {
            this.animFrame = 1;
            playerX += currentSpeed;
            if(playerX > platformRightX) {
               playerX = platformLeftX - MelnoVio.GameScreen.playerImage.getWidth() / 4;
            }
         }

         if(leftHeld) {
            this.animFrame = 2;
            playerX -= currentSpeed;
            if(playerX + MelnoVio.GameScreen.playerImage.getWidth() / 4 < platformLeftX) {
               playerX = platformRightX;
            }
         }
      }

   }
}
