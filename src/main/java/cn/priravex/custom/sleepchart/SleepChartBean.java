package cn.priravex.custom.sleepchart;

/**
 * 睡眠折线图的数据（与睡眠历史图表使用同样的数据结构）
 */
public class SleepChartBean extends cn.priravex.sleep.bean.history.SleepChartBean {
}
