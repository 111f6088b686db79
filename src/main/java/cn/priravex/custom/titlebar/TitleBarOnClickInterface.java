/*
 * Declares the callbacks a host implements to react to title-bar and page actions such as back,
 * share, publish, search and scan; every method returns void and only praiseOnClickListener takes
 * an argument, an int position.
 */
package cn.priravex.custom.titlebar;

public  interface TitleBarOnClickInterface {
    void backOnClickListener();

    void shareOnClickListener();

    void praiseOnClickListener(int position);

    void publishOnClickListener();

    void shopOnClickListener();

    void typeOnClickListener();

    void inPublishOnClickListener();

    void tabBackOnClickListener();//tab的返回键

    void jumpScanReport();//跳到扫描界面


    void cancelOnClickListener();

    void moreOnClickListener();

    void searchOnClickListener();//跳到搜索界面

    void jumpNativeSearchListener();//跳到原生搜索界面

    void newsSettingOnClickListener();//新闻设置界面

    void explainOnClickListener();//规则说明按钮点击事件
    void showSecKillListener();//显示秒杀点击事件

    void showRuleListener();//显示规则事件
    void mCloseListener();

    void jumpHealth();

    void jumpReportDetail();
    void shopDetailOnClickListener();//商城详情点击事件
}
