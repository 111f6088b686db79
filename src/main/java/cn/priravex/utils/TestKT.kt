/*
 * Console exercises of smart casts, lambdas and apply blocks; main passes a Student to testAny,
 * then prints a User and a Student.
 */
package cn.priravex.utils

import android.view.View

import cn.priravex.account.User
import cn.priravex.bean.PostStatusBean

import com.blankj.utilcode.util.Utils

fun testAny(obj: Any) {
    if (obj is String) {
        // Drops the first character; an empty string makes substring throw.
        var res = obj.substring(1)
        println(res)
    } else if (obj is PostStatusBean) {
        val status = obj.status;
        println(status)
    } else if (obj is Student) {
        var student = obj
        val str = "obj is $student"
        println(str)
    }
}

fun testJianTou() {
    var nameView = View(Utils.getApp())
    nameView.setOnClickListener {
    }
}


fun main() {
    testAny(Student("cjy",22))
    val user = User().apply {
        age = 20
        real_name = "aaa"
        profile_id = 1234
        // Assigned twice, so the later value 22 is what gets printed.
        age = 22
    }
    println("user = $user")

    val student = Student("andy",20)
    val obj = student
    println("student = $obj")
}
