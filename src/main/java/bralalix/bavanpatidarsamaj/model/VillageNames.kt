/*
 * Builds a fixed, ordered list of 96 village labels and hands it out through a function on the
 * companion object, so callers need no instance. Each label joins a Latin-script name and a second
 * form written as Unicode escapes, separated by " - ". The position of a label in the array is its
 * only identifier here; nothing else ties a number to a name. Every call builds a new array from
 * the branch table below, and no state is kept between calls.
 */
package bralalix.bavanpatidarsamaj.model

/**
 * The class has no fields, constructor logic or instance members; all of its behaviour sits in the
 * companion object, so creating an instance gives access to nothing extra.
 */
class VillageNames {

    companion object {
        /**
         * Returns a newly allocated Array<String> on every call, so a caller that overwrites an
         * element changes only its own copy. The next call still yields the original labels. A
         * caller that reads the list often pays the cost of building 96 strings each time unless
         * it keeps the result.
         */
        fun villageNames(): Array<String> {
            // The Array constructor calls the lambda once per index, from 0 up to 95, and stores
            // each result at that index. The size 96 must match the highest branch index plus one.
            // If an entry is added as a new branch at 96 without raising this size, that branch is
            // never reached. If the size is raised without a matching branch, the extra slots hold
            // the empty string from the else arm.
            return Array(96) {
                // A when without a subject tests each condition in order until one is true, so a
                // lookup walks the branches from the top. Index 95 is reached only after 95 failed
                // comparisons. Each index value appears in exactly one branch, so the order of
                // branches does not change which label is chosen.
                when {
                    // The label format is the Latin name, then " - ", then the escaped form. In
                    // every entry the separator appears only once. Splitting a label at the first
                    // " - " therefore gives exactly two parts, for example "Bahedia" and its
                    // escaped form for index 0.
                    it == 0 -> "Bahedia - \u0aac\u0ab9\u0ac7\u0aa1\u0ac0\u0aaf\u0abe"
                    it == 1 -> "Chavadia - \u0a9a\u0abe\u0ab5\u0aa1\u0ac0\u0aaf\u0abe"
                    it == 2 -> "Chhayan - \u0a9b\u0abe\u0aaf\u0aa3"
                    it == 3 -> "Gokarpura - \u0a97\u0acb\u0a95\u0ab3\u0aaa\u0ac1\u0ab0\u0abe"
                    it == 4 -> "Kadiavad - \u0a95\u0aa1\u0abf\u0aaf\u0abe\u0ab5\u0abe\u0aa1"
                    it == 5 -> "Laalkhant Ni Muvadi - \u0ab2\u0abe\u0ab2\u0a96\u0abe\u0a82\u0a9f\u0aa8\u0ac0 \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0ac0"
                    it == 6 -> "Mankudi - \u0aae\u0abe\u0a82\u0a95\u0ac2\u0aa1\u0ac0"
                    it == 7 -> "Nathupura Zinzva - \u0aa8\u0aa5\u0ac1\u0aaa\u0ac1\u0ab0\u0abe \u0a9d\u0ac0\u0a82\u0a9d\u0ab5\u0abe"
                    it == 8 -> "Lunavada Kudala - \u0ab2\u0ac1\u0aa3\u0abe\u0abe\u0ab5\u0abe\u0aa1\u0abe \u0a95\u0ac1\u0aa1\u0abe\u0ab3\u0abe"
                    it == 9 -> "Paankhan - \u0aaa\u0abe\u0aa3\u0a96\u0aa3"
                    it == 10 -> "Paliya - \u0aaa\u0abe\u0ab3\u0ac0\u0aaf\u0abe"
                    it == 11 -> "Ranchod Na Muvada - \u0ab0\u0aa3\u0a9b\u0acb\u0aa1\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 12 -> "Sakaliya - \u0ab8\u0a95\u0ab2\u0ac0\u0aaf\u0abe"
                    it == 13 -> "Suthar Vali Ukardi - \u0ab8\u0ac1\u0aa5\u0abe\u0ab0\u0ab5\u0abe\u0ab3\u0ac0 \u0a89\u0a95\u0ab0\u0aa1\u0ac0"
                    it == 14 -> "Kalibel - \u0a95\u0abe\u0ab3\u0ac0\u0aac\u0ac7\u0ab2"
                    it == 15 -> "Kotha - \u0a95\u0acb\u0aa0\u0abe"
                    it == 16 -> "Gola Na Palla - \u0a97\u0acb\u0ab2\u0abe\u0aa8\u0abe \u0aaa\u0abe\u0ab2\u0acd\u0ab2\u0abe"
                    it == 17 -> "Madhavas - \u0aae\u0aa7\u0ab5\u0abe\u0ab8"
                    it == 18 -> "Chakaliya - \u0a9a\u0abe\u0a95\u0ab2\u0abf\u0aaf\u0abe"
                    // The string at index 29 is identical to the one at index 50, character for
                    // character. A search through the array by value will therefore stop at 29 and
                    // never report 50 for this label.
                    it == 19 -> "Limda Muvadi - \u0ab2\u0ac0\u0aae\u0aa1\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0ac0"
                    it == 20 -> "Taral Na Muwada - \u0aa4\u0ab0\u0abe\u0ab3\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 21 -> "Vadi - \u0ab5\u0abe\u0aa1\u0ac0"
                    it == 22 -> "Aankalava - \u0a86\u0a82\u0a95\u0ab2\u0ab5\u0abe"
                    it == 23 -> "Juna Gorada - \u0a9c\u0ac2\u0aa8\u0abe \u0a97\u0acb\u0ab0\u0abe\u0aa1\u0abe"
                    it == 24 -> "Nana Dharola - \u0aa8\u0abe\u0aa8\u0abe \u0aa7\u0ab0\u0acb\u0ab3\u0abe"
                    it == 25 -> "Mota Dharola - \u0aae\u0acb\u0a9f\u0abe \u0aa7\u0ab0\u0acb\u0ab3\u0abe"
                    it == 26 -> "Ram Patel Na Muvada - \u0ab0\u0abe\u0aae \u0aaa\u0a9f\u0ac7\u0ab2\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 27 -> "Savadas Na Muvada - \u0ab8\u0ab5\u0aa6\u0ab8\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 28 -> "Toch Na Gorada - \u0a9f\u0acb\u0a9a\u0aa8\u0abe \u0a97\u0acb\u0ab0\u0abe\u0aa1\u0abe"
                    it == 29 -> "Guvaliya - \u0a97\u0ac1\u0ab5\u0abe\u0ab3\u0abf\u0aaf\u0abe"
                    it == 30 -> "Mulji Vali Ukardi - \u0aae\u0ac1\u0ab3\u0a9c\u0ac0 \u0ab5\u0abe\u0ab3\u0ac0 \u0a89\u0a95\u0ab0\u0aa1\u0ac0"
                    it == 31 -> "Zinzva - \u0a9d\u0ac0\u0a82\u0a9d\u0ab5\u0abe"
                    it == 32 -> "Hadmatiya - \u0ab9\u0aa1\u0aae\u0aa4\u0ac0\u0aaf\u0abe"
                    it == 33 -> "Malekpur - \u0aae\u0ab2\u0ac7\u0a95\u0aaa\u0ac1\u0ab0"
                    it == 34 -> "Govindpura - \u0a97\u0acb\u0ab5\u0abf\u0a82\u0aa6\u0aaa\u0ac1\u0ab0\u0abe"
                    it == 35 -> "Dolatpura - \u0aa6\u0acb\u0ab2\u0aa4\u0aaa\u0ac1\u0ab0\u0abe"
                    it == 36 -> "Arithi - \u0a85\u0ab0\u0ac0\u0aa0\u0ac0"
                    it == 37 -> "Aanta - \u0a86\u0a82\u0a9f\u0abe"
                    it == 38 -> "Barela - \u0aac\u0abe\u0ab0\u0ac7\u0ab2\u0abe"
                    it == 39 -> "Chansar - \u0a9a\u0aa8\u0ab8\u0ab0"
                    it == 40 -> "Chatakabeli - \u0a9a\u0abe\u0a9f\u0a95\u0abe\u0aac\u0ac7\u0ab2\u0ac0"
                    it == 41 -> "Chavdi Bai Na Muvada - \u0a9a\u0abe\u0ab5\u0aa1\u0ac0 \u0aac\u0abe\u0a88\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 42 -> "Chhapora - \u0a9b\u0abe\u0aaa\u0acb\u0ab0\u0abe"
                    it == 43 -> "Dalji Na Chakaliya - \u0aa6\u0ab2\u0a9c\u0ac0\u0aa8\u0abe \u0a9a\u0abe\u0a95\u0ab2\u0ac0\u0aaf\u0abe"
                    it == 44 -> "Dadu Vali Bid - \u0aa6\u0abe\u0aa6\u0ac1\u0ab5\u0abe\u0ab3\u0ac0 \u0aac\u0ac0\u0aa1"
                    it == 45 -> "Dala Khant Na Muvada - \u0aa6\u0ab2\u0abe\u0a96\u0abe\u0a82\u0a9f\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 46 -> "Dodiya - \u0aa1\u0acb\u0aa1\u0ac0\u0aaf\u0abe"
                    it == 47 -> "Gadhvi Na Gorada - \u0a97\u0aa2\u0ab5\u0ac0\u0aa8\u0abe \u0a97\u0acb\u0ab0\u0abe\u0aa1\u0abe"
                    it == 48 -> "Godhar - \u0a97\u0acb\u0aa7\u0ab0"
                    // This is the only Latin name that carries a parenthesised part. Code that
                    // trims or parses the Latin half must allow for "(" and ")" before the
                    // separator.
                    it == 49 -> "God Na Muvada - \u0a97\u0acb\u0aa1\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 50 -> "Guvaliya - \u0a97\u0ac1\u0ab5\u0abe\u0ab3\u0abf\u0aaf\u0abe"
                    it == 51 -> "Hathpaliya - \u0ab9\u0abe\u0aa5\u0aaa\u0abe\u0ab3\u0abf\u0aaf\u0abe"
                    it == 52 -> "Juna Zizva - \u0a9c\u0ac2\u0aa8\u0abe \u0a9d\u0ac0\u0a82\u0a9d\u0ab5\u0abe"
                    it == 53 -> "Veri Na Muvada - \u0ab5\u0ac7\u0ab0\u0ac0\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 54 -> "Kajli - \u0a95\u0abe\u0a9c\u0ab3\u0ac0"
                    it == 55 -> "Kelamul - \u0a95\u0ac7\u0ab3\u0abe\u0aae\u0ac2\u0ab3"
                    it == 56 -> "Kumbhar Vali Ukardi - \u0a95\u0ac2\u0a82\u0aad\u0abe\u0ab0\u0ab5\u0abe\u0ab3\u0ac0 \u0a89\u0a95\u0ab0\u0aa1\u0ac0"
                    it == 57 -> "Khakhariya - \u0a96\u0abe\u0a96\u0ab0\u0ac0\u0aaf\u0abe"
                    it == 58 -> "Ladpur - \u0ab2\u0abe\u0aa1\u0aaa\u0ac1\u0ab0"
                    it == 59 -> "Lapaniya (Gamirpura) - \u0ab2\u0aaa\u0abe\u0aa3\u0ac0\u0aaf\u0abe (\u0a97\u0aae\u0ac0\u0ab0\u0aaa\u0ac1\u0ab0\u0abe)"
                    it == 60 -> "Limbodra - \u0ab2\u0ac0\u0a82\u0aac\u0acb\u0aa6\u0acd\u0ab0\u0abe"
                    it == 61 -> "Malvan - \u0aae\u0abe\u0ab2\u0ab5\u0aa3"
                    it == 62 -> "Mehta Na Chakaliya - \u0aae\u0ac7\u0ab9\u0aa4\u0abe\u0aa8\u0abe \u0a9a\u0abe\u0a95\u0ab2\u0ac0\u0aaf\u0abe"
                    it == 63 -> "Mankodia - \u0aae\u0a82\u0a95\u0acb\u0aa1\u0abf\u0aaf\u0abe"
                    it == 64 -> "Mor Mahudi - \u0aae\u0acb\u0ab0 \u0aae\u0ab9\u0ac1\u0aa1\u0ac0"
                    it == 65 -> "Mota Machhivad - \u0aae\u0acb\u0a9f\u0abe \u0aae\u0abe\u0a9b\u0ac0\u0ab5\u0abe\u0aa1"
                    it == 66 -> "Mota Vadodar - \u0aae\u0acb\u0a9f\u0abe \u0ab5\u0abe\u0aa1\u0acb\u0aa6\u0ab0"
                    it == 67 -> "Moti Denavad - \u0aae\u0acb\u0a9f\u0ac0 \u0aa6\u0ac7\u0aa8\u0abe\u0ab5\u0abe\u0aa1"
                    it == 68 -> "Moti Sarsan - \u0aae\u0acb\u0a9f\u0ac0 \u0ab8\u0ab0\u0ab8\u0aa3"
                    it == 69 -> "Mohila - \u0aae\u0acb\u0ab9\u0abf\u0ab2\u0abe"
                    it == 70 -> "Mun Khant Na Muvada - \u0aae\u0ac1\u0aa8\u0a96\u0abe\u0a82\u0a9f\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 71 -> "Nani Palli - \u0aa8\u0abe\u0aa8\u0ac0 \u0aaa\u0abe\u0ab2\u0acd\u0ab2\u0ac0"
                    // The Latin half here matches the one at index 18, but the escaped halves
                    // differ. Comparing only the text before " - " treats the two as the same
                    // village, while comparing whole strings treats them as different.
                    it == 72 -> "Nani Denavad - \u0aa8\u0abe\u0aa8\u0ac0 \u0aa6\u0ac7\u0aa8\u0abe\u0ab5\u0abe\u0aa1"
                    it == 73 -> "Nani Sarasan - \u0aa8\u0abe\u0aa8\u0ac0 \u0ab8\u0ab0\u0ab8\u0aa3"
                    it == 74 -> "Nava Muvada - \u0aa8\u0ab5\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 75 -> "Rampur Padedi - \u0ab0\u0abe\u0aae\u0aaa\u0ac1\u0ab0 \u0aaa\u0abe\u0aa6\u0ac7\u0aa1\u0ac0"
                    it == 76 -> "Padhariya - \u0aaa\u0aa2\u0abe\u0ab0\u0abf\u0aaf\u0abe"
                    it == 77 -> "Rafai - \u0ab0\u0abe\u0aab\u0a87"
                    it == 78 -> "Raniji Ni Padedi - \u0ab0\u0abe\u0aa3\u0ac0\u0a9c\u0ac0\u0aa8\u0ac0 \u0aaa\u0abe\u0aa6\u0ac7\u0aa1\u0ac0"
                    it == 79 -> "Shamna - \u0ab6\u0abe\u0aae\u0aa3\u0abe"
                    it == 80 -> "Shivgadh Vala Zinzva - \u0ab6\u0abf\u0ab5\u0a97\u0aa2 \u0ab5\u0abe\u0ab3\u0abe \u0a9d\u0ac0\u0a82\u0a9d\u0ab5\u0abe"
                    it == 81 -> "Sajjanpur - \u0ab8\u0a9c\u0acd\u0a9c\u0aa8\u0aaa\u0ac1\u0ab0"
                    it == 82 -> "Chakaliya - \u0a9a\u0a95\u0ab2\u0ac0\u0aaf\u0abe"
                    it == 83 -> "Saragava Mahudi - \u0ab8\u0ab0\u0a97\u0ab5\u0abe \u0aae\u0ab9\u0ac1\u0aa1\u0ac0"
                    it == 84 -> "Savagadh - \u0ab8\u0ab5\u0a97\u0aa2"
                    it == 85 -> "Saga Na Muvada - \u0ab8\u0abe\u0a97\u0abe\u0aa8\u0abe \u0aae\u0ac1\u0ab5\u0abe\u0aa1\u0abe"
                    it == 86 -> "Saliya Bid - \u0ab8\u0ab2\u0ac0\u0aaf\u0abe\u0aac\u0ac0\u0aa1"
                    it == 87 -> "Sandhpaliya - \u0ab8\u0abe\u0a82\u0aa2\u0aaa\u0abe\u0ab3\u0ac0\u0aaf\u0abe"
                    it == 88 -> "Shena Dariya Gorada - \u0ab6\u0ac7\u0aa3\u0abe \u0aa6\u0ab0\u0ac0\u0aaf\u0abe \u0a97\u0acb\u0ab0\u0abe\u0aa1\u0abe"
                    it == 89 -> "Taktaji Na Palla - \u0aa4\u0a95\u0aa4\u0abe\u0a9c\u0ac0\u0aa8\u0abe \u0aaa\u0abe\u0ab2\u0acd\u0ab2\u0abe"
                    it == 90 -> "Thambha - \u0aa5\u0abe\u0a82\u0aad\u0abe"
                    it == 91 -> "Umariya - \u0a89\u0aae\u0ab0\u0ac0\u0aaf\u0abe"
                    it == 92 -> "Vadi Na Gorada - \u0ab5\u0abe\u0aa1\u0ac0\u0aa8\u0abe \u0a97\u0acb\u0ab0\u0abe\u0aa1\u0abe"
                    it == 93 -> "Vaniya Vala Gorada - \u0ab5\u0abe\u0aa3\u0abf\u0aaf\u0abe\u0ab5\u0abe\u0ab3\u0abe \u0a97\u0acb\u0ab0\u0abe\u0aa1\u0abe"
                    it == 94 -> "Vagad Vala Zinzva - \u0ab5\u0abe\u0a97\u0aa1\u0ab5\u0abe\u0ab3\u0abe \u0a9d\u0ac0\u0a82\u0a9d\u0ab5\u0abe"
                    // Index 95 is the last value the Array constructor produces for size 96, so
                    // this is the final reachable branch. The else arm after it is still required,
                    // because a when used as an expression with boolean conditions must be
                    // exhaustive. With the current size that arm is never taken, but it would
                    // supply "" for any index left without a branch.
                    it == 95 -> "Movasa - \u0aae\u0acb\u0ab5\u0abe\u0ab8\u0abe"
                    else -> ""
                }
            }
        }
    }
}
