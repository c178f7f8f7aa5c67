/*
 * Carries the enabled sign-in methods, the remember-me choice and an optional Google OAuth client
 * id between Android components by flattening them into a Parcel and rebuilding them from it.
 */
package com.brarorex.projectbanksia.auth

import android.os.Parcel
import android.os.Parcelable

data class AuthOptions(
    val userPassEnabled: Boolean,
    val googleEnabled: Boolean,
    val googleOAuthClientId: String?,
    val rememberMeEnabled: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AuthOptions> {
        override fun createFromParcel(parcel: Parcel): AuthOptions {
            // Reads fields in exactly the order writeToParcel writes them; booleans travel as
            // ints, so any nonzero value reads as true.
            return AuthOptions(
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AuthOptions?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (userPassEnabled) 1 else 0)
        parcel.writeInt(if (googleEnabled) 1 else 0)
        parcel.writeString(googleOAuthClientId)
        parcel.writeInt(if (rememberMeEnabled) 1 else 0)
    }
}
