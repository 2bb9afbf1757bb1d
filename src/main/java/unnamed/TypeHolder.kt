package unnamed

interface TypeHolder : Annotated, ArgumentProjection {
    fun getMetaInfo(): TypeProjection
}
