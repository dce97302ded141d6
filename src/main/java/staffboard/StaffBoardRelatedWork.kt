package staffboard

/** A staff-board post that features the sale page. */
class StaffBoardRelatedWork(val workId: Long = 0, val title: String = "")
