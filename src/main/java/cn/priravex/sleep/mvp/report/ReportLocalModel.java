/*
 * Builds the report screen's option lists from arrays held in memory, not from storage or the
 * network. Each list method walks a name array and pairs each entry with the drawable id at the
 * same index in a parallel array, giving one bean per name. Every call builds new beans.
 */
package cn.priravex.sleep.mvp.report;

import cn.priravex.R;
import cn.priravex.sleep.bean.report.DreamStateBean;
import cn.priravex.sleep.bean.report.SleepDataBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;

import java.util.ArrayList;

public class ReportLocalModel implements IReportContract.IReportLocalModel {
    private String[] dataName01 = new String[]{"入睡时间", "醒来时间", "睡眠时长", "入睡时长"};
    private String[] dataValue01 = new String[]{"22小时59分钟", "07小时03分钟", "8小时8分钟", "8分钟"};
    private String[] dataName02 = new String[]{"深睡", "浅睡", "醒梦", "翻身次数"};
    private String[] dataValue02 = new String[]{"8小时3分", "2小时", "30分钟", "10次"};
    private String[][] mNames = new String[][]{dataName01, dataName02};
    private String[][] mValues = new String[][]{dataValue01, dataValue02};
    /**
     * Must stay index-aligned with reportIds: the loop runs over this array's length, so a shorter
     * reportIds throws ArrayIndexOutOfBoundsException, while extra ids are ignored.
     */
    private String[] bedTimeNames = new String[]{"饮酒", "压力大", "吃夜宵", "陌生床", "做过运动", "喝茶/咖啡"};
    private int[] reportIds = new int[]{R.drawable.sleep_report_sleepstate_drink, R.drawable.sleep_report_sleepstate_press, R.drawable.sleep_report_sleepstate_dinner, R.drawable.sleep_report_sleepstate_bed, R.drawable.sleep_report_sleepstate_play, R.drawable.sleep_report_sleepstate_tea};
    /**
     * Paired by index with dreamStateIds in the same way, three names to three drawables.
     */
    private String[] dreamStateNames = new String[]{"美梦", "噩梦", "无梦"};
    private int[] dreamStateIds = new int[]{R.drawable.sleep_dream_state_good, R.drawable.sleep_dream_state_bed, R.drawable.sleep_dream_state_none};

    @Override
    public ArrayList<BedTimeBean> getReportBedTime() {
        ArrayList<BedTimeBean> list = new ArrayList<>();
        for (int i = 0; i < bedTimeNames.length; i++) {
            BedTimeBean bean = new BedTimeBean();
            bean.setTvName(bedTimeNames[i]);
            bean.setIvIcon(reportIds[i]);
            list.add(bean);
        }
        return list;
    }


    @Override
    public ArrayList<SleepDataBean> getSleepDataLocal() {
        ArrayList<SleepDataBean> list = new ArrayList<>();
        return list;
    }

    @Override
    public ArrayList<DreamStateBean> getDreamState() {
        ArrayList<DreamStateBean> list = new ArrayList<>();
        for (int i = 0; i < dreamStateNames.length; i++) {
            DreamStateBean bean = new DreamStateBean();
            bean.setName(dreamStateNames[i]);
            bean.setIcon(dreamStateIds[i]);
            list.add(bean);
        }
        return list;
    }
}
