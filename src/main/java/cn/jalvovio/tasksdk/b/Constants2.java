/*
 * Declares an empty public class with no fields or methods.
 */
package cn.jalvovio.tasksdk.b;

public class Constants2 {
}
