package com.velroto.superyellowpage.modelbean;

/**
 * A mark category (fraud, advertising, ...): its id and name.
 */
public class Tag {

    /**
     * Both fields stay null until set. Nothing here checks that a name fits its id.
     */
    private String id;
    private String name;

    public Tag() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Tag [" + "id=" + id
                + ", name=" + name + "]";
    }
}
