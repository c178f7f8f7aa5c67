/*
 * Request code and intent extra key for sign-in, and a helper that packs a print job's sign-in
 * details into a Bundle.
 */
package com.brarorex.projectbanksia.activity

import android.os.Bundle
import android.printservice.PrintJob

import com.brarorex.projectbanksia.auth.AuthOptions

const val RC_SIGN_IN_GOOGLE = 1

const val EXTRA_SIGN_IN_REQUEST = "signInRequest"

fun createExtraSignInRequest(
    notificationId: Int,
    authOptions: AuthOptions,
    printDocumentFileName: String,
    printJob: PrintJob
) = Bundle().apply {
    // Document name and job info are read from printJob when the bundle is built.
    putInt("notificationId", notificationId)
    putParcelable("authOptions", authOptions)
    putString("printDocumentFileName", printDocumentFileName)
    putString("printDocumentName", printJob.document.info.name)
    putParcelable("printJobInfo", printJob.info)
}
