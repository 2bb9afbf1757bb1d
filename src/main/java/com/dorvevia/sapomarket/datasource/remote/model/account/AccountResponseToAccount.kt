/*
 * Maps an account response onto the domain Account. Each delivery address becomes an AddressUIM
 * whose place names come from the response's reference lists.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account

import com.dorvevia.sapomarket.datasource.remote.model.address.Address
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.domain.model.address.AddressUIM

class AccountResponseToAccount {
    /**
     * Only the listed fields are copied; address, lastName, status and the rest of the response
     * are dropped.
     */
    fun convert(source: AccountResponse): Account {
        val account = Account()
        account.avatarUrl       = source.avatarUri
        account.id              = source.id.toLong()
        account.name            = source.name
        account.firstName       = source.firstName
        account.phoneNumber     = source.phoneNumber
        account.email           = source.email
        // Collecting into a set drops addresses that AddressUIM's equality treats as duplicates.
        account.deliveryAddresses = source.deliveryAddresses
            .map { it.toUIM(source.references) }
            .toMutableSet()
        return account
    }
}

/**
 * The address label becomes the name, and line1 becomes the address detail.
 */
fun Address.toUIM(references: References): AddressUIM {
    val addressUIM = AddressUIM(this.id)

    addressUIM.name             = this.label
    addressUIM.phone            = this.phoneNumber
    addressUIM.districtId       = this.districtId
    addressUIM.provinceId       = this.provinceId
    addressUIM.wardId           = this.wardId
    addressUIM.countryId        = this.countryId
    addressUIM.addressDetail    = this.line1

    // This loop and the two after it are linear scans where the first matching id wins. An id with
    // no match leaves that name at AddressUIM's own value.
    for (province in references.provinces) {
        if (this.provinceId == province.id) {
            addressUIM.province = province.name
            break
        }
    }

    for (district in references.districts) {
        if (this.districtId == district.id) {
            addressUIM.district = district.name
            break
        }
    }

    for (ward in references.wards) {
        if (this.wardId == ward.id) {
            addressUIM.ward = ward.name
            break
        }
    }

    return addressUIM
}
