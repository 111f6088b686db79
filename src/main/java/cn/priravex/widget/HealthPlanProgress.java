/*
 * A custom View whose single constructor forwards its context and XML attributes to View;
 * initPaint has an empty body.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HealthPlanProgress extends View {
   public HealthPlanProgress(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   private void initPaint() {
   }
}
