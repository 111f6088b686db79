package cn.priravex.custom.sleepchart;

/**
 * 睡眠图表的一个数据点：在睡眠历史图表的数据点上加上是否来自速眠设备的标记
 */
public class ChartData extends cn.priravex.sleep.widget.chart.ChartData {

    private boolean suRen;

    public ChartData(float value) {
        super(value);
    }

    public boolean isSuRen() {
        return suRen;
    }

    public void setSuRen(boolean suRen) {
        this.suRen = suRen;
    }

    @Override
    public ChartData clone() {
        return (ChartData) super.clone();
    }
}
