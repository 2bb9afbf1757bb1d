package unnamed

interface RegexMatcher {
    /**
     * The match exposed as a holder that keeps a reference back to this matcher.
     */
    val destructured: Destructured

    val groupValues: List<String>

    class Destructured(val match: RegexMatcher) 
}
