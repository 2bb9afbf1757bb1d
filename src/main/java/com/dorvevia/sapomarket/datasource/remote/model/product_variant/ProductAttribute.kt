/*
 * Represents a named product attribute with an id, read by Gson from the name and id keys and
 * carried through an Android Parcel.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.ViewUtils

class ProductAttribute() : KParcelable {

    @Expose
    @SerializedName("name")
    var name: String = ""
    fun clone() = ViewUtils.deepCopy(this)

    @Expose
    @SerializedName("id")
    var id: Long = 0

    /**
     * The parcel order (id, then name) differs from the declaration order. Only writeToParcel and
     * the Parcel constructor need to agree with each other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeString(this.name)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        this.id = parcel.readLong()
        // A null name read from the parcel becomes an empty string.
        this.name = parcel.readString() ?: ""
    }

    companion object CREATOR : Parcelable.Creator<ProductAttribute> {
        override fun createFromParcel(parcel: Parcel): ProductAttribute = ProductAttribute(parcel)

        override fun newArray(size: Int): Array<ProductAttribute?> = arrayOfNulls(size)
    }
}
