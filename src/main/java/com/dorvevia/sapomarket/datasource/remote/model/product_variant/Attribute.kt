/*
 * Holds one attribute value that Gson reads from the id, attribute_id and value JSON keys, and
 * carries it between Android components as a Parcelable.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.ViewUtils

class Attribute() : KParcelable {

    @Expose
    @SerializedName("value")
    var value = ""

    @Expose
    @SerializedName("id")
    var id: Long = 0

    @Expose
    @SerializedName("attribute_id")
    var attributeId: Long = 0
    fun clone() = ViewUtils.deepCopy(this)

    /**
     * Writes id, attributeId, then value, and the Parcel constructor reads them in the same order.
     * Changing one side without the other would put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeLong(this.attributeId)
        parcel.writeString(this.value)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        this.id = parcel.readLong()
        this.attributeId = parcel.readLong()
        // A null string read from the parcel becomes empty, so value stays non-null.
        this.value = parcel.readString() ?: ""
    }

    /**
     * Android finds this CREATOR field when it rebuilds an Attribute from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Attribute> {
        override fun createFromParcel(parcel: Parcel): Attribute = Attribute(parcel)

        override fun newArray(size: Int): Array<Attribute?> = arrayOfNulls(size)
    }
}
