/*
 * Empty class with no fields, so an instance holds no data.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

class Forwarder
