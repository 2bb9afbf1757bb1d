/*
 * Declares an empty class that holds no properties and has no behavior.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

class Vendor
