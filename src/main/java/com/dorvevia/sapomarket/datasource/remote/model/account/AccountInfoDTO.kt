/*
 * Pairs a token with an account. Equality uses only the token, and reading account before it is
 * set throws.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account

import com.dorvevia.sapomarket.domain.model.account.Account

data class AccountInfoDTO(val token: String) {
    lateinit var account: Account

    constructor(token: String, account: Account) : this(token) {
        this.account = account
    }
}
