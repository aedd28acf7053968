/*
 * Supplies the fixed relation labels in this order, as a new array on every call. A caller that
 * changes its copy therefore leaves later calls unaffected.
 */
package bralalix.bavanpatidarsamaj.model

/**
 * Holds no state; the relation labels are reached as Relations.RelationNames() through the
 * companion object. Each label is "<English> - <Gujarati>", exactly as the screens compare it.
 */
class Relations {

    companion object {
        /**
         * There are 54 labels. Several English parts repeat: "Sister in law" appears five times,
         * and "Grand son" and "Grand father" twice each. Only the Gujarati part tells these apart,
         * so any comparison must use the whole label.
         */
        fun RelationNames(): Array<String> {
            // Each label contains the separator " - " exactly once. Splitting on it gives the
            // English part first and the Gujarati part second.
            return arrayOf(
                "Wife - પત્ની",
                "Husband - પતિ",
                "Father - પિતા",
                "Mother - માતા",
                "Son - પુત્ર",
                "Daughter - પુત્રી",
                "Brother - ભાઈ",
                "Sister - બહેન",
                "Grand son - (દાદા/દાદી)નો પૌત્ર",
                "Grand daughter - (દાદા/દાદી)ની પૌત્રી",
                "Grand son - (નાના/નાની)નો પૌત્ર",
                "Grand daughter - (નાના/નાની)ની પૌત્રી",
                "Grand father - દાદા",
                "Grand mother - દાદી",
                "Grand father - નાના",
                "Grand mother - નાની",
                "Son in law - જમાઈ",
                "Daughter in law - પુત્રવધૂ",
                "Father in law - સસરા",
                "Mother in law - સાસુ",
                "Relative - સંબંધી",
                "Sister in law - ભાભી",
                "Sister in law - નણંદ",
                "Sister in law - સાળી",
                "Sister in law - જેઠાણી/દેરાણી",
                "Sister in law - સાળાની પત્ની",
                "Brother in law - બનેવી",
                "Brother in law - દિયર/જેઠ",
                "Brother in law - સાળો",
                "Brother in law - નણદોઈ",
                "Uncle - કાકા",
                "Uncle - ફુઆ",
                "Aunty - કાકી",
                "Aunty - ફોઈ",
                "Uncle - માસા",
                "Uncle - મામા",
                "Aunty - માસી",
                "Aunty - મામી",
                "Nephew - (ફુઆ/ફોઈનો) ભત્રીજો",
                "Nephew - (કાકા/કાકીનો) ભત્રીજો",
                "Nephew - (ફુઆ/ફોઈની) ભત્રીજી",
                "Nephew - (કાકા/કાકીની) ભત્રીજી",
                "Nephew - (મામા/મામીનો) ભાણો",
                "Nephew - (મામા/મામીની) ભાણી",
                "Nephew - (માસા/માસીનો) ભાણો",
                "Nephew - (માસા/માસીની) ભાણી",
                "Cousin brother - માસીનો દીકરો",
                "Cousin brother - કાકાનો દીકરો",
                "Cousin brother - ફોઇનો દીકરો",
                "Cousin brother - મામાનો દીકરો",
                "Cousin sister - મામાની દીકરી",
                "Cousin sister - કાકાની દીકરી",
                "Cousin sister - ફોઇની દીકરી",
                "Cousin sister - માસીની દીકરી"
            )
        }
    }
}
