/*
 * Holds one history entry as plain fields with getters and setters, and renders it as text.
 * toString lists each declared field by reflection, skipping the timestamp, then appends the
 * timestamp both raw and as a local date-time string built by the two static helpers.
 */
package com.zalsarel.lib.core.response.entity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** weights device history data */
public class HistoryRecord {
    private byte dataSequence;

    private int scaleMode;
    private int scaleImpFlag;

    private int scalePower;

    /**
     * Read as a signed int of seconds, so a negative value formats as a time before the epoch.
     */
    private int utcTimeStamp;

    private int weight;

    private int impediance;


    public byte getDataSequence() {
        return dataSequence;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getScaleImpFlag() {
        return scaleImpFlag;
    }

    public int getScalePower() {
        return scalePower;
    }

    public int getUtcTimeStamp() {
        return utcTimeStamp;
    }

    public int getWeight() {
        return weight;
    }

    public int getImpediance() {
        return impediance;
    }

    public void setDataSequence(byte dataSequence) {
        this.dataSequence = dataSequence;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setScaleImpFlag(int scaleImpFlag) {
        this.scaleImpFlag = scaleImpFlag;
    }

    public void setScalePower(int scalePower) {
        this.scalePower = scalePower;
    }

    public void setUtcTimeStamp(int utcTimeStamp) {
        this.utcTimeStamp = utcTimeStamp;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setImpediance(int impediance) {
        this.impediance = impediance;
    }

    @Override
    public String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            // getDeclaredFields returns fields in no guaranteed order, so line order in the output
            // can differ between runtimes. The private fields can be read without setAccessible
            // because the caller is this same class.
            Field[] declaredFields = this.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                // The timestamp is left out here so it can be printed last, next to its formatted
                // form.
                if (!field.getName().equalsIgnoreCase("utcTimeStamp")) {
                    Object object = field.get(this);
                    sb.append("\n");
                    sb.append(field.getName());
                    sb.append(": ");
                    sb.append(String.valueOf(object));
                }
            }

            sb.append("\n");
            sb.append("utcTimeStamp");
            sb.append(": ");
            sb.append(utcTimeStamp);

            // The conversion yields a long, so it cannot overflow an int: 90 seconds becomes 90000
            // ms.
            long millionSeconds = TimeUnit.SECONDS.toMillis(utcTimeStamp);
            String fmt = toYYMDHM(millionSeconds);
            sb.append("\n");
            sb.append("utcTimeStamp fmt");
            sb.append(": ");
            sb.append(fmt);

            return sb.toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when reflection throws, and falls back to Object's class-name-and-hash
        // text.
        return super.toString();
    }

    static String toYYMDHM(long date) {
        return getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * threads. The JVM's default time zone makes the output local time.
     */
    static SimpleDateFormat getSimpleDateFormat(String template) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(template);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat;
    }
}
