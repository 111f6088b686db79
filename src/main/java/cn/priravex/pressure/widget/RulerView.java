package cn.priravex.pressure.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;

/**
 * Vertical ruler with a spine on the left, a long tick at each section boundary and short ticks
 * inside sections. One tick is drawn in the highlight colour.
 */
public class RulerView extends View {

    private float bounds;

    private Paint paint;

    private int eachSection;

    private int[] smallSection={0};

    private int selectColor=0xFF987DE6;

    private int totalSection;

    private int selectIndex=1;

    private float longlength=10;

    private float shortlength=5;

    private int count=0;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){

        TypedArray array=getContext().obtainStyledAttributes(attrs, R.styleable.RulerView);

        // Styleable indexes 0, 2 and 3 give the stroke width and the long and short tick lengths.
        // They default to 4, 10 and 5 px.
        bounds=array.getDimension(0,4);

        longlength=array.getDimension(2, 10);

        shortlength=array.getDimension(3,5);

        array.recycle();

        paint=new Paint();

        paint.setStrokeWidth(bounds);

        for (int i=0;i<smallSection.length;i++){
            totalSection+=smallSection[i];
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int  wmode= MeasureSpec.getMode(widthMeasureSpec);
        int wsize=MeasureSpec.getSize(widthMeasureSpec);
        int hmode=MeasureSpec.getMode(heightMeasureSpec);
        int hsize=MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact width the view is as wide as a long tick. Without an exact height it
        // gets 0, so the height has to be set exactly.
        int vwsize=wmode==MeasureSpec.EXACTLY?wsize:(int) longlength;
        int vhsize = hmode == MeasureSpec.EXACTLY ? hsize : 0;
        setMeasuredDimension(vwsize, vhsize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division: a height of 500 with three sections gives 166 px per section.
        eachSection=h/smallSection.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Offset by half the stroke so the spine is not half cut off at the left edge.
        canvas.drawLine(0+bounds/2,0,0+bounds/2,getHeight(),paint);
        // running index of the tick being drawn, counted from the top
        int count=0;
        for (int j = 0; j < smallSection.length; j++) {
            if (smallSection[j] == 0) continue;

            for (int i = 0; i < smallSection[j] + 1; i++) {

                // Ticks are counted from the top, so selectIndex counts from the bottom. With
                // sections {5,5} and selectIndex 1, tick 9 is highlighted, which is the fourth tick
                // of the second section.
                if (count!=totalSection-selectIndex){
                    paint.setColor(0xFF9E9E9E);
                }else{
                    paint.setColor(selectColor);
                }

                // The first tick moves down by half the stroke and each section's closing tick
                // moves up by half the stroke. This keeps the lines inside the view.
                if (i == 0&& j==0) {
                    canvas.drawLine(0, eachSection *j+eachSection/smallSection[j]*i+bounds/2, longlength,
                            eachSection *j+eachSection/smallSection[j]*i+bounds/2, paint);
                } else if (i==smallSection[j]){
                    canvas.drawLine(0, eachSection *j+eachSection/smallSection[j]*i-bounds/2, longlength,
                            eachSection *j+eachSection/smallSection[j]*i-bounds/2, paint);
                }else{
                    // A section's opening tick is drawn only in the first section, because it
                    // falls on the previous section's closing tick. count does not advance for the
                    // skipped tick.
                    if (i!=0){
                        canvas.drawLine(0, eachSection * j + eachSection / smallSection[j] * i, shortlength,
                                eachSection * j + eachSection / smallSection[j] * i, paint);
                    }
                }
                if (i != 0 || j == 0) count++;

            }
        }
    }

    /**
     * Every non-zero entry is used as a divisor in onDraw; zero entries are skipped. totalSection is
     * recomputed because setSelectIndex checks against it.
     */
    public void setSmallSection(int[] smallSection) {
        this.smallSection = smallSection;
        if (smallSection.length > 0) eachSection = getHeight() / smallSection.length;

        totalSection=0;
        for (int i=0;i<smallSection.length;i++){
            totalSection+=smallSection[i];
        }

        this.invalidate();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Values outside 0..totalSection are ignored and the current selection is kept.
        if (selectIndex>totalSection || selectIndex<0)return;
        this.selectIndex = selectIndex;
        this.invalidate();
    }
}
