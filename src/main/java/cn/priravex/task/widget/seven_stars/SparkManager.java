package cn.priravex.task.widget.seven_stars;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws sparks for SparkView. Each spark lives in one int[10] row that the view keeps:
 * [0] alive, [1] x, [2] y, [3] x speed, [4] y speed, [5] frames left, [6] colour index,
 * [7] radius. While active, a dead row is re-launched from the given point (or, on the top edge,
 * falls down from it); each call moves the spark one frame and draws it fading out.
 */
public class SparkManager {
    private static final int[] COLORS = {0xFFFFD54F, 0xFFFFFFFF, 0xFFFFA726, 0xFF4DD0E1, 0xFFF06292};
    private static final int LIFE = 30;
    public boolean isActive;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void drawSpark(Canvas canvas, int x, int y, int[] spark) {
        drawSpark(canvas, x, y, spark, false);
    }

    public void drawSpark(Canvas canvas, int x, int y, int[] spark, boolean fromTop) {
        if (spark[0] == 0) {
            if (!isActive || random.nextInt(4) != 0) {
                return;
            }
            spark[0] = 1;
            spark[1] = x;
            spark[2] = y;
            if (fromTop) {
                spark[3] = random.nextInt(5) - 2;
                spark[4] = 4 + random.nextInt(8);
            } else {
                double angle = random.nextDouble() * Math.PI * 2;
                double speed = 4 + random.nextInt(10);
                spark[3] = (int) (Math.cos(angle) * speed);
                spark[4] = (int) (Math.sin(angle) * speed);
            }
            spark[5] = LIFE;
            spark[6] = random.nextInt(COLORS.length);
            spark[7] = 2 + random.nextInt(4);
        }
        spark[1] += spark[3];
        spark[2] += spark[4];
        spark[4] += 1; // gravity
        spark[5]--;
        if (spark[5] <= 0) {
            spark[0] = 0;
            return;
        }
        int alpha = 255 * spark[5] / LIFE;
        int color = COLORS[spark[6]];
        paint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        canvas.drawCircle(spark[1], spark[2], spark[7], paint);
    }
}
