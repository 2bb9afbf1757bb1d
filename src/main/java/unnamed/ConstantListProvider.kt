/*
 * Supplies the same fixed list of items every time it is invoked.
 */
package unnamed

class ConstantListProvider(val items: List<AbstractSimpleType>) :
        Function0<List<AbstractSimpleType>> by { items }
