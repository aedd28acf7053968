/*
 * Holds plain String fields for one relation record: a group prefixed r, a group prefixed u, the
 * relation between them and final display values.
 */
package bralalix.bavanpatidarsamaj.model

class RelativeInformation {
     /**
      * Each lateinit String throws UninitializedPropertyAccessException if read before it is
      * assigned, so every field must be set first.
      */
     lateinit var sibling: String
     var priority = 99
     lateinit var finalFirstname: String
     lateinit var finalGender: String
     lateinit var finalProfilePic: String
     lateinit var id: String
     lateinit var rGender: String
     lateinit var rFirstName: String
     lateinit var rSurName: String
     lateinit var rHint: String
     lateinit var rProfilePic: String
     lateinit var rUserId: String
     lateinit var rUniqueId: String
     lateinit var rVillageName: String
     lateinit var uGender: String
     lateinit var uFirstName: String
     lateinit var uSurName: String
     lateinit var uHint: String
     lateinit var uProfilePic: String
     lateinit var uUserId: String
     lateinit var uUniqueId: String
     lateinit var uVillageName: String
     lateinit var urRelation: String
}
