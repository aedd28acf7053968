package bralalix.bavanpatidarsamaj.model.villageList;

/**
 * The village list reply, {"list":[{"name":"..."}, ...]}, as Gson fills it.
 */
public class VillageListModel {

    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }
}
