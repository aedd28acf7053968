package bralalix.bavanpatidarsamaj.model

/**
 * Reading any String field before it is set throws UninitializedPropertyAccessException. The four
 * flags start false.
 */
class UserInformation {
     lateinit var profilePic: String
     lateinit var name: String
     lateinit var villageName: String
     lateinit var approval: String
     lateinit var gender: String
     lateinit var phoneNumber: String
     lateinit var userId: String
     lateinit var uniqueId: String
     lateinit var approvedBy: String
     lateinit var time: String
     lateinit var accessTo: String
     var isViewVisible = false
     var isApprovedByVisible = false
     var isNoticeVisible = false
     var isChangeAccessVisible = false
}
