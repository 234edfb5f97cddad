/*
 * Two version labels, each held in a mutable string property.
 */
package com.selverel.mfemakeupkit.utils

enum class u(@get:JvmName("b") @set:JvmName("a") var a: String) {
    version33("v3.3"),
    version35("v3.5")
}
