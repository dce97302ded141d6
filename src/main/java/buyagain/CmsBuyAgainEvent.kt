package buyagain

/** A tap on a product of the buy-again card: the row's kind (type) and the order it comes from. */
class CmsBuyAgainEvent(val lifeCycleRowType: LifeCycleRowType) {
    class LifeCycleRowType(val type: Int, val transactionId: String?)
}
