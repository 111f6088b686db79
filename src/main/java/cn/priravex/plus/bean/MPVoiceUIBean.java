/*
 * Declares an empty bean with no fields or methods of its own.
 */
package cn.priravex.plus.bean;

public class MPVoiceUIBean {
}
