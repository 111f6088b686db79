/*
 * Empty base type whose only effect is making subclasses Serializable.
 */
package cn.priravex.bean;

import java.io.Serializable;

public class Entity implements Serializable{

}
