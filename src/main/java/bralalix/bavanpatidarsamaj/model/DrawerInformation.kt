package bralalix.bavanpatidarsamaj.model

/**
 * One row of the navigation drawer: its icon's drawable id and its title.
 */
class DrawerInformation {
    var iconId = 0
    var title = ""
}
