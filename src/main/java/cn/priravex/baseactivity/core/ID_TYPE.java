/*
 * Lists Android resource type names such as layout, id and string as enum constants.
 */
package cn.priravex.baseactivity.core;

public enum ID_TYPE {
    layout, attr, drawable, anim, xml, raw, dimen, string, style, color, id, bool, integer, array, menu, mipmap
}
