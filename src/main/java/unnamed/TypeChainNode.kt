/*
 * Linked node holding a type and the previous node, null at the start.
 */
package unnamed

class TypeChainNode(val type: KotlinType, val previous: TypeChainNode?)
