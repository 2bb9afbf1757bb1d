/*
 * An empty interface that only extends BaseContract.
 */
package unnamed

interface PromotionListContract: BaseContract {

}
