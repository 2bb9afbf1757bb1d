/*
 * Holds a user account with its delivery addresses and serializes it to a Parcel. The address set
 * is written as a typed list and rebuilt as a set on read.
 */
package com.dorvevia.sapomarket.domain.model.account

import android.os.Parcel
import android.os.Parcelable
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.norsano.base.kotlin.parcel.KParcelable

class Account() : KParcelable {

    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }

    var id: Long = -1
    var name: String? = ""
    var firstName: String? = ""
    var avatarUrl: String? = ""
    var phoneNumber: String? = ""
    var email: String? = ""
    /**
     * AddressUIM equality rests only on addressId, so the set keeps at most one address per id.
     */
    var deliveryAddresses: MutableSet<AddressUIM> = mutableSetOf()

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        firstName = parcel.readString()
        avatarUrl = parcel.readString()
        phoneNumber = parcel.readString()
        email = parcel.readString()
        // The list read back becomes a set again, so entries sharing an addressId collapse to the
        // first one. This read must stay in the same position as writeTypedList in writeToParcel.
        deliveryAddresses = mutableListOf<AddressUIM>().also {
            parcel.readTypedList(it, AddressUIM.CREATOR)
        }.toMutableSet()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(avatarUrl)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeTypedList(deliveryAddresses.toList())
    }
}
