/*
 * Lets a screen report whether it handled a back press.
 */
package com.lorrevo

interface CustomOnBackPressedListener {
    fun onBackPressed(): Boolean = true
}
