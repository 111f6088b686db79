/*
 * A concrete BaseViewModel with no members of its own, usable wherever an instance of the base
 * type is needed.
 */
package com.brarania.jetpack.net

class NoViewModel : BaseViewModel() {

}
