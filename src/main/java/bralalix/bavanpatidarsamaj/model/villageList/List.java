package bralalix.bavanpatidarsamaj.model.villageList;

/**
 * One village of the village list reply.
 */
public class List {

    private String name;

    public String getName() {
        return name;
    }
}
