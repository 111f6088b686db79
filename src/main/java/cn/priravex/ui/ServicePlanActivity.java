/*
 * Shows the plan layout with a transparent status bar in light mode, so the status icons are drawn
 * dark over the content.
 */
package cn.priravex.ui;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.priravex.R;

import com.blankj.utilcode.util.BarUtils;

public class ServicePlanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_main);
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
    }
}
