package com.velroto.superyellowpage.modelbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline packages the server offers (hot lines, mobile ranges, reverse lookup, flags), in the
 * order the answer lists them.
 */
public class OfflinePkgInfos {

    /**
     * The list is final, never null, and returned by reference, so callers fill and change it in
     * place.
     */
    private final List<OfflinePkgInfo> pkgs = new ArrayList<OfflinePkgInfo>();

    public List<OfflinePkgInfo> getPkgs() {
        return pkgs;
    }

    @Override
    public String toString() {
        return "OfflinePkgInfos [pkgs=" + pkgs + "]";
    }
}
