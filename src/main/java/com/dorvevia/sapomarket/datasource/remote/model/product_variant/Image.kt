/*
 * Describes a product image, with its source, size, avatar flag and thumbnails, as Gson reads it
 * from JSON and as it passes through an Android Parcel. writeToParcel and the Parcel constructor
 * handle the fields in the same order, with the thumbnail list last.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.ViewUtils

class Image() : KParcelable {

    @Expose
    @SerializedName("id")
    var id: Int? = 0

    @Expose
    @SerializedName("src")
    var src = ""

    @Expose
    @SerializedName("width")
    var width: Int? = 0

    @Expose
    @SerializedName("height")
    var height: Int? = 0

    @Expose
    @SerializedName("avatar")
    var avatar: Boolean? = false

    @Expose
    @SerializedName("thumbnails")
    var thumbnails: List<Thumbnail> = emptyList()
    fun clone() = ViewUtils.deepCopy(this)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable id, width, height and avatar use writeValue so that a null survives the
        // round trip, which writeInt or writeBoolean could not carry.
        parcel.writeValue(this.id)
        parcel.writeString(this.src)
        parcel.writeValue(this.width)
        parcel.writeValue(this.height)
        parcel.writeValue(this.avatar)
        // Each Thumbnail is written by its own writeToParcel, so Thumbnail's format must stay
        // readable by the readParcelableList call below.
        parcel.writeParcelableList(this.thumbnails, flags)

    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        // The as? cast gives null instead of throwing when the stored value is not an Int.
        this.id = parcel.readValue(Int::class.java.classLoader) as? Int
        this.src = parcel.readString() ?: ""
        this.width = parcel.readValue(Int::class.java.classLoader) as? Int
        this.height = parcel.readValue(Int::class.java.classLoader) as? Int
        this.avatar = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // readParcelableList fills this fresh mutable list, which then replaces the empty default.
        this.thumbnails = mutableListOf<Thumbnail>().apply{
            parcel.readParcelableList(this, Thumbnail::class.java.classLoader)
        }
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image = Image(parcel)

        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
