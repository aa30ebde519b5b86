package com.yy.iheima.vip;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a list request.
 */
public class LstRes<T> extends PayRes {
    /**
     * Starts as an empty list, so an answer with no items can be iterated without a null check.
     */
    public List<T> list = new ArrayList<T>();
}
