/*
 * ResultBase.Typed fixed to Unit, for results that carry no value.
 */
package unnamed

class ResultHolder : ResultBase.Typed<Unit>()
