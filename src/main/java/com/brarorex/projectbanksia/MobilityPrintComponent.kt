/*
 * Lists the injection targets that the dependency graph fills: three activities and the print
 * service, each picked by its parameter type through the overloads of inject.
 */
package com.brarorex.projectbanksia

import com.brarorex.projectbanksia.activity.LoginActivity
import com.brarorex.projectbanksia.activity.MainActivity
import com.brarorex.projectbanksia.activity.SettingsActivity
import com.brarorex.projectbanksia.service.MobilityPrintPrintService

interface MobilityPrintComponent {
    fun inject(activity: MainActivity)
    fun inject(activity: SettingsActivity)
    fun inject(activity: LoginActivity)
    fun inject(printingService: MobilityPrintPrintService)
}
