package com.velroto.superyellowpage.modelbean;

/**
 * An offline data package of a city (id 0: the whole country): version, size and download address.
 */
public class PkgInfo {

    private int id;
    private String name;
    private int ver;
    private int pkgSize;
    private String pkgUrl;

    /**
     * Filled through setters; until then id, ver and size are 0. Since id 0 means the whole
     * country, an unfilled bean looks like a national package.
     */
    public PkgInfo() {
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

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(int pkgSize) {
        this.pkgSize = pkgSize;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    @Override
    public String toString() {
        return "PkgInfo [" + "id=" + id
                + ", name=" + name
                + ", ver=" + ver
                + ", pkgSize=" + pkgSize
                + ", pkgUrl=" + pkgUrl + "]";
    }
}
