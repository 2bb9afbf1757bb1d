package com.dorvevia.sapomarket.datasource.remote.model.account

import com.dorvevia.sapomarket.domain.model.account.Account

class AccountResponseToAccount {
    fun convert(source: AccountResponse): Account {
        val account = Account()
        account.avatarUrl       = source.avatarUri
        account.id              = source.id.toLong()
        account.name            = source.name
        account.firstName       = source.firstName
        account.phoneNumber     = source.phoneNumber
        account.email           = source.email
        // Each address resolves its place names against this response's references. Fields not
        // copied here, such as address, domain and status, are dropped.
        account.deliveryAddresses = source.deliveryAddresses
            .map { it.toUIM(source.references) }
            .toMutableSet()
        return account
    }
}
