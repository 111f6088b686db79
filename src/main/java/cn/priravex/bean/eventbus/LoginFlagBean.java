/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package cn.priravex.bean.eventbus;

public class LoginFlagBean {
}
