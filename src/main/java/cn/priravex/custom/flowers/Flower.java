/*
 * Models one falling flower. The constructor picks a random bitmap and shrinks it. configure
 * places the flower at a random point on the top edge and gives it random drift, fall and spin
 * speeds. move advances it one step and respawns it at the top once it passes the bottom, and draw
 * paints it with its current rotation, scale and alpha. configure sets the half sizes and view
 * bounds that move and draw read, so it runs first.
 */
package cn.priravex.custom.flowers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;
import java.util.Random;

@SuppressWarnings("all")
public class Flower {
    private Bitmap mImage;
    private List<Bitmap> bitmaps;
    private float mInitialX;
    private float mInitialY;
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    private float mScale = 1;
    private int mAlpha = 255;
    private float mRotationSpeed = 1;
    private float mRotation;
    private float mSpeedX = 10;
    private float mSpeedY = 40;
    private Matrix mMatrix = new Matrix();
    private Paint mPaint = new Paint();
    private int mBitmapHalfWidth;
    private int mBitmapHalfHeight;
    private int mViewWidth;
    private int mViewHeight;

    protected Flower() {
    }

    ;

    public Flower(List<Bitmap> bitmaps) {
        this();
        this.bitmaps = bitmaps;
        // Index is floor(random × size), so it stays in 0..size-1; an empty list makes get throw.
        Bitmap myBitmap = bitmaps.get((int) (Math.random() * bitmaps.size()));
        Random r = new Random();//数字在0还有1之间变化。0.1----0.3
        // Scale ratio falls in [0.1, 0.3): nextFloat 0.5 gives 0.2, so a 200 px bitmap becomes 40
        // px.
        mImage = scaleBitmap(myBitmap, r.nextFloat() * 0.2f + 0.1f);

    }

    public void init() {
        this.mScale = 1;
        this.mAlpha = 255;
    }

    public void configure(int viewHeight, int viewWidth) {
        mBitmapHalfWidth = mImage.getWidth() / 2;
        mBitmapHalfHeight = mImage.getHeight() / 2;
        float emiterX = (float) (Math.random() * viewWidth);
        float emiterY = 0;
        // Subtracting the half size centres the bitmap on the emitter point: with a 40 px image
        // and emitter x 100, the left edge is 80.
        mInitialX = emiterX - mBitmapHalfWidth;
        mInitialY = emiterY - mBitmapHalfHeight;
        mCurrentX = emiterX - mBitmapHalfWidth;
        mCurrentY = emiterY - mBitmapHalfHeight;
        mSpeedX = 3f;
        mSpeedY = 5f;
        mRotationSpeed = 10;
        // Gives a horizontal speed in (-3, 3) with a random sign: random 0.5 with sign -1 yields 3
        // × 0.5 × -1 × -1 = 1.5.
        mSpeedX *= Math.random() * (Math.random() > 0.5 ? 1 : -1) * -1;
        // Combined with the next line, the fall speed lands in [3, 8) px per step.
        mSpeedY *= Math.random();
        mSpeedY += 3;
        mRotationSpeed = (float) Math.random();

        this.mViewHeight = viewHeight;
        this.mViewWidth = viewWidth;
    }

    public void draw(Canvas canvas) {
        mMatrix.reset();
        // Rotating and scaling about the bitmap centre before translating keeps the flower
        // spinning in place rather than orbiting its corner.
        mMatrix.postRotate(mRotation, mBitmapHalfWidth, mBitmapHalfHeight);
        mMatrix.postScale(mScale, mScale, mBitmapHalfWidth, mBitmapHalfHeight);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }

    public void move() {
        mCurrentX += mSpeedX;
        mCurrentY += mSpeedY;
        mRotation += mRotationSpeed;
        // Reaching the bottom reuses this object by rerolling position and speeds at the top edge.
        if (mCurrentY >= mViewHeight) {
            configure(mViewHeight, mViewWidth);
        }
    }

    public static synchronized Bitmap scaleBitmap(Bitmap input, float scaleRatio) {
        if (input == null) {
            return null;
        }

        int width = input.getWidth();
        int height = input.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        // Filtering is on, which smooths the downscaled image.
        Bitmap output = Bitmap.createBitmap(input, 0, 0, width, height, matrix, true);
        return output;
    }

}
