/*
 * Empty class with no fields or methods, so it carries no data.
 */
package cn.priravex.bean;

public class PunchCardFlag {
}
