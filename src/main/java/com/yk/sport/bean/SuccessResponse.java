/*
 * Declares an empty response type with no fields or methods.
 */
package com.yk.sport.bean;

public class SuccessResponse {
}
