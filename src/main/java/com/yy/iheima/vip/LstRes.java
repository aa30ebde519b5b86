package com.yy.iheima.vip;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a list request.
 */
class LstRes<T> extends PayRes {
    List<T> list = new ArrayList<T>();
}
