/*
 * Compares two type markers structurally through the mb3 context. areEqualTypes rejects when j or
 * o results differ, when only one side has a c0 result, or when k0 rejects the two constructors.
 * It accepts at once when d0 holds and otherwise compares the arguments pairwise.
 * areEqualTypeArguments handles each argument pair by calling areEqualTypes again, so the two
 * methods recurse down nested arguments.
 */
package unnamed

/**
 * Determines the equivalence of two type markers according
 * to the kotlin type semantics
 */
object TypeEquivalence {

    fun areEqualTypes(
        context: mb3,
        a: hb3,
        b: hb3
    ): Boolean {
        // With j equal on both sides, the loop bound j(a) is valid for b too, so B(b, position)
        // sees the same positions as B(a, position).
        if (context.j(a)
            != context.j(b)
        ) return false

        if (context.o(a) != context.o(b)) return false
        // Only whether c0 is null is compared, not its value: one null and one non-null rejects.
        if ((context.c0(a) == null) != (context.c0(b) == null))
            return false

        val firstConstructor = context.a(a)
        val secondConstructor = context.a(b)
        if (!context.k0(firstConstructor, secondConstructor)) return false

        // d0 is consulted only after every check above passes, so it can skip the argument walk
        // but never undo an earlier rejection.
        if (context.d0(a, b)) {
            return true
        }

        val argumentCount = context.j(a)
        for (position in 0 until argumentCount) {
            val cur = context.B(a, position)
            val otr = context.B(b, position)

            // Two stars pass with no further check; two non-stars need equal L results and i0
            // types that areEqualTypeArguments accepts; a star against a non-star rejects.
            val curIsStar = context.a0(cur)
            val otrIsStar = context.a0(otr)
            if (curIsStar != otrIsStar) return false
            if (!curIsStar) {
                val curProjection = context.L(cur)
                val otherProjection = context.L(otr)
                if (curProjection != otherProjection) return false

                if (!areEqualTypeArguments(
                        context,
                        context.i0(cur),
                        context.i0(otr)
                    )
                ) return false
            }
        }
        return true
    }

    fun areEqualTypeArguments(
        context: mb3,
        cur: gb3,
        otr: gb3
    ): Boolean {
        // The same reference on both sides is equal without asking the context.
        if (cur === otr) return true

        val simpleCur = context.b(cur)
        val simpleOtr = context.b(otr)
        // If only one side has a b result, the pair falls through to the b0 case.
        if (simpleCur != null && simpleOtr != null) {
            return areEqualTypes(context, simpleCur, simpleOtr)
        }

        val capturedCur = context.b0(cur)
        val capturedOtr = context.b0(otr)
        // Both the e parts and the d parts must match; a pair with neither both b nor both b0
        // results returns false.
        if (capturedCur != null && capturedOtr != null) {
            return areEqualTypes(
                context,
                context.e(capturedCur),
                context.e(capturedOtr)
            ) &&
                    areEqualTypes(
                        context,
                        context.d(capturedCur),
                        context.d(capturedOtr)
                    )
        }

        return false
    }
}
