import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// -------------------------------------------------------------
// This class renders sprites in depth rows based on their
// Y position, providing correct Z-order
// -------------------------------------------------------------
public final class SpriteLayers {
  private static int rows = 16;
  private static int cols = 10;
  public static int layerTop;
  public static int layerBottom;
  private static int rowHeight;
  private static SpriteSlot[][] slots;

  /* ------------------------------------------------------
     Initializes sprite slots across the playable layer
     to manage draw order by depth ranges
  ------------------------------------------------------ */
  public static void init() 
  {
    // 16 rows of 7 px end at 240, so layerTop is 240 - 112 = 128.
    rowHeight = 7;
    layerBottom = 240;
    layerTop = layerBottom - rowHeight * rows;
    // One extra row, at index rows, holds front sprites and sprites below the band; it paints
    // last.
    slots = new SpriteSlot[rows + 1][cols];
    for (int i = 0; i < rows + 1; i++) {
      slots[i] = new SpriteSlot[cols];
      for (int j = 0; j < cols; j++) {
        slots[i][j] = new SpriteSlot();
      }
    }
    clearSlots();
  }

  // Clear all stored slots each frame
  private static void clearSlots() {
    for (int i = 0; i < rows + 1; i++) {
      for (int j = 0; j < cols; j++) {
        // Rows fill left to right without gaps, so the first empty slot ends the row.
        if (slots[i][j].sprite == null) break;
        slots[i][j].sprite = null;
      }
    }
  }

  // Adds a sprite to a drawing layer for a later batched paintAll().
  public static void addSprite(Sprite sprite, int x, int y, boolean mirrored ) 
  {
    addSpriteWithFrame(sprite, x, y, mirrored, -1, false);
  }

  /* ------------------------------------------------------
     Adds sprite to the correct depth layer based on Y position.
     The front flag puts it into the last, topmost row.
  ------------------------------------------------------ */
  public static void addSpriteWithFrame(
    Sprite sprite, int x, int y, boolean flipped, int frame, boolean front
  ) {
    // The row comes from the sprite's bottom edge: y = 150 with height 20 gives (170 - 128) / 7 =
    // 6.
    if (sprite != null) {
      int y2 = (y + sprite.getHeight() - layerTop) / rowHeight;
      if (y2 < 0) {
        y2 = 0;
      } else if (y2 > rows - 1) {
        y2 = rows;
      }
      if (front) {
        y2 = rows;
      }
      // At most 10 sprites fit in a row; further ones in a full row are not drawn.
      for (int i = 0; i < cols; i++) {
        if (slots[y2][i].sprite == null) {
          slots[y2][i].sprite = sprite;
          slots[y2][i].x = x;
          slots[y2][i].y = y;
          slots[y2][i].mirrored = flipped;
          slots[y2][i].frame = frame;
          return;
        }
      }
    }
  }
  /* ------------------------------------------------------
     Paints all layers in back-to-front order.
  ------------------------------------------------------ */
  public static void paintAll(Graphics graphics) {
    for (int i = 0; i < rows + 1; i++) {
      for (int j = 0; j < cols; j++) {
        if (slots[i][j].sprite == null) break;
        // A frame of -1 keeps the sprite's current frame.
        if (slots[i][j].frame != -1) {
          slots[i][j].sprite.setFrame(slots[i][j].frame);
        }
        if (slots[i][j].mirrored) {
          // The transform is set on every paint because the same sprite may be queued both
          // mirrored and unmirrored.
          slots[i][j].sprite.setTransform(Sprite.TRANS_MIRROR);
        } else {
          slots[i][j].sprite.setTransform(Sprite.TRANS_NONE);
        }
        slots[i][j].sprite.setPosition(slots[i][j].x, slots[i][j].y);
        slots[i][j].sprite.paint(graphics);
      }
    }
    clearSlots();
  }
}
