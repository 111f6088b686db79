/*
 * Singleton that turns a report level or a measured value into display data for the current
 * MPDeviceType: a progress-bar position, a color resource, level names, a unit and a background
 * image. setDeviceType must be called first. getUnit and getLevelBg index arrays by the type code,
 * while getProgress, getProgressColor and getReportLevel branch on blood pressure, blood glucose,
 * slimming and body fat and fall back to the first pressure entry, or an empty list, for other
 * types. Glucose gets its own scale: getSugarProgress maps a reading onto 0..250, and getProgress
 * places each glucose level in the middle of one segment of that scale.
 */
package cn.priravex.plus.bean.report;

import cn.priravex.R;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportHomeBean {


    public static ReportHomeBean instance;
    private MPDeviceType deviceType;

    /**
     * Lazily created on first call; the field initializers read BaseApplication's resources, so
     * the application must already exist.
     */
    public static ReportHomeBean getInstance() {
        if (instance == null) {
            instance = new ReportHomeBean();
        }
        return instance;
    }

    private String[] press = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_report_level_bp);
    private String[] gluce = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_report_level_bg);
    private String[] fat = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_report_level_fat);
    private String[] weight = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_report_level_weight);

    /**
     * Indexed by device type code in getLevelBg, so it needs one entry per code.
     */
    private int[] levelbg = {R.mipmap.mp_common_progress_four, R.mipmap.mp_common_progress_four, R.mipmap.mp_common_progress_six, R.mipmap.mp_common_progress_four, R.mipmap.mp_common_progress_four, R.mipmap.mp_common_progress_four, R.mipmap.mp_common_progress_four, R.mipmap.mp_common_progress_five};

    private String[] unit = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_report_value_unit);

    /**
     * Indexed by level; entry 0 (300) also serves as the position for device types that have no
     * table of their own.
     */
    private int[] pressProgressLevel = {300, 15, 65, 120, 175, 230, 285};
    /**
     * Indexed by the same level as pressProgressLevel, so the two arrays need equal length or a
     * level valid in one throws in the other.
     */
    private int[] pressProgressColor = {R.color.mp_data_low, R.color.mp_data_low, R.color.mp_data_normal, R.color.mp_data_little_high, R.color.mp_data_high1, R.color.mp_data_high2, R.color.mp_data_high3};

    /**
     * Each nonzero entry is the middle of an equal segment of a 0..100 bar: four segments of 25
     * give 12, 37, 62, 87, and five of 20 give 10, 30, 50, 70, 90.
     */
    private int[] slimmingProgressLevel = {100, 12, 37, 62, 87};
    private int[] fatProgressLevel = {100, 10, 30, 50, 70, 90};


    private ReportHomeBean() {
    }

    public MPDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(MPDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * For pressure, slimming and body fat the level indexes the table directly, so it must lie
     * within 0..6, 0..4 or 0..5, or an ArrayIndexOutOfBoundsException follows; for glucose any int
     * is accepted, and unmatched levels, 0 included, get the normal mark 90.
     */
    public int getProgress(int level) {
        if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
            return pressProgressLevel[level];
        } else if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
            // The middle of the level's segment on the 0..250 scale of getSugarProgress: low
            // 0..55, normal 55..125, a little high 125..195, high 195..250.
            int progress=90;
            if(-1 == level || -2 == level){
                progress=27;
            }else if(1 == level){
                progress=160;
            }else if(4 == level || 2 == level || 3 == level){
                progress=222;
            }

            return progress;
        } else if (deviceType == MPDeviceType.SLIMMING) {
            return slimmingProgressLevel[level];
        } else if (deviceType == MPDeviceType.BODY_FAT) {
            return fatProgressLevel[level];
        } else {
            return pressProgressLevel[0];
        }
    }

    /**
     * Uses the same level meaning as getProgress; for slimming, level 1 and any unlisted level
     * fall back to mp_data_low, and for body fat to mp_data_low0.
     */
    public int getProgressColor(int level) {
        if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
            return pressProgressColor[level];
        } else if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
            int colorId=R.color.mp_data_normal;
            if(-1 == level || -2 == level){
                colorId=R.color.mp_data_low;
            }else if(1 == level){
                colorId=R.color.mp_data_little_high;
            }else if(4 == level || 2 == level || 3 == level){
                colorId=R.color.mp_data_high1;
            }

            return colorId;
        } else if (deviceType == MPDeviceType.SLIMMING) {
            int colorId = R.color.mp_data_low;
            if (2 == level) {
                colorId = R.color.mp_data_normal;
            } else if (3 == level) {
                colorId = R.color.mp_data_little_high;
            } else if (4 == level) {
                colorId = R.color.mp_data_high1;
            }

            return colorId;
        } else if (deviceType == MPDeviceType.BODY_FAT) {
            int colorId = R.color.mp_data_low0;
            if (2 == level) {
                colorId = R.color.mp_data_low;
            } else if (3 == level) {
                colorId = R.color.mp_data_normal;
            } else if (4 == level) {
                colorId = R.color.mp_data_little_high;
            } else if (5 == level) {
                colorId = R.color.mp_data_high1;
            }
            return colorId;
        } else {
            return pressProgressColor[0];
        }
    }

    public String getUnit() {
        // Throws NullPointerException if no device type has been set, and the code must be a valid
        // index into the resource array.
        return unit[deviceType.getCode()];
    }

    /**
     * Arrays.asList gives a fixed-size view over the singleton's own array, so callers cannot add
     * or remove entries and a set() changes the result of later calls; unknown types get an empty
     * ArrayList.
     */
    public List<String> getReportLevel() {
        List<String> list = new ArrayList<>();
        if (deviceType == MPDeviceType.BODY_FAT) {
            list = Arrays.asList(fat);
        } else if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
            list = Arrays.asList(gluce);
        } else if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
            list = Arrays.asList(press);
        } else if (deviceType == MPDeviceType.SLIMMING) {
            list = Arrays.asList(weight);
        }
        return list;
    }

    public int getLevelBg() {
        return levelbg[deviceType.getCode()];
    }

    /**
     * Clamps data to 0..25, then scales it onto a 0..250 bar of four segments ending at 55, 125,
     * 195 and 250. A trpe of 1 uses the boundaries 3.9, 6.1, 7 and 25; any other trpe uses 3.9,
     * 7.8, 11.1 and 25. Example: trpe 1 with data 5.0 gives 125*5/6.1 = 102.4, cast to 102; trpe 0
     * with data 15 gives 195 + 3.9*55/13.9 = 195 + 15 = 210.
     */
    public int getSugarProgress(int trpe, float data) {
        if (data < 0) {
            data = 0;
        }
        if (data > 25) {
            data = 25;
        }
        // The bottom segment is shared by both trpe values and includes 3.9 itself: data 3.0 gives
        // 55*3/3.9 = 42.3, cast to 42, and data 3.9 gives 55.
        if (data < 3.9f || data == 3.9f) {
            return (int) ((55f * data) / 3.9);
        }
        if (1 == trpe) {
            if (data > 3.9 && data <= 6.1) {
                // Middle segments scale in proportion from zero, so the upper boundary lands
                // exactly on its mark: data 6.1 gives 125, and data 7 gives 195 in the next
                // branch.
                return (int) ((125f * data) / 6.1);
            } else if (data > 6.1 && data <= 7) {
                return (int) ((195f * data) / 7);
            } else if (data > 7 && data <= 25) {
                // The last segment rises linearly from 195 at the lower boundary to 250 at the
                // clamp limit: data 25 gives 195 + 18*55/18 = 250.
                return 195 + (int) ((data - 7f) * 55f / 18f);
            } else {
                return 0;
            }
        } else {
            if (data > 3.9 && data <= 7.8) {
                return (int) ((125f * data) / 7.8);
            } else if (data > 7.8 && data <= 11.1) {
                return (int) ((195f * data) / 11.1);
            } else if (data > 11.1 && data <= 25) {
                // Same linear top segment for the other trpe values, spanning 11.1..25: data 25
                // gives 195 + 13.9*55/13.9 = 250.
                return 195 + (int) ((data - 11.1) * 55 / 13.9);
            } else {
                return 0;
            }

        }
    }
}
