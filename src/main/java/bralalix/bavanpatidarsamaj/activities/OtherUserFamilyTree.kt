package bralalix.bavanpatidarsamaj.activities

import bralalix.bavanpatidarsamaj.R

/**
 * Shows the relatives of the user whose id FamilyTree.startOtherUserFamilyTree hands it in the
 * extra "unique_id", not the signed-in user: FamilyTree's cards and getRelatives, on its own layout.
 */
class OtherUserFamilyTree : FamilyTree() {
    override val layout = R.layout.activity_other_user_family_tree

    override fun getRelatives(uniqueId: String?) = super.getRelatives(intent.getStringExtra("unique_id"))
}
