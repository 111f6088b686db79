/*
 * Draws a horizontal step indicator: a grey track and a blue progress segment along the vertical
 * middle, then a grey circle for each step and, over the first mCurrentStep of them, blue circles
 * with a light centre. Geometry comes from the size saved in onSizeChanged, which also sets the
 * spacing and the track thickness. setTotalSteps recomputes the spacing from that saved size, and
 * both setters request a redraw. Circle radius is tied to the height, so the view's height sets
 * how large the circles are.
 */
package cn.priravex.pressure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class StepsView extends View {

    private Paint currCircletSolid;

    private Paint currPCircleStroker;

    private Paint circleSolid;


    private Paint circelStroker;

    private Paint lintPaint;

    private Paint secondlintPaint;

    private int mWidth;

    private int mHeight;


    /**
     * Number of circles drawn; setTotalSteps keeps it at 1 or more.
     */
    private int totalSteps=6;

    /**
     * Count of highlighted circles counted from the left, so 1 marks only the first.
     */
    private int mCurrentStep=1;


    /**
     * Track stroke width, set to a third of the height in onSizeChanged.
     */
    private int lineBounds=0;

    /**
     * Pixels between neighbouring circle centres.
     */
    private int stepsDistance=0;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs,context);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs,context);
    }

    private void init(AttributeSet attrs,Context context){

        currCircletSolid =new Paint();
        currCircletSolid.setColor(0xfff0f0f0);
        currCircletSolid.setStyle(Paint.Style.FILL);
        currCircletSolid.setStrokeWidth(10);

        currPCircleStroker =new Paint();
        currPCircleStroker.setColor(0xff3a9ed6);
        currPCircleStroker.setStyle(Paint.Style.FILL);
        currPCircleStroker.setStrokeWidth(10);


        circleSolid=new Paint();
        circleSolid.setColor(0xffededed);
        circleSolid.setStyle(Paint.Style.FILL);
        circleSolid.setStrokeWidth(10);


        circelStroker=new Paint();
        circelStroker.setColor(0xffd8d8d8);
        circelStroker.setStyle(Paint.Style.FILL);
        circelStroker.setStrokeWidth(10);


        lintPaint=new Paint();
        lintPaint.setColor(0xffd8d8d8);
        lintPaint.setStrokeWidth(10);
        lintPaint.setStyle(Paint.Style.FILL);

        secondlintPaint=new Paint();
        secondlintPaint.setColor(0xff3a9ed6);
        secondlintPaint.setStrokeWidth(10);
        secondlintPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wmode=MeasureSpec.getMode(widthMeasureSpec);
        int wsize=MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact size, both sides fall back to 300 px.
        int vwsize = wmode == MeasureSpec.EXACTLY ? wsize : 300;
        int hmode=MeasureSpec.getMode(heightMeasureSpec);
        int hsize=MeasureSpec.getSize(heightMeasureSpec);
        int vhsize = hmode == MeasureSpec.EXACTLY ? hsize : 300;
        setMeasuredDimension(vwsize, vhsize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight=h;
        mWidth=w;


        // Circle centres run from h/2 to w-h/2, so the gaps share w-h. For example, w 600, h 60
        // and six steps give 108 px. This is computed here and again whenever totalSteps changes.
        // A single step has no gaps.
        stepsDistance=totalSteps>1?(w-h)/(totalSteps-1):0;


        // With h 60, the track and progress lines are 20 px thick, thinner than the 60 px circles.
        lineBounds=h/3;
        lintPaint.setStrokeWidth(lineBounds);
        secondlintPaint.setStrokeWidth(lineBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawLine(mHeight/2,mHeight/2,mWidth-mHeight/2,mHeight/2,lintPaint);

        // Progress runs from the first centre to the centre of step mCurrentStep: with h 60, 108
        // px spacing and step 3, it runs from x 30 to 30+2*108 = 246.
        canvas.drawLine(mHeight/2,mHeight/2,mHeight/2+(mCurrentStep-1)*stepsDistance,mHeight/2,secondlintPaint);

        for (int i=0;i<totalSteps;i++){
            canvas.drawCircle(mHeight/2+stepsDistance*i,mHeight/2,mHeight/2,circelStroker);
            // The inner fill uses integer maths: h 60 gives an outer radius of 30 and an inner one
            // of 180/8 = 22, leaving an 8 px ring.
            canvas.drawCircle(mHeight/2+stepsDistance*i,mHeight/2,mHeight*3/8,circleSolid);
            Log.e("StepsView_to_",(mHeight/2+stepsDistance*i)+"");
        }

        // Drawn after the grey pass, so highlighted circles cover the grey ones at the same
        // centres.
        for (int i=0;i<mCurrentStep;i++){
            canvas.drawCircle(mHeight/2+stepsDistance*i,mHeight/2,mHeight/2,currPCircleStroker);
            canvas.drawCircle(mHeight/2+stepsDistance*i,mHeight/2,mHeight*3/8,currCircletSolid);
            Log.e("StepsView_currto_",(mHeight/2+stepsDistance*i)+"");
        }
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {

        if (totalSteps<=0){
            Log.e("StepsView","setTotalStepsp必须大于等于1");
            return;
        }
        this.totalSteps = totalSteps;
        // Uses the size cached by onSizeChanged; before the first layout that size is 0, and
        // onSizeChanged recomputes the spacing once a real size arrives.
        stepsDistance=totalSteps>1?(mWidth-mHeight)/(totalSteps-1):0;
        postInvalidate();
    }

    public int getmCurrentStep() {
        return mCurrentStep;
    }

    public void setmCurrentStep(int mCurrentStep) {

        if (mCurrentStep<=0){
            Log.e("StepsView","setmCurrentStep必须大于等于1");
            return;
        }

        this.mCurrentStep = mCurrentStep;

        postInvalidate();
    }
}
