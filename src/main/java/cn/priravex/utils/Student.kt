/*
 * Holds three mutable fields; address defaults to an empty string.
 */
package cn.priravex.utils

data class Student(var name: String, var age: Int, var address: String = "")
