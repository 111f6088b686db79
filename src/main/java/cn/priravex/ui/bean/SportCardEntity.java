/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.priravex.ui.bean;

public class SportCardEntity {
}
