/*
 * Holds a banner record mapped from JSON by Gson, which binds each snake_case key to a property,
 * and lets it travel between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must list the eight fields in the same order and with the same types. CREATOR sends
 * all unparceling through that constructor.
 */
package com.dorvevia.sapomarket.datasource.remote.model.banner

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norsano.base.kotlin.parcel.KParcelable
import unnamed.BaseResponse
import unnamed.deepCopy

/**
 * Every parameter has a default, so the class can be built with no arguments. The string fields
 * are nullable because Parcel.readString can return null.
 */
data class BannerRemote(
    @SerializedName("id") @Expose var id : Int = 0,
    @SerializedName("url_image") @Expose var urlImage : String? = "",
    @SerializedName("link") @Expose var link : String? = "",
    @SerializedName("seq") @Expose var seq : Int = 0,
    @SerializedName("platform") @Expose var platform : String? = "",
    @SerializedName("position") @Expose var position : Int = 0,
    @SerializedName("description") @Expose var description : String? = "",
    @SerializedName("created_date") @Expose var createdDate : String? = "",

    ) : BaseResponse() , KParcelable {
    /**
     * Reads in writeToParcel order: int, string, string, int, string, int, string, string.
     * Swapping any two entries would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    fun clone(): Any {
        return deepCopy()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(urlImage)
        parcel.writeString(link)
        parcel.writeInt(seq)
        parcel.writeString(platform)
        parcel.writeInt(position)
        parcel.writeString(description)
        parcel.writeString(createdDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerRemote> {
        override fun createFromParcel(parcel: Parcel): BannerRemote {
            return BannerRemote(parcel)
        }

        override fun newArray(size: Int): Array<BannerRemote?> {
            return arrayOfNulls(size)
        }
    }
}
