package com.evvenor.nukkadshops.services.model;

/**
 * A locality that stores deliver to. Two localities with the same id are equal.
 */
public class Locality {
    private String id = "";
    private String name = "";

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
    public boolean equals(Object other) {
        return other instanceof Locality && id.equals(((Locality) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
