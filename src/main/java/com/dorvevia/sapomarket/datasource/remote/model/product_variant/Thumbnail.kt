/*
 * Holds one thumbnail's id, uri, width and height in an immutable data class. Equality and copy
 * come from those four properties, and the class parcels itself for Image's thumbnail list.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.ViewUtils

data class Thumbnail(

        @Expose
        @SerializedName("id")
        val id: Int? = 0,

        @Expose
        @SerializedName("uri")
        val uri: String? = "",

        @Expose
        @SerializedName("width")
        val width: Int = 0,

        @Expose
        @SerializedName("height")
        val height: Int = 0
) : KParcelable {
    fun clone() = ViewUtils.deepCopy(this)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(this.id)
        // The uri may be null; writeString carries that null and readString returns it into the
        // nullable uri.
        parcel.writeString(this.uri)
        // Width and height are non-null but are still written with writeValue. When they are read
        // back, any value that is not an Int falls back to 0 through the elvis operator.
        parcel.writeValue(this.width)
        parcel.writeValue(this.height)
    }

    override fun describeContents() = 0

    // Read back with readValue, matching the writeValue calls in writeToParcel
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int ?: 0,
            parcel.readValue(Int::class.java.classLoader) as? Int ?: 0)

    /**
     * Android finds this CREATOR when Image reads its thumbnail list back from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Thumbnail> {
        override fun createFromParcel(parcel: Parcel): Thumbnail = Thumbnail(parcel)

        override fun newArray(size: Int): Array<Thumbnail?> = arrayOfNulls(size)
    }
}
