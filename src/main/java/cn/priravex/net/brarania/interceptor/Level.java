/*
 * Four ordered constants, from NONE up to BODY, for selecting a detail level.
 */
package cn.priravex.net.brarania.interceptor;

public enum Level{
    NONE,
    BASIC,
    HEADERS,
    BODY
}
