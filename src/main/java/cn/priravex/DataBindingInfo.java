/*
 * Declares an empty public class with no fields or methods.
 */
package cn.priravex;

public class DataBindingInfo {
}
