/*
 * Empty class with no fields or methods; instances carry no data.
 */
package cn.priravex.diet.bean.analysis;

public class RecipelEntity {
}
