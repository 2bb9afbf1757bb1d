/*
 * Declares a response type that adds nothing to BaseResponse.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.reset_pwd

import unnamed.BaseResponse

class ResetPwdResponse : BaseResponse()
