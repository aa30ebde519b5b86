package com.yy.sdk.module.vip;

/**
 * An OnGetProductListResult under the name the VIP shop implements: it receives the products on
 * sale and their extra values.
 */
public interface ProductListListener extends OnGetProductListResult {
}
