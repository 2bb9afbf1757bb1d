/*
 * Wraps one integer image value and makes it Parcelable. writeToParcel writes that single int, and
 * CREATOR.createFromParcel hands the Parcel to the secondary constructor, which reads it back.
 */
package com.dorvevia.sapomarket.datasource.remote.model.banner

import android.os.Parcel
import android.os.Parcelable
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.deepCopy

class Banner(
    val image : Int
) : KParcelable{
    fun clone(): Any {
       return deepCopy()
    }

    /**
     * Must read exactly what writeToParcel writes, one int and nothing else.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(parcel)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
