/*
 * Carries a reason enum, an optional message and an optional list of uuids through an Android
 * Parcel. writeToParcel and CREATOR use the same field order, so they must change together.
 */
package com.kakao.sdk.friend.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmOverloads

class DisableSelectOption @JvmOverloads constructor(
        var reason: DisableSelectReason,
        val message: String? = null,
        var uuids: List<String>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum is written as its constant name. createFromParcel rebuilds it with valueOf,
        // which throws if the name is missing or unknown.
        out.writeString(reason.name)
        out.writeString(message)
        out.writeStringList(uuids)
    }

    companion object CREATOR : Parcelable.Creator<DisableSelectOption> {
        override fun createFromParcel(parcel: Parcel): DisableSelectOption {
            return DisableSelectOption(
                    DisableSelectReason.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<DisableSelectOption?> {
            return arrayOfNulls(size)
        }
    }
}
