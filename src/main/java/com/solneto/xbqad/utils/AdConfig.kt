/*
 * Keeps string flags passed to init and reads them as booleans deciding whether splash and banner
 * ads show.
 */
package com.solneto.xbqad.utils

object AdConfig {
    var map : Map<String, String> = mapOf()

    fun init(map : Map<String, String>){
        this.map = map
    }

    /**
     * Missing key means true; otherwise only "true" in any letter case gives true, so "1" gives
     * false.
     */
    fun showKaiping() = if (map["ad_show_kp"]!=null){
        map["ad_show_kp"]!!.lowercase().toBoolean()
    } else true

    fun showBanner() = if (map["ad_show_banner"]!=null){
        map["ad_show_banner"]!!.lowercase().toBoolean()
    } else true
}
