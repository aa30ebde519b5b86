package com.velroto.superyellowpage.modelbean;

/**
 * A province of the city list.
 */
public class Province {

    /**
     * An unset id reads as 0 and the name as null.
     */
    private int id;
    private String name;

    public Province() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
        return "Province [" + "id=" + id
                + ", name=" + name + "]";
    }
}
