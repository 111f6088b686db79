/*
 * Maps a job number from 1 to 7 to its Chinese job title, and returns an empty string for any
 * other number, such as 0 or 8.
 */
package cn.priravex.utils;

public class StringUtils {

    /**
     * 获取到对应的职务
     */
    public static String getWorkerJob(int jobNumber) {
        // Starts empty so that unmatched numbers fall through the default case and return it
        // unchanged.
        String job = "";
        switch (jobNumber){
            case 1:
                job = "健康顾问";
                break;
            case 2:
                job = "全科医生";
                break;
            case 3:
                job = "营养咨询师";
                break;
            case 4:
                job = "心理咨询师";
                break;
            case 5:
                job = "身心疗愈师";
                break;
            case 6:
                job = "运动医学专家";
                break;
            case 7:
                job = "健康督导师";
                break;
            default:
                break;
        }
        return job;
    }
}
