package cn.priravex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 钱的转换工具
 */
public class MoneyUtils {
    private static BigDecimal HUNDRED = BigDecimal.valueOf(100);

    /**
     * 元转换成分
     *
     * @param yuan 元
     * @return 分
     */
    public static int yuanToCent(double yuan) {
        // Drops digits past the cent instead of rounding: 12.349 becomes 12.34, then 1234 cents.
        return BigDecimal.valueOf(yuan).setScale(2, RoundingMode.DOWN).multiply(HUNDRED).intValue();
    }

    /**
     * 分转换成元
     *
     * @param cent 分
     * @return 元
     */
    public static double centToYuan(int cent) {
        return BigDecimal.valueOf(cent).divide(HUNDRED).doubleValue();
    }
}
