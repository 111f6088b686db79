package cn.priravex.custom.activity;

/**
 * 修改状态栏的使用这个
 */
public abstract class CustomStatusBarActivity extends MiaoActivity {
}
